// Stand-in for the 优量汇 (Tencent GDT) ad SDK: the SDK entry; keeps the app id every load needs.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    /** Stand-in only: the error a load answers with (no app id, empty or non-numeric code), or null. */
    public static AdError checkLoad(String posId) {
        if (appId == null || appId.isEmpty()) {
            return new AdError(2003, "SDK未初始化或appId为空");
        }
        if (posId == null || !posId.matches("\\d+")) {
            return new AdError(4001, "广告位id无效: " + posId);
        }
        return null;
    }

    /** Stand-in only: runs the steps in order on the main looper. */
    public static void post(Runnable... steps) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) {
            handler.post(step);
        }
    }
}

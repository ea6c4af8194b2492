// Stand-in for the 穿山甲 (Pangle/TT) ad SDK entry: init hands back the manager with its config; callbacks run on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class TTAdSdk {

    public static TTAdManager init(Context context, TTAdConfig config) {
        return new TTAdManager(config);
    }

    /** 在主线程依次执行回调 */
    static void post(long delayMillis, Runnable... steps) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) {
            handler.postDelayed(step, delayMillis);
        }
    }

    /** 广告的视图: 一个写着"广告"的文字 */
    static TextView adView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}

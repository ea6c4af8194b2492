// Stand-in for the 快手 (Kuaishou) ad SDK entry: keeps its config, hands out the load manager, runs callbacks on the main looper.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class KsAdSDK {

    static SdkConfig config;
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    /** 在主线程依次执行回调 */
    static void post(long delayMillis, Runnable... steps) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) {
            handler.postDelayed(step, delayMillis);
        }
    }

    /** 广告的视图: 一个写着"广告"的文字 */
    static View adView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 48, 24, 48);
        return view;
    }
}

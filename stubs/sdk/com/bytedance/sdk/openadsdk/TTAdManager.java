// Stand-in for the 穿山甲 (Pangle/TT) ad SDK manager: makes the ad loader; its permission request is only logged here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {

    public final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(config, context);
    }

    /**
     * The real SDK may ask for permissions; this stub only logs.
     */
    public void requestPermissionIfNecessary(Context context) {
        Log.i("TTAdManager", "requestPermissionIfNecessary");
    }
}

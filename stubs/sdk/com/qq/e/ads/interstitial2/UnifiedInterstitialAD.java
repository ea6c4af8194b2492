// Stand-in for the 优量汇 (Tencent GDT) ad SDK: insert (interstitial) ad; showing it runs exposure, then closed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final AdError error = GDTAdSdk.checkLoad(posId);
        GDTAdSdk.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
            } else {
                listener.onADReceive();
            }
        });
    }

    /**
     * Nothing is shown; exposure and close follow at once, unlike the real SDK.
     */
    public void show() {
        GDTAdSdk.post(listener::onADExposure, listener::onADClosed);
    }
}

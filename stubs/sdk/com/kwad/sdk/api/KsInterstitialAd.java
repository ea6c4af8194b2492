// Stand-in for the 快手 (Kuaishou) interstitial ad: showing it runs show, play start, play end, close on the main looper.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd {

    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is shown and the play config is ignored, unlike the real SDK.
     */
    public void showInterstitialAd(Activity activity, Object videoPlayConfig) {
        final AdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        KsAdSDK.post(0, l::onAdShow, l::onVideoPlayStart, l::onVideoPlayEnd, l::onAdClosed);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdClosed();

        void onAdShow();

        void onPageDismiss();

        void onSkippedAd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();
    }
}

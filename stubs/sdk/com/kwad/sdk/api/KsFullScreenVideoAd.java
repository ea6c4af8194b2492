// Stand-in for the 快手 (Kuaishou) full-screen video ad: showing it runs start, play end, dismiss on the main looper.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * No video page opens and the play config is ignored, unlike the real SDK.
     */
    public void showFullScreenVideoAd(Activity activity, Object videoPlayConfig) {
        final FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        KsAdSDK.post(0, l::onVideoPlayStart, l::onVideoPlayEnd, l::onPageDismiss);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onSkippedVideo();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }
}

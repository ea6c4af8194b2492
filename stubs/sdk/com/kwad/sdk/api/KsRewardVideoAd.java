// Stand-in for the 快手 (Kuaishou) reward video ad: showing it runs start, reward, play end, dismiss on the main looper.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd {

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * No video plays and the reward is always verified, unlike the real SDK.
     */
    public void showRewardVideoAd(Activity activity, Object videoPlayConfig) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        KsAdSDK.post(0, l::onVideoPlayStart, l::onRewardVerify, l::onVideoPlayEnd, l::onPageDismiss);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardStepVerify(int taskType, int currentTaskStep);

        void onRewardVerify();
    }
}

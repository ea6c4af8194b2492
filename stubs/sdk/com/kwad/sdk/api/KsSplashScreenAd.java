// Stand-in for the 快手 (Kuaishou) splash ad: its fragment shows a plain ad view and ends by itself (show start, then show end).
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class KsSplashScreenAd {

    /** 开屏展示时长 */
    public static final long SPLASH_MILLIS = 3000;

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.listener = listener;
        return fragment;
    }

    public static class SplashFragment extends Fragment {

        SplashScreenAdInteractionListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final SplashScreenAdInteractionListener l = listener;
            listener = null;
            if (l != null) {
                KsAdSDK.post(0, l::onAdShowStart);
                KsAdSDK.post(SPLASH_MILLIS, l::onAdShowEnd);
            }
            return KsAdSDK.adView(inflater.getContext(), "快手开屏广告");
        }
    }

    public interface SplashScreenAdInteractionListener {
        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onAdClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}

// Stand-in for the 穿山甲 (Pangle/TT) splash ad: a plain ad view; once handed out it shows and its time runs over by itself.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {

    /** 开屏展示时长 */
    public static final long SPLASH_MILLIS = 3000;

    private final View view;
    private AdInteractionListener listener;
    private boolean shown;

    TTSplashAd(Context context) {
        view = TTAdSdk.adView(context, "穿山甲开屏广告");
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (!shown) {
            shown = true;
            TTAdSdk.post(0, () -> {
                if (listener != null) {
                    listener.onAdShow(view, 1);
                }
            });
            TTAdSdk.post(SPLASH_MILLIS, () -> {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            });
        }
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}

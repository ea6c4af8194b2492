// Stand-in for the 快手 (Kuaishou) ad SDK loader: answers each load on the main looper with one ad, or an error for a code it can't use.
package com.kwad.sdk.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads here make no network request: once an appId is set and posId is positive, each load
 * answers with fake ads on the main looper, unlike the Kuaishou SDK, which fetches ads from its
 * server and can report that none were filled.
 */
public class KsLoadManager {

    private interface ErrorCallback {
        void onError(int code, String msg);
    }

    /** 没有 appId 或代码位无效时答错误 */
    private static boolean usable(KsScene scene, ErrorCallback callback) {
        if (KsAdSDK.config == null || TextUtils.isEmpty(KsAdSDK.config.appId)) {
            callback.onError(40002, "SDK未初始化");
            return false;
        }
        if (scene.posId <= 0) {
            callback.onError(40003, "无效的广告位: " + scene.posId);
            return false;
        }
        return true;
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        KsAdSDK.post(0, () -> {
            if (usable(scene, listener::onError)) {
                listener.onRequestResult(1);
                listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd()));
            }
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        KsAdSDK.post(0, () -> {
            if (usable(scene, listener::onError)) {
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd()));
            }
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        KsAdSDK.post(0, () -> {
            if (usable(scene, listener::onError)) {
                listener.onRequestResult(1);
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
            }
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        KsAdSDK.post(0, () -> {
            if (usable(scene, listener::onError)) {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        });
    }

    /** 信息流: 要几条给几条 */
    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        KsAdSDK.post(0, () -> {
            if (usable(scene, listener::onError)) {
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                    ads.add(new KsFeedAd());
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }
}

// Stand-in for the 穿山甲 (Pangle/TT) ad loader: answers each load on the main looper with one ad (or the asked count of express ads), or an error for a code it can't use.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads here make no network request: once the config has an appId and the code id is all digits,
 * each load answers with fake ads on the main looper, unlike the Pangle SDK, which fetches ads
 * from its server and can report that none were filled.
 */
public class TTAdNative {

    private final TTAdConfig config;
    private final Context context;

    TTAdNative(TTAdConfig config, Context context) {
        this.config = config;
        this.context = context;
    }

    private interface ErrorCallback {
        void onError(int code, String message);
    }

    /** 没有 appId 或代码位不是数字时答错误 */
    private boolean usable(AdSlot slot, ErrorCallback callback) {
        if (config == null || TextUtils.isEmpty(config.appId)) {
            callback.onError(40016, "appid为空");
            return false;
        }
        if (slot.codeId == null || !slot.codeId.matches("\\d+")) {
            callback.onError(40006, "广告位ID不合法: " + slot.codeId);
            return false;
        }
        return true;
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        TTAdSdk.post(0, () -> {
            if (usable(slot, listener::onError)) {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        TTAdSdk.post(0, () -> {
            if (usable(slot, listener::onError)) {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.rewardName, slot.rewardAmount));
                listener.onRewardVideoCached();
            }
        });
    }

    /**
     * The timeout argument is ignored and onTimeout is never called in this stub, while the Pangle
     * SDK calls onTimeout when loading runs past the timeout.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        TTAdSdk.post(0, () -> {
            if (usable(slot, listener::onError)) {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, 1, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, 1, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, Math.max(1, slot.adCount), listener);
    }

    private void loadExpressAds(AdSlot slot, int count, NativeExpressAdListener listener) {
        TTAdSdk.post(0, () -> {
            if (usable(slot, listener::onError)) {
                // 宽高单位dp; 高传0时按宽的一半
                float width = slot.expressWidth > 0 ? slot.expressWidth : 360;
                float height = slot.expressHeight > 0 ? slot.expressHeight : width / 2;
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new TTNativeExpressAd(TTAdSdk.adView(context, "穿山甲广告"), width, height));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoCached();

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}

/*
 * Wraps the ad SDK imported from com.qq.e for splash, reward video, banner, template feed and
 * interstitial ads. Every load method first checks that AppKeys.adAppId and the slot id are
 * non-empty, and otherwise reports error code 0 with a localized message from UserManager. Splash
 * and reward video keep the single loaded ad and the latest callback in fields, so a load started
 * with no callback caches the ad for the next call. The other formats hand the ad straight to the
 * caller's callback. Most formats send request, show and error events to AdReporter.
 */
package ad.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.ad.listener.FeedListener;
import app.ad.listener.InterstitialListener;
import app.ad.listener.RewardListener;
import app.ad.listener.SplashListener;
import app.config.keys.AppKeys;
import com.alibaba.rimet.AppGame;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import user.manager.UserManager;

import java.util.List;
import java.util.Map;

/**
 * 优量汇广告管理
 */
public final class GdtAdManager {

    private static volatile GdtAdManager instance;
    /** 开屏广告 */
    private SplashAD splashAd;
    /**
     * Receiver for splash events; replaced on each loadSplash call and cleared when the splash
     * fails or is dismissed.
     */
    private SplashListener splashCallback;
    /** 激励视频 */
    private RewardVideoAD rewardVideoAd;
    /**
     * Receiver for reward video events; listeners read this field at event time, so a later
     * loadRewardVideo redirects events of an ad already loading to the newer callback.
     */
    private RewardListener videoCallback;

    private GdtAdManager() {

    }

    public static GdtAdManager getInstance() {
        if (instance == null) {
            synchronized (GdtAdManager.class) {
                if (instance == null) {
                    instance = new GdtAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Without an app id the SDK is not initialized, and each load method then returns an error
     * before touching the SDK.
     */
    public void init(Context context) {
        if (TextUtils.isEmpty(AppKeys.adAppId)) {
            return;
        }
        GDTAdSdk.init(context, AppKeys.adAppId);
    }

    /** 返回开屏广告对象 */
    public SplashAD getSplashAd() {
        // Non-null only for a splash fetched while no callback was set; when a callback is present
        // the loaded ad goes to it and is not stored.
        return splashAd;
    }

    public void setSplashCallback(SplashListener splashCallback) {
        this.splashCallback = splashCallback;
    }

    /**
     * 加载激励视频，callback为空时只预加载
     *
     * @param postId   广告位id
     * @param callback 回调
     */
    public void loadRewardVideo(final String postId, RewardListener callback) {
        if (TextUtils.isEmpty(AppKeys.adAppId)) {
            if (callback != null) {
                // Reward errors go through onRewardError tagged with AppKeys.rewardType, while the
                // other formats use onError.
                callback.onRewardError(AppKeys.rewardType, 0, UserManager.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (callback != null) {
                callback.onRewardError(AppKeys.rewardType, 0, UserManager.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // Stored before the cache check so every later event of the cached or newly loaded ad goes
        // to this callback; a null callback makes the call a preload.
        videoCallback = callback;
        // A preloaded ad is handed over at once without a new request; with a null callback it
        // simply stays cached.
        if (rewardVideoAd != null) {
            if (callback != null) {
                callback.onGdtRewardLoad(rewardVideoAd);
            }
            return;
        }
        if (callback != null) {
            callback.onLoadStart();
        }
        // A one-element array lets the listener refer to the ad object, which is only assigned
        // after its constructor returns; the listener reads it later, when load events arrive.
        final RewardVideoAD[] ad = new RewardVideoAD[1];
        ad[0] = new RewardVideoAD(AppGame.getInstance().getAppContext(), postId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                AdReporter.getInstance().reportAdRequest(AppKeys.sourceGdt, AppKeys.platformCode, AppKeys.rewardType, postId);
                // If the callback was cleared or never set, the ad is kept as the preload returned
                // by the next loadRewardVideo.
                if (videoCallback != null) {
                    videoCallback.onGdtRewardLoad(ad[0]);
                } else {
                    rewardVideoAd = ad[0];
                }
            }

            @Override
            public void onADShow() {
                AdReporter.getInstance().reportAdShow(AppKeys.sourceGdt, AppKeys.platformCode, AppKeys.rewardType, postId);
                if (videoCallback != null) {
                    videoCallback.onShow();
                }
            }

            @Override
            public void onADClick() {
                if (videoCallback != null) {
                    videoCallback.onClick();
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                if (videoCallback != null) {
                    videoCallback.onRewardVerify();
                }
            }

            @Override
            public void onVideoComplete() {
                if (videoCallback != null) {
                    videoCallback.onVideoPlayEnd();
                }
            }

            @Override
            public void onADClose() {
                // Closing clears both the cached ad and the callback, so the next call starts a
                // fresh load.
                rewardVideoAd = null;
                if (videoCallback != null) {
                    videoCallback.onClose();
                }
                videoCallback = null;
            }

            @Override
            public void onError(AdError error) {
                // The error is reported twice: as an ad event with the code as text, and to the
                // global error report with the numeric code.
                AdReporter.getInstance().reportAdEventWithError(AppKeys.sourceGdt, AppKeys.platformCode, AppKeys.rewardType,
                        postId, error.getErrorCode() + "", error.getErrorMsg());
                //全局上报
                AdReporter.getInstance().reportErrorCode(AppGame.getInstance().getAppContext(),
                        postId, error.getErrorCode(), error.getErrorMsg(), AppKeys.platformCode);
                if (videoCallback != null) {
                    videoCallback.onRewardError(AppKeys.rewardType, error.getErrorCode(), error.getErrorMsg());
                }
                // Runs after the callback, so the failed load leaves neither a cached ad nor a
                // callback behind.
                clearRewardVideo();
            }
        });
        ad[0].loadAD();
    }

    /**
     * Also detaches any ad still loading: its later onADLoad sees no callback and caches the ad
     * instead of delivering it.
     */
    public void clearRewardVideo() {
        rewardVideoAd = null;
        videoCallback = null;
    }

    /**
     * With the callback cleared, a splash still fetching is cached on load instead of delivered.
     */
    public void clearSplashAd() {
        splashAd = null;
        splashCallback = null;
    }

    /**
     * 加载开屏广告，加载成功后由回调调用 showAd(container) 展示
     *
     * @param postId    广告位id
     * @param container 开屏容器
     * @param callback  回调
     */
    public void loadSplash(final String postId, ViewGroup container, SplashListener callback) {
        if (TextUtils.isEmpty(AppKeys.adAppId)) {
            if (callback != null) {
                callback.onError(0, UserManager.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (callback != null) {
                callback.onError(0, UserManager.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // Same order as the reward path: the callback is stored first, then a cached splash is
        // returned without a new fetch.
        splashCallback = callback;
        if (splashAd != null) {
            if (callback != null) {
                callback.onGdtSplashLoad(splashAd);
            }
            return;
        }
        final SplashAD[] ad = new SplashAD[1];
        // The SDK object is created with the container's context, so container must not be null;
        // the container is not used otherwise here.
        ad[0] = new SplashAD(container.getContext(), postId, new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                // A request is reported only once an ad has loaded; failures are reported through
                // onNoAD instead.
                AdReporter.getInstance().reportAdRequest(AppKeys.sourceGdt, AppKeys.platformCode, AppKeys.splashType, postId);
                if (splashCallback != null) {
                    splashCallback.onGdtSplashLoad(ad[0]);
                } else {
                    splashAd = ad[0];
                }
            }

            @Override
            public void onNoAD(AdError error) {
                AdReporter.getInstance().reportAdEventWithError(AppKeys.sourceGdt, AppKeys.platformCode, AppKeys.splashType,
                        postId, error.getErrorCode() + "", error.getErrorMsg());
                if (splashCallback != null) {
                    splashCallback.onError(error.getErrorCode(), error.getErrorMsg());
                }
                // Clearing after a failed fetch means the next loadSplash starts a new request.
                clearSplashAd();
            }

            @Override
            public void onADExposure() {
                AdReporter.getInstance().reportAdShow(AppKeys.sourceGdt, AppKeys.platformCode, AppKeys.splashType, postId);
                if (splashCallback != null) {
                    splashCallback.onShow();
                }
            }

            @Override
            public void onADClicked() {
                if (splashCallback != null) {
                    splashCallback.onClick();
                }
            }

            @Override
            public void onADDismissed() {
                if (splashCallback != null) {
                    splashCallback.onClose();
                }
                // After dismissal nothing is cached, so each later splash needs a new fetch.
                clearSplashAd();
            }
        });
        // fetchAdOnly loads without displaying; the ad is shown later through the object passed to
        // onGdtSplashLoad or returned by getSplashAd.
        ad[0].fetchAdOnly();
    }

    /**
     * 加载banner广告
     *
     * @param activity 所在页面
     * @param postId   广告位id
     * @param callback 回调
     */
    public void loadBanner(Activity activity, String postId, final FeedListener callback) {
        if (TextUtils.isEmpty(AppKeys.adAppId)) {
            if (callback != null) {
                callback.onError(0, UserManager.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (callback != null) {
                callback.onError(0, UserManager.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // Banners are not cached or reported; each call builds a new view and hands it to the
        // final callback.
        final UnifiedBannerView[] banner = new UnifiedBannerView[1];
        banner[0] = new UnifiedBannerView(activity, postId, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                if (callback != null) {
                    callback.onGdtBannerLoad(banner[0]);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }
        });
        banner[0].loadAD();
    }

    /**
     * 加载信息流模板广告
     *
     * @param activity     所在页面
     * @param postId       广告位id
     * @param count        期望加载的广告数量
     * @param expressWidth 期望模板广告view的宽，单位dp
     * @param callback     回调
     */
    public void loadNativeExpress(Activity activity, String postId, int count, float expressWidth, final FeedListener callback) {
        if (TextUtils.isEmpty(AppKeys.adAppId)) {
            if (callback != null) {
                callback.onError(0, UserManager.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (callback != null) {
                callback.onError(0, UserManager.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // The width is truncated to whole dp, for example 340.8 becomes 340, and the height is
        // left to the SDK.
        new NativeExpressAD(activity, new ADSize((int) expressWidth, ADSize.AUTO_HEIGHT), postId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                // Even when count asks for several ads, only the first view is delivered; an empty
                // or null list is reported as error code 0.
                if (ads != null && ads.size() > 0) {
                    if (callback != null) {
                        callback.onGdtNativeExpressLoad(ads.get(0));
                    }
                } else {
                    if (callback != null) {
                        callback.onError(0, UserManager.getInstance().getStrings().getAd_unknown_ad());
                    }
                }
            }

            @Override
            public void onNoAD(AdError error) {
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }
        }).loadAD(count);
    }

    /**
     * 加载插屏广告，加载成功后由回调调用 show() 展示
     *
     * @param activity 所在页面
     * @param postId   广告位id
     * @param callback 回调
     */
    public void loadInterstitial(Activity activity, final String postId, final InterstitialListener callback) {
        if (TextUtils.isEmpty(AppKeys.adAppId)) {
            if (callback != null) {
                callback.onError(0, UserManager.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (callback != null) {
                callback.onError(0, UserManager.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // No interstitial is cached: each call loads a new one and the caller shows it from
        // onGdtInterstitialLoad.
        final UnifiedInterstitialAD[] ad = new UnifiedInterstitialAD[1];
        ad[0] = new UnifiedInterstitialAD(activity, postId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                AdReporter.getInstance().reportAdRequest(AppKeys.sourceGdt, AppKeys.platformCode, AppKeys.interstitialType, postId);
                if (callback != null) {
                    callback.onGdtInterstitialLoad(ad[0]);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                AdReporter.getInstance().reportAdEventWithError(AppKeys.sourceGdt, AppKeys.platformCode, AppKeys.interstitialType,
                        postId, error.getErrorCode() + "", error.getErrorMsg());
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }

            @Override
            public void onADExposure() {
                AdReporter.getInstance().reportAdShow(AppKeys.sourceGdt, AppKeys.platformCode, AppKeys.interstitialType, postId);
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onADClicked() {
                if (callback != null) {
                    callback.onClick();
                }
            }

            @Override
            public void onADClosed() {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        ad[0].loadAD();
    }
}

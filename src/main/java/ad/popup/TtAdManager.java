/*
 * Wraps the TTAdSdk ad library behind one lazily created singleton that loads splash, reward
 * video, full-screen video, interstitial, banner and feed ads. Each public load method first
 * checks the app id in AppKeys and the slot id, reports a missing one to the caller with code 0,
 * then builds an AdSlot and asks the shared TTAdNative to load. Splash, reward, full-screen and
 * interstitial loads keep their listener and, when no listener is waiting, the loaded ad in
 * instance fields, which SDK callbacks read and clear later. Banner, feed and
 * template-interstitial loads go through small inner loader objects that keep nothing between
 * calls.
 */
package ad.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.ad.listener.FeedListener;
import app.ad.listener.InterstitialListener;
import app.ad.listener.RewardListener;
import app.ad.listener.SplashListener;
import app.config.keys.AppKeys;
import app.util.ScreenUtils;
import com.alibaba.rimet.AppGame;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import user.manager.UserManager;

import java.util.List;

/**
 * The SDK listeners created in the load methods read the callback and ad fields when an event
 * fires, not when the request is made, so replacing or clearing a field in between changes who
 * hears about later events.
 */
public final class TtAdManager {

    /**
     * Volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile TtAdManager instance;
    /** 穿山甲SDK入口 */
    private TTAdManager adManager;
    /** 穿山甲的广告加载类 */
    private TTAdNative adNative;
    /** 开屏广告 */
    private TTSplashAd splashAd;
    private SplashListener splashCallback;
    /** 视频广告回调 */
    private RewardListener videoCallback;
    private TTRewardVideoAd rewardVideoAd;
    private TTFullScreenVideoAd fullScreenVideoAd;
    /** 插屏回调 */
    private InterstitialListener nativeExpressCallback;
    /** 插屏 */
    private TTNativeExpressAd nativeExpressAd;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private TtAdManager() {

    }

    public static TtAdManager getInstance() {
        // The unsynchronized check keeps the common path lock-free; the second check inside the
        // lock stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (TtAdManager.class) {
                if (instance == null) {
                    instance = new TtAdManager();
                }
            }
        }
        return instance;
    }

    public TTAdManager getAdManager() {
        // A null adManager means initAdSdk has not run yet or returned early because the app id
        // was empty, so each call retries initialization until it succeeds.
        if (adManager == null) {
            initAdSdk(AppGame.getInstance().getAppContext());
        }
        return adManager;
    }

    /**
     * Uses the application context from AppGame, so every load method shares one TTAdNative no
     * matter which screen starts the request.
     */
    public TTAdNative getAdNative() {
        return getOrCreateAdNative(AppGame.getInstance().getAppContext());
    }

    //可以用一个单例来保存TTAdNative对象
    public TTAdNative getOrCreateAdNative(Context context) {
        // Created once and then reused; the context passed on the first call is the one the
        // TTAdNative keeps, and later contexts are ignored.
        if (adNative == null) {
            // Goes through getAdManager so the SDK is initialized on demand; the load methods
            // check AppKeys.clientId before reaching this, which is what lets initAdSdk produce a
            // manager here.
            TTAdManager ttAdManager = getAdManager();
            adNative = ttAdManager.createAdNative(context);
        }
        return adNative;
    }

    /** 返回开屏广告对象 */
    public TTSplashAd getSplashAd() {
        return splashAd;
    }

    public void initAdSdk(Context context) {
        // With no app id the SDK is not initialized and adManager keeps its previous value, so a
        // first call leaves it null.
        if (TextUtils.isEmpty(AppKeys.clientId)) {
            return;
        }
        // Each call replaces adManager with a freshly initialized one, but adNative is not
        // rebuilt, so a TTAdNative created earlier stays in use.
        adManager = TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(AppKeys.clientId)
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(AppKeys.appname)
                .titleBarTheme(1)  //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build());
    }

    /**
     * 加载banner广告
     *
     * @param postId           广告位id
     * @param expressWidth     期望模板广告view的宽，单位dp,(传入0则表示使用默认宽度)
     * @param expressHeight    期望模板广告view的高，单位dp,(传入0则根据视频播放器的宽高比自适应)
     * @param callback         回调
     */
    public void loadBannerAd(String postId, float expressWidth, float expressHeight, final FeedListener callback) {
        // Both prechecks report through onError with code 0 and a localized message from
        // UserManager, so the caller can tell configuration errors apart from SDK errors, which
        // carry their own codes.
        if (TextUtils.isEmpty(AppKeys.clientId)) {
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

        // A new loader per call keeps each request's callback separate, so two banner loads in
        // flight never overwrite each other's listener.
        new BannerExpressLoader().load(postId, expressWidth, expressHeight, callback);
    }

    /**
     * 加载全屏视频（全屏帧）
     *
     * @param postId   广告id
     * @param callback 回调
     */
    public void loadFullScreenVideoAd(String postId, final RewardListener callback) {
        // Precheck failures report through onRewardError tagged with the full-screen type, because
        // RewardListener is shared with reward-video loads.
        if (TextUtils.isEmpty(AppKeys.clientId)) {
            if (callback != null) {
                callback.onRewardError(AppKeys.fullScreenType, 0, UserManager.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (callback != null) {
                callback.onRewardError(AppKeys.fullScreenType, 0, UserManager.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // videoCallback is the same field used by loadRewardVideoAd, so starting either kind of
        // video load redirects the events of any video ad still in flight to this callback.
        videoCallback = callback;
        // A cached ad exists only if an earlier load finished while no callback was set; it is
        // handed over at once with no network request and no onLoadStart.
        if (fullScreenVideoAd != null) {
            if (callback != null) {
                callback.onTtFullScreenLoad(fullScreenVideoAd);
            }
            return;
        }
        // onLoadStart fires only when a real request is about to be made, not for cached ads or
        // failed prechecks.
        if (callback != null) {
            callback.onLoadStart();
        }
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(postId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //必须是正确的分辨率，否则广告区域点击无效
                .setImageAcceptedSize(
                        ScreenUtils.getInstance().getScreenWidth(),
                        ScreenUtils.getInstance().getScreenHeight())
                .setRewardName("活跃") // 奖励的名称
                .setRewardAmount(10000)  //奖励的数量
                .setOrientation(1) //期望视频的播放方向：竖屏
                .build();

        //请求广告
        getAdNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // Full-screen errors are not passed to AdReporter, unlike the reward, splash and
            // interstitial paths.
            @Override
            public void onError(int code, String message) {
                if (videoCallback != null) {
                    videoCallback.onRewardError(AppKeys.fullScreenType, code, message);
                }
                // Clears both the cached ad and the shared videoCallback, so later events of a
                // reward video loaded in the meantime would find no callback.
                clearFullScreenVideoAd();
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onFullScreenVideoCached() {
            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The listener is attached before the ad is given out, so show, click, close and
                // completion events are wired up whichever branch below receives the ad.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (videoCallback != null) {
                            videoCallback.onShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (videoCallback != null) {
                            videoCallback.onClick();
                        }
                    }

                    // onClose runs before the clear, so the caller still gets the close event
                    // before the callback is dropped.
                    @Override
                    public void onAdClose() {
                        if (videoCallback != null) {
                            videoCallback.onClose();
                        }
                        clearFullScreenVideoAd();
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        if (videoCallback != null) {
                            videoCallback.onVideoPlayEnd();
                        }
                    }

                    // A skip is ignored here, so a skipped video gives no onVideoPlayEnd and ends
                    // only with onAdClose.
                    @Override
                    public void onSkippedVideo() {
                    }
                });

                // The ad is either handed to the waiting callback or cached, never both; a cached
                // ad is returned by the next loadFullScreenVideoAd call.
                if (videoCallback != null) {
                    videoCallback.onTtFullScreenLoad(ad);
                } else {
                    fullScreenVideoAd = ad;
                }
            }
        });
    }

    /**
     * 加载插屏模板广告
     *
     * @param postId        广告id
     * @param expressWidth  期望模板广告view的宽，单位dp,(传入0则表示使用默认宽度)
     * @param expressHeight 期望模板广告view的高，单位dp,(传入0则根据视频播放器的宽高比自适应)
     * @param callback      回调
     */
    public void loadInteractionExpressAd(String postId, float expressWidth, float expressHeight, FeedListener callback) {
        // Unlike loadInterstitialAd, this path gives the raw ad list to a FeedListener with no
        // interaction listener, no reporting and no caching, leaving rendering and events to the
        // caller.
        if (TextUtils.isEmpty(AppKeys.clientId)) {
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

        new InteractionExpressLoader().load(postId, expressWidth, expressHeight, callback);
    }

    /**
     * 加载插屏广告
     *
     * @param postId   广告位id
     * @param callback 回调
     */
    public void loadInterstitialAd(String postId, final InterstitialListener callback) {
        // Interstitial prechecks report through InterstitialListener.onError with code 0 and the
        // localized messages.
        if (TextUtils.isEmpty(AppKeys.clientId)) {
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

        // The callback is stored before the cache check, so a cached ad's render result goes to
        // this caller through the listener set up when that ad was loaded.
        nativeExpressCallback = callback;
        if (nativeExpressAd != null) {
            if (callback != null) {
                // A cached ad was never rendered, so render is started here and the ad reaches the
                // caller later from onRenderSuccess; with a null callback nothing is rendered and
                // the ad stays cached.
                nativeExpressAd.render();
            }
            return;
        }

        // The template width is the screen width in dp minus 60, for example 360 dp gives a 300 dp
        // view, and the height is passed as 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(postId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize((ScreenUtils.getInstance().getScreenWidthDp() - (60)), 0)
                .setImageAcceptedSize(640, 320)
                .build();
        getAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The code is turned into a string for the reporter, for example code 40006
                // becomes "40006".
                AdReporter.getInstance().reportAdEventWithError(
                        AppKeys.sourceTt,
                        AppKeys.platformCode,
                        AppKeys.interstitialType,
                        postId,
                        code + "",
                        message);
                if (nativeExpressCallback != null) {
                    nativeExpressCallback.onError(code, message);
                }
                // Drops any cached interstitial so the next call makes a fresh request.
                nativeExpressAd = null;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // A request is reported only when at least one ad came back; an empty or null list
                // reaches the caller as an unknown-ad error without being reported.
                if (ads != null && ads.size() > 0) {
                    AdReporter.getInstance().reportAdRequest(
                            AppKeys.sourceTt,
                            AppKeys.platformCode,
                            AppKeys.interstitialType,
                            postId);
                    // The slot asks for one ad, so only the first element is used and any extra
                    // ones are ignored.
                    TTNativeExpressAd ad = ads.get(0);
                    // Each interstitial event is also forwarded to nativeExpressCallback as read
                    // at event time, so a later loadInterstitialAd call with another listener
                    // takes over the events of an ad already loaded.
                    ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (nativeExpressCallback != null) {
                                nativeExpressCallback.onClick();
                            }
                        }

                        @Override
                        public void onAdDismiss() {
                            if (nativeExpressCallback != null) {
                                nativeExpressCallback.onClose();
                            }
                            // Clearing on dismiss means a shown ad is never handed out again.
                            nativeExpressAd = null;
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            // A show is reported before the caller hears of it, and is reported
                            // even when no callback is set.
                            AdReporter.getInstance().reportAdShow(
                                    AppKeys.sourceTt,
                                    AppKeys.platformCode,
                                    AppKeys.interstitialType,
                                    postId);
                            if (nativeExpressCallback != null) {
                                nativeExpressCallback.onShow();
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            if (nativeExpressCallback != null) {
                                nativeExpressCallback.onError(code, msg);
                            }
                            // A render failure drops the cached ad, so the next call requests a
                            // new one instead of retrying the render.
                            nativeExpressAd = null;
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // 有回调时加载完已交出（nativeExpressAd 未赋值），这里只交出缓存的广告
                            if (nativeExpressCallback != null && nativeExpressAd != null) {
                                // On the direct path nativeExpressAd is still null at this point,
                                // which is why the ad is not delivered a second time here.
                                nativeExpressCallback.onTtInterstitialLoad(nativeExpressAd);
                            }
                        }
                    });

                    // With a listener waiting, the ad is rendered and handed over at once without
                    // waiting for onRenderSuccess; without one it is cached unrendered for the
                    // next call.
                    if (nativeExpressCallback != null) {
                        ad.render();
                        nativeExpressCallback.onTtInterstitialLoad(ad);
                    } else {
                        nativeExpressAd = ad;
                    }
                } else {
                    // An empty or null list gives the caller code 0 with the unknown-ad message
                    // and leaves any cache untouched.
                    if (nativeExpressCallback != null) {
                        nativeExpressCallback.onError(0, UserManager.getInstance().getStrings().getAd_unknown_ad());
                    }
                }
            }
        });
    }

    /**
     * 加载激励的视频广告
     *
     * @param postId   广告id
     * @param callback 回调
     */
    public void loadRewardVideoAd(String postId, final RewardListener callback) {
        // Reward prechecks report through onRewardError tagged with the reward type, the same
        // listener method the full-screen path uses with its own type.
        if (TextUtils.isEmpty(AppKeys.clientId)) {
            if (callback != null) {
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
        // Shares videoCallback with the full-screen path, so the last video load started owns the
        // callback for both ad kinds.
        videoCallback = callback;
        // The cached reward ad is handed over directly, with no new request, no onLoadStart and no
        // second request report.
        if (rewardVideoAd != null) {
            if (callback != null) {
                callback.onTtRewardLoad(rewardVideoAd);
            }
            return;
        }
        if (callback != null) {
            callback.onLoadStart();
        }
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(postId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //必须是正确的分辨率，否则广告区域点击无效
                .setImageAcceptedSize(
                        ScreenUtils.getInstance().getScreenWidth(),
                        ScreenUtils.getInstance().getScreenHeight())
                .setRewardName("活跃") // 奖励的名称
                .setRewardAmount(10000)  //奖励的数量
                .setOrientation(1) //期望视频的播放方向：竖屏
                .build();

        //请求广告
        getAdNative().loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Reward errors are reported twice: once as an ad event with the slot and type,
                // and once through reportErrorCode with the app context.
                AdReporter.getInstance().reportAdEventWithError(
                        AppKeys.sourceTt,
                        AppKeys.platformCode,
                        AppKeys.rewardType,
                        postId,
                        code + "",
                        message);
                //全局上报
                AdReporter.getInstance().reportErrorCode(
                        AppGame.getInstance().getAppContext(),
                        postId, code, message,
                        AppKeys.platformCode);
                if (videoCallback != null) {
                    videoCallback.onRewardError(AppKeys.rewardType, code, message);
                }
                // Clearing also drops the shared videoCallback, so a full-screen video loaded in
                // parallel loses its callback as well.
                clearRewardVideoAd();
            }

            //视频广告加载后的视频文件资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onRewardVideoCached() {
            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Reported when the ad data arrives, before the caller receives it or it is
                // cached.
                AdReporter.getInstance().reportAdRequest(
                        AppKeys.sourceTt,
                        AppKeys.platformCode,
                        AppKeys.rewardType,
                        postId);
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        AdReporter.getInstance().reportAdShow(
                                AppKeys.sourceTt,
                                AppKeys.platformCode,
                                AppKeys.rewardType,
                                postId);
                        if (videoCallback != null) {
                            videoCallback.onShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (videoCallback != null) {
                            videoCallback.onClick();
                        }
                    }

                    // The cache is emptied before onClose and the callback is dropped after it, so
                    // the caller still hears the close while a closed ad can never be returned by
                    // a later load.
                    @Override
                    public void onAdClose() {
                        rewardVideoAd = null;
                        if (videoCallback != null) {
                            videoCallback.onClose();
                        }
                        videoCallback = null;
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        if (videoCallback != null) {
                            videoCallback.onVideoPlayEnd();
                        }
                    }

                    // A playback error reaches the caller as a reward error with code 0 and the
                    // localized play-error template filled by String.format, then clears the ad
                    // and callback.
                    @Override
                    public void onVideoError() {
                        if (videoCallback != null) {
                            // Formats the play-error template with a single empty argument.
                            videoCallback.onRewardError(AppKeys.rewardType, 0, String.format(UserManager.getInstance().getStrings().getAd_play_error(), ""));
                        }
                        clearRewardVideoAd();
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Only a positive verification reaches the caller; the amount, name and
                        // error details from the SDK are not passed on, and a failed verification
                        // produces no call at all.
                        if (videoCallback != null && rewardVerify) {
                            videoCallback.onRewardVerify();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });

                // As on the full-screen path, the ad goes either to the waiting callback or into
                // rewardVideoAd for the next loadRewardVideoAd call.
                if (videoCallback != null) {
                    videoCallback.onTtRewardLoad(ad);
                } else {
                    rewardVideoAd = ad;
                }
            }
        });
    }

    /**
     * 加载开屏广告
     *
     * @param postId   代码位id
     * @param callback 回调
     */
    public void loadSplashAd(String postId, final SplashListener callback) {
        // Splash prechecks report through SplashListener.onError with code 0 and the localized
        // messages.
        if (TextUtils.isEmpty(AppKeys.clientId)) {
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
        // Stored before the cache check so that listener events of a cached splash ad reach this
        // caller; setSplashCallback can replace it later.
        splashCallback = callback;
        // A cached splash ad is returned as it is, with no request and no request report.
        if (splashAd != null) {
            if (callback != null) {
                callback.onTtSplashLoad(splashAd);
            }
            return;
        }

        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(postId)
                .setAdCount(1)
                .setOrientation(1)
                .setImageAcceptedSize(
                        ScreenUtils.getInstance().getScreenWidth(),
                        ScreenUtils.getInstance().getScreenHeight())
                .build();
        //加载开屏广告,设置超时时间为5秒
        getAdNative().loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // Errors are reported with the splash type and then clear both the cached ad and
            // splashCallback, so a listener set through setSplashCallback is dropped too.
            @Override
            public void onError(int code, String message) {
                AdReporter.getInstance().reportAdEventWithError(
                        AppKeys.sourceTt,
                        AppKeys.platformCode,
                        AppKeys.splashType,
                        postId,
                        code + "",
                        message);
                if (splashCallback != null) {
                    splashCallback.onError(code, message);
                }
                clearSplashAd();
            }

            // A timeout gives code 0 with the unknown-ad message and is not sent to AdReporter,
            // unlike onError.
            @Override
            public void onTimeout() {
                if (splashCallback != null) {
                    splashCallback.onError(0, UserManager.getInstance().getStrings().getAd_unknown_ad());
                }
                clearSplashAd();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                AdReporter.getInstance().reportAdRequest(
                        AppKeys.sourceTt,
                        AppKeys.platformCode,
                        AppKeys.splashType,
                        postId);
                // Click, show, skip and time-over all use splashCallback as it is when the event
                // fires, which is what lets setSplashCallback move a loaded ad's events to another
                // listener.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (splashCallback != null) {
                            splashCallback.onClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdReporter.getInstance().reportAdShow(
                                AppKeys.sourceTt,
                                AppKeys.platformCode,
                                AppKeys.splashType,
                                postId);
                        if (splashCallback != null) {
                            splashCallback.onShow();
                        }
                    }

                    // Skipping and running out of time both end in onClose followed by a clear, so
                    // the caller cannot tell the two apart.
                    @Override
                    public void onAdSkip() {
                        if (splashCallback != null) {
                            splashCallback.onClose();
                        }
                        clearSplashAd();
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (splashCallback != null) {
                            splashCallback.onClose();
                        }
                        clearSplashAd();
                    }
                });

                // A splash ad is cached only when splashCallback is null at load time, for example
                // after setSplashCallback(null).
                if (splashCallback != null) {
                    splashCallback.onTtSplashLoad(ad);
                } else {
                    splashAd = ad;
                }
            }
        }, 5000);
    }

    /**
     * 加载信息流模板广告
     *
     * @param postId   广告位id
     * @param count    期望加载的广告数量
     * @param expressWidth  期望模板广告view的宽，单位dp,(传入0则表示使用默认宽度)
     * @param expressHeight 期望模板广告view的高，单位dp,(传入0则根据视频播放器的宽高比自适应)
     * @param callback 回调
     */
    public void loadNativeExpressAdList(String postId, int count, float expressWidth, float expressHeight, FeedListener callback) {
        // Feed prechecks use the same FeedListener.onError path with code 0 as the banner and
        // template-interstitial loads.
        if (TextUtils.isEmpty(AppKeys.clientId)) {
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

        // count goes straight into the slot, so for example 3 asks for up to three ads and the
        // whole returned list is passed on.
        new NativeExpressLoader().load(postId, count, expressWidth, expressHeight, callback);
    }

    /**
     * Clears the shared videoCallback as well, which also detaches any reward video currently
     * using it.
     */
    public void clearFullScreenVideoAd() {
        fullScreenVideoAd = null;
        videoCallback = null;
    }

    /**
     * Like clearFullScreenVideoAd, this drops the callback shared by both video kinds, not only
     * the reward ad.
     */
    public void clearRewardVideoAd() {
        rewardVideoAd = null;
        videoCallback = null;
    }

    /**
     * Clears the listener along with the ad, so a splash ad still on screen sends its remaining
     * events nowhere.
     */
    public void clearSplashAd() {
        splashAd = null;
        splashCallback = null;
    }

    /**
     * Replaces the listener for the current or next splash ad without starting a load; passing
     * null makes the next loaded splash ad go into the cache.
     */
    public void setSplashCallback(SplashListener splashCallback) {
        this.splashCallback = splashCallback;
    }

    /**
     * 插屏模板广告
     */
    private class InteractionExpressLoader {
        /**
         * Holds the caller's listener for this single request only, since a new loader is created
         * for every call.
         */
        private FeedListener callback;

        /**
         * The width and height are given to the slot unchanged, so the caller's values, including
         * 0, go straight to the SDK.
         */
        void load(String postId, float expressWidth, float expressHeight, FeedListener callback) {
            this.callback = callback;

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(postId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .setAdCount(1)
                    .build();
            // Uses the same SDK interstitial call as loadInterstitialAd but returns the whole list
            // through onTtFeedLoad, leaving render and events to the caller.
            getAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty or null list becomes an unknown-ad error with code 0 instead of an
                    // empty delivery.
                    if (ads != null && ads.size() > 0) {
                        if (callback != null) {
                            callback.onTtFeedLoad(ads);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(0, UserManager.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }
            });
        }
    }

    /**
     * banner
     */
    private class BannerExpressLoader {
        /**
         * Per-request listener, kept apart from other banner loads by creating one loader per
         * call.
         */
        private FeedListener callback;

        /**
         * Besides the caller's template size, the slot carries a fixed 640 by 320 image size, the
         * same one loadInterstitialAd uses.
         */
        void load(String postId, float expressWidth, float expressHeight, FeedListener callback) {
            this.callback = callback;

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(postId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .setImageAcceptedSize(640, 320)
                    .build();
            // The ads come back without listeners or render calls; the caller renders them and
            // listens for their events.
            getAdNative().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads != null && ads.size() > 0) {
                        if (callback != null) {
                            callback.onTtFeedLoad(ads);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(0, UserManager.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads a feed of template ads in a given count, one loader object per call so concurrent
     * requests keep their own callbacks.
     */
    private class NativeExpressLoader {
        private FeedListener callback;

        /**
         * No bounds check is made on count here; the value is given as it is to setAdCount.
         */
        void load(String postId, int count, float expressWidth, float expressHeight, FeedListener callback) {
            this.callback = callback;

            // Unlike the banner loader, no image size is set, only the template view size and the
            // ad count.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(postId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .setAdCount(count)
                    .build();
            // Success and failure go to the same FeedListener methods as the banner and
            // template-interstitial loaders, so one listener type can serve all three.
            getAdNative().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty or null result becomes an unknown-ad error with code 0, the same
                    // rule the other two loaders use.
                    if (ads != null && ads.size() > 0) {
                        if (callback != null) {
                            callback.onTtFeedLoad(ads);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(0, UserManager.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }
            });
        }
    }
}

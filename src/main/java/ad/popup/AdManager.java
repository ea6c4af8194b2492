/*
 * Wraps the KsAdSDK load manager to fetch full-screen video, interstitial, reward video, splash
 * and feed ads, and forwards their lifecycle events to app listeners. Each load method first
 * checks that AppKeys.appid and the position id are non-empty and reports a failure through the
 * listener if not. It then stores the listener in a field, returns a cached ad if one is held, and
 * otherwise asks the SDK for a new ad. SDK callbacks read the listener fields at the moment they
 * fire, so a later load call redirects events of an ad already loaded. A loaded ad is cached only
 * when no listener is set, and the clear methods reset the cache and the listener. The full-screen
 * and reward paths share rewardListener.
 */
package ad.popup;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.ad.listener.FeedListener;
import app.ad.listener.InterstitialListener;
import app.ad.listener.RewardListener;
import app.ad.listener.SplashListener;
import app.config.keys.AppKeys;
import user.manager.UserManager;
import com.alibaba.rimet.AppGame;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

public final class AdManager {

    /**
     * Cached ads are set only when a load finishes while no listener of that kind is stored. A
     * later load call hands the cached ad to its listener instead of requesting a new one.
     */
    public KsSplashScreenAd splashAd;
    public KsFullScreenVideoAd fullScreenAd;
    public KsRewardVideoAd rewardAd;
    public KsInterstitialAd interstitialAd;
    /**
     * These are the current receivers of SDK events. rewardListener serves both full-screen and
     * reward loads, so a load or clear on either path replaces or drops the listener that the
     * other path's callbacks will read.
     */
    public RewardListener rewardListener;
    public InterstitialListener interstitialListener;
    public SplashListener splashListener;
    /**
     * The singleton is created lazily. volatile makes the double-checked locking in getInstance
     * publish a fully built object to other threads.
     */
    public static volatile AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public final KsLoadManager getLoadManager() {
        return KsAdSDK.getLoadManager();
    }

    public KsSplashScreenAd getSplashAd() {
        return splashAd;
    }

    /**
     * Initialises the SDK with the app id and name from AppKeys. With an empty app id it returns
     * without initialising and without telling the caller, whereas the load methods report the
     * missing id.
     */
    public void init(Context context) {
        if (TextUtils.isEmpty(AppKeys.appid)) {
            return;
        }
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(AppKeys.appid)
                .appName(AppKeys.appname)
                .appKey("")
                .debug(false)
                .showNotification(true)
                .build());
    }

    /**
     * Loads a full-screen video ad for the numeric position id posid. Unlike the other loaders, a
     * null listener does not replace the stored one, so events then go to whichever rewardListener
     * was set earlier.
     */
    public void loadFullScreenAd(String posid, RewardListener rewardListener) {


        if (TextUtils.isEmpty(AppKeys.appid)) {

            if (rewardListener != null) {
                rewardListener.onRewardError(AppKeys.fullScreenType, 0, UserManager.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(posid)) {
            if (rewardListener != null) {
                rewardListener.onError(0, UserManager.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (rewardListener != null) {
            this.rewardListener = rewardListener;
        }

        // A cached ad is handed back as is and stays cached. Only clearFullScreenAd, reached from
        // a dismiss or error callback, empties it.
        if (fullScreenAd != null) {
            if (this.rewardListener != null) {
                this.rewardListener.onKsFullScreenLoad(fullScreenAd);
            }
            return;
        }
        // onLoadStart fires only when a network request is about to be made, not when a cached ad
        // is returned.
        if (this.rewardListener != null) {
            this.rewardListener.onLoadStart();
        }
        // parseAdId throws NumberFormatException if posid is not a decimal long, and the exception
        // leaves this method before any callback runs.
        KsScene scene = new KsScene.Builder(parseAdId(posid))
                .build();
        getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {

                if (adList != null && adList.size() > 0) {
                    KsFullScreenVideoAd ad = adList.get(0);
                    // The interaction listener reads AdManager.this.rewardListener on each event
                    // rather than capturing the argument, so events follow whatever listener is
                    // current when they fire.
                    ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (AdManager.this.rewardListener != null) {
                                AdManager.this.rewardListener.onClick();
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            if (AdManager.this.rewardListener != null) {
                                AdManager.this.rewardListener.onClose();
                            }
                            clearFullScreenAd();
                        }

                        // A skipped full-screen video is reported as onRewardVerify, the same
                        // callback the reward path uses when the SDK confirms a reward.
                        @Override
                        public void onSkippedVideo() {
                            if (AdManager.this.rewardListener != null) {
                                AdManager.this.rewardListener.onRewardVerify();
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            if (AdManager.this.rewardListener != null) {
                                AdManager.this.rewardListener.onVideoPlayEnd();
                            }
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            if (AdManager.this.rewardListener != null) {
                                AdManager.this.rewardListener.onRewardError(AppKeys.fullScreenType, code, String.format(UserManager.getInstance().getStrings().getAd_play_error(), code));
                            }
                            clearFullScreenAd();
                        }

                        @Override
                        public void onVideoPlayStart() {
                            if (AdManager.this.rewardListener != null) {
                                AdManager.this.rewardListener.onShow();
                            }
                        }
                    });
                    // With a listener present, the ad goes straight to it and is not cached. With
                    // none, it is kept in fullScreenAd for the next loadFullScreenAd call.
                    if (AdManager.this.rewardListener != null) {
                        AdManager.this.rewardListener.onKsFullScreenLoad(ad);
                    } else {
                        fullScreenAd = ad;
                    }
                } else {
                    if (AdManager.this.rewardListener != null) {
                        AdManager.this.rewardListener.onRewardError(AppKeys.fullScreenType, 0, UserManager.getInstance().getStrings().getAd_unknown_ad());
                    }
                }

            }

            @Override
            public void onError(int code, String msg) {
                if (AdManager.this.rewardListener != null) {
                    AdManager.this.rewardListener.onRewardError(AppKeys.fullScreenType, code, msg);
                }
                // Clearing also nulls rewardListener after the error is delivered, so no later
                // callback reaches a listener until a new load sets one.
                clearFullScreenAd();
            }

            @Override
            public void onRequestResult(int adNumber) {

            }
        });
    }

    /**
     * Loads an interstitial ad. The stored listener is always replaced, even by null, and no
     * onLoadStart is sent. Request, show and error events are also sent to AdReporter with the
     * position id.
     */
    public void loadInterstitialAd(final String posid, final InterstitialListener listener) {

        if (TextUtils.isEmpty(AppKeys.appid)) {
            if (listener != null) {
                listener.onError(0, UserManager.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(posid)) {
            if (listener != null) {
                listener.onError(0, UserManager.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        interstitialListener = listener;

        // A cached interstitial is returned and remains cached until a close, dismiss or
        // play-error callback resets interstitialAd.
        if (interstitialAd != null) {
            if (listener != null) {
                listener.onKsInterstitialLoad(interstitialAd);
            }
            return;
        }

        KsScene scene = new KsScene.Builder(parseAdId(posid))
                .build();
        getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The error is reported to AdReporter first. interstitialAd is then reset so the
                // next call issues a fresh request.
                AdReporter.getInstance().reportAdEventWithError(AppKeys.sourceKs, AppKeys.platformCode, AppKeys.interstitialType, posid, code + "", msg);
                if (interstitialListener != null) {
                    interstitialListener.onError(code, msg);
                }
                interstitialAd = null;

            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                // The request is counted on every load callback, including when the returned list
                // is null or empty.
                AdReporter.getInstance().reportAdRequest(AppKeys.sourceKs, AppKeys.platformCode, AppKeys.interstitialType, posid);
                if (adList != null && adList.size() > 0) {
                    KsInterstitialAd ad = adList.get(0);
                    ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (interstitialListener != null) {
                                interstitialListener.onClick();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            if (interstitialListener != null) {
                                interstitialListener.onClose();
                            }
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdShow() {
                            AdReporter.getInstance().reportAdShow(AppKeys.sourceKs, AppKeys.platformCode, AppKeys.interstitialType, posid);
                            if (interstitialListener != null) {
                                interstitialListener.onShow();
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            if (interstitialListener != null) {
                                interstitialListener.onClose();
                            }
                            interstitialAd = null;
                        }

                        // A skip is reported as onClose, but unlike onAdClosed and onPageDismiss
                        // it leaves interstitialAd as it is.
                        @Override
                        public void onSkippedAd() {
                            if (interstitialListener != null) {
                                interstitialListener.onClose();
                            }
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            if (interstitialListener != null) {
                                interstitialListener.onError(code, String.format(UserManager.getInstance().getStrings().getAd_play_error(), code));
                            }
                            interstitialAd = null;
                        }

                        @Override
                        public void onVideoPlayEnd() {
                        }

                        @Override
                        public void onVideoPlayStart() {
                        }
                    });
                    // The hand-off rule is the same as on the full-screen path: deliver to a
                    // listener if one is set, otherwise cache the ad for the next call.
                    if (interstitialListener != null) {
                        interstitialListener.onKsInterstitialLoad(ad);
                    } else {
                        interstitialAd = ad;
                    }
                } else {
                    if (interstitialListener != null) {
                        interstitialListener.onError(0, UserManager.getInstance().getStrings().getAd_unknown_ad());
                    }
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
            }
        });
    }

    /**
     * Loads a reward video ad. The listener field is replaced, even by null, which also changes
     * where pending full-screen callbacks go. Errors, requests and shows are reported to
     * AdReporter.
     */
    public void loadRewardVideoAd(String posid, RewardListener listener) {

        if (TextUtils.isEmpty(AppKeys.appid)) {
            if (listener != null) {
                listener.onRewardError(AppKeys.rewardType, 0, UserManager.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(posid)) {
            if (listener != null) {
                listener.onRewardError(AppKeys.rewardType, 0, UserManager.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        rewardListener = listener;

        if (rewardAd != null) {
            if (listener != null) {
                listener.onKsRewardLoad(rewardAd);
            }
            return;
        }
        if (listener != null) {
            listener.onLoadStart();
        }
        KsScene scene = new KsScene.Builder(parseAdId(posid))
                .build();
        // Requests exactly one ad, matching the use of only the first element of the returned
        // list.
        scene.setAdNum(1);
        getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdReporter.getInstance().reportAdEventWithError(AppKeys.sourceKs, AppKeys.platformCode, AppKeys.rewardType, posid, code + "", msg);
                // Errors go to AdReporter twice: once as an ad event, and once with the
                // application context as an error-code record.
                AdReporter.getInstance().reportErrorCode(AppGame.getInstance().getAppContext(), posid, code, msg, AppKeys.platformCode);
                if (rewardListener != null) {
                    rewardListener.onRewardError(AppKeys.rewardType, code, msg);
                }
                clearRewardVideoAd();
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                AdReporter.getInstance().reportAdRequest(AppKeys.sourceKs, AppKeys.platformCode, AppKeys.rewardType, posid);
                if (adList != null && adList.size() > 0) {
                    KsRewardVideoAd ad = adList.get(0);
                    ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (rewardListener != null) {
                                rewardListener.onClick();
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            // The cache is emptied before onClose, and the listener is dropped
                            // only after it has been told, so onClose still reaches it. A new load
                            // started from inside onClose would have its listener nulled by the
                            // next line.
                            rewardAd = null;
                            if (rewardListener != null) {
                                rewardListener.onClose();
                            }
                            rewardListener = null;
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            if (rewardListener != null) {
                                rewardListener.onRewardError(AppKeys.rewardType, code, String.format(UserManager.getInstance().getStrings().getAd_play_error(), code));
                            }
                            clearRewardVideoAd();
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            if (rewardListener != null) {
                                rewardListener.onVideoPlayEnd();
                            }
                        }

                        @Override
                        public void onVideoSkipToEnd(long p0) {

                        }

                        @Override
                        public void onVideoPlayStart() {
                            AdReporter.getInstance().reportAdShow(AppKeys.sourceKs, AppKeys.platformCode, AppKeys.rewardType, posid);
                            if (rewardListener != null) {
                                rewardListener.onShow();
                            }
                        }

                        @Override
                        public void onRewardStepVerify(int taskType, int currentTaskStep) {
                        }

                        @Override
                        public void onRewardVerify() {
                            if (rewardListener != null) {
                                rewardListener.onRewardVerify();
                            }
                        }
                    });
                    if (rewardListener != null) {
                        rewardListener.onKsRewardLoad(ad);
                    } else {
                        rewardAd = ad;
                    }
                } else {
                    if (rewardListener != null) {
                        rewardListener.onRewardError(AppKeys.rewardType, 0, UserManager.getInstance().getStrings().getAd_unknown_ad());
                    }
                }
            }
        });
    }

    /**
     * Loads a splash ad. The cached-ad path and the load callback both pass posid along, so the
     * listener knows which position the ad belongs to. No onLoadStart is sent.
     */
    public void loadSplashAd(String posid, final SplashListener listener) {


        if (TextUtils.isEmpty(AppKeys.appid)) {
            if (listener != null) {
                listener.onError(0, UserManager.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(posid)) {
            if (listener != null) {
                listener.onError(0, UserManager.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        splashListener = listener;
        if (splashAd != null) {
            if (listener != null) {
                listener.onKsSplashLoad(splashAd, posid);
            }
            return;
        }
        KsScene scene = new KsScene.Builder(parseAdId(posid))
                .build();
        getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdReporter.getInstance().reportAdEventWithError(AppKeys.sourceKs, AppKeys.platformCode, AppKeys.splashType, posid, code + "", msg);
                if (splashListener != null) {
                    splashListener.onError(code, msg);
                }
                splashAd = null;
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            // The ad argument is @Nullable and goes to the listener or the cache without a null
            // check, so onKsSplashLoad can receive null.
            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                AdReporter.getInstance().reportAdRequest(AppKeys.sourceKs, AppKeys.platformCode, AppKeys.splashType, posid);
                if (splashListener != null) {
                    splashListener.onKsSplashLoad(ad, posid);
                } else {
                    splashAd = ad;
                }
            }
        });
    }

    /**
     * 加载feed流广告
     *
     * @param adpos     代码位
     * @param count     广告数量
     * @param listener  接收数据Listener
     */
    public void loadFeedAd(String adpos, int count, FeedListener listener) {

        if (TextUtils.isEmpty(AppKeys.appid)) {
            if (listener != null) {
                listener.onError(0, UserManager.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(adpos)) {
            if (listener != null) {
                listener.onError(0, UserManager.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // The appid and adpos checks above are the only validation. count is passed to the SDK as
        // the requested number of ads without a range check.
        FeedLoader loader = new FeedLoader();
        loader.loadFeed(adpos, count, listener);
    }

    // Each feed request gets its own loader so concurrent requests keep their own listener
    public class FeedLoader {

        public FeedListener feedListener;

        public FeedLoader() {
        }

        public void loadFeed(String adpos, int count, final FeedListener listener) {
            feedListener = listener;
            KsScene scene = new KsScene.Builder(parseAdId(adpos))
                    .adNum(count)
                    .build();
            getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (feedListener != null) {
                        feedListener.onError(code, msg);
                    }
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                    // The whole list goes to the listener, whereas the other ad kinds keep only
                    // the first element. An empty or null list is reported as an unknown-ad error
                    // with code 0.
                    if (adList != null && adList.size() > 0) {
                        if (feedListener != null) {
                            feedListener.onKsFeedLoad(adList);
                        }
                    } else {
                        if (feedListener != null) {
                            feedListener.onError(0, UserManager.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }
            });
        }
    }

    /**
     * Drops the cached full-screen ad and the shared rewardListener. Because that field also
     * serves reward loads, calling this while a reward ad is in use stops its events from reaching
     * the listener.
     */
    public void clearFullScreenAd() {
        fullScreenAd = null;
        rewardListener = null;
    }

    public void clearRewardVideoAd() {
        rewardAd = null;
        rewardListener = null;
    }

    /**
     * Resets the cached splash ad and its listener. The splash load path never clears them itself,
     * so a cached splash ad stays until this runs.
     */
    public void clearSplashAd() {
        splashAd = null;
        splashListener = null;
    }

    /**
     * Converts a position id to the long the SDK scene needs; for example, "123456" gives 123456L.
     * An empty or null string gives 0, while non-numeric text such as "12a" throws
     * NumberFormatException. The load methods reject empty ids before calling it.
     */
    public final long parseAdId(String adid) {
        if (!TextUtils.isEmpty(adid)) {
            return Long.parseLong(adid);
        }
        return 0;
    }

    /**
     * Redirects future splash events without reloading. A later loadSplashAd call replaces this
     * listener again.
     */
    public void setSplashListener(SplashListener listener) {
        this.splashListener = listener;
    }
}

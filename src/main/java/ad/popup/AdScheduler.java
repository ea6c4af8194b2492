/*
 * Delays showing one interstitial ad and shows it over whichever activity is in front when the
 * delay ends. The lifecycle callbacks keep a weak reference to the resumed activity.
 * scheduleAfterSeconds posts showTask on a main-thread Handler. showInsertAd then reads the insert
 * config from AdConfigManager, picks a loader by the config's ad source and shows the ad from the
 * load callback. Nothing is shown if no activity is resumed at that moment.
 */
package ad.popup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.ad.listener.InterstitialListener;
import app.config.keys.AppKeys;
import com.alibaba.rimet.pangolin.data.PostConfig;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.lang.ref.WeakReference;

/**
 * 延时展示插屏广告；前台页面由 ActivityLifecycleCallbacks 记录（AppGame 注册本对象）
 */
public final class AdScheduler implements Application.ActivityLifecycleCallbacks {

    /**
     * Created lazily with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    private static volatile AdScheduler instance;
    /**
     * Bound to the main looper, so showTask and the ad calls it makes run on the UI thread
     * whichever thread schedules them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** 前台页面 */
    private WeakReference<Activity> front;
    /**
     * A single shared Runnable, so removeCallbacks in scheduleAfterSeconds can find and cancel a
     * pending show.
     */
    private final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            showInsertAd();
        }
    };

    public static AdScheduler getInstance() {
        if (instance == null) {
            synchronized (AdScheduler.class) {
                if (instance == null) {
                    instance = new AdScheduler();
                }
            }
        }
        return instance;
    }

    /** seconds 秒后展示一个插屏，新的安排取代未执行的 */
    public void scheduleAfterSeconds(double seconds) {
        handler.removeCallbacks(showTask);
        // Fractional seconds become milliseconds and are truncated, for example 2.5 gives 2500 ms
        // and 0.0019 gives 1 ms.
        handler.postDelayed(showTask, (long) (seconds * 1000));
    }

    private void showInsertAd() {
        final Activity activity = front != null ? front.get() : null;
        PostConfig config = AdConfigManager.getInstance().getInsertConfig();
        // The foreground activity is read when the task fires, not when it was scheduled; a config
        // that AdConfigManager rejects also stops here.
        if (activity == null || activity.isFinishing() || !AdConfigManager.getInstance().isValidConfig(config)) {
            return;
        }
        InterstitialListener listener = new InterstitialListener() {
            @Override
            public void onTtInterstitialLoad(TTNativeExpressAd ad) {
                // Loading is asynchronous, so each load callback checks the activity again before
                // showing the ad on it.
                if (ad != null && !activity.isFinishing()) {
                    ad.showInteractionExpressAd(activity);
                }
            }

            @Override
            public void onKsInterstitialLoad(KsInterstitialAd ad) {
                if (ad != null && !activity.isFinishing()) {
                    ad.showInterstitialAd(activity, null);
                }
            }

            @Override
            public void onGdtInterstitialLoad(UnifiedInterstitialAD ad) {
                if (ad != null && !activity.isFinishing()) {
                    ad.show();
                }
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onError(int code, String msg) {
            }
        };
        // Constant-first equals tolerates a null ad source; a source matching none of the three
        // keys loads nothing.
        if (AppKeys.sourceKs.equals(config.getAd_source())) {
            AdManager.getInstance().loadInterstitialAd(config.getAd_code(), listener);
        } else if (AppKeys.sourceTt.equals(config.getAd_source())) {
            TtAdManager.getInstance().loadInterstitialAd(config.getAd_code(), listener);
        } else if (AppKeys.sourceGdt.equals(config.getAd_source())) {
            GdtAdManager.getInstance().loadInterstitial(activity, config.getAd_code(), listener);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        front = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is the stored one, so a pause arriving after
        // another activity resumed does not drop the newer reference.
        if (front != null && front.get() == activity) {
            front = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

/*
 * Holds the process-wide application object and runs startup setup: it publishes itself as the
 * static instance, initialises preferences, the user session, the app name, OAID and the download
 * SDK, then registers AdScheduler and its own activity counter as lifecycle callbacks. The counter
 * records when no activity is started (background) and, on the first start after that, calls
 * showForegroundAd unless a dialog is flagged or the returning page is one of three excluded
 * activities. showForegroundAd picks one of three ad forms from AppHelper.nextAdType. initAdSdks
 * copies the ad ids from a MobSdk into AppKeys before initialising the three ad managers, and the
 * remaining methods forward to the shared notifier and PrefStore.
 */
package com.alibaba.rimet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ad.popup.AdManager;
import ad.popup.TtAdManager;
import ad.popup.GdtAdManager;
import ad.popup.AdScheduler;
import ad.popup.VideoLauncher;
import app.config.keys.AppKeys;
import app.download.ApkDownloadManager;
import app.net.NetworkHelper;
import app.ui.adapter.ObservableNotifier;
import app.util.AppHelper;
import app.util.PrefStore;
import user.session.UserSession;

import com.alibaba.rimet.pangolin.activity.VideoActivity;
import com.alibaba.rimet.start.ReStart;
import com.alibaba.rimet.start.Splash;
import com.alibaba.rimet.user.data.MobSdk;

import java.util.Observer;

public class AppGame extends Application {

    /**
     * Null until onCreate runs; getInstance returns this field as is.
     */
    public static AppGame instance;

    /** 全局刷新通知 */
    public ObservableNotifier notifier = new ObservableNotifier();
    /** 已启动（可见）的页面数 */
    public int startedCount = 0;
    /** 是否退到了后台 */
    public boolean background = false;
    /** AssistSuperDialog 显示中：回到前台不出广告 */
    public boolean dialogShowing = false;

    public static AppGame getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so getInstance already returns this object while the
        // initialisers below run.
        instance = this;
        PrefStore.getInstance().init(this);
        UserSession.getInstance().loadFromPrefs();
        AppHelper.getInstance().setAppName(AppKeys.appname);
        NetworkHelper.getInstance().initOaid(this);
        ApkDownloadManager.getInstance().initSdk(this);
        // 插屏要展示在前台页面上
        registerActivityLifecycleCallbacks(AdScheduler.getInstance());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counting starts and stops keeps in-app navigation from looking like a trip to
                // the background: when A opens B, B starts (count 2) before A stops (count 1), so
                // the count reaches 0 only when no page is visible.
                startedCount++;
                // Only the first start after the count hit zero qualifies; later starts see a
                // count above 1 or background already false.
                if (startedCount == 1 && background) {
                    // 从后台回到前台
                    background = false;
                    // The return is still recorded when an ad is skipped, so the next trip to the
                    // background and back is judged afresh.
                    if (!dialogShowing && !(activity instanceof Splash) && !(activity instanceof ReStart) && !(activity instanceof VideoActivity)) {
                        showForegroundAd();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                // Clamped to 0 so an unmatched stop cannot push the count negative, which would
                // keep the next start from bringing it to exactly 1.
                if (startedCount <= 0) {
                    startedCount = 0;
                    background = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 回到前台的广告：1 全屏视频，2 插屏，3 开屏，0 不出
     */
    public final void showForegroundAd() {
        // Any value other than 1, 2 or 3 matches no branch and nothing is shown.
        int type = AppHelper.getInstance().nextAdType();
        if (type == 1) {
            VideoLauncher.getInstance().launchDefault(AppKeys.fullScreenType, null, null);
        } else if (type == 2) {
            AdScheduler.getInstance().scheduleAfterSeconds(1.0);
        } else if (type == 3) {
            Intent intent = new Intent(getAppContext(), ReStart.class);
            // The activity is started from the Application context, which is not an Activity, so
            // Android requires FLAG_ACTIVITY_NEW_TASK here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void initAdSdks(MobSdk mobSdk) {
        // The four AppKeys ids must be set before the three init calls below; appid and groupId
        // both take the same ks id.
        AppKeys.clientId = mobSdk.getTt_id();
        AppKeys.appid = mobSdk.getKs_id();
        AppKeys.groupId = mobSdk.getKs_id();
        AppKeys.adAppId = mobSdk.getTx_id();
        AdManager.getInstance().init(getAppContext());
        TtAdManager.getInstance().initAdSdk(getAppContext());
        GdtAdManager.getInstance().init(getAppContext());
    }

    public void addObserver(Observer observer) {
        notifier.addObserver(observer);
    }

    public void notifyObservers(String msg) {
        notifier.notifyObservers(msg);
    }

    /**
     * Reads from the same SharedPreferences that PrefStore was given in onCreate, so it needs
     * onCreate to have run.
     */
    public int getPrefInt(String key, int defValue) {
        return PrefStore.getInstance().getPreferences().getInt(key, defValue);
    }

    public void putPrefInt(String key, int value) {
        // apply() commits in the background and does not report failure, so a read right after may
        // still see the in-memory value only.
        PrefStore.getInstance().getEditor().putInt(key, value).apply();
    }

    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    public void onIntEvent(int value) {
        // 皮肤所需数量的通知，无需处理
    }
}

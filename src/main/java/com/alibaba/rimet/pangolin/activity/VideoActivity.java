/*
 * Hosts one rewarded or full-screen video ad. onCreate marks VideoLauncher as running and reads
 * the intent's type and scene. dispatchAdType then picks the config's source and hands its code,
 * together with the shared adListener, to the matching manager. The listener shows the loaded ad
 * on this activity. The first load or show failure triggers one retry through loadAd with a backup
 * config; once attemptCount is above zero, later failures go to showError, which reveals the close
 * button. adFinished and adClicked collect listener events and are reported by onDestroy, while
 * finish clears the running flag and refreshes ad configs.
 */
package com.alibaba.rimet.pangolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ad.listener.RewardListener;
import ad.popup.AdConfigManager;
import ad.popup.AdManager;
import ad.popup.TtAdManager;
import ad.popup.GdtAdManager;
import ad.popup.PopupTipController;
import ad.popup.VideoLauncher;
import app.config.keys.AppKeys;
import user.manager.UserManager;

import com.alibaba.rimet.base.BaseActivity;
import com.alibaba.rimet.pangolin.data.PostConfig;
import com.alibaba.rimet.widget.LoadingView;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.yxxinglin.xzid176335.R;

public class VideoActivity extends BaseActivity {
    /**
     * Bound in initViews; showLoading hides it, and showError shows it with a click handler that
     * calls finish.
     */
    public TextView closeButton;

    /**
     * Taken from the intent's "scene" extra and passed to PopupTipController when the ad is shown.
     */
    public String adScene;
    /**
     * Holds the intent's "type" extra; finish compares it with AppKeys.rewardType to choose which
     * config refresh runs.
     */
    public String adType;
    /**
     * Holds the code of the last ad requested; every load method sets it, and loadAd passes it
     * with the type to findBackupConfig.
     */
    public String adCode;
    public LoadingView loadingView;
    /**
     * Counts retries started by loadAd. At zero, the next failure still gets a retry; at one or
     * more, failures go straight to showError. It is never reset, so after onNewIntent a failure
     * also goes straight to showError.
     */
    public int attemptCount;
    /**
     * Set true by the reward, show, play-end, close and click events and never set back to false;
     * onDestroy reports it to VideoLauncher.
     */
    public boolean adFinished = false;
    /**
     * Set only by onClick; it is reported in onDestroy and cleared there afterward.
     */
    public boolean adClicked = false;
    /**
     * The same listener instance goes to every manager load call, so its callbacks drive this
     * activity whichever source served the ad.
     */
    public RewardListener adListener = new RewardListener() {

        @Override
        public void onError(int code, String message) {
            // The first failure (attemptCount 0) retries with a reward-type backup even when the
            // failed ad was full-screen; later failures show the message and the close button.
            if (attemptCount > 0) {
                showError(message);
            } else {
                loadAd(AppKeys.rewardType, String.format(
                        UserManager.getInstance().getStrings().getAd_unknown_try(), code, message));
            }
        }

        @Override
        public void onGdtRewardLoad(RewardVideoAD ad) {
            // A load that completes after the activity began finishing, or a null ad, is dropped
            // without being shown.
            if (isFinishing() || ad == null) {
                return;
            }
            ad.showAD(VideoActivity.this);
        }

        @Override
        public void onKsFullScreenLoad(KsFullScreenVideoAd ad) {
            if (isFinishing() || ad == null) {
                return;
            }
            ad.showFullScreenVideoAd(VideoActivity.this, null);
        }

        @Override
        public void onKsRewardLoad(KsRewardVideoAd ad) {
            if (isFinishing() || ad == null) {
                return;
            }
            ad.showRewardVideoAd(VideoActivity.this, null);
        }

        @Override
        public void onLoadStart() {
            showLoading(UserManager.getInstance().getStrings().getAd_unknown_loading());
        }

        @Override
        public void onRewardError(final String type, final int code, final String message) {
            // Follows the same retry rule as onError, but the retry uses the type passed to this
            // callback rather than always the reward type.
            if (attemptCount > 0) {
                showError(message);
            } else {
                // Once the failing manager has cleared its listener, so a backup of the same SDK keeps ours.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadAd(type, String.format(
                                UserManager.getInstance().getStrings().getAd_unknown_try(), code, message));
                    }
                });
            }
        }

        @Override
        public void onRewardVerify() {
            adFinished = true;
        }

        @Override
        public void onShow() {
            // Showing already counts as finished, so onDestroy reports adFinished true even if the
            // video is not played to its end; the scene's popup tip starts here.
            adFinished = true;
            PopupTipController.getInstance().showTip(adScene);
        }

        @Override
        public void onTtFullScreenLoad(TTFullScreenVideoAd ad) {
            if (isFinishing() || ad == null) {
                return;
            }
            ad.showFullScreenVideoAd(VideoActivity.this);
        }

        @Override
        public void onTtRewardLoad(TTRewardVideoAd ad) {
            if (isFinishing() || ad == null) {
                return;
            }
            ad.showRewardVideoAd(VideoActivity.this);
        }

        @Override
        public void onVideoPlayEnd() {
            // Reuses showError to put the success text into the loading view, which also cancels
            // the tip and makes the close button visible.
            showError(UserManager.getInstance().getStrings().getAd_unknown_success());
            adFinished = true;
        }

        @Override
        public void onClose() {
            // Closing the ad cancels the tip and calls finish, which runs the config refresh
            // below.
            adFinished = true;
            PopupTipController.getInstance().cancel();
            finish();
        }

        @Override
        public void onClick() {
            adClicked = true;
            adFinished = true;
        }
    };

    /**
     * The reward type reads the cached config and accepts the Ks, Tt and Gdt sources. The
     * full-screen type reads the full config and accepts only Ks and Tt, so a Gdt full-screen
     * config lands in the unknown-source error. A null config, or an empty source or code, shows
     * the config error before any load starts.
     */
    public final void dispatchAdType(String type) {
        if (AppKeys.rewardType.equals(type)) {
            PostConfig config = AdConfigManager.getInstance().getCachedConfig();
            if (config == null || TextUtils.isEmpty(config.getAd_source()) || TextUtils.isEmpty(config.getAd_code())) {
                showError(UserManager.getInstance().getStrings().getAd_unknown_config());
            } else if (AppKeys.sourceKs.equals(config.getAd_source())) {
                loadKsRewardAd(config.getAd_code());
            } else if (AppKeys.sourceTt.equals(config.getAd_source())) {
                loadTtRewardAd(config.getAd_code());
            } else if (AppKeys.sourceGdt.equals(config.getAd_source())) {
                loadGdtRewardAd(config.getAd_code());
            } else {
                showError(String.format(UserManager.getInstance().getStrings().getAd_unknown_source(),
                        config.getAd_source()));
            }
        } else if (AppKeys.fullScreenType.equals(type)) {
            PostConfig config = AdConfigManager.getInstance().getFullConfig();
            if (config == null || TextUtils.isEmpty(config.getAd_source()) || TextUtils.isEmpty(config.getAd_code())) {
                showError(UserManager.getInstance().getStrings().getAd_unknown_config());
            } else if (AppKeys.sourceKs.equals(config.getAd_source())) {
                loadKsFullScreenAd(config.getAd_code());
            } else if (AppKeys.sourceTt.equals(config.getAd_source())) {
                loadTtFullScreenAd(config.getAd_code());
            } else {
                showError(String.format(UserManager.getInstance().getStrings().getAd_unknown_source(),
                        config.getAd_source()));
            }
        } else {
            // Any type other than the reward and full-screen keys is reported with its value.
            showError(String.format(UserManager.getInstance().getStrings().getAd_unknown_type(), type));
        }
    }

    /**
     * An empty or missing type shows the unknown-type error and leaves adType and adScene
     * unchanged; otherwise both are stored before dispatching.
     */
    public final void handleIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            showError(String.format(UserManager.getInstance().getStrings().getAd_unknown_type(), type));
        } else {
            adType = type;
            adScene = intent.getStringExtra("scene");
            dispatchAdType(adType);
        }
    }

    // Retries with a fallback ad config after a failed load.
    public final void loadAd(String type, String loadingMessage) {
        // The counter rises first, so a failure reported during this retry, even one raised inside
        // the load call, already sees attemptCount above zero and does not retry again.
        attemptCount++;
        // Cancels any popup tip from the failed attempt and resets the config manager before
        // asking it for a backup that matches the type and the last adCode.
        PopupTipController.getInstance().cancel();
        AdConfigManager.getInstance().reset();
        PostConfig config = AdConfigManager.getInstance().findBackupConfig(type, adCode);
        if (config == null || TextUtils.isEmpty(config.getAd_source()) || TextUtils.isEmpty(config.getAd_code())) {
            showError(UserManager.getInstance().getStrings().getAd_unknown_config());
        } else {
            showLoading(loadingMessage);
            // Backups are always loaded as reward ads, whatever the source, even when type is
            // full-screen.
            if (AppKeys.sourceKs.equals(config.getAd_source())) {
                loadKsRewardAd(config.getAd_code());
            } else if (AppKeys.sourceTt.equals(config.getAd_source())) {
                loadTtRewardAd(config.getAd_code());
            } else if (AppKeys.sourceGdt.equals(config.getAd_source())) {
                loadGdtRewardAd(config.getAd_code());
            } else {
                showError(String.format(UserManager.getInstance().getStrings().getAd_unknown_source(),
                        config.getAd_source()));
            }
        }
    }

    /**
     * Each load method records code in adCode before handing it and adListener to its manager, so
     * a later retry can ask for a backup of that code.
     */
    public final void loadKsFullScreenAd(String code) {
        adCode = code;
        AdManager.getInstance().loadFullScreenAd(code, adListener);
    }

    public final void loadKsRewardAd(String code) {
        adCode = code;
        AdManager.getInstance().loadRewardVideoAd(code, adListener);
    }

    public final void loadTtFullScreenAd(String code) {
        adCode = code;
        TtAdManager.getInstance().loadFullScreenVideoAd(code, adListener);
    }

    public final void loadTtRewardAd(String code) {
        adCode = code;
        TtAdManager.getInstance().loadRewardVideoAd(code, adListener);
    }

    public final void loadGdtRewardAd(String code) {
        adCode = code;
        GdtAdManager.getInstance().loadRewardVideo(code, adListener);
    }

    /**
     * The null checks skip views that are not yet bound. Because back presses are ignored, the
     * close button shown here is the way out offered on screen.
     */
    public void showError(String message) {
        PopupTipController.getInstance().cancel();
        if (loadingView != null) {
            loadingView.showError(message);
        }
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void showLoading(String message) {
        if (loadingView != null) {
            loadingView.showLoading(message);
        }
        if (closeButton != null) {
            // INVISIBLE keeps the button's layout space while no close is offered during a load.
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void finish() {
        // Clears the launcher's running flag. A reward session resets the config manager and
        // preloads ads for the next show; any other type calls AdConfigManager.onResume instead.
        super.finish();
        VideoLauncher.getInstance().setRunning(false);
        if (AppKeys.rewardType.equals(adType)) {
            AdConfigManager.getInstance().reset();
            AdConfigManager.getInstance().preloadAds();
        } else {
            AdConfigManager.getInstance().onResume();
        }
    }

    @Override
    public void initViews() {
        loadingView = findViewById(R.id.lo_view);
        closeButton = findViewById(R.id.tv_close);
        closeButton.setText(UserManager.getInstance().getStrings().getAd_close());
    }

    // Back presses are ignored.
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the setting is already in effect during the base class's
        // setup.
        setAdEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // The flag is set before the first load starts and is cleared again in both finish and
        // onDestroy.
        VideoLauncher.getInstance().setRunning(true);
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoLauncher.getInstance().setRunning(false);
        // Reports the collected flags on each destruction; adClicked is cleared afterward, while
        // adFinished is left as it is.
        VideoLauncher.getInstance().notifyCallback(adFinished, adClicked);
        adClicked = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is consumed and passed to the empty onBackPressed, so the
        // activity stays open; repeated events go to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reruns handleIntent on the same instance, keeping attemptCount, adFinished
        // and adClicked from earlier loads.
        handleIntent(intent);
    }
}

/*
 * Shows a splash ad and then finishes itself without starting another activity. initViews first
 * reuses a splash ad the managers already hold, checking AdManager, then TtAdManager, then
 * GdtAdManager. If none is held, it starts a fresh load from the splash config. The SplashListener
 * callbacks put the ad into ad_container. onLoadStart, onClose and onError each end the activity,
 * as does a missing config or an unknown source.
 */
package com.alibaba.rimet.start;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ad.listener.SplashListener;
import ad.popup.AdConfigManager;
import ad.popup.AdManager;
import ad.popup.AdReporter;
import ad.popup.GdtAdManager;
import ad.popup.TtAdManager;
import app.config.keys.AppKeys;

import com.alibaba.rimet.base.BaseActivity;
import com.alibaba.rimet.pangolin.data.PostConfig;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;
import com.yxxinglin.xzid176335.R;

public class ReStart extends BaseActivity implements SplashListener {

    /**
     * Assigned in initViews; the Tt and Gdt load callbacks return early while it is null.
     */
    public FrameLayout adContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag already holds while the base class's creation
        // steps run.
        setAdEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }

    @Override
    public void initViews() {
        adContainer = findViewById(R.id.ad_container);
        KsSplashScreenAd ksSplashScreenAd = AdManager.getInstance().getSplashAd();
        TTSplashAd ttSplashAd = TtAdManager.getInstance().getSplashAd();
        SplashAD gdtSplashScreenAd = GdtAdManager.getInstance().getSplashAd();
        if (ksSplashScreenAd != null) {
            // Registers this activity before replaying the load callback by hand, so later show
            // and close events for the held ad reach it.
            AdManager.getInstance().setSplashListener(this);
            // A literal "0" is passed as adCode, and it is the code that onAdShowStart reports.
            onKsSplashLoad(ksSplashScreenAd, "0");
        } else if (ttSplashAd != null) {
            TtAdManager.getInstance().setSplashCallback(this);
            onTtSplashLoad(ttSplashAd);
        } else if (gdtSplashScreenAd != null) {
            GdtAdManager.getInstance().setSplashCallback(this);
            onGdtSplashLoad(gdtSplashScreenAd);
        } else {
            PostConfig splashConfig = AdConfigManager.getInstance().getSplashConfig();
            // Both source and code must be non-empty; otherwise there is nothing to show and the
            // activity closes at once.
            if (splashConfig != null && !TextUtils.isEmpty(splashConfig.getAd_source()) && !TextUtils.isEmpty(splashConfig.getAd_code())) {
                if (AppKeys.sourceKs.equals(splashConfig.getAd_source())) {
                    AdManager.getInstance().loadSplashAd(splashConfig.getAd_code(), this);
                } else if (AppKeys.sourceGdt.equals(splashConfig.getAd_source())) {
                    GdtAdManager.getInstance().loadSplash(splashConfig.getAd_code(), adContainer, this);
                } else if (AppKeys.sourceTt.equals(splashConfig.getAd_source())) {
                    TtAdManager.getInstance().loadSplashAd(splashConfig.getAd_code(), this);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adContainer != null) {
            // Removes the ad views when the activity is destroyed, so the container no longer
            // holds them.
            adContainer.removeAllViews();
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is blocked while the splash ad is shown
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed and routed to the empty onBackPressed; repeated key
        // events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadStart() {
        // Ends the activity as soon as the loader reports onLoadStart.
        finish();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onError(int code, String message) {
        finish();
    }

    @Override
    public void onKsSplashLoad(KsSplashScreenAd ksSplashScreenAd, final String adCode) {
        if (isFinishing()) return;
        Fragment fragment = ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowError(int code, String msg) {
                // Error, end and skip each clear AdManager's held splash ad before finishing.
                AdManager.getInstance().clearSplashAd();
                onError(code, msg);
            }

            @Override
            public void onAdShowStart() {
                AdReporter.getInstance().reportAdShow(AppKeys.sourceKs, AppKeys.platformCode, AppKeys.splashType, adCode);
                onShow();
            }

            @Override
            public void onAdShowEnd() {
                AdManager.getInstance().clearSplashAd();
                onClose();
            }

            @Override
            public void onSkippedAd() {
                AdManager.getInstance().clearSplashAd();
                onClose();
            }

            @Override
            public void onAdClicked() {
                onClick();
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        });
        // commitAllowingStateLoss lets the fragment be added even if the activity state has
        // already been saved, where commit would throw.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ad_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onTtSplashLoad(TTSplashAd ttSplashAd) {
        if (isFinishing()) return;
        if (adContainer == null || ttSplashAd == null) return;
        adContainer.removeAllViews();
        adContainer.addView(ttSplashAd.getSplashView());
    }

    @Override
    public void onGdtSplashLoad(SplashAD splashAD) {
        if (isFinishing()) return;
        if (adContainer == null || splashAD == null) return;
        adContainer.removeAllViews();
        // Unlike the Tt path, the SplashAD object draws itself into the container through showAd
        // instead of handing back a view.
        splashAD.showAd(adContainer);
    }

}

/*
 * Runs the startup chain. It loads the app config, initializes the ad SDKs from it, checks the
 * phone-state permission, and then starts user login and a splash ad together. Login and splash
 * finish in separate callbacks; each sets one flag and calls enterMainIfReady. enterMainIfReady
 * opens the next screen only when splashFinished, loginSucceeded and a loaded app config all hold.
 * Failures to load the config or to log in show retry dialogs instead of moving on. Back presses
 * are swallowed throughout.
 */
package com.alibaba.rimet.start;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ad.listener.SplashListener;
import ad.popup.AdConfigManager;
import ad.popup.AdManager;
import ad.popup.AdReporter;
import ad.popup.GdtAdManager;
import ad.popup.TtAdManager;
import app.config.keys.AppKeys;
import app.net.NetworkHelper;
import user.callback.UserCallback;
import user.manager.UserManager;
import app.util.AppHelper;
import app.http.config.HttpDefaults;

import com.alibaba.rimet.AppGame;
import com.alibaba.rimet.activity.MainActivity;
import com.alibaba.rimet.base.BaseActivity;
import com.alibaba.rimet.game.activity.FullGameActivity;
import com.alibaba.rimet.pangolin.data.PostConfig;
import com.alibaba.rimet.user.data.AppConfig;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;
import com.yxxinglin.xzid176335.R;

public class Splash extends BaseActivity implements UserCallback, SplashListener {

    /**
     * Two of the three gates that enterMainIfReady checks. They are only ever set to true, so a
     * retry cannot undo progress already made.
     */
    public boolean splashFinished = false, loginSucceeded = false;
    /**
     * Stays null until loadSplashAd looks it up, which it does only when the splash config has
     * both a source and a code.
     */
    public FrameLayout adContainer;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag already holds during the base class's creation
        // steps.
        setAdEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Starts the chain: config, then SDK setup, then permission, then login and splash.
        initSdk();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    /**
     * Left empty because the container is looked up later, in loadSplashAd.
     */
    @Override
    public void initViews() {
    }

    @Override
    public void onBackPressed() {
        // Back navigation is blocked while the splash ad is shown
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed and sent to the empty onBackPressed; repeated key
        // events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(Object extra) {
        // Login success is one gate; the move on still waits for the splash flag.
        loginSucceeded = true;
        enterMainIfReady();
    }

    @Override
    public void onFailure(int code, String msg) {
        if (isFinishing()) return;
        // A failed login keeps the user on this screen. Retry reruns loadSplashAd, which requests
        // user info again and also starts a new splash load.
        new AlertDialog.Builder(this)
                .setTitle("登录失败")
                .setMessage(msg)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        loadSplashAd(true);
                    }
                })
                .setNegativeButton(null, null)
                .create().show();
    }

    @Override
    public void onLoadStart() {
        // onLoadStart counts as the splash being finished, just like close and error.
        splashFinished = true;
        enterMainIfReady();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onClose() {
        splashFinished = true;
        enterMainIfReady();
    }

    @Override
    public void onError(int code, String msg) {
        // A failed or missing ad still lets startup go on; it never blocks entry.
        splashFinished = true;
        enterMainIfReady();
    }

    @Override
    public void onKsSplashLoad(KsSplashScreenAd ksSplashScreenAd, final String adCode) {
        if (isFinishing()) return;
        Fragment fragment = ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowError(int code, String msg) {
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
                // Here onClose runs before the held ad is cleared, so enterMainIfReady may start
                // the next activity first.
                onClose();
                AdManager.getInstance().clearSplashAd();
            }

            @Override
            public void onSkippedAd() {
                onClose();
                AdManager.getInstance().clearSplashAd();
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
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ad_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onTtSplashLoad(TTSplashAd ttSplashAd) {
        if (isFinishing()) return;
        // Returns early if loadSplashAd has not yet looked up adContainer.
        if (adContainer == null || ttSplashAd == null) return;
        adContainer.removeAllViews();
        adContainer.addView(ttSplashAd.getSplashView());
    }

    @Override
    public void onGdtSplashLoad(SplashAD splashAD) {
        if (isFinishing()) return;
        if (adContainer == null || splashAD == null) return;
        adContainer.removeAllViews();
        splashAD.showAd(adContainer);
    }

    public final void initSdk() {
        // Requests the app config. On success, the ad SDKs are set up from its mob_sdk entry
        // before checkPhonePermission leads to any splash request.
        UserManager.getInstance().loadAppConfig(new UserCallback() {
            @Override
            public void onSuccess(Object extra) {
                if (extra instanceof AppConfig) {
                    AppConfig config = (AppConfig) extra;
                    if (config.getMob_sdk() != null)
                        AppGame.getInstance().initAdSdks(config.getMob_sdk());
                }
                // Also runs when extra is not an AppConfig or has no mob_sdk, so startup goes on
                // without SDK setup in that case.
                checkPhonePermission();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isFinishing()) return;
                // The retry button reruns the whole initSdk, starting again from the config
                // request.
                new AlertDialog.Builder(Splash.this)
                        .setTitle("初始化失败")
                        .setMessage("初始化失败，请切换网络重试！msg:" + msg)
                        .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                initSdk();
                            }
                        })
                        .setNegativeButton(null, null)
                        .create().show();
            }
        });
    }

    public final void enterMainIfReady() {
        boolean appConfigReady = UserManager.getInstance().hasAppConfig();
        // All three must hold; whichever callback sets the last flag is the one that triggers the
        // move.
        if (splashFinished && loginSucceeded && appConfigReady) {
            // An is_majia of exactly "1" opens FullGameActivity. Because it is started from the
            // application context, it needs FLAG_ACTIVITY_NEW_TASK. Any other value, including
            // null, opens MainActivity, and both paths finish this activity.
            if ("1".equals(UserManager.getInstance().getAppConfig().getIs_majia())) {
                final Intent intent = new Intent(getApplicationContext(), FullGameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    public final void loadSplashAd(boolean result) {
        // Sets the shared request parameters first, then starts login; its result arrives in this
        // activity's onSuccess or onFailure.
        HttpDefaults.setCommonParams(NetworkHelper.getInstance().buildCommonParams());
        UserManager.getInstance().loadUserInfo(this);
        PostConfig splashConfig = AdConfigManager.getInstance().getSplashConfig();
        if (splashConfig == null || TextUtils.isEmpty(splashConfig.getAd_source()) || TextUtils.isEmpty(splashConfig.getAd_code())) {
            // With no usable config there is no ad. The flag is set, but enterMainIfReady is not
            // called here, so moving on waits for the login callback, which does call it.
            splashFinished = true;
        } else {
            adContainer = findViewById(R.id.ad_container);
            if (AppKeys.sourceKs.equals(splashConfig.getAd_source())) {
                AdManager.getInstance().loadSplashAd(splashConfig.getAd_code(), this);
            } else if (AppKeys.sourceGdt.equals(splashConfig.getAd_source())) {
                GdtAdManager.getInstance().loadSplash(splashConfig.getAd_code(), adContainer, this);
            } else if (AppKeys.sourceTt.equals(splashConfig.getAd_source())) {
                TtAdManager.getInstance().loadSplashAd(splashConfig.getAd_code(), this);
            } else {
                // A source matching none of the three constants is treated like a missing config:
                // there is no ad and the splash counts as finished.
                splashFinished = true;
            }
        }
    }


    public final void checkPhonePermission() {
        // Runtime permissions start at API 23, so below that the load starts directly.
        if (Build.VERSION.SDK_INT < 23) {
            loadSplashAd(true);
        } else {
            boolean hasPermission = AppHelper.getInstance().hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            if (hasPermission) {
                loadSplashAd(true);
            } else {
                try {
                    int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                    if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                        // Request code 100 is the one onActivityResult checks. Every result path
                        // below starts the load whether the permission is granted or not, so the
                        // prompt only delays startup.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
                    } else {
                        loadSplashAd(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Even if the permission check throws, startup carries on with the load.
                    loadSplashAd(false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the permission through the helper again instead of relying on resultCode.
        if (100 == requestCode) {
            boolean result = AppHelper.getInstance().hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            if (result) {
                loadSplashAd(true);
            } else {
                loadSplashAd(false);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which Android delivers when the request is cancelled,
        // starts nothing. Otherwise the permission is re-checked and the load starts in either
        // case, and requestCode is not checked.
        if (grantResults != null && grantResults.length > 0) {
            boolean result = AppHelper.getInstance().hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            if (result) {
                loadSplashAd(true);
            } else {
                loadSplashAd(false);
            }
        }
    }

}

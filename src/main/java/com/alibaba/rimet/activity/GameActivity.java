/*
 * Shows the detail of one assist item loaded by AssistDetailPresenter and drives a single button
 * through locked, download, install and open states. refreshStatus picks the label from the unlock
 * state, whether the package is installed and whether the APK is already downloaded, and
 * onDownloadClick takes the matching action in the same order. The downloading flag is shared by
 * both: while it is set, clicks are ignored and the label shows the percentage from statusCallback
 * instead. Unlocking goes through either AssistSuperDialog or a rewarded video followed by
 * UserManager.unlockAssist, and both paths end by calling refreshStatus. onDestroy detaches
 * statusCallback from ApkDownloadManager only if it is still the registered one.
 */
package com.alibaba.rimet.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.popup.PopupTipController;
import ad.popup.VideoLauncher;
import app.callback.DownloadCallback;
import app.config.keys.AppKeys;
import app.download.ApkDownloadManager;
import app.ui.assist.AssistDeblockingDialog;
import app.ui.assist.AssistSuperDialog;
import app.util.AppHelper;
import app.util.ImageLoader;
import assist.callback.AssistDetailView;
import assist.presenter.AssistDetailPresenter;
import user.callback.UserCallback;
import user.manager.UserManager;
import user.session.UserSession;

import com.alibaba.rimet.assist.data.AssistDetail;
import com.alibaba.rimet.base.BaseActivity;
import com.alibaba.rimet.widget.LoadingView;
import com.yxxinglin.xzid176335.R;

import java.io.File;

/**
 * 助力详情：解锁后下载、安装或打开
 */
public class GameActivity extends BaseActivity<AssistDetailPresenter> implements AssistDetailView {

    /**
     * Taken from the "id" intent extra; reused for retries from the loading view and for the
     * unlock request.
     */
    public String assistId;
    /**
     * Null until showDetail runs; refreshStatus and onDownloadClick return early while it is null.
     */
    public AssistDetail detail;
    public LoadingView loadingView;
    public TextView tvDownload;
    public ProgressBar progressBar;
    /**
     * Set when a download starts and cleared on pause, error or the first completion.
     */
    public boolean downloading = false;

    /**
     * Only onCompleted moves its work onto the UI thread; the other handlers update views directly
     * in whatever thread they are called on.
     */
    public DownloadCallback statusCallback = new DownloadCallback() {
        @Override
        public void onPending(int percent, String url) {
            showProgress(percent);
        }

        @Override
        public void onConnected(int percent, String url) {
            showProgress(percent);
        }

        @Override
        public void onProgress(int percent, String url) {
            showProgress(percent);
        }

        @Override
        public void onPaused(String url) {
            // Clearing the flag lets the next tap pass onDownloadClick's guard and call download
            // again for the same path.
            downloading = false;
            tvDownload.setText(UserManager.getInstance().getStrings().getDwn_continue());
        }

        @Override
        public void onCompleted(final File file, String url) {
            // ApkDownloadManager 在下载线程（blockComplete）交出文件：回到主线程，只安装一次
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A second completion, or one arriving after a pause or error has cleared the
                    // flag, exits here, so installApk runs at most once per started download.
                    if (!downloading) {
                        return;
                    }
                    // Cleared before refreshStatus because refreshStatus returns without changing
                    // the label while downloading is true.
                    downloading = false;
                    progressBar.setVisibility(View.GONE);
                    refreshStatus();
                    ApkDownloadManager.getInstance().installApk(GameActivity.this, file);
                }
            });
        }

        @Override
        public void onError(int code, String msg, String url) {
            downloading = false;
            progressBar.setVisibility(View.GONE);
            tvDownload.setText(UserManager.getInstance().getStrings().getDwn_error());
            PopupTipController.getInstance().showToast(GameActivity.this, msg);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assistId = getIntent().getStringExtra("id");
        presenter = new AssistDetailPresenter();
        presenter.setCallback(this);
        // The same directory is passed to download() later, so saved APKs are looked up where they
        // were written.
        ApkDownloadManager.getInstance().setDownloadDir(ApkDownloadManager.getInstance().getDownloadDirectory(this));
        setContentView(R.layout.activity_game);
        presenter.loadDetail(assistId);
    }

    @Override
    public void initViews() {
        loadingView = findViewById(R.id.lo_view);
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.loadDetail(assistId);
                }
            }
        });
        progressBar = findViewById(R.id.progress_bar);
        tvDownload = findViewById(R.id.tv_download);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadClick();
            }
        });
        ((TextView) findViewById(R.id.tv_dwn_title)).setText(UserManager.getInstance().getStrings().getDwn_title());
        ((TextView) findViewById(R.id.tv_dwn_desc)).setText(UserManager.getInstance().getStrings().getDwn_desc());
    }

    @Override
    public void onResume() {
        super.onResume();
        // 安装后回来显示“打开”
        refreshStatus();
    }

    @Override
    public void showDetail(AssistDetail info) {
        detail = info;
        loadingView.hide();
        loadingView.setVisibility(View.GONE);
        ImageLoader.getInstance().load(this, findViewById(R.id.iv_icon), info.getIcon());
        ((TextView) findViewById(R.id.tv_title)).setText(info.getTitle());
        ((TextView) findViewById(R.id.tv_sub_title)).setText(info.getSub_title());
        ((TextView) findViewById(R.id.tv_score)).setText("评分 " + info.getScore() + "  下载 " + info.getDown_rate());
        ((TextView) findViewById(R.id.tv_desc)).setText(info.getDescription());
        refreshStatus();
    }

    @Override
    public void onSuccess() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    @Override
    public void onError(int code, String msg) {
        loadingView.setVisibility(View.VISIBLE);
        // Code 2 is shown as the empty state (with the given message, or the configured or default
        // empty text), any other code as an error with the raw message; both states show the retry
        // button.
        if (code == 2) {
            loadingView.showEmpty(msg);
        } else {
            loadingView.showError(msg);
        }
    }

    // 已解锁，或已是VIP
    public final boolean isUnlocked() {
        // The string compare treats a null flag as locked; VIP status unlocks every item
        // regardless of the item's own flag.
        return "1".equals(detail.getIs_unlock()) || UserSession.getInstance().isVip();
    }

    public final void refreshStatus() {
        // While downloading, the label is left alone so the percentage is not replaced.
        if (detail == null || downloading) {
            return;
        }
        // A locked item always shows the download label, even if its package is already installed;
        // a tap on it then opens the unlock dialog.
        if (isUnlocked() && AppHelper.getInstance().isPackageInstalled(this, detail.getPackage_name())) {
            tvDownload.setText(UserManager.getInstance().getStrings().getDwn_open());
        } else if (isUnlocked() && ApkDownloadManager.getInstance().isDownloadedApk(this, detail.getDown_path())) {
            tvDownload.setText(UserManager.getInstance().getStrings().getDwn_install());
        } else {
            tvDownload.setText(UserManager.getInstance().getStrings().getDwn_download());
        }
    }

    public final void showProgress(int percent) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(percent);
        // For example, 42 shows "42%" and moves the bar to 42.
        tvDownload.setText(percent + "%");
    }

    public final void onDownloadClick() {
        if (detail == null || downloading) {
            return;
        }
        // The branches follow the same priority as refreshStatus, so the action always matches the
        // label shown.
        if (!isUnlocked()) {
            showUnlockDialog();
        } else if (AppHelper.getInstance().isPackageInstalled(this, detail.getPackage_name())) {
            AppHelper.getInstance().launchApp(this, detail.getPackage_name());
        } else if (ApkDownloadManager.getInstance().isDownloadedApk(this, detail.getDown_path())) {
            ApkDownloadManager.getInstance().installApk(this, ApkDownloadManager.getInstance().getDownloadFile(detail.getDown_path()));
        } else {
            // The flag is set before download starts, so repeated taps return at the guard above;
            // showProgress(0) shows the bar at 0%.
            downloading = true;
            showProgress(0);
            ApkDownloadManager.getInstance().setCallback(statusCallback)
                    .download(detail.getDown_path(), ApkDownloadManager.getInstance().getDownloadDirectory(this));
        }
    }

    public final void showUnlockDialog() {
        if ("1".equals(UserManager.getInstance().getAppConfig().getIs_assist())) {
            // VIP解锁：看够视频数
            AssistSuperDialog dialog = AssistSuperDialog.create(this);
            // isUnlocked reads VIP status from UserSession each time, so refreshing on dismiss
            // picks up any change made while the dialog was open.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    refreshStatus();
                }
            });
            dialog.show();
        } else {
            AssistDeblockingDialog.create(this)
                    .setContent(UserManager.getInstance().getStrings().getDeblocking_tips())
                    .setListener(new AssistDeblockingDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            requestUnlock();
                        }
                    })
                    .show();
        }
    }

    // 看完激励视频后解锁
    public final void requestUnlock() {
        VideoLauncher.getInstance().launchDefault(AppKeys.rewardType, AppKeys.sceneAssist, new VideoLauncher.VideoCallback() {
            @Override
            public void onResult(boolean finished, boolean clicked) {
                // A video that was not watched to the end leaves the label and the unlock state
                // untouched.
                if (!finished) {
                    return;
                }
                // This interim label stays until the server call reports success or failure.
                tvDownload.setText(UserManager.getInstance().getStrings().getDeblocking_ing());
                UserManager.getInstance().unlockAssist(assistId, AppKeys.rewardType, new UserCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Only the local copy is marked unlocked, which is enough for isUnlocked
                        // to pass without reloading the detail.
                        detail.setIs_unlock("1");
                        refreshStatus();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Refreshing replaces the interim label; the toast is skipped when the
                        // server sends no message.
                        refreshStatus();
                        if (!TextUtils.isEmpty(msg)) {
                            PopupTipController.getInstance().showToast(GameActivity.this, msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 页面关闭后下载完成时由ApkDownloadManager自己安装
        if (ApkDownloadManager.getInstance().statusCallback == statusCallback) {
            ApkDownloadManager.getInstance().setCallback(null);
        }
    }
}

/*
 * Shows one of three states inside a centred vertical layout: loading with a spinner, empty, or
 * error. The empty and error states also show a retry button. Every state goes through show, which
 * makes the view visible and sets the spinner, the text and the retry button together. The texts
 * for loading and empty come from pick, while error text is used as given. A retry tap calls the
 * registered RefreshListener, and a new view starts in the loading state.
 */
package com.alibaba.rimet.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import user.manager.UserManager;

import com.yxxinglin.xzid176335.R;

/**
 * 加载中 / 空数据 / 出错（可重试）三种状态的视图
 */
public class LoadingView extends LinearLayout {

    /**
     * Null until setRefreshListener is called; retry taps do nothing until then.
     */
    public RefreshListener refreshListener;

    public ProgressBar progressBar;
    public TextView tvMessage;
    public TextView tvRetry;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_loading, this);
        progressBar = findViewById(R.id.pb_loading);
        tvMessage = findViewById(R.id.tv_message);
        tvRetry = findViewById(R.id.tv_retry);
        tvRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        // A newly built view is visible and shows the spinner without the retry button.
        showLoading();
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String message) {
        String text = UserManager.getInstance().getStrings().getText_loading();
        // Loading shows the spinner and hides the retry button.
        show(true, pick(message, text, R.string.text_loading), false);
    }

    public void showEmpty() {
        showEmpty(null);
    }

    public void showEmpty(String message) {
        String text = UserManager.getInstance().getStrings().getText_empty();
        // Empty hides the spinner and shows the retry button.
        show(false, pick(message, text, R.string.text_empty), true);
    }

    public void showError(String message) {
        // No fallback text here: a null or empty message leaves the text blank.
        show(false, message, true);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void hideLoading() {
        hide();
    }

    public final void show(boolean loading, String message, boolean retry) {
        // Making the view visible here means any state call after hide shows it again.
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        tvMessage.setText(message);
        tvRetry.setVisibility(retry ? VISIBLE : GONE);
    }

    // 优先用传入的文案，其次服务端配置的文案，最后用本地默认文案
    public final String pick(String message, String config, int defaultRes) {
        // For example, pick(null, "", R.string.text_empty) returns the local empty string, and
        // pick("无数据", "x", …) returns "无数据".
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return TextUtils.isEmpty(config) ? getContext().getString(defaultRes) : config;
    }

    public interface RefreshListener {
        void onRefresh();
    }
}

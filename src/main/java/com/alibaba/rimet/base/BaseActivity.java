/*
 * Base for the app's activities: overriding setContentView means every subclass gets the overlay
 * ad check and then its own initViews right after its layout is set. onDestroy removes that
 * overlay and releases the presenter, and pause and resume are reported to MobclickAgent. A
 * subclass that wants no overlay calls setAdEnabled(false) before setContentView.
 */
package com.alibaba.rimet.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.base.BasePresenter;
import user.manager.UserManager;

import com.alibaba.rimet.window.GlobalConfig;
import com.alibaba.rimet.window.GlobalWindowAd;
import com.umeng.analytics.MobclickAgent;
import com.yxxinglin.xzid176335.R;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    public boolean adEnabled = true;

    public P presenter;

    public abstract void initViews();

    /**
     * Adds at most one full-size GlobalWindowAd to the decor view, only when the cpl_ad config
     * exists and its is_forbid is "1"; the window_global id check stops a second overlay if
     * setContentView is called again.
     */
    public final void showGlobalAd() {
        if (!adEnabled) {
            return;
        }
        GlobalConfig globalConfig = UserManager.getInstance().getAppConfig().getCpl_ad();
        if (globalConfig != null && "1".equals(globalConfig.getIs_forbid())) {
            ViewGroup rootView = (ViewGroup) (this.getWindow().getDecorView());
            if (rootView.findViewById(R.id.window_global) != null) {
                return;
            }
            GlobalWindowAd globalWindowAd = new GlobalWindowAd(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            globalWindowAd.setId(R.id.window_global);
            rootView.addView(globalWindowAd, layoutParams);
            // Ad info is set only after the view is attached to the decor view.
            globalWindowAd.setAdInfo(globalConfig);
        }
    }

    public void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    @Override
    public void onDestroy() {
        // The overlay is found by the same id it was added with and removed before the activity is
        // torn down.
        ViewGroup rootView = (ViewGroup) (this.getWindow().getDecorView());
        View globalWindowAd = rootView.findViewById(R.id.window_global);
        if (globalWindowAd != null) {
            rootView.removeView(globalWindowAd);
        }
        super.onDestroy();
        // The presenter is unsubscribed and cleared after the base teardown; subclasses that never
        // set one skip this.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        // The layout is set first so the views exist when showGlobalAd and initViews run.
        super.setContentView(layoutResId);
        showGlobalAd();
        initViews();
    }
}

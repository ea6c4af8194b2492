/*
 * Shows a vertical list of recommended skins, one SkinView per item, inside the inflated layout.
 * refresh clears the container, puts a loading view in it and starts a new presenter load. The
 * callbacks on this view then either replace the loading view with skins or turn it into an empty
 * or error state. The dataLoaded flag stops late callbacks from overriding a list already shown.
 */
package com.alibaba.rimet.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.home.presenter.SkinPresenter;
import app.view.assist.SkinListView;
import app.util.ScreenUtils;

import com.alibaba.rimet.main.data.SkinInfo;
import com.alibaba.rimet.main.data.SkinTab;
import com.alibaba.rimet.widget.LoadingView;
import com.yxxinglin.xzid176335.R;

import java.util.List;

public class SkinRecomendView extends LinearLayout implements SkinListView {
    public SkinPresenter presenter;
    /**
     * Set true once skins are shown or an empty result arrives; onError and onSuccess ignore calls
     * while it is true, and refresh resets it.
     */
    public boolean dataLoaded = false;
    public LoadingView loadingView;

    public SkinRecomendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Each call creates a new presenter and a new loading view; no skins load until this is
     * called.
     */
    public void refresh() {
        dataLoaded = false;
        LinearLayout skinList = findViewById(R.id.recycler_view);

        skinList.removeAllViews();

        loadingView = new LoadingView(skinList.getContext());
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ScreenUtils.getInstance().dpToPx(120.0F));
        skinList.addView(loadingView, params);

        presenter = new SkinPresenter();
        presenter.setCallback(this);
        presenter.loadSkins();
    }


    @Override
    public void showSkinTabs(List<SkinTab> items) {
    }

    /**
     * Marks the data as loaded before rebuilding, then adds one SkinView per item, passing its
     * index and the list size; an empty list leaves the container empty.
     */
    @Override
    public void showSkins(List<SkinInfo> items) {
        dataLoaded = true;
        ScreenUtils.getInstance().removeFromParent(loadingView);
        LinearLayout skinList = findViewById(R.id.recycler_view);
        skinList.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            SkinInfo item = items.get(i);
            SkinView skinView = new SkinView(skinList.getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            skinView.bindItem(i, items.size(), item);
            skinList.addView(skinView, params);
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (!dataLoaded && loadingView != null) {
            // Code 2 is treated as an empty result: the loading view shows its empty state and the
            // whole view_root is hidden. Any other code shows msg as an error.
            if (code == 2) {
                dataLoaded = true;
                loadingView.showEmpty();
                findViewById(R.id.view_root).setVisibility(GONE);
            } else {
                loadingView.showError(msg);
            }
        }
    }

    @Override
    public void onSuccess() {
        if (!dataLoaded && loadingView != null) {
            loadingView.hideLoading();
        }
    }

    public SkinRecomendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_skin_recommend, this);
    }
}

/*
 * Shows one tab's list of skins in a vertical RecyclerView and drives its loading, empty and error
 * states through the SkinListView callbacks. The constructor stores position, skin type and tab id
 * in the arguments, onCreate reads them back, and initData creates the presenter and registers
 * this fragment as its callback. Every load goes through loadSkins, which skips the request while
 * the presenter reports a load in progress. Results arrive in showSkins, while onSuccess and
 * onError switch the LoadingView that serves as the adapter's empty view.
 */
package app.skin.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.base.BaseFragment;
import app.home.presenter.SkinPresenter;
import app.view.assist.SkinListView;

import com.alibaba.rimet.main.adapter.SkinsAdapter;
import com.alibaba.rimet.main.data.SkinInfo;
import com.alibaba.rimet.main.data.SkinTab;
import com.alibaba.rimet.widget.LoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yxxinglin.xzid176335.R;

import java.util.List;

public class SkinListFragment extends BaseFragment<SkinPresenter> implements SkinListView {

    /**
     * Defaults stand until the constructor or onCreate overwrites them; skinType and tabId are
     * passed unchanged to the presenter.
     */
    public String skinType = "1";

    public String tabId = "1";

    /**
     * Index of this page among the parent's tabs; only index 0 loads in initData, the others load
     * when they become visible with no data.
     */
    public int position = 0;

    public SkinsAdapter adapter;

    public SwipeRefreshLayout refreshLayout;

    public LoadingView loadingView;

    public SkinListFragment() {
    }

    public SkinListFragment(int position, String skinType, String tabId) {
        this.position = position;
        this.skinType = skinType;
        this.tabId = tabId;
        // 系统重建页面时用无参构造，参数从 arguments 取回
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("skinType", skinType);
        args.putString("tabId", tabId);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Each getter falls back to the current field value, so a missing key keeps the
            // constructor value or the default.
            position = getArguments().getInt("position", position);
            skinType = getArguments().getString("skinType", skinType);
            tabId = getArguments().getString("tabId", tabId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_skins;
    }

    @Override
    public void initData() {
        presenter = new SkinPresenter();
        presenter.setCallback(this);
        // only the first tab loads right away
        if (position == 0) {
            loadSkins();
        }
    }

    @Override
    public void showSkins(List<SkinInfo> skins) {
        // Stops the pull-refresh spinner and hides the loading state before swapping in the new
        // list.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (loadingView != null) {
            loadingView.hide();
        }

        if (adapter != null) {
            adapter.setNewData(skins);
        }
    }

    @Override
    public void showSkinTabs(List<SkinTab> tabs) {

    }

    @Override
    public void initView() {
        RecyclerView listView = findViewById(R.id.recycler_view);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with null data, and the LoadingView set as its empty view shows
        // loading, empty and error states in place of the list while it has no items.
        adapter = new SkinsAdapter(null);

        loadingView = new LoadingView(getContext());
        // Retry goes through loadSkins, so a tap is ignored while a load is already running.
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadSkins();
            }
        });

        adapter.setEmptyView(loadingView);
        listView.setAdapter(adapter);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Reloads on becoming visible only when idle and the list is still empty, so later tabs
        // fetch on first view and a filled tab is not fetched again.
        if (presenter != null && !presenter.isLoading()) {
            if (adapter != null && adapter.getData().size() == 0) {
                loadSkins();
            }
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        // Code 2 shows the empty state with the message; every other code shows the error state.
        if (code == 2) {
            if (loadingView != null) {
                loadingView.showEmpty(message);
            }
        } else {
            if (loadingView != null) {
                loadingView.showError(message);
            }
        }
    }

    @Override
    public void onSuccess() {
        if (adapter != null) {
            // With no items the loading state shows in the empty view; with items already listed
            // the pull-refresh spinner turns on instead, so the list stays visible.
            if (adapter.getData().size() == 0) {
                if (loadingView != null) {
                    loadingView.showLoading();
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
            }
        }
    }

    public final void loadSkins() {
        if (presenter != null && !presenter.isLoading()) {
            presenter.loadSkinsByType(skinType, tabId);
        }
    }

    /**
     * Called by the parent fragment when its pager jumps to this page; the busy check in loadSkins
     * still applies.
     */
    public void reloadSkins() {
        loadSkins();
    }
}

/*
 * Shows a header plus a paged list of assist entries, loaded through AssistPresenter with this
 * fragment as its callback. The page field holds the next page number. showAssistList increments
 * it after each delivered page, reloadAssists resets it to 1, and scrolling to the end requests
 * the next page while hasMore is true. A LoadingView is the adapter's empty view and shows
 * loading, empty or error states for the first page only. Tapping an entry opens GameActivity with
 * its id.
 */
package app.skin.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.presenter.AssistPresenter;
import app.ui.base.BaseFragment;
import app.view.assist.AssistView;

import com.alibaba.rimet.activity.GameActivity;
import com.alibaba.rimet.main.adapter.AssistRecAdapter;
import com.alibaba.rimet.main.data.AssistInfo;
import com.alibaba.rimet.main.widget.AssistHeaderView;
import com.alibaba.rimet.widget.LoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yxxinglin.xzid176335.R;

import java.util.List;

/**
 * 助力页：顶部热门助力，下面是分页列表（插入了信息流广告）
 */
public class AssistFragment extends BaseFragment<AssistPresenter> implements AssistView {

    public AssistRecAdapter adapter;

    public AssistHeaderView headerView;

    public LoadingView loadingView;

    // 下一次要加载的页码
    public int page = 1;

    /**
     * Set false only when a later page fails with code 2, and reset by reloadAssists.
     */
    public boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_assist;
    }

    @Override
    public void initView() {
        RecyclerView listView = findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        // Starts empty; data arrives through showAssistList.
        adapter = new AssistRecAdapter(null);

        headerView = new AssistHeaderView(getContext());
        adapter.addHeaderView(headerView);

        loadingView = new LoadingView(getContext());
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                headerView.refreshAssists();
                reloadAssists();
            }
        });
        adapter.setEmptyView(loadingView);
        // Keeps the header visible while the empty view shows loading, empty or error.
        adapter.setHeaderWithEmptyEnable(true);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only views tagged with an AssistInfo are opened, and entries without an id are
                // ignored; the tag, not the position, decides the item.
                if (view.getTag() != null && view.getTag() instanceof AssistInfo) {
                    AssistInfo item = (AssistInfo) view.getTag();
                    if (!TextUtils.isEmpty(item.getId())) {
                        Intent intent = new Intent(getContext(), GameActivity.class);
                        intent.putExtra("id", item.getId());
                        startActivity(intent);
                    }
                }
            }
        });
        listView.setAdapter(adapter);

        // 滑到底部加载下一页
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // getItemCount includes the header, so the check fires when the last row is
                // visible; repeated scroll events while a page loads are dropped by loadAssists.
                if (hasMore && adapter.getData().size() > 0
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadAssists();
                }
            }
        });
    }

    @Override
    public void initData() {
        presenter = new AssistPresenter();
        presenter.setCallback(this);
        // headerView is created in initView, which must therefore have run before this.
        headerView.refreshAssists();
        loadAssists();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Retries a list that is still empty, for instance after a first-page error, each time the
        // fragment becomes visible.
        if (presenter != null && !presenter.isLoading()) {
            if (adapter != null && adapter.getData().size() == 0) {
                reloadAssists();
            }
        }
    }

    @Override
    public void showAssistList(List<AssistInfo> items) {
        if (loadingView != null) {
            loadingView.hide();
        }
        if (adapter != null) {
            if (page == 1) {
                adapter.setNewData(items);
            } else {
                adapter.addData(items);
            }
        }
        // Counts the page just shown, so after the first page the field becomes 2 and the next
        // scroll asks for page 2.
        page++;
    }

    @Override
    public void onError(int code, String message) {
        // Errors on later pages never touch the loading view; only code 2 stops paging, and other
        // errors leave hasMore true for a later scroll.
        if (page > 1) {
            // 没有更多了
            if (code == 2) {
                hasMore = false;
            }
            return;
        }
        if (loadingView != null) {
            if (code == 2) {
                loadingView.showEmpty(message);
            } else {
                loadingView.showError(message);
            }
        }
    }

    @Override
    public void onSuccess() {
        if (page == 1 && loadingView != null) {
            loadingView.showLoading();
        }
    }

    public final void loadAssists() {
        // Skipped while a request is in flight, so at most one page request is outstanding from
        // here.
        if (presenter != null && !presenter.isLoading()) {
            presenter.loadAssistPage(page);
        }
    }

    public final void reloadAssists() {
        page = 1;
        hasMore = true;
        loadAssists();
    }
}

/*
 * Header view that shows assist entries in a three-column grid and opens GameActivity for a tapped
 * entry. The constructor inflates the layout, sizes a status-bar spacer, wires up a presenter
 * whose callback is this view, and sets up the adapter. Data loads only after refreshAssists asks
 * the presenter for it, and results come back through showAssistList, the AssistView callback.
 */
package com.alibaba.rimet.main.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.presenter.AssistPresenter;
import app.view.assist.AssistView;
import user.manager.UserManager;
import app.util.ScreenUtils;

import com.alibaba.rimet.activity.GameActivity;
import com.alibaba.rimet.main.adapter.AssistRecAdapter;
import com.alibaba.rimet.main.data.AssistInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yxxinglin.xzid176335.R;

import java.util.List;

public class AssistHeaderView extends LinearLayout implements AssistView {

    public final AssistPresenter presenter;
    public AssistRecAdapter adapter;

    public AssistHeaderView(Context context) {
        this(context, null);
    }

    public AssistHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onSuccess() {
    }

    /**
     * Skips the request while the presenter reports a load in progress, so repeated calls do not
     * start overlapping loads; nothing loads until this is called.
     */
    public void refreshAssists() {
        if (presenter != null && !presenter.isLoading()) {
            presenter.loadAssists();
        }
    }

    /**
     * Replaces the adapter's whole data set with the given list rather than appending to it.
     */
    @Override
    public void showAssistList(List<AssistInfo> items) {
        if (adapter != null) {
            adapter.setNewData(items);
        }
    }

    /**
     * The one- and two-argument constructors delegate here, so all setup lives in this
     * constructor.
     */
    public AssistHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.view_assist_header_layout, this);
        View v_status = view.findViewById(R.id.vw_status);
        v_status.getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());

        presenter = new AssistPresenter();
        presenter.setCallback(this);

        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        // Starts with no data; the grid stays empty until showAssistList supplies items.
        adapter = new AssistRecAdapter(null);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is read from the clicked view's tag, not from position; a
                // missing tag, a tag that is not an AssistInfo, or an empty id does nothing.
                if (view.getTag() != null && view.getTag() instanceof AssistInfo) {
                    AssistInfo item = (AssistInfo) view.getTag();
                    if (!TextUtils.isEmpty(item.getId())) {
                        Intent intent = new Intent(getContext(), GameActivity.class);
                        intent.putExtra("id", item.getId());
                        // Needed because getContext() need not be an Activity, and starting an
                        // activity from a non-Activity context requires the new-task flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        TextView tv_more = view.findViewById(R.id.tv_more);
        tv_more.setText(UserManager.getInstance().getStrings().getAssist_more());
        tv_more.getPaint().setFakeBoldText(true);
    }
}

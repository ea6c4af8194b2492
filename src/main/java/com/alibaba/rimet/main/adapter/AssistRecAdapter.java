/*
 * Binds a mixed list of game entries and feed ads for a RecyclerView. Game and unknown types share
 * the game layout, and the feed type uses the ad layout and spans a whole grid row. For feed rows,
 * convert takes the ad view from the express ad, or else from the feed ad, and moves it into the
 * row's container; game rows get a title and an icon. Every row's itemView carries its AssistInfo
 * as the tag.
 */
package com.alibaba.rimet.main.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import app.util.ImageLoader;
import app.util.ScreenUtils;

import com.alibaba.rimet.main.data.AssistInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yxxinglin.xzid176335.R;

import java.util.List;

/**
 * 助手列表：游戏项（图标+标题，行的 tag 是它的 AssistInfo）和信息流广告项（穿山甲/快手的广告视图）
 */
public class AssistRecAdapter extends BaseMultiItemQuickAdapter<AssistInfo, BaseViewHolder> {

    public AssistRecAdapter(@Nullable List<AssistInfo> data) {
        super(data);
        addItemType(AssistInfo.ITEM_TYPE_GAME, R.layout.item_assist_game);
        // Unknown items are bound with the game layout and take the game branch in convert.
        addItemType(AssistInfo.ITEM_TYPE_UNKNOWN, R.layout.item_assist_game);
        addItemType(AssistInfo.ITEM_TYPE_STREAM, R.layout.item_assist_ad);
        // 网格布局里广告占满一行
        setGridSpanSizeLookup(new GridSpanSizeLookup() {
            @Override
            public int getSpanSize(@NonNull GridLayoutManager gridLayoutManager, int viewType, int position) {
                // For example, with a span count of 3 an ad row takes all 3 spans and each game
                // takes 1, so three games share a row.
                return viewType == AssistInfo.ITEM_TYPE_STREAM ? gridLayoutManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AssistInfo item) {
        // Set on every row, ads included, so a click handler can read the item back from the view.
        holder.itemView.setTag(item);
        if (item.getItemType() == AssistInfo.ITEM_TYPE_STREAM) {
            FrameLayout container = holder.getView(R.id.ad_container);
            View adView = null;
            // When both ad objects are set, the express ad wins.
            if (item.getExpressAd() != null) {
                adView = item.getExpressAd().getExpressAdView();
            } else if (item.getKsFeedAd() != null) {
                adView = item.getKsFeedAd().getFeedView(getContext());
            }
            // Holders are recycled, so the container is emptied on every bind; otherwise an
            // earlier ad view would stay next to the new one.
            container.removeAllViews();
            if (adView != null) {
                // A View can have only one parent, and addView throws IllegalStateException if the
                // ad view is still attached to a container from an earlier bind.
                ScreenUtils.getInstance().removeFromParent(adView);
                container.addView(adView);
            }
        } else {
            holder.setText(R.id.tv_title, item.getTitle());
            ImageView icon = holder.getView(R.id.ic_icon);
            ImageLoader.getInstance().load(getContext(), icon, item.getIcon());
        }
    }
}

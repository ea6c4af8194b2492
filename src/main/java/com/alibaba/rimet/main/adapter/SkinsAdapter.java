/*
 * Fills a list of skins where each row is a SkinView bound with the item, its position and the
 * list size.
 */
package com.alibaba.rimet.main.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.rimet.main.data.SkinInfo;
import com.alibaba.rimet.main.widget.SkinView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yxxinglin.xzid176335.R;

import java.util.List;

/**
 * 皮肤列表，每行是一个 SkinView
 */
public class SkinsAdapter extends BaseQuickAdapter<SkinInfo, BaseViewHolder> {

    /**
     * The root of item_skin must be a SkinView, since convert casts itemView to that type.
     */
    public SkinsAdapter(@Nullable List<SkinInfo> data) {
        super(R.layout.item_skin, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SkinInfo item) {
        ((SkinView) holder.itemView).bindItem(getItemPosition(item), getData().size(), item);
    }
}

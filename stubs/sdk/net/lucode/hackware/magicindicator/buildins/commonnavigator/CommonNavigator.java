// Stand-in for the MagicIndicator library: a scrollable row of the adapter's titles with its indicator under them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContent;
    private final LinearLayout mTitleRow;
    private IPagerIndicator mIndicator;
    private float mScrollPivotX = 0.5f;
    private float mLastScroll;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        mContent = new FrameLayout(context);
        mTitleRow = new LinearLayout(context);
        mContent.addView(mTitleRow, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mScrollView.addView(mContent, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(mScrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    // 选中的标题滚到宽度的这个比例处
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            mTitleRow.addView((View) adapter.getTitleView(getContext(), i), LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        mIndicator = adapter.getIndicator(getContext());
        mIndicator.setTitleContainer(mTitleRow);
        mContent.addView((View) mIndicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onPageSelected(0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitleRow.getChildCount();
        boolean leftToRight = position + positionOffset >= mLastScroll;
        mLastScroll = position + positionOffset;
        title(position).onLeave(position, count, positionOffset, leftToRight);
        if (position + 1 < count) {
            title(position + 1).onEnter(position + 1, count, positionOffset, leftToRight);
        }
        mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        float from = center(position), to = center(Math.min(position + 1, count - 1));
        mScrollView.scrollTo((int) (from + (to - from) * positionOffset - getWidth() * mScrollPivotX), 0);
    }

    public void onPageSelected(int position) {
        int count = mTitleRow.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                title(i).onSelected(i, count);
            } else {
                title(i).onDeselected(i, count);
            }
        }
    }

    private IPagerTitleView title(int index) {
        return (IPagerTitleView) mTitleRow.getChildAt(index);
    }

    private float center(int index) {
        View view = mTitleRow.getChildAt(index);
        return (view.getLeft() + view.getRight()) / 2f;
    }
}

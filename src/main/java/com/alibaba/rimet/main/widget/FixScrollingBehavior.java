/*
 * Scrolling behavior for the view below an AppBarLayout. Besides the normal offsetting, it sets
 * the child's bottom padding to how far the app bar can still scroll up.
 */
package com.alibaba.rimet.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixScrollingBehavior extends AppBarLayout.ScrollingViewBehavior {

    public FixScrollingBehavior() {
        super();
    }

    public FixScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Taken from the first dependency passed in and reused on later calls.
     */
    public AppBarLayout appBarLayout;

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (appBarLayout == null) {
            appBarLayout = (AppBarLayout) dependency;
        }
        boolean result = super.onDependentViewChanged(parent, child, dependency);
        // Keep the child's bottom padding in step with the app bar offset so its end stays reachable
        int appBarBottom = getAppBarBottom(appBarLayout);
        boolean changed = appBarBottom != child.getPaddingBottom();
        if (changed) {
            child.setPadding(child.getPaddingLeft(),
                    child.getPaddingTop(),
                    child.getPaddingRight(),
                    appBarBottom);
            child.requestLayout();
        }

        return changed || result;
    }


    /**
     * Adds the total scroll range to the bar's top, which goes negative as the bar collapses: with
     * a range of 200, a top of 0 gives 200 and a top of -200 gives 0.
     */
    public final int getAppBarBottom(AppBarLayout appBarLayout) {
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }


}

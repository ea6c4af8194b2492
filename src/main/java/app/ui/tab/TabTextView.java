/*
 * Pager tab title that shows the selected tab in bold and the others in normal weight, both at
 * 16dp converted to pixels. While swiping, onLeave and onEnter blend the text colour between the
 * selected and normal colours by the given fraction. The colour therefore changes gradually, while
 * weight switches only on select and deselect.
 */
package app.ui.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import app.util.ScreenUtils;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TabTextView extends SimplePagerTitleView {

    public TabTextView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int pos, int count) {
        super.onSelected(pos, count);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dpToPx(16.0F));
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onLeave(int pos, int count, float leavePercent, boolean leftToRight) {
        // At leavePercent 0 the colour is the selected colour, and at 1 it is the normal colour.
        // onEnter blends in the opposite direction.
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onDeselected(int pos, int count) {
        super.onDeselected(pos, count);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dpToPx(16.0F));
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onEnter(int pos, int count, float leavePercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mNormalColor, mSelectedColor));
    }
}

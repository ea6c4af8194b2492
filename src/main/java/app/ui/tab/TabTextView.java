package app.ui.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import app.util.ScreenUtils;

public class TabTextView extends d.a.a.a.g.c.e.a_2 {

    public TabTextView(Context context) {
        super(context);
    }

    @Override
    public void a(int pos, int count) {
        super.a(pos, count);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dpToPx(16.0F));
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void b(int pos, int count, float leavePercent, boolean leftToRight) {
        setTextColor(d.a.a.a.g.a_2.a(leavePercent, b_4, a));
    }

    @Override
    public void c(int pos, int count) {
        super.c(pos, count);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dpToPx(16.0F));
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void d(int pos, int count, float leavePercent, boolean leftToRight) {
        setTextColor(d.a.a.a.g.a_2.a(leavePercent, a, b_4));
    }
}

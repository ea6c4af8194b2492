// Stand-in for the MagicIndicator library: a line under the selected title that moves with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    // 线宽固定为 lineWidth；其它模式下与标题同宽
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMode;
    private float mLineHeight, mLineWidth, mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private int[] mColors = {Color.BLACK};
    private ViewGroup mTitles;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
    }

    public void setColors(int... colors) {
        mColors = colors;
    }

    @Override
    public void setTitleContainer(ViewGroup titleContainer) {
        mTitles = titleContainer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mTitles.getChildCount();
        if (mPosition >= count) {
            return;
        }
        View from = mTitles.getChildAt(mPosition), to = mTitles.getChildAt(Math.min(mPosition + 1, count - 1));
        // 左端按 startInterpolator、右端按 endInterpolator 从当前标题移向下一个
        float left = edge(from, -1) + (edge(to, -1) - edge(from, -1)) * mStartInterpolator.getInterpolation(mOffset);
        float right = edge(from, 1) + (edge(to, 1) - edge(from, 1)) * mEndInterpolator.getInterpolation(mOffset);
        mPaint.setColor(mColors[mPosition % mColors.length]);
        mRect.set(left, getHeight() - mLineHeight, right, getHeight());
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float edge(View title, int side) {
        float half = mMode == MODE_EXACTLY ? mLineWidth / 2 : title.getWidth() / 2f;
        return (title.getLeft() + title.getRight()) / 2f + side * half;
    }
}

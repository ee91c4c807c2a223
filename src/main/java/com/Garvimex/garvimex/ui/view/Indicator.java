/*
 * Draws a centred row of dots with one highlighted dot that can sit between two dots. setNumber
 * fixes the dot count, resets the highlight to the first dot and asks for a new layout, because
 * the width depends on the count. setOffset only moves the highlight and redraws. Dot size and
 * spacing come from density at construction time.
 */
package com.Garvimex.garvimex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片轮播的圆点指示器：setNumber设置圆点个数，setOffset随翻页滑动移动选中点
 */
public class Indicator extends View {

    private Paint mNormalPaint;
    private Paint mSelectedPaint;
    private int mNumber;
    private int mPosition;
    private float mOffset;
    private float mRadius;
    private float mSpace;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // A radius of 3.5 dp and a gap of 10 dp, in pixels, for example 7 px and 20 px at density
        // 2.
        mRadius = 3.5f * density;
        mSpace = 10 * density;
        mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNormalPaint.setColor(0x88FFFFFF);
        mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedPaint.setColor(0xFFFF6600);
    }

    public void setNumber(int number) {
        this.mNumber = number;
        this.mPosition = 0;
        this.mOffset = 0;
        // requestLayout is needed because onMeasure derives the width from mNumber; invalidate
        // alone would keep the old size.
        requestLayout();
        invalidate();
    }

    /**
     * offset is the fraction of the way toward position + 1 and is passed through without
     * clamping.
     */
    public void setOffset(int position, float offset) {
        this.mPosition = position;
        this.mOffset = offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2, five dots need 5 × 14 + 4 × 20 = 150 px plus padding. With zero dots,
        // Math.max stops the gap term from going negative.
        int width = (int) (mNumber * 2 * mRadius + Math.max(0, mNumber - 1) * mSpace) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNumber <= 0) {
            return;
        }
        // The row is centred in the actual width. With a 300 px view and the 150 px row above, the
        // first dot's centre is at 75 + 7 = 82 px.
        float total = mNumber * 2 * mRadius + (mNumber - 1) * mSpace;
        float startX = (getWidth() - total) / 2 + mRadius;
        float cy = getHeight() / 2f;
        float step = 2 * mRadius + mSpace;
        for (int i = 0; i < mNumber; i++) {
            canvas.drawCircle(startX + i * step, cy, mRadius, mNormalPaint);
        }
        // position 1 with offset 0.5 puts the highlight 1.5 steps from the first dot, halfway
        // between the second and third. It is drawn last, so it covers the normal dot under it.
        float x = startX + (mPosition + mOffset) * step;
        canvas.drawCircle(x, cy, mRadius, mSelectedPaint);
    }
}

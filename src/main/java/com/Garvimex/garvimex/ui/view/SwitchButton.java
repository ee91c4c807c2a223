/*
 * A toggle drawn by hand instead of from drawables. It measures to 50 by 28 dp where the parent
 * allows and paints a pill-shaped track and a white knob according to isChecked. It redraws
 * whenever the checked state is set, which CompoundButton's click handling does on each tap.
 */
package com.Garvimex.garvimex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换选中状态，选中时轨道为绿色、圆钮在右边
 */
public class SwitchButton extends CompoundButton {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Clickable is needed for CompoundButton's click to toggle the state; drawables and text
        // are removed so only the shapes from onDraw show.
        setClickable(true);
        setBackgroundDrawable(null);
        setButtonDrawable(null);
        setText(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (50 * density);
        int height = (int) (28 * density);
        // resolveSize keeps the 50 by 28 dp size unless the parent's spec demands a smaller or
        // exact size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height makes both ends of the track semicircles.
        float radius = h / 2;
        mRect.set(0, 0, w, h);
        mPaint.setColor(isChecked() ? 0xFF4CAF50 : 0xFFBDBDBD);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The knob shrinks by 10% of the height; at 28 px high its radius is 14 - 2.8 = 11.2 px.
        float inset = h * 0.1f;
        // The knob's centre sits one radius from the right edge when checked and from the left
        // edge otherwise.
        float cx = isChecked() ? w - radius : radius;
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, radius, radius - inset, mPaint);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }
}

/*
 * Draws a column of index labels down the view's height and reports which label a finger is over.
 * onDraw and onTouchEvent use the same equal-height slot layout. mChoose is set by touches and
 * cleared on release, and it picks the highlighted label.
 */
package com.Garvimex.garvimex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的字母索引条，触摸到的字母通过OnTouchingLetterChangedListener回调
 */
public class ListSideBar extends View {

    /** 索引字母，第一个"#"代表热门城市 */
    public static String[] b = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener mListener;
    /**
     * Index of the highlighted label, or -1 when no finger is down.
     */
    private int mChoose = -1;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ListSideBar(Context context) {
        super(context);
    }

    public ListSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (height <= 0) {
            return;
        }
        // Each label gets an equal slot; for a 540 px tall view, 540 / 27 gives 20 px per slot.
        float singleHeight = (float) height / b.length;
        // Text is 70% of a slot but capped at 14dp, so tall views do not get oversized letters.
        mPaint.setTextSize(Math.min(singleHeight * 0.7f, 14 * getResources().getDisplayMetrics().density));
        for (int i = 0; i < b.length; i++) {
            mPaint.setColor(i == mChoose ? 0xFFFF6600 : Color.DKGRAY);
            float x = width / 2f - mPaint.measureText(b[i]) / 2;
            // The baseline sits at 80% of the slot, which keeps the glyph roughly inside its own
            // slot.
            float y = singleHeight * i + singleHeight * 0.8f;
            canvas.drawText(b[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps the finger's Y to a slot; at y = 100 in a 540 px view, 100 / 540 * 27 = 5, which is
        // "E".
        int index = (int) (event.getY() / getHeight() * b.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                mChoose = -1;
                invalidate();
                break;
            default:
                setBackgroundColor(0x22000000);
                // Fires only when the slot changes and lies in range, so dragging within one
                // letter or past the bottom edge sends no repeat callbacks.
                if (index != mChoose && index >= 0 && index < b.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(b[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the whole gesture, including later moves and the release,
        // coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}

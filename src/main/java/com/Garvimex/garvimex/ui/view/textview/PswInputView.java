/*
 * An EditText that draws its own six-cell box instead of text. Input is limited to six digits, and
 * each change triggers a redraw that paints one dot per entered character. The callback fires when
 * the text reaches six characters, and onMeasure makes the cells square unless the height is
 * fixed.
 */
package com.Garvimex.garvimex.ui.view.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位支付密码输入框：显示6个格子，每输入一位画一个圆点，输满6位回调InputCallBack.onInputFinish
 */
public class PswInputView extends EditText {

    private static final int PSW_LENGTH = 6;

    private Paint mBorderPaint;
    private Paint mDotPaint;
    private RectF mRect = new RectF();
    private InputCallBack mInputCallBack;

    public PswInputView(Context context) {
        super(context);
        init();
    }

    public PswInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PswInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The border stroke is 1dp wide.
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.GRAY);
        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setColor(Color.BLACK);
        // Numeric password input, so the keyboard shows digits.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps the text at six characters, so further typing is dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PSW_LENGTH)});
        // Cursor and background are hidden; onDraw does not call the superclass, so the typed text
        // itself is never painted.
        setCursorVisible(false);
        setBackgroundDrawable(null);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Redraws on every change so the dot count follows the text length.
                invalidate();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time an edit leaves exactly six characters; with no callback set,
                // nothing happens.
                if (s.length() == PSW_LENGTH && mInputCallBack != null) {
                    mInputCallBack.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.mInputCallBack = inputCallBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度取一个格子的宽度
        int width = getMeasuredWidth();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && width > 0) {
            // Height becomes one cell's width, so a 600 px wide view is 100 px tall.
            setMeasuredDimension(width, width / PSW_LENGTH);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float cell = width / PSW_LENGTH;
        // Inset by half the stroke so the outer border is drawn fully inside the view.
        float half = mBorderPaint.getStrokeWidth() / 2;
        mRect.set(half, half, width - half, height - half);
        canvas.drawRect(mRect, mBorderPaint);
        // Five inner dividers split the width into six cells.
        for (int i = 1; i < PSW_LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, mBorderPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        // The dot radius is a sixth of the cell's smaller side; 100 px square cells give about
        // 16.7 px, with dots centred at 50, 150, 250 px and so on.
        float radius = Math.min(cell, height) / 6;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(cell * i + cell / 2, height / 2, radius, mDotPaint);
        }
    }

    public interface InputCallBack {
        void onInputFinish(String result);
    }
}

/*
 * Draws an ImageView's content through an alpha mask that a subclass supplies. onDraw fetches the
 * mask lazily and caches it, and onSizeChanged drops the cache so the next draw asks for a mask of
 * the new size. Drawing goes into an offscreen layer: the image first, then the mask with DST_IN,
 * which keeps image pixels only where the mask is opaque.
 */
package com.Garvimex.garvimex.views.circleimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按遮罩裁剪的ImageView：子类由getBitmap给出与控件同大小的遮罩，遮罩不透明处显示图片；返回null时按普通ImageView绘制
 */
public abstract class BaseImageView extends ImageView {

    private Paint mMaskPaint;
    private Bitmap mMaskBitmap;

    public BaseImageView(Context context) {
        super(context);
        init();
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // DST_IN scales what is already drawn by the mask's alpha, so fully transparent mask
        // pixels erase the image and opaque ones keep it.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /** 与控件同大小的遮罩 */
    public abstract Bitmap getBitmap();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The next onDraw then calls getBitmap again, so the mask matches the new width and
        // height.
        mMaskBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable or a zero size there is nothing to mask, and the view draws like a
        // plain ImageView.
        if (getDrawable() == null || getWidth() <= 0 || getHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        // A recycled mask counts as missing and is fetched again.
        if (mMaskBitmap == null || mMaskBitmap.isRecycled()) {
            mMaskBitmap = getBitmap();
        }
        if (mMaskBitmap == null) {
            super.onDraw(canvas);
            return;
        }
        // The offscreen layer limits DST_IN to this view's own pixels; without it, the mask would
        // also cut away whatever was already on the canvas beneath the view. restoreToCount
        // composites the result back.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawBitmap(mMaskBitmap, 0, 0, mMaskPaint);
        canvas.restoreToCount(saveCount);
    }
}

/*
 * An ImageView that renders through a matrix built from two parts: mBaseMatrix fits the drawable
 * centred in the padded area, and mSuppMatrix holds the user's zoom and pan on top. The scale,
 * drag and double-tap handlers change mSuppMatrix and then call applyMatrix. applyMatrix corrects
 * the user transform so the image stays in bounds and pushes the combined matrix to the view. A
 * new drawable or a change of frame size rebuilds the base fit and clears the user transform.
 */
package com.Garvimex.garvimex.ui.view.scaleimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、双击放大/还原的ImageView。图片先按控件大小居中完整显示，缩放范围1到4倍。
 */
public class PinchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * Fit-to-view transform; it stays identity when no drawable or view size is known.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User transform applied after the base; only uniform scaling and translation are posted to
     * it.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * The combined base-then-user matrix passed to setImageMatrix.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused buffer for reading matrix values.
     */
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PinchImageView(Context context) {
        super(context);
        init(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The MATRIX scale type makes ImageView draw with the matrix given to setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                float factor = detector.getScaleFactor();
                // Clamps the resulting zoom to the range 1 to 4 and turns it back into a factor.
                // At a zoom of 3.5 with a gesture factor of 1.5, the target is 4, so the factor
                // applied is 4 / 3.5 ≈ 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is handled only when zoomed; at 1x the drag is left unconsumed.
                if (getCurrentScale() > 1f) {
                    // Distances are previous minus current position, so they are negated to move
                    // the image with the finger.
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between the fitted view and 2x zoom centred on the tapped point.
                if (getCurrentScale() > 1f) {
                    mSuppMatrix.reset();
                } else {
                    mSuppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时也会调用，此时成员还没有初始化
        if (mSuppMatrix != null) {
            // A new image starts fitted, with no user zoom.
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // The base fit depends on the view size, so it is recomputed whenever the frame changes.
        if (changed && mSuppMatrix != null) {
            resetMatrix();
        }
        return changed;
    }

    private void resetMatrix() {
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly so the whole image fits, then centres it. With no drawable,
            // a zero view size or an unknown intrinsic size, the base stays identity.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getCurrentScale() {
        mSuppMatrix.getValues(mValues);
        // Because only uniform scales are posted, the X scale is the zoom relative to the fitted
        // size, with 1 meaning unzoomed.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * 放大后图片不能拖出边界；比控件小的一边居中
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // Gives the image's bounds under the current transform.
            mDrawMatrix.mapRect(rect);
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float height = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            // A side no wider than the view is centred; a wider side is shifted only to close a
            // gap at its left or right edge. With a 1000 px view and an image spanning 100 to
            // 2100, dx is -100.
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            // The correction goes into the user matrix so later gestures build on the corrected
            // position; the combined matrix is then rebuilt.
            mSuppMatrix.postTranslate(dx, dy);
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
        } else {
            mDrawMatrix.reset();
        }
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors get every event so pinches, drags and taps are all tracked; returning
        // true keeps the gesture coming to this view.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // 放大时不让外层ViewPager拦截拖动
            getParent().requestDisallowInterceptTouchEvent(getCurrentScale() > 1f);
        }
        return true;
    }
}

/*
 * Shows an AnimatedGifDrawable inline in text. It animates it with a Handler loop that advances a
 * frame, then reposts itself after that frame's delay. getSize and draw both work from the current
 * frame's bounds, so the line is sized and drawn around it. The drawable passed in must be an
 * AnimatedGifDrawable, or the casts throw ClassCastException.
 */
package com.Garvimex.garvimex.gif;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class AnimatedImageSpan extends DynamicDrawableSpan {

    private Drawable mDrawable;
    
    public AnimatedImageSpan(Drawable d) {
        mDrawable = d;
        // A no-argument Handler binds to the calling thread's Looper. The span must be built on a
        // thread that has one, and frame steps run on that thread.
        final Handler mHandler = new Handler();
        // The weak reference lets the span be collected even while a Runnable is still queued.
        startAnimation(mHandler, new WeakReference<AnimatedImageSpan>(this));
    }

    private static void startAnimation(final Handler mHandler,
            final WeakReference<AnimatedImageSpan> spanRef) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {  
                AnimatedImageSpan span = spanRef.get();
                // A collected span ends the loop here, because nothing is reposted.
                if (span == null) {
                    return;
                }
                ((AnimatedGifDrawable) span.mDrawable).nextFrame();
                // Advances first, then waits the new frame's own delay, so each frame stays up for
                // its own duration. The loop reposts itself while the span is still referenced.
                mHandler.postDelayed(this, 
                        ((AnimatedGifDrawable) span.mDrawable).getFrameDuration());
            }
        });
    }

    @Override
    public Drawable getDrawable() {
        return ((AnimatedGifDrawable) mDrawable).getDrawable();
    }
    
    @Override
    public int getSize(Paint paint, CharSequence text, 
            int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            // The image sits wholly above the baseline; for a 40px-tall frame, ascent and top
            // become -40.
            fm.ascent = -rect.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        // Width is rect.right, which equals the frame width because frame bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
            int start, int end, float x, 
            int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // Puts the image's bottom on the line bottom; for bottom 100 and a 40px frame, transY is
        // 60. With baseline alignment it moves up by the font descent.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}

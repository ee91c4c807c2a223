/*
 * Decodes a GIF from a stream into an AnimationDrawable, adding each frame with its own delay and
 * sizing the drawable to the first frame. The constructor reads all frames at once. Its own index,
 * not AnimationDrawable's start/stop, picks the frame returned by getDrawable. An outside caller
 * steps frames with nextFrame, which advances the index and calls the listener. getFrameDuration
 * then gives how long the current frame should show.
 */
package com.Garvimex.garvimex.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class AnimatedGifDrawable extends AnimationDrawable {

    public interface UpdateListener {
        public void update();
    }
    
    /**
     * Index of the frame getDrawable returns; it starts at the first frame and moves only through
     * nextFrame.
     */
    private int mCurrentIndex = 0;
    private UpdateListener mListener;
    
    public AnimatedGifDrawable(InputStream is, UpdateListener listener) {
        mListener = listener;
        GifDecoder decoder = new GifDecoder();
        decoder.read(is);
        int n = decoder.getFrameCount();
        for (int i = 0; i < n; i++) {
            Bitmap bitmap = decoder.getFrame(i);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            int duration = decoder.getDelay(i);
            addFrame(drawable, duration);
            // The whole drawable takes the first frame's size. Later frames keep their own bounds.
            if (i == 0) setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }
    
    public void nextFrame() {
        // Wraps to the first frame, e.g. with 3 frames index 2 becomes 0. With no frames there is
        // nothing to step, so the call does nothing.
        if (getNumberOfFrames() == 0) return;
        mCurrentIndex = ++mCurrentIndex % getNumberOfFrames();
        if (mListener != null) mListener.update();
    }
    
    public int getFrameDuration() {
        // Returns the delay stored for the current frame by addFrame in the constructor.
        return getDuration(mCurrentIndex);
    }
    
    public Drawable getDrawable() {
        return getFrame(mCurrentIndex);
    }
}

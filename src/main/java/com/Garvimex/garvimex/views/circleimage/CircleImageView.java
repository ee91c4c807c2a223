/*
 * Renders an image view whose drawing bitmap is an opaque black oval that fills the view, chosen
 * by a shape code. The shape defaults to circle and can come from layout attributes or from the
 * four-argument constructor. getBitmap() yields the oval only while the shape is circle, and null
 * otherwise.
 */
package com.Garvimex.garvimex.views.circleimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.Garvimex.garvimex.R;

public class CircleImageView extends BaseImageView{
    /**
     * Integer shape codes stored in mShape; only CIRCLE produces a bitmap here.
     */
    public static class Shape{
        public static final int CIRCLE = 1;
        public static final int RECTANGLE = 2;
        public static final int SVG = 3;
    }
    private int mShape = Shape.CIRCLE;
    public CircleImageView(Context context){
        super(context);
    }
    public CircleImageView(Context context, AttributeSet attr){
        super(context, attr);
        sharedConstructor(context, attr);
    }
    public CircleImageView(Context context, AttributeSet attr, int defStyle){
        super(context, attr, defStyle);
        sharedConstructor(context, attr);
    }
    public CircleImageView( Context context, int id, int shape, int maskid )
    {
        this( context );
        setImageResource(id);
        mShape=shape;
    }
    /**
     * Reads the first attribute of the array as an integer shape code, falling back to CIRCLE when
     * the layout leaves it unset, and recycles the TypedArray right after.
     */
    private void sharedConstructor(Context context, AttributeSet attr)
    {
        int[] attrsArray = new int[] { R.attr.subtitleTextStyle, R.attr.icon};
        TypedArray ta = context.obtainStyledAttributes(attr, attrsArray);
        mShape= ta.getInt(0,Shape.CIRCLE);
        ta.recycle();
    }
    public Bitmap getBitmap(int w,int h)
    {
        // ARGB_8888 keeps an alpha channel, so the area outside the oval stays transparent; with w
        // equal to h, say 100 by 100, the oval is a circle of radius 50.
        Bitmap canvasBitmap = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(canvasBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF000000);
        RectF oval = new RectF(0, 0, w, h);// 设置个新的长方形
        canvas.drawOval(oval, paint);// 画圆
        return canvasBitmap;
    }

    /**
     * 返回渲染用的Bitmap，可根据不同的Shape而返回不同的Bitmap
     * @return 相应的Shape的Bitmap
     */
    @Override
    public Bitmap getBitmap()
    {
        if(mShape != Shape.CIRCLE)
            return null;
        return getBitmap(getWidth(),getHeight());
    }
}

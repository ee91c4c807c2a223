/*
 * Binds remote images to views. Every load method except the Handler variant first writes the URL
 * into a view tag. Each then asks AsyncImageLoader for a bitmap through a soft-reference map that
 * all of them share. A bitmap returned at once is shown immediately; otherwise a placeholder is
 * shown, and the later callback result is applied only if the view's tag still holds that URL. An
 * optional OnLoadListener hears of success or failure. The variants differ in target (image or
 * background), placeholder (resource or Bitmap) and an optional BitmapFilter, and destory hands
 * the shared map back to the async loader.
 */
package com.Garvimex.garvimex.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.Garvimex.garvimex.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageLoader {

    /**
     * Shared by every instance and written only by the callback of loadImage(String, ImageView,
     * int, boolean): the width divided by the height of the latest bitmap it delivered, e.g.
     * 400x300 gives about 1.33. It stays 1 until such a callback runs.
     */
    public static float scale = 1;
    /**
     * Set by the same callback: false when the bitmap is wider than tall, true otherwise, so a
     * square 300x300 image counts as true.
     */
    public static boolean scaleHeight = true;

    private OnLoadListener mOnLoadListener;
    private AsyncImageLoader asyncImageLoader;

    /**
     * Keyed by image URL, this map is passed to every AsyncImageLoader call and to recycleBitmap,
     * so all loads from one instance share it.
     */
    private HashMap<String, SoftReference<Bitmap>> imageSoftMap;
    /**
     * Placeholder used by the two-argument loadImage, and also the tag key used by loadImage with
     * a default Bitmap.
     */
    private int loadingImageId;

    /**
     * Uses bg_img_goods_list as both the placeholder and the tag key.
     */
    public ImageLoader(Context context) {
        this(context, R.drawable.bg_img_goods_list);
    }

    public ImageLoader(Context context, int loadingImageId) {
        imageSoftMap = new HashMap<String, SoftReference<Bitmap>>();
        asyncImageLoader = new AsyncImageLoader(context);
        this.loadingImageId = loadingImageId;
    }

    public void setOnLoadListener(OnLoadListener l) {
        this.mOnLoadListener = l;
    }

    public void setBitmapCompressFormat(Bitmap.CompressFormat compressFormat) {
        asyncImageLoader.setBitmapCompressFormat(compressFormat);
    }

    public void setBitmapCacheType(AsyncImageLoader.CacheType cacheType) {
        asyncImageLoader.setBitmapCacheType(cacheType);
    }

    /**
     * Delegates with the instance placeholder and isLoadByNet set to true.
     */
    public void loadImage(String imageUrl, final ImageView imageView) {
        this.loadImage(imageUrl, imageView, loadingImageId, true);
    }


    /**
     * Returns the bitmap available at once, or null when it must arrive later through the
     * callback, or when the view is null or the URL empty. isLoadByNet is passed unchanged to
     * loadDrawableCache.
     */
    public Bitmap loadImage(final String imageUrl, final ImageView imageView, final int loadingImageId, boolean isLoadByNet) {
        if (imageView == null || TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        // Written before the request so the callback can compare. A non-zero id is both the tag key
        // and the placeholder resource; for zero the default placeholder id serves as the tag key.
        final int tagKey = loadingImageId != 0 ? loadingImageId : R.drawable.bg_img_goods_list;
        imageView.setTag(tagKey, imageUrl);
        /**
         * 获取缓存
          */
        Bitmap bitmap = asyncImageLoader.loadDrawableCache(isLoadByNet, imageSoftMap, imageUrl, new ImageLoadCallBack() {
            @Override
            public void loaded(Bitmap bitmap, String url) {
                // The result is applied only if the tag still holds this URL or is missing. If a
                // recycled list row was meanwhile asked for another URL, its tag differs and this
                // stale result is dropped without notifying the listener.
                Object tag = imageView.getTag(tagKey);
                System.out.println("-----------imageUrl = " + imageUrl);
                if (tag != null && !tag.equals(imageUrl)) {
                    return;
                }
                if (bitmap != null) {

                    imageView.setImageBitmap(bitmap);
                    // Float values make the later division exact, so 300 by 400 gives 0.75 rather
                    // than integer 0.
                    float bitmapWidth = bitmap.getWidth();
                    float bitmapHeight = bitmap.getHeight();
                    if (bitmapWidth > bitmapHeight) {
                        scaleHeight = false;
                    } else {
                        scaleHeight = true;
                    }
                    scale = bitmapWidth / bitmapHeight;
                    Log.e("loadImage-----", Integer.toString(bitmap.getWidth()));
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onLoadSuccess(bitmap, imageView, imageUrl);
                    }

                } else if (mOnLoadListener != null) {
                    mOnLoadListener.onLoadFailure(imageView, imageUrl);
                }
            }
        });
        // A bitmap returned here is shown synchronously. Otherwise the placeholder appears only
        // for a positive id, so 0 leaves whatever the view already showed.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            Log.e("loadImage", Integer.toString(loadingImageId));
            if (loadingImageId > 0) {
                imageView.setImageResource(loadingImageId);
            }
        }
        return bitmap;
    }

    /**
     * Calls loadFullDrawableCache with the load flag fixed at true. loadingImageId is used
     * directly as the tag key, so it must be an application resource id, which View.setTag(int,
     * Object) requires.
     */
    public void loadFullImage(final String imageUrl, final ImageView imageView, final int loadingImageId) {
        if (imageView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        imageView.setTag(loadingImageId, imageUrl);

        Bitmap bitmap = asyncImageLoader.loadFullDrawableCache(true, imageSoftMap, imageUrl, new ImageLoadCallBack() {
            @Override
            public void loaded(Bitmap bitmap, String url) {
                Object tag = imageView.getTag(loadingImageId);
                if (tag != null && !tag.equals(imageUrl)) {
                    return;
                }
                if (bitmap != null) {
                    Log.i("loaded", "setImageBitmap");
                    imageView.setImageBitmap(bitmap);
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onLoadSuccess(bitmap, imageView, imageUrl);
                    }
                } else if (mOnLoadListener != null) {
                    mOnLoadListener.onLoadFailure(imageView, imageUrl);
                }
            }
        });
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (loadingImageId > 0) {
            imageView.setImageResource(loadingImageId);
        }

    }

    /**
     * The filter is applied on both paths: on the calling thread to a bitmap returned at once, and
     * inside the callback before the tag check.
     */
    public void loadImage(final String imageUrl, final ImageView imageView, final int loadingImageId, final BitmapFilter filter) {
        if (imageView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        imageView.setTag(loadingImageId, imageUrl);
        Bitmap bitmap = asyncImageLoader.loadDrawableCache(true, imageSoftMap, imageUrl, new ImageLoadCallBack() {
            @Override
            public void loaded(Bitmap bitmap, String url) {
                if (filter != null && bitmap != null) {
                    bitmap = filter.filter(bitmap);
                }
                Object tag = imageView.getTag(loadingImageId);
                if (tag != null && !tag.equals(imageUrl)) {
                    return;
                }
                if (bitmap != null) {

                    imageView.setImageBitmap(bitmap);
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onLoadSuccess(bitmap, imageView, imageUrl);
                    }

                } else if (mOnLoadListener != null) {
                    mOnLoadListener.onLoadFailure(imageView, imageUrl);
                }
            }
        });
        if (bitmap != null) {
            imageView.setImageBitmap(filter != null ? filter.filter(bitmap) : bitmap);
        } else if (loadingImageId > 0) {
            imageView.setImageResource(loadingImageId);
        }

    }

    /**
     * No tag is written, so every callback result is shown however late it arrives, and neither
     * listener method is called. The handler must be non-null because results are posted through
     * it: the filter runs on a new thread while setImageBitmap runs on the handler's thread.
     */
    public void loadImage(final String imageUrl, final ImageView imageView, final int loadingImageId, final BitmapFilter filter, final Handler handler) {
        if (imageView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Bitmap bitmap = asyncImageLoader.loadDrawableCache(true, imageSoftMap, imageUrl, new ImageLoadCallBack() {

            @Override
            public void loaded(final Bitmap bitmap, String imageUrl) {
                // A new thread is started for each delivered bitmap, so filtering does not run on
                // the callback's thread.
                final Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap filtered = bitmap;
                        if (filter != null && bitmap != null) {
                            filtered = filter.filter(bitmap);
                        }
                        // A null bitmap, or a filter that returns null, leaves the view unchanged.
                        if (filtered != null) {
                            final Bitmap finalBitmap = filtered;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(finalBitmap);
                                }
                            });
                        }
                    }
                });
                th.setPriority(Thread.NORM_PRIORITY);
                th.start();
            }
        });
        // Even a bitmap returned at once goes through a worker thread, so it appears only after
        // the handler runs the posted task.
        if (bitmap != null) {
            final Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap filtered = bitmap;
                    if (filter != null && bitmap != null) {
                        filtered = filter.filter(bitmap);
                    }

                    if (filtered != null) {
                        final Bitmap finalBitmap = filtered;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(finalBitmap);
                            }
                        });

                    }
                }
            });
            th.setPriority(Thread.NORM_PRIORITY);
            th.start();



        } else if (loadingImageId > 0) {
            imageView.setImageResource(loadingImageId);
        }

    }

    /**
     * Uses the instance loadingImageId as the tag key. When nothing is returned at once,
     * defaultBitmap is shown instead of a resource, and a null defaultBitmap leaves the view
     * unchanged.
     */
    public void loadImage(final String imageUrl, final ImageView imageView, Bitmap defaultBitmap) {
        if (imageView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        imageView.setTag(loadingImageId, imageUrl);

        Bitmap bitmap = asyncImageLoader.loadDrawableCache(true, imageSoftMap, imageUrl, new ImageLoadCallBack() {
            @Override
            public void loaded(Bitmap bitmap, String url) {
                Object tag = imageView.getTag(loadingImageId);
                if (tag != null && !tag.equals(imageUrl)) {
                    return;
                }
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onLoadSuccess(bitmap, imageView, imageUrl);
                    }

                } else if (mOnLoadListener != null) {
                    mOnLoadListener.onLoadFailure(imageView, imageUrl);
                }
            }
        });
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (defaultBitmap != null) {
            imageView.setImageBitmap(defaultBitmap);
        }
    }

    /**
     * Same tag-checked flow as loadImage, but the bitmap becomes the view's background through a
     * BitmapDrawable, so any View can be the target.
     */
    public void loadImageBackground(final String imageUrl, final View view, final int loadingImageId) {
        if (view == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        view.setTag(loadingImageId, imageUrl);
        Bitmap bitmap = asyncImageLoader.loadDrawableCache(true, imageSoftMap, imageUrl, new ImageLoadCallBack() {
            @Override
            public void loaded(Bitmap bitmap, String url) {
                Object tag = view.getTag(loadingImageId);
                if (tag != null && !tag.equals(imageUrl)) {
                    return;
                }
                if (bitmap != null) {
                    view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onLoadSuccess(bitmap, view, imageUrl);
                    }

                } else if (mOnLoadListener != null) {
                    mOnLoadListener.onLoadFailure(view, imageUrl);
                }
            }
        });
        if (bitmap != null) {
            view.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else if (loadingImageId > 0) {
            view.setBackgroundResource(loadingImageId);
        }
    }

    /**
     * Passes the shared map to AsyncImageLoader.recycleBitmap; call it once this instance's images
     * are no longer needed.
     */
    public void destory() {
        asyncImageLoader.recycleBitmap(imageSoftMap);
    }


    /**
     * Called only from the tag-checked load methods after their tag check passes; the Handler
     * variant calls neither method.
     */
    public interface OnLoadListener {

        void onLoadSuccess(Bitmap bitmap, View view, String imageUrl);

        void onLoadFailure(View view, String imageUrl);
    }

    /**
     * Must return the bitmap to show; in the Handler variant a null return means nothing is set.
     */
    public interface BitmapFilter {
        public Bitmap filter(Bitmap bitmap);
    }
}

// Stand-in for afinal's FinalBitmap (net.tsz.afinal), written from the app's callers.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images into ImageViews: an http(s) address is fetched with HttpURLConnection, anything
 * else is read as a local file. Loading runs on background threads; the bitmap is set on the main
 * thread, only if the view still asks for the same address (views are recycled in lists).
 * Decoded bitmaps are kept in a small memory cache.
 */
public class FinalBitmap {
    private static final String TAG = "FinalBitmap";
    private static final int MAX_SIDE = 800;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> mRequests = new WeakHashMap<ImageView, String>();
    /**
     * Only a memory cache is kept here, unlike afinal's FinalBitmap, which also writes loaded
     * images to a disk cache. Every image is therefore fetched or decoded again once this process
     * ends, or once the LRU cache evicts it.
     */
    private final LruCache<String, Bitmap> mCache;
    private final ExecutorService mExecutor;
    private int mLoadingImage;

    private FinalBitmap(Context context) {
        int cacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16 * 1024 * 1024);
        mCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, TAG);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    /**
     * The drawable shown while an image loads (and kept if it fails).
     */
    public FinalBitmap configLoadingImage(int resId) {
        mLoadingImage = resId;
        return this;
    }

    public void display(final ImageView imageView, final String uri) {
        if (imageView == null) {
            return;
        }
        synchronized (mRequests) {
            mRequests.put(imageView, uri);
        }
        Bitmap cached = uri == null ? null : mCache.get(uri);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (mLoadingImage != 0) {
            imageView.setImageResource(mLoadingImage);
        }
        if (uri == null || uri.length() == 0) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap == null) {
                    return;
                }
                mCache.put(uri, bitmap);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String wanted;
                        synchronized (mRequests) {
                            wanted = mRequests.get(imageView);
                        }
                        if (uri.equals(wanted)) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String uri) {
        try {
            byte[] data;
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Log.w(TAG, "HTTP " + connection.getResponseCode() + " for " + uri);
                        return null;
                    }
                    data = readAll(connection.getInputStream());
                } finally {
                    connection.disconnect();
                }
            } else {
                return decodeFile(uri);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = sampleSize(options);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            Log.w(TAG, "cannot load " + uri, e);
            return null;
        }
    }

    private Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(BitmapFactory.Options options) {
        int sample = 1;
        while (options.outWidth / (sample * 2) >= MAX_SIDE || options.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

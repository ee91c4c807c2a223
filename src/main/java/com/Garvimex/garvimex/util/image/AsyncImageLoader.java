/*
 * Loads bitmaps for image URLs. It answers from a caller-owned memory cache when it can; otherwise
 * it queues work on an executor that reads a disk copy or fetches from the network. The worker
 * stores the result back in that cache and posts it to a Handler made on the calling thread, which
 * passes it to ImageLoadCallBack. The loader itself keeps only the executor and the format,
 * cache-type and fetch settings. getImageName gives the disk file name used by each variant.
 */
package com.Garvimex.garvimex.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.util.FileUtils;
import com.Garvimex.garvimex.util.FunctionUtil;
import com.Garvimex.garvimex.util.XappUtils;
import com.lanlera.xbox.component.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
    /**
     * Passed unchanged as the second argument of every XappUtils.returnBitmap call; set through
     * setOption.
     */
    private boolean isUserOption = false;
    /**
     * Runs the background loads; once recycleBitmap shuts it down, the asynchronous load methods
     * return null on a miss and no callback follows.
     */
    ExecutorService executorService;
    /**
     * Format handed to saveMyBitmap and saveFullBitmap when a downloaded image is written to disk.
     */
    private Bitmap.CompressFormat mBitmapType = Bitmap.CompressFormat.JPEG;
    public enum CacheType{
        /**
         * 只缓存在内存中
         */
        ONLY_MEMORY,
        /**
         * 缓存在内存和SD卡中
         */
        MEMORY_SDCARD;
    }
    /**
     * Read only by the two HashMap-cache load methods: with ONLY_MEMORY they skip an existing disk
     * file and fetch from the network, whose branch still writes the file.
     */
    private CacheType mCacheType = CacheType.MEMORY_SDCARD;

	public AsyncImageLoader(Context context){
		// Delegates to a pool of five threads; the context is not kept.
		this(context,5);
	}

    public AsyncImageLoader(){
        executorService = Executors.newFixedThreadPool(5);
    }

    public AsyncImageLoader(ExecutorService executorService){
        this.executorService = executorService;
    }

	public AsyncImageLoader(Context context,int poolSize){
        executorService = Executors.newFixedThreadPool(poolSize);
    }

    public void setBitmapCompressFormat(Bitmap.CompressFormat bitmapFormat){
        this.mBitmapType = bitmapFormat;
    }

    public void setBitmapCacheType(CacheType cacheType){
        this.mCacheType = cacheType;
    }

	/**
     * 先根据 imageUrl 查询本地多级缓存，缓存中不存在则远程网络加载
	 * @param isNoCompression	为true时从SD卡读取图片不做压缩
	 * @param imageUrl			图像URL地址
	 * @param imageloadCallBack	回调接口
	 * @return Bitmap			缓存中有就直接返回图片，没有就返回null并启动线程异步加载，结果通过回调返回
	 * */
	public synchronized Bitmap loadDrawableCache(final boolean isNoCompression, 
			final HashMap<String, SoftReference<Bitmap>> imageCache, final String imageUrl, 
			final ImageLoadCallBack imageloadCallBack){
		// A null or empty URL returns null at once, with no callback.
		if (("").equals(imageUrl) || imageUrl == null) {
			return null;
		}
		
		// The class-wide lock, also taken by the worker's put, guards the caller's map across all
		// loader instances. A hit needs the soft reference to still hold a bitmap that has not
		// been recycled.
		synchronized (AsyncImageLoader.class) {
			//检测内存资源
			if (imageCache != null && imageCache.size() > 0) {
				SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
				if (softReference != null && softReference.get() != null) {
					Bitmap bitmap = softReference.get();
					if (!bitmap.isRecycled()) {
						return bitmap;
					}
				}
			}
		}
		// new Handler() binds to the calling thread's Looper, so callers need a thread with a
		// Looper, and the callback runs on that thread. A what of 0 delivers msg.obj, which may be
		// null; any other value delivers null.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					imageloadCallBack.loaded((Bitmap)msg.obj, imageUrl);
				}else {
					Log.i("AsynImageLoader", "download image error");
					imageloadCallBack.loaded(null, imageUrl);
				}
			}
		};
		//判断线程池是否被关闭了
		if (!executorService.isShutdown()) {
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
					Bitmap bitmap = null;
					try {
						String imgName = AsyncImageLoader.getImageName(imageUrl);
						String imgPath = FileUtils.CACHE_IMAGE_DIR + File.separator + imgName;
						// A disk hit needs both an existing file and MEMORY_SDCARD;
						// isNoCompression then picks the XappUtils reader over the FunctionUtil
						// one.
						if(XappUtils.isExists(imgPath) && mCacheType==CacheType.MEMORY_SDCARD){
							if (isNoCompression) {
								bitmap = XappUtils.getBitmapFromSd(imgPath);
							}else {
								bitmap = FunctionUtil.getBitmapFromSd(imgPath);
							}
						}else{
							// The fetched bitmap is saved before it is cached. If the save throws,
							// the catch sends what 1, and the bitmap is neither cached nor
							// delivered.
							bitmap = XappUtils.returnBitmap(imageUrl, isUserOption);
							XappUtils.saveMyBitmap(imgPath, bitmap, true, mBitmapType);
                        }
						if (bitmap != null && null != imageCache) {
							//key-value
							synchronized (AsyncImageLoader.class) {
								imageCache.put(imageUrl,new SoftReference<Bitmap>(bitmap));
							}
						}
						Message msg = handler.obtainMessage();
						msg.what = 0;
						msg.obj = bitmap;
						// Success is posted after a 100 ms delay; a null bitmap from either branch
						// still counts as what 0 and reaches the callback as null.
						handler.sendMessageDelayed(msg, 100);
					} catch (Exception e) {
						Message msg = handler.obtainMessage();
						msg.what = 1;
						handler.sendMessageDelayed(msg, 100);
						Logger.e(Exception.class.getSimpleName(), e.getMessage(), e);
					}
				}
			});
		}
		// A miss always returns null here, including when the executor is shut down, in which case
		// no callback ever follows.
		return null;
	}

    /**
     * 先根据 imageUrl 查询本地多级缓存，缓存中不存在则远程网络加载
     * 使用完整的长宽保存图片
     * @param isNoCompression	为true时从SD卡读取图片不做压缩
     * @param imageUrl			图像URL地址
     * @param imageloadCallBack	回调接口
     * @return Bitmap			缓存中有就直接返回图片，没有就返回null并启动线程异步加载，结果通过回调返回
     * */
    public synchronized Bitmap loadFullDrawableCache(final boolean isNoCompression,
                            final HashMap<String, SoftReference<Bitmap>> imageCache,
                            final String imageUrl,
                            final ImageLoadCallBack imageloadCallBack){
        if (("").equals(imageUrl) || imageUrl == null) {
            return null;
        }
        synchronized (AsyncImageLoader.class) {
            //检测内存资源
            Log.i("sync AsyncImageLoader","size = " + (imageCache != null ? imageCache.size() : 0));
            if (imageCache != null && imageCache.size() > 0) {
                SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
                if (softReference != null && softReference.get() != null) {
                    Bitmap bitmap = softReference.get();
                    if (!bitmap.isRecycled()) {
                        return bitmap;
                    }
                }
            }
        }
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    Log.i("AsynImageLoader", "download image success");
                    imageloadCallBack.loaded((Bitmap)msg.obj, imageUrl);
                }else {
                    Log.i("AsynImageLoader", "download image error");
                    imageloadCallBack.loaded(null, imageUrl);
                }
            }
        };
        //判断线程池是否被关闭了
        if (!executorService.isShutdown()) {
            Log.i("AsynImageLoader","isShutdown() ------");
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    System.out.println("executorService is run");
                    Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
                    Bitmap bitmap = null;
                    try {
                        String imgName = AsyncImageLoader.getImageName(imageUrl);
                        String imgPath = FileUtils.CACHE_IMAGE_DIR + File.separator + imgName;
                        if(XappUtils.isExists(imgPath) && mCacheType==CacheType.MEMORY_SDCARD){
                            if (isNoCompression) {
                                bitmap = XappUtils.getBitmapFromSd(imgPath);
                            }else {
                                bitmap = FunctionUtil.getBitmapFromSd(imgPath);
                            }
                        }else{
                            bitmap = XappUtils.returnBitmap(imageUrl, isUserOption);
                            // Same flow as loadDrawableCache except that the download is saved
                            // with saveFullBitmap and the results are sent without the 100 ms
                            // delay.
                            XappUtils.saveFullBitmap(imgPath, bitmap, true, mBitmapType);
                        }
                        if (bitmap != null && null != imageCache) {
                            //key-value
                            synchronized (AsyncImageLoader.class) {
                                imageCache.put(imageUrl,new SoftReference<Bitmap>(bitmap));
                            }
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.obj = bitmap;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        Logger.e(Exception.class.getSimpleName(), e.getMessage(), e);
                    }
                }
            });
        }
        return null;
    }

    /**
     * 使用LruCache缓存加载图片，缓存中不存在则先查SD卡再远程网络加载
     * @param isNoCompression
     * @param cache
     * @param imageUrl
     * @param imageloadCallBack
     * @return
     */
    public synchronized Bitmap loadLruDrawableCache(final boolean isNoCompression,
                                                    final LruCache cache,
                                                    final String imageUrl,
                                                    final ImageLoadCallBack imageloadCallBack){
        if (("").equals(imageUrl) || imageUrl == null) {
            return null;
        }
        synchronized (AsyncImageLoader.class) {
            //检测内存资源
            if (null != cache) {
                // The raw LruCache returns Object, so the cast below expects only Bitmaps stored
                // under image URLs; another value type throws ClassCastException.
                Object object = cache.get(imageUrl);
                if (object!=null) {

                    Bitmap bitmap = (Bitmap)object;
                    if (bitmap != null && !bitmap.isRecycled()) {
                        return bitmap;
                    }
                }
            }
        }
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Unlike the HashMap variants, a failure is only logged: the callback is not
                // called.
                if (msg.what == 0) {
                    imageloadCallBack.loaded((Bitmap)msg.obj, imageUrl);
                }else {
                    Log.i("AsynImageLoader", "download image error");
                }
            }
        };
        //判断线程池是否被关闭了
        if (!executorService.isShutdown()) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        bitmap = null;
                        String imgName = AsyncImageLoader.getImageName(imageUrl);
                        String imgPath = FileUtils.CACHE_IMAGE_DIR + File.separator + imgName;
                        // mCacheType is not consulted here; an existing disk file is always read.
                        if(XappUtils.isExists(imgPath)){
                            if (isNoCompression) {
                                bitmap = XappUtils.getBitmapFromSd(imgPath);
                            }else {
                                bitmap = FunctionUtil.getBitmapFromSd(imgPath);
                            }
                        }else{
                            bitmap = XappUtils.returnBitmap(imageUrl, isUserOption);
                            XappUtils.saveMyBitmap(imgPath, bitmap, true, mBitmapType);
                        }
                        // The store into LruCache takes no class lock, since LruCache synchronizes
                        // its own get and put.
                        if (bitmap != null && null != cache) {
                            //key-value
                            cache.put(imageUrl,bitmap);
                        }

                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.obj = bitmap;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        Logger.e(Exception.class.getSimpleName(), e.getMessage(), e);
                    }
                }
            });
        }
        return null;
    }
    /**
     * 使用LruCache缓存，缓存中不存在则直接从网络加载图片
     */
    @Deprecated
    public synchronized Bitmap loadDrawableCache(final boolean isNoCompression, 
			final LruCache imageCache, final String imageUrl,
			final ImageLoadCallBack imageloadCallBack){
		if (("").equals(imageUrl) || imageUrl == null) {
			return null;
		}
		
		synchronized (AsyncImageLoader.class) {
			if (null != imageCache) {
				Object object = imageCache.get(imageUrl);
				if (object!=null) {
					Bitmap bitmap = (Bitmap)object;
					if (bitmap != null && !bitmap.isRecycled()) {
						return bitmap;
					}
				}
			}
		}
		
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					imageloadCallBack.loaded((Bitmap)msg.obj, imageUrl);
				}else {
					Log.i("AsynImageLoader", "download image error");
				}
			}
		};
		//判断线程池是否被关闭了
		if (!executorService.isShutdown()) {
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = null;
					try {
						// A miss always goes to the network; no disk file is read or written, and
						// failures never reach the callback.
						bitmap = XappUtils.returnBitmap(imageUrl, isUserOption);
						if (bitmap != null && null != imageCache) {
							//key-value
							imageCache.put(imageUrl,bitmap);
						}
						Message msg = handler.obtainMessage();
						msg.what = 0;
						msg.obj = bitmap;
						handler.sendMessage(msg);
					} catch (Exception e) {
						Message msg = handler.obtainMessage();
						msg.what = 1;
						handler.sendMessage(msg);
						Logger.e(Exception.class.getSimpleName(), e.getMessage(), e);
					}
				}
			});
		}
		return null;
	}

    /**
     * 根据url加载网络图片并保存到本地缓存目录，先判断本地存不存在该图片
     * @param imgUrl
     * @param imageloadCallBack
     * @return
     */
    public synchronized Bitmap loadDrawableCacheSaveSdOrDate(final String imgUrl,
                                                             final ImageLoadCallBack imageloadCallBack){
        if (("").equals(imgUrl) || imgUrl == null) {
            return null;
        }

        // Runs entirely on the calling thread and blocks for disk or network I/O. Its files live
        // under getCacheDirectory, not FileUtils.CACHE_IMAGE_DIR, so they are separate from the
        // other loaders' files.
        String imgFileName = getImageName(imgUrl);
        String imgFilePath = getCacheDirectory(XApplication.getApp()) + File.separator + imgFileName;
        Bitmap bitmap = null;
        if(XappUtils.isExists(imgFilePath)){//如果存在本地图片缓存
            Logger.i("cache", "has cache bitmap......");
            bitmap = XappUtils.decodeBitmapFromSDCard(imgFilePath);
        }else{
            Logger.i("cache", " no cache bitmap......");
            // If saving fails, the error is logged and the fetched bitmap is still delivered.
            bitmap = XappUtils.returnBitmap(imgUrl, isUserOption);
            try {
                XappUtils.saveMyBitmap(imgFilePath,bitmap,false,mBitmapType);
            } catch (IOException e) {
               Logger.e("cache", e.getMessage(), e);
            }
        }
        //等bitmap加载完后在传回去
        imageloadCallBack.loaded(bitmap, imgUrl);
        // The bitmap was already passed to the callback above and is not kept in any memory cache;
        // the return value is always null.
        return null;
    }


    /**
	 * 设置从网络加载图片时传给XappUtils.returnBitmap的选项
	 * @param option
	 */
	public void setOption(boolean option){
		this.isUserOption = option;
	}


    /**
     * 获取缓存路径
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        // External storage is used only when it is mounted and its directory could be made;
        // otherwise the app's internal cache directory is returned.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }
    /**
     * 获取外部缓存路径
     */
    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(
                Environment.getExternalStorageDirectory(), "Android"), "data");
        // A fixed package-named directory under Android/data, not derived from the context.
        // Returns null if it cannot be created, which sends getCacheDirectory to internal storage.
        File appCacheDir = new File(new File(dataDir, "com.suning.mobile.ebuy"),
                "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
            try {
                // An empty .nomedia file tells the media scanner to skip these images; failure to
                // create it is only logged.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
               Logger.e("IOException", e.getMessage());
            }
        }
        return appCacheDir;
    }

    /**
     * 根据图像url生成缓存文件名：
     * 取url最后两段以"_"连接，转为小写，若含有"?"则把参数部分移到前面，最后去掉.jpg/.png及之后的内容
     * @param  path 图像url地址
     * @return 缓存文件名
     */
    public static String getImageName(String path){
        String[] str = path.trim().split("/");
        int strLen = str.length;
        if (strLen>3) {
            StringBuffer buffer = new StringBuffer(str[strLen-2])
                    .append("_").append(str[strLen-1]);
            path = buffer.toString();
        }else {//无效不合法路径
            Logger.e("AsyncImageLoader", "非法的url:"+path);
        }
        path = path.toLowerCase(Locale.ENGLISH);
        int dp = path.indexOf("?");
        String fileName = null;
        // dp > 0 leaves a string that begins with ? in its order.
        if (dp > 0) {
            fileName = path.substring(dp+1);
            String beforeQuery = path.substring(0, dp);
            fileName = new StringBuffer(fileName).
                    append("_").append(beforeQuery).toString();
        }else{
            fileName = path;
        }

        int dotIndex = -1;
        // .jpg is checked before .png, and everything from the first match on is dropped; a match
        // at index 0 keeps the name whole. URLs that share their last two segments and query map
        // to one file.
        if (fileName.contains(".jpg")) {
            dotIndex = fileName.indexOf(".jpg");
        } else if(fileName.contains(".png")){
            dotIndex = fileName.indexOf(".png");
        }else{
            Logger.e("AsyncImageLoader", "非法的文件名:"+fileName);
        }
        if (dotIndex>0) {
            return fileName.substring(0, dotIndex);
        }
        return fileName;
    }

    /**
     * 回收bitmap
     *
     */
    public synchronized void recycleBitmap(HashMap<String, SoftReference<Bitmap>> imageCache) {
        // Recycles each live bitmap and removes its entry; entries whose reference is already
        // cleared go with the clear below.
        if (imageCache != null && imageCache.size() > 0) {
            Set<Map.Entry<String, SoftReference<Bitmap>>> entrySet = imageCache.entrySet();
            Iterator<Map.Entry<String, SoftReference<Bitmap>>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SoftReference<Bitmap>> entry = iterator.next();
                SoftReference<Bitmap> value = entry.getValue();
                if (value != null && value.get() != null) {
                    Bitmap bitmap = value.get();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        Logger.i("cache", "recycleBitmap bitmap is recycled--------->");
                        bitmap.recycle();
                        iterator.remove();
                    }
                }
            }
        }
        if (imageCache!=null) {
            imageCache.clear();
        }

        // Ends this loader's asynchronous work for good: later asynchronous calls queue nothing.
        // Tasks already queued still run and may put bitmaps back into the cleared map.
        executorService.shutdown();
    }

}

/*
 * Callback through which the loaders hand back a bitmap, possibly null, with its URL.
 */
package com.Garvimex.garvimex.util.image;

import android.graphics.Bitmap;

/**
 * 异步加载图片的接口
 */
public interface ImageLoadCallBack {
	void loaded(Bitmap image, String url);
}

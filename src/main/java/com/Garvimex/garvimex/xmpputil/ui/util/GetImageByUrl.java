package com.Garvimex.garvimex.xmpputil.ui.util;

/**
 * ChatAdapter只创建它而不使用；图片实际由FinalBitmap和Glide按地址加载。
 */
public class GetImageByUrl {
}

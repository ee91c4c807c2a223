/*
 * Opens ShareSDK's one-key share panel with a title, optional image and link; the SDK is
 * initialised on each call before the panel is built.
 */
package com.Garvimex.garvimex.util;

import android.content.Context;

import com.Garvimex.garvimex.R;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 一键分享（ShareSDK）：图片+标题+链接
 */
public class ShareUtil {

    public static void shareDrawableAndText(Context context, String imageUrl, String title, String shareUrl) {
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // The title doubles as the share text, and shareUrl is used for the title link, the
        // content link and the site link.
        oks.setTitle(title);
        oks.setTitleUrl(shareUrl);
        oks.setText(title);
        if (imageUrl != null) {
            oks.setImageUrl(imageUrl.trim());
        }
        oks.setUrl(shareUrl);
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);
        oks.show(context);
    }
}

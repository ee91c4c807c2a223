// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), written from the app's callers.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Collects what is to be shared. No share screen is shown and nothing goes over the network:
 * show() logs the content (tag "ShareSDK") and reports that no platform was chosen, i.e.
 * onCancel, on the main thread.
 */
public class OnekeyShare {
    private static final String TAG = "ShareSDK";
    private static final int ACTION_SHARE = 9;

    private String mTitle;
    private String mTitleUrl;
    private String mText;
    private String mImageUrl;
    private String mUrl;
    private String mComment;
    private String mSite;
    private String mSiteUrl;
    private PlatformActionListener mCallback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public void setSite(String site) {
        mSite = site;
    }

    public void setSiteUrl(String siteUrl) {
        mSiteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        Log.i(TAG, "share title=" + mTitle + " titleUrl=" + mTitleUrl + " text=" + mText
                + " imageUrl=" + mImageUrl + " url=" + mUrl + " comment=" + mComment
                + " site=" + mSite + " siteUrl=" + mSiteUrl + ": no share platform, cancelled");
        final PlatformActionListener callback = mCallback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel(null, ACTION_SHARE);
            }
        });
    }
}

// Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework), written from the app's callers.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * The outcome of a share: done, failed or cancelled.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}

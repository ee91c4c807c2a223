/*
 * Debounces clicks with one app-wide, synchronized record of the last accepted click and its view
 * id.
 */
package com.Garvimex.garvimex.util;

/**
 * 防止按钮被快速重复点击
 */
public class ButtonUtils {

    private static final long DIFF = 1000;
    private static long sLastClickTime;
    private static int sLastViewId = -1;

    /**
     * 同一个按钮在1秒内再次点击时返回true
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long time = System.currentTimeMillis();
        long interval = time - sLastClickTime;
        // Rejected clicks leave the record unchanged, so clicks at 0, 600 and 1100 ms give false,
        // true, false.
        if (sLastViewId == viewId && sLastClickTime > 0 && interval < DIFF) {
            return true;
        }
        sLastClickTime = time;
        sLastViewId = viewId;
        return false;
    }
}

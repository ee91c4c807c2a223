/*
 * Reports whether the running system's API level is at least Gingerbread.
 */
package com.Garvimex.garvimex.util;

import android.os.Build;

/**
 * 系统版本判断
 */
public class AndroidVersionCheckUtils {

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}

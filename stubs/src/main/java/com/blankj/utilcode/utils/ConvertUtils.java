// Stand-in for AndroidUtilCode's ConvertUtils (com.blankj.utilcode.utils), written from the app's callers.
package com.blankj.utilcode.utils;

import android.content.Context;

/**
 * Unit conversions.
 */
public class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * dp to px for the screen of context, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

// Stand-in for JPush's JPushInterface (cn.jpush.android.api), written from the app's callers.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Push on/off switch. No push service runs, so nothing is delivered either way; the state is kept
 * in SharedPreferences and read back by isPushStopped.
 */
public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_STOPPED = "push_stopped";

    private JPushInterface() {
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

/*
 * Formats a server timestamp as local date-time text, accepting seconds or milliseconds.
 */
package com.Garvimex.garvimex.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    /**
     * 服务器的时间是秒（10位），也兼容毫秒（13位）；格式 yyyy-MM-dd HH:mm:ss
     */
    public static String longDate2String(long time) {
        // Values below 10^11 are taken as seconds, so 1500000000 becomes 1500000000000 ms, while
        // 13-digit millisecond values pass through.
        long millis = time < 100000000000L ? time * 1000 : time;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}

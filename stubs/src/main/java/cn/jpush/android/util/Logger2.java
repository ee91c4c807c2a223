// Stand-in for a JPush SDK internal logger (cn.jpush.android.util.Logger2) that DownloadService calls; written from that caller.
package cn.jpush.android.util;

/**
 * The SDK's logger. The calls carry no message, so there is nothing to write.
 */
public class Logger2 {

    public static void debug() {
    }

    public static void verbose() {
    }

    public static void info() {
    }

    public static void warn() {
    }

    public static void error() {
    }
}

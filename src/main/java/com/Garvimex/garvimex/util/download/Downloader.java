/*
 * Downloads one URL at a time into a local file on a background thread and reports through a
 * Handler set beforehand. A single shared instance holds that handler and a busy flag.
 * downloadFile sets the flag and starts a thread that streams the response body to the file, and
 * the thread clears the flag when it ends, whether it succeeded or failed. Progress messages carry
 * an int array of total length and bytes written so far.
 */
package com.Garvimex.garvimex.util.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.Garvimex.garvimex.util.AndroidVersionCheckUtils;
import com.Garvimex.garvimex.util.cache.ExternalOverFroyoUtils;
import com.Garvimex.garvimex.util.cache.ExternalUnderFroyoUtils;
import com.lanlera.xbox.component.logger.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载器，下载进度和失败通过Handler发送
 */
public class Downloader {

    /**
     * Read buffer size in bytes, so each progress message follows at most 1024 newly written
     * bytes.
     */
    private static final int CACHESIZE = 1024;
    /**
     * Message.what of the one message sent when a download fails (network error or error status),
     * after the partial file is deleted. Progress messages keep what 0.
     */
    public static final int WHAT_FAILED = 1;
    private static final String TAG = "Downloader";

    /**
     * Read again before each message is sent, so replacing it during a download redirects the
     * later messages.
     */
    private Handler handler;
    private static Downloader instance = new Downloader();
    /**
     * True from the moment downloadFile accepts a request until its thread's finally block runs;
     * while true, further downloadFile calls are ignored.
     */
    private boolean isDowning = false;

    public static Downloader getInstance() {
        return instance;
    }

    /**
     * 下载事件管理器
     * @param handler
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private Downloader(){
        isDowning = false;
    }

    /**
     * 下载线程是否在运行
     * @return
     */
    public boolean isDowning() {
        return isDowning;
    }

    /**
     * 获取缓存路径
     */
    public static File getCachePath(Context context) {
        File path = null;
        if (AndroidVersionCheckUtils.hasGingerbread()) {
            path = ExternalOverFroyoUtils.getDiskCacheDir(context, "files");
        } else {
            path = ExternalUnderFroyoUtils.getDiskCacheDir(context, "files");
        }
        if (null != path && !path.exists()) {
            path.mkdirs();
        }
        return path;
    }

    /**
     * 根据给定的名称，检测请求URL对应的文件是否存在本地，<b>如果存在会重新下载。</b>
     */
    public void downloadFile(String url, String targetFile) {
        downloadFile(url, new File(targetFile));
    }

    /**
     * Returns at once, with no message, if a download is running; otherwise it starts the thread
     * and returns before any data is read. The lock covers only the busy check and thread start.
     */
    public synchronized void downloadFile(final String urlNameQuote, final File targetFile) {
        if (isDowning()) {
            return;
        }
        final String urlString = urlNameQuote;
        // An existing file is renamed to its path with the millisecond clock value appended;
        // delete then removes anything still left at the original path.
        if (targetFile.exists()) {
            targetFile.renameTo(new File(targetFile.getAbsolutePath() + System.currentTimeMillis()));
            targetFile.delete();
        }
        // Set before start() so a call arriving right after this one is refused even if the thread
        // has not run yet.
        isDowning = true;
        new Thread() {
            public void run() {
                isDowning = true;
                Logger.d(TAG,"~~~~~~~~~~~~~~start down~~~~~~~~~~~~~~~~~~");
                InputStream in = null;
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                try {
                    Looper.prepare();
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Requesting the identity encoding keeps the body uncompressed, so
                    // getContentLength matches the bytes that will be written.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    in = conn.getInputStream();
                    int count = conn.getContentLength();
                    // One array is shared by every progress message, and element 1 is overwritten
                    // after each read. Handlers should read it when handling rather than keep it.
                    // Element 0 is -1 when the server sends no length.
                    int[] i = {count, 0};
                    if (handler != null) {
                        Message m = new Message();
                        m.obj = i;
                        handler.sendMessage(m);
                    }
                    if (in != null) {
                        byte[] buffer = new byte[CACHESIZE];
                        int len = 0;
                        fos = new FileOutputStream(targetFile);
                        bis = new BufferedInputStream(in);
                        int sum = 0;
                        // Example: a 2500-byte body read in full chunks gives sums 1024, 2048 and
                        // 2500; shorter reads produce more messages.
                        while ((len = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            sum += len;
                            if (handler != null) {
                                i[1] = sum;
                                Message m = new Message();
                                m.obj = i;
                                handler.sendMessage(m);
                            }
                        }
                        in.close();
                        fos.flush();
                    }
                    Logger.d(TAG,"~~~~~~~~~~~~down finish~~~~~~~~~~");
                } catch (Exception ex) {
                    Logger.e(TAG, ex.getMessage(), ex);
                    Logger.d(TAG,"~~~~~~~~~~~~down fail~~~~~~~~~~");
                    targetFile.delete();
                    if (handler != null) {
                        handler.sendEmptyMessage(WHAT_FAILED);
                    }
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        Logger.e(TAG, e.getMessage(), e);
                    }
                    try {
                        if (bis != null) {
                            bis.close();
                        }
                    } catch (IOException e) {
                        Logger.e(TAG, e.getMessage(), e);
                    }
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        Logger.e(TAG, e.getMessage(), e);
                    }
                    // Cleared last, after the streams are closed, so a new download cannot start
                    // while this file is still open.
                    isDowning=false;
                }
            }
        }.start();
    }
}

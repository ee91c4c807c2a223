// Stand-in for a JPush SDK internal (cn.jpush.android.data.DownloadTask) that DownloadService uses; written from that caller.
package cn.jpush.android.data;

import java.io.Serializable;

/**
 * A file the push service asked to download. No push service runs, so none is ever made.
 */
public class DownloadTask implements Serializable {
    public String taskId;
    public String title;
    public String action;
    public int downloadStatus;
    public boolean finished;
    public boolean notifyOnStart;
    public boolean forwardToService;
    public boolean resumable;
    public boolean background;
    public String filePath;

    public boolean isResumable() {
        return resumable;
    }

    public boolean isBackgroundTask() {
        return background;
    }

    /**
     * True for an app package ({@link PackageDownloadTask}).
     */
    public boolean isPackage() {
        return false;
    }

    /**
     * True for a plain file shown to the user.
     */
    public boolean isFileTask() {
        return !isPackage() && !background;
    }

    public String getFilePath() {
        return filePath;
    }
}

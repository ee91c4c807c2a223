// Stand-in for a JPush SDK internal (cn.jpush.android.data.PackageDownloadTask) that DownloadService uses; written from that caller.
package cn.jpush.android.data;

/**
 * A download of an app package.
 */
public class PackageDownloadTask extends DownloadTask {
    public String packageName;
    public String targetPackage;
    public int targetVersion;
    public String sourceName;
    public boolean useSourceName;
    public boolean showNotification;
    public boolean autoInstall;

    @Override
    public boolean isPackage() {
        return true;
    }
}

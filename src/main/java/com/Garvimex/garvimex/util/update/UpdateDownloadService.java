/*
 * Checks a server for a newer build of the app and, if there is one, downloads and installs it
 * from a background service. Each start request fetches version info through Volley. A newer
 * version code shows an update dialog; otherwise the service ends. Accepting the update runs
 * DownLoadTask, which streams the APK to a fixed file while posting percent progress to one
 * notification, then points that notification at the installer and launches it. A download flag on
 * the application object is shared across starts so a second download is refused, and a stored
 * force-update flag makes closing the dialog exit the app.
 */
package com.Garvimex.garvimex.util.update;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.http.volley.RequestManager;
import com.Garvimex.garvimex.model.net.response.ApkVersionResponse;
import com.Garvimex.garvimex.model.net.response.ResponseApkVersion;
import com.Garvimex.garvimex.util.ApkUtil;
import com.Garvimex.garvimex.util.ToastUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlera.xbox.component.logger.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 版本更新服务
 *
 */
public class UpdateDownloadService extends Service {

    /**
     * Set in DownLoadTask.onPreExecute and reused by the later progress and completion updates, so
     * those must run after it.
     */
    private NotificationManager mUpdateNotificationManager = null;// 通知管理器
    private Notification mUpdateNotification = null;
    /**
     * Kept for the whole download so each step edits and rebuilds the same notification.
     */
    private Notification.Builder mUpdateNotiBuilder; //通知栏构造器
    private int mUpdateTotalSize = 0; //通知栏进度数据
    private Intent mUpdateIntent = null;// 更新
    private PendingIntent mUpdatePendingIntent = null;// 消息

    /**
     * app 应用类 需要在初始是Context
     */
    private XApplication mApplication;
    private UpdateDownloadService mContext;

    /**
     * 从服务端获得 apk软件版本信息
     */
    private ResponseApkVersion mApkVersion;

    /**
     * 下载地址
     */
    private String mDownloadUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Cached because the download flag, version code and window width are all read from the
        // application object later.
        mApplication = XApplication.getApp();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // DownLoadTask sets this flag before downloading and clears it on finish or failure, so a
        // repeat start during a download only shows a toast.
        if (!mApplication.isApkDownloading()) {
            updateVersion();
        } else
            ToastUtil.showMessage(R.string.apk_downloading);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Other methods end the service by calling onDestroy() directly; stopSelf is what asks the
        // system to stop it.
        stopSelf();
    }

    private void updateVersion() {
        try {
            update(new Response.Listener<ApkVersionResponse>() {
                @Override
                public void onResponse(ApkVersionResponse response) {
                    // A server-side failure and a network error both end the service without
                    // showing the user anything.
                    if (!response.isSuccessed())
                        updateVersionFailed(response.getRespmessage());
                    else {
                        updateVersionSuccess(response);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    updateVersionFailed(mContext.getString(R.string.toast_network_error));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 版本信息获取成功
     */
    private void updateVersionSuccess(ApkVersionResponse _response) {
        mApkVersion = _response.getRespbody();

        String version_code = mApkVersion.getVersion_code();
        mDownloadUrl = mApkVersion.getUrl();

        // Stored in preferences so the dialog's click and dismiss handlers can read it back; 1
        // means forced and any other value does not.
        XSharePrefencesManager.put("is_force_update", mApkVersion.getNeed_forced_update() == 1);

        int newVersionCode = -1;
        if (!TextUtils.isEmpty(version_code)) {
            try {
                // Parsed through Float, so "12.0" or "12.7" becomes 12; an empty or unparseable
                // string leaves -1, and then the comparison below fails for any non-negative
                // installed code.
                newVersionCode = (int) Float.valueOf(version_code).floatValue();
            } catch (Exception ignored) {
            }
        }

        // 判断软件的版本给出是否弹出显示版本更新
        if (newVersionCode > mApplication.getVersionCode()) {
            displayDialog();
        } else {
            onDestroy();// 未发现新版本则关闭该服务
        }
    }

    private void updateVersionFailed(String _msg) {
        onDestroy();
    }

    /**
     * 版本更新
     *
     * @throws Exception
     */
    private void update(Response.Listener<ApkVersionResponse> _listener, Response.ErrorListener _errListener) throws Exception {

        // 使用jsonObject作为请求数据
        JSONObject json = new JSONObject();
        // The single key is sent as JSON URL-encoded into reqData, e.g. {"category":1} becomes
        // %7B%22category%22%3A1%7D, although the method is POST.
        json.put("category", 1);
        // 请求数据拼接在url上
        String url = "https://updates.example/app/control/version/appVersionController/get_version.do?reqData=" + URLEncoder.encode(json.toString(), "UTF-8");
        Logger.d("GsonResponse", url);

        GsonRequest<ApkVersionResponse> gsonRequest = new GsonRequest<ApkVersionResponse>(Request.Method.POST, url, ApkVersionResponse.class, _listener, _errListener) {
        };
        // Only building the request can throw into updateVersion's catch; the response arrives
        // later on the listeners.
        RequestManager.getRequestQueue().add(gsonRequest);
    }

    /**
     * 弹出显示对话框
     */
    private void displayDialog() {

        // 得到对话框
        final Dialog dialog = new Dialog(UpdateDownloadService.this, R.style.dialog);

        // 进行内容布局转换
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; its size comes from params when it is set as the dialog
        // content.
        View layout = inflater.inflate(R.layout.dialog_update, null);

        // 设置布局适配
        int width = XApplication.getApp().getmWindowWidth() * 2 / 3;
        // Two thirds of the window width, e.g. a 1080 px window gives 720 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        // 内容
        TextView content = (TextView) layout.findViewById(R.id.dialog_update_content);

        // 左侧按钮
        Button leftButton = (Button) layout.findViewById(R.id.dialog_update_left);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing also runs the dismiss listener, so with force update set, declining
                // exits the app too.
                onDestroy();
            }
        });

        // 右侧按钮
        Button rightButton = (Button) layout.findViewById(R.id.dialog_update_right);
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checked again because a download may have started since the service was started.
                if (!mApplication.isApkDownloading())
                    new DownLoadTask().execute();
                else
                    ToastUtil.showMessage(R.string.apk_downloading);
                dialog.dismiss();

                // With force update, the app is exited right after the download task is started.
                if (XSharePrefencesManager.get("is_force_update",false)){
                    mApplication.exitApp();
                }
            }
        });

        // 设置按钮样式
        int widths = XApplication.getApp().getmWindowWidth() * 7 / 24;
        // Each button is 7/24 of the window, e.g. 315 px of 1080, so two buttons plus the 20 px
        // margin take 650 of the dialog's 720 px.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(widths,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        leftButton.setLayoutParams(buttonParams);
        buttonParams.setMargins(20, 0, 0, 0);
        rightButton.setLayoutParams(buttonParams);

        // 设置对话框内容
        if (TextUtils.isEmpty(mApkVersion.getContent())) {
            // A single space is used when the server sends no description.
            content.setText(" ");
        } else {
            content.setText(mApkVersion.getContent());
        }
        // 设置窗体大小
        dialog.setContentView(layout, params);
        // A system alert window type lets the dialog appear from this service, which has no
        // activity window to attach to.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(false);
        // Runs whichever way the dialog closes, so with force update set the app exits even
        // without pressing a button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (XSharePrefencesManager.get("is_force_update",false)){
                    mApplication.exitApp();
                }
            }
        });
        dialog.show();
    }


    /**
     * onPreExecute, onProgressUpdate and onPostExecute run on the main thread and the file is
     * streamed in doInBackground. All shared state lives in the service's fields.
     */
    public class DownLoadTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mUpdateNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mUpdateIntent = new Intent();
            // A placeholder content intent until onPostExecute swaps in the installer intent.
            mUpdatePendingIntent = PendingIntent.getActivity(mContext, 0,
                    mUpdateIntent, 0);

            mUpdateNotiBuilder = new Notification.Builder(mContext);
            mUpdateNotiBuilder.setContentTitle("已下载");
            mUpdateNotiBuilder.setContentText("0%");
            mUpdateNotiBuilder.setContentIntent(mUpdatePendingIntent);
            mUpdateNotiBuilder.setTicker(UpdateDownloadService.this.getString(R.string.apk_update));
            mUpdateNotiBuilder.setSmallIcon(R.drawable.icon_app);
            mUpdateNotiBuilder.setWhen(System.currentTimeMillis());
            mUpdateNotiBuilder.setSound(RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_NOTIFICATION));// 默认声音

            mUpdateNotification = mUpdateNotiBuilder.build();
            mUpdateNotification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动清除通知
            // Clears this app's earlier notifications, then posts id 0, which every later update
            // reuses so that it replaces this entry.
            mUpdateNotificationManager.cancelAll();// 先清除已有通知
            mUpdateNotificationManager.notify(0, mUpdateNotification);

            // Set on the main thread before doInBackground begins, so start requests from then on
            // are refused.
            mApplication.setApkDownloading(true);// 状态设为下载状态
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                downLoad(mDownloadUrl);
            } catch (IOException e) {
                // Clearing the flag on failure lets a later start try again; onPostExecute then
                // shows the failure toast.
                mApplication.setApkDownloading(false);
                return false;
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // values[0] is the whole percent from downLoad, 0 to 100.
            mUpdateTotalSize = values[0];
            mUpdateNotiBuilder.setContentTitle("示例商店");
            mUpdateNotiBuilder.setContentText("已下载" + mUpdateTotalSize + "%");
            mUpdateNotification = mUpdateNotiBuilder.build();
            mUpdateNotificationManager.notify(0, mUpdateNotification);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                ToastUtil.showMessage(R.string.apk_download_success);

                // 状态设为非下载
                mApplication.setApkDownloading(false);

                // 安装应用
                // begin
                Uri uri = ApkUtil.getInstallUri(mContext, getApkFile());
                // This is the same install target that install() builds, attached to the
                // notification so that tapping it installs later.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                mUpdatePendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
                mUpdateNotiBuilder.setContentTitle("示例商店");
                mUpdateNotiBuilder.setContentText("下载完成,点击安装");
                mUpdateNotiBuilder.setContentIntent(mUpdatePendingIntent);

                mUpdateNotification = mUpdateNotiBuilder.build();
                mUpdateNotificationManager.notify(0, mUpdateNotification);

                // Also starts the installer immediately, in addition to the notification.
                install(mContext);
                // end
            } else {
                ToastUtil.showMessage(R.string.apk_download_fail);
            }

            // Ends the service whether or not the download succeeded.
            onDestroy();
        }

        /**
         * 下载文件
         *
         * @param path
         * @throws IOException
         */
        private void downLoad(String path) throws IOException {
            // 得到连接
            HttpClient client = new DefaultHttpClient();

            // 输入数据流
            InputStream is = null;

            // 缓存输入输出流
            BufferedInputStream in = null;
            FileOutputStream fos = null;

            // The nested finally blocks close the file, then the input stream, then shut down the
            // client, each step running even if the one before throws.
            try {
                // 得到响应
                HttpResponse response = client.execute(new HttpGet(path));

                // 得到响应内容
                HttpEntity entity = response.getEntity();

                // 内容长度
                long max = entity.getContentLength();
                // 获得连接的数据流
                is = entity.getContent();

                // 这地方是控制在将来要存放 apk文档的地方
                if (is != null) {
                    // onPostExecute and install resolve this path again, so they reach the same
                    // file only while the storage state picks the same directory.
                    File file = getApkFile();
                    // 加入文件的流里面
                    fos = new FileOutputStream(file);
                    in = new BufferedInputStream(is);

                    // 存储可以的缓存大小
                    int n = 1024;
                    // 缓存大小 1kb
                    byte[] data = new byte[n];

                    // A float, so cur / max divides without truncating.
                    float cur = 0;
                    while ((n = in.read(data)) != -1) {
                        fos.write(data, 0, n);
                        cur += n;
                        // Whole percent so far, e.g. 1024 of 4096 bytes gives 25. At exactly the
                        // full length the value is 100 % 100 = 0, which the check below replaces
                        // with 100. A length of 0 or less keeps 0.
                        int count = max > 0 ? (int) (cur / max * 100 % 100) : 0;

                        // Clears the flag as soon as every expected byte is written, before the
                        // streams are closed.
                        if (max > 0 && (long) cur == max) {
                            count = 100;

                            // 状态设为非下载
                            mApplication.setApkDownloading(false);
                        }

                        // Publishes only when the percent changes, so the 1 KB reads do not flood
                        // the notification.
                        if (mPreCurLength != count) {

                            publishProgress(count);
                            mPreCurLength = count;
                        }
                    }

                    // With no known length the loop showed only 0, so completion is reported as
                    // one jump to 100.
                    if (max <= 0) {
                        // 状态设为非下载
                        mApplication.setApkDownloading(false);
                        publishProgress(100);
                        mPreCurLength = 100;
                    }
                }

                if (fos != null) {
                    fos.flush();
                }
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    try {
                        if (in != null) {
                            // Closing the buffered wrapper also closes the stream it wraps, so the
                            // raw stream is closed directly only when no wrapper was made.
                            in.close();
                        } else if (is != null) {
                            is.close();
                        }
                    } finally {
                        // Releases the client's connections whether or not the download succeeded.
                        client.getConnectionManager().shutdown();
                    }
                }
            }
        }
    }

    /**
     * Last percent published by downLoad. It starts at 0, so an initial 0 is not published again.
     */
    private int mPreCurLength;

    /**
     * 获取 apk 存放文件
     */
    private File getApkFile() {
        // Uses external storage when it is mounted, otherwise the application's cache directory,
        // with the same file name in both.
        return (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) ? new File(
                Environment.getExternalStorageDirectory(),
                "app-update.apk") : new File(mApplication.getCacheDir(),
                "app-update.apk");
    }

    /**
     * 安装应用
     *
     * @param context 上下文
     */
    public void install(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 应用安装
        intent.setDataAndType(ApkUtil.getInstallUri(context, getApkFile()), "application/vnd.android.package-archive");

        // An activity started from a service context needs NEW_TASK; the read grant lets the
        // installer open the file's URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start requests.
        return null;
    }
}

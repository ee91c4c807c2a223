/*
 * Checks how the push library is wired into the app under Robolectric. Its receiver must match
 * package-added and connectivity broadcasts. Its download service must handle an intent and log a
 * warning under the JPush tag. The settings screen's push switch must stop push and then resume
 * it.
 */
package com.Garvimex.garvimex.push;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ui.activity.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.DownloadTask;
import cn.jpush.android.service.DownloadService;
import cn.jpush.android.service.PushReceiver;

import static com.Garvimex.garvimex.AppTestSupport.app;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void theReceiverRunsOnTheBroadcastsItIsDeclaredFor() {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"));
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (Intent intent : new Intent[]{added, connectivity}) {
            List<android.content.BroadcastReceiver> receivers = shadowOf(app()).getReceiversForIntent(intent);
            // Exactly one receiver, the PushReceiver, must match each intent.
            assertTrue(receivers.size() == 1 && receivers.get(0) instanceof PushReceiver);
            app().sendBroadcast(intent);
            // Idling the main looper delivers the broadcast, so the receiver runs within the test.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theDownloadServiceHandlesItsIntent() {
        DownloadTask task = new DownloadTask();
        task.taskId = "1";
        // The service's extra names sit in its hidden string table, which is empty in this build.
        Intent intent = new Intent(app(), DownloadService.class).putExtra("", task);
        // The service is created and handleIntent is called directly, so its work runs on the test
        // thread.
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        boolean heard = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
            // Any single WARN entry under the JPush tag is enough to pass.
            heard |= item.type == Log.WARN;
        }
        assertTrue(heard);
        assertFalse(DownloadService.hasPendingDownloads());
    }

    @Test
    public void settingsPushSwitchTurnsPushOffAndOn() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        android.widget.CompoundButton push = (android.widget.CompoundButton) settings.findViewById(R.id.settings_push_service);
        // The switch starts checked. Each click flips it, and the library's stopped state follows.
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(JPushInterface.isPushStopped(app()));
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(app()));
    }
}

/*
 * Checks what happens on a later app start: auto-login with stored credentials, refused logins,
 * the splash ad, the file downloader and the update flow ending in an install prompt. The helper
 * relaunch prepares preferences and starts the launcher intent. updateDialog then drives the
 * update service that this start leaves queued, and installPrompt waits for the install intent and
 * reads the package through its content URI. The download test shares the Downloader instance, so
 * it detaches its handler at the end.
 */
package com.Garvimex.garvimex.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ShopTestCase;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.ui.activity.home.CompTabBottomActivity;
import com.Garvimex.garvimex.util.ApkUtil;
import com.Garvimex.garvimex.util.download.Downloader;
import com.Garvimex.garvimex.util.update.UpdateDownloadService;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static com.Garvimex.garvimex.AppTestSupport.advance;
import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start with auto-login, the splash ad and the update check, against the shop server. */
public class StartTest extends ShopTestCase {

    /** The app started again from its launcher, as on a later run (not the first). */
    private Activity relaunch() throws Exception {
        // Clearing the first-run flag makes the launcher take the later-run path, and resetting
        // the in-memory login means any login seen afterwards came from the stored credentials.
        XSharePrefencesManager.put("is_first_in_app", false);
        XApplication.getApp().setLogin(false);
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    @Test
    public void laterStartLogsInWithTheStoredPhoneAndPassword() throws Exception {
        // Logs in first so that relaunch finds the phone, password and auto-login flag stored.
        login();
        relaunch();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return XApplication.getApp().isLogin();
            }
        });
        assertEquals(1, XSharePrefencesManager.get("user_id", 0));
        // Lets the splash delay pass, after which the tab host is the next screen started.
        advance(3000);
        assertTrue(start(nextStarted()) instanceof CompTabBottomActivity);
    }

    @Test
    public void laterStartWithAutoLoginOffDoesNotLogIn() throws Exception {
        login();
        XSharePrefencesManager.remove("is_auto_login"); // the phone and password stay stored
        relaunch();
        // The login request runs on another thread, off the test clock, so real time is slept and
        // advance(0) then runs anything it posted back.
        advance(3000);
        Thread.sleep(1000); // time enough for a login request to be answered
        advance(0);
        assertFalse(XApplication.getApp().isLogin());
    }

    @Test
    public void storedLoginTheServerRefusesLeavesTheUserLoggedOut() throws Exception {
        // a password changed elsewhere, then a phone the server does not know
        String[][] stored = {{PHONE, "654321"}, {"13900000000", PASSWORD}};
        for (String[] s : stored) {
            // All four keys are written again on each pass, because a refused login clears them,
            // leaving auto-login false and the user id at 0.
            XSharePrefencesManager.put("is_auto_login", true);
            XSharePrefencesManager.put("user_id", 1);
            XSharePrefencesManager.put("iphone", s[0]);
            XSharePrefencesManager.put("password", s[1]);
            relaunch();
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The auto-login flag turning false is the sign the refusal was handled.
                    return !XSharePrefencesManager.get("is_auto_login", false);
                }
            });
            assertFalse(XApplication.getApp().isLogin());
            assertEquals(0, XSharePrefencesManager.get("user_id", 0));
        }
    }

    @Test
    public void splashAdShowsItsImageThenGoesHome() throws Exception {
        Intent intent = new Intent("com.xxh.activity.ADS").putExtra("ads_img", "https://images.example/img/ads/1.png");
        final ImageView image = (ImageView) start(intent).findViewById(R.id.activity_ads_iv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the placeholder cross-fades into the picture the server sent
                Drawable d = image.getDrawable();
                // Layer 1 of the transition is the picture being faded in, and layer 0 is the
                // placeholder.
                return d instanceof TransitionDrawable && ((TransitionDrawable) d).getDrawable(1) instanceof GlideBitmapDrawable;
            }
        });
        // The ad stays for 2 s before the tab host is started.
        advance(2000);
        assertTrue(start(nextStarted()) instanceof CompTabBottomActivity);
    }

    @Test
    public void downloaderTellsOfAMissingFileAndKeepsNoPart() throws Exception {
        final List<Message> got = new ArrayList<Message>();
        final Downloader downloader = Downloader.getInstance();
        // Handler on the main looper, so messages arrive as the test's main looper runs.
        downloader.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message after handleMessage returns, so a copy is kept.
                got.add(Message.obtain(msg));
            }
        });
        File target = new File(Downloader.getCachePath(app()), "garvimex.apk");
        // The server has no version 9 package, so the downloader must send exactly one failure
        // message and leave no partial file behind.
        downloader.downloadFile("https://updates.example/app/update/garvimex-9.apk", target);
        // Waits for both a message and the end of the download, so no later message is missed.
        waitFor(() -> !got.isEmpty() && !downloader.isDowning());
        assertEquals(1, got.size());
        assertEquals(Downloader.WHAT_FAILED, got.get(0).what);
        assertFalse(target.exists());

        // the package the server has is saved whole, told as progress
        got.clear();
        downloader.downloadFile("https://updates.example/app/update/garvimex-2.apk", target);
        waitFor(() -> !downloader.isDowning());
        // Delivers messages still queued on the main looper before the last one is read.
        advance(0);
        // The last message of a whole download has what code 0.
        assertEquals(0, got.get(got.size() - 1).what);
        assertTrue(new String(Files.readAllBytes(target.toPath()), "UTF-8").contains("version 2"));
        // The downloader is shared through getInstance, so detaching the handler keeps later tests
        // from reporting into this list.
        downloader.setHandler(null);
    }

    /** Starts the app on a later run and the update service it starts; returns the update dialog. */
    private Dialog updateDialog() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        relaunch();
        // The started app queues the update service within this second.
        advance(1000);
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(UpdateDownloadService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services, so the test builds this one from the recorded
        // intent and runs onCreate and onStartCommand (flags 0, start id 1).
        Robolectric.buildService(UpdateDownloadService.class, service).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the install prompt the download ends with; returns the text of the package it offers. */
    private String installPrompt() throws Exception {
        // A one-slot array lets the anonymous callable record the intent, since it can only reach
        // final locals.
        final Intent[] install = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes the next started intent and keeps only a VIEW intent.
                Intent i = nextStarted();
                if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                    install[0] = i;
                }
                return install[0] != null;
            }
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // the installer reads the package through the app's file provider, granted by the intent
        Uri uri = install[0].getData();
        assertEquals("content", uri.getScheme());
        assertEquals(app().getPackageName() + ".fileprovider", uri.getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening the URI through the content resolver proves the provider maps it to the package
        // file.
        InputStream in = app().getContentResolver().openInputStream(uri);
        try {
            return new String(in.readAllBytes(), "UTF-8");
        } finally {
            in.close();
        }
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdateAndDownloadsIt() throws Exception {
        Dialog dialog = updateDialog();
        TextView content = (TextView) dialog.findViewById(R.id.dialog_update_content);
        // The dialog shows the release notes of the server's newer version.
        assertEquals("1. 活动页支持立即购买\n2. 首页加载更快", content.getText().toString());
        // The right button starts the download that ends in the install prompt.
        dialog.findViewById(R.id.dialog_update_right).performClick();
        assertTrue(installPrompt().contains("version 2"));
    }

    @Test
    public void packageInTheCacheIsOfferedThroughTheFileProvider() throws Exception {
        // the download folder FileUtils names, in the app's own cache
        File apk = new File(new File(app().getCacheDir(), "files"), "xiaotudou.apk");
        apk.getParentFile().mkdirs();
        // Only the package text matters here; it is what installPrompt reads back.
        Files.write(apk.toPath(), "Garvimex update placeholder, version 2\n".getBytes("UTF-8"));
        ApkUtil.install(app(), apk);
        assertTrue(installPrompt().contains("version 2"));
    }

    @Test
    public void forcedUpdateClosesTheApp() throws Exception {
        // Edits the stored version 2 record in place, so the server's update check marks the
        // update as forced.
        ShopServer.get().getStore().find("versions", "version_code", "2").addProperty("need_forced_update", 1);
        Dialog dialog = updateDialog();
        advance(2000);
        // Starts home after the splash delay, so there is an open screen for the forced update to
        // close.
        Activity home = start(nextStarted());
        dialog.findViewById(R.id.dialog_update_right).performClick();
        assertTrue(home.isFinishing());
        // The download still runs on to the install prompt after home closes.
        installPrompt();
    }
}

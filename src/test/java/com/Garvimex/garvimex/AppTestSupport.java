package com.Garvimex.garvimex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: follow the activity intents the app sends as the system would (through the
 * manifest), and let the main looper run until a condition holds.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Resolves an intent through the manifest and starts the activity it names. */
    public static Activity start(Intent intent) throws Exception {
        Class<?> cls;
        if (intent.getComponent() != null) {
            cls = Class.forName(intent.getComponent().getClassName());
        } else {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new AssertionError("no activity for " + intent);
            }
            cls = Class.forName(info.activityInfo.name);
        }
        return Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
    }

    /** The next activity intent the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Runs the main looper for the given virtual time. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Lets background work (network) finish and its results reach the main thread. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Destroys the activities still alive, as the system does when their task goes: statics
     * outside the app (the SMS stand-in's handlers) then forget them before the next test.
     */
    public static void closeAll() {
        for (Stage stage : Stage.values()) {
            if (stage != Stage.DESTROYED) {
                for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                    // A tab host's embedded screens go with their host.
                    if (a.getParent() == null && !a.isDestroyed()) {
                        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
                    }
                }
            }
        }
    }
}

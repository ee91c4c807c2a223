package com.Garvimex.garvimex.config;

import android.support.v4.content.FileProvider;

import com.Garvimex.garvimex.http.volley.RequestManager;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric uses this in place of XApplication (its Test-prefix convention). Robolectric's
 * ActivityThread can't check for SDK-sandbox activities, which the platform does when
 * LocalActivityManager embeds the tab host's screens; that platform flag is turned off here.
 * XSharePrefencesManager keeps the first application's preferences in a static field; each test's
 * application gets its own fresh preferences there, and the previous test's network queue is
 * stopped, as the process that held it would be gone. FileProvider keeps the folders it serves,
 * learned in the first test, in a static cache; each test's application, whose folders are new,
 * starts it empty, before its providers are attached.
 */
public class TestXApplication extends XApplication {

    public TestXApplication() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        RequestQueue previous = RequestManager.getRequestQueue();
        if (previous != null) {
            previous.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            previous.stop();
        }
        super.onCreate();
        try {
            FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
            flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
            Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
            field.setAccessible(true);
            field.set(null, flags);
            Field preferences = XSharePrefencesManager.class.getDeclaredField("preferences");
            preferences.setAccessible(true);
            preferences.set(null, getSharedPreferences(XSharePrefencesManager.SHARE_PREF_NAME, MODE_PRIVATE));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

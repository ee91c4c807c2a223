package com.Garvimex.garvimex.config;

import com.Garvimex.garvimex.http.volley.RequestManager;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;

/**
 * Robolectric uses this in place of XApplication (its Test-prefix convention). Robolectric's
 * ActivityThread can't check for SDK-sandbox activities, which the platform does when
 * LocalActivityManager embeds the tab host's screens; that platform flag is turned off here.
 * XSharePrefencesManager keeps the first application's preferences in a static field; each test's
 * application gets its own fresh preferences there, and the previous test's network queue is
 * stopped, as the process that held it would be gone.
 */
public class TestXApplication extends XApplication {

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

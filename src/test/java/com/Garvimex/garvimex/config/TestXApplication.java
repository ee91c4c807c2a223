package com.Garvimex.garvimex.config;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;

/**
 * Robolectric uses this in place of XApplication (its Test-prefix convention). Robolectric's
 * ActivityThread can't check for SDK-sandbox activities, which the platform does when
 * LocalActivityManager embeds the tab host's screens; that platform flag is turned off here.
 */
public class TestXApplication extends XApplication {

    @Override
    public void onCreate() {
        try {
            FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
            flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
            Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
            field.setAccessible(true);
            field.set(null, flags);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        try {
            // XSharePrefencesManager keeps the first application's preferences in a static field,
            // which would carry one test's values into the next: give it this application's
            Field prefs = XSharePrefencesManager.class.getDeclaredField("preferences");
            prefs.setAccessible(true);
            prefs.set(null, getSharedPreferences(XSharePrefencesManager.SHARE_PREF_NAME, MODE_PRIVATE));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

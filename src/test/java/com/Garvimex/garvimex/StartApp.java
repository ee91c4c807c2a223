package com.Garvimex.garvimex;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

import static com.Garvimex.garvimex.AppTestSupport.advance;
import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;

/**
 * The README's start command (not a test): starts the shop server, launches the app from its
 * launcher intent and lets it go on by itself, printing each screen it reaches and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        ShopServer.start();
        try {
            Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
            for (int screens = 0; intent != null && screens < 5; screens++) {
                Activity activity = start(intent);
                for (int i = 0; i < 30 && (intent = nextStarted()) == null; i++) {
                    Thread.sleep(100);
                    advance(200);
                }
                show(activity);
            }
        } finally {
            ShopServer.stop();
        }
    }

    private static void show(Activity activity) {
        if (activity instanceof ActivityGroup) {
            Activity tab = ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity();
            System.out.println("Screen: " + activity.getClass().getSimpleName() + " showing tab "
                    + (tab == null ? "-" : tab.getClass().getSimpleName()));
        } else {
            System.out.println("Screen: " + activity.getClass().getSimpleName());
        }
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("  shows: " + text);
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

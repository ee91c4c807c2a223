/*
 * A single Robolectric method that starts the shop server, launches the app and follows the
 * screens it opens by itself, printing each one's class and visible text. For each intent it
 * starts the activity and taps through the guide if that is the screen. It then waits for the next
 * started intent, sleeping in real time so network threads can finish and advancing virtual time
 * so delayed main-looper posts run. On the tab host it first drives the home feed so loaded goods
 * appear in the printout. The walk ends after five screens or when no intent follows, and the
 * server is stopped in finally even if a step throws.
 */
package com.Garvimex.garvimex;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Garvimex.garvimex.ui.activity.guide.GuideActivity;
import com.Garvimex.garvimex.ui.activity.home.CompTabBottomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static com.Garvimex.garvimex.AppTestSupport.advance;
import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;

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
            // intent becomes null when a screen starts nothing within the wait, which ends the
            // walk.
            for (int screens = 0; intent != null && screens < 5; screens++) {
                Activity activity = start(intent);
                if (activity instanceof GuideActivity) {
                    // The guide is printed before the tap, because tapping moves on to the next
                    // screen.
                    show(activity);
                    tapLastPage(activity);
                }
                // Up to 30 rounds of 100 ms sleep plus 200 ms virtual time, about 3 s real and 6 s
                // virtual. The assignment in the condition leaves intent null if nothing started.
                for (int i = 0; i < 30 && (intent = nextStarted()) == null; i++) {
                    Thread.sleep(100);
                    advance(200);
                }
                if (activity instanceof CompTabBottomActivity) {
                    scrollHomeFeed((CompTabBottomActivity) activity);
                }
                // Other screens are printed after the wait and the feed scrolling, so content that
                // has loaded by then is included.
                if (!(activity instanceof GuideActivity)) {
                    show(activity);
                }
            }
        } finally {
            ShopServer.stop();
        }
    }

    /** Swipes to the guide's last page and taps it, as a user would on a first run. */
    private static void tapLastPage(Activity guide) {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        // The last index comes from the adapter's count: with 4 pages the current item becomes 3.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        advance(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are matched by their Integer position tag, not by child order.
            if (Integer.valueOf(pager.getCurrentItem()).equals(pager.getChildAt(i).getTag())) {
                System.out.println("  (taps its last page)");
                pager.getChildAt(i).performClick();
            }
        }
    }

    /** Waits for the home feed, then scrolls down to its activity rows and waits for their goods. */
    private static void scrollHomeFeed(CompTabBottomActivity host) throws Exception {
        // The casts and lookups expect the current tab to be a FragmentActivity with a fragment in
        // fragment_container holding these views.
        FragmentActivity home = (FragmentActivity) host.getLocalActivityManager().getCurrentActivity();
        View root = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        final ListView list = (ListView) root.findViewById(R.id.fragment_home_lv);
        final ViewPager banners = (ViewPager) root.findViewById(R.id.home_ads_viewpager);
        // An adapter on the banner pager marks the feed as loaded. waitFor fails with an
        // AssertionError after 20 s.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banners.getAdapter() != null;
            }
        });
        System.out.println("  (home feed: " + banners.getAdapter().getCount() + " banners; scrolls down to the activity rows)");
        // Jumping to list position 2 makes the ListView create the rows from there down.
        list.setSelection(2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done when at least one visible row has a goods RecyclerView and none of those is
                // empty. Rows with children 0 and 3 give false and keep waiting; rows without the
                // view are ignored.
                int rows = 0;
                for (int i = 0; i < list.getChildCount(); i++) {
                    RecyclerView goods = (RecyclerView) list.getChildAt(i).findViewById(R.id.item_home_goods_horizontal);
                    if (goods != null && goods.getChildCount() == 0) {
                        return false;
                    }
                    rows += goods != null ? 1 : 0;
                }
                return rows > 0;
            }
        });
    }

    private static void show(Activity activity) {
        // For the tab host, the embedded current tab's class is printed, or "-" if there is none.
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
        // A view that is not VISIBLE is skipped with its whole subtree; two visible labels A and B
        // print as "[A] [B] ".
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their non-empty text is included and empty
        // ones are left out.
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

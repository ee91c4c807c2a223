/*
 * Robolectric tests of app start-up: launching from the launcher intent, the first-run guide, the
 * later-run shortcut, and switching the tab host's bottom tabs. After each screen, the test takes
 * the next intent the app started and starts it through AppTestSupport. Virtual main-looper time
 * is advanced in between so pending posts run. The is_first_in_app preference, read with a default
 * of true, decides whether the welcome screen leads to the guide or straight to the tab host.
 */
package com.Garvimex.garvimex;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.ui.activity.category.GoodsCategoryActivity;
import com.Garvimex.garvimex.ui.activity.guide.GuideActivity;
import com.Garvimex.garvimex.ui.activity.home.CompTabBottomActivity;
import com.Garvimex.garvimex.ui.activity.home.HomeActivity;
import com.Garvimex.garvimex.ui.activity.mysix.MySixActivity;
import com.Garvimex.garvimex.ui.activity.shoppingcart.ShoppingCartActivity;
import com.Garvimex.garvimex.ui.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.Garvimex.garvimex.AppTestSupport.advance;
import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Uses the intent a home screen would send, so the manifest decides which activity comes
     * first.
     */
    private Activity launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(launcher);
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheTabHost() throws Exception {
        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomeActivity);
        // Runs the welcome screen's pending main-looper work for 1000 ms of virtual time before
        // its started intent is read.
        advance(1000);
        Activity guide = start(nextStarted());
        assertTrue(guide instanceof GuideActivity);
        assertTrue(welcome.isFinishing());

        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        pager.setCurrentItem(3, false);
        advance(100);
        // Pages carry their position as an Integer tag, and child order need not match position,
        // so the child is found by its tag of 3.
        View lastPage = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(3).equals(pager.getChildAt(i).getTag())) {
                lastPage = pager.getChildAt(i);
            }
        }
        // If no child carries tag 3, lastPage is null and this click throws, failing the test.
        lastPage.performClick();
        Activity host = start(nextStarted());
        assertTrue(host instanceof CompTabBottomActivity);
        // no language chosen yet: the screens show Chinese
        assertEquals("首页", ((TextView) host.findViewById(R.id.comp_tab_home)).getText().toString());
        // get with a default of true returns false only if false was stored, so the guide flow
        // must have cleared the flag.
        assertFalse(XSharePrefencesManager.get("is_first_in_app", true));
    }

    @Test
    public void laterRunGoesStraightToTheTabHost() throws Exception {
        // Stored before launch so the welcome screen skips the guide. The next intent is read
        // after 3000 ms of virtual time.
        XSharePrefencesManager.put("is_first_in_app", false);
        launch();
        advance(3000);
        assertTrue(start(nextStarted()) instanceof CompTabBottomActivity);
    }

    @Test
    public void eachBottomTabShowsItsScreen() throws Exception {
        // Starts the tab host directly by its action, resolved through the manifest, bypassing the
        // welcome screen.
        CompTabBottomActivity host = (CompTabBottomActivity) start(new Intent("com.xxh.activity.HOME"));
        int[] tabs = {R.id.comp_tab_home, R.id.comp_tab_category, R.id.comp_tab_cart, R.id.comp_tab_my};
        Class<?>[] screens = {HomeActivity.class, GoodsCategoryActivity.class, ShoppingCartActivity.class,
                MySixActivity.class};
        // Clicking from the last tab to the first means every click, the home tab's included,
        // switches away from another tab.
        for (int i = tabs.length - 1; i >= 0; i--) {
            host.findViewById(tabs[i]).performClick();
            advance(100);
            assertTrue(screens[i].isInstance(host.getLocalActivityManager().getCurrentActivity()));
            ViewGroup content = (ViewGroup) host.findViewById(R.id.comp_tab_content);
            // Exactly one child after each switch shows that the previous tab's view was replaced,
            // not stacked.
            assertEquals(1, content.getChildCount());
            assertTrue(host.findViewById(tabs[i]).isSelected());
        }
    }
}

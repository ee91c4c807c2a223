/*
 * Drives the home screen, an activity's goods list, the promotion page and the stored market table
 * against the shop server's data, one scenario per test. Each test either starts a screen from an
 * intent or reads the store, waits until the data shows up, then taps or clicks and checks the
 * intent that was started next. The helper shown flattens a view tree into text so a test can
 * match several labels in one string. The helper tap sends a touch gesture through the view's
 * normal touch path. The banner test runs in order: pull and release, tap two banners, reload with
 * a fourth banner, then scroll to the activity rows.
 */
package com.Garvimex.garvimex.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ShopTestCase;
import com.Garvimex.garvimex.db.impl.MarketDbAdapterImpl;
import com.Garvimex.garvimex.model.db.DbMarketItem;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.ui.activity.goods.ActivityListGoodsActivity;
import com.Garvimex.garvimex.ui.activity.home.CompTabBottomActivity;
import com.Garvimex.garvimex.ui.activity.home.HomeActivity;
import com.Garvimex.garvimex.ui.fragment.HomeFragment;
import com.Garvimex.garvimex.ui.view.viewpager.AutoScrollViewPager;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static com.Garvimex.garvimex.AppTestSupport.advance;
import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home feed, an activity's goods list and the promotion page. */
public class HomeFeedTest extends ShopTestCase {

    /** The text a view shows, its visible children's included. */
    static String shown(View view) {
        // Walks the tree depth first and puts a '|' after each text, so a row with labels A and B
        // reads "A|B|". A view that is not visible is skipped along with all its children.
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('|');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(shown(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /**
     * Taps the view's centre: a down at time 0 and an up 50 ms later at the same point.
     * Dispatching the events, rather than calling performClick, lets the view's own touch handling
     * decide what the tap does.
     */
    private static void tap(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void homeShowsBannersAndActivityRowsWhoseTapsOpenTheirTargets() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a phone's screen starts
        CompTabBottomActivity host = (CompTabBottomActivity) start(new Intent("com.xxh.activity.HOME"));
        // The tab host embeds the home screen as a local activity, and the current one is the home
        // tab.
        FragmentActivity home = (FragmentActivity) host.getLocalActivityManager().getCurrentActivity();
        View root = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        final ListView list = (ListView) root.findViewById(R.id.fragment_home_lv);
        final AutoScrollViewPager banners = (AutoScrollViewPager) root.findViewById(R.id.home_ads_viewpager);
        // Reads the pager's count only after an adapter has been set on it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banners.getAdapter() != null;
            }
        });
        assertEquals(3, banners.getAdapter().getCount());
        // the pull-to-refresh header takes no room until the list is pulled, then the height pulled
        View header = list.getChildAt(0);
        assertEquals(0, header.getHeight());
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // the list takes the gesture over from the banner on the first move, then follows it
        for (int y : new int[] {120, 130, 184}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // The header height is checked after only the 120 and 130 moves, while the 184 move has
        // been sent, so the 130 move is where the pull is measured from.
        advance(20);
        assertEquals(30, header.getHeight()); // (184 - 130) / 1.8
        list.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 10, 184, 0));
        advance(500);
        list.computeScroll(); // the scroll step of a frame, which Robolectric does not draw
        advance(20);
        assertEquals(0, header.getHeight()); // not pulled past its height: no refresh, folded away
        // the third banner names activity 1
        banners.setCurrentItem(2, false);
        advance(100);
        tap(banners);
        Intent target;
        // Other screens may be started before the banner's target, so started intents are drained
        // until one carries the expected action.
        do {
            target = nextStarted();
        } while (!"com.xxh.activity.ACTIVITY".equals(target.getAction()));
        assertEquals("1", target.getStringExtra("from_market"));
        // the second banner names category 21: the goods list opens on that category's goods
        banners.setCurrentItem(1, false);
        advance(100);
        tap(banners);
        do {
            target = nextStarted();
        } while (!"com.xxh.activity.GOODSLIST".equals(target.getAction()));
        // Starting the intent the banner built makes the goods list load with that intent's own
        // extras.
        final ListView goods = (ListView) start(target).findViewById(R.id.goods_list_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Indexes past the header views, because the list's adapter counts those first and
                // index 0 would be a header.
                Object first = goods.getAdapter().getItem(goods.getHeaderViewsCount());
                return first instanceof GoodsVo && ((GoodsVo) first).getGoods_name().equals("赣南脐橙 5斤装");
            }
        });
        // a reload that brings a fourth banner shows it as a fourth page, whose tap opens its own target
        JsonObject extra = ShopServer.get().getStore().find("banners", "ad_id", 3).deepCopy();
        extra.addProperty("obj_id", "2");
        extra.addProperty("sort_order", 4);
        ShopServer.get().getStore().insert("banners", "ad_id", extra);
        ((HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).onRefresh();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banners.getChildCount() == 4;
            }
        });
        banners.setCurrentItem(3, false);
        advance(100);
        tap(banners);
        // The fourth banner's obj_id of 2 arrives as the from_market extra.
        assertEquals("2", nextStarted().getStringExtra("from_market"));

        // scrolled down to the activity rows: each shows its goods from the server
        list.setSelection(2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The '|' separators require each name to sit directly before its price in that
                // order, not merely appear somewhere in the list.
                return list.getChildCount() > 1 && shown(list).contains("赣南脐橙 5斤装|￥39.9|")
                        && shown(list).contains("青柚智能手机 6GB+128GB|￥1299.0|");
            }
        });
        // Child 1 is the activity row, and tapping its image opens that activity's goods list,
        // carrying the activity id and title as extras.
        list.getChildAt(1).findViewById(R.id.item_home_goods_img).performClick();
        Intent more = nextStarted();
        assertEquals(ActivityListGoodsActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(2, more.getIntExtra("act_id", 0));
        assertEquals("数码家居狂欢", more.getStringExtra("titleName"));
    }

    /** The home screen's shared instance opens the home screen. */
    @Test
    public void sharedHomeInstanceOpensTheHomeScreen() throws Exception {
        HomeActivity.getHome().go2Home();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void activityGoodsListShowsTheActivitysGoods() throws Exception {
        // The screen is named by class inside the app package, with activity 1 and its title as
        // extras.
        Intent intent = new Intent().setClassName("com.Garvimex.garvimex", ActivityListGoodsActivity.class.getName())
                .putExtra("act_id", 1).putExtra("titleName", "夏日水果节");
        final Activity screen = start(intent);
        final ListView list = (ListView) screen.findViewById(R.id.list_goods_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(list).contains("每日坚果 30袋");
            }
        });
        // Each row of this screen reads name, description, price, and its price uses ¥ rather than
        // the full-width ￥ of the home rows.
        assertTrue(shown(list).contains("赣南脐橙 5斤装|果园现摘，香甜多汁|¥39.9|"));
        // Clicking position 1 opens the detail of goods 3, passed as a serialized GoodsVo.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = nextStarted();
        assertEquals("com.xxh.activity.GOODSDETAIL", detail.getAction());
        assertEquals(3, ((GoodsVo) detail.getSerializableExtra("goods_vo")).getGoods_id());
    }

    @Test
    public void storedMarketItemsStayWhenTheNextListCannotBeSaved() throws Exception {
        // Builds one market item per server activity, filling only the title and image.
        ArrayList<DbMarketItem> stored = new ArrayList<DbMarketItem>();
        for (JsonObject a : ShopServer.get().getStore().all("activities")) {
            DbMarketItem item = new DbMarketItem();
            item.setTitle(a.get("activity_name").getAsString());
            item.setImageUrl(a.get("activity_image").getAsString());
            stored.add(item);
        }
        MarketDbAdapterImpl db = new MarketDbAdapterImpl();
        db.getAll(); // the first read makes the table
        db.saveList(stored);
        // A null list must leave the stored rows in place, as the next read shows.
        db.saveList(null);
        ArrayList<DbMarketItem> kept = db.getAll();
        assertEquals(stored.size(), kept.size());
        // The first row read back is still the first activity saved.
        assertEquals("夏日水果节", kept.get(0).getTitle());
    }

    @Test
    public void promotionPageShowsItsFirstFourGoods() throws Exception {
        // Opens the promotion the same way a banner does, through the from_market extra.
        final Activity page = start(new Intent("com.xxh.activity.ACTIVITY").putExtra("from_market", "2"));
        final AdapterView<?> grid = (AdapterView<?>) page.findViewById(R.id.activity_four_gv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() > 0;
            }
        });
        // Advances 100 ms before the count and the first child are read.
        advance(100);
        assertEquals(4, grid.getAdapter().getCount());
        String text = shown(page.getWindow().getDecorView());
        // The text comes from the whole window, so it covers the title above the grid and each
        // cell's name, price and buy button.
        assertTrue(text.contains("数码家居狂欢|") && text.contains("纯棉四件套 1.8m|¥269.0|立即购买|"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = nextStarted();
        assertEquals("com.xxh.activity.GOODSDETAIL", detail.getAction());
        assertEquals(1, ((GoodsVo) detail.getSerializableExtra("goods_vo")).getGoods_id());
    }

    @Test
    public void promotionTheServerDoesNotKnowShowsItsMessage() throws Exception {
        // 99 is an id the server store has no promotion for.
        start(new Intent("com.xxh.activity.ACTIVITY").putExtra("from_market", "99"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for any toast, then checks its text is the server's message.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("该活动不存在", ShadowToast.getTextOfLatestToast());
    }
}

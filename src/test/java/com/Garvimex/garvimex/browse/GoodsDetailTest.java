/*
 * Drives the goods detail screen and the screens it opens (gallery, description, shop, comments,
 * likes, followed shops) under Robolectric, starting each by intent action. It checks both what
 * the views show and the rows the test shop server's tables hold afterwards. The detail helper
 * opens a page by goods id and returns it once its title shows the expected name, so each test
 * starts from a loaded page. The goods helper reads a row of the server's goods table, so a test
 * can check or change server data directly. Tests that like, follow or write comments call login
 * first.
 */
package com.Garvimex.garvimex.browse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.retrofit.model.CollectShopResponse;
import com.Garvimex.garvimex.model.vo.GoodsCommentVo;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.OrderGoodsVo;
import com.Garvimex.garvimex.ui.activity.goods.GoodsDescActivity;
import com.Garvimex.garvimex.ui.activity.shop.ShopActivity;
import com.Garvimex.garvimex.ui.fragment.ShopFragment;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.google.gson.JsonObject;

import org.junit.Test;

import shopserver.ShopServer;

import static com.Garvimex.garvimex.AppTestSupport.advance;
import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsDetailTest extends BrowseTestCase {

    /**
     * Starts the detail page for a goods id, then waits until the title view holds the given name
     * before settle runs. The name is the readiness signal, so the returned page has its goods
     * loaded and later clicks act on real data.
     */
    private static Activity detail(int goodsId, String name) throws Exception {
        Activity d = start(new Intent("com.xxh.activity.GOODSDETAIL").putExtra("goods_id", goodsId));
        TextView title = (TextView) d.findViewById(R.id.goods_detail_title_tv);
        waitFor(() -> name.equals(title.getText().toString()));
        settle();
        return d;
    }

    /**
     * Returns the HTML last handed to loadDataWithBaseURL on that WebView, read through its
     * Robolectric shadow; this is how the tests see what a page rendered.
     */
    private static String html(Activity screen, int webView) {
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Linear scan of the server's goods table by goods_id; returns null when no row matches. The
     * shop test edits the returned row in place and then expects the server's next answer to
     * reflect it.
     */
    private static JsonObject goods(int id) {
        for (JsonObject g : table("goods")) {
            if (g.get("goods_id").getAsInt() == id) {
                return g;
            }
        }
        return null;
    }

    @Test
    public void detailShowsGalleryPicturesAndDescription() throws Exception {
        Activity d = detail(1, "青柚智能手机 6GB+128GB");
        assertEquals(901, goods(1).get("click_count").getAsInt());
        ViewPager pager = (ViewPager) d.findViewById(R.id.goods_detail_img_iv);
        // The gallery of goods 1 has three pictures, and the picture screen's counter later shows
        // the same total as "/3".
        assertEquals(3, pager.getAdapter().getCount());
        // Moves the scheduler on so the pager has built its page views before one of them is
        // looked up and clicked.
        advance(100);
        pager.findViewById(R.id.item_goods_detail_pager_iv).performClick();
        // The intent the gallery click launched is run as a real activity so the picture screen
        // can be inspected.
        Activity pictures = start(started("GoodsPictureActivity"));
        assertEquals("/3", ((TextView) pictures.findViewById(R.id.goods_detail_count_tv)).getText().toString());

        d.findViewById(R.id.goods_detail_layout).performClick();
        Activity desc = start(started("GOODS_DESC"));
        assertTrue(desc instanceof GoodsDescActivity);
        // The description page shows the goods' HTML and keeps its empty-state layout hidden,
        // because content arrived.
        assertTrue(html(desc, R.id.goods_desc_wv).contains("5000mAh"));
        assertEquals(View.GONE, desc.findViewById(R.id.empty_layout).getVisibility());

        d.findViewById(R.id.goods_detail_share).performClick();
        advance(100);
        // Sharing leaves the bottom bar of the detail page on show.
        assertEquals(View.VISIBLE, d.findViewById(R.id.goods_detail_bottom_layout).getVisibility());

        // another goods opened on top: this page keeps its own goods
        detail(2, "无线蓝牙耳机");
        // The first page's title is read again after a second detail page opened on top; it must
        // still show goods 1, so the two pages do not share goods state.
        assertEquals("青柚智能手机 6GB+128GB", ((TextView) d.findViewById(R.id.goods_detail_title_tv)).getText().toString());
    }

    /** A page whose goods arrive only after a second page has opened on it: each shows its own shop. */
    @Test
    public void stackedPagesEachShowTheirOwnShop() throws Exception {
        final Activity first;
        final Activity second;
        // the server answers nothing while the test holds its store: both pages are built before any goods arrive
        synchronized (ShopServer.get().getStore()) {
            first = start(new Intent("com.xxh.activity.GOODSDETAIL").putExtra("goods_id", 3));
            second = start(new Intent("com.xxh.activity.GOODSDETAIL").putExtra("goods_id", 1));
        }
        TextView firstTitle = (TextView) first.findViewById(R.id.goods_detail_title_tv);
        TextView secondTitle = (TextView) second.findViewById(R.id.goods_detail_title_tv);
        // Both titles must match at once: goods 3's page receives its data while goods 1's page is
        // already on top of it.
        waitFor(() -> "赣南脐橙 5斤装".equals(firstTitle.getText().toString())
                && "青柚智能手机 6GB+128GB".equals(secondTitle.getText().toString()));
        settle();
        // Each page must show its own seller name, so a shop lookup that wrote into the newest
        // page would fail here.
        assertEquals("果园小铺", ((TextView) first.findViewById(R.id.goods_detail_seller_tv)).getText().toString());
        assertEquals("数码之家", ((TextView) second.findViewById(R.id.goods_detail_seller_tv)).getText().toString());
    }

    @Test
    public void likeShowsInMyLikesAndUnlikeRemovesIt() throws Exception {
        login();
        Activity d = detail(2, "无线蓝牙耳机");
        d.findViewById(R.id.goods_detail_like_layout).performClick();
        // Waits for the success toast, which is shown after the like request completes.
        waitFor(() -> app().getString(R.string.toast_like_success).equals(toast()));
        XListView likes = (XListView) start(new Intent("com.xxh.activity.MY_LIKE")).findViewById(R.id.my_like_lv);
        waitRows(likes, 1);
        clickRow(likes, 0);
        // The row in My Likes opens the detail page with a goods_vo extra, and its id is the liked
        // goods.
        assertEquals(2, ((GoodsVo) started("GOODSDETAIL").getSerializableExtra("goods_vo")).getGoods_id());

        // A second tap on the same control removes the like, and the server's collects table
        // empties.
        d.findViewById(R.id.goods_detail_like_layout).performClick();
        waitFor(() -> table("collects").isEmpty());
        Activity none = start(new Intent("com.xxh.activity.MY_LIKE"));
        // A fresh My Likes screen shows its empty layout once the list loads with nothing in it.
        waitFor(() -> none.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);

        // a page opened by an id whose goods never arrive: like, share and comments do nothing
        Activity gone = start(new Intent("com.xxh.activity.GOODSDETAIL").putExtra("goods_id", 999));
        waitFor(() -> "该商品不存在".equals(toast()));
        // Taps like, share and comments on the page whose goods id is unknown to the server.
        for (int tap : new int[] {R.id.goods_detail_like_layout, R.id.goods_detail_share, R.id.goods_detail_comment_layout}) {
            gone.findViewById(tap).performClick();
        }
        // Drains every intent started since, and none may open the comment screen.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            assertNotEquals("com.xxh.activity.GOODS_COMMENT", i.getAction());
        }
    }

    @Test
    public void ownGoodsCannotBeLiked() throws Exception {
        login();
        // Goods 58 belongs to the logged-in user, as the expected toast shows.
        Activity d = detail(58, "农家土蜂蜜 500g");
        d.findViewById(R.id.goods_detail_like_layout).performClick();
        waitFor(() -> app().getString(R.string.toast_cannot_like_your_own_goods).equals(toast()));
        // The refused like writes nothing to the server.
        assertTrue(table("collects").isEmpty());
    }

    @Test
    public void followShopShowsInMyShopsAndUnfollowRemovesIt() throws Exception {
        login();
        Activity d = detail(3, "赣南脐橙 5斤装");
        // The star follows the seller of goods 3, which adds one row to shop_collects.
        d.findViewById(R.id.goods_detail_star_iv).performClick();
        waitFor(() -> table("shop_collects").size() == 1);
        Activity mine = start(new Intent("com.xxh.activity.MY_COLLECT"));
        XListView shops = (XListView) mine.findViewById(R.id.my_like_lv);
        waitRows(shops, 1);
        // Followed shops are listed as CollectShopResponse items; tapping one opens ShopActivity
        // with that seller's id, 101.
        assertEquals("果园小铺", ((CollectShopResponse) item(shops, 0)).getShop_name());
        clickRow(shops, 0);
        assertEquals(101, started("ShopActivity").getIntExtra("sellerId", 0));

        // A second tap on the star unfollows, and the table empties again.
        d.findViewById(R.id.goods_detail_star_iv).performClick();
        waitFor(() -> table("shop_collects").isEmpty());
        Activity none = start(new Intent("com.xxh.activity.MY_COLLECT"));
        waitFor(() -> none.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
    }

    /** The shop screen's shared instance opens the shop screen. */
    @Test
    public void sharedShopInstanceOpensTheShopScreen() throws Exception {
        // getHome returns a static instance; go2Home starts an intent whose component nextStarted
        // reports as ShopActivity.
        ShopActivity.getHome().go2Home();
        assertEquals(ShopActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shopPageListsItsGoodsThreeWaysAndShowsItsIntro() throws Exception {
        Activity d = detail(3, "赣南脐橙 5斤装");
        d.findViewById(R.id.detail_shop_layout).performClick();
        Activity shop = start(started("ShopActivity"));
        assertTrue(shop instanceof ShopActivity);
        advance(100);
        XListView lv = (XListView) shop.findViewById(R.id.shop_activity_lv);
        // The shop's first tab lists two goods before anything changes.
        waitRows(lv, 2);
        // pulled to refresh, a tab lists its first page afresh (one goods more is recommended now)
        ShopFragment page = (ShopFragment) ((ShopActivity) shop).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // Marks goods 4 as best directly in the server row, so the refresh returns one row more,
        // taking the list from 2 to 3.
        goods(4).addProperty("is_best", 1);
        page.onRefresh();
        waitRows(lv, 3);
        // The other tab lists five goods, with goods 3 first.
        shop.findViewById(R.id.shop_like_tv).performClick();
        waitFor(() -> rows(lv) == 5 && "赣南脐橙 5斤装".equals(name(lv, 0)));
        clickRow(lv, 3);
        // The started detail intent carries the same goods the tapped row shows.
        assertEquals(name(lv, 3), ((GoodsVo) started("GOODSDETAIL").getSerializableExtra("goods_vo")).getGoods_name());
        // The footer loads the next page and appends it, taking the list from 5 to 10.
        footer(lv).performClick();
        waitRows(lv, 10);
        // Refreshing replaces the list with the first page instead of adding to it, so the count
        // goes back from 10 to 5.
        page.onRefresh();
        waitRows(lv, 5);

        shop.findViewById(R.id.shop_info).performClick();
        Activity info = start(started("ShopInfoActivity"));
        // The shop intro is HTML loaded into the info screen's WebView.
        assertTrue(html(info, R.id.shop_info).contains("当季水果"));
    }

    @Test
    public void commentsAreReadOnTheGoodsAndWrittenOncePerOrderLine() throws Exception {
        Activity d = detail(3, "赣南脐橙 5斤装");
        d.findViewById(R.id.goods_detail_comment_layout).performClick();
        Activity read = start(started("GOODS_COMMENT"));
        XListView lv = (XListView) read.findViewById(R.id.goods_comment_lv);
        waitRows(lv, 2);
        assertEquals("物流很快，回购", ((GoodsCommentVo) item(lv, 0)).getContent());
        // In read mode, opened from the goods page, the input bar at the bottom stays hidden.
        assertEquals(View.GONE, read.findViewById(R.id.goods_comment_bottom_layout).getVisibility());

        login();
        // An order line with rec_id 7 for goods 5; the "comment_from" extra set to "order_vo" puts
        // the comment screen in write mode for this line.
        OrderGoodsVo line = new OrderGoodsVo();
        line.setRec_id(7);
        line.setGoods_id(5);
        // The same order line is submitted twice: the first pass is accepted and the second must
        // be refused.
        for (int i = 0; i < 2; i++) {
            Activity write = start(new Intent("com.xxh.activity.GOODS_COMMENT").putExtra("comment_from", "order_vo")
                    .putExtra("order_vo", line));
            write.findViewById(R.id.goods_comment_btn).performClick();
            // An empty submission is refused locally with the please-input toast before any text
            // is set.
            assertEquals(app().getString(R.string.toast_please_input_all), toast());
            ((EditText) write.findViewById(R.id.goods_comment_et)).setText("坚果很新鲜");
            write.findViewById(R.id.goods_comment_btn).performClick();
            if (i == 0) {
                XListView mine = (XListView) write.findViewById(R.id.goods_comment_lv);
                waitRows(mine, 1);
                // After the accepted comment, the screen lists it and hides the input bar.
                assertEquals(View.GONE, write.findViewById(R.id.goods_comment_bottom_layout).getVisibility());
            } else {
                // The second pass waits for a different toast instead of a new row.
                waitFor(() -> "该商品已评价".equals(toast()));
            }
        }
        assertEquals(4, table("comments").size());
        assertEquals(1, ShopServer.get().getStore().find("order_goods", "rec_id", 7).get("is_comment").getAsInt());
    }
}

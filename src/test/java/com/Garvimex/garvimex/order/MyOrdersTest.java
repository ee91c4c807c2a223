/*
 * Drives the order screens against the shop server's Store, which the tests read and edit
 * directly. Each test logs in, opens the orders host on a tab through myOrders, and waits until
 * that tab's fragment lists the expected number of rows. It then taps a row to start the detail
 * screen and acts on it. Helpers find views through fragment tags and ids, poll with waitFor until
 * asynchronous loads or toasts arrive, and gather a view tree's text with shown. Assertions check
 * both what the screen shows and the stored order, comment or goods rows.
 */
package com.Garvimex.garvimex.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ShopTestCase;
import com.Garvimex.garvimex.model.vo.GoodsCommentVo;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.ui.activity.comment.MyRatingBarLarge;
import com.Garvimex.garvimex.ui.activity.comment.OrderCommentActivity;
import com.Garvimex.garvimex.ui.activity.comment.SeeCommentActivity;
import com.Garvimex.garvimex.ui.activity.home.CompTabBottomActivity;
import com.Garvimex.garvimex.ui.activity.order.MyOrderActivity;
import com.Garvimex.garvimex.ui.activity.order.OrderDetailActivity;
import com.Garvimex.garvimex.ui.activity.order.OrderTraceInfoActivity;
import com.Garvimex.garvimex.ui.fragment.OrderListAllFragment;
import com.Garvimex.garvimex.ui.fragment.OrderListCompletedFragment;
import com.Garvimex.garvimex.ui.fragment.OrderListUnCompletedFragment;
import com.Garvimex.garvimex.ui.fragment.OrderListUnPayFragment;
import com.Garvimex.garvimex.ui.fragment.OrderListUndeliverFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import shopserver.ShopServer;
import shopserver.Store;

import static com.Garvimex.garvimex.AppTestSupport.advance;
import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders by status, detail, cancel, confirm receipt, tracking, rating, comments. */
public class MyOrdersTest extends ShopTestCase {

    /**
     * Fragment tags indexed by tab position 0 to 4. list and waitRows look a tab's fragment up by
     * TAGS[tab], so this order must match TABS and the tab number passed as the ID extra.
     */
    private static final String[] TAGS = {"order_all", "order_unpay", "order_undeliver", "order_uncompleted",
            "order_completed"};
    /**
     * Tab header ids in the same order as TAGS. Clicking TABS[tab] makes the host show that tab's
     * fragment.
     */
    private static final int[] TABS = {R.id.my_order_tab_all_tv, R.id.my_order_tab_unpay_tv,
            R.id.my_order_tab_undeliver_tv, R.id.my_order_tab_uncompleted_tv, R.id.my_order_tab_completed_tv};

    /** The tabs' fragments are shared instances that the host's onDestroy lets go; the test hosts never get there. */
    @After
    public void releaseFragments() {
        OrderListAllFragment.releaseInstance();
        OrderListUnPayFragment.releaseInstance();
        OrderListUndeliverFragment.releaseInstance();
        OrderListUnCompletedFragment.releaseInstance();
        OrderListCompletedFragment.releaseInstance();
    }

    private Store store() {
        return ShopServer.get().getStore();
    }

    private JsonObject order(int id) {
        return store().find("orders", "order_id", id);
    }

    private static ListView list(MyOrderActivity host, int tab) {
        // Finds the fragment by tag, so this works only once the host has added that tab. Before
        // that f is null and getView throws, which is why waitRows checks the tag first.
        Fragment f = host.getSupportFragmentManager().findFragmentByTag(TAGS[tab]);
        return (ListView) f.getView().findViewById(R.id.order_list_lv);
    }

    /** The order rows a tab shows (without the list's header and footer). */
    private static int rows(MyOrderActivity host, int tab) {
        // The list's adapter is a HeaderViewListAdapter because the list has header and footer
        // views. Counting the wrapped adapter leaves those out, so a first page of ten orders plus
        // its load-more footer counts 10.
        return ((HeaderViewListAdapter) list(host, tab).getAdapter()).getWrappedAdapter().getCount();
    }

    private static void waitRows(final MyOrderActivity host, final int tab, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check runs first and short-circuits, so rows is never called on a tab
                // that isn't there yet. Only an exact match with n passes, never a partial count.
                return host.getSupportFragmentManager().findFragmentByTag(TAGS[tab]) != null && rows(host, tab) == n;
            }
        });
    }

    /** Logs in and opens my orders on a tab, as the account screen's shortcuts do. */
    private MyOrderActivity myOrders(int tab, int expectedRows) throws Exception {
        login();
        // Drains every start queued so far, so the start call below brings up the orders host
        // rather than a leftover screen.
        while (nextStarted() != null) {
            continue; // the home screen the login opens
        }
        // The ID extra picks the starting tab by its TAGS index. waitRows then holds until that
        // tab's first load shows expectedRows.
        MyOrderActivity host = (MyOrderActivity) start(new Intent("com.xxh.activity.MY_ORDER").putExtra("ID", tab));
        waitRows(host, tab, expectedRows);
        return host;
    }

    /** Taps row i of a tab and opens the detail screen the list asks for. */
    private static OrderDetailActivity openRow(MyOrderActivity host, int tab, int i) throws Exception {
        ListView lv = list(host, tab);
        // ListView positions count header views, so order row i sits at getHeaderViewsCount() + i.
        // The click also passes i as the item id.
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
        lv.performItemClick(row, lv.getHeaderViewsCount() + i, i);
        // The click only queues the start of the detail screen. Starting that queued intent brings
        // it up so the test can act on it.
        return (OrderDetailActivity) start(shadowOf(host).getNextStartedActivity());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** All the text a view shows. */
    private static String shown(View v) {
        // Walks the tree depth first. A TextView (Buttons and EditTexts included) gives its text
        // plus a newline, a ViewGroup gives its children's text joined, and any other view gives
        // an empty string.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        for (int k = 0; v instanceof android.view.ViewGroup && k < ((android.view.ViewGroup) v).getChildCount(); k++) {
            sb.append(shown(((android.view.ViewGroup) v).getChildAt(k)));
        }
        return sb.toString();
    }

    private static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares with the latest toast only, so a matching toast followed by a different
                // one does not satisfy the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The seller's side (not in the app): ships a paid order; returns the respcode. */
    private static int ship(String sn, String carrier, String waybill) throws Exception {
        // Calls the seller endpoint over HTTP, outside the app. Only the carrier is URL-encoded as
        // UTF-8, since the tests pass non-ASCII carrier names; sn and waybill go in as they are.
        URL url = new URL("https://www.shop.example:8041/seller/ship_order.do?order_sn=" + sn + "&shipping_name="
                + java.net.URLEncoder.encode(carrier, "UTF-8") + "&invoice_no=" + waybill);
        InputStream in = ((HttpURLConnection) url.openConnection()).getInputStream();
        // With the \\A delimiter, Scanner returns the whole body as one token. next() throws if
        // the body is empty.
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // Only respcode is read. tracksAShipmentTheSellerSent expects 400 for the unpaid order and
        // 200 for the one it ships.
        return new com.google.gson.JsonParser().parse(body).getAsJsonObject().get("respcode").getAsInt();
    }

    /** Types the pay password into the confirm-receipt popup of a shipped order's detail. */
    private static void confirmReceipt(OrderDetailActivity detail, String pwd) {
        // On a shipped order's detail the pay button opens the password popup. That popup is then
        // taken as the app's latest popup window.
        detail.findViewById(R.id.order_detail_pay_btn).performClick();
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.check_pwd_et)).setText(pwd);
        // Tapping the yes view submits the password. The outcome arrives later as a toast, which
        // callers await with waitToast.
        popup.findViewById(R.id.check_pwd_yes_tv).performClick();
    }

    // ---------------------------------------------------------------- tests

    @Test
    public void listsMyOrdersByStatusWithPaging() throws Exception {
        // Unlike myOrders, this reaches the orders host the way a user does: home screen, then the
        // my tab, then the all-orders shortcut.
        login();
        CompTabBottomActivity home = (CompTabBottomActivity) start(new Intent("com.xxh.activity.HOME"));
        home.findViewById(R.id.comp_tab_my).performClick();
        advance(100);
        // The home screen hosts its tabs as local activities, so the shortcut is looked up in the
        // current child activity, not in home.
        home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.my_six_all).performClick();
        MyOrderActivity host = (MyOrderActivity) start(nextStarted());
        waitRows(host, 0, 9);
        // newest first; the "all" list shows each order's state
        ListView all = list(host, 0);
        // Header views come first, so adapter position getHeaderViewsCount() is the newest order's
        // row.
        String first = shown(all.getAdapter().getView(all.getHeaderViewsCount(), null, all));
        assertTrue(first, first.contains("2026050100001") && first.contains(host.getString(R.string.order_status_paying)));
        // Rows per tab: 9 in all, then 1, 3, 2 and 3, which together make the nine. expected[0] is
        // never read because tab 0 was already waited on above.
        int[] expected = {9, 1, 3, 2, 3};
        for (int tab = 1; tab < 5; tab++) {
            host.findViewById(TABS[tab]).performClick();
            waitRows(host, tab, expected[tab]);
        }
        // a page holds 10 orders; more come with "load more"; a tab shown again starts over from its first page
        for (int k = 0; k < 10; k++) {
            // Adds ten copies each of orders 2 and 4, with order_sn values built from id and k so
            // they stay distinct. add_time drops by one per k, so the copies keep a fixed
            // newest-first order.
            for (int id : new int[]{2, 4}) { // undelivered, completed
                JsonObject o = order(id).deepCopy();
                o.addProperty("order_sn", "202606010" + id + k);
                o.addProperty("add_time", 1777000000000L - k);
                store().insert("orders", "order_id", o);
            }
        }
        // Each pair gives a tab and its row count after one load-more. All grows from 9 to 29
        // orders, so it shows 10, then 20. Undelivered and completed each grow from 3 to 13
        // orders, so each shows 10, then all 13.
        for (int[] paged : new int[][]{{0, 20}, {2, 13}, {4, 13}}) {
            int tab = paged[0];
            host.findViewById(TABS[tab]).performClick();
            waitRows(host, tab, 10);
            // The last adapter item is the footer, and its first child is the load-more control
            // that gets clicked.
            ListView lv = list(host, tab);
            ((android.view.ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0)
                    .performClick();
            waitRows(host, tab, paged[1]);
            // Switching to tab 1 and back must start the tab over from its first page, so the
            // count falls back to 10.
            host.findViewById(TABS[1]).performClick();
            host.findViewById(TABS[tab]).performClick();
            waitRows(host, tab, 10);
        }
    }

    @Test
    public void detailShowsItsStatesButtons() throws Exception {
        MyOrderActivity host = myOrders(0, 9);
        // Expected pay-button labels for rows 0 to 4 of the all list. null means the button is
        // hidden, as for row 1.
        String[] pay = {host.getString(R.string.order_pay), null, host.getString(R.string.order_complete),
                host.getString(R.string.order_please_comment), "查看评论"};
        for (int i = 0; i < 5; i++) {
            OrderDetailActivity detail = openRow(host, 0, i);
            // Row i shows the order whose number ends in i + 1, so the list is checked in order as
            // well as by content.
            assertEquals(host.getString(R.string.order_no) + "202605010000" + (i + 1), text(detail, R.id.order_detail_no_tv));
            Button payBtn = (Button) detail.findViewById(R.id.order_detail_pay_btn);
            Button cancelBtn = (Button) detail.findViewById(R.id.order_detail_cancel_btn);
            // Visibility is compared as a boolean, so one assert covers both the shown and the
            // hidden case.
            assertEquals(pay[i] != null, payBtn.getVisibility() == View.VISIBLE);
            if (pay[i] != null) {
                assertEquals(pay[i], payBtn.getText().toString());
            }
            // cancel for the unpaid order, tracking for shipped and completed ones, nothing while undelivered
            assertEquals(i != 1, cancelBtn.getVisibility() == View.VISIBLE);
            // From row 2 on, the cancel button carries the tracking label instead.
            assertEquals(i >= 2, "物流信息".equals(cancelBtn.getText().toString()));
        }
        // Row 2 is opened a second time to check its total and the goods listed under it.
        OrderDetailActivity shipped = openRow(host, 0, 2);
        assertEquals("¥250.00", text(shipped, R.id.order_detail_pay_sum_tv));
        assertTrue(shown(shipped.findViewById(R.id.order_detail_goods_lv)).contains("每日坚果 30袋"));
    }

    @Test
    public void cancelsAnUnpaidOrder() throws Exception {
        // The unpaid tab holds just the one order.
        MyOrderActivity host = myOrders(1, 1);
        OrderDetailActivity detail = openRow(host, 1, 0);
        detail.findViewById(R.id.order_detail_cancel_btn).performClick();
        waitToast(detail.getString(R.string.toast_cancel_order_success));
        assertTrue(detail.isFinishing());
        assertEquals(11, Store.i(order(1), "order_status"));
        // Leaving tab 1 and coming back reloads it, and the cancelled order is gone.
        host.findViewById(TABS[0]).performClick();
        host.findViewById(TABS[1]).performClick();
        waitRows(host, 1, 0);
    }

    @Test
    public void cancelIsRefusedOnceTheOrderIsPaid() throws Exception {
        MyOrderActivity host = myOrders(1, 1);
        OrderDetailActivity detail = openRow(host, 1, 0);
        // The stored status is changed while the detail still holds its old copy of the order. The
        // refusal must therefore come from the server's check, not from what the screen shows.
        order(1).addProperty("order_status", 6); // paid meanwhile, the screen still shows it unpaid
        detail.findViewById(R.id.order_detail_cancel_btn).performClick();
        waitToast("该订单已付款或已关闭，不能取消");
        assertFalse(detail.isFinishing());
        // The status the test set stays at 6, so the refused cancel wrote nothing.
        assertEquals(6, Store.i(order(1), "order_status"));
    }

    @Test
    public void confirmsReceiptWithThePayPassword() throws Exception {
        // The shipped tab starts with two rows. After the receipt it drops to one.
        MyOrderActivity host = myOrders(3, 2);
        OrderDetailActivity detail = openRow(host, 3, 0);
        // The test relies on 246810 being the account's pay password;
        // receiptWithAWrongPayPasswordIsRefused uses 000000 to get a refusal.
        confirmReceipt(detail, "246810");
        waitToast("确认收货成功");
        assertTrue(detail.isFinishing());
        // The detail finishes with result code 4, the same value the stored order_status takes.
        assertEquals(4, shadowOf(detail).getResultCode());
        assertEquals(4, Store.i(order(3), "order_status"));
        // the shipped list hears the broadcast and reloads
        waitRows(host, 3, 1);
    }

    @Test
    public void receiptWithAWrongPayPasswordIsRefused() throws Exception {
        MyOrderActivity host = myOrders(3, 2);
        OrderDetailActivity detail = openRow(host, 3, 0);
        confirmReceipt(detail, "000000");
        // A wrong password keeps the detail open and leaves the stored status at 3.
        waitToast("密码错误");
        assertFalse(detail.isFinishing());
        assertEquals(3, Store.i(order(3), "order_status"));
    }

    @Test
    public void commentsOneGoodsFromACompletedOrdersDetail() throws Exception {
        MyOrderActivity host = myOrders(4, 3);
        OrderDetailActivity detail = openRow(host, 4, 0);
        Button comment = (Button) ((ListView) detail.findViewById(R.id.order_detail_goods_lv)).getChildAt(0)
                .findViewById(R.id.item_order_goods_list_comment_for_good);
        // The first goods row of a completed order's detail offers a comment button.
        assertEquals(View.VISIBLE, comment.getVisibility());
        assertEquals("立即评论", comment.getText().toString());
        comment.performClick();
        Activity screen = start(nextStarted());
        ((EditText) screen.findViewById(R.id.goods_comment_et)).setText("四件套很柔软");
        screen.findViewById(R.id.goods_comment_btn).performClick();
        waitToast(screen.getString(R.string.toast_add_goods_comment_success));
        // The comment is stored under rec_id 10, the order-goods record behind that row, and the
        // record is flagged is_comment 1.
        assertEquals("四件套很柔软", Store.s(store().find("comments", "rec_id", 10), "content"));
        assertEquals(1, Store.i(store().find("order_goods", "rec_id", 10), "is_comment"));
    }

    @Test
    public void tracksAShipmentTheSellerSent() throws Exception {
        assertEquals(400, ship("2026050100001", "韵达快递", "YD100")); // unpaid: the seller can't ship it
        // Shipping this paid order moves it into the shipped tab, which then holds 3 rows, not the
        // 2 that confirmsReceipt sees.
        assertEquals(200, ship("2026050100002", "韵达快递", "YD200"));
        MyOrderActivity host = myOrders(3, 3);
        OrderDetailActivity detail = openRow(host, 3, 0);
        // The newly shipped order is the first row of the shipped tab.
        assertEquals("2026050100002", detail.mOrder.getOrder_sn());
        // On a shipped order the cancel button opens tracking, as detailShowsItsStatesButtons
        // checks by its label.
        detail.findViewById(R.id.order_detail_cancel_btn).performClick();
        final OrderTraceInfoActivity trace = (OrderTraceInfoActivity) start(nextStarted());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the trace list to load its single line from the shipment made above.
                return ((ListView) trace.findViewById(R.id.search_list_lv)).getAdapter().getCount() == 1;
            }
        });
        assertEquals("韵达快递", text(trace, R.id.textView3));
        assertEquals("YD200", text(trace, R.id.trace_order_id));
        ListView lines = (ListView) trace.findViewById(R.id.search_list_lv);
        assertTrue(shown(lines.getAdapter().getView(0, null, lines)).contains("韵达快递已揽收"));
    }

    @Test
    public void ratesACompletedOrder() throws Exception {
        MyOrderActivity host = myOrders(4, 3);
        OrderDetailActivity detail = openRow(host, 4, 0);
        assertEquals("2026050100004", detail.mOrder.getOrder_sn());
        // rateScreen has already set service to 5 and speed to 3. Only the goods rating and text
        // are set here.
        OrderCommentActivity rate = rateScreen(detail);
        ListView goods = (ListView) rate.findViewById(R.id.order_comment_lv);
        ((MyRatingBarLarge) goods.getChildAt(0).findViewById(R.id.ratingBar_goods)).setRating(4);
        ((EditText) goods.getChildAt(0).findViewById(R.id.item_order_goods_comment_title)).setText("面料舒服");
        rate.findViewById(R.id.orders_comment_btn).performClick();
        waitToast("评论成功");
        // The rating screen finishes with result code 200.
        assertEquals(200, shadowOf(rate).getResultCode());
        assertEquals(1, Store.i(order(4), "cmt_status"));
        // service_score 5 comes from the service rating bar set in rateScreen.
        assertEquals(5, Store.i(order(4), "service_score"));
        JsonObject comment = store().find("comments", "goods_id", 7);
        assertEquals("面料舒服", Store.s(comment, "content"));
        assertEquals(4, Store.i(comment, "comment_rank"));
        // the rating is listed among the goods' comments
        GoodsVo rated = new GoodsVo();
        rated.setGoods_id(7);
        // Opens the goods comments screen with a GoodsVo that carries only goods id 7.
        Activity read = start(new Intent("com.xxh.activity.GOODS_COMMENT").putExtra("comment_from", "goods_vo")
                .putExtra("goods_vo", rated));
        final ListView comments = (ListView) read.findViewById(R.id.goods_comment_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first comment sits after the header views. Polling until it is the new
                // GoodsCommentVo waits out the asynchronous load.
                Object first = comments.getAdapter().getItem(comments.getHeaderViewsCount());
                return first instanceof GoodsCommentVo && "面料舒服".equals(((GoodsCommentVo) first).getContent());
            }
        });
        read.finish();
        // back on the detail, which hands "rated" to the completed list
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, 200, null);
        assertEquals(OrderDetailActivity.COMMENT_SUCCESS, shadowOf(detail).getResultCode());
    }

    @Test
    public void anOrderIsRatedOnlyOnce() throws Exception {
        MyOrderActivity host = myOrders(4, 3);
        OrderDetailActivity detail = openRow(host, 4, 0);
        OrderCommentActivity first = rateScreen(detail);
        // A second rating screen is built from the same intent, so both screens hold the same
        // unrated order before either submits.
        OrderCommentActivity second = (OrderCommentActivity) start(first.getIntent());
        first.findViewById(R.id.orders_comment_btn).performClick();
        waitToast("评论成功");
        second.findViewById(R.id.orders_comment_btn).performClick();
        // Nothing signals when the second submission is done, so the test lets clock and real time
        // pass instead.
        advance(500);
        Thread.sleep(500);
        advance(500);
        assertFalse(second.isFinishing());
        // Only the first submission stored a comment for goods 7.
        assertEquals(1, store().where("comments", "goods_id", 7).size());
    }

    @Test
    public void seesMyOrdersComments() throws Exception {
        MyOrderActivity host = myOrders(4, 3);
        // On this completed order the pay button opens the screen that shows its comments.
        OrderDetailActivity detail = openRow(host, 4, 1);
        detail.findViewById(R.id.order_detail_pay_btn).performClick();
        final SeeCommentActivity see = (SeeCommentActivity) start(nextStarted());
        final ListView lv = (ListView) see.findViewById(R.id.order_seecomment_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter().getCount() == 1;
            }
        });
        assertTrue(shown(lv.getAdapter().getView(0, null, lv)).contains("手机很流畅，电池耐用"));
    }

    /** Opens the rating screen of a completed order's detail, with service and speed rated 5 and 3. */
    private static OrderCommentActivity rateScreen(OrderDetailActivity detail) throws Exception {
        detail.findViewById(R.id.order_detail_pay_btn).performClick();
        // peek leaves the intent queued, so ratesACompletedOrder can still take it with
        // getNextStartedActivityForResult later.
        OrderCommentActivity rate = (OrderCommentActivity) start(shadowOf(detail).peekNextStartedActivityForResult().intent);
        ((MyRatingBarLarge) rate.findViewById(R.id.ratingBar_service)).setRating(5);
        ((MyRatingBarLarge) rate.findViewById(R.id.ratingBar_speed)).setRating(3);
        // Moves the test clock on after setting the ratings and before the caller acts on the
        // screen.
        advance(100);
        return rate;
    }
}

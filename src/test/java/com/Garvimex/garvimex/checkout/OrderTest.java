/*
 * Drives the single-seller checkout against the store: the confirm screen, reached by the
 * ORDER_EDIT action or from the cart, with its payment, invoice and coupon sub-screens, and then
 * OrderPayActivity. Each test checks both the screens' text and the rows the store holds
 * afterwards. The helpers build on one another: confirm starts the screen for one unit of goods 3
 * and waits for its totals, pick opens a sub-screen and hands its choice back, and placeAndPay
 * logs in, adds an address, picks a payment, submits and presses pay. Setup has to come first:
 * login and hasAddress run before the confirm screen loads, and balance changes are made on the
 * user row before paying.
 */
package com.Garvimex.garvimex.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.net.response.ResponsePayment;
import com.Garvimex.garvimex.model.vo.OrderVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartListVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartVo;
import com.Garvimex.garvimex.ui.activity.mysix.MyBonusActivity;
import com.Garvimex.garvimex.ui.activity.order.MyOrderActivity;
import com.Garvimex.garvimex.ui.activity.order.OrderPayActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Collections;

import shopserver.Store;

import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cart / promotion flow: confirm the order (address, payment, invoice, coupon), then pay it. */
public class OrderTest extends CheckoutTestCase {

    /** Opens a sub-screen from the confirm screen, taps its item once the list is there, returns the result. */
    private static void pick(Activity edit, int row, int list, int item) throws Exception {
        // The click only queues the sub-screen; next() then yields it so the test can drive it
        // directly.
        edit.findViewById(row).performClick();
        Activity sub = next();
        ListView lv = (ListView) sub.findViewById(list);
        // Lists load asynchronously, so the tap waits for the full count: one coupon in the coupon
        // list, four ways to pay in the payment list.
        waitCount(lv, list == R.id.my_bonus_lv ? 1 : 4);
        tapItem(lv, item);
        // The confirm screen changes only once the sub-screen's result is delivered back to it;
        // the assertions that follow a pick read that update.
        returnResult(edit, sub);
    }

    /** A promotion's "buy" (one unit of goods 3): the confirm screen once its totals are in. */
    private Activity confirm() throws Exception {
        // A single cart line with only goods id and count is all the confirm screen gets; it
        // fetches prices itself, hence the wait below.
        ShoppingCartVo line = new ShoppingCartVo();
        line.setGoods_id(3);
        line.setGoods_number(1);
        line.setGoods_img("http://images.example/img/goods/3a.png");
        ShoppingCartListVo list = new ShoppingCartListVo();
        list.setList(Collections.singletonList(line));
        Bundle b = new Bundle();
        b.putSerializable("shoppingcart_list", list);
        Activity edit = start(new Intent("com.xxh.activity.ORDER_EDIT").putExtras(b));
        // ¥49.9 is one unit of goods 3; waiting for it means the totals have arrived before any
        // caller acts.
        waitText(edit, R.id.order_edit_pay_sum_tv, "¥49.9");
        return edit;
    }

    /** The promotion's order placed with an address and the payment at the given row; then "pay". */
    private Activity placeAndPay(int payment) throws Exception {
        login();
        hasAddress(3, 31, 311);
        Activity edit = confirm();
        // Waits for the default address to load so the order is submitted with it.
        waitText(edit, R.id.order_edit_address_name, "张三");
        pick(edit, R.id.order_edit_pay_type_layout, R.id.order_payment_lv, payment);
        edit.findViewById(R.id.order_edit_pay_btn).performClick();
        Activity pay = next();
        // This flow's submit opens OrderPayActivity, not the multi-seller pay screen.
        assertTrue(pay instanceof OrderPayActivity);
        // Nothing is awaited after pressing pay; each caller waits for its own outcome toast.
        pay.findViewById(R.id.order_pay_btn).performClick();
        return pay;
    }

    /** From the cart, with the default address, balance payment, a company invoice and a coupon. */
    @Test
    public void orderTheCartWithInvoiceAndCoupon() throws Exception {
        login();
        hasAddress(2, 21, 211);
        // Two units of goods 3 and one of goods 2: 278.8 less 2 × 49.9 = 99.8 leaves 179.0 for
        // goods 2.
        inCart(3, 2);
        inCart(2, 1);
        Activity cart = start(new Intent("com.xxh.activity.SHOPPINGCART"));
        waitCount((ListView) cart.findViewById(R.id.shoppingcart_lv), 2);
        cart.findViewById(R.id.shoppingcart_pay_btn).performClick();
        Activity edit = next();
        waitText(edit, R.id.order_edit_goods_sum_tv, "¥278.8");
        waitText(edit, R.id.order_edit_address_name, "张三");
        // Shipping is zero, so the pay sum later differs from the goods sum only by the coupon.
        assertEquals("¥0.0", text(edit, R.id.order_edit_ship_cost_tv));

        // Payment row 0 is balance payment, as the next assertion shows.
        pick(edit, R.id.order_edit_pay_type_layout, R.id.order_payment_lv, 0);
        assertEquals("余额支付", text(edit, R.id.order_edit_pay_type_tv));
        // The invoice switch is turned on before the header screen is opened.
        edit.findViewById(R.id.order_edit_bill_sb).performClick();
        edit.findViewById(R.id.order_edit_bill_header_layout).performClick();
        Activity bill = next();
        ((CheckBox) bill.findViewById(R.id.order_bill_header_company_cb)).setChecked(true);
        AddressTest.type(bill, R.id.order_bill_header_company_et, "果园贸易有限公司");
        bill.findViewById(R.id.order_bill_header_confirm_btn).performClick();
        // Hands the invoice screen's result back so the company name shows on the confirm screen.
        returnResult(edit, bill);
        assertEquals("果园贸易有限公司", text(edit, R.id.order_edit_bill_header_tv));
        pick(edit, R.id.order_edit_coupon_layout, R.id.my_bonus_lv, 0);
        // The coupon takes 278.8 − 268.8 = 10.0 off the total.
        assertEquals("¥268.8", text(edit, R.id.order_edit_pay_sum_tv));

        edit.findViewById(R.id.order_edit_pay_btn).performClick();
        // The pay screen carries the placed order; its order number must match the first order row
        // in the store.
        OrderVo order = (OrderVo) next().getIntent().getSerializableExtra("order_vo");
        JsonObject row = orders().get(0);
        assertEquals(order.getOrder_sn(), Store.s(row, "order_sn"));
        assertEquals(268.8, Store.d(row, "order_amount"), 0.001);
        assertEquals("果园贸易有限公司", Store.s(row, "inv_content"));
        // Placing the order marks the coupon with rec_id 1 used and clears the user's cart lines.
        assertEquals(1, Store.i(store().find("bonuses", "rec_id", 1), "used"));
        assertTrue(store().where("cart_lines", "user_id", 1).isEmpty());
    }

    /** The coupon picker, refreshed after its only coupon was used elsewhere, lists none. */
    @Test
    public void aRefreshDropsACouponUsedMeanwhile() throws Exception {
        login();
        // Opens the coupon list as a picker for an order; the extra is passed as the string
        // "true".
        MyBonusActivity bonus = (MyBonusActivity) start(new Intent("com.xxh.activity.MY_BONUS").putExtra("from_order", "true"));
        ListView lv = (ListView) bonus.findViewById(R.id.my_bonus_lv);
        waitCount(lv, 1);
        // The coupon is used directly in the store, outside the screen, so only a fresh load can
        // drop it.
        store().find("bonuses", "rec_id", 1).addProperty("used", 1);
        // onRefresh reloads the list; once it falls to zero rows the empty layout must show.
        bonus.onRefresh();
        waitCount(lv, 0);
        assertTrue(bonus.findViewById(R.id.empty_layout).isShown());
    }

    /** The payment chooser shows each way to pay by its name once. */
    @Test
    public void eachPaymentRowShowsItsNameOnce() throws Exception {
        login();
        Activity edit = confirm();
        edit.findViewById(R.id.order_edit_pay_type_layout).performClick();
        ListView lv = (ListView) next().findViewById(R.id.order_payment_lv);
        waitCount(lv, 4);
        for (int i = 0; i < 4; i++) {
            View row = row(lv, i);
            TextView name = (TextView) row.findViewById(R.id.item_order_payment_tv);
            TextView type = (TextView) row.findViewById(R.id.item_order_payment_type);
            // Adapter positions count header views first, so the i-th payment sits at i plus the
            // header count.
            assertEquals(((ResponsePayment) lv.getAdapter().getItem(i + lv.getHeaderViewsCount())).getPay_name(),
                    name.getText().toString());
            // A visible type label must not repeat the payment's name.
            assertFalse(type.getVisibility() == View.VISIBLE && type.getText().toString().equals(name.getText().toString()));
        }
    }

    /** Without an address the order is not sent. */
    @Test
    public void noAddressNoOrder() throws Exception {
        // No hasAddress here: the user has no address when the confirm screen loads.
        login();
        Activity edit = confirm();
        pick(edit, R.id.order_edit_pay_type_layout, R.id.order_payment_lv, 0);
        edit.findViewById(R.id.order_edit_pay_btn).performClick();
        // Submitting without an address shows the please-input-all toast, keeps the empty-address
        // view, and stores no order.
        assertEquals(edit.getString(R.string.toast_please_input_all), toast());
        assertTrue(edit.findViewById(R.id.order_edit_address_empty).isShown());
        assertTrue(orders().isEmpty());
    }

    /** A new order is paid from the balance; the order moves on to "paid". */
    @Test
    public void payANewOrderFromTheBalance() throws Exception {
        Activity pay = placeAndPay(0);
        waitToast("订单成功提交");
        assertTrue(pay.isFinishing());
        // After the success toast the pay screen finishes and the home screen is started.
        assertEquals("com.xxh.activity.HOME", nextStarted().getAction());
        assertEquals(6, Store.i(orders().get(0), "order_status"));
        // 450.1 is what remains after the 49.9 order: 450.1 + 49.9 = 500.0 before paying.
        assertEquals(450.1, Store.d(user(), "user_money"), 0.001);
        // the invoice switch was left off: no invoice is asked for
        assertEquals("", Store.s(orders().get(0), "inv_payee") + Store.s(orders().get(0), "inv_content"));
    }

    /** The whole path: the cart ordered, paid from the balance, then first under "undelivered" in my orders. */
    @Test
    public void aPaidCartOrderIsListedAsUndelivered() throws Exception {
        login();
        hasAddress(2, 21, 211);
        // One unit of goods 3 in the cart, so the pay sum matches the promotion's ¥49.9.
        inCart(3, 1);
        Activity cart = start(new Intent("com.xxh.activity.SHOPPINGCART"));
        waitCount((ListView) cart.findViewById(R.id.shoppingcart_lv), 1);
        cart.findViewById(R.id.shoppingcart_pay_btn).performClick();
        Activity edit = next();
        waitText(edit, R.id.order_edit_address_name, "张三");
        waitText(edit, R.id.order_edit_pay_sum_tv, "¥49.9");
        pick(edit, R.id.order_edit_pay_type_layout, R.id.order_payment_lv, 0);
        edit.findViewById(R.id.order_edit_pay_btn).performClick();
        next().findViewById(R.id.order_pay_btn).performClick();
        waitToast("订单成功提交");
        // Takes the home intent started after payment off the queue before the order list is
        // opened.
        nextStarted();

        // ID 2 selects the undelivered tab; its fragment is then found by the tag
        // "order_undeliver".
        MyOrderActivity host = (MyOrderActivity) start(new Intent("com.xxh.activity.MY_ORDER").putExtra("ID", 2));
        final ListView list = (ListView) host.getSupportFragmentManager().findFragmentByTag("order_undeliver")
                .getView().findViewById(R.id.order_list_lv);
        waitCount(list, 4);
        // getItem positions include header views, so the first order is at the header count; it
        // must be the order just placed.
        OrderVo first = (OrderVo) ((HeaderViewListAdapter) list.getAdapter()).getItem(list.getHeaderViewsCount());
        assertEquals(Store.s(orders().get(0), "order_sn"), first.getOrder_sn());
        assertEquals("赣南脐橙 5斤装", first.getOrderGoods().get(0).getGoods_name());
    }

    /** A balance short of the order's amount is refused and the order stays unpaid. */
    @Test
    public void aShortBalanceIsRefused() throws Exception {
        // The balance is set below the 49.9 order before placing it, so paying must fail and leave
        // both the status and the 20.0 unchanged.
        user().addProperty("user_money", 20.0);
        placeAndPay(0);
        waitToast("余额不足");
        assertEquals(1, Store.i(orders().get(0), "order_status"));
        assertEquals(20.0, Store.d(user(), "user_money"), 0.001);
    }

    /** Alipay ends as the user backing out of it: the order stays unpaid. */
    @Test
    public void aCancelledAlipayLeavesTheOrderUnpaid() throws Exception {
        // Payment row 2 is Alipay, as the pay_name carried to the pay screen shows.
        Activity pay = placeAndPay(2);
        assertEquals("支付宝", ((OrderVo) pay.getIntent().getSerializableExtra("order_vo")).getPay_name());
        waitToast("支付失败");
        assertEquals(1, Store.i(orders().get(0), "order_status"));
    }
}

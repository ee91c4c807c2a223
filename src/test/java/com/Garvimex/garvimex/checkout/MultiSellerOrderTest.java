package com.Garvimex.garvimex.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.net.response.cartorders.ShoppingOrderVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartListVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartVo;
import com.Garvimex.garvimex.ui.activity.order.OrderPayActivity_2;
import com.Garvimex.garvimex.ui.activity.shoppingcart.ShoppingCartActivity2;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import shopserver.Store;

import static com.Garvimex.garvimex.AppTestSupport.advance;
import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The multi-seller flow: confirm with per-shop shipping and remarks, then pay on the bottom sheet. */
public class MultiSellerOrderTest extends CheckoutTestCase {

    /** A user with a pay password buys one unit of goods 3 now, confirmed as the server proposes it. */
    private OrderPayActivity_2 buyNow() throws Exception {
        login();
        user().addProperty("pay_password", "123456");
        hasAddress(2, 21, 211);
        Activity detail = detail(3);
        ((EditText) detail.findViewById(R.id.goods_detail_amount_et)).setText("1");
        detail.findViewById(R.id.goods_detail_now_buy_btn).performClick();
        Activity edit = next();
        waitText(edit, R.id.order_edit_pay_sum_tv, "¥51.90");
        edit.findViewById(R.id.order_edit_pay_btn).performClick();
        return (OrderPayActivity_2) next();
    }

    /** Opens the pay sheet, takes the way to pay (its row id) and confirms; returns the sheet. */
    private static Dialog paySheet(Activity pay, int way) {
        pay.findViewById(pay instanceof OrderPayActivity_2 ? R.id.order_pay_btn : R.id.order_detail_pay_btn).performClick();
        advance(100);
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) pay).getSupportFragmentManager()
                .findFragmentByTag("payDetailFragment");
        Dialog d = sheet.getDialog();
        d.findViewById(R.id.re_pay_way).performClick();
        d.findViewById(way).performClick();
        d.findViewById(R.id.btn_confirm_pay).performClick();
        return d;
    }

    /** The six-digit field of the balance payment on the pay sheet. */
    private static EditText password(Activity pay) {
        return (EditText) paySheet(pay, R.id.re_balance).findViewById(R.id.pass_view);
    }

    /** Goods of two shops from the cart, another shipping for one shop, a remark for each, paid together. */
    @Test
    public void orderGoodsOfTwoShopsWithShippingAndRemark() throws Exception {
        login();
        hasAddress(2, 21, 211);
        inCart(3, 2);
        inCart(1, 1);
        Activity cart = start(new Intent(app(), ShoppingCartActivity2.class).putExtra("source", 1));
        waitCount((ListView) cart.findViewById(R.id.shopping_cart_2_lv), 2);
        assertEquals("¥1378.80", text(cart, R.id.shopping_cart_2_sum_tv));
        cart.findViewById(R.id.shopping_cart_2_pay_btn).performClick();

        Activity edit = next();
        waitText(edit, R.id.order_edit_pay_sum_tv, "¥1405.80");
        ListView shops = (ListView) edit.findViewById(R.id.order_edit_goods_lv);
        assertTrue(find(row(shops, 0), "赣南脐橙") != null);
        find(row(shops, 0), "○ 中通快递").performClick();
        waitText(edit, R.id.order_edit_pay_sum_tv, "¥1401.80");
        ViewGroup shop1 = (ViewGroup) row(shops, 0);
        ((EditText) shop1.getChildAt(shop1.getChildCount() - 1)).setText("请放门卫");
        ViewGroup shop2 = (ViewGroup) row(shops, 1);
        ((EditText) shop2.getChildAt(shop2.getChildCount() - 1)).setText("请周末送货");
        advance(100);
        edit.findViewById(R.id.order_edit_pay_btn).performClick();
        Activity pay = next();
        assertTrue(pay instanceof OrderPayActivity_2);

        JsonObject fruit = orders().get(0);
        JsonObject phone = orders().get(1);
        assertEquals("中通快递", Store.s(fruit, "shipping_name"));
        assertEquals("请放门卫", Store.s(fruit, "postscript"));
        assertEquals(87.8, Store.d(fruit, "order_amount"), 0.001);
        assertEquals("请周末送货", Store.s(phone, "postscript"));
        assertEquals(1314.0, Store.d(phone, "order_amount"), 0.001);
        assertTrue(store().where("cart_lines", "user_id", 1).isEmpty());

        // both orders are paid together from the balance, each for its own amount
        user().addProperty("pay_password", "123456");
        user().addProperty("user_money", 2000.0);
        password(pay).setText("123456");
        waitToast("支付成功");
        assertEquals(6, Store.i(orders().get(0), "order_status"));
        assertEquals(6, Store.i(orders().get(1), "order_status"));
        assertEquals(598.2, Store.d(user(), "user_money"), 0.001);
    }

    /** The confirm screen opened with no goods closes at once. */
    @Test
    public void anEmptyListClosesTheConfirmScreen() throws Exception {
        login();
        ShoppingCartListVo none = new ShoppingCartListVo();
        none.setList(new ArrayList<ShoppingCartVo>());
        Bundle b = new Bundle();
        b.putSerializable("shoppingcart_list", none);
        Activity edit = start(new Intent("com.xxh.activity.ORDER_EDIT_2").putExtras(b));
        assertTrue(edit.isFinishing());
    }

    /** A shop that does not deliver to the address: the order can't be submitted. */
    @Test
    public void noShippingToTheAddressDisablesTheOrder() throws Exception {
        login();
        hasAddress(4, 41, 411);
        detail(3).findViewById(R.id.goods_detail_now_buy_btn).performClick();
        Activity edit = next();
        waitToast("该商品暂不支持该区域销售，请您切换其他地址！");
        assertTrue(!edit.findViewById(R.id.order_edit_pay_btn).isEnabled());
    }

    /** The new order is paid from the balance with the six-digit pay password. */
    @Test
    public void payWithThePayPassword() throws Exception {
        password(buyNow()).setText("123456");
        waitToast("支付成功");
        assertEquals(6, Store.i(orders().get(0), "order_status"));
        assertEquals(448.1, Store.d(user(), "user_money"), 0.001);
        assertEquals(299, Store.i(store().find("goods", "goods_id", 3), "goods_number"));
    }

    /** An unpaid order paid later from its detail (Alipay backed out of, then the balance). */
    @Test
    public void payAnUnpaidOrderFromItsDetail() throws Exception {
        ShoppingOrderVo placed = (ShoppingOrderVo) buyNow().getIntent().getSerializableExtra("order_vo_2");
        Bundle b = new Bundle();
        b.putSerializable("order_vo", placed.getOrderInfos().get(0));
        b.putInt("order_type", 1);
        Activity detail = start(new Intent("com.xxh.activity.ORDER_DETAIL").putExtras(b));
        paySheet(detail, R.id.re_alipay);
        waitToast("支付取消");
        password(detail).setText("123456");
        waitToast("支付成功");
        assertEquals(6, Store.i(orders().get(0), "order_status"));
    }

    /** A wrong pay password and a short balance are refused; the order stays unpaid. */
    @Test
    public void wrongPasswordAndShortBalanceAreRefused() throws Exception {
        EditText password = password(buyNow());
        password.setText("654321");
        waitToast("密码错误");
        user().addProperty("user_money", 30.0);
        password.setText("123456");
        waitToast("支付失败  余额不足");
        assertEquals(1, Store.i(orders().get(0), "order_status"));
        assertEquals(30.0, Store.d(user(), "user_money"), 0.001);
    }

    /** The seller changed the price: the buyer is told (1100) and then pays the new price. */
    @Test
    public void aChangedPriceIsShownBeforePaying() throws Exception {
        OrderPayActivity_2 pay = buyNow();
        orders().get(0).addProperty("modify_order_fee", 45.0);
        password(pay).setText("123456");
        waitToast("订单价格已修改");
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        password(pay).setText("123456");
        waitToast("支付成功");
        assertEquals(455.0, Store.d(user(), "user_money"), 0.001);
    }

    /** UnionPay ends as the user backing out (the pay screen closes); the order stays unpaid. */
    @Test
    public void aCancelledUnionPayLeavesTheOrderUnpaid() throws Exception {
        final OrderPayActivity_2 pay = buyNow();
        paySheet(pay, R.id.re_union_pay);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        assertEquals(1, Store.i(orders().get(0), "order_status"));
    }
}

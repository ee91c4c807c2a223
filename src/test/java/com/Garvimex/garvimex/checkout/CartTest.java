/*
 * Drives the app's cart screens and checks the store that the shop server keeps. Each test logs
 * in, seeds or reads cart lines of user 1 through the shared helpers, acts on the screens, then
 * waits for the toast or sum the app shows. The assertions then read the store back through
 * cartNumber, so each test checks both what the screen shows and what was saved.
 */
package com.Garvimex.garvimex.checkout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.vo.ShoppingCartListVo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import shopserver.Store;

import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

public class CartTest extends CheckoutTestCase {

    /**
     * Returns the quantity of the first cart line of user 1 for this goods id, or 0 when there is
     * none, so a refused add that leaves no line reads as 0.
     */
    private static int cartNumber(int goodsId) {
        for (JsonObject l : store().where("cart_lines", "user_id", 1)) {
            if (Store.i(l, "goods_id") == goodsId) {
                return Store.i(l, "goods_number");
            }
        }
        return 0;
    }

    /** The detail screen adds the quantity typed; a second add past the stock is refused. */
    @Test
    public void addGoodsToCartFromTheDetail() throws Exception {
        login();
        Activity detail = detail(3);
        ((EditText) detail.findViewById(R.id.goods_detail_amount_et)).setText("3");
        detail.findViewById(R.id.goods_detail_add_cart_btn).performClick();
        waitToast(detail.getString(R.string.toast_add_to_cart_success));
        // The detail screen adds the typed quantity, so an empty cart ends with exactly 3.
        assertEquals(3, cartNumber(3));

        ((EditText) detail.findViewById(R.id.goods_detail_amount_et)).setText("298");
        detail.findViewById(R.id.goods_detail_add_cart_btn).performClick();
        waitToast("赣南脐橙 5斤装 库存不足");
        // The refused add leaves the line unchanged, not capped at the stock.
        assertEquals(3, cartNumber(3));
    }

    /** A search result's cart button adds one unit; the user's own goods are refused. */
    @Test
    public void addOneUnitFromTheSearchList() throws Exception {
        login();
        Activity search = start(new Intent("com.xxh.activity.GOODS_SEARCH").putExtra("search_value", ""));
        final ListView list = (ListView) search.findViewById(R.id.search_list_lv);
        for (final String name : new String[]{"赣南脐橙", "农家土蜂蜜"}) {
            ((EditText) search.findViewById(R.id.search_title_et)).setText(name);
            search.findViewById(R.id.search_title_btn).performClick();
            // A search runs in the background, so this waits until the list has exactly one row
            // showing text that starts with the searched name before tapping its button.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return count(list) == 1 && find(row(list, 0), name) != null;
                }
            });
            row(list, 0).findViewById(R.id.item_goods_list_add_cart).performClick();
            // Only the first name is expected to succeed; the second must show the failure toast.
            waitToast(search.getString(name.equals("赣南脐橙") ? R.string.toast_add_to_cart_success : R.string.toast_add_to_cart_fail));
        }
        assertEquals(1, cartNumber(3));
        // The refused search add leaves no cart line for goods 58.
        assertEquals(0, cartNumber(58));
    }

    /** The cart lists the lines of two shops; more, delete, select all and check out. */
    @Test
    public void editTheCartAndCheckOut() throws Exception {
        login();
        inCart(3, 2);
        inCart(2, 1);
        Activity cart = start(new Intent("com.xxh.activity.SHOPPINGCART"));
        ListView list = (ListView) cart.findViewById(R.id.shoppingcart_lv);
        waitCount(list, 2);
        // Both lines start selected: 2 × 39.90 + 199.00 for the single unit of goods 2 gives
        // 278.80.
        assertEquals("¥278.80", text(cart, R.id.shoppingcart_sum_tv));

        row(list, 0).findViewById(R.id.item_shoppingcart_more).performClick();
        // One more unit of goods 3 adds 39.90, giving 318.70; row 0 is the goods 3 line.
        waitText(cart, R.id.shoppingcart_sum_tv, "¥318.70");
        assertEquals(3, cartNumber(3));

        row(list, 1).findViewById(R.id.item_shoppingcart_delete).performClick();
        // Deleting needs the confirm dialog's positive button before the line leaves the store.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitCount(list, 1);
        assertEquals(0, cartNumber(2));

        // All lines are already selected, so this tap clears the selection and the sum drops to
        // zero.
        cart.findViewById(R.id.shoppingcart_choose_all_iv).performClick();
        assertEquals("¥0.00", text(cart, R.id.shoppingcart_sum_tv));
        cart.findViewById(R.id.shoppingcart_pay_btn).performClick();
        assertEquals(cart.getString(R.string.toast_cart_choose_one), toast());
        row(list, 0).findViewById(R.id.item_shoppingcart_choose).performClick();
        cart.findViewById(R.id.shoppingcart_pay_btn).performClick();
        // The checkout screen receives the selected lines, with the quantity raised to 3 above.
        ShoppingCartListVo passed = (ShoppingCartListVo) next().getIntent().getSerializableExtra("shoppingcart_list");
        assertEquals(3, passed.getList().get(0).getGoods_number());
    }

    /** The sum is added up exactly and shown with two places: 39.90 + 12.90 is 52.80, not 52.800003. */
    @Test
    public void theSumShowsNoRoundingNoise() throws Exception {
        login();
        inCart(3, 1);
        inCart(51, 1);
        Activity cart = start(new Intent("com.xxh.activity.SHOPPINGCART"));
        waitCount((ListView) cart.findViewById(R.id.shoppingcart_lv), 2);
        // 39.90 + 12.90 shows as ¥52.80 with two places and no float noise.
        assertEquals("¥52.80", text(cart, R.id.shoppingcart_sum_tv));
    }

    /** The cart refuses a quantity beyond the goods' stock. */
    @Test
    public void moreThanTheStockIsRefused() throws Exception {
        login();
        inCart(7, 25);
        Activity cart = start(new Intent("com.xxh.activity.SHOPPINGCART"));
        ListView list = (ListView) cart.findViewById(R.id.shoppingcart_lv);
        waitCount(list, 1);
        row(list, 0).findViewById(R.id.item_shoppingcart_more).performClick();
        // Only the product-specific stock toast counts; the quantity stays at 25.
        waitToast("纯棉四件套 1.8m 库存不足");
        assertEquals(25, cartNumber(7));
    }
}

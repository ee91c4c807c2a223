package com.Garvimex.garvimex.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartListVo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import shopserver.Store;

import static com.Garvimex.garvimex.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CartTest extends CheckoutTestCase {

    private static int cartNumber(int goodsId) {
        for (JsonObject l : store().where("cart_lines", "user_id", 1)) {
            if (Store.i(l, "goods_id") == goodsId) {
                return Store.i(l, "goods_number");
            }
        }
        return 0;
    }

    private Activity detail(int goodsId) throws Exception {
        GoodsVo goods = new GoodsVo();
        goods.setGoods_id(goodsId);
        Bundle b = new Bundle();
        b.putSerializable("goods_vo", goods);
        return start(new Intent("com.xxh.activity.GOODSDETAIL").putExtras(b));
    }

    /** Job 33: the detail screen adds the quantity typed; a second add past the stock is refused. */
    @Test
    public void addGoodsToCartFromTheDetail() throws Exception {
        login();
        final Activity detail = detail(3);
        ((EditText) detail.findViewById(R.id.goods_detail_amount_et)).setText("3");
        detail.findViewById(R.id.goods_detail_add_cart_btn).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cartNumber(3) == 3 && toast().equals(detail.getString(R.string.toast_add_to_cart_success));
            }
        });

        ((EditText) detail.findViewById(R.id.goods_detail_amount_et)).setText("298");
        detail.findViewById(R.id.goods_detail_add_cart_btn).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toast().contains("库存不足");
            }
        });
        assertEquals(3, cartNumber(3));
    }

    /** Job 34: the cart lists the lines of two shops; more, delete, select all and check out. */
    @Test
    public void editTheCartAndCheckOut() throws Exception {
        login();
        inCart(3, 2);
        inCart(2, 1);
        final Activity cart = start(new Intent("com.xxh.activity.SHOPPINGCART"));
        final ListView list = (ListView) cart.findViewById(R.id.shoppingcart_lv);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(list) == 2;
            }
        });
        assertEquals("¥278.8", text(cart, R.id.shoppingcart_sum_tv));

        row(list, 0).findViewById(R.id.item_shoppingcart_more).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(cart, R.id.shoppingcart_sum_tv).equals("¥318.7");
            }
        });
        assertEquals(3, cartNumber(3));

        row(list, 1).findViewById(R.id.item_shoppingcart_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(list) == 1;
            }
        });
        assertEquals(0, cartNumber(2));

        cart.findViewById(R.id.shoppingcart_choose_all_iv).performClick();
        assertEquals("¥0.0", text(cart, R.id.shoppingcart_sum_tv));
        cart.findViewById(R.id.shoppingcart_pay_btn).performClick();
        assertEquals(cart.getString(R.string.toast_cart_choose_one), toast());
        row(list, 0).findViewById(R.id.item_shoppingcart_choose).performClick();
        cart.findViewById(R.id.shoppingcart_pay_btn).performClick();
        Activity edit = next();
        ShoppingCartListVo passed = (ShoppingCartListVo) edit.getIntent().getSerializableExtra("shoppingcart_list");
        assertEquals(3, passed.getList().get(0).getGoods_number());
    }

    /** The cart refuses a quantity beyond the goods' stock. */
    @Test
    public void moreThanTheStockIsRefused() throws Exception {
        login();
        inCart(7, 25);
        Activity cart = start(new Intent("com.xxh.activity.SHOPPINGCART"));
        final ListView list = (ListView) cart.findViewById(R.id.shoppingcart_lv);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(list) == 1;
            }
        });
        row(list, 0).findViewById(R.id.item_shoppingcart_more).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toast().contains("库存不足");
            }
        });
        assertEquals(25, cartNumber(7));
        assertTrue(cart.findViewById(R.id.shoppingcart_list_layout).isShown());
    }
}

package com.Garvimex.garvimex.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Garvimex.garvimex.ShopTestCase;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;
import shopserver.Store;

import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Cart and checkout tests: the logged-in test user against the shop server's store. */
public abstract class CheckoutTestCase extends ShopTestCase {

    /** Logs in and leaves the home screen the login screen opens. */
    @Override
    protected void login() throws Exception {
        final Activity login = login(PHONE, PASSWORD);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        while (nextStarted() != null) {
            continue;
        }
    }

    protected static Store store() {
        return ShopServer.get().getStore();
    }

    protected static JsonObject user() {
        return store().find("users", "user_id", 1);
    }

    /** A cart line of the test user, as earlier adds left it. */
    protected static void inCart(int goodsId, int number) {
        JsonObject line = new JsonObject();
        line.addProperty("user_id", 1);
        line.addProperty("goods_id", goodsId);
        line.addProperty("goods_number", number);
        store().insert("cart_lines", "rec_id", line);
    }

    /** An address the test user saved earlier (default). */
    protected static void hasAddress(int province, int city, int district) {
        JsonObject a = new JsonObject();
        a.addProperty("user_id", 1);
        a.addProperty("consignee", "张三");
        a.addProperty("mobile", "13800138000");
        a.addProperty("address", "体育西路1号");
        a.addProperty("province", province);
        a.addProperty("city", city);
        a.addProperty("district", district);
        a.addProperty("is_default", 1);
        store().insert("addresses", "address_id", a);
    }

    /** The number of orders the seed holds (my orders and after-sales seed some). */
    private static int sSeeded;

    @Before
    public void countSeededOrders() {
        sSeeded = store().all("orders").size();
    }

    /** The orders the test made, oldest first (not the seeded ones). */
    protected static List<JsonObject> orders() {
        List<JsonObject> all = store().all("orders");
        return all.subList(sSeeded, all.size());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The intent of the screen next() started, as the app sent it. */
    private static Intent sLastSent;

    /** Waits for the next screen the app starts and starts it. */
    protected static Activity next() throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (intent[0] = nextStarted()) != null;
            }
        });
        sLastSent = intent[0];
        return start(new Intent(intent[0]));
    }

    /** Hands the result of the screen next() started back to the screen that started it for a result. */
    protected static void returnResult(Activity from, Activity sub) {
        shadowOf(from).receiveResult(sLastSent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    /** A list's own adapter (without its header rows). */
    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    protected static View row(ListView list, int position) {
        return items(list).getView(position, null, list);
    }

    protected static int count(ListView list) {
        return items(list).getCount();
    }

    /** Taps an item of a list as the user does (through the list's item click listener). */
    protected static void tapItem(ListView list, int position) {
        int headers = list.getHeaderViewsCount();
        list.performItemClick(row(list, position), position + headers, list.getAdapter().getItemId(position + headers));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void waitText(final Activity a, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(a, id).equals(text);
            }
        });
    }

    /** Waits for a toast starting with the text. */
    protected static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toast().startsWith(text);
            }
        });
    }

    protected static void waitCount(final ListView list, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(list) == n;
            }
        });
    }

    /** The goods detail screen, opened as a list opens it. */
    protected static Activity detail(int goodsId) throws Exception {
        GoodsVo goods = new GoodsVo();
        goods.setGoods_id(goodsId);
        Bundle b = new Bundle();
        b.putSerializable("goods_vo", goods);
        return start(new Intent("com.xxh.activity.GOODSDETAIL").putExtras(b));
    }

    /** The first view under root showing text that starts with the prefix. */
    protected static View find(View root, String prefix) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), prefix);
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}

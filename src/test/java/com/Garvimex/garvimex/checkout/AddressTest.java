package com.Garvimex.garvimex.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.model.vo.AddressVo;
import com.Garvimex.garvimex.ui.activity.address.AddressNewActivity;
import com.Garvimex.garvimex.ui.activity.address.CityActivity;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.Store;

import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends CheckoutTestCase {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The region popup the screen built once the regions arrived (shown when the field is tapped). */
    private static PopupWindow regionPopup(final Activity a) throws Exception {
        final Field f = a.getClass().getDeclaredField("mChooseRegionPw");
        f.setAccessible(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return f.get(a) != null;
            }
        });
        return (PopupWindow) f.get(a);
    }

    /** Drags a wheel up by one item. */
    private static void dragUpOne(View wheel) {
        float item = 36 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200 - item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200 - item, 0));
    }

    /** A new user is sent to add an address (region wheels; an empty field is refused), then picks it. */
    @Test
    public void addAnAddressAndPickItForAnOrder() throws Exception {
        login();
        Activity mine = start(new Intent("com.xxh.activity.MY_ADDRESS").putExtra("from_order", "true"));
        Activity add = next();
        assertTrue(add instanceof AddressNewActivity);
        PopupWindow popup = regionPopup(add);
        add.findViewById(R.id.address_new_choose_region_et).performClick();
        dragUpOne(popup.getContentView().findViewById(R.id.popup_choose_region_city));
        popup.dismiss(); // a tap outside the wheels
        assertEquals("广东省 深圳市 南山区", text(add, R.id.address_new_choose_region_et));

        type(add, R.id.address_new_consignee_et, "李四");
        type(add, R.id.address_new_mobile_et, "13900139000");
        add.findViewById(R.id.address_new_save_btn).performClick();
        assertEquals(add.getString(R.string.toast_please_input_all), toast());
        type(add, R.id.address_new_detail_et, "科技园1栋");
        Thread.sleep(1000); // the save button ignores a second tap within a second (wall clock)
        add.findViewById(R.id.address_new_save_btn).performClick();
        waitToast(add.getString(R.string.toast_address_add_success));
        assertTrue(add.isFinishing());
        JsonObject saved = store().all("addresses").get(0);
        assertEquals(22, Store.i(saved, "city"));
        assertEquals(1, Store.i(saved, "is_default"));

        ((XListView.IXListViewListener) mine).onRefresh();
        ListView list = (ListView) mine.findViewById(R.id.my_address_lv);
        waitCount(list, 1);
        tapItem(list, 0);
        assertEquals(1101, shadowOf(mine).getResultCode());
        AddressVo picked = (AddressVo) shadowOf(mine).getResultIntent().getSerializableExtra("address_vo");
        assertEquals("广东省 深圳市 南山区", picked.getRegion_name());
    }

    /** Editing changes the stored address; deleting the default one makes the other one default. */
    @Test
    public void editAndDeleteTheDefaultAddress() throws Exception {
        login();
        hasAddress(2, 21, 211);
        hasAddress(3, 31, 311);
        store().all("addresses").get(0).addProperty("is_default", 0);
        Activity mine = start(new Intent("com.xxh.activity.MY_ADDRESS"));
        ListView list = (ListView) mine.findViewById(R.id.my_address_lv);
        waitCount(list, 2);
        tapItem(list, 0);
        Activity detail = next();
        waitText(detail, R.id.address_detail_choose_region_et, "浙江省 杭州市 西湖区");
        assertEquals("张三", text(detail, R.id.address_detail_consignee_et));
        // the region picker closed without a pick keeps the address's region
        PopupWindow popup = regionPopup(detail);
        detail.findViewById(R.id.address_detail_choose_region_et).performClick();
        popup.dismiss();
        assertEquals("浙江省 杭州市 西湖区", text(detail, R.id.address_detail_choose_region_et));
        type(detail, R.id.address_detail_consignee_et, "王五");
        detail.findViewById(R.id.address_detail_save_btn).performClick();
        waitToast(detail.getString(R.string.toast_address_edit_success));
        List<JsonObject> rows = store().all("addresses");
        assertEquals("王五", Store.s(rows.get(1), "consignee"));
        assertEquals(3, Store.i(rows.get(1), "province"));
        assertEquals(31, Store.i(rows.get(1), "city"));

        tapItem(list, 0);
        next().findViewById(R.id.address_detail_delete_btn).performClick();
        waitToast(detail.getString(R.string.toast_address_delete_success));
        assertEquals(1, rows.size());
        assertEquals(1, Store.i(rows.get(0), "is_default"));
    }

    /** The city list (A-Z) is filled from the regions; picking one keeps it. */
    @Test
    public void pickACity() throws Exception {
        Intent open = new Intent(com.Garvimex.garvimex.AppTestSupport.app(), CityActivity.class);
        Activity city = start(open);
        ListView list = (ListView) city.findViewById(R.id.city_lv);
        waitCount(list, 4);
        tapItem(list, 0);
        assertEquals("广州市", XSharePrefencesManager.get("city", ""));
        assertEquals(CityActivity.RESULT_CITY, shadowOf(city).getResultCode());

        // the hot cities (广州, 杭州, 深圳 in A-Z order) are listed above and can be picked too
        city = start(open);
        waitCount((ListView) city.findViewById(R.id.city_lv), 4);
        ListView hot = (ListView) city.findViewById(R.id.hot_city_lv);
        assertNotNull("hot cities listed", hot.getAdapter());
        assertEquals(3, count(hot));
        tapItem(hot, 2);
        assertEquals("深圳市", XSharePrefencesManager.get("city", ""));

        // a refresh that finds no cities empties the list, which then lays out without error
        city = start(open);
        list = (ListView) city.findViewById(R.id.city_lv);
        waitCount(list, 4);
        store().all("regions").clear();
        ((XListView.IXListViewListener) city).onRefresh();
        waitToast("暂无城市信息");
        list.layout(0, 0, 480, 800); // the layout pass of the next frame (Robolectric draws none)
        assertEquals(0, count(list));
    }
}

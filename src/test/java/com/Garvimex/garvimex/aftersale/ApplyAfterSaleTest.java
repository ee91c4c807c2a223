/*
 * Applies for after-sales through the order detail screen and checks what the server stored.
 * orderDetail rebuilds the OrderVo an order list would pass, from the order and its goods lines in
 * the store. One test applies for a refund of all of undelivered order A with a photo, then checks
 * that a second application is refused. The other walks three shipped lines through the dispute
 * form, one for each reach status and back type, and compares each newest note with the choices
 * made.
 */
package com.Garvimex.garvimex.aftersale;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.vo.OrderVo;
import com.Garvimex.garvimex.ui.activity.order.ApplyDisputeActivity;
import com.Garvimex.garvimex.ui.activity.order.ApplyRefundActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Base64;

import shopserver.Store;

import static com.Garvimex.garvimex.AppTestSupport.advance;
import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Apply for a refund of an undelivered order, for after-sales on one goods line. */
public class ApplyAfterSaleTest extends AfterSaleTestCase {

    /** The order's detail screen as the order lists open it (type 6 undelivered, 3 shipped). */
    private Activity orderDetail(String orderSn, int type) throws Exception {
        // deepCopy keeps the added orderGoods array out of the store's own order row.
        JsonObject order = store().find("orders", "order_sn", orderSn).deepCopy();
        JsonArray lines = new JsonArray();
        for (JsonObject line : store().where("order_goods", "order_sn", orderSn)) {
            lines.add(line);
        }
        order.add("orderGoods", lines);
        // The screen is started by action, as the lists open it, with the order and its type as
        // extras.
        Activity detail = start(new Intent("com.xxh.activity.ORDER_DETAIL")
                .putExtra("order_vo", new Gson().fromJson(order, OrderVo.class)).putExtra("order_type", type));
        advance(100);
        return detail;
    }

    @Test
    public void applyForARefundOfAnUndeliveredOrder() throws Exception {
        login();
        orderDetail(ORDER_A, 6).findViewById(R.id.order_detail_refund_btn).performClick();
        Intent intent = nextStarted();
        Activity apply = start(intent);
        // The screen shows the amount with two decimals; the stored note later holds 85.8.
        assertEquals("85.80", text(apply, R.id.refund_money_tv));
        apply.findViewById(R.id.refund_commit_refund_btn).performClick();
        // Committing with no reason only shows a toast, and no aftersale exists for order A
        // afterwards.
        assertEquals("理由不能为空", toast());
        assertNull(store().find("aftersales", "order_sn", ORDER_A));

        // The photo bytes are kept so they can be compared with what the server stored.
        byte[] photo = takePhoto(apply, R.id.refund_upload_image_icon);
        type(apply, R.id.refund_reason_et, "不想要了");
        apply.findViewById(R.id.refund_commit_refund_btn).performClick();
        waitFinishing(apply);
        assertEquals(ApplyRefundActivity.APPLY_REFUND_SUCCESS, shadowOf(apply).getResultCode());
        assertEquals(app().getString(R.string.waiting_merchant_handle_refund), toast());
        JsonObject note = latest("order_sn", ORDER_A);
        assertEquals(85.8, Store.d(note, "refund_amount"), 0.001);
        // The note's imgs path leads to the uploads row, whose data is the Base64 of the picture,
        // so decoding it must give back the same bytes.
        JsonObject kept = store().find("uploads", "path", Store.s(note, "imgs"));
        assertArrayEquals(photo, Base64.getDecoder().decode(Store.s(kept, "data")));

        // a second application of the same order is refused (HTTP 400: the screen reads only the status)
        apply = start(intent);
        type(apply, R.id.refund_reason_et, "再申请一次");
        apply.findViewById(R.id.refund_commit_refund_btn).performClick();
        waitText(null, 0, app().getString(R.string.refund_failed));
        // Case 1 is order A's first application; still having one note shows the refused attempt
        // added none.
        assertEquals(1, store().where("aftersale_notes", "case_id", 1).size());
    }

    @Test
    public void applyForAfterSalesOnEachLine() throws Exception {
        login();
        // order, line row, received?, kind, amount: each reach status and back type
        Object[][] lines = {{"2024050200001", 0, R.id.apply_dispute_have_received_layout, R.id.apply_dispute_return_all_layout, "1309", 1, 2},
                {"2024050200001", 1, R.id.apply_dispute_not_received_layout, R.id.apply_dispute_only_refund_layout, "199", 0, 1},
                {"2024042000001", 0, R.id.apply_dispute_have_received_layout, R.id.apply_dispute_apply_repair_layout, "20", 1, 3}};
        for (Object[] l : lines) {
            // Type 3 opens the detail as shipped, whose goods rows carry the apply-service button
            // clicked next.
            ListView goods = (ListView) orderDetail((String) l[0], 3).findViewById(R.id.order_detail_goods_lv);
            goods.getChildAt((Integer) l[1]).findViewById(R.id.item_order_goods_list_apply_service).performClick();
            Activity apply = start(nextStarted());
            apply.findViewById((Integer) l[2]).performClick();
            apply.findViewById((Integer) l[3]).performClick();
            type(apply, R.id.apply_dispute_reason_et, "商品有问题");
            apply.findViewById(R.id.apply_dispute_ok_btn).performClick();
            // Even with received state, kind and reason all chosen, OK without an amount only
            // toasts.
            assertEquals("请输入退款金额！", toast());
            type(apply, R.id.apply_dispute_refund_et, (String) l[4]);
            apply.findViewById(R.id.apply_dispute_ok_btn).performClick();
            waitFinishing(apply);
            assertEquals(ApplyDisputeActivity.APPLY_DISPUTE_SUCCESS, shadowOf(apply).getResultCode());
            // The line's rec_id is looked up by its position among the order's goods rows, the
            // same index that was clicked.
            JsonObject note = latest("rec_id", Store.i(store().where("order_goods", "order_sn", l[0]).get((Integer) l[1]), "rec_id"));
            assertEquals(l[5], Store.i(note, "reach_status"));
            assertEquals(l[6], Store.i(note, "back_type"));
            assertEquals(Double.parseDouble((String) l[4]), Store.d(note, "refund_amount"), 0.001);
        }
    }
}

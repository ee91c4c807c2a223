/*
 * Follows disputes from the buyer's side after applying through the server directly. The first
 * test has the seller ask for the goods back. It then walks the dispute list, the return shipping
 * form and the tracking screen, and checks the refund once the seller confirms receipt. The second
 * test cancels a dispute the seller has not answered and accepts the seller's offer on another
 * line. balance reads user 1's money from the store to check each payout.
 */
package com.Garvimex.garvimex.aftersale;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ui.activity.order.OrderDisputeListActivity;

import org.junit.Test;

import shopserver.Store;

import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Follow a dispute: the list, the detail, the buyer's answers, return shipping and its trace. */
public class FollowDisputeTest extends AfterSaleTestCase {

    private double balance() {
        return Store.d(store().find("users", "user_id", 1), "user_money");
    }

    @Test
    public void sendTheGoodsBackAndTrackThem() throws Exception {
        login();
        applyDispute(3, 1, 2, 1309, null);
        answer("seller", "dispute", "{\"rec_id\":3,\"action\":\"return\",\"address\":\"深圳市南山区科技园 数码之家售后\"}");

        Activity screen = start(new Intent(app(), OrderDisputeListActivity.class));
        ListView list = (ListView) screen.findViewById(R.id.order_list_lv);
        waitRows(list, 1);
        // Child 1 is the one dispute row, and after the seller's answer it shows the unread mark.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.item_order_dispute_iv).getVisibility());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity dispute = start(nextStarted());
        waitText(dispute, R.id.item_message_who_new_tv, "卖家上传了退货地址");
        // While the seller waits for the goods, the evidence button reads confirm_returns and
        // opens the shipping form with the seller's address.
        assertEquals(app().getString(R.string.confirm_returns), text(dispute, R.id.dispute_upload_evidence_btn));
        dispute.findViewById(R.id.dispute_upload_evidence_btn).performClick();
        Intent shipIntent = nextStarted();
        Activity ship = start(shipIntent);
        waitText(ship, R.id.upload_shipping_address_tv, "深圳市南山区科技园 数码之家售后");
        ship.findViewById(R.id.upload_shipping_commit_btn).performClick();
        // Committing without a tracking number only toasts.
        assertEquals("请填写物流单号", toast());
        type(ship, R.id.upload_shipping_number_et, "SF123456");
        ship.findViewById(R.id.upload_shipping_commit_btn).performClick();
        waitFinishing(ship);
        // The test started the shipping form itself, so its result code and intent reach the
        // dispute screen only through this call.
        shadowOf(dispute).receiveResult(shipIntent, shadowOf(ship).getResultCode(), shadowOf(ship).getResultIntent());
        waitText(dispute, R.id.item_message_who_new_tv, "买家已发货");

        // Once the goods are shipped, the same button opens the tracking screen for the number
        // just entered.
        dispute.findViewById(R.id.dispute_upload_evidence_btn).performClick();
        Activity trace = start(nextStarted());
        waitText(trace, R.id.trace_order_id, "SF123456");
        assertEquals("顺丰速运", text(trace, R.id.textView3));
        assertEquals(1, ((ListView) trace.findViewById(R.id.search_list_lv)).getAdapter().getCount());

        answer("seller", "dispute", "{\"rec_id\":3,\"action\":\"received\"}");
        // 1309 added to the balance gives 1809, and the line's dispute_status becomes 2.
        assertEquals(1809.0, balance(), 0.001);
        assertEquals(2, Store.i(store().find("order_goods", "rec_id", 3), "dispute_status"));
    }

    @Test
    public void cancelOneAndAgreeToTheSellersOffer() throws Exception {
        login();
        applyDispute(4, 0, 1, 199, null);
        Activity dispute = openDispute(4, app().getString(R.string.purchaser_apply_dispute));
        // Before the seller answers, the agree button is hidden and asking the platform only
        // toasts.
        assertEquals(View.GONE, dispute.findViewById(R.id.dispute_agree_btn).getVisibility());
        dispute.findViewById(R.id.dispute_platform_btn).performClick();
        waitText(null, 0, "请等待卖家处理");
        dispute.findViewById(R.id.dispute_cancel_btn).performClick();
        // Cancelling asks for confirmation first. Afterwards dispute_status is 0 on the line.
        confirm("确定");
        waitFinishing(dispute);
        assertEquals("操作成功", toast());
        assertEquals(0, Store.i(store().find("order_goods", "rec_id", 4), "dispute_status"));

        applyDispute(5, 1, 1, 100, null);
        answer("seller", "dispute", "{\"rec_id\":5,\"action\":\"refuse\",\"refund_amount\":30,\"refund_reason\":\"轻微划痕，补偿30\"}");
        dispute = openDispute(5, app().getString(R.string.merchant_reject_dispute));
        dispute.findViewById(R.id.dispute_agree_btn).performClick();
        waitFinishing(dispute);
        // Agreeing accepts the seller's 30, not the 100 claimed, so the balance is 530.
        assertEquals(530.0, balance(), 0.001);
    }
}

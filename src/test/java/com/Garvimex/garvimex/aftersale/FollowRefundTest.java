/*
 * Follows whole-order refunds once the buyer has applied through the server. applyRefund always
 * claims 85.8 with the same reason, sellerRefuses always answers for order A, and detail opens the
 * refund screen and waits for the named latest step. Each test is therefore a sequence of server
 * actions and screen visits. The first test checks the unread marks on the account tab and the
 * list, accepts the seller's offer on A and cancels B. The second rejects an offer, asks the
 * platform, withdraws that request, asks again and lets the platform decide.
 */
package com.Garvimex.garvimex.aftersale;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ui.activity.mysix.MySixActivity;
import com.Garvimex.garvimex.ui.activity.order.RefundActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import shopserver.Store;

import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** Follow a refund: the list with unread marks, the detail and the buyer's answers. */
public class FollowRefundTest extends AfterSaleTestCase {

    private void applyRefund(String orderSn) throws Exception {
        // Status 1 and parent_id 0, as applyDispute sends them; the reply is not checked.
        call(REFUND, "{\"user_id\":1,\"order_sn\":\"" + orderSn + "\",\"status\":1,\"refund_amount\":85.8,\"refund_reason\":\"不想要了\",\"parent_id\":0}");
    }

    private void sellerRefuses(double offer) throws Exception {
        answer("seller", "refund", "{\"order_sn\":\"" + ORDER_A + "\",\"action\":\"refuse\",\"refund_amount\":" + offer + ",\"refund_reason\":\"已备货\"}");
    }

    private Activity detail(String orderSn, int who) throws Exception {
        // order_amount is fixed at 85.8, the amount both orders are applied for here.
        Activity detail = start(new Intent(app(), RefundActivity.class).putExtra("order_sn", orderSn).putExtra("order_amount", 85.8));
        waitText(detail, R.id.item_message_who_new_tv, app().getString(who));
        return detail;
    }

    private double balance() {
        return Store.d(store().find("users", "user_id", 1), "user_money");
    }

    @Test
    public void followRefunds() throws Exception {
        login();
        applyRefund(ORDER_B);
        // B is applied for first and A second; the seller's answer on A then puts A at the top of
        // the list.
        applyRefund(ORDER_A);
        sellerRefuses(50);
        // from the account tab: its refund entry shows the unread mark, and opens the list
        final Activity my = start(new Intent(app(), MySixActivity.class));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The mark depends on a request finishing, so the test polls until it shows.
                return my.findViewById(R.id.my_six_my_refund_iv).getVisibility() == View.VISIBLE;
            }
        });
        my.findViewById(R.id.my_six_my_refund_layout).performClick();
        Activity screen = start(nextStarted());
        ListView list = (ListView) screen.findViewById(R.id.order_list_lv);
        waitRows(list, 2);
        // the seller's answer puts order A first, unread
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.item_order_dispute_iv).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.item_order_dispute_iv).getVisibility());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity refund = start(nextStarted());
        waitText(refund, R.id.item_message_who_new_tv, app().getString(R.string.merchant_reject_refund));
        // The two history entries are the application and the seller's refusal.
        assertEquals(2, ((ListView) refund.findViewById(R.id.refund_history_listview)).getAdapter().getCount());
        refund.findViewById(R.id.refund_agree_btn).performClick();
        waitFinishing(refund);
        assertEquals("操作成功", toast());
        // Accepting the seller's 50 makes the balance 550, which fits a start of 500.
        assertEquals(550.0, balance(), 0.001);

        // order B: the seller has not answered, so no platform yet; the buyer cancels
        refund = detail(ORDER_B, R.string.purchaser_apply_refund);
        // With only the buyer's application, asking the platform is refused with a toast.
        refund.findViewById(R.id.refund_platform_btn).performClick();
        waitText(null, 0, "请等待卖家处理");
        refund.findViewById(R.id.refund_cancel_btn).performClick();
        confirm("确定");
        waitFinishing(refund);
        assertEquals("取消退款成功", toast());
        // After the cancel, order B's newest shown note has status 0.
        assertEquals(0, Store.i(latest("order_sn", ORDER_B), "status"));
    }

    @Test
    public void rejectAskThePlatformRevokeAndLetItDecide() throws Exception {
        login();
        applyRefund(ORDER_A);
        // An offer of 0 is a plain refusal.
        sellerRefuses(0);
        Activity refund = detail(ORDER_A, R.string.merchant_reject_refund);
        // After a refusal, the cancel button opens the reject form.
        refund.findViewById(R.id.refund_cancel_btn).performClick();
        Activity reject = start(nextStarted());
        type(reject, R.id.evidence_reason_et, "还没发货，应全额退");
        reject.findViewById(R.id.evidence_commit_btn).performClick();
        waitFinishing(reject);
        // No amount is typed on the reject form, yet the new note claims the full 85.8.
        assertEquals(85.8, Store.d(latest("order_sn", ORDER_A), "refund_amount"), 0.001);

        sellerRefuses(0);
        refund = detail(ORDER_A, R.string.merchant_reject_refund);
        refund.findViewById(R.id.refund_platform_btn).performClick();
        waitFinishing(refund);
        refund = detail(ORDER_A, R.string.platform_applied_by_purchaser);
        assertEquals(View.VISIBLE, refund.findViewById(R.id.refund_upload_evidence_btn).getVisibility());
        // Withdrawing the platform request is recorded as a note of type 2.
        refund.findViewById(R.id.refund_upload_cancel_btn).performClick();
        waitText(null, 0, "您已取消平台介入！");
        assertEquals(2, Store.i(latest("order_sn", ORDER_A), "note_type"));

        // After the withdrawal the screen is back at the seller's refusal, so the platform can be
        // asked again.
        refund = detail(ORDER_A, R.string.merchant_reject_refund);
        refund.findViewById(R.id.refund_platform_btn).performClick();
        waitFinishing(refund);
        // Winner 3 is answered with respcode 300. Winner 1 then refunds 85.8, giving 585.8.
        assertEquals(300, answer("platform", "refund", "{\"order_sn\":\"" + ORDER_A + "\",\"winner\":3}").get("respcode").getAsInt());
        answer("platform", "refund", "{\"order_sn\":\"" + ORDER_A + "\",\"winner\":1}");
        assertEquals(585.8, balance(), 0.001);
        refund = detail(ORDER_A, R.string.refund_approved);
        // Once the refund is approved, the bottom buttons are hidden.
        assertEquals(View.GONE, refund.findViewById(R.id.refund_bottom_layout).getVisibility());
    }
}

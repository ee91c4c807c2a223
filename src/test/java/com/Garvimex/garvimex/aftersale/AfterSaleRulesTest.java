/*
 * Sends refund and after-sale requests straight to the server through AfterSaleTestCase's helpers
 * and compares the respmessage text of each reply. The first test covers amount limits, order
 * state and second applications; the second moves one dispute through its states and checks the
 * actions each state refuses.
 */
package com.Garvimex.garvimex.aftersale;

import org.junit.Test;

import shopserver.Store;

import static org.junit.Assert.assertEquals;

/** The server's refusals the after-sale jobs rest on: amounts, states, second applications. */
public class AfterSaleRulesTest extends AfterSaleTestCase {

    /**
     * Appended to each request to supply a refund reason and parent_id 0.
     */
    private static final String WHY = ",\"refund_reason\":\"不要了\",\"parent_id\":0";

    private String ask(String url, String key, String params) throws Exception {
        // Builds a body with user_id 1, the given key, status 1 and the extra fields, then returns
        // only respmessage.
        return call(url, "{\"user_id\":1," + key + ",\"status\":1," + params + "}").get("respmessage").getAsString();
    }

    @Test
    public void applications() throws Exception {
        String order = "\"order_sn\":\"" + ORDER_A + "\"";
        // Paid amount 85.8: 85.81 is one cent over and refused, 85.8 passes, and the same
        // application again is refused as a repeat.
        assertEquals("退款金额不能大于实付金额85.8元", ask(REFUND, order, "\"refund_amount\":85.81" + WHY));
        assertEquals("操作成功", ask(REFUND, order, "\"refund_amount\":85.8" + WHY));
        assertEquals("该订单已申请退款", ask(REFUND, order, "\"refund_amount\":85.8" + WHY));
        // Cancelling the application lets a new one for 40 go through.
        call(API + "/xtd/app-order/order/cancelApply.do", "{\"user_id\":1," + order + "}");
        assertEquals("操作成功", ask(REFUND, order, "\"refund_amount\":40" + WHY));
        // An order in another state is refused whatever the amount.
        assertEquals("只有已付款未发货的订单可以申请退款", ask(REFUND, "\"order_sn\":\"2024050200001\"", "\"refund_amount\":1" + WHY));

        assertEquals("未收到的商品只能申请仅退款", ask(DISPUTE, "\"rec_id\":3", "\"reach_status\":0,\"back_type\":2,\"refund_amount\":1" + WHY));
        // Line item 4 paid 199.0, so 200 is refused and 199 passes; a second application for it is
        // refused.
        assertEquals("退款金额不能大于实付金额199.0元", ask(DISPUTE, "\"rec_id\":4", "\"back_type\":1,\"refund_amount\":200" + WHY));
        assertEquals("操作成功", ask(DISPUTE, "\"rec_id\":4", "\"back_type\":1,\"refund_amount\":199" + WHY));
        assertEquals("该商品已申请售后", ask(DISPUTE, "\"rec_id\":4", "\"back_type\":1,\"refund_amount\":1" + WHY));
    }

    @Test
    public void answersTheStateDoesNotAllow() throws Exception {
        applyDispute(3, 1, 2, 1309, null);
        // Points the follow-up actions at the note the dispute created for rec_id 3.
        String parent = ",\"parent_id\":" + Store.i(latest("rec_id", 3), "note_id");
        assertEquals("请等待卖家处理", ask(DISPUTE, "\"rec_id\":3", "\"refund_amount\":1,\"refund_reason\":\"再议\"" + parent));
        assertEquals("申请平台介入后才能上传凭证", ask(DISPUTE, "\"rec_id\":3", "\"winner\":0,\"action_type\":1" + parent));
        assertEquals("当前不能填写退货物流", ask(WWW + "/shop/app-user/user/addReturnBackGoods.do", "\"rec_id\":3", "\"shipping_id\":1,\"invoice_no\":\"SF1\""));
        // The seller refuses with a counter-offer, changing the dispute's state, so the buyer's
        // next action is refused because the state changed.
        answer("seller", "dispute", "{\"rec_id\":3,\"action\":\"refuse\",\"refund_amount\":100,\"refund_reason\":\"只退100\"}");
        assertEquals("售后状态已变化，请刷新后再试", ask(DISPUTE, "\"rec_id\":3", "\"winner\":0" + parent));
        // In this state the seller's received action is refused.
        assertEquals("当前状态不能这样处理", answer("seller", "dispute", "{\"rec_id\":3,\"action\":\"received\"}").get("respmessage").getAsString());
    }
}

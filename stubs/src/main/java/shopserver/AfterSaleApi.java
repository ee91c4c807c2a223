// Part of the shop backend's stand-in (see ShopServer): after-sales. Refunds of whole undelivered
// orders, disputes on single order lines, their histories, evidence images and return shipping;
// plus the seller's and the platform's answers, which the app never sends (calls of our own).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A refund (one per order, refund 1) or a dispute (one per order line, refund 0) is an
 * "aftersales" row; its steps are "aftersale_notes" rows, oldest first. A note is one party's
 * step: note_type 1 buyer, 2 seller, 3 platform; status 1 open, 2 agreed, 0 cancelled; winner -1
 * while the parties talk, 0 once the platform is asked, 1 / 2 when it decided for the buyer /
 * the seller. Evidence notes (evidence 1) are listed apart; a revoked platform request and its
 * evidence are kept with revoked 1 and no longer shown. back_status follows a return of goods
 * (back_type 2): 0 waiting for the seller's address, 1 address given, 2 buyer shipped, 3 received.
 * Orders and their lines come from the "orders" and "order_goods" tables.
 */
public class AfterSaleApi implements ShopServer.Api {

    private static final String TRACE = "/api/app-order/order/getOrderTraceByJson.do";

    private final Store mStore;
    /** The order trace route that was there before this one took the path (answers order_sn). */
    private Object[] mOrderTrace;

    public AfterSaleApi(Store store) {
        mStore = store;
    }

    @Override
    public void routes(ShopServer server) {
        mOrderTrace = server.routeOf(TRACE);
        String[][] routes = {
                {"/shop/app-order/order/my_orders.do", "refundList"},              // category 7
                {"/xtd/app-user/user/getRefundInfoByOrderSn.do", "refundDetail"},
                {"/xtd/app-user/user/toAddApplyRefund.do", "refundAct"},
                {"/shop/app-user/user/toAddApplyRefund.do", "refundAct"},
                {"/xtd/app-order/order/cancelApply.do", "refundCancel"},
                {"/shop/app-user/user/toRevokeInvolvedRef.do", "refundRevoke"},
                {"/xtd/app-user/user/getDisputeOrderGoodsList.do", "disputeList"},
                {"/shop/app-user/user/getDisputeOrderGoodsList.do", "disputeList"},
                {"/shop/app-user/user/getDisputeInfoByOrderGoodsId.do", "disputeDetail"},
                {"/shop/app-user/user/toAddApplyService.do", "disputeAct"},
                {"/shop/app-order/order/toAddApplyService.do", "disputeAct"},
                {"/shop/app-user/user/toRevokeInvolvedDis.do", "disputeRevoke"},
                {"/shop/app-user/user/returnBackGoods.do", "returnInfo"},          // getShippingList
                {"/shop/app-user/user/addReturnBackGoods.do", "returnShip"},
                {TRACE, "trace"},                                                  // by return_id
                {"/shop/app-user/user/uploadRefundExtraImage.do", "upload"},
                {"/img/upload/*", "image"},
                {"/xtd/img/upload/*", "image"},                                    // as MgsListener builds it
                // the other parties (not app calls)
                {"/aftersale/seller/refund.do", "sellerRefund"},
                {"/aftersale/seller/dispute.do", "sellerDispute"},
                {"/aftersale/platform/refund.do", "platformRefund"},
                {"/aftersale/platform/dispute.do", "platformDispute"},
        };
        for (String[] r : routes) {
            server.route(r[0], this, r[1]);
        }
    }

    @Override
    public Reply handle(String op, Req req) throws Exception {
        boolean refund = op.contains("efund");
        if ("upload".equals(op)) {
            return upload(req);
        } else if ("image".equals(op)) {
            JsonObject up = mStore.find("uploads", "path", req.path.substring(req.path.indexOf("/img/") + "/img".length()));
            if (up == null) {
                Reply r = Reply.fail(404, "no such image");
                r.status = 404;
                return r;
            }
            byte[] data = Base64.getDecoder().decode(Store.s(up, "data"));
            return Reply.raw(200, data.length > 0 && data[0] == (byte) 0x89 ? "image/png" : "image/jpeg", data);
        } else if ("trace".equals(op)) {
            return trace(req);
        } else if (op.endsWith("List")) {
            return list(refund, req);
        } else if (op.startsWith("seller") || op.startsWith("platform")) {
            JsonObject c = find(refund, req);
            return c == null ? Reply.fail(300, "没有该售后记录") : answer(op.startsWith("platform"), c, req);
        }
        JsonObject c = find(refund, req);
        boolean mine = c != null && Store.i(c, "user_id") == req.num("user_id", 0);
        if (op.endsWith("Act") && req.num("status", -1) == 1 && req.num("parent_id", 0) == 0 && !req.has("winner")) {
            // the apply screens read only the HTTP status, so their refusals come as HTTP 400
            Reply r = apply(refund, c, req);
            r.status = r.envelope.get("respcode").getAsInt() == 200 ? 200 : 400;
            return r;
        } else if (!mine) {
            return Reply.fail(300, "没有该售后记录");
        } else if (op.endsWith("Detail")) {
            return Reply.ok(detail(c));
        } else if (op.endsWith("Revoke")) {
            return revoke(c, req);
        } else if (op.startsWith("return")) {
            return op.equals("returnInfo") ? returnInfo(c) : returnShip(c, req);
        }
        return act(c, op.equals("refundCancel") ? 0 : req.num("status", -1), req);
    }

    // ---------------------------------------------------------------- the buyer

    private Reply apply(boolean refund, JsonObject c, Req req) {
        JsonObject line = refund ? null : mStore.find("order_goods", "rec_id", req.num("rec_id", -1));
        JsonObject order = mStore.find("orders", "order_sn", refund ? req.str("order_sn", "") : Store.s(line, "order_sn"));
        if (order == null || Store.i(order, "user_id") != req.num("user_id", 0)) {
            return Reply.fail(300, "订单不存在");
        }
        int os = Store.i(order, "order_status");
        if (refund ? os != 6 : os != 3 && os != 4) {
            return Reply.fail(300, refund ? "只有已付款未发货的订单可以申请退款" : "该订单还不能申请售后");
        }
        if (c != null && !(refund && Store.i(latest(c), "status") == 0)) {
            return Reply.fail(300, refund ? "该订单已申请退款" : "该商品已申请售后");
        }
        int back = refund ? 1 : req.num("back_type", 1);
        int reach = refund ? 0 : req.num("reach_status", 0);
        if (back < 1 || back > 3 || reach < 0 || reach > 1) {
            return Reply.fail(300, "售后类型不正确");
        }
        if (back != 1 && reach == 0) {
            return Reply.fail(300, "未收到的商品只能申请仅退款");
        }
        double paid = refund ? paid(order, "modify_order_fee") : paid(line, "modify_goods_fee");
        String bad = check(paid, req, back != 3);
        if (bad != null) {
            return Reply.fail(300, bad);
        }
        if (c == null) {
            c = new JsonObject();
            c.addProperty("refund", refund ? 1 : 0);
            c.addProperty("order_sn", Store.s(order, "order_sn"));
            c.addProperty("rec_id", refund ? 0 : Store.i(line, "rec_id"));
            c.addProperty("user_id", Store.i(order, "user_id"));
            c.addProperty("seller_id", Store.i(order, "seller_id"));
            c.addProperty("paid", paid);
            mStore.insert("aftersales", "case_id", c);
        }
        c.addProperty("back_type", back);
        c.addProperty("reach_status", reach);
        note(c, 1, 1, -1, req.dbl("refund_amount", 0), req.str("refund_reason", ""), req.str("img_path", ""));
        return settle(c, 1);
    }

    /** The buyer's answers: cancel (0), agree to the seller's answer (2), ask the platform, evidence, reject. */
    private Reply act(JsonObject c, int status, Req req) {
        JsonObject last = latest(c);
        if (Store.i(last, "status") != 1 || status < 0 || status > 2) {
            return Reply.fail(300, status < 0 || status > 2 ? "参数错误" : "该售后已结束");
        }
        if (status != 0 || req.has("parent_id")) {
            if (req.num("parent_id", 0) != Store.i(last, "note_id")) {
                return Reply.fail(300, "售后状态已变化，请刷新后再试");
            }
        }
        int winner = Store.i(last, "winner");
        if (status == 0) {
            note(c, 1, 0, -1, Store.d(last, "refund_amount"), "买家取消了申请", "");
            return settle(c, 1);
        }
        if (req.has("winner") && req.has("action_type")) {
            if (winner != 0) {
                return Reply.fail(300, "申请平台介入后才能上传凭证");
            }
            for (JsonObject n : notes(c)) {
                if (Store.i(n, "evidence") == 1 && Store.i(n, "note_type") == 1 && Store.i(n, "parent_id") == Store.i(last, "note_id")) {
                    return Reply.fail(300, "您已上传过凭证");
                }
            }
            String bad = check(Store.d(c, "paid"), req, false);
            if (bad != null) {
                return Reply.fail(300, bad);
            }
            JsonObject n = note(c, 1, 1, 0, req.dbl("refund_amount", 0), req.str("refund_reason", ""), req.str("img_path", ""));
            n.addProperty("evidence", 1);
            return settle(c, 1);
        }
        if (winner != -1 || Store.i(last, "note_type") != 2) {
            return Reply.fail(300, winner == 0 ? "平台处理中，请等待平台判定" : "请等待卖家处理");
        }
        if (status == 2) {
            note(c, 1, 2, -1, Store.d(last, "refund_amount"), "买家同意了卖家的处理", "");
        } else if (req.has("winner")) {
            note(c, 1, 1, 0, 0, "", "");
        } else {
            String bad = check(Store.d(c, "paid"), req, false);
            if (bad != null) {
                return Reply.fail(300, bad);
            }
            note(c, 1, 1, -1, req.dbl("refund_amount", 0), req.str("refund_reason", ""), req.str("img_path", ""));
        }
        return settle(c, 1);
    }

    /** Takes back the buyer's own request to the platform: it and the evidence after it are no longer shown. */
    private Reply revoke(JsonObject c, Req req) {
        JsonObject last = latest(c);
        if (Store.i(last, "status") != 1 || Store.i(last, "winner") != 0 || Store.i(last, "note_type") != 1
                || req.num("note_type", 0) != 1) {
            return Reply.fail(300, "只能撤销自己申请的平台介入");
        }
        for (JsonObject n : notes(c)) {
            if (Store.i(n, "note_id") >= Store.i(last, "note_id")) {
                n.addProperty("revoked", 1);
            }
        }
        return settle(c, 1);
    }

    /** GetShippingResponse: where the goods go back to and the carriers to choose from. */
    private Reply returnInfo(JsonObject c) {
        if (Store.s(c, "address").isEmpty()) {
            return Reply.fail(300, "卖家尚未提供退货地址");
        }
        JsonObject body = new JsonObject();
        body.addProperty("address", Store.s(c, "address"));
        JsonArray list = new JsonArray();
        for (JsonObject s : mStore.all("carriers")) {
            list.add(s.deepCopy());
        }
        body.add("shippingList", list);
        return Reply.ok(body);
    }

    private Reply returnShip(JsonObject c, Req req) {
        JsonObject last = latest(c);
        if (!returning(last, 1)) {
            return Reply.fail(300, "当前不能填写退货物流");
        }
        JsonObject carrier = mStore.find("carriers", "shipping_id", req.num("shipping_id", -1));
        String number = req.str("invoice_no", "").trim();
        if (carrier == null || number.isEmpty()) {
            return Reply.fail(300, carrier == null ? "请选择物流公司" : "请填写物流单号");
        }
        JsonObject r = new JsonObject();
        r.addProperty("case_id", Store.i(c, "case_id"));
        r.addProperty("shipping_name", Store.s(carrier, "shipping_name"));
        r.addProperty("invoice_no", number);
        r.addProperty("add_time", System.currentTimeMillis());
        mStore.insert("returns", "return_id", r);
        last.addProperty("back_status", 2);
        last.addProperty("return_id", Store.i(r, "return_id"));
        last.addProperty("invoice_no", number);
        settle(c, 1);
        JsonObject body = new JsonObject();
        body.addProperty("rec_id", Store.i(c, "rec_id"));
        return Reply.ok(body);
    }

    /** DisputeShippingResponse of a return (return_id); order traces go to the route this path had before. */
    private Reply trace(Req req) throws Exception {
        if (!req.has("return_id") || req.num("return_id", 0) == 0) {
            return mOrderTrace != null ? ((ShopServer.Api) mOrderTrace[0]).handle((String) mOrderTrace[1], req)
                    : Reply.envelope(300, "您没有该订单，无权限查询", new JsonObject());
        }
        JsonObject r = mStore.find("returns", "return_id", req.num("return_id", 0));
        JsonObject c = r == null ? null : mStore.find("aftersales", "case_id", Store.i(r, "case_id"));
        if (c == null || Store.i(c, "user_id") != req.num("user_id", 0)) {
            return Reply.envelope(300, "您没有该订单，无权限查询", new JsonObject());
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonArray infos = new JsonArray();
        if (Store.d(r, "received_time") > 0) {
            infos.add(traceLine(f.format(new Date((long) Store.d(r, "received_time"))), "卖家已签收退货"));
        }
        infos.add(traceLine(f.format(new Date((long) Store.d(r, "add_time"))), "买家已寄出退货，" + Store.s(r, "shipping_name") + " 运单号 " + Store.s(r, "invoice_no")));
        JsonObject body = new JsonObject();
        body.addProperty("shipping_name", Store.s(r, "shipping_name"));
        body.addProperty("shipping_code", Store.s(r, "invoice_no"));
        body.add("logicInfos", infos);
        return Reply.ok(body);
    }

    private static JsonObject traceLine(String time, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("time", time);
        o.addProperty("transInfo", text);
        return o;
    }

    /** Upload (act refund, dispute, feedback, chat): keeps the pictures and answers their paths under the image host, joined by "|". */
    private Reply upload(Req req) {
        if (req.files.isEmpty()) {
            return Reply.fail(300, "请选择图片");
        }
        String act = req.str("act", "").replaceAll("[^a-z]", "");
        StringBuilder paths = new StringBuilder();
        for (Req.Part p : req.files) {
            JsonObject up = new JsonObject();
            up.addProperty("act", act);
            up.addProperty("data", Base64.getEncoder().encodeToString(p.data));
            mStore.insert("uploads", "upload_id", up);
            String path = "/upload/" + (act.isEmpty() ? "refund" : act) + "/" + Store.i(up, "upload_id")
                    + (p.filename.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
            up.addProperty("path", path);
            paths.append(paths.length() > 0 ? "|" : "").append(path);
        }
        JsonObject body = new JsonObject();
        body.addProperty("imgPath", paths.toString());
        return Reply.ok(body);
    }

    // ---------------------------------------------------------------- the seller and the platform

    /**
     * The seller: action agree, refuse (refund_amount offered instead, refund_reason), return (asks for
     * the goods back to address), received (the returned goods arrived). The platform: winner 1 or 2.
     */
    private Reply answer(boolean platform, JsonObject c, Req req) {
        JsonObject last = latest(c);
        boolean open = Store.i(last, "status") == 1;
        boolean buyerAsks = open && Store.i(last, "winner") == -1 && Store.i(last, "note_type") == 1;
        String action = req.str("action", "");
        if (platform) {
            int w = req.num("winner", 0);
            if (!open || Store.i(last, "winner") != 0 || (w != 1 && w != 2)) {
                return Reply.fail(300, "该售后不在平台介入中，或判定方不对（1 买家，2 卖家）");
            }
            JsonObject side = null;
            for (JsonObject n : notes(c)) {
                // what the winning party last asked or offered
                side = Store.i(n, "note_type") == w && Store.i(n, "winner") == -1 ? n : side;
            }
            JsonObject n = note(c, 3, 2, w, side == null ? 0 : Store.d(side, "refund_amount"), "", "");
            n.addProperty("back_type", side == null ? 1 : Store.i(side, "back_type"));
        } else if ("agree".equals(action) && buyerAsks) {
            note(c, 2, 2, -1, Store.d(last, "refund_amount"), "卖家同意了申请", "");
        } else if ("refuse".equals(action) && buyerAsks) {
            String bad = check(Store.d(c, "paid"), req, false);
            if (bad != null) {
                return Reply.fail(300, bad);
            }
            note(c, 2, 1, -1, req.dbl("refund_amount", 0), req.str("refund_reason", ""), "");
        } else if ("return".equals(action) && Store.i(c, "refund") == 0 && Store.i(c, "reach_status") == 1
                && (buyerAsks || returning(last, 0))) {
            String address = req.str("address", "").trim();
            if (address.isEmpty()) {
                return Reply.fail(300, "请填写退货地址");
            }
            c.addProperty("address", address);
            if (buyerAsks) {
                last = note(c, 2, 2, -1, Store.d(last, "refund_amount"), "请将商品寄回：" + address, "");
                last.addProperty("back_type", 2);
            }
            last.addProperty("back_status", 1);
        } else if ("received".equals(action) && returning(last, 2)) {
            last.addProperty("back_status", 3);
            mStore.find("returns", "return_id", Store.i(last, "return_id")).addProperty("received_time", System.currentTimeMillis());
        } else {
            return Reply.fail(300, "当前状态不能这样处理");
        }
        return settle(c, 0);
    }

    // ---------------------------------------------------------------- state

    /**
     * After each step: the read mark, the time, the line's dispute_status; on the end of an agreed
     * one the amount goes back to the buyer's balance (orders are paid from it) and a refunded
     * order is closed.
     */
    private Reply settle(JsonObject c, int read) {
        JsonObject last = latest(c);
        c.addProperty("is_user_read", read);
        c.addProperty("refund_time", System.currentTimeMillis());
        boolean refund = Store.i(c, "refund") == 1;
        if (!refund) {
            mStore.find("order_goods", "rec_id", Store.i(c, "rec_id")).addProperty("dispute_status", listStatus(c));
        }
        double amount = Store.d(last, "refund_amount");
        if (finished(last) && Store.i(c, "settled") == 0 && amount > 0) {
            c.addProperty("settled", 1);
            JsonObject user = mStore.find("users", "user_id", Store.i(c, "user_id"));
            user.addProperty("user_money", Math.round((Store.d(user, "user_money") + amount) * 100) / 100.0);
            if (refund) {
                mStore.find("orders", "order_sn", Store.s(c, "order_sn")).addProperty("order_status", 5);
            }
        }
        return Reply.ok(null);
    }

    private static boolean finished(JsonObject n) {
        return Store.i(n, "status") == 2 && (Store.i(n, "back_type") != 2 || Store.i(n, "back_status") == 3);
    }

    private static boolean returning(JsonObject n, int backStatus) {
        return Store.i(n, "status") == 2 && Store.i(n, "back_type") == 2 && Store.i(n, "back_status") == backStatus;
    }

    /** Refunds: 8 talking, 7 platform asked, 2 refunded, 0 closed. Disputes: 1 open, 2 done, 0 cancelled. */
    private int listStatus(JsonObject c) {
        JsonObject last = latest(c);
        int status = Store.i(last, "status");
        if (Store.i(c, "refund") == 0) {
            return status == 0 ? 0 : finished(last) ? 2 : 1;
        }
        if (status == 1) {
            return Store.i(last, "winner") == 0 ? 7 : 8;
        }
        return status == 2 && Store.d(last, "refund_amount") > 0 ? 2 : 0;
    }

    private JsonObject find(boolean refund, Req req) {
        for (JsonObject c : mStore.where("aftersales", "refund", refund ? 1 : 0)) {
            if (refund ? Store.s(c, "order_sn").equals(req.str("order_sn", ""))
                    : Store.i(c, "rec_id") == req.num("rec_id", req.num("ordergoods_id", -1))) {
                return c;
            }
        }
        return null;
    }

    /** The notes still shown, oldest first. */
    private List<JsonObject> notes(JsonObject c) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject n : mStore.where("aftersale_notes", "case_id", Store.i(c, "case_id"))) {
            if (Store.i(n, "revoked") == 0) {
                out.add(n);
            }
        }
        return out;
    }

    private JsonObject latest(JsonObject c) {
        return lastOf(c, 0);
    }

    /** The newest step (not evidence) of a party (0: of anyone), or null. */
    private JsonObject lastOf(JsonObject c, int party) {
        JsonObject last = null;
        for (JsonObject n : notes(c)) {
            if (Store.i(n, "evidence") == 0 && (party == 0 || Store.i(n, "note_type") == party)) {
                last = n;
            }
        }
        return last;
    }

    private JsonObject note(JsonObject c, int party, int status, int winner, double amount, String reason, String imgs) {
        JsonObject last = latest(c);
        JsonObject n = new JsonObject();
        n.addProperty("case_id", Store.i(c, "case_id"));
        n.addProperty("parent_id", last == null ? 0 : Store.i(last, "note_id"));
        n.addProperty("note_type", party);
        n.addProperty("status", status);
        n.addProperty("winner", winner);
        n.addProperty("back_type", last == null ? Store.i(c, "back_type") : Store.i(last, "back_type"));
        n.addProperty("reach_status", Store.i(c, "reach_status"));
        n.addProperty("back_status", 0);
        n.addProperty("refund_amount", Math.round(amount * 100) / 100.0);
        n.addProperty("refund_reason", reason);
        n.addProperty("imgs", imgs);
        n.addProperty("add_time", System.currentTimeMillis());
        return mStore.insert("aftersale_notes", "note_id", n);
    }

    /** A reason, and an amount from 0 (above 0 when needed) up to what was paid. */
    private static String check(double paid, Req req, boolean amountNeeded) {
        double amount = req.dbl("refund_amount", -1);
        if (req.str("refund_reason", "").trim().isEmpty()) {
            return "请填写退款原因";
        }
        if (amount < 0 || (amountNeeded && amount <= 0)) {
            return "请输入退款金额";
        }
        return amount > paid + 0.005 ? "退款金额不能大于实付金额" + paid + "元" : null;
    }

    /** What was paid for an order (order_amount) or a line (price × number + shipping), each changed price first. */
    private static double paid(JsonObject row, String modified) {
        double v = row.has("order_amount") ? Store.d(row, has(row, modified) ? modified : "order_amount")
                : Store.d(row, has(row, modified) ? modified : "goods_price") * Store.d(row, "goods_number")
                + Store.d(row, has(row, "modify_shipping_fee") ? "modify_shipping_fee" : "shipping_fee");
        return Math.round(v * 100) / 100.0;
    }

    private static boolean has(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull();
    }

    // ---------------------------------------------------------------- views

    private JsonObject view(JsonObject c, JsonObject n) {
        JsonObject o = n == null ? new JsonObject() : n.deepCopy();
        if (n != null) {
            o.addProperty("back_id", Store.i(n, "note_id"));
            o.addProperty("rec_id", Store.i(n, "note_id"));
            o.addProperty("ordergoods_id", Store.i(c, "rec_id"));
            o.addProperty("uploadImgs", Store.s(n, "imgs"));
        }
        return o;
    }

    /** GetRefundResponse / GetDisputeResponse body: newest step, the seller's, the steps newest first, evidence. */
    private JsonObject detail(JsonObject c) {
        boolean refund = Store.i(c, "refund") == 1;
        JsonArray evidence = new JsonArray();
        for (JsonObject n : notes(c)) {
            if (Store.i(n, "evidence") == 1) {
                evidence.add(view(c, n));
            }
        }
        JsonArray newestFirst = new JsonArray();
        List<JsonObject> shown = notes(c);
        for (int k = shown.size() - 1; k >= 0; k--) {
            if (Store.i(shown.get(k), "evidence") == 0) {
                newestFirst.add(view(c, shown.get(k)));
            }
        }
        JsonObject body = new JsonObject();
        body.add(refund ? "recentOrderInfo" : "recentDispute", view(c, latest(c)));
        body.add(refund ? "sellerBackOrderInfo" : "sellerDispute", view(c, lastOf(c, 2)));
        body.add(refund ? "quqigBackOrderInfos" : "quqigDisputes", newestFirst);
        if (evidence.size() > 0) {
            body.add(refund ? "refundBackOrderInfos" : "refundDisputes", evidence);
        }
        JsonObject seller = mStore.find("sellers", "seller_id", Store.i(c, "seller_id"));
        body.addProperty("seller_name", Store.s(seller, "seller_name"));
        body.addProperty("shop_name", Store.s(seller, "shop_name"));
        c.addProperty("is_user_read", 1);
        return body;
    }

    /** GetRefundListResponse / GetDisputeListResponse: the user's, last changed first, 10 a page. */
    private Reply list(boolean refund, Req req) {
        List<JsonObject> cases = new ArrayList<JsonObject>();
        for (JsonObject c : mStore.where("aftersales", "refund", refund ? 1 : 0)) {
            if (Store.i(c, "user_id") == req.num("user_id", 0)) {
                cases.add(c);
            }
        }
        Collections.sort(cases, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(Store.d(b, "refund_time"), Store.d(a, "refund_time"));
            }
        });
        int from = Math.max(0, (req.num("page", 1) - 1) * 10);
        JsonArray out = new JsonArray();
        for (JsonObject c : cases.subList(Math.min(from, cases.size()), Math.min(from + 10, cases.size()))) {
            JsonObject last = latest(c);
            JsonObject o;
            if (refund) {
                o = new JsonObject();
                o.addProperty("order_sn", Store.s(c, "order_sn"));
                o.addProperty("order_amount", Store.d(c, "paid"));
                o.addProperty("parent_id", Store.i(last, "note_id"));
                o.addProperty("winner", Store.i(last, "winner"));
                o.addProperty("refund_status", listStatus(c));
                JsonArray lines = new JsonArray();
                for (JsonObject l : mStore.where("order_goods", "order_sn", Store.s(c, "order_sn"))) {
                    JsonObject v = l.deepCopy();
                    v.addProperty("goods_img", Store.img(Store.s(l, "goods_img")));
                    lines.add(v);
                }
                o.add("orderGoods", lines);
                o.addProperty("goods_img", lines.size() > 0 ? Store.s(lines.get(0).getAsJsonObject(), "goods_img") : "");
            } else {
                o = mStore.find("order_goods", "rec_id", Store.i(c, "rec_id")).deepCopy();
                o.addProperty("dispute_status", listStatus(c));
            }
            o.addProperty("is_user_read", Store.i(c, "is_user_read"));
            o.addProperty("refund_time", (long) Store.d(c, "refund_time"));
            out.add(o);
        }
        return Reply.ok(out);
    }
}

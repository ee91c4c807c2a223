// Part of the shop backend's stand-in (see ShopServer): the buyer's orders after checkout.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * My orders by status, cancel, confirm receipt, shipment trace, rate an order,
 * a goods' comments; and the seller's side, which the app lacks: ship a paid order.
 * Order states (ResponseOrder): 1 unpaid, 6 paid and waiting for shipment, 3 shipped, 4 completed,
 * 5 closed, 11 cancelled. Rows: orders, order_goods (rec_id, order_id), comments (shared with GoodsApi).
 */
public class MyOrdersApi implements ShopServer.Api {

    private static final int PAGE_SIZE = 10;
    /** One "rec_id,score,text" of the rating's order_goods; the text may itself hold '-' or ','. */
    private static final Pattern RATING = Pattern.compile("(\\d+),(\\d+),(.*?)(?=-\\d+,\\d+,|$)", Pattern.DOTALL);

    private final Store mStore;

    public MyOrdersApi(Store store) {
        mStore = store;
    }

    @Override
    public void routes(ShopServer server) {
        server.route("/xtd/app-order/order/my_orders.do", this, "list");
        server.route("/xtd/app-order/order/cancel_order.do", this, "cancel");
        server.route("/shop/app-order/order/confirmReceiveOrder.do", this, "receive");
        server.route("/api/app-order/order/getOrderTraceByJson.do", this, "trace");
        server.route("/app/app-message/control/comment/jindongCommentController/addGradeOrderInfo.do", this, "rate");
        server.route("/app/app-message/control/comment/jindongCommentController/get_comments.do", this, "comments");
        // not called by the app: the seller ships (order_sn, shipping_name, invoice_no, trace)
        server.route("/seller/ship_order.do", this, "ship");
    }

    @Override
    public Reply handle(String op, Req req) {
        if ("comments".equals(op)) {
            return comments(req);
        }
        if ("ship".equals(op)) {
            return ship(req);
        }
        JsonObject user = mStore.find("users", "user_id", req.num("user_id", 0));
        if ("list".equals(op)) {
            return user == null ? Reply.fail(300, "用户不存在") : list(user, req);
        }
        if ("cancel".equals(op)) {
            return user == null ? Reply.fail(300, "用户不存在") : cancel(user, req);
        }
        if ("receive".equals(op)) {
            return user == null ? Reply.fail(300, "用户不存在") : receive(user, req);
        }
        if ("trace".equals(op)) {
            return trace(user, req);
        }
        return user == null ? Reply.fail(300, "未登录，或用户不存在") : rate(user, req);
    }

    /** {category (0 all, 1 unpaid, 6 undelivered, 3 shipped, 4 completed), page} → [ResponseOrder], newest first. */
    private Reply list(JsonObject user, Req req) {
        int category = req.num("category", 0);
        if (category != 0 && category != 1 && category != 3 && category != 4 && category != 6) {
            return Reply.fail(400, "不支持的订单类型");
        }
        List<JsonObject> mine = MarketApi.sorted(mStore.where("orders", "user_id", Store.i(user, "user_id")),
                "add_time", true);
        JsonArray out = new JsonArray();
        int from = (Math.max(1, req.num("page", 1)) - 1) * PAGE_SIZE;
        int n = 0;
        for (JsonObject o : mine) {
            if (category != 0 && Store.i(o, "order_status") != category) {
                continue;
            }
            if (n++ >= from && out.size() < PAGE_SIZE) {
                out.add(orderVo(o));
            }
        }
        return Reply.ok(out);
    }

    /** {order_id}: only an unpaid order of this user can be cancelled → the cancelled order. */
    private Reply cancel(JsonObject user, Req req) {
        JsonObject o = mStore.find("orders", "order_id", req.num("order_id", 0));
        if (o == null || Store.i(o, "user_id") != Store.i(user, "user_id")) {
            return Reply.fail(300, "订单不存在");
        }
        if (Store.i(o, "order_status") != 1) {
            return Reply.fail(400, "该订单已付款或已关闭，不能取消");
        }
        o.addProperty("order_status", 11);
        return Reply.ok(orderVo(o));
    }

    /** {order_sn, paypass}: a shipped order is completed when the pay password matches (600 if not). */
    private Reply receive(JsonObject user, Req req) {
        JsonObject o = mStore.find("orders", "order_sn", req.str("order_sn", ""));
        if (o == null || Store.i(o, "user_id") != Store.i(user, "user_id")) {
            return Reply.fail(400, "订单不存在");
        }
        if (Store.i(o, "order_status") != 3) {
            return Reply.fail(500, "订单未发货或已完成");
        }
        if (Store.s(user, "pay_password").isEmpty()) {
            return Reply.fail(700, "未设置支付密码");
        }
        if (!Store.s(user, "pay_password").equals(req.str("paypass", ""))) {
            return Reply.fail(600, "支付密码错误");
        }
        o.addProperty("order_status", 4);
        o.addProperty("cmt_status", 0);
        traces(o).add(trace("买家已确认收货"));
        return Reply.ok(null);
    }

    /** {order_sn}: carrier, waybill number and trace lines (newest first) of a shipped order. */
    private Reply trace(JsonObject user, Req req) {
        // DisputeShippingResponse: the screen reads respbody whatever the respcode
        JsonObject body = new JsonObject();
        body.add("logicInfos", new JsonArray());
        if (user == null) {
            return Reply.envelope(400, "未登录或用户不存在", body);
        }
        JsonObject o = mStore.find("orders", "order_sn", req.str("order_sn", ""));
        if (o == null || Store.i(o, "user_id") != Store.i(user, "user_id")) {
            return Reply.envelope(300, "您没有该订单，无权限查询", body);
        }
        int status = Store.i(o, "order_status");
        if (status != 3 && status != 4) {
            return Reply.envelope(600, "该订单尚未发货", body);
        }
        body.addProperty("shipping_name", Store.s(o, "shipping_name"));
        body.addProperty("shipping_code", Store.s(o, "invoice_no"));
        JsonArray lines = traces(o);
        JsonArray newest = new JsonArray();
        for (int k = lines.size() - 1; k >= 0; k--) {
            newest.add(lines.get(k));
        }
        body.add("logicInfos", newest);
        return Reply.envelope(200, "操作成功", body);
    }

    /**
     * {order_sn, seller_cmt_content, service_score, speed_score, order_goods "rec_id,score,text-…"}:
     * one rating per completed order; each goods line becomes a comment of its goods.
     */
    private Reply rate(JsonObject user, Req req) {
        JsonObject o = mStore.find("orders", "order_sn", req.str("order_sn", ""));
        if (o == null || Store.i(o, "user_id") != Store.i(user, "user_id")) {
            return Reply.fail(500, "订单不存在");
        }
        if (Store.i(o, "order_status") != 4) {
            return Reply.fail(500, "订单未完成，不能评价");
        }
        if (Store.i(o, "cmt_status") == 1) {
            return Reply.fail(500, "该订单已评价");
        }
        int service = req.num("service_score", -1);
        int speed = req.num("speed_score", -1);
        Matcher m = RATING.matcher(req.str("order_goods", ""));
        List<JsonObject> lines = mStore.where("order_goods", "order_id", Store.i(o, "order_id"));
        JsonArray comments = new JsonArray();
        while (m.find()) {
            JsonObject line = mStore.find("order_goods", "rec_id", m.group(1));
            int score = Integer.parseInt(m.group(2));
            if (line == null || !lines.contains(line) || score > 5 || m.group(3).trim().isEmpty()) {
                return Reply.fail(400, "评价内容有误");
            }
            JsonObject c = new JsonObject();
            c.addProperty("goods_id", Store.i(line, "goods_id"));
            c.addProperty("user_id", Store.i(user, "user_id"));
            c.addProperty("rec_id", Store.i(line, "rec_id"));
            c.addProperty("comment_rank", score);
            c.addProperty("content", m.group(3).trim());
            c.addProperty("add_time", System.currentTimeMillis());
            comments.add(c);
        }
        if (service < 0 || service > 5 || speed < 0 || speed > 5 || comments.size() != lines.size()) {
            return Reply.fail(400, "评价内容有误");
        }
        for (JsonElement c : comments) {
            mStore.insert("comments", "comment_id", c.getAsJsonObject());
            mStore.find("order_goods", "rec_id", Store.i(c.getAsJsonObject(), "rec_id")).addProperty("is_comment", 1);
        }
        o.addProperty("cmt_status", 1);
        o.addProperty("service_score", service);
        o.addProperty("speed_score", speed);
        o.addProperty("seller_cmt_content", req.str("seller_cmt_content", ""));
        return Reply.ok(null);
    }

    /** {goods_id, page} → [ResponseGoodsComment] of that goods, newest first. */
    private Reply comments(Req req) {
        List<JsonObject> all = MarketApi.sorted(mStore.where("comments", "goods_id", req.num("goods_id", 0)),
                "add_time", true);
        JsonArray out = new JsonArray();
        int from = (Math.max(1, req.num("page", 1)) - 1) * PAGE_SIZE;
        for (int k = from; k < all.size() && out.size() < PAGE_SIZE; k++) {
            JsonObject c = new JsonObject();
            c.addProperty("rec_id", Store.i(all.get(k), "comment_id"));
            c.addProperty("goods_id", Store.i(all.get(k), "goods_id"));
            c.addProperty("content", Store.s(all.get(k), "content"));
            out.add(c);
        }
        return Reply.ok(out);
    }

    /** Seller: {order_sn, shipping_name, invoice_no, trace?} ships a paid order (6 → 3). */
    private Reply ship(Req req) {
        JsonObject o = mStore.find("orders", "order_sn", req.str("order_sn", ""));
        if (o == null) {
            return Reply.fail(300, "订单不存在");
        }
        if (Store.i(o, "order_status") != 6) {
            return Reply.fail(400, "只能发货已付款的订单");
        }
        if (!req.has("shipping_name") || !req.has("invoice_no")) {
            return Reply.fail(400, "请填写快递公司和运单号");
        }
        o.addProperty("order_status", 3);
        o.addProperty("shipping_name", req.str("shipping_name", ""));
        o.addProperty("invoice_no", req.str("invoice_no", ""));
        traces(o).add(trace(req.str("trace", "卖家已发货，" + req.str("shipping_name", "") + "已揽收")));
        return Reply.ok(orderVo(o));
    }

    private static JsonArray traces(JsonObject o) {
        if (!o.has("traces")) {
            o.add("traces", new JsonArray());
        }
        return o.getAsJsonArray("traces");
    }

    private static JsonObject trace(String text) {
        JsonObject t = new JsonObject();
        t.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        t.addProperty("transInfo", text);
        return t;
    }

    /** ResponseOrder with its goods lines (OrderGoodsVo); pictures are absolute. */
    JsonObject orderVo(JsonObject o) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"order_id", "order_sn", "order_status", "pay_id", "pay_name", "goods_amount",
                "shipping_fee", "bonus", "bonus_id", "add_time", "consignee", "address", "mobile", "inv_payee",
                "inv_content", "invoice_no", "postscript", "remarks", "shipping_name", "refund_status", "cmt_status"}) {
            if (o.has(k)) {
                v.add(k, o.get(k));
            }
        }
        double amount = Store.d(o, "goods_amount") + Store.d(o, "shipping_fee") - Store.d(o, "bonus");
        v.addProperty("order_amount", Math.round(amount * 100) / 100.0);
        v.addProperty("seller_name", Store.s(mStore.find("sellers", "seller_id", Store.i(o, "seller_id")), "seller_name"));
        JsonArray goods = new JsonArray();
        for (JsonObject line : mStore.where("order_goods", "order_id", Store.i(o, "order_id"))) {
            JsonObject g = mStore.find("goods", "goods_id", Store.i(line, "goods_id"));
            JsonObject gv = new JsonObject();
            gv.addProperty("rec_id", Store.i(line, "rec_id"));
            gv.addProperty("goods_id", Store.i(line, "goods_id"));
            gv.addProperty("goods_name", Store.s(g, "goods_name"));
            gv.addProperty("goods_sn", Store.s(g, "goods_sn"));
            JsonArray pics = g == null ? new JsonArray() : g.getAsJsonArray("pictures");
            gv.addProperty("goods_img", pics.size() > 0 ? Store.img(pics.get(0).getAsString()) : "");
            gv.addProperty("goods_number", Store.i(line, "goods_number"));
            gv.addProperty("goods_price", Store.d(line, "goods_price"));
            gv.addProperty("goods_price_str", String.valueOf(Store.d(line, "goods_price")));
            gv.addProperty("shipping_fee", Store.d(line, "shipping_fee"));
            gv.addProperty("is_comment", Store.i(line, "is_comment"));
            gv.addProperty("dispute_status", line.has("dispute_status") ? Store.i(line, "dispute_status") : -1);
            gv.add("add_time", o.get("add_time"));
            gv.addProperty("order_sn", Store.s(o, "order_sn"));
            goods.add(gv);
        }
        v.addProperty("goods_img", goods.size() > 0 ? goods.get(0).getAsJsonObject().get("goods_img").getAsString() : "");
        v.add("orderGoods", goods);
        return v;
    }
}

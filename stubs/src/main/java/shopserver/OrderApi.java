// Part of the shop backend's stand-in (see ShopServer): checkout and payment.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cart/promotion flow: add_order (totals), change_address (freight), submit_order (one
 * order), coupons, balance payment. Multi-seller flow: submitCarts (goods grouped by
 * seller with the shippings that reach the address), addOrders (one order per seller),
 * settleOrders (balance checked against the pay password and the balance; the other ways answer
 * with what their SDK needs; 1100 when a seller changed an order's price since the buyer saw it).
 * Orders (table orders) have ResponseOrder's fields plus user_id, seller_id, price_seen, pay_time;
 * their goods are order_goods rows (order_id);
 * order_status 1 unpaid, 6 paid awaiting shipment.
 */
public class OrderApi implements ShopServer.Api {

    private static class Refusal extends Exception {
        final int mCode;

        Refusal(int code, String message) {
            super(message);
            mCode = code;
        }
    }

    private final Store mStore;

    public OrderApi(Store store) {
        mStore = store;
    }

    @Override
    public void routes(ShopServer server) {
        String v1 = "/xtdapp/control/order/jindongOrderInfoController/";
        server.route(v1 + "add_order.do", this, "add");
        server.route(v1 + "change_address.do", this, "freight");
        server.route(v1 + "submit_order.do", this, "submit");
        server.route(v1 + "submitCarts.do", this, "carts");
        server.route("/xtd/app-order/order/submitCarts.do", this, "carts");
        server.route("/xtd/app-order/order/addOrders.do", this, "orders");
        server.route("/xtd/app-account/control/account/jindongAccountBonusController/bonus.do", this, "bonus");
        server.route("/xtd/app-account/control/order/payController/pay.do", this, "balance");
        server.route("/shop/app-order/order/settleOrders.do", this, "settle");
    }

    @Override
    public Reply handle(String op, Req req) {
        try {
            if ("freight".equals(op)) {
                if (mStore.find("addresses", "address_id", req.num("address_id", 0)) == null) {
                    throw new Refusal(300, "收货地址不存在");
                }
                return Reply.ok(totals(req.dbl("goods_amount", 0)));
            }
            JsonObject user = mStore.user(req.num("user_id", 0));
            if (user == null) {
                throw new Refusal("settle".equals(op) ? 400 : 300, "用户不存在");
            }
            if ("add".equals(op)) {
                return Reply.ok(totals(goodsAmount(goods(req.str("goods", "")))));
            } else if ("submit".equals(op)) {
                return submit(user, req);
            } else if ("carts".equals(op) || "orders".equals(op)) {
                return carts(user, req, "orders".equals(op));
            } else if ("bonus".equals(op)) {
                JsonArray out = new JsonArray();
                for (JsonObject b : mStore.where("bonuses", "user_id", Store.i(user, "user_id"))) {
                    if (Store.i(b, "used") == 0) {
                        out.add(b);
                    }
                }
                return Reply.ok(out);
            } else if ("balance".equals(op)) {
                List<JsonObject> orders = unpaid(user, req.str("order_sn", ""), 300);
                double total = Store.payable(orders.get(0));
                if (Store.d(user, "user_money") < total - 0.001) {
                    throw new Refusal(300, "余额不足，请先充值");
                }
                pay(user, orders, total, 1, 300);
                return Reply.ok(mStore.userInfo(user));
            }
            return settle(user, req);
        } catch (Refusal r) {
            return Reply.fail(r.mCode, r.getMessage());
        }
    }

    // ---------------------------------------------------------------- goods, freight, payments

    /** "goods_id,number-goods_id,number" → [goods row, number], each checked against the stock. */
    private List<Object[]> goods(String spec) throws Refusal {
        List<Object[]> out = new ArrayList<Object[]>();
        for (String part : spec.split("-")) {
            String[] p = part.split(",");
            if (p.length != 2 || !p[0].trim().matches("\\d+") || !p[1].trim().matches("\\d+")) {
                continue;
            }
            JsonObject g = mStore.find("goods", "goods_id", p[0].trim());
            int n = Integer.parseInt(p[1].trim());
            Reply refused = CartApi.checkStock(g, n);
            if (refused != null) {
                throw new Refusal(300, Store.s(refused.envelope, "respmessage"));
            }
            out.add(new Object[]{g, n});
        }
        if (out.isEmpty()) {
            throw new Refusal(300, "请选择要购买的商品");
        }
        return out;
    }

    private static double goodsAmount(List<Object[]> goods) {
        double sum = 0;
        for (Object[] g : goods) {
            sum += Store.d((JsonObject) g[0], "shop_price") * (Integer) g[1];
        }
        return round(sum);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Cart flow freight: the platform's flat fee, free from free_freight_amount on. */
    private double freight(double goodsAmount) {
        return goodsAmount >= Double.parseDouble(mStore.setting("free_freight_amount"))
                ? 0 : Double.parseDouble(mStore.setting("freight"));
    }

    /** ResponseAddOrder: {goods_amount, freight, payments}. */
    private JsonObject totals(double goodsAmount) {
        JsonObject o = new JsonObject();
        o.addProperty("goods_amount", goodsAmount);
        o.addProperty("freight", freight(goodsAmount));
        o.add("payments", payments(false));
        return o;
    }

    /**
     * The ways to pay: the cart flow's pay screen knows balance, WeChat, Alipay and cash on
     * delivery (5); the multi-seller flow's settleOrders knows balance, WeChat, UnionPay, Alipay (1-4).
     */
    private JsonArray payments(boolean multiSeller) {
        JsonArray out = new JsonArray();
        for (JsonObject p : mStore.all("payments")) {
            int id = Store.i(p, "pay_id");
            if (multiSeller ? id <= 4 : id != 3) {
                out.add(p);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- addresses, shippings

    private JsonObject address(JsonObject user, String id) throws Refusal {
        List<JsonObject> mine = mStore.addresses(Store.i(user, "user_id"));
        if (id.isEmpty() || "empty".equals(id)) {
            return mine.isEmpty() ? null : mine.get(0);
        }
        for (JsonObject a : mine) {
            if (Store.s(a, "address_id").equals(id)) {
                return a;
            }
        }
        throw new Refusal(300, "请选择收货地址");
    }

    /** The seller's shippings that reach the address's province (all of them without an address). */
    private List<JsonObject> shippings(int sellerId, JsonObject address) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject s : mStore.where("seller_shippings", "seller_id", sellerId)) {
            boolean reaches = address == null;
            for (com.google.gson.JsonElement p : s.getAsJsonArray("provinces")) {
                reaches |= p.getAsInt() == Store.i(address, "province");
            }
            if (reaches) {
                out.add(s);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- orders

    private JsonObject newOrder(JsonObject user, List<Object[]> goods, JsonObject address, double shippingFee,
                                String shippingName, int payId) {
        int sellerId = Store.i((JsonObject) goods.get(0)[0], "seller_id");
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("user_id", Store.i(user, "user_id"));
        o.addProperty("seller_id", sellerId);
        o.addProperty("shop_name", Store.s(mStore.find("sellers", "seller_id", sellerId), "shop_name"));
        mStore.insert("orders", "order_id", o);
        String sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now))
                + String.format("%04d", Store.i(o, "order_id"));
        o.addProperty("order_sn", sn);
        o.addProperty("order_status", payId == 5 ? 6 : 1);
        o.addProperty("pay_id", payId);
        o.addProperty("pay_name", "");
        for (JsonObject p : mStore.where("payments", "pay_id", payId)) {
            o.addProperty("pay_name", Store.s(p, "pay_name"));
        }
        double goodsAmount = goodsAmount(goods);
        o.addProperty("goods_amount", goodsAmount);
        o.addProperty("shipping_fee", shippingFee);
        o.addProperty("bonus", 0);
        o.addProperty("bonus_id", 0);
        o.addProperty("order_amount", round(goodsAmount + shippingFee));
        o.addProperty("price_seen", round(goodsAmount + shippingFee));
        o.addProperty("add_time", now);
        o.addProperty("pay_time", 0);
        o.addProperty("consignee", Store.s(address, "consignee"));
        o.addProperty("address", mStore.addressVo(address).get("region_name").getAsString() + " "
                + Store.s(address, "address"));
        o.addProperty("mobile", Store.s(address, "mobile"));
        for (String k : new String[]{"inv_payee", "inv_content", "invoice_no", "postscript", "remarks"}) {
            o.addProperty(k, "");
        }
        o.addProperty("shipping_name", shippingName);
        o.addProperty("refund_status", 0);
        o.addProperty("cmt_status", 0);
        o.addProperty("goods_img", Store.picture((JsonObject) goods.get(0)[0]));
        for (Object[] item : goods) {
            JsonObject g = (JsonObject) item[0];
            JsonObject l = new JsonObject();
            l.addProperty("order_id", Store.i(o, "order_id"));
            l.addProperty("order_sn", sn);
            l.addProperty("seller_id", Store.i(g, "seller_id"));
            for (String k : new String[]{"goods_id", "goods_name", "goods_sn"}) {
                l.add(k, g.get(k));
            }
            l.addProperty("goods_img", Store.picture(g));
            l.addProperty("goods_number", (Integer) item[1]);
            l.addProperty("goods_price", Store.d(g, "shop_price"));
            l.addProperty("goods_price_str", String.format("%.2f", Store.d(g, "shop_price")));
            l.addProperty("shipping_fee", 0);
            l.addProperty("is_comment", 0);
            l.addProperty("dispute_status", -1);
            l.addProperty("add_time", now);
            l.addProperty("remarks", "");
            mStore.insert("order_goods", "rec_id", l);
            for (JsonObject c : mStore.where("cart_lines", "user_id", Store.i(user, "user_id"))) {
                if (Store.i(c, "goods_id") == Store.i(g, "goods_id")) {
                    mStore.all("cart_lines").remove(c);
                }
            }
        }
        return o;
    }

    /** One order for all the goods, with the flat freight and an optional coupon. */
    private Reply submit(JsonObject user, Req req) throws Refusal {
        JsonObject address = address(user, req.str("address_id", "0"));
        if (address == null) {
            throw new Refusal(300, "请选择收货地址");
        }
        int payId = req.num("pay_id", 0);
        boolean known = false;
        for (com.google.gson.JsonElement p : payments(false)) {
            known |= Store.i(p.getAsJsonObject(), "pay_id") == payId;
        }
        if (!known) {
            throw new Refusal(300, "请选择支付方式");
        }
        List<Object[]> goods = goods(req.str("goods", ""));
        double goodsAmount = goodsAmount(goods);
        JsonObject bonus = null;
        if (req.has("bonus_id")) {
            bonus = mStore.find("bonuses", "rec_id", req.num("bonus_id", 0));
            if (bonus == null || Store.i(bonus, "user_id") != Store.i(user, "user_id") || Store.i(bonus, "used") != 0
                    || goodsAmount <= Store.d(bonus, "process_amount")) {
                throw new Refusal(300, "该优惠券不可用");
            }
        }
        JsonObject o = newOrder(user, goods, address, freight(goodsAmount), "", payId);
        o.addProperty("postscript", req.str("postscript", ""));
        o.addProperty("inv_payee", req.str("inv_payee", ""));
        o.addProperty("inv_content", req.str("inv_content", ""));
        if (bonus != null) {
            bonus.addProperty("used", 1);
            double amount = Math.max(0.01, round(Store.d(o, "order_amount") - Store.d(bonus, "amount")));
            o.addProperty("bonus", Store.d(bonus, "amount"));
            o.addProperty("bonus_id", Store.i(bonus, "rec_id"));
            o.addProperty("order_amount", amount);
            o.addProperty("price_seen", amount);
        }
        JsonObject body = new JsonObject();
        body.add("orderInfo", mStore.orderVo(o, true));
        return Reply.ok(body);
    }

    /**
     * submitCarts (place=false): RespondOrderEdit {operCarts, address} for the goods given, or the user's
     * cart. addOrders (place=true): one order per seller, answered as ShoppingOrderVo.
     */
    private Reply carts(JsonObject user, Req req, boolean place) throws Refusal {
        int userId = Store.i(user, "user_id");
        List<Object[]> goods;
        if (req.has("goods")) {
            goods = goods(req.str("goods", ""));
        } else {
            goods = new ArrayList<Object[]>();
            for (JsonObject c : mStore.where("cart_lines", "user_id", userId)) {
                goods.add(new Object[]{mStore.find("goods", "goods_id", Store.i(c, "goods_id")), Store.i(c, "goods_number")});
            }
        }
        JsonObject address = address(user, req.str("address_id", "empty"));
        if (place && address == null) {
            throw new Refusal(300, "请选择收货地址");
        }
        Map<Integer, Integer> chosen = new HashMap<Integer, Integer>();
        Map<Integer, String> remarks = new HashMap<Integer, String>();
        for (String part : req.str("sendStyle", "").split("-")) {
            String[] p = part.split(",");
            if (p.length == 2 && p[0].matches("\\d+") && p[1].matches("\\d+")) {
                chosen.put(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
            }
        }
        for (String part : req.str("remarks", "").split("-")) {
            String[] p = part.split(",", 2);
            if (p.length == 2 && p[0].matches("\\d+")) {
                remarks.put(Integer.parseInt(p[0]), p[1]);
            }
        }
        Map<Integer, List<Object[]>> bySeller = new LinkedHashMap<Integer, List<Object[]>>();
        for (Object[] g : goods) {
            int seller = Store.i((JsonObject) g[0], "seller_id");
            if (!bySeller.containsKey(seller)) {
                bySeller.put(seller, new ArrayList<Object[]>());
            }
            bySeller.get(seller).add(g);
        }
        JsonArray operCarts = new JsonArray();
        JsonArray orders = new JsonArray();
        double total = 0;
        for (Map.Entry<Integer, List<Object[]>> e : bySeller.entrySet()) {
            JsonObject selected = null;
            JsonArray ships = new JsonArray();
            for (JsonObject s : shippings(e.getKey(), address)) {
                if (selected == null || Store.i(s, "shipping_id") == (chosen.containsKey(e.getKey()) ? chosen.get(e.getKey()) : -1)) {
                    selected = s;
                }
            }
            for (JsonObject s : shippings(e.getKey(), address)) {
                JsonObject o = s.deepCopy();
                o.remove("provinces");
                o.addProperty("is_selected", s == selected ? 1 : 0);
                o.addProperty("enabled", 1);
                ships.add(o);
            }
            double fee = selected == null ? 0 : Store.d(selected, "first_shippingfee");
            if (place) {
                if (selected == null) {
                    throw new Refusal(300, "该商品暂不支持该区域销售，请您切换其他地址！");
                }
                JsonObject o = newOrder(user, e.getValue(), address, fee, Store.s(selected, "shipping_name"), 0);
                o.addProperty("shipping_id", Store.i(selected, "shipping_id"));
                o.addProperty("postscript", remarks.containsKey(e.getKey()) ? remarks.get(e.getKey()) : "");
                total += Store.d(o, "order_amount");
                orders.add(mStore.orderVo(o, false));
                continue;
            }
            JsonObject seller = new JsonObject();
            seller.addProperty("seller_id", e.getKey());
            seller.addProperty("seller_name", Store.s(mStore.find("sellers", "seller_id", e.getKey()), "shop_name"));
            seller.addProperty("order_shippingfee", fee);
            seller.add("shippings", ships);
            JsonArray info = new JsonArray();
            for (Object[] g : e.getValue()) {
                JsonObject i = new JsonObject();
                i.addProperty("goods_id", Store.i((JsonObject) g[0], "goods_id"));
                i.addProperty("goods_name", Store.s((JsonObject) g[0], "goods_name"));
                i.addProperty("goods_number", (Integer) g[1]);
                i.addProperty("goods_price", Store.d((JsonObject) g[0], "shop_price"));
                info.add(i);
            }
            seller.add("cartinfo", info);
            operCarts.add(seller);
        }
        JsonObject body = new JsonObject();
        if (place) {
            body.add("orderInfos", orders);
            body.addProperty("totalmoney", round(total));
            body.add("payments", payments(true));
            return Reply.ok(body);
        }
        body.add("operCarts", operCarts);
        JsonObject none = new JsonObject();
        for (String k : new String[]{"consignee", "address", "mobile", "region_name"}) {
            none.addProperty(k, "");
        }
        body.add("address", address == null ? none : mStore.addressVo(address));
        return Reply.ok(body);
    }

    // ---------------------------------------------------------------- payment

    /** The user's unpaid orders named by "sn-sn". */
    private List<JsonObject> unpaid(JsonObject user, String sns, int code) throws Refusal {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String sn : sns.split("-")) {
            JsonObject o = mStore.find("orders", "order_sn", sn.trim());
            if (o == null || Store.i(o, "user_id") != Store.i(user, "user_id") || Store.i(o, "order_status") != 1) {
                throw new Refusal(code, "订单不存在或已支付");
            }
            out.add(o);
        }
        return out;
    }

    /** Takes the total from the balance, the goods from the stock, and marks the orders paid. */
    private void pay(JsonObject user, List<JsonObject> orders, double total, int payId, int code) throws Refusal {
        for (JsonObject o : orders) {
            for (JsonObject e : mStore.orderLines(o)) {
                JsonObject g = mStore.find("goods", "goods_id", Store.i(e, "goods_id"));
                if (Store.i(g, "goods_number") < Store.i(e, "goods_number")) {
                    throw new Refusal(code, Store.s(g, "goods_name") + " 库存不足");
                }
            }
        }
        user.addProperty("user_money", round(Store.d(user, "user_money") - total));
        for (JsonObject o : orders) {
            for (JsonObject e : mStore.orderLines(o)) {
                JsonObject g = mStore.find("goods", "goods_id", Store.i(e, "goods_id"));
                int n = Store.i(e, "goods_number");
                g.addProperty("goods_number", Store.i(g, "goods_number") - n);
                g.addProperty("sales_count", Store.i(g, "sales_count") + n);
            }
            o.addProperty("order_status", 6);
            o.addProperty("pay_id", payId);
            o.addProperty("pay_name", Store.s(mStore.find("payments", "pay_id", payId), "pay_name"));
            o.addProperty("pay_time", System.currentTimeMillis());
        }
    }

    /** {user_id, payStyle, orderlist:"sn-sn", paypassword?, query_order_info?:"sn-amount"}. */
    private Reply settle(JsonObject user, Req req) throws Refusal {
        int style = req.num("payStyle", 0);
        if (style < 1 || style > 4) {
            throw new Refusal(300, "不支持该支付方式");
        }
        List<JsonObject> orders = unpaid(user, req.str("orderlist", ""), 500);
        String query = req.str("query_order_info", "");
        boolean changed = false;
        double total = 0;
        for (JsonObject o : orders) {
            double seen = o.has("price_seen") ? Store.d(o, "price_seen") : Store.payable(o);
            if (query.startsWith(Store.s(o, "order_sn") + "-")) {
                seen = Double.parseDouble(query.substring(query.lastIndexOf('-') + 1));
            }
            changed |= Math.abs(Store.payable(o) - seen) > 0.005;
            o.addProperty("price_seen", Store.payable(o));
            total = round(total + Store.payable(o));
        }
        JsonObject body = new JsonObject();
        if (changed) {
            body.addProperty("change_price", String.format("%.2f", total));
            return Reply.envelope(1100, "卖家已修改订单价格", body);
        }
        String trade = req.str("orderlist", "");
        String amount = String.format("%.2f", total);
        if (style == 1) {
            if (Store.s(user, "pay_password").isEmpty()) {
                throw new Refusal(600, "请先设置支付密码");
            }
            if (req.str("paypassword", "").isEmpty()) {
                throw new Refusal(700, "请输入支付密码");
            }
            if (!Store.s(user, "pay_password").equals(req.str("paypassword", ""))) {
                throw new Refusal(800, "支付密码错误");
            }
            body.addProperty("payCode", "balance");
            boolean enough = Store.d(user, "user_money") >= total - 0.001;
            if (enough) {
                pay(user, orders, total, 1, 500);
            }
            body.addProperty("haspay", enough ? 1 : 0);
        } else if (style == 2) {
            // what the WeChat client needs to pay the prepay order made for these orders
            body.addProperty("payCode", "weixin");
            // appid and partnerid are left empty here, and prepayid is made from the order
            // numbers. With WeChat Pay, the app id and merchant id belong to the merchant's
            // account, and the prepay id is one that WeChat's unified-order interface returned.
            body.addProperty("appid", "");
            body.addProperty("partnerid", "");
            body.addProperty("prepayid", "wx" + trade.replace("-", ""));
            body.addProperty("noncestr", Integer.toHexString(trade.hashCode()));
            body.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            body.addProperty("packageValue", "Sign=WXPay");
            // This sign is only the hex of a Java hashCode over the order numbers and the amount.
            // WeChat Pay checks a sign computed over all the request's parameters with the
            // merchant's key, so the WeChat client does not accept this one as a real payment
            // request.
            body.addProperty("sign", Integer.toHexString((trade + amount).hashCode()).toUpperCase());
        } else if (style == 3) {
            body.addProperty("payCode", "unionpay");
            // The tn here is the order numbers joined with the amount in cents. A UnionPay
            // transaction number is one that UnionPay's backend issues when the merchant places
            // the order.
            body.addProperty("tn", trade.replace("-", "") + Math.round(total * 100));
        } else {
            body.addProperty("payCode", "alipay");
            // This Alipay order string carries only out_trade_no, subject and total_fee. It has no
            // partner, seller id, service, notify URL or sign, which Alipay's mobile payment needs
            // in an order string it accepts.
            body.addProperty("orderStr", "out_trade_no=\"" + trade + "\"&subject=\"" + Store.s(orders.get(0), "shop_name")
                    + "\"&total_fee=\"" + amount + "\"");
        }
        return Reply.ok(body);
    }
}

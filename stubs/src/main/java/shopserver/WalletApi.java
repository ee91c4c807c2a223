// Part of the shop backend's stand-in (see ShopServer): the user's wallet, points and feedback.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.List;
import java.util.Random;

/**
 * Recharge items, shake, sign-in, bind / list / unbind bank cards, card
 * recharge (hands back a UnionPay tn; the order stays unpaid), withdraw, feedback (its
 * images come through AfterSaleApi's upload). Balance changes are written to account_log.
 */
public class WalletApi implements ShopServer.Api {

    private final Store mStore;
    private final Random mRandom = new Random();

    public WalletApi(Store store) {
        mStore = store;
    }

    @Override
    public void routes(ShopServer server) {
        server.route("/xtd/app-account/control/account/jindongAccountBonusController/account.do", this, "items");
        server.route("/xtdapp/control/system/jindongUsersController/shake.do", this, "shake");
        server.route("/xtdapp/control/system/jindongUsersController/sign_in.do", this, "signIn");
        server.route("/xtd/app-user/user/bindBankCard.do", this, "bind");
        server.route("/xtd/app-user/user/searchBankCard.do", this, "cards");
        server.route("/xtd/app-account/control/account/jindongAccountBonusController/deleteBankCard.do", this, "unbind");
        server.route("/xtd/app-account/control/order/payController/charge.do", this, "recharge");
        // Retrofit paths (base https://api.shop.example:8041/shop/): matched on their tail
        server.route("*/jindongAccountBonusController/checkPassword.do", this, "withdraw");
        server.route("*/jindongCommentController/toAddFeedback.do", this, "feedback");
    }

    @Override
    public Reply handle(String op, Req req) {
        if ("items".equals(op)) {
            JsonArray items = new JsonArray();
            for (JsonObject r : MarketApi.sorted(mStore.all("recharge_items"), "process_amount", false)) {
                items.add(r);
            }
            return Reply.ok(items);
        }
        JsonObject u = mStore.find("users", "user_id", req.num("user_id", 0));
        if (u == null) {
            return Reply.fail(300, "用户不存在");
        }
        if ("shake".equals(op)) {
            return shake(u);
        }
        if ("signIn".equals(op)) {
            return signIn(u);
        }
        if ("bind".equals(op)) {
            return bind(u, req);
        }
        if ("cards".equals(op)) {
            return cards(u);
        }
        if ("unbind".equals(op)) {
            return unbind(u, req);
        }
        if ("recharge".equals(op)) {
            return recharge(u, req);
        }
        if ("withdraw".equals(op)) {
            return withdraw(u, req);
        }
        return feedback(u, req);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private List<JsonObject> todays(String table, JsonObject u) {
        List<JsonObject> rows = mStore.where(table, "day", today());
        rows.retainAll(mStore.where(table, "user_id", Store.i(u, "user_id")));
        return rows;
    }

    private void addPoints(JsonObject u, int points) {
        u.addProperty("pay_points", Store.i(u, "pay_points") + points);
    }

    /** ResponseShake{shake_count: draws left today, points: this draw's}; none left → 0 and 0. */
    private Reply shake(JsonObject u) {
        int limit = Integer.parseInt(mStore.setting("shake_daily_limit"));
        int done = todays("shakes", u).size();
        JsonObject body = new JsonObject();
        if (done >= limit) {
            body.addProperty("shake_count", 0);
            body.addProperty("points", 0);
            return Reply.ok(body);
        }
        int points = 1 + mRandom.nextInt(10);
        addPoints(u, points);
        JsonObject row = new JsonObject();
        row.addProperty("user_id", Store.i(u, "user_id"));
        row.addProperty("day", today());
        row.addProperty("points", points);
        mStore.insert("shakes", "shake_id", row);
        body.addProperty("shake_count", limit - done - 1);
        body.addProperty("points", points);
        return Reply.ok(body);
    }

    /** Once a day: adds the sign-in points; 300 when the user has already signed in today. */
    private Reply signIn(JsonObject u) {
        if (!todays("sign_ins", u).isEmpty()) {
            return Reply.fail(300, "今天已经签到过了");
        }
        int points = Integer.parseInt(mStore.setting("sign_in_points"));
        addPoints(u, points);
        JsonObject row = new JsonObject();
        row.addProperty("user_id", Store.i(u, "user_id"));
        row.addProperty("day", today());
        row.addProperty("points", points);
        mStore.insert("sign_ins", "sign_id", row);
        return Reply.ok(new JsonPrimitive("签到成功，获得" + points + "积分"));
    }

    private JsonArray cardList(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject c : mStore.where("bank_cards", "user_id", Store.i(u, "user_id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.i(c, "id"));
            o.addProperty("bank_name", Store.s(c, "bank_name"));
            o.addProperty("bank_account_no", Store.s(c, "bank_account_no"));
            out.add(o);
        }
        return out;
    }

    /** The user's card with this id or number, or null. */
    private JsonObject card(JsonObject u, String key, String value) {
        for (JsonObject c : mStore.where("bank_cards", key, value)) {
            if (Store.i(c, "user_id") == Store.i(u, "user_id")) {
                return c;
            }
        }
        return null;
    }

    /** 16-19 digits, holder, bank, province and city; a card is bound once per user. */
    private Reply bind(JsonObject u, Req req) {
        String accNo = req.str("accNo", "").trim();
        if (!accNo.matches("\\d{16,19}")) {
            return Reply.fail(300, "银行卡号格式不正确");
        }
        String[] fields = {"customerNm", "bankName", "province", "city"};
        String[] names = {"开户人姓名", "银行名称", "开户省份", "开户城市"};
        for (int k = 0; k < fields.length; k++) {
            if (req.str(fields[k], "").trim().isEmpty()) {
                return Reply.fail(300, "请填写" + names[k]);
            }
        }
        if (card(u, "bank_account_no", accNo) != null) {
            return Reply.fail(300, "该银行卡已绑定");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", Store.i(u, "user_id"));
        row.addProperty("bank_account_no", accNo);
        row.addProperty("customer_name", req.str("customerNm", "").trim());
        row.addProperty("bank_name", req.str("bankName", "").trim());
        row.addProperty("sub_bank", req.str("subBank", "").trim());
        row.addProperty("province", req.str("province", ""));
        row.addProperty("city", req.str("city", ""));
        mStore.insert("bank_cards", "id", row);
        return Reply.ok(new JsonPrimitive("绑定成功"));
    }

    /** [BankInfoResponse]; 400 "无银行卡信息" when none is bound (the app's ResultMap knows it). */
    private Reply cards(JsonObject u) {
        JsonArray list = cardList(u);
        return list.size() == 0 ? Reply.fail(400, "无银行卡信息") : Reply.ok(list);
    }

    /** The remaining cards; 100 unknown card, 300 after the last one went (the app's toasts). */
    private Reply unbind(JsonObject u, Req req) {
        JsonObject c = card(u, "id", req.str("card_id", ""));
        if (c == null) {
            return Reply.fail(100, "该银行卡不存在！");
        }
        mStore.all("bank_cards").remove(c);
        JsonArray rest = cardList(u);
        return rest.size() == 0 ? Reply.fail(300, "你删除了最后一张银行卡！") : Reply.ok(rest);
    }

    /** The amount as a positive number of yuan, or -1. */
    private static double amount(String text) {
        try {
            double v = Double.parseDouble(text.trim());
            return v > 0 && v < 1e8 ? Math.round(v * 100) / 100.0 : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Checks the pay password; null when it matches, else the refusal. */
    private static Reply payPasswordRefusal(JsonObject u, String given) {
        if (Store.s(u, "pay_password").isEmpty()) {
            return Reply.fail(300, "请先设置支付密码");
        }
        return Store.s(u, "pay_password").equals(given) ? null : Reply.fail(400, "输入的密码错误！请重新输入");
    }

    /** An unpaid recharge order for the user's card; its UnionPay tn is the answer. */
    private Reply recharge(JsonObject u, Req req) {
        JsonObject c = req.has("accId") ? card(u, "id", req.str("accId", "")) : card(u, "bank_account_no", req.str("accNo", ""));
        if (c == null) {
            return Reply.fail(100, "该银行卡不存在！");
        }
        double amount = amount(req.str("amount", ""));
        if (amount < 0) {
            return Reply.fail(300, "请输入正确的充值金额");
        }
        Reply refused = payPasswordRefusal(u, req.str("pay_pass", ""));
        if (refused != null) {
            return refused;
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", Store.i(u, "user_id"));
        row.addProperty("card_id", Store.i(c, "id"));
        row.addProperty("amount", amount);
        row.addProperty("paid", 0);
        row.addProperty("add_time", System.currentTimeMillis());
        mStore.insert("recharges", "recharge_id", row);
        String tn = String.format("%d%06d", System.currentTimeMillis(), Store.i(row, "recharge_id"));
        row.addProperty("tn", tn);
        return Reply.ok(new JsonPrimitive(tn));
    }

    /** Takes the amount off the balance at once and keeps the request for the bank transfer. */
    private Reply withdraw(JsonObject u, Req req) {
        JsonObject c = card(u, "id", req.str("card_id", ""));
        if (c == null) {
            return Reply.fail(100, "该银行卡不存在！");
        }
        double amount = amount(req.str("transAmt", ""));
        if (amount < 0) {
            return Reply.fail(300, "请输入正确的提现金额");
        }
        Reply refused = payPasswordRefusal(u, req.str("user_pass", ""));
        if (refused != null) {
            return refused;
        }
        double balance = Store.d(u, "user_money");
        if (amount > balance) {
            return Reply.fail(300, "余额不足");
        }
        u.addProperty("user_money", Math.round((balance - amount) * 100) / 100.0);
        JsonObject row = new JsonObject();
        row.addProperty("user_id", Store.i(u, "user_id"));
        row.addProperty("card_id", Store.i(c, "id"));
        row.addProperty("amount", amount);
        row.addProperty("status", 0);
        row.addProperty("add_time", System.currentTimeMillis());
        mStore.insert("withdrawals", "withdraw_id", row);
        JsonObject log = new JsonObject();
        log.addProperty("user_id", Store.i(u, "user_id"));
        log.addProperty("user_money", -amount);
        log.addProperty("change_desc", "提现到尾号" + Store.s(c, "bank_account_no").substring(Store.s(c, "bank_account_no").length() - 4));
        log.addProperty("change_time", System.currentTimeMillis());
        mStore.insert("account_log", "log_id", log);
        return Reply.ok(new JsonPrimitive("提现申请已提交"));
    }

    /** The text (required) and the uploaded images it names. */
    private Reply feedback(JsonObject u, Req req) {
        String content = req.str("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail(300, "请输入反馈内容");
        }
        JsonArray images = new JsonArray();
        for (String path : req.str("image", "").split("\\|")) {
            if (mStore.find("uploads", "path", path) != null) {
                images.add(path);
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", Store.i(u, "user_id"));
        row.addProperty("content", content);
        row.add("images", images);
        row.addProperty("add_time", System.currentTimeMillis());
        mStore.insert("feedbacks", "feedback_id", row);
        return Reply.ok(new JsonPrimitive("感谢您的反馈"));
    }
}

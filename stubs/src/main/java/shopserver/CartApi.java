// Part of the shop backend's stand-in (see ShopServer): the cart.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * My carts, add to cart, add one, change a quantity, delete a line. Cart lines are
 * per user (table cart_lines); quantities are held against the goods' stock.
 */
public class CartApi implements ShopServer.Api {

    private final Store mStore;

    public CartApi(Store store) {
        mStore = store;
    }

    @Override
    public void routes(ShopServer server) {
        server.route("/xtd/app-goods/control/website/jindongCartController/my_carts.do", this, "list");
        server.route("/xtd/app-goods/control/website/jindongCartController/add_to_cart.do", this, "add");
        server.route("/xtdapp/control/website/jindongCartController/add_once.do", this, "once");
        server.route("/xtd/app-goods/control/website/jindongCartController/update_goods_number.do", this, "update");
        server.route("/xtd/app-goods/control/website/jindongCartController/delete_form_cart.do", this, "delete");
    }

    @Override
    public Reply handle(String op, Req req) {
        if ("delete".equals(op)) {
            JsonObject line = mStore.find("cart_lines", "rec_id", req.num("rec_id", 0));
            if (line == null) {
                return Reply.fail(300, "购物车中没有该商品");
            }
            mStore.all("cart_lines").remove(line);
            return Reply.ok(mStore.cartVo(line));
        }
        JsonObject user = mStore.user(req.num("user_id", 0));
        if (user == null) {
            return Reply.fail(300, "请先登录");
        }
        int userId = Store.i(user, "user_id");
        if ("list".equals(op)) {
            return list(userId);
        }
        if ("update".equals(op)) {
            JsonObject line = mStore.find("cart_lines", "rec_id", req.num("rec_id", 0));
            if (line == null || Store.i(line, "user_id") != userId) {
                return Reply.fail(300, "购物车中没有该商品");
            }
            int n = req.num("goods_number", 0);
            Reply refused = checkStock(mStore.find("goods", "goods_id", Store.i(line, "goods_id")), n);
            if (refused != null) {
                return refused;
            }
            line.addProperty("goods_number", n);
            return Reply.ok(mStore.cartVo(line));
        }
        // add ("add" with goods_number, "once" one unit)
        JsonObject goods = mStore.find("goods", "goods_id", req.num("goods_id", 0));
        if (goods != null && Store.i(mStore.find("sellers", "seller_id", Store.i(goods, "seller_id")), "user_id") == userId) {
            Reply own = Reply.fail(400, "不能购买自己的商品");
            own.status = 400;
            return own;
        }
        JsonObject line = null;
        for (JsonObject l : mStore.where("cart_lines", "user_id", userId)) {
            if (Store.i(l, "goods_id") == req.num("goods_id", 0)) {
                line = l;
            }
        }
        int add = "once".equals(op) ? 1 : req.num("goods_number", 0);
        int n = (line == null ? 0 : Store.i(line, "goods_number")) + add;
        Reply refused = add < 1 ? Reply.fail(300, "商品数量有误") : checkStock(goods, n);
        if (refused != null) {
            return refused;
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("user_id", userId);
            line.addProperty("goods_id", Store.i(goods, "goods_id"));
            mStore.insert("cart_lines", "rec_id", line);
        }
        line.addProperty("goods_number", n);
        return Reply.ok(mStore.cartVo(line));
    }

    /** Null when n units of the goods can be bought, else the refusal. */
    static Reply checkStock(JsonObject goods, int n) {
        if (goods == null || Store.i(goods, "is_on_sale") != 1 || Store.i(goods, "is_delete") != 0) {
            return Reply.fail(300, "该商品已下架");
        }
        if (n < 1) {
            return Reply.fail(300, "商品数量有误");
        }
        if (n > Store.i(goods, "goods_number")) {
            return Reply.fail(300, Store.s(goods, "goods_name") + " 库存不足，仅剩" + Store.i(goods, "goods_number") + "件");
        }
        return null;
    }

    /** {carts, linkGoodsList}: the user's lines, then up to four goods on sale not in the cart. */
    private Reply list(int userId) {
        JsonObject body = new JsonObject();
        JsonArray carts = new JsonArray();
        List<JsonObject> lines = mStore.where("cart_lines", "user_id", userId);
        for (JsonObject l : lines) {
            carts.add(mStore.cartVo(l));
        }
        JsonArray link = new JsonArray();
        for (JsonObject g : mStore.goodsOnSale()) {
            boolean inCart = false;
            for (JsonObject l : lines) {
                inCart |= Store.i(l, "goods_id") == Store.i(g, "goods_id");
            }
            if (!inCart && link.size() < 4) {
                JsonObject o = new JsonObject();
                o.addProperty("goods_name", Store.s(g, "goods_name"));
                o.addProperty("goods_img", Store.img(Store.picture(g)));
                link.add(o);
            }
        }
        body.add("carts", carts);
        body.add("linkGoodsList", link);
        return Reply.ok(body);
    }
}

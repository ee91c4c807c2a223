// Part of the shop backend's stand-in (see ShopServer): browsing goods, categories, shops,
// likes, followed shops and goods comments.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Comments, detail, by category, search, likes, categories,
 * shop page, shop goods, followed shops, shop search.
 * Likes are rows of "collects" {user_id, goods_id}, follows rows of "shop_collects" {user_id, seller_id}.
 * A seller row's user_id names the user who owns that shop.
 */
public class GoodsApi implements ShopServer.Api {

    /** Goods lists come in pages of 10, a shop's goods in pages of 5 (what the screens expect). */
    static final int PAGE = 10;
    static final int SHOP_PAGE = 5;

    private final Store mStore;

    public GoodsApi(Store store) {
        mStore = store;
    }

    @Override
    public void routes(ShopServer server) {
        String g = "/xtd/app-goods/website/goods/";
        String c = "/xtd/app-goods/control/website/jindongCollectGoodsController/";
        String m = "/xtd/app-message/control/comment/jindongCommentController/";
        server.route(g + "get_good_detail.do", this, "detail");
        server.route(g + "get_goods_by_category.do", this, "byCategory");
        server.route(g + "search.do", this, "search");
        server.route(g + "searchShop.do", this, "searchShop");
        server.route(c + "add_collect.do", this, "like");
        server.route(c + "cancel_collect.do", this, "unlike");
        server.route(c + "get_collects.do", this, "likes");
        server.route(m + "get_comments.do", this, "comments");
        server.route(m + "add_comment.do", this, "addComment");
        server.route("/app/control/website/jindongGoodsController/get_nav_category.do", this, "categories");
        // Retrofit paths (base https://api.shop.example:8041/shop/): matched on their tails
        server.route("*/app-goods/website/goods/get_nav_category.do", this, "categories");
        server.route("*/app-goods/website/goods/getShopInfo.do", this, "shop");
        server.route("*/control/website/jindongGoodsController/_shop_goods.do", this, "shopGoods");
        server.route("*/app-user/user/getCollectShopList.do", this, "follows");
        server.route("*/app-user/user/addCollectShop.do", this, "follow");
        server.route("*/app-user/user/cancelCollectShop.do", this, "unfollow");
    }

    @Override
    public Reply handle(String op, Req req) {
        int userId = req.num("user_id", 0);
        if ("categories".equals(op)) {
            JsonArray out = new JsonArray();
            for (JsonObject cat : MarketApi.sorted(mStore.where("categories", "parent_id", req.num("parent_id", 0)),
                    "sort_order", false)) {
                JsonObject o = cat.deepCopy();
                o.addProperty("cat_ico", Store.img(Store.s(cat, "cat_ico")));
                out.add(o);
            }
            return Reply.ok(out);
        }
        if ("byCategory".equals(op)) {
            List<JsonObject> goods = new ArrayList<JsonObject>();
            for (JsonObject g : mStore.goodsOnSale()) {
                if (inCategory(Store.i(g, "cat_id"), req.num("cat_id", -1))) {
                    goods.add(g);
                }
            }
            return goodsPage(goods, req, userId);
        }
        if ("search".equals(op)) {
            String name = req.str("goods_name", "").trim().toLowerCase();
            List<JsonObject> goods = new ArrayList<JsonObject>();
            for (JsonObject g : mStore.goodsOnSale()) {
                if (!name.isEmpty() && Store.s(g, "goods_name").toLowerCase().contains(name)) {
                    goods.add(g);
                }
            }
            return goodsPage(goods, req, userId);
        }
        if ("likes".equals(op)) {
            List<JsonObject> goods = new ArrayList<JsonObject>();
            for (JsonObject like : mStore.where("collects", "user_id", userId)) {
                JsonObject g = mStore.find("goods", "goods_id", Store.i(like, "goods_id"));
                if (g != null && Store.i(g, "is_delete") == 0) {
                    goods.add(0, g);
                }
            }
            return Reply.ok(mStore.goodsList(page(goods, req.num("page", 1), PAGE), userId, true));
        }
        if ("comments".equals(op)) {
            JsonArray out = new JsonArray();
            for (JsonObject cm : page(mStore.where("comments", "goods_id", req.num("goods_id", -1)), req.num("page", 1), PAGE)) {
                out.add(comment(cm));
            }
            return Reply.ok(out);
        }
        if ("addComment".equals(op)) {
            return addComment(req, userId);
        }
        if ("searchShop".equals(op)) {
            String name = req.str("shop_name", "").trim();
            JsonArray out = new JsonArray();
            for (JsonObject seller : mStore.all("sellers")) {
                if (Store.s(seller, "shop_name").contains(name)) {
                    out.add(shop(seller));
                }
            }
            return Reply.ok(out);
        }
        if ("follows".equals(op)) {
            List<JsonObject> shops = new ArrayList<JsonObject>();
            for (JsonObject f : mStore.where("shop_collects", "user_id", userId)) {
                shops.add(0, mStore.find("sellers", "seller_id", Store.i(f, "seller_id")));
            }
            JsonArray out = new JsonArray();
            for (JsonObject seller : page(shops, req.num("page", 1), PAGE)) {
                out.add(shop(seller));
            }
            return Reply.ok(out);
        }
        if ("follow".equals(op) || "unfollow".equals(op)) {
            return follow("follow".equals(op), req, userId);
        }
        if ("like".equals(op) || "unlike".equals(op)) {
            return like("like".equals(op), req, userId);
        }
        JsonObject seller = mStore.find("sellers", "seller_id", req.num("seller_id", -1));
        if ("shop".equals(op) || "shopGoods".equals(op)) {
            if (seller == null) {
                return Reply.fail(300, "店铺不存在");
            }
            if ("shopGoods".equals(op)) {
                String key = req.str("recommand", "recommand");
                return Reply.ok(mStore.goodsList(shopGoods(seller, key, req.num("page", 1)), 0, false));
            }
            JsonObject body = shop(seller);
            body.addProperty("shop_info", Store.s(seller, "shop_info"));
            body.add("recommandGoods", mStore.goodsList(shopGoods(seller, "recommand", 1), userId, false));
            body.add("collectBestGoods", mStore.goodsList(shopGoods(seller, "collect_count", 1), userId, false));
            body.add("salesBestGoods", mStore.goodsList(shopGoods(seller, "sales_count", 1), userId, false));
            return Reply.ok(body);
        }
        // detail: every goods that exists (the screen itself tells off-sale and deleted ones apart)
        JsonObject g = mStore.find("goods", "goods_id", req.num("goods_id", -1));
        if (g == null) {
            return Reply.fail(300, "该商品不存在");
        }
        g.addProperty("click_count", Store.i(g, "click_count") + 1);
        return Reply.ok(mStore.goodsVo(g, userId, true));
    }

    /** True when the category or one of its parents is the one asked for. */
    private boolean inCategory(int catId, int wanted) {
        for (int depth = 0; catId != 0 && depth < 10; depth++) {
            if (catId == wanted) {
                return true;
            }
            catId = Store.i(mStore.find("categories", "cat_id", catId), "parent_id");
        }
        return false;
    }

    /** orderbykey g.click_count / g.sales_count / g.shop_price, orderbyvalue asc or desc; else most clicked first. */
    private Reply goodsPage(List<JsonObject> goods, Req req, int userId) {
        String key = req.str("orderbykey", "").replace("g.", "");
        if (!key.equals("sales_count") && !key.equals("shop_price")) {
            key = "click_count";
        }
        List<JsonObject> sorted = MarketApi.sorted(goods, key, !"asc".equals(req.str("orderbyvalue", "desc")));
        return Reply.ok(mStore.goodsList(page(sorted, req.num("page", 1), PAGE), userId, true));
    }

    static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<T>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    /** recommand: the seller's best goods, newest first; collect_count / sales_count: most first. */
    private List<JsonObject> shopGoods(JsonObject seller, String key, int page) {
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonObject g : mStore.goodsOnSale()) {
            if (Store.i(g, "seller_id") == Store.i(seller, "seller_id")
                    && (!"recommand".equals(key) || Store.i(g, "is_best") == 1)) {
                goods.add(g);
            }
        }
        String by = "collect_count".equals(key) || "sales_count".equals(key) ? key : "add_time";
        return page(MarketApi.sorted(goods, by, true), page, SHOP_PAGE);
    }

    /** ShopResponse / CollectShopResponse head: seller_id, shop_name, shop_logo (loaded as it comes). */
    private JsonObject shop(JsonObject seller) {
        JsonObject o = new JsonObject();
        o.addProperty("seller_id", Store.i(seller, "seller_id"));
        o.addProperty("shop_name", Store.s(seller, "shop_name"));
        o.addProperty("shop_logo", Store.img(Store.s(seller, "shop_logo")));
        return o;
    }

    private static JsonObject comment(JsonObject cm) {
        JsonObject o = new JsonObject();
        o.addProperty("rec_id", Store.i(cm, "rec_id"));
        o.addProperty("goods_id", Store.i(cm, "goods_id"));
        o.addProperty("content", Store.s(cm, "content"));
        return o;
    }

    /** 400 (HTTP and respcode) for one's own goods, 300 for unknown goods or user; liking twice keeps one row. */
    private Reply like(boolean like, Req req, int userId) {
        JsonObject g = mStore.find("goods", "goods_id", req.num("goods_id", -1));
        if (g == null || mStore.find("users", "user_id", userId) == null) {
            return Reply.fail(300, g == null ? "该商品不存在" : "请先登录");
        }
        JsonObject seller = mStore.find("sellers", "seller_id", Store.i(g, "seller_id"));
        if (like && seller != null && Store.i(seller, "user_id") == userId) {
            Reply r = Reply.fail(400, "不能收藏自己的商品");
            r.status = 400;
            return r;
        }
        boolean had = remove("collects", "goods_id", Store.i(g, "goods_id"), userId);
        if (like) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("goods_id", Store.i(g, "goods_id"));
            mStore.all("collects").add(row);
        }
        int change = (like ? 1 : 0) - (had ? 1 : 0);
        g.addProperty("collect_count", Math.max(0, Store.i(g, "collect_count") + change));
        return Reply.ok(mStore.goodsVo(g, userId, true));
    }

    private Reply follow(boolean follow, Req req, int userId) {
        JsonObject seller = mStore.find("sellers", "seller_id", req.num("seller_id", -1));
        if (seller == null || mStore.find("users", "user_id", userId) == null) {
            return Reply.fail(300, seller == null ? "店铺不存在" : "请先登录");
        }
        remove("shop_collects", "seller_id", Store.i(seller, "seller_id"), userId);
        if (follow) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("seller_id", Store.i(seller, "seller_id"));
            mStore.all("shop_collects").add(row);
        }
        return Reply.ok(new com.google.gson.JsonPrimitive(follow ? "收藏成功" : "取消收藏成功"));
    }

    private boolean remove(String table, String key, int id, int userId) {
        boolean found = false;
        for (Iterator<JsonObject> it = mStore.all(table).iterator(); it.hasNext(); ) {
            JsonObject row = it.next();
            if (Store.i(row, key) == id && Store.i(row, "user_id") == userId) {
                it.remove();
                found = true;
            }
        }
        return found;
    }

    /** {content, rec_id, goods_id, user_id}: 300 for empty text or unknown goods/user, 400 when that order line already has a comment;
     *  a comment on an order line (rec_id) marks that line commented, as an order rating does. */
    private Reply addComment(Req req, int userId) {
        String content = req.str("content", "").trim();
        JsonObject g = mStore.find("goods", "goods_id", req.num("goods_id", -1));
        if (content.isEmpty() || g == null || mStore.find("users", "user_id", userId) == null) {
            return Reply.fail(300, content.isEmpty() ? "请输入评价内容" : "评价失败");
        }
        int recId = req.num("rec_id", 0);
        for (JsonObject cm : mStore.where("comments", "user_id", userId)) {
            if (recId > 0 && Store.i(cm, "rec_id") == recId) {
                return Reply.fail(400, "该商品已评价");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("rec_id", recId);
        row.addProperty("goods_id", Store.i(g, "goods_id"));
        row.addProperty("user_id", userId);
        row.addProperty("content", content);
        row.addProperty("add_time", System.currentTimeMillis());
        JsonObject line = recId > 0 ? mStore.find("order_goods", "rec_id", recId) : null;
        if (line != null) {
            line.addProperty("is_comment", 1);
        }
        return Reply.ok(comment(mStore.insert("comments", "comment_id", row)));
    }
}

// Part of the shop backend's stand-in (see ShopServer): the home market feed and activities.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Home feed, activity page, activity goods list. */
public class MarketApi implements ShopServer.Api {

    private final Store mStore;

    public MarketApi(Store store) {
        mStore = store;
    }

    @Override
    public void routes(ShopServer server) {
        server.route("/xtd/app-goods/website/goods/get_home_goods.do", this, "home");
        server.route("/xtd/app-goods/control/website/jindongAppAdController/get_activity.do", this, "activity");
        // Retrofit path (base https://api.shop.example:8041/shop/): matched on its tail
        server.route("*/app-user/sellers/activityListGoods.do", this, "activityGoods");
    }

    @Override
    public Reply handle(String op, Req req) {
        if ("home".equals(op)) {
            return home();
        }
        JsonObject act = mStore.find("activities", "rec_id", req.num("activity".equals(op) ? "obj_id" : "act_id", -1));
        if (act == null) {
            return Reply.fail(300, "该活动不存在");
        }
        int actId = Store.i(act, "rec_id");
        if ("activity".equals(op)) {
            // ResponseActivity: ActivityActivity loads activity_image as it comes
            JsonObject body = new JsonObject();
            body.addProperty("activity_name", Store.s(act, "activity_name"));
            body.addProperty("activity_image", Store.img(Store.s(act, "activity_image")));
            body.add("goods", mStore.goodsList(mStore.activityGoods(actId), 0, true));
            return Reply.ok(body);
        }
        // ResponseActivityListGoods: RecycleAdapter puts "http://www.shop.example/img" before goods_img
        JsonObject body = new JsonObject();
        body.add("activityGoodsList", mStore.goodsList(mStore.activityGoods(actId), 0, false));
        return Reply.ok(body);
    }

    /** ResponseMarket: scrolls/ads (banners), activityList (shown ones by sort order), news (newest goods first). */
    private Reply home() {
        JsonObject body = new JsonObject();
        JsonArray acts = new JsonArray();
        for (JsonObject a : sorted(mStore.where("activities", "is_show", 1), "sort_order", false)) {
            JsonObject o = new JsonObject();
            o.addProperty("rec_id", Store.i(a, "rec_id"));
            o.addProperty("activity_name", Store.s(a, "activity_name"));
            // HomeListAdapter puts "http://www.shop.example/img" before it
            o.addProperty("activity_image", Store.s(a, "activity_image"));
            acts.add(o);
        }
        body.add("activityList", acts);
        body.add("news", mStore.goodsList(sorted(mStore.goodsOnSale(), "add_time", true), 0, true));
        body.add("scrolls", banners("scroll"));
        body.add("ads", banners("ad"));
        return Reply.ok(body);
    }

    private JsonArray banners(String position) {
        JsonArray out = new JsonArray();
        for (JsonObject b : sorted(mStore.where("banners", "position", position), "sort_order", false)) {
            JsonObject o = new JsonObject();
            o.addProperty("ad_name", Store.s(b, "ad_name"));
            o.addProperty("app_img", Store.img(Store.s(b, "app_img")));
            o.addProperty("obj_id", Store.s(b, "obj_id"));
            o.addProperty("category", Store.i(b, "category"));
            out.add(o);
        }
        return out;
    }

    static List<JsonObject> sorted(List<JsonObject> rows, final String key, final boolean descending) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Double.compare(Store.d(a, key), Store.d(b, key));
                return descending ? -c : c;
            }
        });
        return out;
    }
}

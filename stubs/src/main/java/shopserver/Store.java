// Part of the shop backend's stand-in (see ShopServer): the in-memory data, seeded from
// shopserver/seed.json (or the file the system property shopserver.seed names).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables of JSON rows (users, sellers, categories, goods, activities, banners, versions,
 * regions, bonuses, …), each row a JsonObject keyed like the app's fields. The views below turn
 * rows into the shapes the app parses (ResponseUserInfo, GoodsVo, …).
 */
public class Store {

    /** Host of the pictures; rows keep the path after "/img" so the app's own prefixes also work. */
    public static final String IMG = "http://images.example/img";

    private final Map<String, List<JsonObject>> mTables = new HashMap<String, List<JsonObject>>();
    private final JsonObject mSettings;

    public Store() throws IOException {
        String file = System.getProperty("shopserver.seed");
        InputStream in = file != null ? new FileInputStream(file) : Store.class.getResourceAsStream("/shopserver/seed.json");
        JsonObject seed;
        try {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        JsonObject settings = new JsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            } else {
                settings.add(e.getKey(), e.getValue());
            }
        }
        mSettings = settings;
    }

    // ---------------------------------------------------------------- tables

    public String setting(String key) {
        return s(mSettings, key);
    }

    public List<JsonObject> all(String table) {
        return table(table);
    }

    private List<JsonObject> table(String name) {
        List<JsonObject> rows = mTables.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            mTables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose key equals the value (compared as text), or null. */
    public JsonObject find(String table, String key, Object value) {
        List<JsonObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<JsonObject> where(String table, String key, Object value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : table(table)) {
            if (row.has(key) && !row.get(key).isJsonNull() && same(row.get(key), value)) {
                out.add(row);
            }
        }
        return out;
    }

    private static boolean same(JsonElement e, Object value) {
        String a = e.getAsString();
        String b = String.valueOf(value);
        if (a.equals(b)) {
            return true;
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) {
            return false;
        }
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /** Adds a row, giving it the next free id under idKey. */
    public JsonObject insert(String table, String idKey, JsonObject row) {
        int max = 0;
        for (JsonObject r : table(table)) {
            max = Math.max(max, i(r, idKey));
        }
        row.addProperty(idKey, max + 1);
        table(table).add(row);
        return row;
    }

    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static int i(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    public static double d(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    // ---------------------------------------------------------------- views

    public static String img(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : IMG + path;
    }

    /** ResponseUserInfo (never the password). */
    public JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"user_id", "user_name", "mobile_phone", "user_type", "pay_points",
                "user_money", "nickname", "birthday", "sex", "QQ", "email"}) {
            if (u.has(k)) {
                o.add(k, u.get(k));
            }
        }
        o.addProperty("header_image", img(s(u, "header_image")));
        int bonus = 0;
        for (JsonObject b : where("bonuses", "user_id", i(u, "user_id"))) {
            bonus += i(b, "used") == 0 ? 1 : 0;
        }
        o.addProperty("bonus", bonus);
        return o;
    }

    /** Goods that are on sale and not deleted, in table order. */
    public List<JsonObject> goodsOnSale() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : all("goods")) {
            if (i(g, "is_on_sale") == 1 && i(g, "is_delete") == 0) {
                out.add(g);
            }
        }
        return out;
    }

    /**
     * GoodsVo / ResponseGoods. The Volley screens load goods_img as it comes (absolute); the
     * Retrofit seller screens put a host prefix before it (relative). goods_detail_img is
     * "absolute|relative|relative", as GoodsDetailActivity expects.
     */
    public JsonObject goodsVo(JsonObject g, int userId, boolean absolute) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"goods_id", "goods_name", "goods_sn", "goods_brief", "goods_desc", "shop_price",
                "market_price", "goods_number", "goods_weight", "sales_count", "is_on_sale", "is_delete", "seller_id",
                "add_time"}) {
            if (g.has(k)) {
                o.add(k, g.get(k));
            }
        }
        JsonArray pics = g.getAsJsonArray("pictures");
        String first = pics.size() > 0 ? pics.get(0).getAsString() : "";
        o.addProperty("goods_img", absolute ? img(first) : first);
        StringBuilder detail = new StringBuilder(img(first));
        for (int k = 1; k < pics.size(); k++) {
            detail.append('|').append(pics.get(k).getAsString());
        }
        o.addProperty("goods_detail_img", detail.toString());
        JsonObject seller = find("sellers", "seller_id", i(g, "seller_id"));
        o.addProperty("seller_name", s(seller, "seller_name"));
        o.addProperty("shop_name", s(seller, "shop_name"));
        o.addProperty("is_collect", collected("collects", "goods_id", i(g, "goods_id"), userId));
        o.addProperty("shop_is_collect", collected("shop_collects", "seller_id", i(g, "seller_id"), userId));
        o.addProperty("share_url", setting("share_url") + i(g, "goods_id"));
        return o;
    }

    private int collected(String table, String key, int id, int userId) {
        for (JsonObject c : where(table, key, id)) {
            if (i(c, "user_id") == userId) {
                return 1;
            }
        }
        return 0;
    }

    public JsonArray goodsList(List<JsonObject> goods, int userId, boolean absolute) {
        JsonArray out = new JsonArray();
        for (JsonObject g : goods) {
            out.add(goodsVo(g, userId, absolute));
        }
        return out;
    }

    /** The goods of an activity (activity_goods rows), in their sort order, on sale only. */
    public List<JsonObject> activityGoods(int actId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject ag : where("activity_goods", "act_id", actId)) {
            JsonObject g = find("goods", "goods_id", i(ag, "goods_id"));
            if (g != null && i(g, "is_on_sale") == 1 && i(g, "is_delete") == 0) {
                out.add(g);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- cart, addresses, orders

    /** Tables: cart_lines {rec_id,user_id,goods_id,goods_number}, addresses, seller_shippings, orders. */
    public JsonObject user(int userId) {
        return userId <= 0 ? null : find("users", "user_id", userId);
    }

    /** "广东省 广州市 天河区" from the region ids (0 or unknown ids are left out). */
    public String regionName(int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            JsonObject r = id > 0 ? find("regions", "region_id", id) : null;
            if (r != null) {
                sb.append(sb.length() > 0 ? " " : "").append(s(r, "region_name"));
            }
        }
        return sb.toString();
    }

    /** ResponseAddress with region_name. */
    public JsonObject addressVo(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("user_id");
        o.addProperty("region_name", regionName(i(a, "province"), i(a, "city"), i(a, "district")));
        return o;
    }

    /** The user's addresses, the default one first. */
    public List<JsonObject> addresses(int userId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : where("addresses", "user_id", userId)) {
            out.add(i(a, "is_default") == 1 ? 0 : out.size(), a);
        }
        return out;
    }

    /** ResponseShoppingCart of a cart line, with the goods' current price. */
    public JsonObject cartVo(JsonObject line) {
        JsonObject g = find("goods", "goods_id", i(line, "goods_id"));
        JsonObject o = new JsonObject();
        o.addProperty("rec_id", i(line, "rec_id"));
        o.addProperty("goods_id", i(g, "goods_id"));
        o.addProperty("goods_name", s(g, "goods_name"));
        o.addProperty("goods_img", img(picture(g)));
        o.addProperty("goods_number", i(line, "goods_number"));
        o.addProperty("goods_price", d(g, "shop_price"));
        o.addProperty("goods_price_str", String.format("%.2f", d(g, "shop_price")));
        o.addProperty("seller_id", i(g, "seller_id"));
        o.addProperty("shop_name", s(find("sellers", "seller_id", i(g, "seller_id")), "shop_name"));
        o.addProperty("is_delete", i(g, "is_delete"));
        o.addProperty("is_on_sale", i(g, "is_on_sale"));
        return o;
    }

    /** The goods' first picture (path after "/img"). */
    public static String picture(JsonObject g) {
        JsonArray pics = g.getAsJsonArray("pictures");
        return pics.size() > 0 ? pics.get(0).getAsString() : "";
    }

    /** What the buyer pays for an order: the seller's changed price if there is one. */
    public static double payable(JsonObject order) {
        return order.has("modify_order_fee") && !order.get("modify_order_fee").isJsonNull()
                ? d(order, "modify_order_fee") : d(order, "order_amount");
    }

    /** ResponseOrder of an order row; goods_img absolute or relative (after "/img"). */
    public JsonObject orderVo(JsonObject order, boolean absolute) {
        JsonObject o = order.deepCopy();
        o.remove("price_seen");
        o.addProperty("seller_name", s(find("sellers", "seller_id", i(order, "seller_id")), "seller_name"));
        JsonArray lines = new JsonArray();
        for (JsonObject l : orderLines(order)) {
            JsonObject v = l.deepCopy();
            v.addProperty("goods_img", absolute ? img(s(l, "goods_img")) : s(l, "goods_img"));
            lines.add(v);
        }
        o.add("orderGoods", lines);
        if (absolute) {
            o.addProperty("goods_img", img(s(order, "goods_img")));
        }
        return o;
    }

    /** The goods lines (order_goods rows) of an order. */
    public List<JsonObject> orderLines(JsonObject order) {
        return where("order_goods", "order_id", i(order, "order_id"));
    }
}

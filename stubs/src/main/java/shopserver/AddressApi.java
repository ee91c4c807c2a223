// Part of the shop backend's stand-in (see ShopServer): shipping addresses and regions.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * List, add, edit, delete (table addresses; one default per user), regions,
 * cities.
 */
public class AddressApi implements ShopServer.Api {

    private final Store mStore;

    public AddressApi(Store store) {
        mStore = store;
    }

    @Override
    public void routes(ShopServer server) {
        server.route("/xtd/app-user/userAddress/list.do", this, "list");
        server.route("/xtd/app-user/userAddress/add.do", this, "add");
        server.route("/xtd/app-user/userAddress/edit.do", this, "edit");
        server.route("/xtd/app-user/userAddress/delete_address.do", this, "delete");
        server.route("/xtdapp/control/region/jindongRegionController/list.do", this, "regions");
        server.route("/xtdapp/control/region/jindongRegionController/get_city.do", this, "regions");
    }

    @Override
    public Reply handle(String op, Req req) {
        if ("regions".equals(op)) {
            JsonArray out = new JsonArray();
            for (JsonObject r : mStore.all("regions")) {
                out.add(r);
            }
            return Reply.ok(out);
        }
        if ("delete".equals(op)) {
            JsonObject a = mStore.find("addresses", "address_id", req.num("address_id", 0));
            if (a == null) {
                return Reply.fail(300, "收货地址不存在");
            }
            mStore.all("addresses").remove(a);
            if (Store.i(a, "is_default") == 1 && !mStore.addresses(Store.i(a, "user_id")).isEmpty()) {
                mStore.addresses(Store.i(a, "user_id")).get(0).addProperty("is_default", 1);
            }
            return Reply.ok(mStore.addressVo(a));
        }
        JsonObject user = mStore.user(req.num("user_id", 0));
        if (user == null) {
            return Reply.fail(300, "请先登录");
        }
        int userId = Store.i(user, "user_id");
        if ("list".equals(op)) {
            JsonArray out = new JsonArray();
            for (JsonObject a : mStore.addresses(userId)) {
                out.add(mStore.addressVo(a));
            }
            return Reply.ok(out);
        }
        JsonObject a;
        if ("edit".equals(op)) {
            a = mStore.find("addresses", "address_id", req.num("address_id", 0));
            if (a == null || Store.i(a, "user_id") != userId) {
                return Reply.fail(300, "收货地址不存在");
            }
        } else {
            a = new JsonObject();
        }
        for (String k : new String[]{"consignee", "address", "mobile"}) {
            if (req.str(k, "").trim().isEmpty()) {
                return Reply.fail(300, "请填写完整的收货信息");
            }
        }
        if (mStore.regionName(req.num("province", 0)).isEmpty() || mStore.regionName(req.num("city", 0)).isEmpty()) {
            return Reply.fail(300, "请选择所在地区");
        }
        for (String k : new String[]{"address_name", "consignee", "address", "zipcode", "tel", "mobile"}) {
            a.addProperty(k, req.str(k, "").trim());
        }
        for (String k : new String[]{"province", "city", "district"}) {
            a.addProperty(k, req.num(k, 0));
        }
        boolean first = mStore.addresses(userId).isEmpty();
        if (!a.has("address_id")) {
            a.addProperty("user_id", userId);
            mStore.insert("addresses", "address_id", a);
        }
        if (req.num("is_default", 0) == 1 || first) {
            for (JsonObject other : mStore.addresses(userId)) {
                other.addProperty("is_default", 0);
            }
        }
        // a default address stays default until another one is made default
        a.addProperty("is_default", req.num("is_default", 0) == 1 || first ? 1 : Store.i(a, "is_default"));
        return Reply.ok(mStore.addressVo(a));
    }
}

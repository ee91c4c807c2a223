// Part of the shop backend's stand-in (see ShopServer): login and user info.
package shopserver;

import com.google.gson.JsonObject;

/** Login, user info (www.shop.example:8041/xtd/app-user/…). */
public class AccountApi implements ShopServer.Api {

    private final Store mStore;

    public AccountApi(Store store) {
        mStore = store;
    }

    @Override
    public void routes(ShopServer server) {
        server.route("/xtd/app-user/login/login.do", this, "login");
        server.route("/xtd/app-user/user/get_userinfo.do", this, "userinfo");
    }

    @Override
    public Reply handle(String op, Req req) {
        if ("login".equals(op)) {
            return login(req);
        }
        return userInfo(req);
    }

    /** {mobile, password} → ResponseUserInfo; 300 unknown phone, 400 wrong password (the app shows respmessage). */
    private Reply login(Req req) {
        String mobile = req.str("mobile", "").trim();
        if (mobile.isEmpty()) {
            return Reply.fail(300, "请输入手机号");
        }
        JsonObject u = mStore.find("users", "mobile_phone", mobile);
        if (u == null) {
            return Reply.fail(300, "该手机号尚未注册");
        }
        if (!Store.s(u, "password").equals(req.str("password", ""))) {
            return Reply.fail(400, "密码错误");
        }
        return Reply.ok(mStore.userInfo(u));
    }

    /** {user_id} → ResponseUserInfo; 300 when there is no such user. */
    private Reply userInfo(Req req) {
        JsonObject u = mStore.find("users", "user_id", req.num("user_id", 0));
        if (u == null) {
            return Reply.fail(300, "用户不存在");
        }
        return Reply.ok(mStore.userInfo(u));
    }
}

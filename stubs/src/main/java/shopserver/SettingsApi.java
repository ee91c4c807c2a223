// Part of the shop backend's stand-in (see ShopServer): the account's own settings and texts.
package shopserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Register, login password (a reset by email needs the code mailed to the bound address), profile
 * and avatar, pay password, pay password reset, bind email, user by email (mails that address a
 * code), manual appeal, shipping and about texts.
 */
public class SettingsApi implements ShopServer.Api {

    private static final String USER = "/xtd/app-user/user/";
    private static final String SYS = "/shop/app-user/user/control/system/jindongUsersController/";
    private static final String DIC = "/xtdapp/control/dic/jindongAppDicController/";

    private final Store mStore;
    private final SecureRandom mRandom = new SecureRandom();
    // user_id + " " + email -> code sent to that address
    private final Map<String, String> mEmailCodes = new HashMap<String, String>();
    // picture path -> uploaded bytes
    private final Map<String, byte[]> mAvatars = new HashMap<String, byte[]>();

    public SettingsApi(Store store) {
        mStore = store;
    }

    @Override
    public void routes(ShopServer server) {
        server.route("/xtd/app-user/login/register.do", this, "register");
        server.route(USER + "update_password.do", this, "password");
        server.route(USER + "perfect_information_for_android.do", this, "avatar");
        server.route(USER + "toEditPersonalinfo.do", this, "profile");
        server.route(USER + "checkPaypassword.do", this, "hasPay");
        server.route(USER + "opertPaypassword.do", this, "pay");
        server.route(SYS + "forgetPayPassword.do", this, "resetPay");
        server.route(SYS + "sendEmail.do", this, "emailCode");
        server.route(SYS + "saveEmail.do", this, "bindEmail");
        server.route(SYS + "searchUserForEmail.do", this, "emailUser");
        server.route("/shop/app-user/user/artifical_Reset.do", this, "appeal");
        server.route(DIC + "shipping.do", this, "shipping_intro");
        server.route(DIC + "about_us.do", this, "about_us");
        server.route("/img/avatar/up/*", this, "picture");
    }

    @Override
    public Reply handle(String op, Req req) throws Exception {
        if ("register".equals(op)) {
            return register(req);
        } else if ("emailUser".equals(op)) {
            String email = req.str("email", "").trim();
            JsonObject u = email.isEmpty() ? null : mStore.find("users", "email", email);
            if (u != null) {
                emailCode(u, email);
            }
            return Reply.envelope(200, u == null ? "该邮箱未绑定" : "操作成功", u == null ? null : mStore.userInfo(u));
        } else if ("appeal".equals(op)) {
            return appeal(req);
        } else if ("shipping_intro".equals(op) || "about_us".equals(op)) {
            JsonObject body = new JsonObject();
            body.addProperty("content", mStore.setting(op));
            return Reply.ok(body);
        } else if ("picture".equals(op)) {
            byte[] data = mAvatars.get(req.path);
            Reply r = data != null ? Reply.raw(200, "image/jpeg", data) : Reply.fail(404, "no such picture");
            r.status = data != null ? 200 : 404;
            return r;
        } else if ("password".equals(op) && req.num("isRetrieveCode", 0) == 1) {
            JsonObject u = mStore.find("users", "mobile_phone", req.str("mobile", "").trim());
            // a reset by email (vrify_code sent) only with the code mailed to the bound address, used once
            if (u != null && req.params.has("vrify_code")) {
                String key = Store.i(u, "user_id") + " " + Store.s(u, "email");
                if (!req.str("vrify_code", "").equals(mEmailCodes.get(key))) {
                    return Reply.fail(400, "验证码错误");
                }
                mEmailCodes.remove(key);
            }
            return u == null ? Reply.fail(300, "该手机号尚未注册") : setPassword(u, req);
        }
        JsonObject u = mStore.find("users", "user_id", req.num("user_id", 0));
        if (u == null) {
            return Reply.fail(300, "用户不存在");
        }
        if ("password".equals(op)) {
            if (!Store.s(u, "password").equals(req.str("originpass", ""))) {
                return Reply.fail(400, "原密码错误");
            }
            return setPassword(u, req);
        } else if ("avatar".equals(op)) {
            return avatar(u, req);
        } else if ("profile".equals(op)) {
            return profile(u, req);
        } else if ("hasPay".equals(op)) {
            JsonObject body = new JsonObject();
            body.addProperty("haspaypass", Store.s(u, "pay_password").isEmpty() ? 0 : 1);
            return Reply.ok(body);
        } else if ("pay".equals(op)) {
            return payPassword(u, req);
        } else if ("resetPay".equals(op)) {
            String pay = req.str("paypassword", "");
            if (pay.length() < 6) {
                return Reply.fail(400, "支付密码不能少于6位");
            }
            if (pay.equals(Store.s(u, "password"))) {
                return Reply.fail(600, "支付密码不能与登录密码相同");
            }
            u.addProperty("pay_password", pay);
            return Reply.ok(new JsonPrimitive("支付密码已重置"));
        } else if ("emailCode".equals(op)) {
            return emailCode(u, req.str("email", "").trim());
        }
        // bindEmail: only an address a code was sent to for this user, with that code
        String email = req.str("email", "").trim();
        String key = Store.i(u, "user_id") + " " + email;
        String code = mEmailCodes.get(key);
        if (code == null) {
            return Reply.fail(400, "请先获取该邮箱的验证码");
        }
        if (!code.equals(req.str("vrify_code", ""))) {
            return Reply.fail(400, "验证码错误");
        }
        mEmailCodes.remove(key);
        u.addProperty("email", email);
        return Reply.ok(mStore.userInfo(u));
    }

    /** {user_name, mobile, password} → ResponseUserInfo of the new user; 300 phone or name taken. */
    private Reply register(Req req) {
        String name = req.str("user_name", "").trim();
        String mobile = req.str("mobile", "").trim();
        String password = req.str("password", "");
        if (name.isEmpty() || !mobile.matches("1\\d{10}") || password.length() < 6) {
            return Reply.fail(400, "请填写正确的用户名、手机号和密码");
        }
        if (mStore.find("users", "mobile_phone", mobile) != null) {
            return Reply.fail(300, "该手机号已注册");
        }
        if (mStore.find("users", "user_name", name) != null) {
            return Reply.fail(300, "该用户名已被使用");
        }
        JsonObject u = new JsonObject();
        u.addProperty("user_name", name);
        u.addProperty("mobile_phone", mobile);
        u.addProperty("password", password);
        u.addProperty("user_type", 1);
        u.addProperty("pay_points", 0);
        u.addProperty("user_money", 0.0);
        u.addProperty("nickname", name);
        u.addProperty("sex", 0);
        u.addProperty("email", "");
        u.addProperty("pay_password", "");
        return Reply.ok(mStore.userInfo(mStore.insert("users", "user_id", u)));
    }

    private Reply setPassword(JsonObject u, Req req) {
        String password = req.str("password", "");
        if (password.length() < 6) {
            return Reply.fail(500, "密码不能少于6位");
        }
        u.addProperty("password", password);
        return Reply.ok(mStore.userInfo(u));
    }

    /** header_image is URL-encoded Base64 (JPEG) inside reqData; without it nothing changes. */
    private Reply avatar(JsonObject u, Req req) throws Exception {
        if (req.has("header_image")) {
            byte[] data;
            try {
                data = Base64.getDecoder().decode(URLDecoder.decode(req.str("header_image", ""), "UTF-8"));
            } catch (IllegalArgumentException e) {
                return Reply.fail(400, "头像数据有误");
            }
            String path = "/avatar/up/" + Store.i(u, "user_id") + "-" + (mAvatars.size() + 1) + ".jpg";
            mAvatars.put("/img" + path, data);
            u.addProperty("header_image", path);
        }
        return Reply.ok(mStore.userInfo(u));
    }

    /** UserInfoUpdateVo: nickname, sex (0 unknown, 1 male, 2 female), birthdayfmt yyyy-MM-dd, qq. */
    private Reply profile(JsonObject u, Req req) {
        String birthday = req.str("birthdayfmt", "");
        if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Reply.fail(400, "生日格式应为yyyy-MM-dd");
        }
        int sex = req.num("sex", Store.i(u, "sex"));
        if (sex < 0 || sex > 2) {
            return Reply.fail(400, "性别有误");
        }
        if (req.has("nickname")) {
            u.addProperty("nickname", req.str("nickname", ""));
        }
        if (!birthday.isEmpty()) {
            u.addProperty("birthday", birthday);
        }
        if (req.params.has("qq")) {
            u.addProperty("QQ", req.str("qq", ""));
        }
        u.addProperty("sex", sex);
        return Reply.ok(mStore.userInfo(u));
    }

    /**
     * PayCodeVo: 400 add over an existing one / edit without one / other action, 600 the login
     * password, 700 old pay password wrong.
     */
    private Reply payPassword(JsonObject u, Req req) {
        String action = req.str("action", "");
        boolean has = !Store.s(u, "pay_password").isEmpty();
        String pay = req.str("paypassword", "");
        if (!("add".equals(action) && !has || "edit".equals(action) && has) || pay.length() < 6) {
            return Reply.fail(400, "非法操作");
        }
        if (pay.equals(Store.s(u, "password"))) {
            return Reply.fail(600, "支付密码不能与登录密码相同");
        }
        if (has && !Store.s(u, "pay_password").equals(req.str("oldpaypassword", ""))) {
            return Reply.fail(700, "原支付密码错误");
        }
        u.addProperty("pay_password", pay);
        return Reply.envelope(200, "操作成功", null);
    }

    /** Mails the address a 4-digit code (kept in the table mails and written to the output); the answer leaves it out. */
    private Reply emailCode(JsonObject u, String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.fail(400, "邮箱格式有误");
        }
        JsonObject other = mStore.find("users", "email", email);
        if (other != null && other != u) {
            return Reply.fail(500, "该邮箱已被其他账号绑定");
        }
        String code = String.valueOf(1000 + mRandom.nextInt(9000));
        mEmailCodes.put(Store.i(u, "user_id") + " " + email, code);
        JsonObject mail = new JsonObject();
        mail.addProperty("to", email);
        mail.addProperty("text", "验证码 " + code);
        mStore.insert("mails", "mail_id", mail);
        System.out.println("[shopserver] mail to " + email + ": " + Store.s(mail, "text"));
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        return Reply.ok(body);
    }

    /** The appeal is kept for the staff; 300 when no account has that phone. */
    private Reply appeal(Req req) {
        String mobile = req.str("mobile", "").trim();
        if (mStore.find("users", "mobile_phone", mobile) == null) {
            return Reply.fail(300, "该手机号尚未注册");
        }
        JsonObject a = new JsonObject();
        for (String k : new String[]{"mobile", "send_mail", "user_name", "ID_num", "bank_card"}) {
            a.addProperty(k, req.str(k, ""));
        }
        mStore.insert("appeals", "appeal_id", a);
        return Reply.ok(new JsonPrimitive("申诉已提交"));
    }
}

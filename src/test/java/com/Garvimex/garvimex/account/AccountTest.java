/*
 * Drives the account screens under Robolectric against an in-process shop server, and checks both
 * what the app shows (toasts, started intents, preferences) and what the server stored. Static
 * helpers type into and click views by id, wait for a toast, read the SMS code from the log and
 * record the URLs of finished Volley requests; SettingsTest reuses them. Each flow starts a
 * screen, fills fields and clicks, then uses waitFor before asserting, because server replies
 * arrive after the click returns. login(), PHONE and PASSWORD are inherited from ShopTestCase.
 */
package com.Garvimex.garvimex.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ShopTestCase;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.volley.RequestManager;
import com.Garvimex.garvimex.ui.activity.account.ArtificialComplaintsActivity;
import com.Garvimex.garvimex.ui.activity.account.EmailVerifyActivity;
import com.Garvimex.garvimex.ui.activity.account.FindPasswordActivity;
import com.Garvimex.garvimex.ui.activity.dialog.ForgetPassword;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import shopserver.ShopServer;
import shopserver.Store;

import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in, register, forgotten password by SMS, manual appeal and email. */
public class AccountTest extends ShopTestCase {

    /**
     * Casts the view to EditText, so an id naming another widget throws ClassCastException, and an
     * id missing from the layout throws NullPointerException.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // performClick runs the click listener on the test thread at once, but any request it
        // sends finishes later, so callers wait for its effect afterwards.
        a.findViewById(id).performClick();
    }

    static JsonObject user(String phone) {
        // Returns the server's user record whose mobile_phone equals phone; tests assert null to
        // show that no account was created.
        return ShopServer.get().getStore().find("users", "mobile_phone", phone);
    }

    /** Waits for a toast with that text; returns it. */
    static String toast(final String text) throws Exception {
        // If the latest toast already has this text from an earlier step, the wait ends at once,
        // so two checks in a row are only meaningful when their texts differ.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        return text;
    }

    static String toast(int res) throws Exception {
        // Resolves the resource in the app's current locale before comparing, so it matches
        // whichever language the screen uses.
        return toast(app().getString(res));
    }

    /** The code the SMS stand-in wrote to the log for that phone. */
    static String smsCode(final String phone) throws Exception {
        // A one-element array lets the lambda hand back its result, since captured locals must be
        // effectively final.
        final String[] code = new String[1];
        waitFor(() -> {
            // Every poll rescans all lines under the tag, and a later matching line overwrites an
            // earlier one, so the newest code sent to that phone wins.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
                if (item.msg.contains(phone)) {
                    // Takes the message's last four characters as the code, so the code must be
                    // four characters long and end the message.
                    code[0] = item.msg.substring(item.msg.length() - 4);
                }
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** The URLs of the app's Volley requests that finish from now on. */
    static List<String> requestUrls() {
        // The list is synchronized because the listener may be called from a Volley thread while
        // the test thread reads it.
        final List<String> urls = Collections.synchronizedList(new ArrayList<String>());
        // Only requests that finish after this registration are recorded, so tests call it before
        // the action they check.
        RequestManager.getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                urls.add(request.getUrl());
            }
        });
        return urls;
    }

    @Test
    public void logInOpensTheHomeScreen() throws Exception {
        // Registered before logging in so that the login request is among the recorded URLs.
        List<String> urls = requestUrls();
        login();
        // the password travels in the body, not in the address
        assertTrue(urls.contains("https://www.shop.example:8041/xtd/app-user/login/login.do"));
        // A successful login starts the home action; nextStarted returns the next intent the app
        // started.
        assertEquals("com.xxh.activity.HOME", nextStarted().getAction());
        // The saved user id must equal the test account's id on the server.
        assertEquals(1, XSharePrefencesManager.get("user_id", 0));
        assertEquals("张三", XSharePrefencesManager.get("nickname", ""));
    }

    @Test
    public void logInRefusesAWrongPasswordAnUnknownPhoneAShortPasswordAndAnEmptyField() throws Exception {
        // Wrong password and unknown phone are refused by the server, and the toast shows the
        // server's own message text.
        login(PHONE, "654321");
        toast("密码错误");
        login("13911112222", PASSWORD);
        toast("该手机号尚未注册");
        // A short password and an empty field are reported with app resources rather than server
        // text; each toast differs from the one before, so every toast() call truly waits.
        login(PHONE, "12345");
        toast(R.string.toast_invalid_password);
        login(PHONE, "");
        toast(R.string.toast_please_input_password);
        // None of the four attempts may leave the app logged in.
        assertFalse(XApplication.getApp().isLogin());
    }

    private Activity registerPanel(String name, String phone) throws Exception {
        // Opens login, switches to the register panel and asserts it is visible, so the typing
        // below reaches the register fields. It ends by pressing the code button, so callers then
        // read the code with smsCode.
        Activity a = start(new Intent("com.xxh.activity.LOGIN"));
        click(a, R.id.login_register_top_layout);
        assertEquals(View.VISIBLE, a.findViewById(R.id.register_bottom_layout).getVisibility());
        type(a, R.id.register_username_et, name);
        type(a, R.id.register_phone_et, phone);
        type(a, R.id.register_password_et, "abc123");
        type(a, R.id.register_repassword_et, "abc123");
        click(a, R.id.register_code_btn);
        return a;
    }

    @Test
    public void registerWithTheSmsCodeLogsTheNewUserIn() throws Exception {
        List<String> urls = requestUrls();
        Activity a = registerPanel("lisi", "13900000001");
        // smsCode blocks until a code for this phone has been logged.
        type(a, R.id.register_code_et, smsCode("13900000001"));
        click(a, R.id.register_btn);
        // Registration logs the user in asynchronously; the URL and preference checks below are
        // only valid after this wait.
        waitFor(() -> XApplication.getApp().isLogin());
        assertTrue(urls.contains("https://www.shop.example:8041/xtd/app-user/login/register.do"));
        // The saved user_id must be the id the server gave the new record.
        assertEquals(Store.i(user("13900000001"), "user_id"), XSharePrefencesManager.get("user_id", 0));
        assertEquals("abc123", Store.s(user("13900000001"), "password"));
        assertEquals("com.xxh.activity.HOME", nextStarted().getAction());
    }

    @Test
    public void registerRefusesAWrongCodeAndATakenPhone() throws Exception {
        Activity a = registerPanel("wangwu", PHONE);
        String code = smsCode(PHONE);
        // Picks a code certain to be wrong: if the real code is 1111 it types 2222, otherwise
        // 1111.
        type(a, R.id.register_code_et, code.equals("1111") ? "2222" : "1111");
        click(a, R.id.register_btn);
        toast("验证码错误");
        // With the correct code, the request reaches the next check, which refuses the phone
        // because it is already registered.
        type(a, R.id.register_code_et, code);
        click(a, R.id.register_btn);
        toast("该手机号已注册");
        assertNull(user("13900000002"));
        assertFalse(XApplication.getApp().isLogin());
    }

    @Test
    public void forgotPasswordOffersSmsAndManualAppeal() throws Exception {
        // start(nextStarted()) launches whichever activity the previous click requested, so each
        // step follows the app's own navigation.
        Activity login = start(new Intent("com.xxh.activity.LOGIN"));
        click(login, R.id.login_find_password_btn);
        Activity dialog = start(nextStarted());
        assertTrue(dialog instanceof ForgetPassword);
        click(dialog, R.id.mSMS_verification_btn);
        Intent sms = nextStarted();
        assertEquals(FindPasswordActivity.class.getName(), sms.getComponent().getClassName());
        // The SMS path must pass flg 1 to the reset screen and close the dialog.
        assertEquals(1, sms.getIntExtra("flg", 0));
        assertTrue(dialog.isFinishing());
        // A new dialog is started because the first one is already finishing.
        dialog = start(new Intent(app(), ForgetPassword.class));
        click(dialog, R.id.mArtificial_complaints_btn);
        assertTrue(start(nextStarted()) instanceof ArtificialComplaintsActivity);
    }

    private Activity resetBySms(String phone) throws Exception {
        // Opens the reset screen with the flg extra the dialog sends, plus sms 1.
        Activity a = start(new Intent(app(), FindPasswordActivity.class).putExtra("flg", 1).putExtra("sms", 1));
        type(a, R.id.find_password_username_et, phone);
        // The code is requested before the password fields are filled; smsCode below waits until
        // it has been logged.
        click(a, R.id.find_password_get_code_btn);
        type(a, R.id.find_password_et, "newpass1");
        type(a, R.id.find_password_confirm_et, "newpass1");
        type(a, R.id.find_password_verify_code_et, smsCode(phone));
        click(a, R.id.find_password_btn);
        return a;
    }

    @Test
    public void resetPasswordBySmsThenLogInWithIt() throws Exception {
        resetBySms(PHONE);
        toast(R.string.toast_change_password_success);
        // After a successful reset the app returns to the login screen.
        assertEquals("com.xxh.activity.LOGIN", nextStarted().getAction());
        assertEquals("newpass1", Store.s(user(PHONE), "password"));
        // Logging in with the new password must succeed, which shows the server record was really
        // updated.
        login(PHONE, "newpass1");
        waitFor(() -> XApplication.getApp().isLogin());
    }

    @Test
    public void resetPasswordBySmsRefusesAnUnregisteredPhone() throws Exception {
        resetBySms("13911112222");
        // An unregistered phone is refused, and nextStarted returning null shows no screen was
        // opened.
        toast("该手机号尚未注册");
        assertNull(nextStarted());
    }

    @Test
    public void manualAppealIsKeptForTheStaff() throws Exception {
        Activity a = start(new Intent(app(), ArtificialComplaintsActivity.class));
        click(a, R.id.ev_c_btn);
        // An empty form is refused by the app before anything is sent.
        toast(R.string.toast_b_please_input_all);
        type(a, R.id.ev_phone_et, "13911112222");
        type(a, R.id.ev_email_et, "me@mail.example");
        click(a, R.id.ev_c_btn);
        // A phone without an account gets a server reply whose toast includes code=300, so
        // contains is used rather than an exact match.
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("code=300"));
        type(a, R.id.ev_phone_et, PHONE);
        type(a, R.id.ev_name_et, "张三");
        click(a, R.id.ev_c_btn);
        // With the account's phone and a name filled in, the appeal is accepted and the screen
        // closes.
        toast(R.string.email_verification_prompt);
        assertTrue(a.isFinishing());
        // Reads the first stored appeal, so the test expects this run's appeal to be the only one
        // or the first.
        JsonObject appeal = ShopServer.get().getStore().all("appeals").get(0);
        assertEquals("me@mail.example", Store.s(appeal, "send_mail"));
        assertEquals("张三", Store.s(appeal, "user_name"));
    }

    @Test
    public void resetPasswordByTheBoundEmail() throws Exception {
        Activity a = start(new Intent(app(), EmailVerifyActivity.class));
        type(a, R.id.ver_email_et, "nobody@shop.example");
        click(a, R.id.ver_password_get_code_btn);
        // An email bound to no account is refused.
        toast(R.string.email_not_bind);
        type(a, R.id.ver_email_et, "zhangsan@shop.example");
        // Makes the button clickable again, so the second press reaches the listener even if the
        // first press disabled it.
        a.findViewById(R.id.ver_password_get_code_btn).setClickable(true);
        click(a, R.id.ver_password_get_code_btn);
        // The screen saving the account's phone under mobile shows the server matched the bound
        // email to the account.
        waitFor(() -> PHONE.equals(XSharePrefencesManager.get("mobile", "")));
        // Takes the code from the stored mail by removing every non-digit from its text.
        String code = Store.s(ShopServer.get().getStore().all("mails").get(0), "text").replaceAll("\\D", "");
        type(a, R.id.ver_password_verify_code_et, code.equals("1111") ? "2222" : "1111");
        type(a, R.id.ver_password_et, "mailpass1");
        type(a, R.id.ver_password_confirm_et, "mailpass1");
        click(a, R.id.ver_password_btn);
        toast("验证码错误");
        // The wrong code must leave the stored password unchanged.
        assertEquals(PASSWORD, Store.s(user(PHONE), "password"));
        type(a, R.id.ver_password_verify_code_et, code);
        click(a, R.id.ver_password_btn);
        toast(R.string.toast_change_password_success);
        assertEquals("com.xxh.activity.LOGIN", nextStarted().getAction());
        // The correct code stores the new password and returns to login.
        assertEquals("mailpass1", Store.s(user(PHONE), "password"));
    }
}

/*
 * Exercises the settings screen and the screens it opens: login and pay passwords, email binding,
 * profile and avatar, log out, push, cache, version, service call, language and the web-content
 * pages. It reuses AccountTest's static helpers, and each test checks both the app's feedback and
 * the server's stored user record. fromSettings logs in, opens settings, clicks one row and starts
 * the screen that row requested. After each test the language and push preferences are removed, so
 * every test starts from their defaults.
 */
package com.Garvimex.garvimex.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.Garvimex.garvimex.AppTestSupport;
import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ShopTestCase;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.ui.activity.account.FindPasswordActivity;
import com.Garvimex.garvimex.ui.activity.account.LoginActivity;
import com.Garvimex.garvimex.ui.activity.account.SettingsEmailActivity;
import com.Garvimex.garvimex.ui.activity.mysix.AboutUsActivity;
import com.Garvimex.garvimex.ui.activity.settings.AboutActivity;
import com.Garvimex.garvimex.ui.activity.settings.LanguageActivity;
import com.Garvimex.garvimex.ui.activity.settings.ShippingIntroActivity;
import com.Garvimex.garvimex.ui.activity.welcome.WelcomeActivity;
import com.Garvimex.garvimex.util.FileUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

import cn.jpush.android.api.JPushInterface;
import shopserver.ShopServer;
import shopserver.Store;

import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;
import static com.Garvimex.garvimex.account.AccountTest.click;
import static com.Garvimex.garvimex.account.AccountTest.requestUrls;
import static com.Garvimex.garvimex.account.AccountTest.smsCode;
import static com.Garvimex.garvimex.account.AccountTest.toast;
import static com.Garvimex.garvimex.account.AccountTest.type;
import static com.Garvimex.garvimex.account.AccountTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Passwords, pay password, email, profile, log out, settings, language, about. */
public class SettingsTest extends ShopTestCase {

    @After
    public void restorePreferences() {
        // Without this, the language test would leave English selected and later tests would
        // compare against the wrong strings.
        XSharePrefencesManager.remove("LanuageIsChinese");
        XSharePrefencesManager.remove("push_notifiction");
    }

    /** Logs in, then opens the settings screen's row; returns the screen it leads to. */
    private Activity fromSettings(int row) throws Exception {
        // Logs in first, because the password and profile rows only open their screens for a
        // logged-in user.
        login();
        AppTestSupport.closeAll();
        Activity settings = start(new Intent("com.xxh.activity.SETTINGS"));
        click(settings, row);
        // Starts whatever the row click asked for, so the test follows the app's own navigation.
        return start(nextStarted());
    }

    @Test
    public void changeLoginPassword() throws Exception {
        Activity a = fromSettings(R.id.settings_change_password_layout);
        // Registered after login, so the recorded URLs come only from this screen.
        List<String> urls = requestUrls();
        // The wrong original password is refused with an app resource message.
        type(a, R.id.change_password_origin_et, "000000");
        type(a, R.id.change_password_et, "secret99");
        type(a, R.id.change_password_confirm_et, "secret99");
        click(a, R.id.change_password_btn);
        toast(R.string.toast_un_equal_origin_password);
        type(a, R.id.change_password_origin_et, PASSWORD);
        click(a, R.id.change_password_btn);
        toast(R.string.toast_change_password_success);
        // A changed login password sends the user back to the login screen.
        assertEquals("com.xxh.activity.LOGIN", nextStarted().getAction());
        assertEquals("secret99", Store.s(user(PHONE), "password"));
        assertTrue(urls.contains("https://www.shop.example:8041/xtd/app-user/user/update_password.do"));
    }

    /**
     * Fills the old pay password and the new one twice, then submits.
     */
    private void payPassword(Activity a, String old, String pay) {
        type(a, R.id.change_password_origin_et, old);
        type(a, R.id.change_password_et, pay);
        type(a, R.id.change_password_confirm_et, pay);
        click(a, R.id.change_password_btn);
    }

    @Test
    public void setThenChangeThePayPassword() throws Exception {
        // Blanks the pay password on the record user() returns, so the screen opens in first-time
        // setup mode.
        user(PHONE).addProperty("pay_password", "");
        Activity a = fromSettings(R.id.settings_pay_password_layout);
        List<String> urls = requestUrls();
        View old = a.findViewById(R.id.change_password_origin_et);
        // The old-password field turns invisible only after the screen learns from the server that
        // no pay password is set; the test waits for that.
        waitFor(() -> old.getVisibility() == View.INVISIBLE);
        payPassword(a, "", "246810");
        toast(R.string.toast_change_password_success_pay);
        assertTrue(a.isFinishing());
        assertEquals("246810", Store.s(user(PHONE), "pay_password"));

        // Now that a pay password exists, a fresh screen must show the old-password field again.
        Activity b = start(new Intent("com.xxh.activity.CHANGE_PAY_PASSWORD"));
        waitFor(() -> b.findViewById(R.id.change_password_origin_et).getVisibility() == View.VISIBLE);
        // In order: a wrong old pay password, then a new pay password equal to the login password,
        // are each refused; then a valid change is stored.
        payPassword(b, "111111", "135790");
        toast(R.string.old_pay_passwd_error);
        payPassword(b, "246810", PASSWORD);
        toast(R.string.change_passwd_same_pay_and_login_passwd);
        payPassword(b, "246810", "135790");
        toast(R.string.toast_change_password_success_pay);
        assertEquals("135790", Store.s(user(PHONE), "pay_password"));
        assertTrue(urls.contains("https://www.shop.example:8041/xtd/app-user/user/opertPaypassword.do"));
    }

    @Test
    public void resetAForgottenPayPasswordBySms() throws Exception {
        Activity pay = fromSettings(R.id.settings_pay_password_layout);
        // The forgot link opens the reset screen with the phone already filled in.
        click(pay, R.id.forget_pay_password);
        Activity a = start(nextStarted());
        assertTrue(a instanceof FindPasswordActivity);
        assertEquals(PHONE, ((TextView) a.findViewById(R.id.find_password_username_et)).getText().toString());
        click(a, R.id.find_password_get_code_btn);
        type(a, R.id.find_password_et, "864200");
        type(a, R.id.find_password_confirm_et, "864200");
        type(a, R.id.find_password_verify_code_et, smsCode(PHONE));
        click(a, R.id.find_password_btn);
        // Waits until the screen finishes, which is the success sign checked here; the stored pay
        // password is then compared.
        waitFor(a::isFinishing);
        assertEquals("864200", Store.s(user(PHONE), "pay_password"));
    }

    /** Waits for the code the email screen had the server mail; returns it. */
    private static String mailedCode() throws Exception {
        // the screen logs the server's answer, sent once the code is mailed
        waitFor(() -> ShadowLog.getLogsForTag("SettingsEmailActivity").size() > 1);
        // Reads the first stored mail, so the test expects this run's mail to be first.
        List<JsonObject> mails = ShopServer.get().getStore().all("mails");
        // Keeps only the digits of the mail text as the code.
        return Store.s(mails.get(0), "text").replaceAll("\\D", "");
    }

    @Test
    public void bindAFirstEmailWithTheMailedCode() throws Exception {
        login();
        // With no Email preference, the screen opens in first-bind mode with a single email field.
        XSharePrefencesManager.remove("Email");
        Activity a = start(new Intent(app(), SettingsEmailActivity.class));
        type(a, R.id.settings_email_et, "san@mail.example");
        click(a, R.id.settings_password_get_code_btn);
        type(a, R.id.settings_code, mailedCode());
        click(a, R.id.settings_password_btn);
        toast(R.string.bindS);
        assertEquals("san@mail.example", Store.s(user(PHONE), "email"));
    }

    @Test
    public void changeTheBoundEmailWithTheMailedCode() throws Exception {
        login();
        Activity a = start(new Intent(app(), SettingsEmailActivity.class));
        // A bound email makes the confirm field visible, which is change mode.
        assertEquals(View.VISIBLE, a.findViewById(R.id.settings_email_confirm_et).getVisibility());
        type(a, R.id.settings_email_confirm_et, "san@mail.example");
        type(a, R.id.settings_email_ok_et, "san@mail.example");
        click(a, R.id.settings_password_get_code_btn);
        String code = mailedCode();
        // Same trick as elsewhere: 2222 if the real code is 1111, otherwise 1111.
        type(a, R.id.settings_code, code.equals("1111") ? "2222" : "1111");
        click(a, R.id.settings_password_btn);
        // the server checks the code and refuses a wrong one
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码错误"));
        // The refused code must leave the old email on the server.
        assertEquals("zhangsan@shop.example", Store.s(user(PHONE), "email"));
        type(a, R.id.settings_code, code);
        click(a, R.id.settings_password_btn);
        toast(R.string.bindS);
        assertEquals("san@mail.example", Store.s(user(PHONE), "email"));
        // A successful change also updates the saved Email preference.
        assertEquals("san@mail.example", XSharePrefencesManager.get("Email", ""));
    }

    @Test
    public void editTheProfileAndTheAvatar() throws Exception {
        Activity a = fromSettings(R.id.settings_modify_user_info_layout);
        assertEquals("张三", ((TextView) a.findViewById(R.id.update_user_info_nickname_et)).getText().toString());
        // The avatar tap asks for a picture with startActivityForResult; the test answers that
        // request below.
        click(a, R.id.update_user_info_avatar_iv);
        File png = new File(app().getCacheDir(), "me.png");
        FileOutputStream out = new FileOutputStream(png);
        // a photo of an ordinary size, with grain, not a thumbnail
        int[] pixels = new int[1600 * 1200];
        Random grain = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            int v = (i / 1600 / 8 * 31 + i % 1600 / 8 * 17 + grain.nextInt(40)) & 0xff;
            pixels[i] = Color.rgb(v, v, v);
        }
        Bitmap.createBitmap(pixels, 1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Delivers RESULT_OK with the PNG's file URI to the pending request, as a picker would.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        toast(R.string.toast_upload_avatar_success);
        // The server stores the upload under a path starting with /avatar/up/1-.
        assertTrue(Store.s(user(PHONE), "header_image").startsWith("/avatar/up/1-"));
        // The saved header_url must end with the stored path.
        assertTrue(XSharePrefencesManager.get("header_url", "").endsWith(Store.s(user(PHONE), "header_image")));

        type(a, R.id.update_user_info_nickname_et, "小张");
        click(a, R.id.update_user_info_female_rb);
        // A birthday written with slashes is refused; the dashed form below is accepted.
        type(a, R.id.update_user_info_birthday_et, "1990/05/01");
        click(a, R.id.update_user_info_save_btn);
        toast(R.string.toast_update_user_info_fail);
        type(a, R.id.update_user_info_birthday_et, "1991-06-02");
        click(a, R.id.update_user_info_save_btn);
        toast(R.string.toast_update_user_info_success);
        JsonObject u = user(PHONE);
        // Joining the three fields gives one assertion; sex is stored as 2 after the female button
        // is chosen.
        assertEquals("小张 2 1991-06-02", Store.s(u, "nickname") + " " + Store.s(u, "sex") + " " + Store.s(u, "birthday"));
        assertEquals("小张", XSharePrefencesManager.get("nickname", ""));
    }

    @Test
    public void logOut() throws Exception {
        login();
        Activity settings = start(new Intent("com.xxh.activity.SETTINGS"));
        // Logging out clears the login state and the saved user id, and closes settings.
        click(settings, R.id.settings_logout_btn);
        assertFalse(XApplication.getApp().isLogin());
        assertEquals(0, XSharePrefencesManager.get("user_id", 0));
        assertTrue(settings.isFinishing());
        Activity again = start(new Intent("com.xxh.activity.SETTINGS"));
        // A new settings screen hides the logout button for a guest.
        assertEquals(View.GONE, again.findViewById(R.id.settings_logout_btn).getVisibility());
        // A row that needs an account shows the please-login toast and opens LoginActivity.
        click(again, R.id.settings_change_password_layout);
        toast(R.string.please_login);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void settingsPushCacheVersionAndServiceCall() throws Exception {
        Activity s = start(new Intent("com.xxh.activity.SETTINGS"));
        CompoundButton push = (CompoundButton) s.findViewById(R.id.settings_push_service);
        assertTrue(push.isChecked());
        // setChecked runs the switch's listener at once, so JPush's stopped state can be checked
        // on the next line.
        push.setChecked(false);
        assertTrue(JPushInterface.isPushStopped(app()));
        push.setChecked(true);
        assertFalse(JPushInterface.isPushStopped(app()));

        File cached = new File(FileUtils.CACHE_DIR, "images/old.png");
        cached.getParentFile().mkdirs();
        // Creates an empty file under the image cache, which clearing the cache must delete.
        new FileOutputStream(cached).close();
        click(s, R.id.settings_clear_cache_layout);
        toast(R.string.cache_cleared);
        assertFalse(cached.exists());

        // The version row must show the installed package's versionName.
        assertEquals(app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName,
                ((TextView) s.findViewById(R.id.settings_version_no_tv)).getText().toString());
        click(s, R.id.settings_version_check_layout);
        toast(R.string.version_latest);
        click(s, R.id.settings_call_service_tv);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The service row opens the dialer with this number rather than calling directly.
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void switchTheLanguageRestartsTheApp() throws Exception {
        Activity s = start(new Intent("com.xxh.activity.SETTINGS"));
        click(s, R.id.language_settings_layout);
        Activity lang = start(nextStarted());
        assertTrue(lang instanceof LanguageActivity);
        click(lang, R.id.language_EN_layout);
        click(lang, R.id.language_save_btn);
        // Choosing English and saving stores false under the language key.
        assertFalse(XSharePrefencesManager.get("LanuageIsChinese", true));
        Intent restart = nextStarted();
        // The restart intent must clear the task, so the app starts over in the new language.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Activity welcome = start(restart);
        assertTrue(welcome instanceof WelcomeActivity);
        // Strings read from the restarted screen are already in English.
        assertEquals("Settings", welcome.getString(R.string.system_settings));
        Activity settings = start(new Intent("com.xxh.activity.SETTINGS"));
        assertEquals("Settings", title(settings));
        assertEquals("Edit profile", profileLabel(settings));

        // Uses the language screen object from before the restart again to switch back to Chinese.
        click(lang, R.id.language_CH_layout);
        click(lang, R.id.language_save_btn);
        assertEquals("设置", start(nextStarted()).getString(R.string.system_settings));
        settings = start(new Intent("com.xxh.activity.SETTINGS"));
        assertEquals("设置", title(settings));
        assertEquals("修改个人资料", profileLabel(settings));
    }

    /** A label that the layout gives, not the code. */
    private static String profileLabel(Activity settings) {
        // Expects the row's first child to be the label TextView; any other layout breaks this
        // cast.
        ViewGroup row = (ViewGroup) settings.findViewById(R.id.settings_modify_user_info_layout);
        return ((TextView) row.getChildAt(0)).getText().toString();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title_bar_title_tv)).getText().toString();
    }

    private String webText(Class<? extends Activity> screen) throws Exception {
        Activity a = start(new Intent(app(), screen));
        WebView wv = (WebView) a.findViewById(R.id.goods_desc_wv);
        // Waits until the page HTML is passed to loadDataWithBaseURL, then checks the empty view
        // is hidden and returns that HTML.
        waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
        assertEquals(View.GONE, a.findViewById(R.id.empty_layout).getVisibility());
        return shadowOf(wv).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aboutUsBothScreens() throws Exception {
        Activity s = start(new Intent("com.xxh.activity.SETTINGS"));
        click(s, R.id.settings_about_us_layout);
        // The settings row opens AboutUsActivity, while the text check uses AboutActivity; both
        // screens are covered.
        assertTrue(start(nextStarted()) instanceof AboutUsActivity);
        assertTrue(webText(AboutActivity.class).contains("关于我们"));
    }

    @Test
    public void shippingIntroduction() throws Exception {
        // The shipping page must contain the free-shipping threshold text.
        assertTrue(webText(ShippingIntroActivity.class).contains("满99元包邮"));
    }
}

/*
 * Exercises the "my" tab and the wallet screens against the in-process ShopServer, whose Store the
 * tests both seed (cards, balance, coupon use) and read back after each action. Screens talk to
 * the server asynchronously, so checks go through waitFor polling, and each screen change is
 * followed by taking the started intent with nextStarted and launching it with start. pickCard and
 * payWith hold the two round trips the wallet needs: choosing a bank card in a picker whose result
 * is handed back, and typing the pay password into the bottom sheet. Tests log in before opening a
 * screen that loads user data, and seed cards before opening screens that list them.
 */
package com.Garvimex.garvimex.mysix;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ShopTestCase;
import com.Garvimex.garvimex.ui.activity.account.MyBankCardActivity;
import com.Garvimex.garvimex.ui.activity.home.CompTabBottomActivity;
import com.Garvimex.garvimex.ui.activity.market.ShakeActivity;
import com.Garvimex.garvimex.ui.activity.market.SignInActivity;
import com.Garvimex.garvimex.ui.activity.mysix.AboutUsActivity;
import com.Garvimex.garvimex.ui.activity.mysix.BalanceActivity;
import com.Garvimex.garvimex.ui.activity.mysix.FeedbackActivity;
import com.Garvimex.garvimex.ui.activity.mysix.MyCustomerServiceActivity;
import com.Garvimex.garvimex.ui.activity.mysix.MySixActivity;
import com.Garvimex.garvimex.ui.activity.order.OrderDisputeListActivity;
import com.Garvimex.garvimex.ui.activity.order.OrderRefundListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;
import shopserver.Store;

import static com.Garvimex.garvimex.AppTestSupport.advance;
import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab, the wallet, bank cards, points and feedback. */
public class UserCentreTest extends ShopTestCase {

    /**
     * The password payWith types for payments meant to succeed; it has to equal the store user's
     * pay password, while "111111" is typed to get a refusal.
     */
    private static final String PAY_PASSWORD = "246810";

    /**
     * Each call reads the ShopServer singleton's store, so rows seeded here are the ones the
     * screens load.
     */
    private Store store() {
        return ShopServer.get().getStore();
    }

    /**
     * Row user_id 1, the owner every card seeded by addCard is given.
     */
    private JsonObject user() {
        return store().find("users", "user_id", 1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the view shows exactly the expected text; an earlier or partial value keeps it
     * waiting.
     */
    private static void waitText(final Activity a, final int id, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
    }

    /**
     * Matches only the latest toast's text, not any earlier one.
     */
    private static void waitToast(final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Clearing the toasts after a match means a later wait for the same text needs a new
        // toast, not this one.
        ShadowToast.reset();
    }

    /**
     * Empties the queue of started intents so the next nextStarted returns the intent from the
     * test's own click.
     */
    private static void drainStarted() {
        while (nextStarted() != null) {
        }
    }

    /** Logs in, opens the tab host's "my" tab and waits for the user info. */
    private MySixActivity myTab() throws Exception {
        login();
        // The tab host embeds each tab's screen through LocalActivityManager, so the "my" screen
        // is taken from its current activity rather than from a started intent.
        CompTabBottomActivity host = (CompTabBottomActivity) start(new Intent("com.xxh.activity.HOME"));
        host.findViewById(R.id.comp_tab_my).performClick();
        MySixActivity my = (MySixActivity) host.getLocalActivityManager().getCurrentActivity();
        // The balance reads "500" only after the user info has loaded.
        waitText(my, R.id.my_six_balance_tv, "500");
        // Drops the intents queued while the host set up, so the callers' own clicks come first.
        drainStarted();
        return my;
    }

    private Activity balance() throws Exception {
        MySixActivity my = myTab();
        my.findViewById(R.id.my_six_balance_layout).performClick();
        // The click only queues the balance screen's intent; start launches it.
        return start(nextStarted());
    }

    /**
     * Store.insert assigns the "id" key in order: the first seeded card gets id 1 and the second
     * id 2, which the recharge and withdraw tests assert as card_id.
     */
    private void addCard(String no, String bank) {
        JsonObject c = new JsonObject();
        c.addProperty("user_id", 1);
        c.addProperty("bank_account_no", no);
        c.addProperty("bank_name", bank);
        store().insert("bank_cards", "id", c);
    }

    /** Touches the card field, picks the card at position in SelectBankCardActivity, hands the result back. */
    private void pickCard(Activity screen, int fieldId, int position) throws Exception {
        // The field opens the picker on a touch-down, not on a click, so a raw ACTION_DOWN event
        // is dispatched.
        screen.findViewById(fieldId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent pick = nextStarted();
        Activity select = start(pick);
        final ListView lv = (ListView) select.findViewById(R.id.select_bank_card_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter() != null;
            }
        });
        // Position is passed as both position and id; the picker must finish at once on the
        // selection.
        lv.performItemClick(null, position, position);
        assertTrue(select.isFinishing());
        // The picker's result code and intent are handed back to the screen under the intent that
        // opened it, as the platform would on return.
        shadowOf(screen).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Presses the confirm button and types the 6-digit pay password into the sheet it opens. */
    private DialogFragment payWith(FragmentActivity a, int buttonId, String password) {
        a.findViewById(buttonId).performClick();
        // Lets the sheet fragment attach before it is looked up by its tag.
        advance(100);
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("payDetailFragment");
        ((EditText) sheet.getDialog().findViewById(R.id.pass_view)).setText(password);
        // No confirm press follows the typing; callers wait for the result of the six digits
        // alone.
        return sheet;
    }

    @Test
    public void myTabShowsTheAccountAndOpensEachEntry() throws Exception {
        MySixActivity my = myTab();
        assertEquals("张三", text(my, R.id.my_six_username_tv));
        // 1200 points is the base the sign-in and shake tests add to.
        assertEquals("1200", text(my, R.id.my_six_score_tv));
        assertEquals("1张", text(my, R.id.my_six_coupons_tv));
        // The logged-out layout is hidden once logged in.
        assertEquals(View.INVISIBLE, my.findViewById(R.id.my_six_unlogin_layout).getVisibility());
        // Parallel arrays: these entries start an action prefixed "com.xxh.activity.", the later
        // ones an explicit activity class; each pair must stay in the same order.
        int[] byAction = {R.id.title_bar_left_tv, R.id.my_six_coupons_layout, R.id.my_six_my_orders_layout,
                R.id.my_six_my_like_layout, R.id.my_six_my_collect_layout, R.id.my_six_my_address_layout};
        String[] actions = {"SETTINGS", "MY_BONUS", "MY_ORDER", "MY_LIKE", "MY_COLLECT", "MY_ADDRESS"};
        for (int i = 0; i < byAction.length; i++) {
            my.findViewById(byAction[i]).performClick();
            assertEquals("com.xxh.activity." + actions[i], nextStarted().getAction());
        }
        my.findViewById(R.id.my_six_iscompleted).performClick();
        // This entry opens the order screen with ID 4, checked by its extra rather than by action.
        assertEquals(4, nextStarted().getIntExtra("ID", -1));
        int[] byClass = {R.id.my_six_customer_servic, R.id.my_six_feedback_servic, R.id.my_six_my_dispute_layout,
                R.id.my_six_my_refund_layout, R.id.my_six_balance_layout};
        Class<?>[] screens = {MyCustomerServiceActivity.class, FeedbackActivity.class, OrderDisputeListActivity.class,
                OrderRefundListActivity.class, BalanceActivity.class};
        for (int i = 0; i < byClass.length; i++) {
            my.findViewById(byClass[i]).performClick();
            // Each click's intent is taken in turn, so a missing or extra start shifts every later
            // check.
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void bindTwoCardsAndListThem() throws Exception {
        Activity balance = balance();
        // The balance screen shows the same 500 with its own "￥:" prefix.
        assertEquals("￥:500", text(balance, R.id.balance_num_tx));
        // Each row: card number, the bank name the screen should fill in from it, province and
        // city spinner positions, and the city the store should record.
        String[][] cards = {{"6222021234567890123", "中国工商银行", "2", "1", "Tangshan"},
                {"6225880012340123", "招商银行", "0", "0", "Beijing"}};
        for (String[] card : cards) {
            balance.findViewById(R.id.layout_balance_add_bank).performClick();
            Activity add = start(nextStarted());
            ((EditText) add.findViewById(R.id.bank_card_number)).setText(card[0]);
            // The bank name is asserted right after typing the number, with no wait.
            assertEquals(card[1], text(add, R.id.bank_name));
            ((EditText) add.findViewById(R.id.real_name)).setText("张三");
            ((Spinner) add.findViewById(R.id.province_sp)).setSelection(Integer.parseInt(card[2]));
            // Advancing after the province lets the city spinner refill before a city is chosen.
            advance(100);
            ((Spinner) add.findViewById(R.id.city_sp)).setSelection(Integer.parseInt(card[3]));
            advance(100);
            add.findViewById(R.id.save_bankcard_info_btn).performClick();
            waitToast("绑定成功！");
            // A successful bind closes the add screen.
            assertTrue(add.isFinishing());
            assertEquals(card[4], Store.s(store().find("bank_cards", "bank_account_no", card[0]), "city"));
        }
        Activity mine = start(new Intent(app(), MyBankCardActivity.class));
        final ListView lv = (ListView) mine.findViewById(R.id.my_bank_card_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count leaves out header and footer views, so exactly the two bound cards
                // must be listed.
                return lv.getAdapter() != null
                        && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2;
            }
        });
    }

    @Test
    public void malformedCardNumberIsRefused() throws Exception {
        login();
        // Opens the add screen directly by class, without the balance screen.
        Activity add = start(new Intent(app(), com.Garvimex.garvimex.ui.activity.mysix.AddBankCardActivity.class));
        ((EditText) add.findViewById(R.id.bank_card_number)).setText("6222021234");
        ((EditText) add.findViewById(R.id.real_name)).setText("张三");
        advance(100);
        add.findViewById(R.id.save_bankcard_info_btn).performClick();
        // A ten-digit number is rejected by the server with code 300; the screen stays open and no
        // card is stored.
        waitToast("请求失败(code=300,message=银行卡号格式不正确)");
        assertFalse(add.isFinishing());
        assertTrue(store().all("bank_cards").isEmpty());
    }

    @Test
    public void rechargeWithACardGoesToUnionPayUnpaid() throws Exception {
        addCard("6222021234567890123", "中国工商银行");
        addCard("6225880012340123", "招商银行");
        Activity balance = balance();
        balance.findViewById(R.id.balance_recharge_iv).performClick();
        FragmentActivity recharge = (FragmentActivity) start(nextStarted());
        recharge.findViewById(R.id.recharge_balance_union_layout).performClick();
        // Position 1 is the second seeded card, id 2, the card_id the recharge row must carry.
        pickCard(recharge, R.id.bank_card_number_et, 1);
        // The field shows the bank name, a tab, and the last four digits of the card number.
        assertEquals("招商银行\t尾号:0123", text(recharge, R.id.bank_card_number_et));
        recharge.findViewById(R.id.recharge_balance_btn).performClick();
        // Pressing with no amount shows the please-input-all toast instead of the sheet.
        assertEquals(recharge.getString(R.string.toast_please_input_all), ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.recharge_balance_et)).setText("100");
        final DialogFragment sheet = payWith(recharge, R.id.recharge_balance_btn, PAY_PASSWORD);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the sheet is gone, either with no dialog or with it
                // dismissed.
                return sheet.getDialog() == null || !sheet.getDialog().isShowing();
            }
        });
        advance(100);
        JsonObject order = store().all("recharges").get(0);
        assertEquals(2, Store.i(order, "card_id"));
        assertEquals(100.0, Store.d(order, "amount"), 0);
        // The recharge is recorded unpaid and the balance stays at 500.0: the card route records
        // the request but credits nothing.
        assertEquals(0, Store.i(order, "paid"));
        assertEquals(500.0, Store.d(user(), "user_money"), 0);
        assertFalse(recharge.isFinishing());
    }

    /** The preset top-up items are listed; one tapped with Alipay chosen goes to Alipay (the stand-in backs out). */
    @Test
    public void rechargeItemsAreListedAndOneGoesToAlipay() throws Exception {
        Activity balance = balance();
        balance.findViewById(R.id.balance_recharge_iv).performClick();
        Activity recharge = start(nextStarted());
        final ListView items = (ListView) recharge.findViewById(R.id.recharge_balance_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the three preset items to load.
                return items.getAdapter() != null && items.getAdapter().getCount() == 3;
            }
        });
        // The row for position 1 is built straight from the adapter to read its amount and its
        // paid-price line.
        ViewGroup row = (ViewGroup) items.getAdapter().getView(1, null, items);
        assertEquals("¥100.0", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("充100元，实付98元", ((TextView) row.getChildAt(1)).getText().toString());
        // The Alipay way is chosen before the item is tapped; the tap then starts the payment with
        // it.
        recharge.findViewById(R.id.recharge_balance_alipay_layout).performClick();
        items.performItemClick(row, 1, items.getAdapter().getItemId(1));
        waitToast("支付失败");
        // The failed Alipay payment leaves the 500.0 balance untouched and the screen open.
        assertEquals(500.0, Store.d(user(), "user_money"), 0);
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void withdrawToAPickedCard() throws Exception {
        addCard("6222021234567890123", "中国工商银行");
        addCard("6225880012340123", "招商银行");
        Activity balance = balance();
        balance.findViewById(R.id.balance_withdrawal_iv).performClick();
        FragmentActivity withdraw = (FragmentActivity) start(nextStarted());
        // Position 0 is the first seeded card, id 1.
        pickCard(withdraw, R.id.wa_bank_card_number_et, 0);
        ((EditText) withdraw.findViewById(R.id.withdrawal_amount_et)).setText("120.5");
        payWith(withdraw, R.id.confirm_withdrawal_btn, PAY_PASSWORD);
        waitToast("您的提现申请已经提交！");
        // 500 − 120.5 = 379.5 is taken from the balance at once, and the account log records
        // −120.5.
        assertEquals(379.5, Store.d(user(), "user_money"), 0.001);
        assertEquals(1, Store.i(store().all("withdrawals").get(0), "card_id"));
        assertEquals(-120.5, Store.d(store().all("account_log").get(0), "user_money"), 0.001);
    }

    @Test
    public void withdrawRefusesMoreThanTheBalanceAndAWrongPassword() throws Exception {
        addCard("6225880012340123", "招商银行");
        login();
        // Opens the withdraw screen directly after login, with one seeded card to pick.
        FragmentActivity withdraw = (FragmentActivity) start(new Intent(app(),
                com.Garvimex.garvimex.ui.activity.mysix.WithdrawActivity.class));
        pickCard(withdraw, R.id.wa_bank_card_number_et, 0);
        ((EditText) withdraw.findViewById(R.id.withdrawal_amount_et)).setText("600");
        DialogFragment sheet = payWith(withdraw, R.id.confirm_withdrawal_btn, PAY_PASSWORD);
        // 600 is more than the 500 balance, so the server refuses with code 300.
        waitToast("请求失败(code=300,message=余额不足)");
        // The sheet is closed before retrying with a smaller amount.
        sheet.getDialog().findViewById(R.id.close_three).performClick();
        ((EditText) withdraw.findViewById(R.id.withdrawal_amount_et)).setText("100");
        // 100 is within the balance, so only the wrong password is refused this time.
        payWith(withdraw, R.id.confirm_withdrawal_btn, "111111");
        waitToast("密码错误，请您重新输入密码！");
        // After both refusals the balance is still 500.0 and no withdrawal row exists.
        assertEquals(500.0, Store.d(user(), "user_money"), 0);
        assertTrue(store().all("withdrawals").isEmpty());
    }

    @Test
    public void signInOncePerDay() throws Exception {
        login();
        Activity sign = start(new Intent(app(), SignInActivity.class));
        sign.findViewById(R.id.sign_in_btn).performClick();
        waitToast("签到成功");
        // The button is disabled after signing in.
        assertFalse(sign.findViewById(R.id.sign_in_btn).isEnabled());
        // 1200 + 5 = 1205 points after the first sign-in.
        waitText(sign, R.id.sign_in_tv, "1205分");
        // A second screen the same day is refused and the points stay at 1205.
        Activity again = start(new Intent(app(), SignInActivity.class));
        again.findViewById(R.id.sign_in_btn).performClick();
        waitToast("今天已经签到过了");
        assertEquals(1205, Store.i(user(), "pay_points"));
    }

    @Test
    public void shakeForPointsUntilTheDailyLimit() throws Exception {
        login();
        Activity shake = start(new Intent(app(), ShakeActivity.class));
        SensorManager sensors = (SensorManager) shake.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < 4; i++) {
            // The toast count before shaking, so the wait below only sees a toast this shake
            // caused.
            final int shown = ShadowToast.shownToastCount();
            // the first shake gives three readings over the threshold, one after another: still one draw
            for (int reading = 0; reading < (i == 0 ? 3 : 1); reading++) {
                // An x value of 25 with gravity on z is the over-threshold reading.
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[]{25f, 3f, 9.8f}).build());
            }
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.shownToastCount() > shown;
                }
            });
            if (i == 0) {
                Thread.sleep(500); // time for any further draw to reach the server
                advance(100);
                // Three readings in a row still make only one shake row.
                assertEquals(1, store().all("shakes").size());
                int points = Store.i(store().all("shakes").get(0), "points");
                // After the first draw the screen shows its points and two draws left.
                assertEquals("获得积分：" + points + "分，还剩2次哦", text(shake, R.id.shake_text_tv));
            }
        }
        // Four shakes against a daily limit of three: the fourth shows the limit message.
        assertEquals("今天抽奖次数用完了哦", text(shake, R.id.shake_text_tv));
        int won = 0;
        for (JsonObject s : store().all("shakes")) {
            won += Store.i(s, "points");
        }
        assertEquals(3, store().all("shakes").size());
        // Every draw's points are added to the 1200 base.
        assertEquals(1200 + won, Store.i(user(), "pay_points"));
    }

    @Test
    public void customerServiceCallsCopiesAndOpensAbout() throws Exception {
        Activity service = start(new Intent(app(), MyCustomerServiceActivity.class));
        service.findViewById(R.id.kf_phone_tv).performClick();
        Intent call = nextStarted();
        // A dial intent with the service number, not a direct call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        // A long press copies the number to the clipboard.
        service.findViewById(R.id.kf_qq_tv).performLongClick();
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", clip.getPrimaryClip().getItemAt(0).getText().toString());
        service.findViewById(R.id.kf_about_tv).performClick();
        assertEquals(AboutUsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Depth-first search returning the first ListView at or under v, or null when there is none;
     * it reaches the chooser list inside a dialog's decor view.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void feedbackWithTwoImages() throws Exception {
        login();
        Activity feedback = start(new Intent(app(), FeedbackActivity.class));
        File[] files = {new File(app().getCacheDir(), "a.png"), new File(app().getCacheDir(), "b.png")};
        for (File f : files) {
            FileOutputStream out = new FileOutputStream(f);
            // A real 40×30 PNG is written so the screen has an image file to read and upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The icon opens a chooser dialog; its first item starts an intent, and the picked
            // file comes back as that intent's result.
            feedback.findViewById(R.id.my_feedback_icon).performClick();
            findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
            shadowOf(feedback).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        }
        ((EditText) feedback.findViewById(R.id.my_feedback_text_et)).setText("结算页面加载慢");
        feedback.findViewById(R.id.my_feedback_submit_btn).performClick();
        waitToast("感谢您宝贵的意见！");
        // The overlay view is shown after a successful submit.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.my_feedback_ov).getVisibility());
        JsonObject row = store().all("feedbacks").get(0);
        assertEquals("结算页面加载慢", Store.s(row, "content"));
        // Both images are attached to the stored feedback row.
        assertEquals(2, row.getAsJsonArray("images").size());
        List<JsonObject> uploads = store().where("uploads", "act", "feedback");
        // The second upload's Base64 data decodes to exactly as many bytes as b.png, so the file
        // is uploaded whole.
        assertEquals(files[1].length(), Base64.getDecoder().decode(Store.s(uploads.get(1), "data")).length);
    }
}

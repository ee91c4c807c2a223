/*
 * Shared steps for the after-sales tests, which drive the app's refund and dispute screens under
 * Robolectric and talk to the test shop server over HTTP with OkHttp. call sends JSON in the
 * reqData query parameter and body parses the reply, so applyDispute and answer play the buyer's
 * application and the seller's or platform's reply straight against the server. latest and store()
 * then read back what the server recorded. The screen helpers click, type and poll: each waitX
 * wraps a condition in waitFor and returns once it holds, so a test steps through asynchronous
 * screens in order.
 */
package com.Garvimex.garvimex.aftersale;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ShopTestCase;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.ui.activity.order.DisputeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import shopserver.ShopServer;
import shopserver.Store;

import static com.Garvimex.garvimex.AppTestSupport.advance;
import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** On the test user's seeded paid orders: A and B undelivered; lines 3, 4 shipped, 5 completed. */
public abstract class AfterSaleTestCase extends ShopTestCase {

    /**
     * Order numbers the refund tests apply against and read back by order_sn.
     */
    static final String ORDER_A = "2024050100001", ORDER_B = "2024050100002";
    static final String API = "https://api.shop.example:8041", WWW = "https://www.shop.example:8041";
    static final String REFUND = API + "/xtd/app-user/user/toAddApplyRefund.do";
    static final String DISPUTE = WWW + "/shop/app-user/user/toAddApplyService.do";

    /**
     * One client per test instance serves every request, whether a JSON call, an upload or an
     * image fetch.
     */
    private final OkHttpClient mHttp = new OkHttpClient();

    /**
     * Reads go straight to the server's store, so assertions see what the server recorded, not
     * what a screen shows.
     */
    static Store store() {
        return ShopServer.get().getStore();
    }

    /**
     * The JSON is URL-encoded into reqData and sent as a GET. The reply body must be one JSON
     * object, or getAsJsonObject throws.
     */
    JsonObject call(String url, String json) throws Exception {
        return body(new Request.Builder().url(url + "?reqData=" + URLEncoder.encode(json, "UTF-8")).build());
    }

    /** The seller's or the platform's answer. */
    JsonObject answer(String who, String kind, String json) throws Exception {
        // For example, answer("seller", "dispute", json) calls WWW +
        // "/aftersale/seller/dispute.do". The tests pass seller or platform as who, and refund or
        // dispute as kind.
        return call(WWW + "/aftersale/" + who + "/" + kind + ".do", json);
    }

    /** Uploads a picture as the app does; the path it is kept under. */
    String upload(byte[] png) throws Exception {
        // A multipart form with one part named uploads holding the bytes as a.png, posted with
        // reqData act dispute. The kept path is read from respbody.imgPath and can be passed to
        // applyDispute as imgs.
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uploads", "a.png", RequestBody.create(MediaType.parse("image/png"), png)).build();
        return body(new Request.Builder().url(API + "/shop/app-user/user/uploadRefundExtraImage.do?reqData="
                + URLEncoder.encode("{\"act\":\"dispute\"}", "UTF-8")).post(form).build())
                .getAsJsonObject("respbody").get("imgPath").getAsString();
    }

    /**
     * Raw bytes of any URL, used both to get test pictures and to read back what the server serves
     * for a stored path.
     */
    byte[] fetch(String url) throws Exception {
        return mHttp.newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    private JsonObject body(Request request) throws Exception {
        return new JsonParser().parse(mHttp.newCall(request).execute().body().string()).getAsJsonObject();
    }

    /**
     * Applies as user 1 with status 1, parent_id 0 and a fixed reason that the evidence screen is
     * later expected to show. img_path is added only when imgs is non-null. The reply is not
     * checked.
     */
    void applyDispute(int recId, int reach, int backType, double amount, String imgs) throws Exception {
        call(DISPUTE, "{\"user_id\":1,\"rec_id\":" + recId + ",\"status\":1,\"reach_status\":" + reach + ",\"back_type\":"
                + backType + ",\"refund_amount\":" + amount + ",\"refund_reason\":\"屏幕有划痕\",\"parent_id\":0"
                + (imgs == null ? "" : ",\"img_path\":\"" + imgs + "\"") + "}");
    }

    /** The dispute screen of a line as the dispute list opens it, once it shows who acted last. */
    Activity openDispute(int recId, String who) throws Exception {
        // The line row supplies the picture and order number the list would pass. amount_money is
        // fixed at 167.0 whatever the line costs.
        JsonObject line = store().find("order_goods", "rec_id", recId);
        GoodsVo goods = new GoodsVo();
        goods.setGoods_img(Store.s(line, "goods_img"));
        Activity screen = start(new Intent(app(), DisputeActivity.class).putExtra("rec_id", recId)
                .putExtra("amount_money", 167.0).putExtra("goods_info", goods).putExtra("Order_sn", Store.s(line, "order_sn")));
        // Returning only once the who text matches means the screen's request has come back and
        // shows the expected step, for example merchant_reject_dispute after a seller refusal.
        waitText(screen, R.id.item_message_who_new_tv, who);
        return screen;
    }

    /** The newest shown step of the refund of an order / the dispute of a line. */
    static JsonObject latest(String key, Object value) {
        // The case is found in aftersales by the order's or the line's key, then all of its notes
        // are fetched by case_id.
        List<JsonObject> notes = store().where("aftersale_notes", "case_id",
                Store.i(store().find("aftersales", key, value), "case_id"));
        // Walks back from the newest note. A note counts only when evidence plus revoked is 0, so
        // with notes "apply, seller refusal, buyer evidence" it returns the seller refusal.
        for (int k = notes.size() - 1; ; k--) {
            if (Store.i(notes.get(k), "evidence") + Store.i(notes.get(k), "revoked") == 0) {
                return notes.get(k);
            }
        }
    }

    /** Takes a photo through the screen's picture sheet; its bytes. */
    byte[] takePhoto(Activity screen, int iconId) throws Exception {
        // Storage is reported mounted before the icon is clicked, so the camera path of the
        // picture sheet runs with storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen.findViewById(iconId).performClick();
        ((ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null)).performItemClick(null, 0, 0);
        Intent camera = nextStarted();
        // nanoTime gives each call its own URL.
        byte[] png = fetch("http://images.example/img/photo" + System.nanoTime() + ".png");
        // The bytes are written to the named file before RESULT_OK arrives with null data, so the
        // screen finds the photo in that file.
        FileOutputStream file = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        file.write(png);
        file.close();
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        return png;
    }

    /** Clicks the button of the latest dialog that reads so. */
    static void confirm(String label) {
        // Buttons are TextViews, so a button is matched by its text, as in confirm("确定") on a
        // cancel dialog.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
    }

    /** The first view that reads the label, or (label null) the first list. */
    private static View find(View v, String label) {
        // Searches depth-first in child order. With a label it matches a TextView, buttons
        // included, whose text equals the label; with null it matches a ListView. The first match
        // wins, and null comes back when nothing matches.
        if (label == null ? v instanceof ListView : v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The loop condition also tests for ViewGroup, so a leaf ends its branch at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the view (screen null: the latest toast) reads so. */
    static void waitText(final Activity screen, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With screen null, id is ignored and the latest toast is compared instead, as in
                // waitText(null, 0, ...).
                return text.equals(screen == null ? toast() : text(screen, id));
            }
        });
    }

    static void waitFinishing(final Activity screen) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** Waits for a list's rows (header and footer not counted), then lays them out. */
    static void waitRows(final AdapterView<?> list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Object a = list.getAdapter();
                // A list with headers or footers wraps its adapter in HeaderViewListAdapter, so
                // the wrapped adapter is counted and only data rows match.
                a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
                return a != null && ((android.widget.Adapter) a).getCount() == rows;
            }
        });
        // Advancing time by 100 ms lets the list lay out its child views before the test reads
        // them.
        advance(100);
    }
}

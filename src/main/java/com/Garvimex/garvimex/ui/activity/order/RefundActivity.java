/*
 * Shows the refund negotiation for one order and lets the user act on it. initData reads the order
 * extras, fills the goods list and requests the refund record over HTTP. A successful reply runs
 * setViewWithData, which builds the history list and then calls setBottomLayout and
 * setRecentLayout. These set the header texts, image grid and visible buttons, and store fields
 * such as winner, type, isCancel and reason that later clicks read. Button taps post agree,
 * platform or cancel requests, show a cancel dialog, or open the evidence upload screen. Returning
 * from that screen reloads everything through initData.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.model.net.response.ApplyRefundRequest;
import com.Garvimex.garvimex.model.net.response.GetRefundResponse;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.OrderGoodsVo;
import com.Garvimex.garvimex.model.vo.OrderMessageVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.order.ImageAdapter;
import com.Garvimex.garvimex.ui.adapter.order.OrderDetailGoodsAdapter;
import com.Garvimex.garvimex.ui.adapter.order.OrderMessageAdapter;
import com.Garvimex.garvimex.ui.view.PhotoGridView;
import com.Garvimex.garvimex.ui.view.ScrollListView;
import com.Garvimex.garvimex.util.TimeUtil;
import com.Garvimex.garvimex.util.ToastUtil;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for every action button and the dispute row, and the item
 * listener for the goods list, so onClick and onItemClick dispatch on the view id or the row
 * position.
 */
public class RefundActivity extends XBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "--RefundActivity--";
    /**
     * Rebuilt on each successful load. Evidence entries sit in front of history entries. Index 0
     * is read by setRecentLayout and by the note-type-2 branch of setBottomLayout.
     */
    private List<OrderMessageVo> mMessageVos;
    private TextView mWhoTv;
    private TextView mRefundTv;
    private TextView mRefundMoneyTv;
    private TextView mRefundReasonTv;
    private ScrollListView mRefundHistoryListview;
    private Button mRefundAgreeBtn;
    private Button mRefundCancelBtn;
    private Button mRefundPlatformBtn;
    private LinearLayout mRefundBottomLayout;
    private Button mRefundEvidenceBtn;
    private Button mRefundCancel;
    /**
     * Taken from the "order_sn" extra and sent in every request, so it is null if the launcher
     * omitted it.
     */
    private String orderSn;
    /**
     * Taken from the "order_amount" extra with 0 as the default, then passed to the goods adapter
     * and the upload screen.
     */
    private double orderAmount;
    private RelativeLayout refund_amount_new_rl;
    private PhotoGridView mImageGv;
    private RelativeLayout mtextLayout;
    private TextView mTextRefound;
    private TextView mTimeTv;
    private RelativeLayout dispute_rl;
    private int parentId;
    /**
     * Copied from the recent order info in setBottomLayout, but only when its status is neither 0
     * nor 2. Otherwise it keeps its previous value, which starts at 0. Sent to the upload screen.
     */
    private int winner;
    /**
     * The note type of the recent order info, stored on the same path as winner and read by the
     * switches in setBottomLayout.
     */
    private int type;
    private LinearLayout mDisputeContentLl;
    /**
     * The last parsed reply from the refund-info request. It is assigned before its respcode is
     * checked. The layout and request methods read its respbody.
     */
    private GetRefundResponse mRefundResponse;
    private OrderDetailGoodsAdapter mGoodsAdapter;
    private ArrayList<OrderGoodsVo> mGoodsVoList;
    private ScrollListView mOrderGoodsListView;
    private OrderMessageAdapter mAdapter;
    /**
     * Set only in the note-type-2 branch of setBottomLayout, from the reason of the first message.
     * Otherwise it stays null. It is handed to the dispute evidence screen.
     */
    private String reason;
    /**
     * 平台介入消息所在的位置
     */
    private int isUp = 0;
    /**
     * Label for the intervention message, set from every winner-0 history entry with note type 1
     * or 2, so the last such entry decides it. It is null when none match. It is passed to
     * OrderMessageAdapter together with isUp.
     */
    private String Upname;
    /**
     * 判断取消还是撤销
     */
    private boolean isCancel = true;

    /**
     * Set true by the platform button and false by the evidence button. commitOperate reads it to
     * send "winner" instead of "refund_amount".
     */
    private boolean isNeedPlatform = false;
    /**
     * 接口是否集合成功
     */
    private boolean isRequestSuccess = false;
    private Boolean isAgreeClick = true;
    private Boolean isCancelClick = true;
    private Boolean isPlatformlClick = true;
    /**
     * 上传证据页面的请求码
     */
    private static final int OPRE_REFOUND_REQUEST_CODE = 1622;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initGoodsList inside initData sets an adapter on the
        // list view that initView looks up.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mGoodsVoList = new ArrayList<>();
        orderSn = getIntent().getStringExtra("order_sn");
        Log.e(TAG, "----------->订单号22:" + orderSn);
        orderAmount = getIntent().getDoubleExtra("order_amount", 0);
        parentId = getIntent().getIntExtra("parent_id", 0);
        // Replaces the empty list created above with the "goods_info" extra, cast to ArrayList.
        // onItemClick indexes this same list by row position.
        mGoodsVoList = (ArrayList<OrderGoodsVo>) getIntent().getSerializableExtra("goods_info");
        initGoodsList();

        // Builds the reqData JSON from the stored user id (0 if none is saved) and the order
        // number. A JSONException is only printed, so the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("order_sn", orderSn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The JSON is URL-encoded into one reqData query parameter of a GET request. Java
            // always supports UTF-8, so the catch at the end of the method does not fire for this
            // name.
            String seller = "https://api.shop.example:8041/xtd/app-user/user/getRefundInfoByOrderSn.do?reqData=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
            Log.e("88956", "initData: " + seller);
            // A new client is built per call, with a Stetho network interceptor and a 15-second
            // connect timeout. Read and write timeouts keep OkHttp's defaults.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new StethoInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .build();
            final Request request = new Request.Builder().url(seller).build();
            // enqueue runs the call asynchronously, and its callbacks arrive on an OkHttp thread,
            // so every UI change below is posted through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    RefundActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On a transport failure only a toast appears, and isRequestSuccess
                            // keeps whatever value it had.
                            ToastUtil.showMessage(getString(R.string.toast_network_error));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body, code and message are read on the background thread before the hop.
                    // The body string can be consumed only once.
                    final String json = response.body().string();
                    final int responseCode = response.code();
                    final String message = response.message();
                    RefundActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The HTTP status is checked first. A non-200 status shows the HTTP
                            // message, and nothing is parsed.
                            if (responseCode == 200) {
                                Gson gson = new Gson();
                                mRefundResponse = gson.fromJson(json, GetRefundResponse.class);
                                // Success needs a parsed object, a non-null respbody and an
                                // application respcode of 200. On failure the toast appends the
                                // server's respmessage when the parse produced an object.
                                if (mRefundResponse == null || mRefundResponse.getRespbody() == null || mRefundResponse.getRespcode() != 200) {
                                    ToastUtil.showMessage(getString(R.string.request_failed)
                                            + (mRefundResponse != null ? mRefundResponse.getRespmessage() : ""));
                                } else {
                                    int size = mRefundResponse.getRespbody().getQuqigBackOrderInfos().size();
                                    // get(0) here, and in setBottomLayout, expects the history
                                    // list to hold at least one entry.
                                    Log.e("666666", "历史消息第一条是否是平台介入" + mRefundResponse.getRespbody().getQuqigBackOrderInfos().get(0).getWinner());
                                    Log.e("666666", "最新消息是否是平台介入" + mRefundResponse.getRespbody().getRecentOrderInfo().getWinner());
                                    // Enables the guarded buttons in onClick before the layout is
                                    // built. Nothing in this class sets it back to false, so it
                                    // stays true across reloads.
                                    isRequestSuccess = true;
                                    setViewWithData();
                                }
                            } else {
                                ToastUtil.showMessage(message);
                            }
                        }
                    });
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    private void initGoodsList() {
        // The goods rows show the intent's goods with orderAmount. Registering the activity as
        // item listener makes a tapped row open goods detail.
        mGoodsAdapter = new OrderDetailGoodsAdapter(this, mGoodsVoList, 1, orderAmount, true, null);
        mOrderGoodsListView.setAdapter(mGoodsAdapter);
        mOrderGoodsListView.setOnItemClickListener(this);
    }

    /**
     * 设置数据
     */
    private void setViewWithData() {
        // History entries are appended in server order, and each evidence entry is then inserted
        // at index 0. Evidence [E1,E2] with history [H1,H2] therefore becomes [E2,E1,H1,H2].
        mMessageVos = new ArrayList<>();
        for (int i = 0; i < mRefundResponse.getRespbody().getQuqigBackOrderInfos().size(); i++) {
            GetRefundResponse.RespbodyBean.QuqigBackOrderInfosBean responseModel = mRefundResponse.getRespbody().getQuqigBackOrderInfos().get(i);
            OrderMessageVo messageVo = new OrderMessageVo();
            Log.e(TAG, "=========历史消息=========\twinner:" + responseModel.getWinner() + "\tstatus:" + responseModel.getStatus() +
                    "note_type:" + responseModel.getNote_type());
            // For winner 0, the note type picks the party: 1 buyer, 2 seller, 3 platform result.
            // Any other type leaves the label null.
            if (responseModel.getWinner() == 0) {
                switch (responseModel.getNote_type()) {
                    case 1:
                        Log.e("===买家申请了平台介入====", "\tamount：" + responseModel.getRefund_amount() + "\t证据:" + responseModel.getRefund_reason());
                        mDisputeContentLl.setVisibility(View.GONE);
                        messageVo.setWho("买家上传了证据");
                        Upname = "买家申请了平台介入";
                        // A zero amount marks an intervention request rather than evidence, so
                        // isUp records its index. Later matches overwrite it, and when none match
                        // it stays 0.
                        if (responseModel.getRefund_amount() == 0.00) {
                            isUp = i;
                        }
                        // The intervention text area, hidden in initView, becomes visible once any
                        // buyer or seller intervention entry is met.
                        mtextLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        Log.e("===卖家申请了平台介入====", "\tamount：" + responseModel.getRefund_amount() + "\t证据:" + responseModel.getRefund_reason());
                        mDisputeContentLl.setVisibility(View.GONE);
                        messageVo.setWho("卖家上传了证据");
                        Upname = "卖家申请了平台介入";
                        if (responseModel.getRefund_amount() == 0.00) {
                            isUp = i;
                        }
                        mtextLayout.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        messageVo.setWho(getString(R.string.platform_give_result));
                        break;
                }
            } else if (responseModel.getWinner() == -1) {
                // For winner -1, the status picks the action (0 cancelled, 1 applied or rejected,
                // 2 approved), and the note type picks buyer, seller or platform.
                switch (responseModel.getStatus()) {
                    case 0:
                        messageVo.setWho(responseModel.getNote_type() == 1 ? getString(R.string.purchaser_canceled_refund)
                                : (responseModel.getNote_type() == 2 ? getString(R.string.merchant_canceled_refund)
                                : getString(R.string.platform_give_result)));
                        break;
                    case 1:
                        // A buyer status-1 entry reads as the application only when it is the last
                        // history entry, and as a rejection otherwise. With 3 entries, i=2 gets
                        // "apply" and i=0 and i=1 get "reject".
                        messageVo.setWho(responseModel.getNote_type() == 1 ? (i == (mRefundResponse.getRespbody().getQuqigBackOrderInfos().size() - 1) ? getString(R.string.purchaser_apply_refund)
                                        : getString(R.string.purchaser_reject_refund))
                                : (responseModel.getNote_type() == 2 ? getString(R.string.merchant_reject_refund)
                                : getString(R.string.platform_give_result)));
                        break;
                    case 2:
                        messageVo.setWho(responseModel.getNote_type() == 1 ? getString(R.string.purchaser_approved_refund)
                                : (responseModel.getNote_type() == 2 ? getString(R.string.merchant_approved_refund)
                                : getString(R.string.platform_give_result)));

                        break;
                }
            } else if (responseModel.getWinner() == 1) {
                // For winner 1, only a status-2, note-type-3 entry gets a label. Every other
                // winner-1 entry keeps a null label.
                if (responseModel.getStatus() == 2 && responseModel.getNote_type() == 3) {
                    messageVo.setWho("平台判定按买家要求退款");
                    if (responseModel.getBack_type() == 1) {
                        if (responseModel.getRefund_amount() > 0) {
                        } else if (responseModel.getRefund_amount() == 0) {
                        }
                    }
                }
            } else {
                // Any other winner value, such as 2, is labelled only for a status-2, note-type-3,
                // back-type-2 entry.
                if (responseModel.getStatus() == 2 && responseModel.getNote_type() == 3 && responseModel.getBack_type() == 2) {
                    messageVo.setWho("平台判定卖家正常发货");
                }
            }
            // The amount is stored as text through string concatenation, so 12.5 becomes "12.5"
            // and 0 becomes "0.0". setRecentLayout parses this text back with parseDouble.
            messageVo.setRefundAmount(responseModel.getRefund_amount() + "");
            messageVo.setReason(responseModel.getRefund_reason());
            messageVo.setImgs(responseModel.getImgs());
            messageVo.setAddTime(TimeUtil.longDate2String(responseModel.getAdd_time()));
            mMessageVos.add(messageVo);
        }
        // Evidence entries are merged only when the list is non-null and non-empty.
        if (mRefundResponse.getRespbody().getRefundBackOrderInfos() != null && mRefundResponse.getRespbody().getRefundBackOrderInfos().size() > 0) {
            Log.e("2222222", "setViewWithData: 这里进来了吗");
            for (GetRefundResponse.RespbodyBean.RefundBackOrderInfosBean responseModel : mRefundResponse.getRespbody().getRefundBackOrderInfos()) {

                OrderMessageVo messageVo = new OrderMessageVo();

                switch (responseModel.getNote_type()) {
                    case 1:
                        messageVo.setWho(getString(R.string.purchaser_uploaded_evidence));
                        break;
                    case 2:
                        messageVo.setWho(getString(R.string.merchant_uploaded_evidence));
                        break;

                }
                messageVo.setRefundAmount(responseModel.getRefund_amount() + "");
                messageVo.setReason(responseModel.getRefund_reason());
                messageVo.setImgs(responseModel.getImgs());
                messageVo.setAddTime(TimeUtil.longDate2String(responseModel.getAdd_time()));
                // Inserting at index 0 puts the latest evidence entry first, which becomes the
                // entry that setRecentLayout reads through mMessageVos.get(0).
                mMessageVos.add(0, messageVo);
            }
        }

        // setBottomLayout runs before setRecentLayout, and both write mWhoTv, dispute_rl and the
        // evidence buttons, so setRecentLayout's values win where evidence exists. Both need
        // mMessageVos, which is built above.
        setBottomLayout();
        setRecentLayout();
        Log.e(TAG, "=====退款=====>\t" + isUp + "\t" + Upname);
        // The adapter receives the merged messages plus the intervention index and label computed
        // in the loop.
        mAdapter = new OrderMessageAdapter(this, mMessageVos, isUp, Upname, "");
        mRefundHistoryListview.setAdapter(mAdapter);
    }

    /**
     * 最新消息区域布局
     */
    private void setRecentLayout() {
        // With evidence entries, the latest evidence entry drives the header and the images come
        // from the last history entry. Without them, only the images from the recent order info
        // are shown.
        if (mRefundResponse.getRespbody().getRefundBackOrderInfos() != null && mRefundResponse.getRespbody().getRefundBackOrderInfos().size() > 0) {
            int noteType = 0;


            // Despite its name, this holds the last index of the evidence list, so the newest
            // evidence entry is the one read.
            int size = mRefundResponse.getRespbody().getRefundBackOrderInfos().size() - 1;


            noteType = mRefundResponse.getRespbody().getRefundBackOrderInfos().get(size).getNote_type();
            double refundAmount = mRefundResponse.getRespbody().getRefundBackOrderInfos().get(size).getRefund_amount();
            String refundReason = mRefundResponse.getRespbody().getRefundBackOrderInfos().get(size).getRefund_reason();
            Log.e("==退款最新消息==\t", "noteType:" + noteType + "\trefundAmount:" + refundAmount + "\trefundReason:" + refundReason +
                    "\tWinner:" + mRefundResponse.getRespbody().getRefundBackOrderInfos().get(size).getWinner()
                    + "\tstatus:" + mRefundResponse.getRespbody().getRefundBackOrderInfos().get(size).getStatus()
                    + "\tbacktype:" + mRefundResponse.getRespbody().getRefundBackOrderInfos().get(size).getBack_type());

            switch (noteType) {
                case 1:
                    mWhoTv.setText(R.string.purchaser_uploaded_evidence);
                    mTextRefound.setText(R.string.purchaser_uploaded_evidence);
                    // A positive amount is shown with two decimals, so 12.5 shows as "12.50". A
                    // zero or negative amount hides the amount row, a choice repeated at the end
                    // of the case.
                    if (refundAmount > 0) {
                        mRefundTv.setText(getString(R.string.refund_money));
                        mRefundMoneyTv.setText("" + new DecimalFormat("0.00").format(refundAmount));
                    } else {
                        refund_amount_new_rl.setVisibility(View.INVISIBLE);
                    }
                    // Buyer evidence hides the upload-evidence and cancel-intervention buttons,
                    // while seller evidence below shows them.
                    mRefundEvidenceBtn.setVisibility(View.GONE);
                    mRefundCancel.setVisibility(View.GONE);
                    // INVISIBLE keeps the row's space. Only an exactly empty reason hides the row,
                    // so a null reason still shows it.
                    dispute_rl.setVisibility("".equals(refundReason) ? View.INVISIBLE : View.VISIBLE);
                    refund_amount_new_rl.setVisibility(refundAmount > 0 ? View.VISIBLE : View.INVISIBLE);
                    break;
                case 2:
                    mWhoTv.setText(R.string.merchant_uploaded_evidence);
                    mTextRefound.setText(R.string.merchant_uploaded_evidence);
                    if (refundAmount > 0) {
                        mRefundTv.setText(getString(R.string.refund_money));
                        mRefundMoneyTv.setText("" + new DecimalFormat("0.00").format(refundAmount));
                    } else {
                        refund_amount_new_rl.setVisibility(View.INVISIBLE);
                    }
                    mRefundEvidenceBtn.setVisibility(View.VISIBLE);
                    mRefundCancel.setVisibility(View.VISIBLE);
                    dispute_rl.setVisibility("".equals(refundReason) ? View.INVISIBLE : View.VISIBLE);
                    refund_amount_new_rl.setVisibility(refundAmount > 0 ? View.VISIBLE : View.INVISIBLE);
                    break;
                default:
                    break;
            }
            // The images come from the last history entry, not from the evidence entry. The text
            // is split on "|" (escaped, because split takes a regex), so "a.jpg|b.jpg" yields two
            // images.
            int lastIndex = mRefundResponse.getRespbody().getQuqigBackOrderInfos().size() - 1;
            String imgs = mRefundResponse.getRespbody().getQuqigBackOrderInfos().get(lastIndex).getImgs();
            if (!TextUtils.isEmpty(imgs)) {

                mImageGv.setAdapter(new ImageAdapter(this, Arrays.asList(imgs.split("\\|"))));
            }
        } else {
            // Without evidence, the grid is hidden when the recent order info has no images. In
            // the branch above an empty string only skips setting the adapter.
            String imgs = mRefundResponse.getRespbody().getRecentOrderInfo().getImgs();
            if (!TextUtils.isEmpty(imgs)) {
                mImageGv.setAdapter(new ImageAdapter(this, Arrays.asList(imgs.split("\\|"))));
            } else {
                mImageGv.setVisibility(View.GONE);
            }
        }

        //这里是历史介入显示和退款的申请
        Log.e("==买家退款==", "金额：" + mMessageVos.get(0).getRefundAmount() + "\t证据:" + mMessageVos.get(0).getReason() + "\t证据长度:" + mMessageVos.get(0).getReason().length() + "\t提出方:" +
                mMessageVos.get(0).getWho());

        // Index 0 is the newest evidence entry when evidence exists, and the first history entry
        // otherwise. Its amount text parses back to a double, so "0.0" gives 0.
        double v = Double.parseDouble(mMessageVos.get(0).getRefundAmount());

        String reason = mMessageVos.get(0).getReason();

        String who = mMessageVos.get(0).getWho();

        // An exact comparison is used because the amount went through double-to-string-to-double
        // unchanged. A zero amount means an intervention request or a platform shipping ruling.
        if (v == 0.00) {

            // equals matches only the literal labels set in setViewWithData. Labels taken from
            // string resources match only when the resource text is identical to these literals.
            if (who.equals("买家上传了证据")) {
                // With a zero amount, an empty reason means the party asked for platform
                // intervention, while a non-empty reason means it uploaded evidence.
                if (reason.length() < 1) {
                    mTextRefound.setText("买家申请了平台介入");
                } else {
                    mTextRefound.setText("买家上传了证据");
                }
            } else if (who.equals("卖家上传了证据")) {
                if (reason.length() < 1) {
                    mTextRefound.setText("卖家申请了平台介入");
                } else {
                    mTextRefound.setText("卖家上传了证据");
                }
            } else if (who.equals("平台判定卖家正常发货")) {
                mTextRefound.setText("平台判定卖家正常发货");
            }
        } else {
            // With a non-zero amount, the text changes only for a non-empty reason or a platform
            // ruling for the buyer. Otherwise it keeps the value set earlier in this method.
            if (who.equals("买家上传了证据")) {
                if (reason.length() > 0) {
                    mTextRefound.setText("买家上传了证据");
                }
            } else if (who.equals("卖家上传了证据")) {
                if (reason.length() > 0) {
                    mTextRefound.setText("卖家上传了证据");
                }
            } else if (who.equals("平台判定按买家要求退款")) {
                mTextRefound.setText("平台判定按买家要求退款");
            }
        }
    }

    private void setBottomLayout() {
        // The note type comes from the first history entry, while the status and amount come from
        // the recent order info. That distinction matters for the status-2 label below.
        int noteType = mRefundResponse.getRespbody().getQuqigBackOrderInfos().get(0).getNote_type();
        int status = mRefundResponse.getRespbody().getRecentOrderInfo().getStatus();
        double refundAmount = mRefundResponse.getRespbody().getRecentOrderInfo().getRefund_amount();
        Log.e("====退款-状态=====", "\tnoteType:" + noteType + "\tstatus:" + status + "\trefundAmount:" + refundAmount +
                "\twinner:" + mRefundResponse.getRespbody().getRecentOrderInfo().getWinner() + "\tRefundBackOrderInfos:" +
                mRefundResponse.getRespbody().getRefundBackOrderInfos()
        );

        // Status 0 is a cancelled refund. It hides every action, clears the amount and reason,
        // shows the time, and returns before winner and type are updated.
        if (status == 0) {
            mRefundBottomLayout.setVisibility(View.GONE);
            mRefundEvidenceBtn.setVisibility(View.GONE);
            mRefundCancel.setVisibility(View.GONE);
            mWhoTv.setText(R.string.refund_canceled);
            mRefundMoneyTv.setText("");
            mRefundReasonTv.setText("");
            mTimeTv.setText(TimeUtil.longDate2String(mRefundResponse.getRespbody().getRecentOrderInfo().getAdd_time()));
            return;
        } else if (status == 2) {
            mRefundBottomLayout.setVisibility(View.GONE);
            mRefundEvidenceBtn.setVisibility(View.GONE);
            mRefundCancel.setVisibility(View.GONE);
            if (noteType == 1) {
                mWhoTv.setText("买家已同意退款");
            } else {
                mWhoTv.setText(R.string.refund_approved);
            }
            mRefundTv.setText(getString(R.string.refund_money));
            mRefundMoneyTv.setText("" + new DecimalFormat("0.00").format(refundAmount));
            mTimeTv.setText(TimeUtil.longDate2String(mRefundResponse.getRespbody().getRecentOrderInfo().getAdd_time()));
            return;
        }
        // Reached only for statuses other than 0 and 2. winner and type are saved to fields
        // because openUploadEvidenceAct and later switches read them.
        winner = mRefundResponse.getRespbody().getRecentOrderInfo().getWinner();
        type = mRefundResponse.getRespbody().getRecentOrderInfo().getNote_type();
        double refundAmount1 = mRefundResponse.getRespbody().getRecentOrderInfo().getRefund_amount();
        int reachStatus = mRefundResponse.getRespbody().getRecentOrderInfo().getReach_status();
        int backType = mRefundResponse.getRespbody().getRecentOrderInfo().getBack_type();
        Log.e(TAG, "==============>\tnoteType:" + noteType + "\tstatus:" + status + "\twinner:" + winner +
                "\ttype:" + type + "\tbackType:" + backType + "\treach_status:" + reachStatus + "\trefundAmount:" + refundAmount);
        // Two decimals are always shown here, so 7 becomes "7.00". Several winner-0 branches clear
        // this text again further down.
        mRefundMoneyTv.setText("" + new DecimalFormat("0.00").format(refundAmount1));
        mRefundReasonTv.setText(mRefundResponse.getRespbody().getRecentOrderInfo().getRefund_reason());
        mTimeTv.setText(TimeUtil.longDate2String(mRefundResponse.getRespbody().getRecentOrderInfo().getAdd_time()));
        // Winner -1 means the refund is still between buyer and seller. The bottom bar with agree,
        // cancel and platform buttons is shown, and the intervention buttons are hidden.
        if (winner == -1) {
            Log.e("11111", "winner == -1" + (winner == -1));
            Log.e("11111", "type =" + type);
            mRefundBottomLayout.setVisibility(View.VISIBLE);
            mRefundEvidenceBtn.setVisibility(View.GONE);
            mRefundCancel.setVisibility(View.GONE);
            // default is written first, but a Java switch still sends types 2 and 3 to their
            // cases. Type 1 and any unlisted type fall to default.
            switch (type) {
                default:
                    // More than one history entry means earlier rounds happened, so the latest
                    // buyer entry is shown as a rejection. A single entry is shown as the initial
                    // application.
                    if (mRefundResponse.getRespbody().getQuqigBackOrderInfos().size() > 1) {
                        mWhoTv.setText(R.string.purchaser_reject_refund);
                    } else {
                        mWhoTv.setText(R.string.purchaser_apply_refund);
                    }
                    mRefundTv.setText(getString(R.string.refund_money));
                    // isCancel decides whether the cancel button opens the cancel dialog or the
                    // reject-evidence screen, and whether commitOperate adds refund_reason.
                    isCancel = true;
                    mRefundCancelBtn.setText(R.string.dispute_cancel);
                    mRefundAgreeBtn.setVisibility(View.VISIBLE);
                    mRefundPlatformBtn.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Stores the reason of the first message, which drives the dispute row here
                    // and is later passed to the dispute screen.
                    reason = mMessageVos.get(0).getReason();
                    dispute_rl.setVisibility("".equals(reason) ? View.INVISIBLE : View.VISIBLE);
                    mWhoTv.setText(R.string.merchant_reject_refund);
                    mRefundTv.setText(getString(R.string.refund_money));
                    isCancel = false;
                    mRefundCancelBtn.setText(R.string.dispute_reject);
                    mRefundAgreeBtn.setVisibility(View.VISIBLE);
                    mRefundPlatformBtn.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mWhoTv.setText(R.string.purchaser_reject_refund);
                    mRefundTv.setText(getString(R.string.refund_money));
                    isCancel = true;
                    mRefundCancelBtn.setText(R.string.dispute_cancel);
                    mRefundAgreeBtn.setVisibility(View.VISIBLE);
                    mRefundPlatformBtn.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (winner == 1) {
            Log.e("11111", "winner == 1" + (winner == 1));
            mRefundBottomLayout.setVisibility(View.GONE);
            mRefundEvidenceBtn.setVisibility(View.GONE);
            mRefundCancel.setVisibility(View.GONE);
            mRefundTv.setText("");
            switch (type) {
                case 1:
                    mWhoTv.setText(getString(R.string.platform_applied_by_purchaser));
                    break;
                case 2:
                    mWhoTv.setText(getString(R.string.platform_applied_by_merchant));
                    break;
                case 3:
                    mWhoTv.setText(R.string.platform_give_result);
                    if (status == 2) {
                        mWhoTv.setText("平台判定按买家要求退款");
                    }
                    break;
                default:
                    break;
            }
        } else if (winner == 0) {
            Log.e("11111", "winner == 0" + (winner == 0));
            if (mRefundResponse.getRespbody().getRefundBackOrderInfos() == null) {
                mRefundBottomLayout.setVisibility(View.GONE);
                mRefundEvidenceBtn.setVisibility(View.VISIBLE);
                mRefundCancel.setVisibility(View.VISIBLE);
            } else {
                mRefundBottomLayout.setVisibility(View.GONE);
                mRefundEvidenceBtn.setVisibility(View.GONE);
                mRefundCancel.setVisibility(View.GONE);
            }
            switch (type) {
                case 1:
                    mWhoTv.setText(R.string.platform_applied_by_purchaser);
                    if (status == 1) {
                    } else {
                        // For a buyer intervention, the amount stays visible only while the status
                        // is 1.
                        mRefundMoneyTv.setText("");
                    }
                    break;
                case 2:
                    mWhoTv.setText(R.string.platform_applied_by_merchant);
                    mRefundMoneyTv.setText("");
                    break;
                case 3:
                    mWhoTv.setText(R.string.platform_give_result);
                    mRefundMoneyTv.setText("");
                    break;
                default:
                    break;
            }
        } else if (winner == 2) {
            mWhoTv.setText("平台判定卖家正常发货");
            mRefundMoneyTv.setText("0.0");
        }
    }

    private void initView() {
        setTitleStyle(getString(R.string.my_refund_detail), true);
        // setContentView must come before every findViewById below, which would otherwise return
        // null.
        setContentView(R.layout.activity_refund);
        mWhoTv = (TextView) findViewById(R.id.item_message_who_new_tv);
        mRefundTv = (TextView) findViewById(R.id.item_message_refund_new_tv);
        mRefundMoneyTv = (TextView) findViewById(R.id.item_message_refund_money_new_tv);
        mRefundReasonTv = (TextView) findViewById(R.id.item_message_refund_reason_new_tv);
        mTimeTv = (TextView) findViewById(R.id.item_message_time_new_tv);
        mRefundHistoryListview = (ScrollListView) findViewById(R.id.refund_history_listview);
        mRefundAgreeBtn = (Button) findViewById(R.id.refund_agree_btn);
        // The three bottom buttons, both intervention buttons and the dispute row all route to
        // onClick below.
        mRefundAgreeBtn.setOnClickListener(this);
        mRefundCancelBtn = (Button) findViewById(R.id.refund_cancel_btn);
        mRefundCancelBtn.setOnClickListener(this);
        mRefundPlatformBtn = (Button) findViewById(R.id.refund_platform_btn);
        mRefundPlatformBtn.setOnClickListener(this);
        mRefundBottomLayout = (LinearLayout) findViewById(R.id.refund_bottom_layout);
        mtextLayout = (RelativeLayout) findViewById(R.id.text_ll);
        mTextRefound = (TextView) findViewById(R.id.text_ll_refound);
        mRefundEvidenceBtn = (Button) findViewById(R.id.refund_upload_evidence_btn);
        mRefundCancel = (Button) findViewById(R.id.refund_upload_cancel_btn);
        mRefundEvidenceBtn.setOnClickListener(this);
        mRefundCancel.setOnClickListener(this);
        refund_amount_new_rl = (RelativeLayout) findViewById(R.id.refund_amount_new_rl);
        mImageGv = (PhotoGridView) findViewById(R.id.item_message_refund_image_new_gv);

        dispute_rl = (RelativeLayout) findViewById(R.id.dispute_rl);
        dispute_rl.setOnClickListener(this);
        mOrderGoodsListView = (ScrollListView) findViewById(R.id.refund_order_info_list);
        // Kept hidden until setViewWithData finds a buyer or seller intervention entry.
        mtextLayout.setVisibility(View.GONE);
        mDisputeContentLl = (LinearLayout) findViewById(R.id.dispute_content_ll);
    }

    @Override
    public void onClick(View view) {

        // Most branches act only after a record has loaded. The cancel-intervention and dispute
        // branches have no such check.
        switch (view.getId()) {
            case R.id.refund_agree_btn:
                //同意退款
                if (isRequestSuccess) {
                    // Agree sends status 2. The amount argument is ignored, because commitOperate
                    // takes the seller's refund amount when the status is 2.
                    commitOperate(2, 0, null);
                }
                break;
            case R.id.refund_cancel_btn:
                //撤销退款或驳回
                Log.e(TAG, "----------->订单号11:" + orderSn);
                if (isRequestSuccess) {
                    // isCancel comes from setBottomLayout. When true, a confirm dialog leads to
                    // cancelOrder. When false, the upload screen opens in reject mode.
                    if (isCancel == true) {
                        showConfirmDialog();
                    } else {
                        openUploadEvidenceAct(UploadEvidenceActivity.TYPE_REJECT);
                    }
                }

                break;
            case R.id.refund_platform_btn:
                //点击平台介入
                if (isRequestSuccess) {
                    // The flag must be set before the call so the JSON carries winner 0 instead of
                    // refund_amount. The request uses status 1.
                    isNeedPlatform = true;
                    commitOperate(1, 0, null);
                }
                break;
            case R.id.refund_upload_evidence_btn:
                //上传证据
                if (isRequestSuccess) {
                    Log.e(TAG, "-----------上传证据");
                    // Clearing the flag keeps later commitOperate calls sending refund_amount. The
                    // upload screen opens in refund mode.
                    isNeedPlatform = false;
                    openUploadEvidenceAct(UploadEvidenceActivity.TYPE_REFOUND);
                }
                break;
            case R.id.refund_upload_cancel_btn:
                //取消平台介入
                if (mRefundResponse.getRespbody().getRecentOrderInfo().getNote_type() == 1) {
                    HttpRequestClient.cancelRefund(this, mRefundResponse.getRespbody().getRecentOrderInfo().getNote_type(), orderSn, new HttpDataListener<String>() {
                        @Override
                        public void onNext(String s) {
                            initData();
                            mTextRefound.setVisibility(View.GONE);
                            ToastUtil.showMessage("您已取消平台介入！");
                        }

                    });
                } else {
                    ToastUtil.showMessage("只有自己申请平台介入才可以取消哦！如需取消，请与卖家协商");
                }

                break;

            case R.id.dispute_rl:

                // reason is null unless the note-type-2 branch of setBottomLayout ran.
                Intent intent = new Intent(this, DisputeEvidenceActivity.class);
                intent.putExtra("reason", reason);
                startActivity(intent);
                break;
        }
    }

    /**
     * 买家撤销退款
     */
    private void cancelOrder() {
        // Sends the same user and order JSON to the cancel-apply endpoint as a GET with one
        // reqData parameter.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("order_sn", orderSn);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String path = "https://api.shop.example:8041/xtd/app-order/order/cancelApply.do"
                    + "?reqData=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
            OkHttpClient client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new StethoInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder().url(path).build();
            Log.e("取消退款请求1：", "--------->" + path);
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    RefundActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showMessage("取消退款失败：" + e.getMessage());
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The HTTP code is checked on the background thread, and only the toasts and
                    // the finish are posted to the UI thread.
                    final String msg = response.message();
                    final String json = response.body().string();
                    final int code = response.code();
                    if (code == 200) {
                        RefundActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                // The reply is parsed with GetRefundResponse only for its respcode
                                // and respmessage.
                                GetRefundResponse responseModel = gson.fromJson(json, GetRefundResponse.class);
                                int respcode = responseModel.getRespcode();
                                if (respcode == 200) {
                                    ToastUtil.showMessage("取消退款成功");

                                    // A successful cancel closes the screen instead of reloading
                                    // the record.
                                    finish();

                                } else {
                                    ToastUtil.showMessage(responseModel.getRespmessage());
                                }
                            }
                        });
                    } else {
                        RefundActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showMessage(msg);
                            }
                        });
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the recent entry's reach_status, back_type and rec_id (as parent_id), the order
     * amount, the mode, and the stored winner. winner keeps its earlier value when the latest
     * status was 0 or 2.
     */
    private void openUploadEvidenceAct(int type) {
        Intent intent = new Intent(this, UploadEvidenceActivity.class);
        intent.putExtra("order_sn", orderSn);
        intent.putExtra("reach_status", mRefundResponse.getRespbody().getRecentOrderInfo().getReach_status());
        intent.putExtra("back_type", mRefundResponse.getRespbody().getRecentOrderInfo().getBack_type());
        intent.putExtra("parent_id", mRefundResponse.getRespbody().getRecentOrderInfo().getRec_id());
        intent.putExtra("amount", orderAmount);
        intent.putExtra("type", type);
        intent.putExtra("winner", winner);
        intent.putExtra("re_or_di", false);
        // The request code lets onActivityResult reload the record when the upload screen returns.
        startActivityForResult(intent, OPRE_REFOUND_REQUEST_CODE);
        Log.e(TAG, "-------->order_on:" + orderSn);
    }

    /**
     * 提交操作结果
     */
    private void commitOperate(int status, double account, String reason) {
        // Fills a request object, then copies only selected fields into the JSON below. Fields
        // outside those conditions are not sent.
        ApplyRefundRequest requestParams = new ApplyRefundRequest();
        requestParams.setUser_id(XSharePrefencesManager.get("user_id", 0));
        requestParams.setOrder_sn(orderSn);
        requestParams.setStatus(status);
        // Agreeing (status 2) uses the seller's refund amount, and other statuses use the account
        // argument. For example, commitOperate(1, 30.0, r) gives 30.0.
        requestParams.setRefund_amount(status == 2 ? mRefundResponse.getRespbody().getSellerBackOrderInfo().getRefund_amount() : account);
        requestParams.setRefund_reason(reason);
        requestParams.setParent_id(mRefundResponse.getRespbody().getRecentOrderInfo().getRec_id());
        // The winner value sent with a platform request is 0.
        requestParams.setWinner(0);
        requestParams.setArg_refund_amount(mRefundResponse.getRespbody().getRecentOrderInfo().getRefund_amount());
        requestParams.setAction_type(1);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", requestParams.getUser_id());
            jsonObject.put("order_sn", requestParams.getOrder_sn());
            jsonObject.put("status", requestParams.getStatus());

            // arg_refund_amount, the recent entry's amount, is added only for an agree request.
            if (status == 2) {
                jsonObject.put("arg_refund_amount", requestParams.getArg_refund_amount());
            }

            jsonObject.put("parent_id", requestParams.getParent_id());

            // refund_reason is added only when isCancel is false. A null reason, as the buttons
            // pass, adds no key, because JSONObject.put removes a name whose value is null.
            if (!isCancel) {
                jsonObject.put("refund_reason", requestParams.getRefund_reason());
            }

            // A platform request carries "winner", and any other request carries "refund_amount".
            // The choice follows the last flag set by the platform or evidence button.
            if (isNeedPlatform) {
                jsonObject.put("winner", requestParams.getWinner());
            } else {
                jsonObject.put("refund_amount", requestParams.getRefund_amount());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String encodeUrl = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            Log.e("11111", "jsonObject.toString()" + jsonObject.toString());
            // The encoded JSON goes into the reqData parameter of the apply-refund endpoint.
            String path = "https://api.shop.example:8041/xtd/app-user/user/toAddApplyRefund.do" + "?reqData=" + encodeUrl;
            Log.e("11111", "链接地址是" + path);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new StethoInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .build();
            final Request request = new Request.Builder().url(path).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    RefundActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showMessage("操作失败：" + e.getMessage());
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String msg = response.message();
                    final String json = response.body().string();
                    final int code = response.code();
                    if (code == 200) {
                        RefundActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                GetRefundResponse responseModel = gson.fromJson(json, GetRefundResponse.class);
                                int respcode = responseModel.getRespcode();
                                // A respcode of 200 closes the screen, and any other code shows
                                // the server's message while the screen stays open.
                                if (respcode == 200) {
                                    ToastUtil.showMessage("操作成功");

                                    finish();

                                } else {
                                    ToastUtil.showMessage(responseModel.getRespmessage());
                                }
                            }
                        });
                    } else {
                        RefundActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showMessage(msg);
                            }
                        });
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示拒绝对话框
     */
    private void showRejectDialog() {
        // Builds a dialog with a custom view holding an amount field, a reason field and two
        // buttons.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View rejectView = getLayoutInflater().inflate(R.layout.layout_reject_dialog, null);
        Button okBtn = (Button) rejectView.findViewById(R.id.reject_dialog_ok_btn);
        Button cancelBtn = (Button) rejectView.findViewById(R.id.reject_dialog_cancel_btn);
        final EditText moneyEt = (EditText) rejectView.findViewById(R.id.reject_dialog_money_et);
        final EditText reasonEt = (EditText) rejectView.findViewById(R.id.reject_dialog_reason_et);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reason = reasonEt.getText().toString();
                // An empty amount shows an input error. Otherwise the parsed amount and the reason
                // are sent with status 1, and the dialog stays open until the screen finishes.
                if (!TextUtils.isEmpty(moneyEt.getText().toString())) {
                    double money = Double.parseDouble(moneyEt.getText().toString());
                    commitOperate(1, money, reason);
                } else {
                    ToastUtil.showMessage(getString(R.string.refund_input_error));
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setView(rejectView);
        dialog.show();
    }

    /**
     * 显示确认取消的对话框
     */
    private void showConfirmDialog() {
        // The content is set and the dialog shown before the listeners are attached.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(getString(R.string.confirm_cancel_refeund))
                .style(1)
                .titleTextSize(18)
                .show();
        // The first listener only dismisses. The second dismisses and then sends the cancel
        // request through cancelOrder.
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        cancelOrder();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the goods id and sn of the tapped row are copied into a new GoodsVo. That object is
        // passed under "goods_vo" to the activity opened by the action string.
        Bundle bundle = new Bundle();
        GoodsVo goodsVo = new GoodsVo();
        goodsVo.setGoods_id(mGoodsVoList.get(position).getGoods_id());
        goodsVo.setGoods_sn(mGoodsVoList.get(position).getGoods_sn());
        bundle.putSerializable("goods_vo", goodsVo);
        go2Activity("com.xxh.activity.GOODSDETAIL", bundle);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 上传证据页面返回后重新获取数据
        if (requestCode == OPRE_REFOUND_REQUEST_CODE) {
            // Reloads for this request code whatever the result code is. initData also re-reads
            // the extras and rebuilds the goods adapter.
            initData();
        }
    }
}

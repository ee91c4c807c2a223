/*
 * Shows one order item's after-sale dispute and lets the user act on it. onCreate binds the views.
 * initData then reads the item id, amount and goods from the Intent and fetches the dispute record
 * with OkHttp. When both the HTTP status and the body code are 200, it stores the Gson-parsed
 * reply in mDisputeResponse and calls setViewWithData. That method builds the history list, then
 * sets the buttons and the latest-state panel from it. Clicks use the flags and status fields set
 * during rendering to choose between posting a status change, a confirm dialog, or the evidence,
 * shipping and trace screens; those screens return to onActivityResult, which fetches again.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.model.net.response.ApplyDisputeRequest;
import com.Garvimex.garvimex.model.net.response.GetDisputeResponse;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.OrderMessageVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.order.ImageAdapter;
import com.Garvimex.garvimex.ui.adapter.order.OrderMessageAdapter;
import com.Garvimex.garvimex.ui.view.PhotoGridView;
import com.Garvimex.garvimex.util.TimeUtil;
import com.Garvimex.garvimex.util.ToastUtil;
import com.bumptech.glide.Glide;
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
 * Handles every clickable view itself through one onClick switch on the view id. Click handling
 * depends on fields filled in while the fetched dispute is rendered.
 */
public class DisputeActivity extends XBaseActivity implements View.OnClickListener {

    public static final String TAG = "DisputeActivity";
    /**
     * Holds the last parsed reply. Rendering, onClick, openUploadEvidenceAct and commitOperate all
     * read it. Because it is static, every instance of this activity shares it, and it stays set
     * after the activity finishes. Each fetch replaces it, even when the body reports a failure.
     */
    public static GetDisputeResponse mDisputeResponse;
    /**
     * Used for both UploadEvidenceActivity and UploadShippingActivity. onActivityResult does not
     * tell them apart: any result under this code triggers a new fetch.
     */
    private static final int OPRE_REQUEST_CODE = 1621;

    private GoodsVo mGoodsVo;
    private ImageView mGoodsListImg, mGoodsListNext;
    private TextView mGoodsListTitle, mGoodsListTime, mGoodsListPrice, mGoodsListNum, mWhoTv, mRefundTv, mRefundMoneyTv, mRefundReasonTv, mRefundShippingBtn, mTimeTv;

    private ListView mDisputeHistoryListview;
    private OrderMessageAdapter mAdapter;
    private List<OrderMessageVo> mMessageVos;

    private Button mDisputeAgreeBtn;
    private Button mDisputeCancelBtn;
    private Button mDisputePlatformBtn;
    private LinearLayout mDisputeBottomLayout;
    private RelativeLayout mtextLayout,refund_amount_new_rl,dispute_rl;
    private LinearLayout mtextLinyout;
    //判断纠纷内容是否展示
    private int isUp =0;
    private TextView mTextRefound;
    private Button mDisputeEvidenceBtn;
    private Button mDisputeCancel;
    private Button mGoodsListComment;

    /**
     * isCancel makes the cancel button confirm and post status 0 when true, and open the
     * reject-evidence screen when false. isNeedPlatform is set just before commitOperate to pick
     * the JSON fields. isRequestSuccess is set only on a good fetch and gates most buttons; the
     * shown code never resets it. isUploadEvidence routes the evidence button and adds
     * winner/action_type to the commit payload.
     */
    private boolean isCancel = true, isNeedPlatform = false, isRequestSuccess = false, isUploadEvidence = false;

    /**
     * status, winner, noteType, backType and backStatus are copied from the recent dispute in
     * setBottomLayout, and onClick reads them to route the evidence and cancel buttons. They keep
     * their defaults of 0 until a fetch succeeds.
     */
    private int recId, status, winner, noteType, backType, backStatus;
    private double amount,refundAmount;
    /**
     * Order_sn and Order_time come from the Intent. Upname is set by the history loop.
     * shippingNumber arrives only through onActivityResult with result code 2. imgUrl holds the
     * recent dispute's image list.
     */
    private String Order_sn, Order_time,Upname,shippingNumber,imgUrl;
    private PhotoGridView mImageGv;

    /**
     * Reason text sent to DisputeEvidenceActivity. setBottomLayout sets it from history entry 0
     * when winner is -1, and setRecentLayout sets it from the latest refund dispute. Because
     * setRecentLayout runs second, its value wins when both apply.
     */
    private String reasonValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData, because the fetch callback and the rendering
        // methods write straight into these view fields.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Missing extras fall back to 0 and 0.0; the goods and the two strings fall back to null.
        recId = getIntent().getIntExtra("rec_id", 0);
        amount = getIntent().getDoubleExtra("amount_money", 0.0);
        mGoodsVo = (GoodsVo) getIntent().getSerializableExtra("goods_info");
        Order_sn = getIntent().getStringExtra("Order_sn");
        Order_time = getIntent().getStringExtra("Order_time");

        // The query is a small JSON object holding the stored user id and this rec_id. It is
        // URL-encoded and sent as the reqData query parameter of a GET request.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", XSharePrefencesManager.get("user_id", 0));
            jsonObject.put("rec_id", recId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String url = "https://www.shop.example:8041/shop/app-user/user/getDisputeInfoByOrderGoodsId.do?reqData="
                    + URLEncoder.encode(jsonObject.toString(), "UTF-8");
            // A new client is built for each call. It adds a Stetho network interceptor and sets
            // only a 15-second connect timeout; read and write timeouts keep OkHttp's defaults.
            OkHttpClient client = new OkHttpClient.Builder()//
                    .addNetworkInterceptor(new StethoInterceptor())//
                    .connectTimeout(15, TimeUnit.SECONDS)//
                    .build();//
            Request request = new Request.Builder()//
                    .url(url)//
                    .build();//
            Log.e("获取纠纷详情:","----:" + url);
            // enqueue runs both callbacks on an OkHttp background thread, so every view update
            // below is posted with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A network failure only shows the exception message. Nothing is
                            // retried, and isRequestSuccess keeps its previous value.
                            ToastUtil.showMessage(e.getMessage());
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the background thread before posting, since an OkHttp
                    // body can be consumed only once and must not be read on the UI thread.
                    final String json = response.body().string();
                    final int responseCode = response.code();
                    final String message = response.message();
                    Log.e(TAG, "initData----onResponse: " + json);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success needs two checks: HTTP status 200 here, then below a
                            // non-null parsed reply with a non-null respbody and a body respcode
                            // of 200.
                            if (responseCode == 200) {
                                Log.e("request_success:",getString(R.string.request_success));
                                Gson gson = new Gson();
                                mDisputeResponse = gson.fromJson(json, GetDisputeResponse.class);
                                if (mDisputeResponse != null && mDisputeResponse.getRespbody() != null && mDisputeResponse.getRespcode() == 200) {
                                    isRequestSuccess = true;
                                    //显示纠纷基本信息
                                    setViewWithData();
                                } else {
                                    // Appends the server's message when the reply parsed, or
                                    // nothing when Gson returned null.
                                    ToastUtil.showMessage(getString(R.string.request_failed)
                                            + (mDisputeResponse != null ? mDisputeResponse.getRespmessage() : ""));
                                }
                            } else {
                                ToastUtil.showMessage(message);
                            }
                        }
                    });
                }
            });
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch does not run in
            // practice.
            e.printStackTrace();
        }

    }

    /**
     * 设置订单基本信息
     */
    private void setViewWithData() {
        // The reply can arrive after the user has left the screen, so rendering is skipped while
        // the activity is finishing.
        if (isFinishing() == true) {
            return;// 如果这个Activity在销毁了，就不做任何刷新View的操作
        }
        // A fresh list is built on every render so that a fetch started again by onActivityResult
        // or the cancel button does not append duplicate entries.
        mMessageVos = new ArrayList<>();

        //显示基本信息
        String goods_img = mGoodsVo.getGoods_img();
        // Relative image paths get the image base prefixed. A path that already starts with that
        // prefix is loaded unchanged.
        if (!goods_img.startsWith("http://www.shop.example/shop/img")) {
            goods_img = "http://www.shop.example/shop/img" + mGoodsVo.getGoods_img();
        }
        Glide.with(this)//
                .load(goods_img)//
                .placeholder(R.drawable.bg_img_goods_list)//
                .into(mGoodsListImg);
        // Makes the thumbnail square at 5/16 of the window width using integer math. For example,
        // 1080 px gives 5400 / 16 = 337 px on each side.
        int width = XApplication.getApp().getmWindowWidth() * 5 / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        mGoodsListImg.setLayoutParams(layoutParams);

        mGoodsListTitle.setText("编号：" + Order_sn);
        // The time passed in the Intent is preferred. Without it, the recent dispute's add_time is
        // formatted instead.
        if (Order_time != null) {
            mGoodsListTime.setText(Order_time);
        } else {
            mGoodsListTime.setText(TimeUtil.longDate2String(mDisputeResponse.getRespbody().getRecentDispute().getAdd_time()));
        }
        // Always shows two decimals; for example, 12.5 becomes "12.50".
        mGoodsListPrice.setText("总价：" + getString(R.string.txt_rmb) + new DecimalFormat("0.00").format(amount));
        mGoodsListNum.setText("" + mGoodsVo.getGoods_number());

        // The order of these three calls matters. setBottomLayout reads and relabels entries that
        // getHistoryMessageData has just built. setRecentLayout runs last, so for refund disputes
        // its panel text, visibility and reasonValue override those from setBottomLayout.
        getHistoryMessageData();

        setBottomLayout();

        setRecentLayout();
        Log.e(TAG,"=====纠纷=====>\t"+isUp+"\t"+Upname);
        // The adapter is created only after the list has been built and relabelled, so it shows
        // the final labels.
        mAdapter = new OrderMessageAdapter(this, mMessageVos,isUp,Upname,"dispute");
        Log.e("55512", "setViewWithData: " + mMessageVos.get(0).getImgs());
        mDisputeHistoryListview.setAdapter(mAdapter);
    }

    /**
     * 获取历史消息列表数据
     */
    private void getHistoryMessageData() {
        // Walks the queued disputes in server order and maps each to an OrderMessageVo. Its label
        // depends on winner, then status, note_type or back_type. A combination not matched below
        // leaves the label null.
        for (int i = 0; i < mDisputeResponse.getRespbody().getQuqigDisputes().size(); i++) {
            GetDisputeResponse.RespbodyBean.QuqigDisputesBean disputesBean = mDisputeResponse.getRespbody().getQuqigDisputes().get(i);
            OrderMessageVo vo = new OrderMessageVo();
            Log.e("--------查看当前状态---------", "\n-->\t\t\t\tstatus:" + disputesBean.getStatus() + "\twinner:" + disputesBean.getWinner() + "\tnote_ype:" + disputesBean.getNote_type() + "\tbackType:" + disputesBean.getBack_type() + "\tbackstatus:" + disputesBean.getBack_status() + "RefundDisputes"+mDisputeResponse.getRespbody().getRefundDisputes()  +"\tam:"+disputesBean.getRefund_amount());
            // With winner 0, note_type 1 means a buyer entry, 2 a seller entry and 3 a platform
            // entry. Buyer and seller entries also show the banner and set Upname, so the last
            // such entry decides the banner text.
            if (disputesBean.getWinner() == 0) {
                //0-双方尚未达成协议的状态
                switch (disputesBean.getNote_type()) {
                    case 1:
                        vo.setWho("买家上传了证据");
                        Upname = "买家申请了平台介入";
                        if (disputesBean.getRefund_amount() == 0.0 && isUp > i) {
                            isUp = i;
                        }
                        mtextLayout.setVisibility(View.VISIBLE);
                        mTextRefound.setText("买家申请了平台介入");
                        break;
                    case 2:
                        vo.setWho("卖家上传了证据");
                        Upname = "卖家申请了平台介入";
                        // Each seller entry with a zero refund moves isUp to its own index, so the
                        // last one wins. For entries [seller 50.0, seller 0.0, seller 0.0], isUp
                        // ends at 2.
                        if (disputesBean.getRefund_amount() == 0.0) {
                            isUp = i;
                        }
                        mtextLayout.setVisibility(View.VISIBLE);
                        mTextRefound.setText(getString(R.string.platform_applied_by_merchant2));
                        break;
                    case 3:

                        vo.setWho(getString(R.string.platform_give_result));
                        break;
                }
            } else if (disputesBean.getWinner() == -1) {
                //-1-纠纷取消（包括买家撤消，卖家接受，双方协商达成一致状态）、
                switch (disputesBean.getStatus()) {
                    case 0:
                        String canceledText = disputesBean.getNote_type() == 1 ?
                                getString(R.string.purchaser_canceled_dispute) :
                                (disputesBean.getNote_type() == 2 ?
                                        getString(R.string.merchant_canceled_dispute) :
                                        getString(R.string.platform_give_result));
                        vo.setWho(canceledText);
                        break;
                    case 1:
                        // For a buyer entry, the last queued entry is labelled as the buyer's
                        // dispute application rather than a rejection. With three entries, only i
                        // == 2 gets the application text.
                        String rejectedText = disputesBean.getNote_type() == 1 ?
                                i == mDisputeResponse.getRespbody().getQuqigDisputes().size() - 1 ?
                                        getString(R.string.purchaser_apply_dispute) ://买家申请纠纷比较特殊
                                        getString(R.string.purchaser_reject_dispute) :
                                (disputesBean.getNote_type() == 2 ?
                                        getString(R.string.merchant_reject_dispute) :
                                        getString(R.string.platform_give_result));
                        vo.setWho(rejectedText);
                        break;
                    case 2:
                        String approvedText = disputesBean.getNote_type() == 1 ?
                                getString(R.string.purchaser_approved_dispute) :
                                (disputesBean.getNote_type() == 2 ?
                                        getString(R.string.merchant_approved_dispute) :
                                        getString(R.string.platform_give_result));
                        vo.setWho(approvedText);
                        break;
                }
            } else if (disputesBean.getWinner() == 1) {
                //1-平台判定买家胜诉
                if (disputesBean.getStatus() == 2 && disputesBean.getNote_type() == 3) {
                    if (disputesBean.getBack_type() == 2) {//退货退款
                        vo.setWho("平台判定按买家要求退货退款");
                    } else {//仅退款
                        vo.setWho("平台判定按买家要求退款");
                    }
                }

            } else if (disputesBean.getWinner() == 2) {
                //2-平台判定卖家胜诉状态
                if (disputesBean.getStatus() == 2 && disputesBean.getNote_type() == 3) {
                    if (disputesBean.getBack_type() == 2) {//退货退款
                        vo.setWho("平台判定按卖家要求退货退款");
                    } else {
                        vo.setWho("平台判定按卖家要求退款");
                    }
                }
            }
            // The amount is kept as text by concatenation, so 0.0 becomes "0.0". The loop below
            // parses it back.
            vo.setRefundAmount(disputesBean.getRefund_amount() + "");
            vo.setReason(disputesBean.getRefund_reason());
            vo.setImgs(disputesBean.getImgs());
            vo.setAddTime(TimeUtil.longDate2String(disputesBean.getAdd_time()));
            mMessageVos.add(vo);
        }
        // Each refund dispute is inserted at index 0, so refund entries come before the queued
        // ones and in reverse order. With [A, B], the list starts B, A. The last refund dispute
        // therefore ends up as entry 0.
        if (mDisputeResponse.getRespbody().getRefundDisputes()!=null&&mDisputeResponse.getRespbody().getRefundDisputes().size()>0) {
            for (GetDisputeResponse.RespbodyBean.RefundDisputesBean disputesBean : mDisputeResponse.getRespbody().getRefundDisputes()) {
                OrderMessageVo vo = new OrderMessageVo();
                // Only note_type 1 and 2 are labelled here; any other value leaves the label null.
                switch (disputesBean.getNote_type()) {
                    case 1:
                        vo.setWho(getString(R.string.purchaser_uploaded_evidence));
                        break;
                    case 2:
                        vo.setWho(getString(R.string.merchant_uploaded_evidence));
                        break;
                }
                vo.setRefundAmount(disputesBean.getRefund_amount() + "");
                vo.setReason(disputesBean.getRefund_reason());
                vo.setImgs(disputesBean.getImgs());
                vo.setAddTime(TimeUtil.longDate2String(disputesBean.getAdd_time()));
                mMessageVos.add(0, vo);
            }
        }

        // After this loop, who holds the label of the last entry whose amount parses to 0.0, or ""
        // if there is none. number ends at size - 1 when there are two or more entries and stays 0
        // otherwise. For example, four entries give number 3.
        String who = "";
        int number = 0;
        for (int i = 0; i < mMessageVos.size(); i++) {
            Log.e(TAG,"=====mMessageVos====="+i);
            if (Double.parseDouble(mMessageVos.get(i).getRefundAmount()) == 0.0) {
                who = mMessageVos.get(i).getWho();
            }
            if (i > 0) {
                number = i;
            }
        }
        //未被拒绝时，把倒数第二条消息改为对应一方申请平台介入
        if (mMessageVos.size() > 1 && mMessageVos.get(mMessageVos.size() - 2).getWho().equals("卖家拒绝了纠纷申请") == false && mMessageVos.get(mMessageVos.size() - 2).getWho().equals("买家拒绝了纠纷申请") == false) {
            if (number != 0 && who.equals("卖家拒绝了纠纷申请") == false && who.equals("买家拒绝了纠纷申请") == false) {
                if (who.equals("买家上传了证据")) {
                    mMessageVos.get(mMessageVos.size() - 2).setWho("买家申请了平台介入");
                } else {
                    mMessageVos.get(mMessageVos.size() - 2).setWho("卖家申请了平台介入");
                }
            }
        }
    }

    /**
     * 设置交易纠纷的最新状态的展示界面
     */
    private void setRecentLayout() {
        // When refund disputes exist, the panel describes the last one in the list. The history
        // loop placed that same dispute at entry 0.
        if (mDisputeResponse.getRespbody().getRefundDisputes() != null && mDisputeResponse.getRespbody().getRefundDisputes().size() > 0) {
            int size = mDisputeResponse.getRespbody().getRefundDisputes().size();
            int latestNoteType = mDisputeResponse.getRespbody().getRefundDisputes().get(size - 1).getNote_type();
            refundAmount = mDisputeResponse.getRespbody().getRefundDisputes().get(size - 1).getRefund_amount();
            String refund_reason = mDisputeResponse.getRespbody().getRefundDisputes().get(size - 1).getRefund_reason();
            reasonValue = refund_reason;
            Log.e("5555566", "setRecentLayout: 最新消息这里的noteType是"+latestNoteType);
            // Latest note_type 1 is buyer evidence and hides the evidence and cancel buttons. 2 is
            // seller evidence and shows them with isUploadEvidence set, so the evidence button
            // opens the upload-evidence screen. Other values leave the panel as setBottomLayout
            // set it.
            switch (latestNoteType) {
                case 1:
                    mWhoTv.setText(R.string.purchaser_uploaded_evidence);

                    if(refundAmount >0){
                        mRefundTv.setText(getString(R.string.refund_money));
                        mRefundMoneyTv.setText(""+new DecimalFormat("0.00").format(refundAmount));
                    }else{
                        refund_amount_new_rl.setVisibility(RelativeLayout.INVISIBLE);
                    }

                    mDisputeEvidenceBtn.setVisibility(View.GONE);
                    mDisputeCancel.setVisibility(View.GONE);
                    // Only an exactly empty reason hides the reason row; a null reason leaves it
                    // visible.
                    dispute_rl.setVisibility("".equals(refund_reason)?View.INVISIBLE: View.VISIBLE);
                    refund_amount_new_rl.setVisibility(refundAmount >0? View.VISIBLE: View.INVISIBLE);
                    break;
                case 2:
                    mWhoTv.setText(R.string.merchant_uploaded_evidence);

                    if(refundAmount >0){
                        mRefundTv.setText(getString(R.string.refund_money));
                        mRefundMoneyTv.setText(""+new DecimalFormat("0.00").format(refundAmount));
                    }else{
                        refund_amount_new_rl.setVisibility(RelativeLayout.INVISIBLE);
                    }
                    isUploadEvidence = true;
                    mDisputeEvidenceBtn.setVisibility(View.VISIBLE);
                    mDisputeCancel.setVisibility(View.VISIBLE);
                    Log.e("------tttttt----","11111111111111");
                    dispute_rl.setVisibility("".equals(refund_reason)?View.INVISIBLE: View.VISIBLE);
                    refund_amount_new_rl.setVisibility(refundAmount >0?View.VISIBLE:View.INVISIBLE);
                    break;
            }
            // The images come from the last queued dispute, not from the refund dispute whose text
            // is shown above.
            int disputeCount = mDisputeResponse.getRespbody().getQuqigDisputes().size();
            String imgs = mDisputeResponse.getRespbody().getQuqigDisputes().get(disputeCount - 1).getImgs();
            if (!TextUtils.isEmpty(imgs)) {
                // Splits on a literal '|'; the backslashes escape the regex meaning. For example,
                // "a.jpg|b.jpg" gives two grid items.
                mImageGv.setAdapter(new ImageAdapter(this, Arrays.asList(imgs.split("\\|"))));
            }

        } else {
            Log.e("5555566", "setRecentLayout: 这里进来没有" );

            // Without refund disputes, the images come from the recent dispute. The grid is hidden
            // when there are none.
            imgUrl = mDisputeResponse.getRespbody().getRecentDispute().getImgs();
            if(!TextUtils.isEmpty(imgUrl)){
                mImageGv.setAdapter(new ImageAdapter(this, Arrays.asList(imgUrl.split("\\|"))));
            }else{
              mImageGv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置底部布局的展示
     */
    private void setBottomLayout() {
        // Caches the recent dispute's state into fields, because onClick uses them later to route
        // the evidence and cancel buttons.
        status = mDisputeResponse.getRespbody().getRecentDispute().getStatus();
        winner = mDisputeResponse.getRespbody().getRecentDispute().getWinner();
        noteType = mDisputeResponse.getRespbody().getRecentDispute().getNote_type();
        backType = mDisputeResponse.getRespbody().getRecentDispute().getBack_type();
        backStatus = mDisputeResponse.getRespbody().getRecentDispute().getBack_status();
        Log.e("-----最新消息-----","-->\tstatus:"+status+"\twinner:"+winner+"\tnoteType:"+noteType + "\tbackType:"+backType+"\tbackStatus:"+backStatus);
        mTimeTv.setText(TimeUtil.longDate2String(mDisputeResponse.getRespbody().getRecentDispute().getAdd_time()));

        mTimeTv.setText(TimeUtil.longDate2String(mDisputeResponse.getRespbody().getRecentDispute().getAdd_time()));
        // winner -1 means the dispute was cancelled or settled. The panel copies label, reason and
        // amount from history entry 0. For example, an amount of "30.0" is shown as "30.00".
        if (winner == -1) {
            //-1-纠纷取消（包括买家撤消，卖家接受，双方协商达成一致状态）、
            mDisputeEvidenceBtn.setVisibility(View.GONE);
            mDisputeCancel.setVisibility(View.GONE);

            if(mMessageVos!=null&&mMessageVos.size()>0){
                String refundReason = mMessageVos.get(0).getReason();
                reasonValue = refundReason;
                String refundPrice = mMessageVos.get(0).getRefundAmount();
                mWhoTv.setText(mMessageVos.get(0).getWho());

                dispute_rl.setVisibility("".equals(refundReason)? View.INVISIBLE: View.VISIBLE);

                if (refundPrice != null) {
                    refund_amount_new_rl.setVisibility(View.VISIBLE);
                    mRefundTv.setText(getString(R.string.refund_money));
                    mRefundMoneyTv.setText(new DecimalFormat("0.00").format(Double.valueOf(refundPrice)));
                } else {
                    refund_amount_new_rl.setVisibility(View.INVISIBLE);
                }
            }
            // status 0 means the dispute is closed, so no actions are offered.
            if (status == 0) {
                //0-纠纷关闭
                mDisputeBottomLayout.setVisibility(View.GONE);

                mDisputeEvidenceBtn.setVisibility(View.GONE);
                mDisputeCancel.setVisibility(View.GONE);
            } else if (status == 1) {
                //1-纠纷开启
                mDisputeBottomLayout.setVisibility(View.VISIBLE);
                // On an open dispute, noteType 1 gives cancel plus platform. noteType 2 turns the
                // cancel button into reject (isCancel false) and adds agree. Any other value shows
                // cancel, agree and platform.
                switch (noteType) {
                    case 1:
                        isCancel = true;
                        mDisputeCancelBtn.setText(R.string.dispute_cancel);
                        mDisputeAgreeBtn.setVisibility(View.GONE);
                        mDisputePlatformBtn.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        isCancel = false;
                        mDisputeCancelBtn.setText(R.string.dispute_reject);
                        mDisputeAgreeBtn.setVisibility(View.VISIBLE);
                        mDisputePlatformBtn.setVisibility(View.VISIBLE);
                        break;
                    default:
                        isCancel = true;
                        mDisputeCancelBtn.setText(R.string.dispute_cancel);
                        mDisputeAgreeBtn.setVisibility(View.VISIBLE);
                        mDisputePlatformBtn.setVisibility(View.VISIBLE);
                        break;
                }
            } else if (status == 2) {
                //退货退款
                if (backType == 2) {
                    mDisputeBottomLayout.setVisibility(View.GONE);
                    switch (backStatus) {
                        case 0:
                            mWhoTv.setText(R.string.waiting_merchant_upload_shipping);
                            mMessageVos.get(0).setWho("卖家同意了退款");
                            break;
                        case 1:
                            mWhoTv.setText(R.string.merchant_approved_dispute);
                            // The evidence button becomes "confirm returns". With isUploadEvidence
                            // false and status 2 / backType 2, onClick sends it to
                            // UploadShippingActivity. The cancel button then finishes the screen
                            // unless the recent note_type is 1.
                            mDisputeEvidenceBtn.setVisibility(View.VISIBLE);
                            mDisputeEvidenceBtn.setText(R.string.confirm_returns);
                            mDisputeCancel.setVisibility(View.VISIBLE);
                            mDisputeCancel.setText("返回列表");
                            mRefundMoneyTv.setText(""+mDisputeResponse.getRespbody().getRecentDispute().getRefund_amount());
                            isUploadEvidence = false;
                            mMessageVos.get(0).setWho("卖家上传了退货地址");
                            mWhoTv.setText("卖家上传了退货地址");
                            break;
                        case 2:


                            // Here the evidence button opens OrderTraceInfoActivity in onClick, as
                            // long as isUploadEvidence is false. It passes shippingNumber, which
                            // is filled only by a shipping result returned to onActivityResult.
                            mDisputeEvidenceBtn.setVisibility(View.VISIBLE);
                            mDisputeEvidenceBtn.setText(R.string.query_shipping_info);
                            mDisputeCancel.setVisibility(View.VISIBLE);
                            mDisputeCancel.setText("返回列表");

                            mMessageVos.get(0).setWho("买家已发货");
                            mWhoTv.setText("买家已发货");
                            break;
                        case 3:

                            mDisputeEvidenceBtn.setVisibility(View.VISIBLE);
                            // onClick routes only backStatus 1 and 2, so this button has no action
                            // at this step.
                            mDisputeEvidenceBtn.setText(R.string.merchant_refunded);
                            mDisputeCancel.setVisibility(View.VISIBLE);
                            mDisputeCancel.setText("返回列表");

                            mMessageVos.get(0).setWho("卖家已收货，纠纷完成");
                            mWhoTv.setText("卖家已收货，纠纷完成");
                            break;
                    }

                }


            }

        } else if (winner == 0) {
            // 双方尚未达成协议的状态
            if (mDisputeResponse.getRespbody().getRefundDisputes() == null) {
                isUploadEvidence = true;
                mDisputeBottomLayout.setVisibility(View.GONE);
                mDisputeEvidenceBtn.setVisibility(View.VISIBLE);
                Log.e("------tttttt----","222222222222");
                mDisputeCancel.setVisibility(View.VISIBLE);
            } else {
                mDisputeBottomLayout.setVisibility(View.GONE);
                mDisputeEvidenceBtn.setVisibility(View.GONE);
                mDisputeCancel.setVisibility(View.GONE);
            }
            //申请人：noteType（1-买申请，2-卖申请，3-平台申请）,
            int firstNoteType =  mDisputeResponse.getRespbody().getQuqigDisputes().get(0).getNote_type();
            Log.e("5555566", "setBottomLayout: 这里的noteTypeWinner是"+firstNoteType);
            switch (firstNoteType) {
                case 1:
                    mWhoTv.setText(R.string.platform_applied_by_purchaser);
                    break;
                case 2:
                    mWhoTv.setText(R.string.platform_applied_by_merchant);
                    break;
                case 3:
                    mWhoTv.setText(R.string.platform_give_result);
                    break;
            }
        } else if (winner == 1) {
            //1-平台判定买家胜诉
            if (status == 2 && noteType == 3) {
                mDisputeEvidenceBtn.setVisibility(View.VISIBLE);
                Log.e("------tttttt----","3333333");
                if (backStatus == 1) {
                    mTextRefound.setText("卖家已上传退货地址");
                    mDisputeEvidenceBtn.setText(R.string.confirm_returns);
                } else if (backStatus == 2) {
                    mTextRefound.setText("买家已经上传物流信息");
                    mDisputeEvidenceBtn.setText(R.string.query_shipping_info);
                } else if (backStatus == 3) {
                    mTextRefound.setText("卖家已确认收货");
                    mDisputeEvidenceBtn.setVisibility(View.GONE);
                } else if (backStatus == 0) {
                    if (backType == 2) {
                        mDisputeEvidenceBtn.setVisibility(View.GONE);
                        mTextRefound.setText("等待卖家上传地址");
                    } else {
                        mDisputeEvidenceBtn.setVisibility(View.GONE);
                        mTextRefound.setText("平台已判定按买家要求退款");
                    }
                }
                mtextLinyout.setVisibility(View.GONE);
                mRefundMoneyTv.setVisibility(View.GONE);
                mDisputeBottomLayout.setVisibility(View.GONE);
                mRefundMoneyTv.setText(""+mDisputeResponse.getRespbody().getRecentDispute().getRefund_amount());
                isUploadEvidence = false;
            }
        } else if (winner == 2) {
            // Seller-win verdicts start with both upload buttons hidden. Only backStatus 1 and 2
            // bring the evidence button back, and a refund-only verdict is worded only for
            // backType 1.
            mDisputeEvidenceBtn.setVisibility(View.GONE);
            mDisputeCancel.setVisibility(View.GONE);
            //2-平台判定卖家胜诉状态
            if (status == 2 && noteType == 3) {
                Log.e("------tttttt----","4444444");
                if (backStatus == 1) {
                    mDisputeEvidenceBtn.setVisibility(View.VISIBLE);
                    mTextRefound.setText("卖家已上传退货地址");
                    mDisputeEvidenceBtn.setText(R.string.confirm_returns);
                } else if (backStatus == 2) {
                    mDisputeEvidenceBtn.setVisibility(View.VISIBLE);
                    mTextRefound.setText("买家已经上传物流信息");
                    mDisputeEvidenceBtn.setText(R.string.query_shipping_info);
                } else if (backStatus == 3) {
                    mTextRefound.setText("卖家已确认收货");
                    mDisputeEvidenceBtn.setVisibility(View.GONE);
                } else if (backStatus == 0) {

                    if (backType == 2) {
                        mTextRefound.setText("等待卖家上传地址");
                        mDisputeEvidenceBtn.setVisibility(View.GONE);
                    } else {
                        if(backType == 1) {
                            mTextRefound.setText("平台已判定按卖家要求退款");
                            mDisputeEvidenceBtn.setVisibility(View.GONE);
                        }
                    }

                }
                mtextLinyout.setVisibility(View.GONE);
                mRefundMoneyTv.setVisibility(View.GONE);
                mDisputeBottomLayout.setVisibility(View.GONE);
                mRefundMoneyTv.setText(""+mDisputeResponse.getRespbody().getRecentDispute().getRefund_amount());
                isUploadEvidence = false;
            }

        }

    }

    /**
     * 初始化View
     */
    private void initView() {
        setTitleStyle(getString(R.string.my_dispute_detail), true);
        // findViewById below works only after setContentView has attached this layout.
        setContentView(R.layout.activity_dispute);

        mGoodsListImg = (ImageView) findViewById(R.id.item_order_goods_list_img);
        mGoodsListTitle = (TextView) findViewById(R.id.item_order_goods_list_title);
        mGoodsListTime = (TextView) findViewById(R.id.item_order_goods_time);
        mGoodsListPrice = (TextView) findViewById(R.id.item_order_goods_list_price);
        mGoodsListNext = (ImageView) findViewById(R.id.item_order_goods_list_next);
        mGoodsListNum = (TextView) findViewById(R.id.item_order_goods_list_num);

        mGoodsListComment = (Button) findViewById(R.id.item_order_goods_list_apply_service);
        // Hidden, and its click case in onClick is empty.
        mGoodsListComment.setVisibility(View.GONE);

        mWhoTv = (TextView) findViewById(R.id.item_message_who_new_tv);
        mRefundTv = (TextView) findViewById(R.id.item_message_refund_new_tv);
        mRefundMoneyTv = (TextView) findViewById(R.id.item_message_refund_money_new_tv);
        mRefundReasonTv = (TextView) findViewById(R.id.item_message_refund_reason_new_tv);
        mRefundShippingBtn = (TextView) findViewById(R.id.item_message_refund_shipping_new_btn);
        // This text view acts as the button that opens the evidence screen for history entry 0.
        mRefundShippingBtn.setOnClickListener(this);

        mTimeTv = (TextView) findViewById(R.id.item_message_time_new_tv);

        mDisputeHistoryListview = (ListView) findViewById(R.id.dispute_history_listview);

        mDisputeAgreeBtn = (Button) findViewById(R.id.dispute_agree_btn);
        mDisputeAgreeBtn.setOnClickListener(this);

        mDisputeCancelBtn = (Button) findViewById(R.id.dispute_cancel_btn);
        mDisputeCancelBtn.setOnClickListener(this);

        mDisputePlatformBtn = (Button) findViewById(R.id.dispute_platform_btn);
        mDisputePlatformBtn.setOnClickListener(this);

        mDisputeBottomLayout = (LinearLayout) findViewById(R.id.dispute_bottom_layout);

        mtextLayout = (RelativeLayout) findViewById(R.id.text_ll);
        mtextLinyout = (LinearLayout) findViewById(R.id.dispute_content_ll);
        mTextRefound = (TextView) findViewById(R.id.text_ll_refound);
        mDisputeEvidenceBtn = (Button) findViewById(R.id.dispute_upload_evidence_btn);
        mDisputeCancel = (Button) findViewById(R.id.dispute_upload_cancel_btn);
        refund_amount_new_rl = (RelativeLayout) findViewById(R.id.refund_amount_new_rl);
        dispute_rl = (RelativeLayout) findViewById(R.id.dispute_rl);
        mDisputeEvidenceBtn.setOnClickListener(this);
        mDisputeCancel.setOnClickListener(this);
        findViewById(R.id.dispute_order_info_layout).setOnClickListener(this);

        mImageGv = (PhotoGridView) findViewById(R.id.item_message_refund_image_new_gv);
        // The banner stays hidden until getHistoryMessageData meets a buyer or seller evidence
        // entry.
        mtextLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The agree, cancel/reject, platform and evidence buttons do nothing until a fetch has
        // succeeded. The upload-cancel, order-info and image cases do not check isRequestSuccess.
        switch (v.getId()) {
            case R.id.dispute_agree_btn://同意纠纷并退款 type=2
                if (isRequestSuccess) {
                    isNeedPlatform = false;
                    // Posts status 2. For type 2, commitOperate takes the amount from the seller
                    // dispute, so the price passed here is not used in the request.
                    commitOperate(2, mDisputeResponse.getRespbody().getRecentDispute().getRefund_amount(), null);
                }
                break;
            case R.id.dispute_cancel_btn://取消纠纷 type=0，或驳回纠纷
                if (isRequestSuccess) {
                    isNeedPlatform = false;
                    if (isCancel) {
                        showConfirmDialog();
                    } else {
                        openUploadEvidenceAct(UploadEvidenceActivity.TYPE_REJECT);
                    }
                }
                break;
            case R.id.dispute_platform_btn://请求平台介入纠纷 type=1
                if (isRequestSuccess) {
                    isNeedPlatform = true;
                    // isNeedPlatform makes commitOperate send only winner 0 with the base fields,
                    // and no refund fields.
                    commitOperate(1, 0.0, null);
                }
                break;
            case R.id.dispute_upload_evidence_btn://上传证据、填写物流单号或查看物流信息
                if (isRequestSuccess) {
                    isNeedPlatform = false;
                    // isUploadEvidence set means the user should add evidence. Otherwise the
                    // button follows the return-flow step, and only backStatus 1 and 2 lead
                    // anywhere.
                    if (isUploadEvidence) {
                        openUploadEvidenceAct(UploadEvidenceActivity.TYPE_EVIDENCE);
                    } else {
                        if (status == 2 && backType == 2) {
                            switch (backStatus) {
                                case 1:
                                    Intent intent = new Intent(DisputeActivity.this, UploadShippingActivity.class);
                                    intent.putExtra("rec_id", recId);
                                    startActivityForResult(intent, OPRE_REQUEST_CODE);
                                    break;
                                case 2:
                                    //查看物流信息
                                    Intent intent1 = new Intent(DisputeActivity.this, OrderTraceInfoActivity.class);
                                    intent1.putExtra("recId", recId);
                                    intent1.putExtra("invoice_sn", shippingNumber);//快递单号
                                    intent1.putExtra("return_id", mDisputeResponse.getRespbody().getRecentDispute().getReturn_id());
                                    startActivity(intent1);
                                    Log.e("1232", "initData: 这个商品id是"+recId);
                                    break;
                            }
                        }
                    }
                }
                break;
            case R.id.dispute_upload_cancel_btn:

                // Only a recent dispute with note_type 1 can be cancelled here. On success the
                // banner is hidden and initData fetches again to redraw. Otherwise the button
                // closes the screen during a return flow, or explains that only one's own platform
                // request can be cancelled.
                if (mDisputeResponse.getRespbody().getRecentDispute().getNote_type() == 1) {
                    HttpRequestClient.cancelDis(this, mDisputeResponse.getRespbody().getRecentDispute().getNote_type(), mDisputeResponse.getRespbody().getRecentDispute().getOrdergoods_id(), new HttpDataListener<String>() {
                        @Override
                        public void onNext(String response) {
                            ToastUtil.showMessage("您已取消纠纷平台介入！");
                            mTextRefound.setVisibility(View.GONE);
                            initData();
                        }
                    });
                }else{
                    if (status == 2 && backType == 2) {
                        finish();
                    }else{
                        ToastUtil.showMessage("只有自己申请平台介入才可以取消哦！如需取消，请与卖家协商");
                    }
                }
                break;
            case R.id.dispute_order_info_layout:
                Bundle bundle = new Bundle();
                bundle.putSerializable("goods_vo", mGoodsVo);
                // Opens the goods detail through the base-class helper, passing the goods under
                // the key goods_vo.
                go2Activity("com.xxh.activity.GOODSDETAIL", bundle);
                break;
            case R.id.item_message_refund_shipping_new_btn:
                //查看历史消息中的图片
                if (mMessageVos == null || mMessageVos.isEmpty()) {
                    break;
                }
                String uploadImg = mMessageVos.get(0).getImgs();
                Log.e("Dispute", "onClick: 历史消息第0条的图片是" + uploadImg);
                Intent intent = new Intent(DisputeActivity.this, DisputeEvidenceActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("imgs", uploadImg);
                bundle2.putString("reason",reasonValue);
                intent.putExtras(bundle2);
                startActivity(intent);
                break;
            case R.id.item_order_goods_list_apply_service:
                break;
        }
    }

    /**
     * 跳转上传证据页面
     */
    private void openUploadEvidenceAct(int type) {//1-举证，0-申诉，
        // Passes the recent dispute's reach_status, back_type and back_id (as parent_id), plus the
        // order amount and the screen type. The result comes back to onActivityResult under
        // OPRE_REQUEST_CODE, which fetches again.
        Intent intent = new Intent(DisputeActivity.this, UploadEvidenceActivity.class);
        intent.putExtra("rec_id", recId);
        intent.putExtra("reach_status", mDisputeResponse.getRespbody().getRecentDispute().getReach_status());
        intent.putExtra("back_type", mDisputeResponse.getRespbody().getRecentDispute().getBack_type());
        intent.putExtra("parent_id", mDisputeResponse.getRespbody().getRecentDispute().getBack_id());
        intent.putExtra("amount", amount);
        intent.putExtra("type", type);
        intent.putExtra("order_sn", Order_sn);
        intent.putExtra("re_or_di", true);
        startActivityForResult(intent, OPRE_REQUEST_CODE);
    }

    /**
     * 提交处理
     */
    private void commitOperate(int type, double price, String reason) {
        // type becomes the posted status: 0 cancel, 1 open or platform, 2 agree. For type 2,
        // reach_status, back_type and refund_amount come from the seller dispute; for other types
        // they come from the recent dispute, and the amount is price.
        ApplyDisputeRequest request = new ApplyDisputeRequest();
        request.setUser_id(XSharePrefencesManager.get("user_id", 0));
        request.setRec_id(recId);
        // 传入的是状态值,status（1-纠纷开启，0-纠纷关闭，2-协商退款，）
        request.setStatus(type);
        //reach_status //请求发起方,(1-买家，2-卖家，3-平台)
        request.setReach_status(type == 2 ? mDisputeResponse.getRespbody().getSellerDispute().getReach_status() : mDisputeResponse.getRespbody().getRecentDispute().getReach_status());
        request.setBack_type(type == 2 ? mDisputeResponse.getRespbody().getSellerDispute().getBack_type() : mDisputeResponse.getRespbody().getRecentDispute().getBack_type());
        //退款金额
        request.setRefund_amount(type == 2 ? mDisputeResponse.getRespbody().getSellerDispute().getRefund_amount() : price);
        //退款说明
        request.setRefund_reason(reason);
        request.setParent_id(mDisputeResponse.getRespbody().getRecentDispute().getBack_id());
        request.setWinner(0);
        request.setAction_type(1);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", request.getUser_id());
            jsonObject.put("rec_id", request.getRec_id());
            jsonObject.put("status", request.getStatus());
            jsonObject.put("reach_status", request.getReach_status());
            jsonObject.put("back_type", request.getBack_type());
            jsonObject.put("parent_id", request.getParent_id());
            // The JSON holds only the fields that suit the action. A platform request adds winner
            // alone. Otherwise, a reject uses the request's amount and reason, while a cancel uses
            // the recent amount and the canceled text. Evidence mode also adds winner and
            // action_type.
            if (isNeedPlatform) {//申请平台介入
                jsonObject.put("winner", request.getWinner());
            } else {
                if (!isCancel) {
                    jsonObject.put("refund_amount", request.getRefund_amount());
                    // org.json's put removes the key when the value is null. So an agree click
                    // with reason null sends no refund_reason at all.
                    jsonObject.put("refund_reason", request.getRefund_reason());
                } else {//取消纠纷
                    jsonObject.put("refund_amount", mDisputeResponse.getRespbody().getRecentDispute().getRefund_amount());
                    jsonObject.put("refund_reason", getString(R.string.refund_canceled));
                }
                if (isUploadEvidence) {//上传申述证据
                    jsonObject.put("winner", request.getWinner());
                    jsonObject.put("action_type", request.getAction_type());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The payload goes URL-encoded in the reqData query parameter of a GET, in the same
            // way as the fetch in initData.
            String param = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            Log.e("222", "jsonObject.toString()" + jsonObject.toString());
            final String url = "https://www.shop.example:8041/shop/app-order/order/toAddApplyService.do?reqData=" + param;
            Log.e("222", "链接地址是" + url);
            OkHttpClient client = new OkHttpClient.Builder()//
                    .addNetworkInterceptor(new StethoInterceptor())//
                    .connectTimeout(15, TimeUnit.SECONDS)//
                    .build();//
            Request request1 = new Request.Builder()//
                    .url(url)//
                    .build();//
            client.newCall(request1).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showMessage("操作失败：" + e.getMessage());
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String json = response.body().string();
                    final String message = response.message();
                    Log.e(TAG, "commitOperate---onResponse: " + json);
                    // Success needs HTTP 200 and a body respcode of 200. The screen then finishes
                    // without fetching again, so the caller sees the new state.
                    if (response.code() == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                GetDisputeResponse disputeResponse = gson.fromJson(json, GetDisputeResponse.class);
                                if (disputeResponse.getRespcode() == 200) {
                                    ToastUtil.showMessage("操作成功");
                                    Log.e(TAG, "commitOperate---run: " + url);
                                    finish();
                                } else {
                                    ToastUtil.showMessage(disputeResponse.getRespmessage());
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showMessage(message);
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
     * 显示驳回纠纷Dialog
     */
    private void showRejectDialog() {
        // The amount field must not be empty. Its text is parsed as a double and posted as status
        // 1 with the typed reason, and the dialog stays open after confirm.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View rejectView = getLayoutInflater().inflate(R.layout.layout_reject_dialog, null);
        Button confirm = (Button) rejectView.findViewById(R.id.reject_dialog_ok_btn);
        Button cancel = (Button) rejectView.findViewById(R.id.reject_dialog_cancel_btn);
        final EditText inputMoney = (EditText) rejectView.findViewById(R.id.reject_dialog_money_et);
        final EditText inputReason = (EditText) rejectView.findViewById(R.id.reject_dialog_reason_et);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = inputReason.getText().toString();
                if (!TextUtils.isEmpty(inputMoney.getText().toString())) {
                    double price = Double.parseDouble(inputMoney.getText().toString());
                    commitOperate(1, price, reason);
                } else {
                    ToastUtil.showMessage(getString(R.string.refund_input_error));
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(rejectView);
        dialog.show();
    }

    /**
     * 显示确认Dialog
     */
    private void showConfirmDialog() {
        // The first button listener only dismisses. The second dismisses and posts status 0 with
        // the recent dispute's refund amount; isCancel is true on this path, so commitOperate
        // sends the canceled reason text.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(getString(R.string.confirm_cancel_dispute))//
                .style(1)//
                .titleTextSize(18)//
                .show();//
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        commitOperate(0, mDisputeResponse.getRespbody().getRecentDispute().getRefund_amount(), null);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 carries the shipping number that the trace screen uses later. Any result
        // for this request code fetches the dispute again and redraws the screen.
        if (requestCode == OPRE_REQUEST_CODE) {
            if (resultCode == 2) {
                shippingNumber = data.getStringExtra("ship_number");
            }
            initData();
        }
    }
}

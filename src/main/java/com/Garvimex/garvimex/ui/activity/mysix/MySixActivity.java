/*
 * Drives the account tab: it sizes the header, fills the profile area from values in
 * XSharePrefencesManager, and sends taps on each row to other screens, with most of them first
 * passing verifyLogin. onCreate and every onResume send two OkHttp GET requests, one for the
 * dispute list and one for the order list with category 7. Their JSON replies are parsed with Gson
 * on the UI thread to show or hide a marker beside the dispute and refund rows. handleStateMessage
 * repaints the profile fields when message 10000013 arrives. The back key needs two presses within
 * two seconds to bring up the home screen.
 */
package com.Garvimex.garvimex.ui.activity.mysix;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.logic.IAccountLogic;
import com.Garvimex.garvimex.model.net.response.GetDisputeListResponse;
import com.Garvimex.garvimex.model.net.response.GetRefundListResponse;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.activity.order.OrderDisputeListActivity;
import com.Garvimex.garvimex.ui.activity.order.OrderRefundListActivity;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.views.circleimage.CircleImageView;
import com.bumptech.glide.Glide;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MySixActivity extends XBaseActivity implements View.OnClickListener {
    /**
     * Assigned only through setAccountLogic; onResume calls getUserInfo on it whenever the user is
     * logged in and the stored user_id is nonzero.
     */
    private IAccountLogic accountLogic;
    private TextView mLoginTv;
    private TextView mRegisterTv;
    private TextView mUserNameTv;
    private RelativeLayout mTitleLayout;
    private CircleImageView mUserAvatarIv;
    private RelativeLayout mUnLoginLayout;
    private RelativeLayout mMyOrderLayout;
    private RelativeLayout mMyLikeLayout;
    private RelativeLayout mMyCollectLayout;
    private RelativeLayout mMyAddressLayout;
    private LinearLayout mScoreLayout;
    private TextView mScoreTv;
    private LinearLayout mCouponLayout;
    private TextView mCouponTv;
    private LinearLayout mBalanceLayout;
    private TextView mBalanceTv;
    /**
     * Order-status rows; each opens the order screen with a different "ID" extra, from 0 for all
     * orders through 4 for completed ones.
     */
    private RelativeLayout mAllOrdersLayout, mUnpaidLayout, mUndeliveredLayout, mUncompletedLayout, mCompletedLayout;
    private LinearLayout orderlayout;
    private RelativeLayout my_six_customer_servic;
    private RelativeLayout my_six_feedback_setvic;
    private RelativeLayout mMyDisputeLayout;
    private RelativeLayout mMyRefundLayout;
    /**
     * Markers beside the dispute and refund rows, hidden only when the summed is_user_read values
     * of the latest successful reply equal its item count.
     */
    private ImageView mDisputeIv, mRefoundIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because the response callbacks of both refresh calls write to
        // mDisputeIv and mRefoundIv, which initView looks up.
        initView();
        // onResume runs right after onCreate and sends both requests again, so the first display
        // issues each request twice.
        refreshDisputeList();

        refreshRefoundList();
    }

    /**
     * Fetches page one of the dispute list for the stored user. Its only effect is on the
     * visibility of mDisputeIv. For a stored id of 42 the request carries
     * reqData={"user_id":42,"page":1}, percent-encoded.
     */
    private void refreshDisputeList() {
        JSONObject orderjson = new JSONObject();
        try {
            // With no stored id the default 0 is sent.
            orderjson.put("user_id", XSharePrefencesManager.get("user_id", 0));
            orderjson.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String reqData = null;
        try {
            // UTF-8 is a charset that every Java platform must support, so the
            // UnsupportedEncodingException catch at the end is not reached in practice.
            reqData = URLEncoder.encode(orderjson.toString(), "UTF-8");
            String url = "https://api.shop.example:8041/shop/" + "app-user/user/getDisputeOrderGoodsList.do" + "?reqData=" + reqData;
            // A fresh client is built on every call, with a 15 second connect timeout; the Stetho
            // interceptor lets the traffic be inspected in browser developer tools.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new StethoInterceptor())//Stetho拦截器
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder().url(url).build();
            Call call = client.newCall(request);
            // enqueue returns at once and runs the callback on an OkHttp worker thread, so views
            // are only touched inside runOnUiThread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    // On a network failure nothing runs, and the marker keeps whatever visibility
                    // it already had.
                    MySixActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() does blocking I/O and consumes the body, so it is read once here on
                    // the worker thread and handed to the UI Runnable as a final copy.
                    final String json = response.body().string();
                    Log.e("refund", "onResponse: " + json);
                    MySixActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            GetDisputeListResponse xResponse;
                            try {
                                // Malformed JSON throws a JsonParseException subclass and ends the
                                // callback without touching the marker; an empty body makes Gson
                                // return null, which the next check catches.
                                xResponse = gson.fromJson(json, GetDisputeListResponse.class);
                            } catch (JsonParseException e) {
                                return;
                            }
                            if (xResponse == null) {
                                return;
                            }
                            ArrayList<GetDisputeListResponse.RespbodyBean> disputes = xResponse.getRespbody();
                            // Replies that report no success leave the marker as it was.
                            if (xResponse.isSuccessed()) {
                                int all = 0;
                                // Example: three items with is_user_read 1, 0, 1 sum to 2, which
                                // is not 3, so the marker shows. An empty list gives 0 == 0 and
                                // hides it.
                                for (int i = 0; i < disputes.size(); i++) {
                                    all += disputes.get(i).getIs_user_read();

                                }
                                if (all == disputes.size()) {
                                    mDisputeIv.setVisibility(View.GONE);
                                } else {
                                    mDisputeIv.setVisibility(View.VISIBLE);
                                }

                            }


                        }
                    });

                }
            });


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as refreshDisputeList, but it sends "category" 7 to the order-list endpoint,
     * parses GetRefundListResponse and drives mRefoundIv instead.
     */
    private void refreshRefoundList() {
        JSONObject orderjson = new JSONObject();
        try {
            orderjson.put("category", 7);
            orderjson.put("user_id", XSharePrefencesManager.get("user_id", 0));
            orderjson.put("page", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String reqData = null;
        try {
            reqData = URLEncoder.encode(orderjson.toString(), "UTF-8");
            String url = "https://api.shop.example:8041/shop/" + "app-order/order/my_orders.do" + "?reqData=" + reqData;
            OkHttpClient client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new StethoInterceptor())//Stetho拦截器
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder().url(url).build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    MySixActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String json = response.body().string();
                    // The log tag is "refund", the same one the dispute request uses, so the two
                    // replies are told apart only by their content.
                    Log.e("refund", "onResponse: " + json);
                    MySixActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            GetRefundListResponse xResponse;
                            try {
                                xResponse = gson.fromJson(json, GetRefundListResponse.class);
                            } catch (JsonParseException e) {
                                return;
                            }
                            if (xResponse == null) {
                                return;
                            }
                            ArrayList<GetRefundListResponse.RespbodyBean> refunds = xResponse.getRespbody();
                            if (xResponse.isSuccessed()) {
                                int all = 0;
                                for (int i = 0; i < refunds.size(); i++) {
                                    all += refunds.get(i).getIs_user_read();

                                }
                                // Same rule as for disputes: the marker is hidden only when the
                                // sum of the flags equals the item count, which includes an empty
                                // list.
                                if (all == refunds.size()) {
                                    mRefoundIv.setVisibility(View.GONE);
                                } else {
                                    mRefoundIv.setVisibility(View.VISIBLE);
                                }

                            }


                        }
                    });

                }
            });


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * setContentView has to come before every findViewById below, or the lookups return null. Each
     * clickable view registered here shares this activity as its listener, and onClick dispatches
     * on the view id.
     */
    private void initView() {
        setContentView(R.layout.activity_my_six);
        mLoginTv = (TextView) findViewById(R.id.my_six_login_tv);
        mRegisterTv = (TextView) findViewById(R.id.my_six_register_tv);
        mTitleLayout = (RelativeLayout) findViewById(R.id.my_six_title_layout);
        //标题栏高度为窗口高度的四分之一
        int height = XApplication.getApp().getmWindowHeight() / 4;
        // Integer division: a 1920 px window gives a 480 px header. The new params replace
        // whatever the XML set, including any margins, and their type assumes the header sits
        // inside a LinearLayout.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        mTitleLayout.setLayoutParams(mParams);

        mBalanceLayout = (LinearLayout) findViewById(R.id.my_six_balance_layout);
        mCouponLayout = (LinearLayout) findViewById(R.id.my_six_coupons_layout);
        mScoreLayout = (LinearLayout) findViewById(R.id.my_six_score_layout);
        mMyDisputeLayout = (RelativeLayout) findViewById(R.id.my_six_my_dispute_layout);
        mMyRefundLayout = (RelativeLayout) findViewById(R.id.my_six_my_refund_layout);

        mBalanceTv = (TextView) findViewById(R.id.my_six_balance_tv);
        mCouponTv = (TextView) findViewById(R.id.my_six_coupons_tv);
        mScoreTv = (TextView) findViewById(R.id.my_six_score_tv);

        mUserNameTv = (TextView) findViewById(R.id.my_six_username_tv);
        mUserAvatarIv = (CircleImageView) findViewById(R.id.my_six_user_avatar_iv);
        mUnLoginLayout = (RelativeLayout) findViewById(R.id.my_six_unlogin_layout);
        mMyOrderLayout = (RelativeLayout) findViewById(R.id.my_six_my_orders_layout);
        mMyLikeLayout = (RelativeLayout) findViewById(R.id.my_six_my_like_layout);
        mMyCollectLayout = (RelativeLayout) findViewById(R.id.my_six_my_collect_layout);
        mMyAddressLayout = (RelativeLayout) findViewById(R.id.my_six_my_address_layout);
        my_six_customer_servic = (RelativeLayout) findViewById(R.id.my_six_customer_servic);
        my_six_feedback_setvic = (RelativeLayout) findViewById(R.id.my_six_feedback_servic);
        mDisputeIv = (ImageView) findViewById(R.id.my_six_my_dispute_iv);
        mRefoundIv = (ImageView) findViewById(R.id.my_six_my_refund_iv);

        mAllOrdersLayout = (RelativeLayout) findViewById(R.id.my_six_all);
        mUnpaidLayout = (RelativeLayout) findViewById(R.id.my_six_unpay);
        mUndeliveredLayout = (RelativeLayout) findViewById(R.id.my_six_undelivered);
        mUncompletedLayout = (RelativeLayout) findViewById(R.id.my_six_uncomplete);
        mCompletedLayout = (RelativeLayout) findViewById(R.id.my_six_iscompleted);

        orderlayout = (LinearLayout) findViewById(R.id.my_six_order_list_layout);

        //注册事件
        findViewById(R.id.title_bar_left_tv).setOnClickListener(this);
        mLoginTv.setOnClickListener(this);
        mRegisterTv.setOnClickListener(this);
        mUserAvatarIv.setOnClickListener(this);
        mMyOrderLayout.setOnClickListener(this);
        mMyLikeLayout.setOnClickListener(this);
        mMyCollectLayout.setOnClickListener(this);
        mMyAddressLayout.setOnClickListener(this);

        mAllOrdersLayout.setOnClickListener(this);
        mUnpaidLayout.setOnClickListener(this);
        mUndeliveredLayout.setOnClickListener(this);
        mUncompletedLayout.setOnClickListener(this);
        mCompletedLayout.setOnClickListener(this);

        mBalanceLayout.setOnClickListener(this);
        mCouponLayout.setOnClickListener(this);
        mScoreLayout.setOnClickListener(this);
        mMyDisputeLayout.setOnClickListener(this);
        mMyRefundLayout.setOnClickListener(this);

        my_six_customer_servic.setOnClickListener(this);
        my_six_feedback_setvic.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume repaints from stored values, so a login or logout on another screen shows up
        // on return.
        if (XApplication.getApp().isLogin()) {
            // INVISIBLE keeps the logged-out panel's space in the layout, while the other branch
            // removes the avatar and name with GONE.
            mUnLoginLayout.setVisibility(View.INVISIBLE);
            mUserAvatarIv.setVisibility(View.VISIBLE);
            // Glide shows icon_app until the stored avatar URL loads.
            Glide.with(this)
                    .load(XSharePrefencesManager.get("header_url", ""))
                    .placeholder(R.drawable.icon_app)
                    .into(mUserAvatarIv);
            mUserNameTv.setVisibility(View.VISIBLE);
            mUserNameTv.setText(XSharePrefencesManager.get("nickname", ""));
            Log.e("王王王王王王王王王王王王王王王王王王王王", "0----》：" + XSharePrefencesManager.get("nickname", ""));
            // Prefixing "" makes the int a String, so setText(CharSequence) is chosen;
            // setText(int) would read the score as a string resource id.
            mScoreTv.setText("" + XSharePrefencesManager.get("score", 0));
            // The coupon count gets the unit suffix 张.
            mCouponTv.setText("" + XSharePrefencesManager.get("coupon", 0) + "张");
            // Balance is stored as a String and shown unformatted.
            mBalanceTv.setText(XSharePrefencesManager.get("balance", ""));
            int user_id = XSharePrefencesManager.get("user_id", 0);
            // The server fetch is skipped when no id was stored, since 0 is the default.
            if (user_id != 0) {
                accountLogic.getUserInfo(user_id);
            }
        } else {
            mUnLoginLayout.setVisibility(View.VISIBLE);
            mUserAvatarIv.setVisibility(View.GONE);
            mUserNameTv.setVisibility(View.GONE);
            mScoreTv.setText("");
            mCouponTv.setText("");
            mBalanceTv.setText("");
        }
        // Markers are refreshed on every resume, so changes made while another screen was in front
        // appear on return.
        refreshDisputeList();
        refreshRefoundList();
    }

    @Override
    public void handleStateMessage(Message message) {
        switch (message.what) {
            case 10000013:
                Glide.with(this)
                        .load(XSharePrefencesManager.get("header_url", ""))
                        .placeholder(R.drawable.icon_app)
                        .into(mUserAvatarIv);
                mUserNameTv.setText(XSharePrefencesManager.get("nickname", ""));
                Log.e("王王王王王王王王王王王王王王王王王王王王", "1----》：" + XSharePrefencesManager.get("nickname", ""));
                mScoreTv.setText("" + XSharePrefencesManager.get("score", 0));
                mCouponTv.setText("" + XSharePrefencesManager.get("coupon", 0) + "张");
                mBalanceTv.setText(XSharePrefencesManager.get("balance", ""));
                break;
            default:
                break;
        }
    }

    /**
     * Puts the level icon for the stored score to the right of the user name; setBounds is needed
     * because setCompoundDrawables draws with the bounds exactly as given.
     */
    private void setUserLv() {
        int score = XSharePrefencesManager.get("score", 0);
        Drawable drawable = getUserLvImgDrawable(score);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mUserNameTv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Maps the score to a level icon. Example: 150 and 2000 give icon_lv_2, 2001 gives icon_lv_3,
     * and 20001 and 60000 both give icon_lv_5. A negative score leaves resId at 0, so null is
     * returned.
     */
    private Drawable getUserLvImgDrawable(int score) {
        Drawable drawable = null;
        int resId = 0;
        if (score >= 0 && score <= 100)
            resId = R.drawable.icon_lv_1;
        else if (score >= 101 && score <= 2000)
            resId = R.drawable.icon_lv_2;
        else if (score >= 2001 && score <= 8000)
            resId = R.drawable.icon_lv_3;
        else if (score >= 8001 && score <= 20000)
            resId = R.drawable.icon_lv_4;
        else if (score >= 20001 && score < 50000)
            resId = R.drawable.icon_lv_5;
        else if (score >= 50000)
            resId = R.drawable.icon_lv_5;
        if (resId != 0)
            drawable = getResources().getDrawable(resId);
        return drawable;
    }

    @Override
    public void onClick(View v) {
        // Title bar, login and register open their screens directly; every other entry first calls
        // verifyLogin.
        switch (v.getId()) {
            case R.id.title_bar_left_tv:
                // Opens the settings screen with no login check.
                go2Activity("com.xxh.activity.SETTINGS");
                break;
            case R.id.my_six_score_layout:
                //暂留
                verifyLogin();
                break;
            case R.id.my_six_coupons_layout:
                if (verifyLogin()) {
                    go2Activity("com.xxh.activity.MY_BONUS");
                }
                break;
            case R.id.my_six_balance_layout:
                if (verifyLogin()) {
                    // The stored balance String is passed under the extra key "balance".
                    Intent intent = new Intent(MySixActivity.this, BalanceActivity.class);
                    intent.putExtra("balance", XSharePrefencesManager.get("balance", ""));
                    startActivity(intent);
                }
                break;
            case R.id.my_six_my_orders_layout:
                if (verifyLogin()) {
                    go2Activity("com.xxh.activity.MY_ORDER");
                }
                break;
            // The five status rows share one target action and differ only in the "ID" int, from 0
            // to 4.
            case R.id.my_six_all:
                if (verifyLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ID", 0);
                    go2Activity("com.xxh.activity.MY_ORDER", bundle);
                }
                break;
            case R.id.my_six_unpay:
                if (verifyLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ID", 1);
                    go2Activity("com.xxh.activity.MY_ORDER", bundle);
                }
                break;
            case R.id.my_six_undelivered:
                if (verifyLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ID", 2);
                    go2Activity("com.xxh.activity.MY_ORDER", bundle);
                }
                break;
            case R.id.my_six_uncomplete:
                if (verifyLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ID", 3);
                    go2Activity("com.xxh.activity.MY_ORDER", bundle);
                }
                break;
            case R.id.my_six_iscompleted:
                if (verifyLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ID", 4);
                    go2Activity("com.xxh.activity.MY_ORDER", bundle);

                }
                break;
            case R.id.my_six_my_like_layout:
                if (verifyLogin()) {
                    go2Activity("com.xxh.activity.MY_LIKE");
                }
                break;
            case R.id.my_six_my_collect_layout:
                if (verifyLogin()) {
                    go2Activity("com.xxh.activity.MY_COLLECT");
                }
                break;
            case R.id.my_six_my_address_layout:
                if (verifyLogin()) {
                    go2Activity("com.xxh.activity.MY_ADDRESS");
                }
                break;
            case R.id.my_six_customer_servic:
                if (verifyLogin()) {
                    Intent intent = new Intent(this, MyCustomerServiceActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_six_feedback_servic:
                if (verifyLogin()) {
                    Intent intent = new Intent(this, FeedbackActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_six_my_dispute_layout:
                if (verifyLogin()) {
                    Intent intent = new Intent(this, OrderDisputeListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_six_my_refund_layout:
                if (verifyLogin()) {
                    Intent intent = new Intent(this, OrderRefundListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_six_login_tv:
                // Login and register both open the same login action.
                go2Activity("com.xxh.activity.LOGIN");
                break;
            case R.id.my_six_register_tv:
                go2Activity("com.xxh.activity.LOGIN");
                break;
        }
    }

    public IAccountLogic getAccountLogic() {
        return accountLogic;
    }

    /**
     * This is the only place in the class that assigns accountLogic.
     */
    public void setAccountLogic(IAccountLogic accountLogic) {
        this.accountLogic = accountLogic;
    }

    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * counts as more than 2000 ms later and shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t shows the toast and sets exitTime to t. A press at t+1500 goes
            // home, while one at t+2500 shows the toast again and resets the timer.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showMessage(R.string.back_home);
                exitTime = System.currentTimeMillis();
            } else {
                //两次返回之间不超过2秒时回到桌面
                Intent i = new Intent(Intent.ACTION_MAIN);
                // The home intent brings up the launcher. finish() is never called, so this
                // activity stays in its task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);

            }
            // Back is consumed in both branches, so the default back handling, which would finish
            // the activity, never runs.
            return true;
        }
        // All other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

}

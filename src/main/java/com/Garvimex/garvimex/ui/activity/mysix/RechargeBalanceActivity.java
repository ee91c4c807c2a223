/*
 * Lets the user top up an account balance in two ways: by tapping a recharge item, which starts an
 * Alipay or WeChat payment, or by picking a bound bank card and paying through UnionPay with a
 * password. The card is picked in SelectBankCardActivity (request code 1). The recharge button
 * then opens PayDetailFragment2, and recharge(password) sends the card, password and amount to the
 * server and hands the returned order string to UnionPayUtil. Results come back through
 * handleStateMessage (logic-layer codes), mHandler (Alipay), onActivityResult (card choice and
 * UnionPay pay_result) and a WeChat broadcast receiver that is registered only between onStart and
 * onStop. orderLogic and accountLogic are assigned only through their setters in this class, and
 * initData already calls orderLogic, so both must be set by then.
 */
package com.Garvimex.garvimex.ui.activity.mysix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XPayStyle;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.logic.IAccountLogic;
import com.Garvimex.garvimex.logic.IOrderLogic;
import com.Garvimex.garvimex.model.vo.RechargeItemVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.activity.home.CompTabBottomActivity;
import com.Garvimex.garvimex.ui.adapter.usercenter.RechargeItemAdapter;
import com.Garvimex.garvimex.ui.fragment.PayDetailFragment2;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.util.alipay.AlipayUtil;
import com.Garvimex.garvimex.util.alipay.Result;
import com.Garvimex.garvimex.util.unionpay.UnionPayUtil;
import com.Garvimex.garvimex.util.wxpay.GetPrepayIdTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RechargeBalanceActivity extends XBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView mListView;
    private LinearLayout mAlipayLayout;
    private LinearLayout mWxPayLayout;
    private LinearLayout mUnionPayLayout;
    private LinearLayout mSelectCardLayout;
    private CheckBox mAlipayCb;
    private EditText mPayEt;
    private CheckBox mWeixinCb;
    private CheckBox mUnionCb;
    private EditText mBankCard;
    private ImageView mRechargeBtn;
    /**
     * Static flag that onResume resets to false on every return to this screen; nothing in this
     * class sets it to true.
     */
    public static boolean selectBankCardFalg;
    private List<RechargeItemVo> mList;
    private RechargeItemAdapter mAdapter;
    private IOrderLogic orderLogic;
    private IAccountLogic accountLogic;

    /**
     * Starts as PAY_ALI to match the Alipay box checked in initView. onClick keeps it in step with
     * the boxes, and pay() branches on this field rather than on its own payType argument.
     */
    private int mPayType = PAY_ALI;
    public static final int PAY_ALI = 1;
    public static final int PAY_WX = 2;
    public static final int PAY_UNION = 3;

    /**
     * Order key without the random padding, set in pay(); the WeChat receiver later sends this
     * value to wxPayRecharge.
     */
    private String mOrderSn;
    private int accId=0;
    /**
     * Stays "" until a card comes back from SelectBankCardActivity, so the recharge button's empty
     * check refuses to proceed before a card is picked.
     */
    private String accNo="";
    /**
     * Amount text captured when the recharge button is pressed and read later by recharge(), so
     * the button must run first.
     */
    private String num;
    private String bankCardNum;
    private String fbankCardNum;
    private String bankname;
    PayDetailFragment2 payDetailFragment;


    public static boolean isSelectBankCardFalg() {
        return selectBankCardFalg;
    }

    public static void setSelectBankCardFalg(boolean selectBankCardFalg) {
        RechargeBalanceActivity.selectBankCardFalg = selectBankCardFalg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first, because it calls setContentView and finds the views that
        // initData attaches listeners and the adapter to.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setSelectBankCardFalg(false);
    }

    private void initView() {
        setTitleStyle(getString(R.string.recharge), true);
        setContentView(R.layout.activity_recharge_balance);

        mAlipayLayout = (LinearLayout) findViewById(R.id.recharge_balance_alipay_layout);
        mWxPayLayout = (LinearLayout) findViewById(R.id.recharge_balance_wx_layout);
        mUnionPayLayout = (LinearLayout) findViewById(R.id.recharge_balance_union_layout);
        mSelectCardLayout = (LinearLayout) findViewById(R.id.select_bank_card);


        mAlipayLayout.setOnClickListener(this);
        mWxPayLayout.setOnClickListener(this);
        mUnionPayLayout.setOnClickListener(this);
        mSelectCardLayout.setOnClickListener(this);

        mAlipayCb = (CheckBox) findViewById(R.id.recharge_balance_alipay_cb);
        // Alipay is checked by default and the other two boxes are cleared, which matches mPayType
        // = PAY_ALI.
        mAlipayCb.setChecked(true);
        mAlipayCb.setOnClickListener(this);
        mPayEt= (EditText) findViewById(R.id.recharge_balance_et);
        mPayType = PAY_ALI;

        mWeixinCb = (CheckBox) findViewById(R.id.recharge_balance_wx_cb);
        mWeixinCb.setChecked(false);
        mWeixinCb.setOnClickListener(this);

        mUnionCb = (CheckBox) findViewById(R.id.recharge_balance_union_cb);
        mUnionCb.setChecked(false);
        mUnionCb.setOnClickListener(this);
        mBankCard= (EditText) findViewById(R.id.bank_card_number_et);

        mRechargeBtn= (ImageView) findViewById(R.id.recharge_balance_btn);
        mListView = (ListView) findViewById(R.id.recharge_balance_lv);
    }

    @Override
    public void handleStateMessage(Message msg) {
        switch (msg.what) {
            // Carries the recharge item list; a null or empty list is ignored, so the previous
            // list stays shown (empty at first).
            case 80000019:
                List<RechargeItemVo> list = (List<RechargeItemVo>) msg.obj;
                if (list != null && list.size() > 0) {
                    mList = list;
                    mAdapter.setList(mList);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 80000020:
                ToastUtil.showMessage((String) msg.obj);
                break;
            case 80000025:
                // A stored user_id of 0 means no logged-in user, so no user-info refresh is
                // requested.
                int userId = XSharePrefencesManager.get("user_id", 0);
                if (userId != 0)
                    accountLogic.getUserInfo(userId);
                break;
            case 80000026:
                ToastUtil.showMessage((String) msg.obj);
                break;
            case 80000031:
                int userId1 = XSharePrefencesManager.get("user_id", 0);
                if (userId1 != 0)
                    accountLogic.getUserInfo(userId1);
                break;
            case 80000032:
                ToastUtil.showMessage((String) msg.obj);
                break;
        }
    }

    private void initData() {


        mList = new ArrayList<>();
        // The adapter starts on the same empty list; handleStateMessage later swaps in the server
        // list through setList.
        mAdapter = new RechargeItemAdapter(getBaseContext(), mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mRechargeBtn.setOnClickListener(this);
        mBankCard.setOnClickListener(this);

        // Asynchronous request; its result arrives in handleStateMessage as code 80000019.
        orderLogic.getRechargeItem();

        // Opens the card picker on ACTION_DOWN instead of letting the user type. Returning false
        // lets the EditText still handle the event, and request code 1 is the code
        // onActivityResult checks.
        mBankCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                    if (motionEvent.getAction()== MotionEvent.ACTION_DOWN){

                        Intent intent = new Intent();
                    intent.setClass(RechargeBalanceActivity.this, SelectBankCardActivity.class);
                    startActivityForResult(intent, 1);
                }

                return false;
            }
        });
    }

    /**
     * Expects bankCardNum and num to have been captured by the recharge button, and
     * payDetailFragment to be showing. Only onNext is handled here: the server's reply string is
     * used directly as the UnionPay order, and the result comes back through onActivityResult's
     * pay_result.
     */
    public void recharge(final  String password){
        Log.e("recharge:","传过来的信息是"+fbankCardNum+"......."+num);
        Log.e("recharge:","传过来的信息是"+accId);
        Log.e("recharge:","userid是"+ XSharePrefencesManager.get("user_id", 0));
        HttpRequestClient.recharge(this, bankCardNum, password, num, new HttpDataListener<String>() {
            @Override
            public void onNext(String s) {

                String originalOrder=s.toString();
                Log.e("recharge:", "新卡充值"+s.toString());
                // The password dialog is closed before the UnionPay screen starts, so it does not
                // stay open over the payment flow.
                payDetailFragment.dismiss();
                UnionPayUtil.pay(RechargeBalanceActivity.this, originalOrder, mHandler);


            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // With no data neither branch can run, because both read extras from the returned intent.
        if(data == null){
            return ;
        }
        // 0 is the code SelectBankCardActivity passes to setResult; it has the same value as
        // Activity.RESULT_CANCELED.
        if(1==requestCode && resultCode==0){
        accNo=data.getExtras().getString("accNo");
        accId=data.getIntExtra("accId",0);
        bankname=data.getExtras().getString("bankname");
        // Keeps only the last four characters, e.g. accNo "6222020012345678" gives "尾号:5678". This
        // assumes accNo has at least four characters.
        fbankCardNum="尾号:"+accNo.substring(accNo.length()-4);
        Log.e("accNo", "onActivityResult: "+accId+"\t尾号："+fbankCardNum+"\t所属银行："+bankname );
            mBankCard.setText(bankname+"\t"+fbankCardNum);
    }

        //银联支付返回参数
        String str = data.getExtras().getString("pay_result");
        // A card-selection result carries no pay_result extra, so that path stops here.
        if(str == null) return ;
        switch (str){
            // Only success acts: it shows a toast, opens the home tabs and closes this screen.
            // "fail" and "cancel" fall through without any feedback.
            case "success":
                ToastUtil.showMessage("充值成功！");
                startActivity(new Intent(this, CompTabBottomActivity.class));
                finish();
                break;
            case "fail":
                break;
            case "cancel":
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each layout shares a case with its checkbox, so tapping either one leaves exactly one
        // box checked and mPayType matching it.
        switch (view.getId()) {
            case R.id.recharge_balance_alipay_layout:
            case R.id.recharge_balance_alipay_cb:
                mPayType = PAY_ALI;
                mAlipayCb.setChecked(true);
                mWeixinCb.setChecked(false);
                mUnionCb.setChecked(false);
                break;
            case R.id.recharge_balance_wx_layout:
            case R.id.recharge_balance_wx_cb:
                mPayType = PAY_WX;
                mAlipayCb.setChecked(false);
                mWeixinCb.setChecked(true);
                mUnionCb.setChecked(false);
                break;
            case R.id.recharge_balance_union_layout:
            case R.id.recharge_balance_union_cb:
                mPayType = PAY_UNION;
                mAlipayCb.setChecked(false);
                mWeixinCb.setChecked(false);
                mUnionCb.setChecked(true);
                break;
            // Needs both an amount and a chosen card. It only opens the password dialog; the
            // network call happens later in recharge().
            case R.id.recharge_balance_btn:
                bankCardNum = accNo.trim();
                num = mPayEt.getText().toString().trim();
                if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(bankCardNum)) {

                    Bundle bundle = new Bundle();
                    bundle.putString("余额充值的方式", "银联卡");
                    payDetailFragment = PayDetailFragment2.newFragment(bundle);
                    payDetailFragment.show(getSupportFragmentManager(), "payDetailFragment");

                }else{

                    ToastUtil.showMessage(R.string.toast_please_input_all);

                }



                break;
        }

    }





    public IOrderLogic getOrderLogic() {
        return orderLogic;
    }

    public void setOrderLogic(IOrderLogic orderLogic) {
        this.orderLogic = orderLogic;
    }

    public IAccountLogic getAccountLogic() {
        return accountLogic;
    }

    public void setAccountLogic(IAccountLogic accountLogic) {
        this.accountLogic = accountLogic;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item's process_amount is narrowed to int by the cast and passed with its rec_id. The
        // URL argument is used only on the Alipay path.
        pay(mPayType, (int) mList.get(i).getProcess_amount(), mList.get(i).getRec_id(),
                "https://pay.example:8041/xtd/app-account/control/order/payController/alipay_recharge.do");

    }

    /**
     * Builds an order key from the item id (or the amount when rec_id is -1) and the user id, then
     * pads it to 16 characters. If no user is stored it opens the login screen instead.
     */
    private void pay(int payType, int balance, int rec_id, String url) {
        int userId = XSharePrefencesManager.get("user_id", 0);
        if (userId != 0) {

            StringBuffer stringBuffer = new StringBuffer();

            if (rec_id == -1) {

                // rec_id of -1 switches the key to the amount, e.g. balance 50 and user 123 give
                // "50_123".
                stringBuffer.append(balance + "_" + userId);
            } else {

                stringBuffer.append(rec_id + "_" + userId);

            }
            // Saved before padding, so the WeChat confirmation sends the unpadded key.
            mOrderSn = stringBuffer.toString();
            // 订单号不足16位时用随机数字补齐
            int length = stringBuffer.length();
            // Pads the key to exactly 16 characters with "_" and random digits. For example
            // "12_4567" (7 chars) gives count 9: one "_" and 8 digits. A 15-char key gets only
            // "_". Keys of 16 or more are left as they are.
            if (length < 16) {
                int count = 16 - length;
                stringBuffer.append("_");
                for (int j = 0; j < count - 1; j++) {
                    stringBuffer.append(new Random().nextInt(10));
                }

            }

            if (mPayType == PAY_ALI) {

                AlipayUtil.pay(this, mHandler, url, balance, stringBuffer.toString());

            } else if (mPayType == PAY_WX) {
                // The amount is multiplied by 100 and passed as a string, e.g. 50 becomes "5000",
                // together with the padded key.
                new GetPrepayIdTask(RechargeBalanceActivity.this, balance * 100 + "", stringBuffer.toString()).execute();
            } else if (mPayType == PAY_UNION) {


            }


        } else {

            // Reached when user_id is 0, i.e. no stored user.
            go2Activity("com.xxh.activity.LOGIN");

        }
    }

    /**
     * Receives Alipay's raw result and parses it with Result. Success refreshes user info,
     * "processing" and every other status each show a toast. UnionPayUtil is also given this
     * handler, and what=2 shows a check result.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AlipayUtil.SDK_PAY_RAW_FLAG:
                    Result result = new Result((String) msg.obj);
                    switch (result.getResultStatus()) {
                        case XPayStyle.AlipayCode.PAY_SUCCESS:
                            int userId = XSharePrefencesManager.get("user_id", 0);
                            if (userId != 0)
                                accountLogic.getUserInfo(userId);
                            break;
                        case XPayStyle.AlipayCode.PAY_PROCESSING:
                            ToastUtil.showMessage("支付结果确认中");
                            break;
                        default:
                            ToastUtil.showMessage("支付失败");
                            break;

                    }
                    break;
                case 2:
                    ToastUtil.showMessage("检查结果为：" + msg.obj);
                    break;
            }
        }
    };

    /**
     * Reacts only to "wx_pay_success" and confirms the recharge by sending mOrderSn. It receives
     * nothing while the activity is stopped.
     */
    private BroadcastReceiver mWxPayReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("wx_pay_success")) {

                orderLogic.wxPayRecharge(mOrderSn);

            }

        }

    };

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_pay_success");
        // From Android 13 the receiver is registered as not exported, so only broadcasts from
        // within the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mWxPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mWxPayReceiver, filter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Matches the registration in onStart, so the receiver is registered once for each
        // start/stop cycle.
        unregisterReceiver(mWxPayReceiver);

    }

}

/*
 * Collects a withdrawal request: touching the card field opens SelectBankCardActivity (request
 * code 2), and the returned card fills accNo, accId and a bank label. The confirm button checks
 * that an amount and a card are present and opens PayDetailFragment2. recharge(password) then
 * sends accId, the password and the amount to HttpRequestClient.getCashAmount. On a reply it shows
 * a confirmation toast and closes the dialog.
 */
package com.Garvimex.garvimex.ui.activity.mysix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.fragment.PayDetailFragment2;
import com.Garvimex.garvimex.util.ToastUtil;

public class WithdrawActivity extends XBaseActivity implements View.OnClickListener {

    private EditText mBankCardNumberEt;
    private EditText mWithdrawalAmountEt;
    private ImageView mConfirmWithdrawalBtn;
    private String num;
    private String bankCardNum;
    /**
     * Stays "" until a card is picked, which makes the confirm button's empty check fail.
     */
    private String accNo = "";
    private int accId= 0;
    private String fbankCardNum;
    private String bankName= "";

    PayDetailFragment2 payDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setTitleStyle(getString(R.string.withdraw), true);
        setContentView(R.layout.activity_withdraw);
        mBankCardNumberEt = (EditText) findViewById(R.id.wa_bank_card_number_et);
        mWithdrawalAmountEt = (EditText) findViewById(R.id.withdrawal_amount_et);
        mConfirmWithdrawalBtn = (ImageView) findViewById(R.id.confirm_withdrawal_btn);

    }

    private void initData() {
        mConfirmWithdrawalBtn.setOnClickListener(this);
        mBankCardNumberEt.setOnClickListener(this);
        // Opens the card picker on ACTION_DOWN. Returning false lets the EditText still process
        // the event, and request code 2 is the code onActivityResult checks.
        mBankCardNumberEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    Intent intent = new Intent();
                    intent.setClass(WithdrawActivity.this, SelectBankCardActivity.class);
                    startActivityForResult(intent, 2);
                }

                return false;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no data no extras can be read, so the method returns before touching any of them.
        if (data == null) {
            return;
        }
        // 0 is the code SelectBankCardActivity sets, and it has the same value as
        // Activity.RESULT_CANCELED.
        if (2 == requestCode && resultCode == 0) {
            accNo = data.getExtras().getString("accNo");
            accId = data.getIntExtra("accId", 0);
            bankName = data.getExtras().getString("bankname");
            // Shows only the last four characters, e.g. "6222020012345678" gives "尾号:5678". This
            // assumes accNo has at least four characters.
            fbankCardNum = "尾号:" + accNo.substring(accNo.length() - 4);
            Log.e("accNo", "onActivityResult: " + accId + "\t尾号：" + fbankCardNum + "\t所属银行：" + bankName);
            mBankCardNumberEt.setText(bankName + "\t" + fbankCardNum);
        }
    }
    /**
     * Sends the card id, not its number, with the password and the amount captured by the confirm
     * button. Only onNext is handled: it needs payDetailFragment to still be set so it can be
     * dismissed.
     */
    public void recharge(final  String password){
        Log.e("recharge:","传过来的信息是"+fbankCardNum+"......."+num);
        Log.e("recharge:","传过来的信息是"+accId);
        Log.e("recharge:","userid是"+ XSharePrefencesManager.get("user_id", 0));
        HttpRequestClient.getCashAmount(this,accId,password,num, new HttpDataListener<String>() {
            @Override
            public void onNext(String s) {
                ToastUtil.showMessage("您的提现申请已经提交！");
                payDetailFragment.dismiss();
                Log.e("--getCashAmount--", "-onNext->:"+s.toString() );
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_withdrawal_btn:
                // Only used for the empty check below; the request itself uses accId.
                bankCardNum = accNo;
                num = mWithdrawalAmountEt.getText().toString().trim();
                // Both the amount and a selected card are required before the password dialog
                // opens. Otherwise it shows the fill-in-all toast.
                if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(bankCardNum)) {

                    Bundle bundle = new Bundle();
                    bundle.putString("余额充值的方式", "WA");
                    payDetailFragment = PayDetailFragment2.newFragment(bundle);
                    payDetailFragment.show(getSupportFragmentManager(), "payDetailFragment");

                }else{

                    ToastUtil.showMessage(R.string.toast_please_input_all);

                }
                break;
            default:
                break;
        }
    }
}

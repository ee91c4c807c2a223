/*
 * Shows the account balance and routes to related screens. The balance text arrives as the
 * "balance" intent extra and is displayed with a currency prefix. A single click handler maps
 * three views to recharge, withdrawal and add-bank-card activities. Views are looked up after
 * setContentView in initView, so initView must run before initData.
 */
package com.Garvimex.garvimex.ui.activity.mysix;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;

/**
 * 账户余额界面Activity
 */
public class BalanceActivity extends XBaseActivity implements View.OnClickListener{
    String TAG = "BalanceActivity";

    private ImageView mBalanceRechargeIv;
    private ImageView mBalanceWithdrawalIv;
    private LinearLayout mLayoutBalanceAddBank;
    private TextView mBalanceNumTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }
    
    private void initView() {
        setTitleStyle(getString(R.string.balance),true);
        setContentView(R.layout.activity_balance);
    }

    private void initData() {
        mBalanceRechargeIv = (ImageView) findViewById(R.id.balance_recharge_iv);
        mBalanceWithdrawalIv = (ImageView) findViewById(R.id.balance_withdrawal_iv);
        mLayoutBalanceAddBank = (LinearLayout) findViewById(R.id.layout_balance_add_bank);
        mBalanceNumTx = (TextView) findViewById(R.id.balance_num_tx);
        mBalanceRechargeIv.setOnClickListener(this);
        mBalanceWithdrawalIv.setOnClickListener(this);
        mLayoutBalanceAddBank.setOnClickListener(this);
        // If the starting intent has no "balance" extra, msg is null and the label reads "￥:null".
        String msg = getIntent().getStringExtra("balance");
        Log.e("-----"+TAG+"-----", "" + msg);
        mBalanceNumTx.setText("￥:" + msg);
    }

    @Override
    public void onClick(View v) {
        // Each case starts a new activity without finishing this one, so back returns here. Clicks
        // on other views do nothing.
        switch (v.getId()){
            case R.id.balance_recharge_iv:
                startActivity(new Intent(BalanceActivity.this , RechargeBalanceActivity.class));
                break;
            case R.id.balance_withdrawal_iv:
                startActivity(new Intent(BalanceActivity.this , WithdrawActivity.class));
                break;
            case R.id.layout_balance_add_bank:
                startActivity(new Intent(BalanceActivity.this , AddBankCardActivity.class));
                break;
        }
    }
}

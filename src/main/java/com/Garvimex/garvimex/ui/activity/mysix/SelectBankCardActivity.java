/*
 * Lists the user's bound bank cards and returns the tapped one to the activity that opened this
 * screen. initData sends the stored user_id to MyBankCardbiz.getBankCard, and results arrive as
 * messages on mHandler. Code 170000001 carries a MyBankCardResponse whose body fills the list,
 * 170000003 means no card is bound, and any other code shows a generic failure toast. Tapping a
 * row returns result code 0 with accNo, accId and bankname extras and closes the screen. These are
 * the extras RechargeBalanceActivity (request 1) and WithdrawActivity (request 2) read.
 */
package com.Garvimex.garvimex.ui.activity.mysix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.model.net.response.pay.MyBankCardResponse;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.activity.order.MyBankCardbiz;
import com.Garvimex.garvimex.ui.adapter.mysix.SelectBankCardAdapter;
import com.Garvimex.garvimex.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBankCardActivity extends XBaseActivity {
    String TAG = "SelectBankCardActivity";
    private ListView mSelectLv;
    /**
     * Created in initView and shared by the adapter and the row click listener, so a position in
     * the list view indexes this same list.
     */
    private List<MyBankCardResponse.RespbodyBean> BankInfoResponseList;
    private MyBankCardbiz mMyBankCardbiz;
    private int userId;
    private TextView mAddCard;

    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 170000001:
                    // The new instance is replaced at once by the response object carried in
                    // msg.obj.
                    MyBankCardResponse response = new MyBankCardResponse();
                    response = (MyBankCardResponse) msg.obj;
                    // The adapter is built on this list before it is cleared and refilled, so the
                    // adapter and the click handler read the same entries.
                    SelectBankCardAdapter adapter = new SelectBankCardAdapter(SelectBankCardActivity.this, BankInfoResponseList, null);
                    BankInfoResponseList.clear();
                    BankInfoResponseList.addAll(response.getRespbody());
                    // Logs only the index of each card, not the card number.
                    for (int i = 0; i < BankInfoResponseList.size(); i++) {
                        Log.e("-银行卡号-", "银行卡：" + "\t" + i);
                    }
                    adapter.setList(BankInfoResponseList);
                    mSelectLv.setAdapter(adapter);
                    //点击查询(选订银行卡)
                    mSelectLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The number, id and bank name of the tapped row become the result
                            // extras; their keys must match what the callers read.
                            String accNo = BankInfoResponseList.get(position).getBank_account_no();
                            int accId = BankInfoResponseList.get(position).getId();
                            String bankname=BankInfoResponseList.get(position).getBank_name();
                            Log.e("accNo", "onItemClick: " + position);
                            Intent intent = new Intent();
                            intent.putExtra("accNo", accNo);
                            intent.putExtra("accId", accId);
                            intent.putExtra("bankname",bankname);
                            // Result code 0 is the value both callers test for in
                            // onActivityResult.
                            setResult(0, intent);
                            finish();
                        }
                    });
                    break;
                    case 170000003:
                    ToastUtil.showMessage("您尚未绑定银行卡！");
                    break;
                default:
                    ToastUtil.showMessage("获取银行卡信息失败");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setTitleStyle(getString(R.string.recharge_type), true);
        setContentView(R.layout.activity_recharge_type);
        mSelectLv = (ListView) findViewById(R.id.select_bank_card_lv);
        BankInfoResponseList = new ArrayList<>();
    }

    private void initData() {
        //查询已绑定的银行卡
        mMyBankCardbiz = new MyBankCardbiz(this);
        // If no user is stored this is 0, and the request is still sent with that value.
        userId = XSharePrefencesManager.get("user_id", 0);
        JSONObject jsonObject = new JSONObject();
        // If put fails, the exception is only printed and getBankCard still runs with whatever the
        // object holds.
        try {
            jsonObject.put("user_id", userId);
            Log.e(getClass().getSimpleName(), "上传的user_id是：" + userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            mMyBankCardbiz.getBankCard(jsonObject);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
}

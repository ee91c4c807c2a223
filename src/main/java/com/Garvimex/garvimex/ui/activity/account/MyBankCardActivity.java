/*
 * Shows the signed-in user's bank cards in a swipeable list. onCreate builds the view, and
 * refreshData sends the stored user_id to MyBankCardbiz. Results come back to mHandler by message
 * code: 170000001 fills the list from the response body, 170000003 reports that no card is bound,
 * and any other code reports a load failure.
 */
package com.Garvimex.garvimex.ui.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.model.net.response.pay.MyBankCardResponse;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.activity.order.MyBankCardbiz;
import com.Garvimex.garvimex.ui.adapter.mysix.SelectBankCardAdapter;
import com.Garvimex.garvimex.ui.view.xlistview.SideslipListView;
import com.Garvimex.garvimex.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCardActivity extends XBaseActivity {
    private String TAG = "MyBankCardActivity";
    private SideslipListView mSelectLv;
    private List<MyBankCardResponse.RespbodyBean> BankInfoResponseList;
    private int userId;


    /** 网络协议类 */
    private MyBankCardbiz mMyBankCardbiz;

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 更新显示信息
                case 170000001:
                    MyBankCardResponse mMyBankCardResponse = new MyBankCardResponse();
                    mMyBankCardResponse = (MyBankCardResponse) msg.obj;
                    SelectBankCardAdapter mMyBankCardLvAdapter = new SelectBankCardAdapter(MyBankCardActivity.this, mMyBankCardResponse.getRespbody(), mSelectLv);
                    // Clears and refills the existing list instead of replacing it, then gives it
                    // to a new adapter created for this result.
                    BankInfoResponseList.clear();
                    BankInfoResponseList.addAll(mMyBankCardResponse.getRespbody());
                    mMyBankCardLvAdapter.setList(BankInfoResponseList);
                    mSelectLv.setAdapter(mMyBankCardLvAdapter);

                    break;
                // 获取银行卡信息失败
                default:
                    ToastUtil.showMessage("获取银行卡信息失败");
                    break;
                // 未绑定银行卡
                case 170000003:
                    ToastUtil.showMessage("您尚未绑定银行卡！");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card);
        initView();
        initData();
    }

    private void initView() {
        setTitleStyle(getString(R.string.settings_bank), true);
        mSelectLv = (SideslipListView)findViewById(R.id.my_bank_card_lv);
        mSelectLv.setPullLoadEnable(false);
        // Created here, before refreshData can deliver a result that clears and fills it.
        BankInfoResponseList = new ArrayList<>();
    }

    private void initData() {
        refreshData();
    }

    private void refreshData() {
        mMyBankCardbiz = new MyBankCardbiz(this);
        // 获取用户的user_id
        userId = XSharePrefencesManager.get("user_id", 0);
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("user_id", userId);
            Log.e(getClass().getSimpleName(), "上传的user_id是：" + userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getBankCard can throw UnsupportedEncodingException. It is only printed, and the user
        // sees no message.
        try {
            mMyBankCardbiz.getBankCard(requestObject);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}

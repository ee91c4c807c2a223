/*
 * Lists the payment methods passed in as a PaymentListVo under "request_payment_list" and returns
 * the tapped one to the caller with result code 2101 and the extra "result_payment". The XListView
 * has pull refresh and load more turned off, so its listener callbacks stay empty. The class also
 * holds a recharge prompt dialog and a full-screen password popup. The popup returns the same
 * result once the entered text matches the "password" value in shared preferences.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.model.net.response.ResponsePayment;
import com.Garvimex.garvimex.model.vo.PaymentListVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.order.OrderPaymentAdapter;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.Garvimex.garvimex.util.ToastUtil;

import java.util.List;

/**
 * 选择支付
 */
public class OrderPaymentActivity extends XBaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Kept as a field so the button handlers can dismiss the dialog they belong to.
     */
    private Dialog mGo2BalanceDialog;
    private XListView mListView;
    private List<ResponsePayment> mList;
    private OrderPaymentAdapter mAdapter;
    private PopupWindow mPwdPopupWindow;

    /**
     * Password input inside the popup; it is read when the confirm view is tapped.
     */
    private EditText mPwdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setTitleStyle(getString(R.string.order_pay_type), true);
        setContentView(R.layout.activity_order_payment);
        mListView = (XListView) findViewById(R.id.order_payment_lv);
    }

    private void initData() {
        // Without extras the screen closes at once. With extras, the "request_payment_list" entry
        // must be present, or the getList call fails on a null value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mList = ((PaymentListVo) bundle.getSerializable("request_payment_list")).getList();
            for (ResponsePayment pay : mList) {
                Log.i("pay", "initData: "+"pay_id="+pay.getPay_id()+" pay_name="+pay.getPay_name());
            }
            // Row ids are later used as indexes into mList, so the adapter's getItemId must return
            // the list position.
            mAdapter = new OrderPaymentAdapter(getBaseContext(), mList);
            mListView.setXListViewListener(this);
            mListView.setPullRefreshEnable(false);
            mListView.setPullLoadEnable(false);
            mListView.setFooterDividersEnabled(false);
            mListView.setOnItemClickListener(this);
            mListView.setAdapter(mAdapter);
        } else {
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header and footer rows added by the list report a negative id, so they are ignored. Data
        // rows use id rather than position because position counts the header row.
        if (id < 0) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("result_payment", mList.get((int) id));
        // The caller must test for 2101 to read the chosen ResponsePayment from "result_payment".
        setResult(2101, intent);
        finish();
    }

    /**
     * The confirm button dismisses the dialog and opens the recharge screen by its action string,
     * but only when verifyLogin returns true; cancel only dismisses.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("余额不足，去充值界面哦");
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mGo2BalanceDialog.dismiss();
                if (verifyLogin()) {
                    go2Activity("com.xxh.activity.RECHARGE_BALANCE");
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mGo2BalanceDialog.dismiss();
            }
        });
        mGo2BalanceDialog = builder.create();
        mGo2BalanceDialog.show();
    }


    /**
     * index points straight into mList with no header offset. Empty input and a mismatch with the
     * stored "password" (default empty) each show a toast and keep the popup open. A match sends
     * the same result as onItemClick.
     */
    private void showCheckPwdDialog(int index) {
        View contentView = LayoutInflater.from(OrderPaymentActivity.this).inflate(R.layout.layout_check_pwd_dialog, null);
        contentView.findViewById(R.id.check_pwd_exit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwdPopupWindow.dismiss();
            }
        });

        mPwdEt = (EditText) contentView.findViewById(R.id.check_pwd_et);
        contentView.findViewById(R.id.check_pwd_yes_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passWord = mPwdEt.getText().toString();
                if (TextUtils.isEmpty(passWord)) {
                    ToastUtil.showMessage("密码为空，请输入有效密码！");
                } else if (!passWord.equals(XSharePrefencesManager.get("password", ""))) {
                    ToastUtil.showMessage("密码错误，请输入有效密码！");
                } else if (passWord.equals(XSharePrefencesManager.get("password", ""))) {
                    ToastUtil.showMessage("密码验证成功！");
                    mPwdPopupWindow.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("result_payment", mList.get(index));
                    setResult(2101, intent);
                    finish();
                }
            }
        });
        // The content view fills the screen, so a tap on its background, outside the inner
        // controls, closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwdPopupWindow.dismiss();
            }
        });
        mPwdPopupWindow = new PopupWindow(contentView);
        mPwdPopupWindow.setFocusable(true);
        // The popup is focusable and gets a background, so the EditText can take input and outside
        // touches can close the popup.
        mPwdPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPwdPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPwdPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        mPwdPopupWindow.setOutsideTouchable(true);
        // The list view only provides the window to attach to; the popup covers the whole window,
        // centered.
        mPwdPopupWindow.showAtLocation(mListView, Gravity.CENTER, 0, 0);
    }
}

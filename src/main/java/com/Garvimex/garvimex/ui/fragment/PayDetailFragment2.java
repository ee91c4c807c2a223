/*
 * Shows the same bottom payment dialog layout as the order payment dialog, but it is used for
 * recharging or withdrawing balance. The amount comes from the static
 * OrderPayActivity_2_biz.changePrice when that is set, and from the arguments otherwise. When
 * rechargeFrom is "银联卡" or "WA", the dialog opens straight on the password panel. The finished
 * password then goes to recharge on RechargeBalanceActivity or WithdrawActivity, and the host must
 * be that activity for the cast to succeed. The method list and the close buttons work as in the
 * order dialog, but confirm always leads to the password panel whatever method is chosen.
 */
package com.Garvimex.garvimex.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XPayStyle;
import com.Garvimex.garvimex.ui.activity.mysix.RechargeBalanceActivity;
import com.Garvimex.garvimex.ui.activity.mysix.WithdrawActivity;
import com.Garvimex.garvimex.ui.activity.order.OrderPayActivity_2_biz;
import com.Garvimex.garvimex.ui.view.textview.PswInputView;

/**
 * The lifecycle order is the same as in the order dialog: onCreate reads the arguments, and
 * onCreateDialog then calls initView and initData.
 */
public class PayDetailFragment2 extends DialogFragment {
    private RelativeLayout rePayWay;
    private RelativeLayout rePayDetail;
    private LinearLayout LinPayWay;
    private ListView lv;
    private TextView mTvPayWay;

    private String orderDesc;
    private String orderMoney;
    /**
     * Read from the "余额充值的方式" argument, and null when that key is absent. Null matches neither
     * value, so the dialog then starts on the detail panel.
     */
    private String rechargeFrom;
    private String orderFrom;
    private static final int PASSWD_LEN = 6;

    private ImageView imageCloseOne;
    private ImageView imageCloseTwo;
    private ImageView imageCloseThree;
    private TextView mTvOrderDesc;
    private TextView mTvOrderMoney;
    private TextView mTvOrderSum;

    private RelativeLayout reBalance;
    private RelativeLayout reAlipay;
    private RelativeLayout reWechatPay;
    private RelativeLayout reUnionPay;
    private Button btnPay;

    private PswInputView gridPasswordView;
    private LinearLayout linPass;
    /**
     * Updated by the method rows in the list, with balance payment as the starting value.
     */
    private int payId = XPayStyle.BALANCE_PAY;

    /**
     * Storing the bundle as arguments lets the framework restore it when the fragment is
     * recreated.
     */
    public static PayDetailFragment2 newFragment(Bundle bundle) {
        PayDetailFragment2 payDetailFragment = new PayDetailFragment2();
        payDetailFragment.setArguments(bundle);
        return payDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless arguments were set, for example through newFragment, and the
        // calls below would then throw.
        Bundle bundle = getArguments();
        orderFrom = bundle.getString("order_pay_from", "order_detail");
        orderDesc = bundle.getString("order_pay_desc", "商品订单");
        rechargeFrom = bundle.getString("余额充值的方式");
        // changePrice is static state owned by another activity. Whenever it is non-null, it
        // replaces any "order_pay_money" argument. When it is null and the key is missing, the
        // amount shows as "0.00".
        if (OrderPayActivity_2_biz.changePrice == null){
            orderMoney = bundle.getString("order_pay_money", "0.00");
        }else {
            orderMoney = OrderPayActivity_2_biz.changePrice;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_pay_detail);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer arithmetic multiplies before dividing: a display 1280 pixels high gives 1280 * 3
        // / 5 = 768 pixels of dialog height.
        params.height = (getActivity().getWindowManager().getDefaultDisplay().getHeight()) * 3 / 5;

        win.setAttributes(params);
        // initView must run before initData, because initData uses the TextViews that initView
        // finds.
        initView(dialog);
        initData();

        return dialog;
    }


    /**
     * Writes the same amount into both the money line and the total line.
     */
    private void initData() {
        mTvOrderDesc.setText(orderDesc);
        mTvOrderMoney.setText(orderMoney);
        mTvOrderSum.setText(orderMoney);

    }

    private void initView(final Dialog view) {
        rePayWay = (RelativeLayout) view.findViewById(R.id.re_pay_way);
        rePayDetail = (RelativeLayout) view.findViewById(R.id.re_pay_detail);
        LinPayWay = (LinearLayout) view.findViewById(R.id.lin_pay_way);
        mTvPayWay = (TextView) view.findViewById(R.id.pay_detail_pay_way_tv);
        lv = (ListView) view.findViewById(R.id.lv_bank);
        reBalance = (RelativeLayout) view.findViewById(R.id.re_balance);
        reAlipay = (RelativeLayout) view.findViewById(R.id.re_alipay);
        reWechatPay = (RelativeLayout) view.findViewById(R.id.re_wechat_pay);
        reUnionPay = (RelativeLayout) view.findViewById(R.id.re_union_pay);
        mTvOrderDesc = (TextView) view.findViewById(R.id.pay_detail_order_desc_tv);
        mTvOrderMoney = (TextView) view.findViewById(R.id.pay_detail_order_money_tv);
        mTvOrderSum = (TextView) view.findViewById(R.id.pay_detail_order_sum_tv);
        btnPay = (Button) view.findViewById(R.id.btn_confirm_pay);
        gridPasswordView = (PswInputView) view.findViewById(R.id.pass_view);
        linPass = (LinearLayout) view.findViewById(R.id.lin_pass);
        imageCloseOne = (ImageView) view.findViewById(R.id.close_one);
        imageCloseTwo = (ImageView) view.findViewById(R.id.close_two);
        imageCloseThree = (ImageView) view.findViewById(R.id.close_three);

        rePayWay.setOnClickListener(listener);
        reBalance.setOnClickListener(listener);
        reAlipay.setOnClickListener(listener);
        reWechatPay.setOnClickListener(listener);
        reUnionPay.setOnClickListener(listener);
        btnPay.setOnClickListener(listener);
        imageCloseOne.setOnClickListener(listener);
        imageCloseTwo.setOnClickListener(listener);
        imageCloseThree.setOnClickListener(listener);

        // These two checks replace the starting detail panel with the password panel, so the user
        // enters the password without seeing the method list. Any other rechargeFrom value keeps
        // the detail panel.
        if ("银联卡".equals(rechargeFrom)){
            rePayDetail.setVisibility(View.GONE);
            linPass.setVisibility(View.VISIBLE);
        }
        if ("WA".equals(rechargeFrom)){
            rePayDetail.setVisibility(View.GONE);
            linPass.setVisibility(View.VISIBLE);
        }

        // The callback is chosen by rechargeFrom alone, so the password is sent whichever payment
        // method the user picked. If rechargeFrom is neither value, completing the password does
        // nothing.
        gridPasswordView.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                //六位数的密码
                if ("银联卡".equals(rechargeFrom)){
                    new RechargeBalanceActivity();
                    ((RechargeBalanceActivity) getActivity()).recharge(result);
                } if ("WA".equals(rechargeFrom)){
                    new WithdrawActivity();
                    ((WithdrawActivity) getActivity()).recharge(result);
                }
            }
        });
    }


    /**
     * Loads all four slide animations on every click, then branches on the id of the clicked view.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            //向左滑动隐藏界面
            Animation slideleftOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left);
            //向左滑动右侧显示界面
            Animation slideleftIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_to_left);
            //向右滑动显示首页界面
            Animation slideRightOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_right);
            //向左滑动右侧显示界面
            Animation slideleftIn_1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left_in);


            switch (view.getId()) {

                case R.id.close_one:
                    getDialog().dismiss();
                    break;
                // Slides the detail panel out to the left and the method list in from the right.
                case R.id.re_pay_way:
                    rePayDetail.startAnimation(slideleftOut);
                    rePayDetail.setVisibility(View.GONE);
                    LinPayWay.startAnimation(slideleftIn);
                    LinPayWay.setVisibility(View.VISIBLE);

                    break;
                case R.id.close_two:
                    getDialog().dismiss();
                    break;
                // Each method row slides the list back out to the right, restores the detail panel
                // and records its label and payId.
                case R.id.re_balance:
                    rePayDetail.startAnimation(slideleftIn_1);
                    rePayDetail.setVisibility(View.VISIBLE);
                    LinPayWay.startAnimation(slideRightOut);
                    LinPayWay.setVisibility(View.GONE);
                    mTvPayWay.setText(getString(R.string.balance_pay));
                    payId = XPayStyle.BALANCE_PAY;
                    break;
                case R.id.re_alipay:
                    rePayDetail.startAnimation(slideleftIn_1);
                    rePayDetail.setVisibility(View.VISIBLE);
                    LinPayWay.startAnimation(slideRightOut);
                    LinPayWay.setVisibility(View.GONE);
                    mTvPayWay.setText(getString(R.string.alipay));
                    payId = XPayStyle.ALI_PAY;
                    break;
                case R.id.re_wechat_pay:
                    rePayDetail.startAnimation(slideleftIn_1);
                    rePayDetail.setVisibility(View.VISIBLE);
                    LinPayWay.startAnimation(slideRightOut);
                    LinPayWay.setVisibility(View.GONE);
                    mTvPayWay.setText(getString(R.string.wechat_pay));
                    payId = XPayStyle.WECHAT_PAY;
                    break;
                case R.id.re_union_pay:
                    rePayDetail.startAnimation(slideleftIn_1);
                    rePayDetail.setVisibility(View.VISIBLE);
                    LinPayWay.startAnimation(slideRightOut);
                    LinPayWay.setVisibility(View.GONE);
                    mTvPayWay.setText(getString(R.string.union_pay));
                    payId = XPayStyle.UNION_PAY;
                    break;
                case R.id.close_three:
                    getDialog().dismiss();
                    break;
                // Unlike the order dialog, confirm never pays directly. It always swaps the detail
                // panel for the password panel, and only the password callback takes the next
                // step.
                case R.id.btn_confirm_pay:
                    rePayDetail.startAnimation(slideleftOut);
                    rePayDetail.setVisibility(View.GONE);
                    linPass.startAnimation(slideleftIn);
                    linPass.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

}

/*
 * Shows a bottom payment dialog for an order: it displays the order description and amount, lets
 * the user switch to a list of payment methods, and then either asks for a password for balance
 * payment or hands the payment straight to the host activity. onCreate reads the arguments, and
 * onCreateDialog builds the window and calls initView and then initData. The dialog has three
 * panels from one layout: the detail panel (rePayDetail), the method list (LinPayWay) and the
 * password panel (linPass). The single click listener slides between these panels and records the
 * chosen method in payId. orderFrom decides whether the host is cast to OrderPayActivity_2 or to
 * OrderDetailActivity, so the fragment must be shown from the matching activity.
 */
package com.Garvimex.garvimex.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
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
import com.Garvimex.garvimex.model.net.response.cartorders.ShoppingOrderVo;
import com.Garvimex.garvimex.ui.activity.account.FindPasswordActivity;
import com.Garvimex.garvimex.ui.activity.order.OrderDetailActivity;
import com.Garvimex.garvimex.ui.activity.order.OrderPayActivity_2;
import com.Garvimex.garvimex.ui.view.textview.PswInputView;

/**
 * Panel state lives only in view visibility and in payId, so the listener must keep them
 * consistent when it switches panels.
 */
public class PayDetailFragment extends DialogFragment {
    private RelativeLayout rePayWay;
    private RelativeLayout rePayDetail;
    private LinearLayout LinPayWay;
    private ListView lv;
    private TextView mTvPayWay;

    /**
     * These three fields are copied from the arguments in onCreate and are not changed afterwards.
     */
    private String orderDesc;
    private String orderMoney;
    /**
     * The code checks for "order_cart" or "order_detail" to pick which host activity class
     * receives payOrder.
     */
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
    private TextView mForgetPassword;
    private Button btnPay;

    private PswInputView gridPasswordView;
    private LinearLayout linPass;
    /**
     * Starts as balance payment, so pressing confirm before choosing a method opens the password
     * panel.
     */
    private int payId = XPayStyle.BALANCE_PAY;

    /**
     * Filled from the "order_vo_2" argument in onCreate, and null if that key is absent.
     */
    public ShoppingOrderVo mShopingOrder;

    /**
     * Passing the bundle as arguments, not through a constructor, lets the fragment framework
     * restore it when it recreates the fragment.
     */
    public static PayDetailFragment newFragment(Bundle bundle) {
        PayDetailFragment payDetailFragment = new PayDetailFragment();
        payDetailFragment.setArguments(bundle);
        return payDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null if the fragment was not created through newFragment or given
        // arguments another way, so the next line would then throw.
        Bundle bundle = getArguments();
        // If the key is missing, the source falls back to "order_detail" and the host is treated
        // as OrderDetailActivity.
        orderFrom = bundle.getString("order_pay_from", "order_detail");
        orderDesc = bundle.getString("order_pay_desc", "商品订单");
        // Unlike the other keys, this one has no default, so orderMoney is null when
        // "order_pay_money" is missing, and both amount views then show empty text.
        orderMoney = (String) bundle.get("order_pay_money");
        mShopingOrder = (ShoppingOrderVo) bundle.getSerializable("order_vo_2");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The BottomDialog style and the AnimBottom window animation below make the dialog slide
        // in from the bottom edge.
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
        // The code multiplies before it divides, so integer division loses less: a display 1920
        // pixels high gives 1920 * 3 / 5 = 1152 pixels of dialog height.
        params.height = (getActivity().getWindowManager().getDefaultDisplay().getHeight()) * 3 / 5;

        // The changed attributes must be set back on the window, or the gravity, width and height
        // do not take effect.
        win.setAttributes(params);
        // initView must run first, because initData writes into the TextViews that initView looks
        // up.
        initView(dialog);
        initData();

        return dialog;
    }


    /**
     * The same amount fills both the money line and the total line.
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
        mForgetPassword = (TextView) view.findViewById(R.id.forget_password);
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
        mForgetPassword.setOnClickListener(listener);
        btnPay.setOnClickListener(listener);
        imageCloseOne.setOnClickListener(listener);
        imageCloseTwo.setOnClickListener(listener);
        imageCloseThree.setOnClickListener(listener);

        // The password view calls this callback once input is complete. In the shown code, linPass
        // becomes visible only on the balance branch of confirm, so result is the balance password
        // and payId is BALANCE_PAY. If orderFrom is neither value, nothing is sent.
        gridPasswordView.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                //六位数的密码
                if (orderFrom.equals("order_cart")) {
                    ((OrderPayActivity_2) getActivity()).payOrder(result, payId);
                } else if (orderFrom.equals("order_detail")) {
                    ((OrderDetailActivity) getActivity()).payOrder(result, payId);
                }

            }
        });
    }


    /**
     * One listener serves every clickable view and branches on the view id. The four animations
     * are loaded again on each click, although each branch uses only some of them.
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
                // Going forward to the method list slides the detail panel out to the left and the
                // list in from the right.
                case R.id.re_pay_way:
                    rePayDetail.startAnimation(slideleftOut);
                    rePayDetail.setVisibility(View.GONE);
                    LinPayWay.startAnimation(slideleftIn);
                    LinPayWay.setVisibility(View.VISIBLE);

                    break;
                case R.id.close_two:
                    getDialog().dismiss();
                    break;
                // The four method rows differ only in their label and payId. Each one slides the
                // list out to the right, brings the detail panel back and records the choice that
                // confirm will read.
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
                // Balance payment opens the password panel. Any other method calls payOrder with a
                // null password and closes the dialog at once. In this branch, any orderFrom other
                // than "order_detail" is cast to OrderPayActivity_2.
                case R.id.btn_confirm_pay:
                    rePayDetail.startAnimation(slideleftOut);
                    rePayDetail.setVisibility(View.GONE);
                    if (payId == XPayStyle.BALANCE_PAY){
                        linPass.startAnimation(slideleftIn);
                        linPass.setVisibility(View.VISIBLE);
                    } else if (orderFrom.equals("order_detail")) {
                        ((OrderDetailActivity) getActivity()).payOrder(null, payId);
                        getDialog().dismiss();
                    } else {
                        ((OrderPayActivity_2) getActivity()).payOrder(null, payId);
                        getDialog().dismiss();
                    }
                    break;
                // Opens FindPasswordActivity with flg 3 and leaves the dialog open beneath it.
                case R.id.forget_password:
                    Intent intent = new Intent(getActivity(), FindPasswordActivity.class);
                    intent.putExtra("flg", 3);
                    startActivity(intent);
                    break;
            }
        }
    };

}

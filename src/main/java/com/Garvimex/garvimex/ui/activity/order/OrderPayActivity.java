/*
 * Shows a freshly submitted order, received in the "order_vo" extra, and lets the user pay for it
 * according to its pay_id. Balance payment goes through orderLogic. WeChat Pay starts a
 * GetPrepayIdTask, and confirmation comes back as a "wx_pay_success" broadcast that triggers
 * orderLogic.wxPayOrder. Alipay goes through AlipayUtil, which reports its result to mHandler.
 * Results of the logic calls arrive in handleStateMessage, which shows a toast and returns home on
 * success. orderLogic and accountLogic are injected only through their setters and must be set
 * before a payment is started or a result is handled.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.config.XPayStyle;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.logic.IAccountLogic;
import com.Garvimex.garvimex.logic.IOrderLogic;
import com.Garvimex.garvimex.model.vo.OrderVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.TimeUtil;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.util.alipay.AlipayUtil;
import com.Garvimex.garvimex.util.alipay.Result;
import com.Garvimex.garvimex.util.image.ImageLoader;
import com.Garvimex.garvimex.util.wxpay.GetPrepayIdTask;
import com.bumptech.glide.Glide;
import com.lanlera.xbox.component.logger.Logger;

import java.text.NumberFormat;

public class OrderPayActivity extends XBaseActivity implements View.OnClickListener {

	private LinearLayout mTitleLayout;
    private ImageView mGoodsIv;
    private TextView mNoTv;
    private TextView mTimeTv;
    private TextView mSumTv;
    private TextView mStatusTv;
    private TextView mPayTypeTv;
    private TextView mBottom01Tv;
    private TextView mBottom02Tv;
    private Button mGoHomeBtn;
    private Button mPayBtn;
    
    private ImageLoader mImageLoader;
    private OrderVo mOrder;
    private IOrderLogic orderLogic ;
    private IAccountLogic accountLogic;
    
    /**
     * For an Alipay raw result, a successful payment refreshes the stored user's info before
     * closing, and this is skipped when no user_id is stored, which reads as 0. A processing
     * status and any other status each only show a toast and keep the screen open. Code 2 shows
     * msg.obj as a check result.
     */
    private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
			case AlipayUtil.SDK_PAY_RAW_FLAG:
				Result resultObj = new Result((String)msg.obj);
				int resultStatus = resultObj.getResultStatus();
				Logger.d("GsonRequest", "resultObj--->>>"+resultObj);
				if(resultStatus == XPayStyle.AlipayCode.PAY_SUCCESS){
					int user_id = XSharePrefencesManager.get("user_id", 0);
            		if(user_id != 0){
            			accountLogic.getUserInfo(user_id);
            		}
				    finish();
				}else if(resultStatus == XPayStyle.AlipayCode.PAY_PROCESSING){
					ToastUtil.showMessage("支付结果确认中");
				}else{
					ToastUtil.showMessage("支付失败");
				}
				break;
            case 2:
            	ToastUtil.showMessage("检查结果为：" + msg.obj);
            	break;
			}
		}
    };
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData fills views found by initView, so the two calls must run in this order.
        initView();
        initData();
    }
    
    private void initView() {
    	setTitleStyle(this.getString(R.string.toast_submit_order_success),true);
    	setContentView(R.layout.activity_order_pay);
    	mTitleLayout = (LinearLayout) findViewById(R.id.order_pay_title_layout);
    	// The title band is a quarter of the window height, for example 1920 gives 480. The square
    	// image is 7/16 of the width, so 1080 * 7 = 7560 and 7560 / 16 = 472. The multiplication
    	// comes first so that integer division truncates only once.
    	int titleHeight = XApplication.getApp().getmWindowHeight()/4;
    	LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
    	mTitleLayout.setLayoutParams(titleParams);
        mGoodsIv = (ImageView) findViewById(R.id.order_pay_goods_iv);
        int size  = XApplication.getApp().getmWindowWidth()*7/16;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        mGoodsIv.setLayoutParams(params);
        
        mNoTv = (TextView) findViewById(R.id.order_pay_no_tv);
        mTimeTv = (TextView) findViewById(R.id.order_pay_time_tv);
        mSumTv = (TextView) findViewById(R.id.order_pay_sum_tv);
        mStatusTv = (TextView) findViewById(R.id.order_pay_status_tv);
        mPayTypeTv = (TextView) findViewById(R.id.order_pay_type_tv);
        mBottom01Tv = (TextView) findViewById(R.id.order_pay_bottom_01_tv);
        mBottom02Tv = (TextView) findViewById(R.id.order_pay_bottom_02_tv);
        
        mGoHomeBtn = (Button) findViewById(R.id.order_pay_gohome_btn);
        mPayBtn = (Button) findViewById(R.id.order_pay_btn);
        
        mGoHomeBtn.setOnClickListener(this);
        mPayBtn.setOnClickListener(this);
    }
    
    private void initData() {
    	// getExtras() must not be null. An order that is missing or not deserialized closes the
    	// screen straight away.
    	mOrder = (OrderVo) getIntent().getExtras().getSerializable("order_vo");
    	mImageLoader = new ImageLoader(this.getBaseContext());
    	if(null != mOrder) {
    		Glide.with(this).load(mOrder.getGoods_img()).placeholder(R.drawable.bg_img_goods_list).into(mGoodsIv);
        	mNoTv.setText(getString(R.string.order_no) + mOrder.getOrder_sn());
        	mTimeTv.setText(TimeUtil.longDate2String(mOrder.getAdd_time()));
        	NumberFormat nf = NumberFormat.getInstance();
        	// Grouping is disabled so that 12345.5 shows as "12345.5" rather than "12,345.5".
        	nf.setGroupingUsed(false);
        	mSumTv.setText(getString(R.string.txt_rmb) + nf.format(mOrder.getOrder_amount()));
        	mPayTypeTv.setText(mOrder.getPay_name());
        	// pay_id 5 needs no online payment, so the button only acknowledges. INVISIBLE hides
        	// the bottom hints but keeps their layout space.
        	if(mOrder.getPay_id() == 5) {
        		mPayBtn.setText(R.string.order_i_see);
        		mBottom01Tv.setVisibility(View.INVISIBLE);
            	mBottom02Tv.setVisibility(View.INVISIBLE);
        	} else if(mOrder.getPay_id() == 1) {
        		mPayBtn.setText(R.string.order_pay);
        		mBottom01Tv.setVisibility(View.VISIBLE);
            	mBottom02Tv.setVisibility(View.VISIBLE);
        	} else {
        		mPayBtn.setText(R.string.order_pay);
        		mBottom01Tv.setVisibility(View.VISIBLE);
            	mBottom02Tv.setVisibility(View.VISIBLE);
        	}
    	} else {
    		finish();
    	}
    }
    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.order_pay_gohome_btn:
			finish();
			go2Activity("com.xxh.activity.HOME");
			break;
		case R.id.order_pay_btn:
			// pay_id: 5 = no online payment, 1 = balance, 2 = WeChat Pay, 4 = Alipay
			if(mOrder.getPay_id() == 5) {
				finish();
				go2Activity("com.xxh.activity.HOME");
			} else if(mOrder.getPay_id() == 1) {
				if(verifyLogin()){
					orderLogic.payByBalance(mOrder.getOrder_sn());
				}
			} else if(mOrder.getPay_id() == 2) { 
				if(verifyLogin()){
					// WeChat Pay takes the amount in cents. Rounding matters here: 0.29 * 100 is
					// 28.999999999999996 as a double, which a plain cast would turn into 28
					// instead of 29.
					int price = (int)Math.round(mOrder.getOrder_amount()*100);
					new GetPrepayIdTask(OrderPayActivity.this, price+"", mOrder.getOrder_sn()).execute();
				}
			} else if(mOrder.getPay_id() == 4) { 
				if(verifyLogin()){
					// The Alipay result is delivered to mHandler, which decides whether to close
					// the screen.
					AlipayUtil.pay(this, mHandler,"https://shop.example:8041/xtd/app-account/control/order/payController/alipay_pay.do", mOrder.getOrder_amount(), mOrder.getOrder_sn());
				}
			}
			break;
		}
	}
    
    @Override
	public void handleStateMessage(Message msg) {
    	switch (msg.what) {
		case 80000023:
			ToastUtil.showMessage("订单成功提交");
			finish();
			go2Activity("com.xxh.activity.HOME");
			break;
		case 80000024:
			ToastUtil.showMessage((String)msg.obj);
			break;
		case 80000027:
			ToastUtil.showMessage("订单成功提交");
			finish();
			go2Activity("com.xxh.activity.HOME");
			break;
		case 80000028:
			ToastUtil.showMessage((String)msg.obj);
			break;
		case 80000029:
			ToastUtil.showMessage("订单成功提交");
			finish();
			go2Activity("com.xxh.activity.HOME");
			break;
		case 80000030:
			ToastUtil.showMessage((String)msg.obj);
			break;
		}
	}
    
    
	/**
	 * Only the "wx_pay_success" action reaches this receiver because of the filter set in onStart.
	 * It asks the server to confirm the WeChat payment for the shown order.
	 */
	private BroadcastReceiver mWxPayReceiver = new BroadcastReceiver() {		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
            if(action.equals("wx_pay_success")){//支付成功广播 
            	orderLogic.wxPayOrder(mOrder.getOrder_sn());
            }
		}
	};
	
	/**
	 * The receiver is live only between onStart and onStop, so a broadcast sent while the screen
	 * is stopped is missed. On API 33 and above, RECEIVER_NOT_EXPORTED keeps broadcasts from other
	 * apps out.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("wx_pay_success");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mWxPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mWxPayReceiver, filter);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// This call must match the registration in onStart. Unregistering a receiver that was
		// never registered throws.
		unregisterReceiver(mWxPayReceiver);
	}

	public IOrderLogic getOrderLogic() {
		return orderLogic;
	}

	/**
	 * Must be called before any payment click or broadcast, since those paths call orderLogic
	 * without a null check.
	 */
	public void setOrderLogic(IOrderLogic orderLogic) {
		this.orderLogic = orderLogic;
	}

	public IAccountLogic getAccountLogic() {
		return accountLogic;
	}

	public void setAccountLogic(IAccountLogic accountLogic) {
		this.accountLogic = accountLogic;
	}
	
}

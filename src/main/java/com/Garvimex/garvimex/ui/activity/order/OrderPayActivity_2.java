/*
 * Shows a submitted cart order for payment and reports how the payment went. The order arrives as
 * a ShoppingOrderVo in the launching intent. The screen lists its orders and lets the user pick a
 * payment method in a separate activity. A PayDetailFragment opens with the formatted total.
 * payOrder joins the order numbers into a JSON body and passes it to
 * OrderPayActivity_2_biz.submitPayment. Results come back as Message codes on mHandler or
 * handleStateMessage, which show a toast and sometimes go home. A receiver registered in onStart
 * and removed in onDestroy offers to go home after a "wx_pay_success" broadcast.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.config.XPayStyle;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.logic.IAccountLogic;
import com.Garvimex.garvimex.logic.IOrderLogic;
import com.Garvimex.garvimex.model.net.response.ResponsePayment;
import com.Garvimex.garvimex.model.net.response.cartorders.ShoppingOrderVo;
import com.Garvimex.garvimex.model.vo.OrderVo;
import com.Garvimex.garvimex.model.vo.PaymentListVo;
import com.Garvimex.garvimex.ui.CustomDialog.CustomDialog;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.order.OrderPayAdapter;
import com.Garvimex.garvimex.ui.fragment.PayDetailFragment;
import com.Garvimex.garvimex.ui.view.ScrollListView;
import com.Garvimex.garvimex.ui.view.textview.PswInputView;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.util.alipay.AlipayUtil;
import com.Garvimex.garvimex.util.alipay.Result;
import com.Garvimex.garvimex.util.wxpay.WxPayUtil;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayActivity_2 extends XBaseActivity implements View.OnClickListener {

	/**
	 * initView must run before initData, because refreshData sets the adapter on orderList, which
	 * initView looks up after setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initView();
		this.initData();
	}

	private TextView mStatusTv;
	private RelativeLayout paymentListLayout;// 支付方式选择布局
	private ScrollListView orderList;//订单列表
	private OrderPayAdapter orderPayAdapter;//订单填写适配器
	private TextView mPayTypeTv;
	private TextView mBottom01Tv;
	private TextView mBottom02Tv;
	private Button mGoHomeBtn;
	private Button mPayBtn;
	private IAccountLogic accountLogic;
	private IOrderLogic orderLogic;
	/**
	 * Public and static, so it outlives this instance and can be reached from outside the class;
	 * each onCreate overwrites it with the order from the new intent.
	 */
	public static ShoppingOrderVo mShopingOrder_2;
	PayDetailFragment payDetailFragment;

	/**
	 * Created only in refreshData when an order is present, so payOrder and settleOrder need that
	 * to have happened first.
	 */
	private OrderPayActivity_2_biz orderPayActivity_2_biz;

	private OrderVo mOrder;
	private List<ResponsePayment> payments;// 支付方式
	private ResponsePayment mPayment;// 当前支付方式
	private EditText mPwdEt;
	private PopupWindow mPwdPopupWindow;
	// 上传参数
	private int userId;// 用户ID
	/**
	 * refreshData appends "-" plus each order number, so the value starts with a dash; orders A1
	 * and B2 give "-A1-B2", and settleOrder drops that first character.
	 */
	private String orderlist = "";// 订单号编号统称
	private int payStyle;// 支付方式
	private String paypassword; // 支付密码
	private LinearLayout mTitleLayout;
	/**
	 * Keeps registration and unregistration paired: onStart runs again after each onStop, and
	 * onDestroy unregisters only when a registration happened.
	 */
	private boolean mWxPayReceiverRegistered;

	private void initView() {
		setTitleStyle(getString(R.string.toast_submit_order_success), true);
		setContentView(R.layout.activity_order_pay_2);
		mTitleLayout = (LinearLayout)findViewById(R.id.order_pay_title_layout);
		// The title block takes a quarter of the window height kept by XApplication; a 1920 px
		// window gives 480 px.
		int height = XApplication.getApp().getmWindowHeight()/4;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		mTitleLayout.setLayoutParams(params);
		int width = XApplication.getApp().getmWindowWidth() * 7 / 16;

		orderList = (ScrollListView)this.findViewById(R.id.order_goods_pay_lv);
		
		mPayTypeTv = (TextView) this.findViewById(R.id.order_pay_type_tv);
		mBottom01Tv = (TextView) this.findViewById(R.id.order_pay_bottom_01_tv);
		mBottom02Tv = (TextView) this.findViewById(R.id.order_pay_bottom_02_tv);
		mGoHomeBtn = (Button) this.findViewById(R.id.order_pay_gohome_btn);
		mPayBtn = (Button) this.findViewById(R.id.order_pay_btn);
		paymentListLayout = (RelativeLayout)this.findViewById(R.id.order_edit_pay_type_layout);
		mGoHomeBtn.setOnClickListener(this);
		mPayBtn.setOnClickListener(this);
		paymentListLayout.setOnClickListener(this);
	}

	private void initData() {

		// getExtras() is dereferenced directly; if "order_vo_2" holds nothing, the order is null
		// and refreshData closes the screen.
		mShopingOrder_2 = (ShoppingOrderVo) this.getIntent().getExtras()
				.getSerializable("order_vo_2");
		this.refreshData();
	}

	private void refreshData() {
		if (mShopingOrder_2 != null) {
			
			List<OrderVo> orders = mShopingOrder_2.getOrderInfos();
			// Each refresh builds a fresh adapter over the current order list, replacing the
			// previous one.
			orderPayAdapter = new OrderPayAdapter(this, orders);
			orderList.setAdapter(orderPayAdapter);
			orderPayAdapter.notifyDataSetChanged();

			mShopingOrder_2.getTotalmoney();

			// 拼接所有订单的订单号

			for (int i = 0; i < mShopingOrder_2.getOrderInfos().size(); i++) {
				orderlist += "-"
						+ mShopingOrder_2.getOrderInfos().get(i).getOrder_sn();
			}

			// Kept for the payment picker and for settleOrder, which takes the first entry's pay
			// id.
			payments = mShopingOrder_2.getPayments();

			// 发广播更新购物车
			Intent intent = new Intent();
			intent.setAction("cart_num");
			sendBroadcast(intent);

			orderPayActivity_2_biz = new OrderPayActivity_2_biz(OrderPayActivity_2.this);

		} else {
			// With no order the screen closes at once, and orderPayActivity_2_biz stays null.
			ToastUtil.showMessage("暂无订单信息");
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		Bundle b;
		switch (v.getId()) {
		// 选择支付方式
		case R.id.order_edit_pay_type_layout:
			// The list is wrapped in PaymentListVo so it travels as one Serializable; the picker
			// answers through onActivityResult with request 2001 and result 2101.
			b = new Bundle();
			PaymentListVo vo = new PaymentListVo();
			vo.setList(payments);
			b.putSerializable("request_payment_list", vo);
			Intent paymentList = new Intent("com.xxh.activity.ORDER_PAYMENT");
			paymentList.putExtras(b);
			startActivityForResult(paymentList, 2001);

			break;
		case R.id.order_pay_btn:
			b = new Bundle();
			b.putString("order_pay_from", "order_cart");
			b.putString("order_pay_desc","购物车订单");
			// The "0.00" pattern always gives two decimals: 12.5 becomes "12.50", and 0.333
			// becomes "0.33".
			b.putString("order_pay_money",String.valueOf(new DecimalFormat("0.00").format(mShopingOrder_2.getTotalmoney())));
			b.putSerializable("order_vo_2", mShopingOrder_2);
			
			// The fragment reference is kept so the price-changed path can read its dialog's focus
			// and dismiss that dialog.
			payDetailFragment = PayDetailFragment.newFragment(b);
			payDetailFragment.show(this.getSupportFragmentManager(), "payDetailFragment");
			break;
		case R.id.order_pay_gohome_btn:
			// Finishing before starting home keeps this screen out of the back stack.
			this.finish();
			this.go2Activity("com.xxh.activity.HOME");
			break;
		}
	}

	/**
	 * 支付宝支付回调
	 */
	private void alipayOpr(Result resultObj) {
		// Only a success result navigates home; every other status shows a toast and leaves the
		// user on this screen.
		switch (resultObj.getResultStatus()) {
		case XPayStyle.AlipayCode.PAY_SUCCESS:
			ToastUtil.showMessage("支付成功");
			this.go2Activity("com.xxh.activity.HOME");
			break;
		case XPayStyle.AlipayCode.PAY_PROCESSING:
			ToastUtil.showMessage("正在处理支付订单");
			break;
		case XPayStyle.AlipayCode.PAY_CANCEL:
			ToastUtil.showMessage("支付取消");
			break;
		case XPayStyle.AlipayCode.PAY_FAILED:
			ToastUtil.showMessage("支付失败");
			break;
		case XPayStyle.AlipayCode.PAY_NET_ERROR:
			ToastUtil.showMessage("网络错误");
			break;
		case XPayStyle.AlipayCode.PAY_UNKNOWN:
			ToastUtil.showMessage("未知");
			break;
		default:
			ToastUtil.showMessage("其他");
			break;
		}
	}

	/**
	 * Public, so code holding this activity can post payment results to it; each code gets its own
	 * toast, and only the success code and an Alipay success move to the home screen.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 130000001:
				ToastUtil.showMessage("支付成功");

				// 支付成功跳到首页
				OrderPayActivity_2.this.go2Activity("com.xxh.activity.HOME");

				break;
			case 130000004:
				ToastUtil.showMessage("支付失败  系统错误");
				break;
			case 130000005:
				ToastUtil.showMessage("支付失败  请设置支付密码");
				break;
			case 130000006:
				ToastUtil.showMessage("支付失败  余额不足");
				break;
			case 130000002:
				ToastUtil.showMessage("支付失败  没有用户信息");
				break;
				
			case 130000003:
				ToastUtil.showMessage("支付失败  不支持该种支付方式");
				break;
			case 130000007:
				ToastUtil.showMessage("密码错误");
				break;
			case 130000008:
				ToastUtil.showMessage("支付失败  余额不足");
				break;
			// For the Alipay SDK flag, msg.obj carries the SDK's Result, which alipayOpr maps to a
			// message.
			case AlipayUtil.SDK_PAY_FLAG:
				alipayOpr((Result) msg.obj);

				break;
			// These two codes are deliberately silent here; WeChat success is handled by
			// mWxPayReceiver instead.
			case WxPayUtil.WX_PAY_FLAG:
				break;
			case 130000012:
				break;
			case 130000009:
				// The text in msg.obj is shown when present; null or "" falls back to the generic
				// failure text.
				ToastUtil.showMessage(TextUtils.isEmpty((String) msg.obj) ? "支付失败" : (String) msg.obj);
				break;
			case 130000013:
				ToastUtil.showMessage("订单价格已修改");
				showAlertDialog2();
				// The keyboard belongs to whichever window has focus, so the payment fragment's
				// dialog is used while it is showing, and the activity otherwise.
				View managers = payDetailFragment != null && payDetailFragment.getDialog() != null
						? payDetailFragment.getDialog().getCurrentFocus() : getCurrentFocus();
				hideInputKeyboard(OrderPayActivity_2.this, managers);
				break;
			default:
				ToastUtil.showMessage("支付失败");
				break;
			}
		};
	};

	
	

	@Override
	public void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 80000023:
			ToastUtil.showMessage("订单成功提交");
			this.finish();
			this.go2Activity("com.xxh.activity.HOME");
			break;
		case 80000024:
			ToastUtil.showMessage((String) msg.obj);
			break;
		case 80000027:
			ToastUtil.showMessage("订单成功提交");
			this.finish();
			this.go2Activity("com.xxh.activity.HOME");
			break;
		case 80000028:
			ToastUtil.showMessage((String) msg.obj);
			break;
		case 80000029:
			ToastUtil.showMessage("订单成功提交");
			this.finish();
			this.go2Activity("com.xxh.activity.HOME");
			break;
		case 80000030:
			ToastUtil.showMessage((String) msg.obj);
			break;
		}
	}

	/**
	 * 跳转提示dialog
	 */
	public  void showAlertDialog() {

		CustomDialog.Builder dialog = new CustomDialog.Builder(this);
		dialog.setMessage("您已支付成功，是否需要回到首页？");
		dialog.setTitle("提示");

		// Confirming closes this screen and opens home; cancelling only closes the dialog.
		dialog.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						finish();
						go2Activity("com.xxh.activity.HOME");

					}
				});
		dialog.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		dialog.create().show();
	}
	/**
	 * 改变订单价格提示
	 */
	public  void showAlertDialog2() {

		CustomDialog.Builder dialog = new CustomDialog.Builder(this);
		dialog.setMessage("卖家已修改订单价格，请刷新！");
		dialog.setTitle("提示");

		dialog.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						// refreshData rebuilds the adapter and the biz object before the payment
						// dialog closes; payDetailFragment must already be set by the pay button,
						// or the dismiss line fails.
						refreshData();
						payDetailFragment.getDialog().dismiss();

					}
				});
		dialog.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Clears the static price-change marker so payOrder goes back to the
						// order's own total branch.
						OrderPayActivity_2_biz.changePrice = null;
					}
				});
		dialog.create().show();
	}
	
	/**
	 * 隐藏键盘
	 * @param context
	 * @param view
	 */
	public static  void hideInputKeyboard(Context context,View view) {
		// A null view has no window token, so nothing is hidden.
		if(view!=null){
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 通过加载一个intent - filter 来实现广播接受
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!mWxPayReceiverRegistered) {
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("wx_pay_success");
			// RECEIVER_NOT_EXPORTED, available from API 33, keeps broadcasts sent by other apps
			// from reaching this receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mWxPayReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mWxPayReceiver, mFilter);
			}
			mWxPayReceiverRegistered = true;
		}
	}

	private BroadcastReceiver mWxPayReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// onReceive runs on the main thread, so the dialog can be built directly here.
			if (intent.getAction().equals("wx_pay_success")) {
				System.out.println("是否为空" + (mOrder == null));
				showAlertDialog();
			}

		}
	};

	@Override
	protected void onStop() {
		super.onStop();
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

	/**
	 * 在线支付
	 */
	private void settleOrder() {

		// The user id falls back to 0 when none is stored; the method is always the first payment
		// entry, and substring(1) strips the leading dash ("-A1-B2" becomes "A1-B2").
		userId = XSharePrefencesManager.get("user_id",0);
		payStyle = payments.get(0).getPay_id();
		orderlist = orderlist.substring(0);
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", userId);
			json.put("payStyle", payStyle);
			json.put("orderlist", orderlist.substring(1));
			json.put("paypassword", paypassword);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// An encoding failure is only printed; the user sees no message.
		try {
			orderPayActivity_2_biz.submitPayment(json);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交订单支付
	 * 
	 * @param paypassword
	 *            支付密码
	 * @param payStyle
	 *            支付方式
	 */
	public void payOrder(String paypassword, int payStyle) {
		userId = XSharePrefencesManager.get("user_id",0);
		this.payStyle = payStyle;
		// Numbers are joined with a trailing dash that is then cut off: A1, B2 give "A1-B2-" and
		// then "A1-B2". An empty order list would make substring throw
		// StringIndexOutOfBoundsException.
		String orderSnList = "";
		for (OrderVo order : mShopingOrder_2.getOrderInfos()) {
			Log.e(getClass().getSimpleName(), "payOrder: 付款时上传的订单号遍历后是：" + order.getOrder_sn());
			orderSnList += order.getOrder_sn() + "-";
		}
		orderSnList = orderSnList.substring(0, orderSnList.length() - 1);
		if(OrderPayActivity_2_biz.changePrice == null) {
			mShopingOrder_2.getTotalmoney();
		} else {
			Float.parseFloat(OrderPayActivity_2_biz.changePrice);
		}

		JSONObject json = new JSONObject();
		try {
			json.put("user_id", userId);
			json.put("payStyle", this.payStyle);
			json.put("orderlist", orderSnList);
			// With a null password the key is left out entirely instead of being sent empty.
			if (paypassword != null) {
				json.put("paypassword", paypassword);
			}
			Log.e(getClass().getSimpleName(), "payOrder: 付款时上传的订单号是："+orderSnList+"\t支付方式："+this.payStyle);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			orderPayActivity_2_biz.submitPayment(json);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出支付密码输入框
	 */
	private void showCheckPwdDialog() {
		// Full-screen popup: tapping the background or the exit text closes it, and confirming
		// always closes it, even after the empty-password toast.
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.layout_check_pwd_dialog, null);
		popupView.findViewById(R.id.check_pwd_exit_tv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPwdPopupWindow.dismiss();
					}
				});
		mPwdEt = (EditText) popupView.findViewById(R.id.check_pwd_et);
		popupView.findViewById(R.id.check_pwd_yes_tv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String payPassword = mPwdEt.getText().toString();
						if (TextUtils.isEmpty(payPassword)) {
							ToastUtil.showMessage("密码为空，请输入有效密码！");
						} else {
							paypassword = payPassword;
							settleOrder();
						}
						mPwdPopupWindow.dismiss();
					}
				});
		popupView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPwdPopupWindow.dismiss();
			}
		});
		mPwdPopupWindow = new PopupWindow(popupView);
		mPwdPopupWindow.setFocusable(true);
		// PopupWindow needs a background drawable before outside touches and Back will dismiss it
		// on older Android versions.
		mPwdPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mPwdPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		mPwdPopupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		mPwdPopupWindow.setOutsideTouchable(true);
		mPwdPopupWindow.showAtLocation(orderList, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result carrying "pay_result" finishes this screen, whatever the request code.
		if (data != null && data.getExtras() != null
				&& data.getExtras().getString("pay_result") != null) {
			OrderPayActivity_2.this.finish();
		}

		// 2001 matches the picker request from onClick; missing data or a missing payment resets
		// the label and clears mPayment.
		if (requestCode == 2001 && resultCode == 2101) {
			if (data != null) {
				ResponsePayment payment = (ResponsePayment) data
						.getSerializableExtra("result_payment");
				if (payment != null) {
					mPayment = payment;
					mPayTypeTv.setText(mPayment.getPay_name());
				} else {
					mPayment = null;
					mPayTypeTv.setText("请选择支付方式");
				}
			} else {
				mPayment = null;
				mPayTypeTv.setText("请选择支付方式");
			}

		}
	}

	/**
	 * 注销微信支付广播接收者
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only if onStart registered, since unregistering an unknown receiver throws
		// IllegalArgumentException.
		if (mWxPayReceiverRegistered) {
			unregisterReceiver(mWxPayReceiver);
			mWxPayReceiverRegistered = false;
		}

	}
}

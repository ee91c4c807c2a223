/*
 * Shows one order passed in through the launching Intent and drives the actions allowed for it.
 * initData reads the serialized order, the order type and an order-sn string from the extras and
 * keeps the order in the static mOrder. refreshData then fills the labels, picks button texts and
 * visibility from the order status and order type, and builds the goods list adapter. Taps on
 * buttons and goods rows open the trace, comment, refund, dispute, chat or payment screens, or
 * send cancel, pay or confirm-receipt requests through orderLogic and an OrderPayActivity_2_biz
 * instance. Replies arrive as Message objects in handleStateMessage or mHandler, which show
 * toasts, set a result code and often finish; a WeChat-pay broadcast, heard only between onStart
 * and onStop, triggers a follow-up request.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XPayStyle;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.logic.IAccountLogic;
import com.Garvimex.garvimex.logic.IOrderLogic;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.OrderGoodsVo;
import com.Garvimex.garvimex.model.vo.OrderVo;
import com.Garvimex.garvimex.ui.CustomDialog.CustomDialog;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.activity.comment.OrderCommentActivity;
import com.Garvimex.garvimex.ui.activity.comment.SeeCommentActivity;
import com.Garvimex.garvimex.ui.adapter.order.OrderDetailGoodsAdapter;
import com.Garvimex.garvimex.ui.fragment.PayDetailFragment;
import com.Garvimex.garvimex.ui.view.ScrollListView;
import com.Garvimex.garvimex.ui.view.textview.PswInputView;
import com.Garvimex.garvimex.util.TimeUtil;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.util.alipay.AlipayUtil;
import com.Garvimex.garvimex.util.alipay.Result;
import com.Garvimex.garvimex.util.wxpay.WxPayUtil;
import com.Garvimex.garvimex.xmpputil.background.Property;
import com.Garvimex.garvimex.xmpputil.ui.chat.ChatActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three listener interfaces, so this activity itself handles button clicks, goods-row
 * clicks and the adapter's after-sale callbacks.
 */
public class OrderDetailActivity extends XBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		OrderDetailGoodsAdapter.OnOrderDetailGoodsListClickListener {

	private TextView mOrderNoTv;
	private TextView mOrderStatusTv;
	private TextView mAllSumTv;
	private TextView mPayTypeTv;
	private TextView mPayStatusTv;
	private TextView mAddTimeTv;
	private TextView mAddressNameTv;
	private TextView mAddressDetailTv;
	private TextView mOrderRemark;
	private TextView mBillHeaderTv;
	private TextView mNoticeTv;
	private RelativeLayout mModepayment;

	private RelativeLayout mDeliveryLayout;
	private TextView mDeliveryInfoTv;
	private ImageView mDeliveryMoreIv;

	/**
	 * Static, so these two views and the order outlive this instance and are shared by all
	 * instances; onDestroy nulls the views only while they still point at this activity's own
	 * views.
	 */
	public static TextView mGoodsSumTv;
	public static TextView mShipCostTv;
	private TextView mCouponDeduceTv;
	/**
	 * Overwritten by each initData; the chat entry, the click handlers, the payment builders and
	 * the WeChat receiver all read the order from here.
	 */
	public static OrderVo mOrder;

	private RelativeLayout mTraceLayout;
	private Button mCancelBtn;
	private Button mPayBtn;
	private Button mRefundBtn;
	private RelativeLayout mBottomLayout;

	private ScrollListView mGoodsLv;

	private OrderDetailGoodsAdapter mGoodsAdapter;
	private List<OrderGoodsVo> mGoodsList;
	/**
	 * Assigned only through setOrderLogic in this class; cancelOrder and wxPayOrder go through it.
	 */
	private IOrderLogic orderLogic;
	/**
	 * Recreated at the end of every refreshData, so settleOrder, payOrder and recieveOrder need
	 * refreshData to have run first.
	 */
	private OrderPayActivity_2_biz orderPayActivity_2_biz;

	/**
	 * Holds the same "order_type" extra as type; mOrderType decides the bottom buttons and the
	 * refund branch, type goes to the adapter.
	 */
	private int mOrderType;
	/**
	 * Result code handed back to the caller when the comment screen reports success with result
	 * 200.
	 */
	public static final int COMMENT_SUCCESS = 23233;
	private int userId;
	/**
	 * Filled by the password popup and read by settleOrder and recieveOrder.
	 */
	private String paypassword;
	private int payStyle;
	private String flag = null;
	private int status = -1;
	private int type;

	/**
	 * Set true after a dispute request succeeds; from then on every refreshData marks the goods
	 * row at mDisputePosition with dispute status 1.
	 */
	private Boolean ok = false;
	/**
	 * Row of the goods list last sent to the dispute screen, set by the refund button (row 0) or
	 * by onApplyService.
	 */
	private int mDisputePosition = 0;
	/**
	 * Request codes matched in onActivityResult to tell a finished refund from a finished dispute.
	 */
	private static final int REFUND_REQUEST = 1121;
	private static final int DISPUTE_REQUEST = 1122;

	private IAccountLogic accountLogic;
	private PopupWindow mPwdPopupWindow;
	private PayDetailFragment payDetailFragment;
	

	private EditText mPwdEt;
	/**
	 * Amount to pay as a US-locale "0.00" string, e.g. 12.5 becomes "12.50"; the dot separator
	 * lets Float.parseFloat read it back for refunds and payOrder.
	 */
	private String mGoodsTotalMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound first, because initData calls refreshData, which writes into them.
		initView();
		initData();

	}

	private void initView() {
		setTitleStyle(getString(R.string.order_detail), true);
		setContentView(R.layout.activity_order_detail);
		mOrderNoTv = (TextView) findViewById(R.id.order_detail_no_tv);
		mOrderStatusTv = (TextView) findViewById(R.id.order_detail_status_tv);
		mAllSumTv = (TextView) findViewById(R.id.order_detail_pay_sum_tv);
		mPayTypeTv = (TextView) findViewById(R.id.order_detail_pay_type_tv);
		mPayStatusTv = (TextView) findViewById(R.id.order_detail_pay_status_tv);
		mAddTimeTv = (TextView) findViewById(R.id.order_detail_add_time_tv);
		mAddressNameTv = (TextView) findViewById(R.id.order_detail_address_consignee_tv);
		mAddressDetailTv = (TextView) findViewById(R.id.order_detail_address_tv);
		mOrderRemark = (TextView) findViewById(R.id.my_order_remark);
		mBillHeaderTv = (TextView) findViewById(R.id.order_detail_bill_header_tv);
		mNoticeTv = (TextView) findViewById(R.id.order_detail_notice_tv);
		mModepayment = (RelativeLayout) findViewById(R.id.mode_payment_layout);
		mDeliveryLayout = (RelativeLayout) findViewById(R.id.order_delivery_info_layout);
		mDeliveryInfoTv = (TextView) findViewById(R.id.order_delivery_info_detail);
		mDeliveryMoreIv = (ImageView) findViewById(R.id.order_delivery_info_more_iv);

		mGoodsSumTv = (TextView) findViewById(R.id.order_detail_goods_sum_tv);
		mShipCostTv = (TextView) findViewById(R.id.order_detail_ship_cost_tv);
		mCouponDeduceTv = (TextView) findViewById(R.id.order_detail_deduce_coupon_tv);
		mBottomLayout = (RelativeLayout) findViewById(R.id.order_detail_bottom_layout);
		mCancelBtn = (Button) findViewById(R.id.order_detail_cancel_btn);
		mCancelBtn.setOnClickListener(this);
		mPayBtn = (Button) findViewById(R.id.order_detail_pay_btn);
		mPayBtn.setOnClickListener(this);
		mRefundBtn = (Button) findViewById(R.id.order_detail_refund_btn);
		mRefundBtn.setOnClickListener(this);

		mGoodsLv = (ScrollListView) findViewById(R.id.order_detail_goods_lv);
		mTraceLayout= (RelativeLayout) findViewById(R.id.trace_enter_layout);
		mTraceLayout.setOnClickListener(this);
		
		// Moves the bottom bar to the end of its parent's drawing order so it draws over the
		// scrolling content; requestLayout and invalidate make the parent lay out and redraw with
		// the new order.
		View parent = (View) mBottomLayout.getParent();
		mBottomLayout.bringToFront();
		parent.requestLayout();
		parent.invalidate();
	}

	/**
	 * Both order-type fields take the same extra; flag may be null when the extra is absent.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		OrderVo orderVo = (OrderVo) bundle.getSerializable("order_vo");
		type = bundle.getInt("order_type");
		flag = bundle.getString("order_sn_vo");
		// Without an order extra the activity closes at once and refreshData never runs, so the
		// pay helper is never built.
		if (orderVo == null) {
			finish();
		} else {
			mOrder = orderVo;
			mOrderType = type;
			refreshData();
		}
	}

	/**
	 * Rebuilds the screen from mOrder; runs once at start and again after a dispute succeeds,
	 * creating a new adapter and a new OrderPayActivity_2_biz each time.
	 */
	private void refreshData() {

		// sessionEntryRight comes from the base class; the chat screen gets the whole order plus
		// markers saying the chat was opened from an order.
		sessionEntryRight.setVisibility(View.VISIBLE);
		sessionEntryRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent chatIntent = new Intent(OrderDetailActivity.this,
						ChatActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("order_vo", mOrder);
				bundle.putString("chat_intent_from",
						"chat_intent_order");
				bundle.putInt(Property.MSG_TYPE, Property.MsgType.ORDER);
				chatIntent.putExtras(bundle);
				startActivity(chatIntent);
			}
		});

		mGoodsList = mOrder.getOrderGoods();

		// Marks the disputed row before the adapter is built so the row shows its new state;
		// because ok stays true, every later refresh marks it again.
		if (ok) {
			mGoodsList.get(mDisputePosition).setDispute_status(1);
		}

		mGoodsAdapter = new OrderDetailGoodsAdapter(getBaseContext(),
				mGoodsList, type, 0.0, false, flag);
		// Row-level after-sale taps come back through onApplyService.
		mGoodsAdapter.setOnOrderDetailGoodsListClickListener(this);

		// 是否有订单留言信息
		if (mOrder.getRemarks() != null && mOrder.getRemarks().equals("") == false) {
			mOrderRemark.setText(mOrder.getRemarks());
		} else {
			mOrderRemark.setText("暂无订单留言信息");
		}

		// 订单编号
		mOrderNoTv.setText(getString(R.string.order_no) + mOrder.getOrder_sn());

		// 取消按钮文字变化
		if (mOrder.getOrder_status() == 3 || mOrder.getOrder_status() == 4) {
			mCancelBtn.setText("物流信息");
		}

		// 计算已付款的时候总金额
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		// Locale.US forces a dot decimal separator so the stored string stays parseable as a float
		// whatever the device locale.
		DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		mGoodsTotalMoney = decimalFormat.format(mOrder
				.getOrder_amount());
		
		// 总金额
		if (mOrder.getModify_order_fee() == null) {

			DecimalFormat twoDecimals = new DecimalFormat("0.00");
			String OrderAmountt = twoDecimals.format(mOrder
					.getOrder_amount());
			DecimalFormat oneDecimal = new DecimalFormat("0.0");
			String Shipping_fee = oneDecimal.format(mOrder.getShipping_fee());

			// For order_amount 0.01 and shipping 0 the two strings are "0.01" and "0.0", and the
			// label becomes the currency prefix followed by 0.01; any other pair shows
			// order_amount with two decimals.
			if (OrderAmountt.equals("0.01") && Shipping_fee.equals("0.0")) {
				mAllSumTv.setText(getString(R.string.txt_rmb) + 0.01);
			} else {
				DecimalFormat totalFormat = new DecimalFormat("0.00");
				mAllSumTv.setText(getString(R.string.txt_rmb)+ totalFormat.format(mOrder
								.getOrder_amount()));
			}
			System.out.println("订单详情里面的没改价格时的商品总价是"
					+ mOrder.getOrder_amount());
		} else {
			
			DecimalFormat twoDecimals = new DecimalFormat("0.00");
			mAllSumTv.setText(getString(R.string.txt_rmb) + twoDecimals.format(mOrder.getModify_order_fee()));
			// 支付按钮显示的金额
			decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			mGoodsTotalMoney = decimalFormat.format(mOrder
					.getModify_order_fee());
		}

		String payType;
		// pay_id 2, 3 and 4 map to their named channels; any other id, including unknown ones,
		// shows the balance label.
		payType = mOrder.getPay_id() == 2 ? "微信" : mOrder.getPay_id() == 3 ? "银联"
				: mOrder.getPay_id() == 4 ? "支付宝" : "余额";

		mPayTypeTv.setText(payType);

		Log.e("123456", "当前订单的支付方式是" + mOrder.getPay_name());
		String payStatus;
		String orderStatus;
		// Each listed status sets both status labels and which bottom buttons show; any unlisted
		// status falls to the last branch, is labelled paid and hides the pay button.
		if (mOrder.getOrder_status() == 1) {
			payStatus = getString(R.string.order_status_paying);
			orderStatus = getString(R.string.order_status_paying);
			mDeliveryLayout.setVisibility(View.GONE);
			mPayBtn.setText(R.string.order_pay);
			mPayBtn.setVisibility(View.VISIBLE);
			// An unpaid order shows no payment method yet.
			mPayTypeTv.setText("");
		} else if (mOrder.getOrder_status() == 3) {
			payStatus = getString(R.string.order_status_paid);
			orderStatus = getString(R.string.order_status_uncompleted);
			mDeliveryLayout.setVisibility(View.VISIBLE);
			mPayBtn.setText(R.string.order_complete);
			mPayBtn.setVisibility(View.VISIBLE);
			mGoodsAdapter.setApplyType(getString(R.string.apply_type_refund));
			mGoodsAdapter.setStatus(3);
			mGoodsAdapter.notifyDataSetChanged();

		} else if (mOrder.getOrder_status() == 6) {
			payStatus = getString(R.string.order_status_paid);
			orderStatus = getString(R.string.order_status_undeilver);
			// The refund button appears only when refund_status is non-zero.
			mRefundBtn.setVisibility(mOrder.getRefund_status() == 0 ? View.GONE
					: View.VISIBLE);
			mDeliveryLayout.setVisibility(View.GONE);
			mPayBtn.setVisibility(View.GONE);
			mCancelBtn.setVisibility(View.GONE);
		} else if (mOrder.getOrder_status() == 11) {
			payStatus = getString(R.string.order_status_canceled);
			orderStatus = getString(R.string.order_status_canceled);
			mDeliveryLayout.setVisibility(View.VISIBLE);
			mRefundBtn.setVisibility(View.GONE);
			mPayBtn.setVisibility(View.GONE);
			mCancelBtn.setVisibility(View.GONE);
		} else if (mOrder.getOrder_status() == 4) {
			payStatus = getString(R.string.order_status_paid);
			orderStatus = getString(mOrder.getCmt_status() == 1 ? R.string.order_status_successed : R.string.order_status_completed);
			mDeliveryLayout.setVisibility(View.VISIBLE);
			mPayBtn.setText(R.string.order_please_comment);
			if (mOrder.getCmt_status() == 1) {
				mPayBtn.setText("查看评论");
			} else {
				mPayBtn.setText(R.string.order_please_comment);
			}
			mCancelBtn.setVisibility(View.VISIBLE);
			mGoodsAdapter.setApplyType(getString(R.string.apply_type_after_sale));
			mGoodsAdapter.setStatus(4);
			mGoodsAdapter.notifyDataSetChanged();
		} else if (mOrder.getOrder_status() == 5) {
			// Status 5 hides the payment-mode row and both action buttons.
			mModepayment.setVisibility(View.GONE);
			mCancelBtn.setVisibility(View.GONE);
			mPayBtn.setVisibility(View.GONE);
			payStatus = getString(R.string.order_status_shutdowb);
			orderStatus = getString(R.string.order_status_shutdowb);
		} else {
			payStatus = getString(R.string.order_status_paid);
			orderStatus = getString(R.string.order_status_paid);
			mDeliveryLayout.setVisibility(View.GONE);
			mPayBtn.setVisibility(View.GONE);
		}

		mPayStatusTv.setText(payStatus);
		mOrderStatusTv.setText(orderStatus);

		checkIsComment();
		mAddTimeTv.setText(TimeUtil.longDate2String(mOrder.getAdd_time()));

		mAddressNameTv.setText(mOrder.getConsignee());
		mAddressDetailTv.setText(mOrder.getAddress());

		if (TextUtils.isEmpty(mOrder.getInv_payee())) {
			mBillHeaderTv.setText(R.string.order_no_bill);
		} else {
			mBillHeaderTv.setText(mOrder.getInv_payee());
		}
		// Appending an empty string forces the text overload of setText, so the value is never
		// taken as a resource id.
		mNoticeTv.setText(mOrder.getMobile() + "");

		// The "more" arrow is hidden on every refresh; only the shipping name is shown.
		mDeliveryMoreIv.setVisibility(View.GONE);
		mDeliveryInfoTv.setText(mOrder.getShipping_name());
		
		// 改价的运费
		if (mOrder.getModify_shipping_fee() != null) {
			mShipCostTv.setText(getString(R.string.txt_rmb)
					+ new DecimalFormat("0.00").format(mOrder
							.getModify_shipping_fee()));
		} else {
			mShipCostTv.setText(getString(R.string.txt_rmb)
					+ new DecimalFormat("0.00").format(mOrder
							.getShipping_fee()));
		}
		

		// 改后的商品总价
		if (mOrder.getModify_shipping_fee() == null
				&& mOrder.getModify_order_fee() == null) {
			mGoodsSumTv
					.setText(getString(R.string.txt_rmb)
							+ new DecimalFormat("0.00").format(mOrder
									.getGoods_amount()));
		} else if(mOrder.getModify_order_fee() != null && mOrder.getModify_shipping_fee() != null){

			mGoodsSumTv.setText(getString(R.string.txt_rmb) 
					+ new DecimalFormat("0.00").format(mOrder.getModify_order_fee().subtract(mOrder.getModify_shipping_fee())));
		
		}

		mCouponDeduceTv.setText(getString(R.string.txt_rmb)
				+ new DecimalFormat("0.00").format(mOrder.getBonus()));

		// Runs after the status switch and so overrides it: order type 4 always shows both buttons
		// with comment text, type 6 shows the bottom bar.
		if (mOrderType == 4) {
			mPayBtn.setText(mOrder.getOrder_status() == 4 && mOrder.getCmt_status() == 1 ? "查看评论" : getString(R.string.order_please_comment));
			mPayBtn.setVisibility(View.VISIBLE);
			mCancelBtn.setVisibility(View.VISIBLE);
		} else if (mOrderType == 6) {
			mBottomLayout.setVisibility(View.VISIBLE);
		}

		mGoodsLv.setAdapter(mGoodsAdapter);
		mGoodsLv.setOnItemClickListener(this);
		
		orderPayActivity_2_biz = new OrderPayActivity_2_biz(this);
	}

	/**
	 * Maps replies to order requests to toasts: each odd code here shows a fixed message and
	 * closes the screen, each following even code shows the String carried in msg.obj, so obj must
	 * be a String or null.
	 */
	@Override
	public void handleStateMessage(Message msg) {
		switch (msg.what) {
		// 取消订单成功
		case 80000007:
			ToastUtil.showMessage(R.string.toast_cancel_order_success);
			finish();
			break;
		case 80000008:
			ToastUtil.showMessage((String) msg.obj);
			break;
		case 80000023:
			ToastUtil.showMessage("订单成功支付");
			finish();
			break;
		case 80000024:
			ToastUtil.showMessage((String) msg.obj);
			break;
		case 80000027:
			ToastUtil.showMessage("订单成功支付");
			finish();
			break;
		case 80000028:
			ToastUtil.showMessage((String) msg.obj);
			break;
		case 80000029:
			ToastUtil.showMessage("订单成功支付");
			finish();
			break;
		case 80000030:
			ToastUtil.showMessage((String) msg.obj);
			break;
		default:
			break;
		}
	}

	public IOrderLogic getOrderLogic() {
		return orderLogic;
	}

	public void setOrderLogic(IOrderLogic orderLogic) {
		this.orderLogic = orderLogic;
	}

	@Override
	public void onClick(View v) {
		// Button actions depend on the current order status, read from mOrder at tap time.
		switch (v.getId()) {
		case R.id.order_detail_cancel_btn:
			if(mOrder.getOrder_status() == 3||mOrder.getOrder_status() == 4){
				//跳转到物流查询界面
				mCancelBtn.setText("物流信息");
				Intent intent = new Intent(this,OrderTraceInfoActivity.class);
				intent.putExtra("order_sn", mOrder.getOrder_sn());
				intent.putExtra("invoice_sn", mOrder.getInvoice_no());
				startActivity(intent);
			}else{
				// Any status other than 3 or 4 cancels the order; the reply arrives in
				// handleStateMessage.
				orderLogic.cancelOrder(mOrder.getOrder_id());
			}
			
			break;
		case R.id.order_detail_pay_btn:
			// Status 4 opens the comment viewer or writer, status 3 asks for the pay password to
			// confirm receipt, and every other status opens the payment sheet.
			if (mOrder.getOrder_status() == 4) {
				//如果订单已经被评论
				if (mOrder.getCmt_status() == 1) {
					// 查看评论
					Intent intent = new Intent(this,SeeCommentActivity.class);
					// The cast only satisfies the compiler; the list object must really be
					// Serializable at runtime or putExtra fails.
					intent.putExtra("order_Goods",(Serializable)mGoodsList);
					startActivity(intent);
					
				} else {					
					Intent intent = new Intent(this,OrderCommentActivity.class);
					intent.putExtra("order_sn", mOrder.getOrder_sn());
					intent.putExtra("order_Goods",(Serializable)mGoodsList);
					intent.putExtra("pic_path", mOrder.getGoods_img());
					// Request code 4 is matched in onActivityResult, where result 200 sends
					// COMMENT_SUCCESS back to the caller.
					startActivityForResult(intent, 4);
				}
			} else if(mOrder.getOrder_status() == 3) {
				showCheckPwdDialog();
			}else {
				Bundle bundle = new Bundle();
				bundle.putString("order_pay_from", "order_detail"); // 跳转到支付方式界面的来源标识
				bundle.putString("order_pay_desc", "待付款订单");
				bundle.putString("order_pay_money", mGoodsTotalMoney); // 支付金额
				Log.e("22222", "onClick: 支付的价格是" + mGoodsTotalMoney);
				payDetailFragment = PayDetailFragment.newFragment(bundle);
				payDetailFragment.show(getSupportFragmentManager(),
						"payDetailFragment");
			}
			break;
		case R.id.order_detail_refund_btn:
			// Order type 3 disputes the first goods row, so the list must not be empty; other
			// types request a refund of the whole order.
			if (mOrderType == 3) { // 申请售后
				Intent intentDispute = new Intent(this,ApplyDisputeActivity.class);
				intentDispute.putExtra("order_goods", mGoodsList.get(0));
				mDisputePosition = 0;
				startActivityForResult(intentDispute, DISPUTE_REQUEST);
			} else {
				Intent intent = new Intent(this,ApplyRefundActivity.class);
				intent.putExtra("order_sn", mOrder.getOrder_sn());

				// Parses the formatted amount back, e.g. "12.50" becomes 12.5f.
				float money = Float.parseFloat(mGoodsTotalMoney);
				intent.putExtra("order_money", money);
				startActivityForResult(intent, REFUND_REQUEST);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Negative ids, which ListView gives header and footer rows, are ignored; otherwise the id
		// is the index into mGoodsList, so adapter ids must equal list positions.
		if (id < 0) {
			return;
		}

		Bundle bd = new Bundle();
		GoodsVo vo = new GoodsVo();
		vo.setGoods_id(mGoodsList.get((int) id).getGoods_id());
		bd.putSerializable("goods_vo", vo);
		// Only the goods id is passed; the goods detail screen is started by action string through
		// the base class.
		go2Activity("com.xxh.activity.GOODSDETAIL", bd);
	}

	@Override
	public void onApplyService(OrderGoodsVo vo, int position, int type,boolean isAfterSale) {
		switch (type) {
		case 3:
			// 售后
			if (vo.getDispute_status() == -1) {
				Intent intent = new Intent(this,ApplyDisputeActivity.class);
				intent.putExtra("order_goods", mGoodsList.get(position));
				mDisputePosition = position;
				startActivityForResult(intent, DISPUTE_REQUEST);
			} else {
				Intent intent = new Intent(this, DisputeActivity.class);
				GoodsVo goodsVo = new GoodsVo();
				goodsVo.setAdd_time(vo.getAdd_time());
				goodsVo.setGoods_name(vo.getGoods_name());
				goodsVo.setGoods_number(vo.getGoods_number());
				goodsVo.setGoods_img(vo.getGoods_img());
				goodsVo.setGoods_sn(vo.getGoods_sn());
				goodsVo.setShop_price(vo.getGoods_price());
				double amout_money;
				// A changed shipping fee switches to changed prices, falling back to the list
				// price per item, e.g. changed price 20, 3 items, changed shipping 5 gives 65;
				// otherwise price times count plus shipping.
				if (vo.getModify_shipping_fee()!= null) {
					double mModify_goods_fee = vo.getModify_goods_fee() != null ? vo.getModify_goods_fee().doubleValue() : vo.getGoods_price();
					double mModify_shipping_fee = vo.getModify_shipping_fee().doubleValue();
					double num = vo.getGoods_number();
					amout_money = mModify_goods_fee*num + mModify_shipping_fee;
				} else {
					amout_money = vo.getGoods_price()*vo.getGoods_number()+ vo.getShipping_fee();
				}
				Log.e("----------------", "-----------------》" + amout_money);
				intent.putExtra("rec_id", vo.getRec_id());
				intent.putExtra("goods_info", goodsVo);
				intent.putExtra("amount_money", amout_money);// 退款金额
				intent.putExtra("Order_sn", mOrder.getOrder_sn());
				intent.putExtra("Order_time",TimeUtil.longDate2String(mOrder.getAdd_time()));
				startActivity(intent);
			}
			break;
		case 4:
			// 售后
			if (vo.getDispute_status() == -1) {
				Intent intent = new Intent(this, ApplyDisputeActivity.class);
				intent.putExtra("order_goods", mGoodsList.get(position));
				mDisputePosition = position;
				startActivityForResult(intent, DISPUTE_REQUEST);
			} else {
				Intent intent = new Intent(this, DisputeActivity.class);
				GoodsVo goodsVo = new GoodsVo();
				goodsVo.setAdd_time(vo.getAdd_time());
				goodsVo.setGoods_name(vo.getGoods_name());
				goodsVo.setGoods_number(vo.getGoods_number());
				goodsVo.setGoods_img(vo.getGoods_img()); 
				goodsVo.setGoods_sn(vo.getGoods_sn());
				goodsVo.setShop_price(vo.getGoods_price());
				double amount_money = vo.getGoods_price()*vo.getGoods_number()+ vo.getShipping_fee();
				intent.putExtra("rec_id", vo.getRec_id());
				intent.putExtra("goods_info", goodsVo);
				intent.putExtra("amount_money", amount_money);
				intent.putExtra("Order_sn", mOrder.getOrder_sn());
				intent.putExtra("Order_time",TimeUtil.longDate2String(mOrder.getAdd_time()));
				Log.e("2222222", "onApplyService: 商品订单编号是"+vo.getOrder_sn()+"商品时间是"+vo.getAdd_time()+"商品图片是"+vo.getGoods_img()+"退款金额是"+amount_money);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	// 提示卖家已修改价格
	public void showAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("卖家已修改订单价格，请刷新！");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						payDetailFragment.getDialog().dismiss();
						finish();

					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						//修改过的价格重置为null
						OrderPayActivity_2_biz.changePrice = null;
					}
				});
		builder.create().show();
	}

	// 隐藏虚拟键盘
	public static void hideInputKeyboard(Context context, final View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Receives Alipay SDK results and the pay and confirm-receipt reply codes; unknown codes fall
	 * to a generic failure toast.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case AlipayUtil.SDK_PAY_FLAG:
				alipayOpr((Result) msg.obj);
				break;
			
			case 140000001:
				// After a confirmed receipt it returns result 4, notifies receivers registered for
				// this action and closes the screen.
				ToastUtil.showMessage("确认收货成功");
				mPayBtn.setVisibility(View.INVISIBLE);
				setResult(4);
				Intent intent = new Intent("com.Garvimex.garvimex.ui.fragment.RECEIVER");
				sendBroadcast(intent);
				finish();
				break;
			case 140000005:
				ToastUtil.showMessage("密码错误");
				break;
			case 130000001:
				// Payment success returns result 6 to the caller, the same as an Alipay success in
				// alipayOpr.
				ToastUtil.showMessage("支付成功");
				mPayBtn.setVisibility(View.INVISIBLE);
				setResult(6);
				finish();
				break;
			case 130000008:
				ToastUtil.showMessage("支付失败  余额不足");
				break;

			case 130000004:
				ToastUtil.showMessage("支付失败  系统错误");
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
			case 130000006:
				ToastUtil.showMessage("支付失败  未输入支付密码");
				break;
			case 130000005:
				ToastUtil.showMessage("支付失败  请设置支付密码 ");
				break;
			// The WeChat flag and 130000012 are deliberately silent; the WeChat outcome is handled
			// by mWxPayReceiver.
			case WxPayUtil.WX_PAY_FLAG:
			case 130000012:
				break;
			case 130000009:
				// Shows the server text when present, else a fixed failure message.
				ToastUtil.showMessage(TextUtils.isEmpty((String) msg.obj) ? "操作失败" : (String) msg.obj);
				break;
			case 130000013:
				ToastUtil.showMessage("订单价格已修改");
				
				String goods_amount = (String) msg.obj;
				showAlertDialog();
				PswInputView mPswInputView = new PswInputView(OrderDetailActivity.this);
				// Hides the keyboard from the payment sheet's window when its dialog is showing,
				// otherwise from the activity window.
				OrderDetailActivity.hideInputKeyboard(OrderDetailActivity.this, payDetailFragment != null && payDetailFragment.getDialog() != null ? payDetailFragment.getDialog().getWindow().getDecorView() : getWindow().getDecorView());
				break;
			default:
				ToastUtil.showMessage("操作失败");
				break;
			}
		};
	};

	// 处理支付宝支付
	private void alipayOpr(Result payResult) {
		// Case labels need XPayStyle.AlipayCode constants to be compile-time constants of the same
		// type as getResultStatus; only success closes the screen, every other outcome only shows
		// a toast.
		switch (payResult.getResultStatus()) {
		// 9000--支付成功
		case XPayStyle.AlipayCode.PAY_SUCCESS:
			ToastUtil.showMessage("支付成功");
			mPayBtn.setVisibility(View.INVISIBLE);
			setResult(6);
			finish();
			break;
		// 8000--支付宝结果确认中
		case XPayStyle.AlipayCode.PAY_PROCESSING:
			ToastUtil.showMessage("正在处理支付订单");
			break;
		// 4000--支付失败
		case XPayStyle.AlipayCode.PAY_FAILED:
			ToastUtil.showMessage("支付失败");
			break;
		// 6001--取消支付
		case XPayStyle.AlipayCode.PAY_CANCEL:
			ToastUtil.showMessage("支付取消");
			break;
		// 6002--网络连接出错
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

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("wx_pay_success");
		// On Tiramisu and later the receiver is registered as not exported, so only broadcasts
		// from within this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mWxPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mWxPayReceiver, filter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart; a broadcast sent while the activity is stopped
		// is missed.
		unregisterReceiver(mWxPayReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Another instance may have replaced the static views; they are cleared only if they still
		// belong to this activity.
		if (mGoodsSumTv == findViewById(R.id.order_detail_goods_sum_tv)) {
			mGoodsSumTv = null;
		}
		if (mShipCostTv == findViewById(R.id.order_detail_ship_cost_tv)) {
			mShipCostTv = null;
		}
	}

	private BroadcastReceiver mWxPayReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String act = intent.getAction();
			// The filter admits only this action; on a match the order is reported through
			// orderLogic.
			if (act.equals("wx_pay_success")) {
				// 微信支付成功更新界面
				orderLogic.wxPayOrder(mOrder.getOrder_sn());
			}
		}
	};

	public IAccountLogic getAccountLogic() {
		return accountLogic;
	}

	public void setAccountLogic(IAccountLogic accountLogic) {
		this.accountLogic = accountLogic;
	}

	/**
	 * Builds a full-screen popup; tapping its background or exit text closes it, and confirm reads
	 * the password and closes it whether or not one was entered.
	 */
	private void showCheckPwdDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_check_pwd_dialog, null);
		view.findViewById(R.id.check_pwd_exit_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPwdPopupWindow.dismiss();
					}
				});
		mPwdEt = (EditText) view.findViewById(R.id.check_pwd_et);
		view.findViewById(R.id.check_pwd_yes_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String pwd = mPwdEt.getText().toString();
				if (TextUtils.isEmpty(pwd)) {
					ToastUtil.showMessage("密码为空，请输入有效密码！");
				} else {
					paypassword = pwd;
					// Status 1 pays, status 3 confirms receipt; any other status only closes the
					// popup.
					if(mOrder.getOrder_status() == 1){
						//待付款操作
						settleOrder();
					}
					if(mOrder.getOrder_status() == 3){
						//确认收货操作
						recieveOrder();
					}
				}
				mPwdPopupWindow.dismiss();
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPwdPopupWindow.dismiss();
			}
		});
		mPwdPopupWindow = new PopupWindow(view);
		mPwdPopupWindow.setFocusable(true);
		// A background drawable, transparent here, lets outside taps and the back key dismiss the
		// popup on older platform versions.
		mPwdPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mPwdPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		mPwdPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		mPwdPopupWindow.setOutsideTouchable(true);
		// The bottom bar only supplies the window token; the full-screen popup is centred and
		// shifted down by 100 pixels.
		mPwdPopupWindow.showAtLocation(mBottomLayout, Gravity.CENTER, 0, 100);
	}

	private void settleOrder() {
		// A user id of 0 is sent when none is stored; JSON errors are only printed, so the request
		// still goes out with whatever was added.
		userId = XSharePrefencesManager.get("user_id", 0);
		payStyle = mOrder.getPay_id();
		JSONObject js = new JSONObject();
		try {
			js.put("user_id", userId);
			js.put("payStyle", payStyle);
			js.put("orderlist", mOrder.getOrder_sn());
			js.put("paypassword", paypassword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			orderPayActivity_2_biz.submitPayment(js);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike settleOrder, the pay style comes from the caller, and the order sn and amount are
	 * sent joined, e.g. "SN1" and "12.50" give "SN1-12.5" since the float drops trailing zeros.
	 */
	public void payOrder(String pwd, int payStyle) {

		userId = XSharePrefencesManager.get("user_id", 0);
		this.payStyle = payStyle;
		float mPayMoney = Float.parseFloat(mGoodsTotalMoney);

		JSONObject js = new JSONObject();
		try {
			js.put("user_id", userId);
			js.put("payStyle", this.payStyle);
			js.put("orderlist", mOrder.getOrder_sn());
			js.put("paypassword", pwd);
			js.put("query_order_info", mOrder.getOrder_sn() + "-" + mPayMoney);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			orderPayActivity_2_biz.submitPayment(js);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirm receipt uses the keys "order_sn" and "paypass", not the "orderlist" and
	 * "paypassword" keys of the payment requests.
	 */
	private void recieveOrder() {
		userId = XSharePrefencesManager.get("user_id", 0);
		payStyle = mOrder.getPay_id();
		JSONObject js = new JSONObject();
		try {
			js.put("user_id", userId);
			js.put("order_sn", mOrder.getOrder_sn());
			js.put("paypass", paypassword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			orderPayActivity_2_biz.confirmReceiveOrder(js);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A successful comment propagates COMMENT_SUCCESS and closes; a successful refund closes;
		// a successful dispute stays and redraws.
		if (requestCode == 4 && resultCode == 200) {
			setResult(COMMENT_SUCCESS);
			finish();
		} else if (requestCode == REFUND_REQUEST&& resultCode == ApplyRefundActivity.APPLY_REFUND_SUCCESS) {
			finish();
		} else if (requestCode == DISPUTE_REQUEST&& resultCode == ApplyDisputeActivity.APPLY_DISPUTE_SUCCESS) {
			// ok must be set before refreshData so the redraw marks the disputed row.
			ok = true;
			refreshData();
		}
	}

	private void checkIsComment() {
		
	}
}

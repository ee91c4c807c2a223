/*
 * Confirms an order built from a shopping-cart list passed in the intent. It shows the goods, asks
 * the order logic for an initial order response and the address logic for the address list, then
 * updates freight, totals, address, payment, invoice header and coupon as results arrive through
 * handleStateMessage and as sub-screens return through onActivityResult. The shared fields
 * mGoodsSum, mShipCost, mCouponDeduce and mBonusVo feed caculateCost, which recomputes the payable
 * mSum and the price labels. orderLogic and addressLogic must be set through their setters before
 * onCreate, since initData calls both. Submitting needs an address and a payment method, and the
 * pay button stays disabled until a submit success or failure message arrives.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.logic.IAddressLogic;
import com.Garvimex.garvimex.logic.IOrderLogic;
import com.Garvimex.garvimex.model.net.response.ResponseAddOrder;
import com.Garvimex.garvimex.model.net.response.ResponsePayment;
import com.Garvimex.garvimex.model.vo.AddressVo;
import com.Garvimex.garvimex.model.vo.BillHeaderVo;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.OrderVo;
import com.Garvimex.garvimex.model.vo.PaymentListVo;
import com.Garvimex.garvimex.model.vo.RechargeItemVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartListVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.order.OrderGoodsAdapter;
import com.Garvimex.garvimex.ui.view.ScrollListView;
import com.Garvimex.garvimex.ui.view.SwitchButton;
import com.Garvimex.garvimex.util.ToastUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderEditActivity extends XBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private IOrderLogic orderLogic;
	private IAddressLogic addressLogic;

	private RelativeLayout mAddressLayout;
	private RelativeLayout mPayTypeLayout;
	private RelativeLayout mBillHeaderLayout;
	private RelativeLayout mCouponLayout;

	private TextView mAddressNameTv;
	private TextView mAddressDetailTv;
	private TextView mAddressMobileTv;
	private TextView mAddressEmptyTv;
	private TextView mAddressDefaultTv;

	private EditText mNoticeEt;

	private TextView mPayTypeTv;
	private TextView mPayBtn;

	private ScrollListView mGoodsLv;

	/**
	 * Replaced in initData by the list from the intent; refreshData then hands that new list to
	 * the adapter.
	 */
	private List<ShoppingCartVo> mShoppingCartList;
	private OrderGoodsAdapter mGoodsAdapter;
	private AddressVo mAddress;
	private List<AddressVo> mAddressList;
	/**
	 * Chosen payment method; submitOrder refuses to send while this is null.
	 */
	private ResponsePayment mPayment;
	private List<ResponsePayment> mPaymentList;
	/**
	 * Non-null once an order response with goods amount has arrived, which tells the address-list
	 * handler that mGoodsSum is ready to send with changeAddress.
	 */
	private ResponseAddOrder mResponse;

	private TextView mGoodsSumTv;
	private TextView mShipCostTv;
	private TextView mAllSumTv;
	private TextView mCouponTv;
	private TextView mCouponDeduceTv;
	private SwitchButton mNeedBillBtn;
	private SwitchButton mNeedNoticeBtn;
	private TextView mBillHeaderTv;

	private String mHeader = "";
	private String mHeaderType = "";
	private String mNotice = "";
	private RechargeItemVo mBonusVo;

	private boolean isUseBalance = false;
	private float mShipCost = 0.0f;
	/**
	 * Payable total after freight, coupon and balance; also passed to the payment screen as
	 * "request_payment_list_sum".
	 */
	private float mSum = 0.0f;
	/**
	 * Upper bound on balance that caculateCost may use; only assigned here.
	 */
	private float mHaveBalance = 20.0f;
	private float mBalance = 0.0f; // 使用的余额，若只使用优惠券则赋值为0
	private float mGoodsSum = 0.0f;
	private float mCouponDeduce = 0.0f;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// initView must run first: initData fills the adapter and address views that initView
		// creates.
		initData();
	}

	private void initView() {
		setTitleStyle(getString(R.string.order_confirm), true);
		setContentView(R.layout.activity_order_edit);
		mAddressLayout = (RelativeLayout) findViewById(R.id.order_edit_address_layout);
		mPayTypeLayout = (RelativeLayout) findViewById(R.id.order_edit_pay_type_layout);
		mBillHeaderLayout = (RelativeLayout) findViewById(R.id.order_edit_bill_header_layout);
		mCouponLayout = (RelativeLayout) findViewById(R.id.order_edit_coupon_layout);
		mAddressEmptyTv = (TextView) findViewById(R.id.order_edit_address_empty);
		mAddressNameTv = (TextView) findViewById(R.id.order_edit_address_name);
		mAddressDetailTv = (TextView) findViewById(R.id.order_edit_address_detail);
		mAddressMobileTv = (TextView) findViewById(R.id.order_edit_address_mobile);
		mAddressDefaultTv = (TextView) findViewById(R.id.order_edit_address_default);
		mPayTypeTv = (TextView) findViewById(R.id.order_edit_pay_type_tv);
		mBillHeaderTv = (TextView) findViewById(R.id.order_edit_bill_header_tv);

		mGoodsSumTv = (TextView) findViewById(R.id.order_edit_goods_sum_tv);
		mShipCostTv = (TextView) findViewById(R.id.order_edit_ship_cost_tv);
		mCouponDeduceTv = (TextView) findViewById(R.id.order_edit_deduce_coupon_tv);
		mAllSumTv = (TextView) findViewById(R.id.order_edit_pay_sum_tv);
		mCouponTv = (TextView) findViewById(R.id.order_edit_coupon_tv);

		mNoticeEt = (EditText) findViewById(R.id.order_edit_notice_et);

		mNeedBillBtn = (SwitchButton) findViewById(R.id.order_edit_bill_sb);
		mNeedBillBtn.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean on) {
				// Only visibility changes here. submitOrder sends mHeader and mHeaderType only
				// when the switch is on.
				if (on) {
					mBillHeaderLayout.setVisibility(View.VISIBLE);
				} else {
					mBillHeaderLayout.setVisibility(View.GONE);
				}
			}
		});

		mNeedNoticeBtn = (SwitchButton) findViewById(R.id.order_edit_notice_sb);
		mNeedNoticeBtn.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean on) {
				if (on) {
					// Notice text is read from this field at submit time, so hiding it after
					// clearing makes the postscript empty.
					mNoticeEt.setVisibility(View.VISIBLE);
				} else {
					mNoticeEt.setVisibility(View.GONE);
					mNoticeEt.setText("");
					mNotice = "";
				}
			}
		});

		mAddressLayout.setOnClickListener(this);
		mPayTypeLayout.setOnClickListener(this);
		mBillHeaderLayout.setOnClickListener(this);
		mCouponLayout.setOnClickListener(this);

		mPayBtn = (TextView) findViewById(R.id.order_edit_pay_btn);
		mPayBtn.setOnClickListener(this);

		mGoodsLv = (ScrollListView) findViewById(R.id.order_edit_goods_lv);
		mShoppingCartList = new ArrayList<ShoppingCartVo>();
		mGoodsAdapter = new OrderGoodsAdapter(getBaseContext(), mShoppingCartList);
		mGoodsLv.setAdapter(mGoodsAdapter);
		mGoodsLv.setOnItemClickListener(this);
	}

	private void initData() {
		// Assumes the intent carries extras with a ShoppingCartListVo under "shoppingcart_list";
		// without them this line throws.
		ShoppingCartListVo cartList = (ShoppingCartListVo) getIntent().getExtras().getSerializable("shoppingcart_list");
		mShoppingCartList = cartList.getList();
		refreshData();
		// finish() in refreshData does not stop this method, so the address refresh and list
		// request still run for an empty cart.
		refreshAddress();
		if (verifyLogin()) {
			addressLogic.getList();
		}
	}

	private void refreshView() {
		mPayTypeTv.setText("请选择支付方式");
		// Resets the invoice header to the personal default and the payment label each time an
		// order response arrives, overwriting earlier choices.
		mHeader = getString(R.string.order_bill_person); // default
		mHeaderType = getString(R.string.order_bill_person);
		mBillHeaderTv.setText(mHeader);
		if (mBonusVo != null)
			mCouponTv.setText(mBonusVo.getDescription());
	}

	private void refreshData() {
		if (mShoppingCartList != null && mShoppingCartList.size() > 0) {
			mGoodsAdapter.setList(mShoppingCartList);
			// get freight
			orderLogic.addOrder(mShoppingCartList);
		} else {
			finish();
		}
	}

	private boolean canUseCoupon(RechargeItemVo bonusVo) {
		// The goods sum must be strictly above the coupon threshold: goods 100 with a threshold of
		// 100 is refused and a toast is shown.
		if (bonusVo != null && mGoodsSum > bonusVo.getProcess_amount()) {
			return true;
		} else {
			ToastUtil.showMessage(R.string.toast_invalid_coupon);
			return false;
		}
	}

	private void caculateCost() {
		if (mBonusVo != null)
			mCouponTv.setText(mBonusVo.getDescription());
		// get balance amount first
		if (isUseBalance) {
			// Example: freight 10, goods 100, coupon 5 gives 105; balance 20 is less, so mBalance
			// is 20 and mSum is 85. Without balance mSum would be 105.
			if (mHaveBalance > mShipCost + mGoodsSum - mCouponDeduce) {
				mBalance = mShipCost + mGoodsSum - mCouponDeduce;
				mSum = 0.0f;
			} else {
				mBalance = mHaveBalance;
				mSum = mShipCost + mGoodsSum - mCouponDeduce - mHaveBalance;
			}
		} else {
			mBalance = 0.0f;
			mSum = mShipCost + mGoodsSum - mCouponDeduce;
		}
		// Example: goods 5, coupon 10, freight 0 gives -5, which is raised to 0.1 so the order
		// never has a zero or negative amount.
		if (mSum <= 0.01) {// 保留最低支付金额
			mSum = 0.1f;
		}
		mCouponDeduceTv.setText("-" + getString(R.string.txt_rmb) + mCouponDeduce);
		NumberFormat format = NumberFormat.getInstance();
		// Grouping is off so 1234.5 shows as 1234.5 rather than with a thousands separator; the
		// other amounts are printed as raw floats.
		format.setGroupingUsed(false);
		mGoodsSumTv.setText(getString(R.string.txt_rmb) + format.format(mGoodsSum));
		mShipCostTv.setText(getString(R.string.txt_rmb) + mShipCost);
		mAllSumTv.setText(getString(R.string.txt_rmb) + mSum);
	}

	@Override
	public void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 70000003:
			// Takes the first address flagged as default; the break leaves only the loop. With no
			// default in the list, mAddress keeps its previous value.
			for (AddressVo vo : (List<AddressVo>) msg.obj) {
				if (vo.getIs_default() == 1) { // 使用默认收货地址
					mAddress = vo;
					if (mResponse != null) orderLogic.changeAddress(mAddress.getAddress_id(), mGoodsSum); // else once the goods sum is in
					break;
				}
			}
			refreshAddress();
			break;
		case 70000004:
			mAddress = null;
			refreshAddress();
			break;
		// Carries a freight update; a null response is treated as an unusable address and clears
		// it.
		case 80000011:
			ResponseAddOrder response = (ResponseAddOrder) msg.obj;
			if (response != null) {
				mShipCost = response.getFreight();
				caculateCost();
			} else {
				// Clearing the address makes submitOrder refuse until the user picks another.
				mAddress = null;
				refreshAddress();
			}
			break;
		case 80000012:
			// Failure text comes as a String in msg.obj; the address is dropped so a new one has
			// to be chosen.
			ToastUtil.showMessage((String) msg.obj);
			mAddress = null;
			refreshAddress();
			break;
		case 80000001:
			ToastUtil.showMessage(R.string.toast_add_order_success);
			ResponseAddOrder addOrderResponse = (ResponseAddOrder) msg.obj;
			if (addOrderResponse != null) {
				mResponse = addOrderResponse;
				mPaymentList = mResponse.getPayments();
				mShipCost = mResponse.getFreight();
				// mGoodsSum is set before changeAddress because that call sends it; caculateCost
				// then runs before refreshView redraws labels.
				mGoodsSum = mResponse.getGoods_amount();
				if (mAddress != null) orderLogic.changeAddress(mAddress.getAddress_id(), mGoodsSum);
				caculateCost();
				refreshView();
			}
			break;
		case 80000002:
			ToastUtil.showMessage((String) msg.obj);
			// The screen closes when the initial order response fails, since no prices or payment
			// list are available.
			finish();
			break;
		case 80000005:
			// Re-enables the button that submitOrder disabled, so a second submit is possible only
			// after a reply.
			mPayBtn.setEnabled(true);
			dismissProgressDialog();
			ToastUtil.showMessage(R.string.toast_submit_order_success);
			OrderVo vo = (OrderVo) msg.obj;
			Bundle bundle = new Bundle();
			bundle.putSerializable("order_vo", vo);
			// The created order is passed on under "order_vo" to the payment screen.
			go2Activity("com.xxh.activity.ORDER_PAY", bundle, true);
			break;
		case 80000006:
			mPayBtn.setEnabled(true);
			dismissProgressDialog();
			ToastUtil.showMessage((String) msg.obj);
			break;
		default:
			break;
		}
	}

	private void refreshAddress() {
		if (mAddress != null) {
			mAddressEmptyTv.setVisibility(View.GONE);
			mAddressNameTv.setVisibility(View.VISIBLE);
			mAddressDetailTv.setVisibility(View.VISIBLE);
			mAddressMobileTv.setVisibility(View.VISIBLE);
			mAddressDefaultTv.setVisibility(View.VISIBLE);

			mAddressNameTv.setText(mAddress.getConsignee());
			mAddressDetailTv.setText(mAddress.getAddress());
			mAddressMobileTv.setText(mAddress.getMobile());
			// The default label is made INVISIBLE rather than GONE, keeping its space in the
			// layout.
			if (mAddress.getIs_default() == 1) {
				mAddressDefaultTv.setVisibility(View.VISIBLE);
			} else {
				mAddressDefaultTv.setVisibility(View.INVISIBLE);
			}
		} else {
			mAddressNameTv.setVisibility(View.GONE);
			mAddressDetailTv.setVisibility(View.GONE);
			mAddressMobileTv.setVisibility(View.GONE);
			mAddressDefaultTv.setVisibility(View.GONE);
			mAddressEmptyTv.setVisibility(View.VISIBLE);
		}
	}

	public IOrderLogic getOrderLogic() {
		return orderLogic;
	}

	public void setOrderLogic(IOrderLogic orderLogic) {
		this.orderLogic = orderLogic;
	}

	private void submitOrder() {
		// Read before validation so an empty or whitespace-only notice becomes "".
		mNotice = mNoticeEt.getText().toString().trim();
		if (mAddress == null || mPayment == null) {
			ToastUtil.showMessage(R.string.toast_please_input_all);
		} else {
			mPayBtn.setEnabled(false);
			OrderVo vo = new OrderVo();
			vo.setPostscript(mNotice);
			// Invoice payee and content are sent only while the bill switch is on; otherwise the
			// OrderVo leaves them unset.
			if (mNeedBillBtn.isChecked()) {
				vo.setInv_payee(mHeaderType);
				vo.setInv_content(mHeader);
			}
			vo.setPay_id(mPayment.getPay_id());
			if (mBonusVo != null)
				vo.setBonus_id(mBonusVo.getRec_id());
			showProgressDialog();
			// The cart list is sent with the order; a reply arrives as 80000005 or 80000006 in
			// handleStateMessage.
			orderLogic.submitOrder(vo, mAddress.getAddress_id(), mShoppingCartList);
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		Intent intent;
		// Each sub-screen uses a request code (1001, 2001, 3001, 4001) that onActivityResult pairs
		// with a result code of the same prefix plus 100.
		switch (v.getId()) {
		case R.id.order_edit_pay_btn:
			submitOrder();
			break;
		case R.id.order_edit_address_layout:
			bundle = new Bundle();
			bundle.putString("from_order", "true");
			intent = new Intent("com.xxh.activity.MY_ADDRESS");
			intent.putExtras(bundle);
			startActivityForResult(intent, 1001);
			break;
		case R.id.order_edit_pay_type_layout:
			bundle = new Bundle();
			PaymentListVo payments = new PaymentListVo();
			payments.setList(mPaymentList);
			// The payment screen gets the current payable sum along with the payment list from the
			// order response.
			bundle.putFloat("request_payment_list_sum", mSum);
			bundle.putSerializable("request_payment_list", payments);
			intent = new Intent("com.xxh.activity.ORDER_PAYMENT");
			intent.putExtras(bundle);
			startActivityForResult(intent, 2001);
			break;
		case R.id.order_edit_coupon_layout:
			bundle = new Bundle();
			bundle.putString("from_order", "true");
			intent = new Intent("com.xxh.activity.MY_BONUS");
			intent.putExtras(bundle);
			startActivityForResult(intent, 4001);
			break;
		case R.id.order_edit_bill_header_layout:
			bundle = new Bundle();
			BillHeaderVo vo = new BillHeaderVo();
			// The current header is passed in so the header screen can start from it.
			vo.setType(mHeaderType);
			vo.setContent(mHeader);
			bundle.putSerializable("request_header_vo", vo);
			intent = new Intent("com.xxh.activity.ORDER_BILL_HEADER");
			intent.putExtras(bundle);
			startActivityForResult(intent, 3001);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1001: // 地址列表返回
			// Any other result code leaves the address unchanged; 1101 with no address clears it.
			if (resultCode == 1101) {
				if (data != null) {
					AddressVo address = (AddressVo) data.getSerializableExtra("address_vo");
					if (address != null) {
						mAddress = address;
						// A new address asks the order logic for fresh freight, which returns
						// through handleStateMessage.
						orderLogic.changeAddress(mAddress.getAddress_id(), mGoodsSum);
					} else {
						mAddress = null;
					}
				} else {
					mAddress = null;
				}
				refreshAddress();
			}
			break;
		case 2001:
			if (resultCode == 2101) {
				if (data != null) {
					ResponsePayment payment = (ResponsePayment) data.getSerializableExtra("result_payment");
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
			break;
		case 3001:
			if (resultCode == 3101) {
				if (data != null) {
					BillHeaderVo result = (BillHeaderVo) data.getSerializableExtra("result_header_vo");
					// A missing result keeps the previous header, and the label is still redrawn.
					if (result != null) {
						mHeader = result.getContent();
						mHeaderType = result.getType();
					}
				}
				mBillHeaderTv.setText(mHeader);
			}
			break;
		case 4001:
			if (resultCode == 4101) {
				if (data != null) {
					RechargeItemVo bonus = (RechargeItemVo) data.getSerializableExtra("bonus_vo");
					if (bonus != null) {
						// A coupon refused by canUseCoupon leaves the previous coupon and
						// deduction in place; caculateCost still runs.
						if (canUseCoupon(bonus)) {
							mBonusVo = bonus;
							mCouponDeduce = bonus.getAmount();
						}
					} else {
						mBonusVo = null;
						mCouponDeduce = 0.0f;
					}
				} else {
					mBonusVo = null;
					mCouponDeduce = 0.0f;
				}
				caculateCost();
			}
			break;
		default:
			break;
		}
	}

	public IAddressLogic getAddressLogic() {
		return addressLogic;
	}

	public void setAddressLogic(IAddressLogic addressLogic) {
		this.addressLogic = addressLogic;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Negative ids, as ListView reports for header or footer rows, have no cart entry and are
		// ignored.
		if (id < 0)
			return;
		Bundle bundle = new Bundle();
		GoodsVo goodsVo = new GoodsVo();
		// Indexes the cart by the row id, not by position, so ids from the adapter must match list
		// indexes.
		goodsVo.setGoods_id(mShoppingCartList.get((int) id).getGoods_id());
		bundle.putSerializable("goods_vo", goodsVo);
		go2Activity("com.xxh.activity.GOODSDETAIL", bundle);
	}
}

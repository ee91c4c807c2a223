/*
 * Confirms an order built from the cart items passed in the launching intent. onCreate binds the
 * views, then initData sends a query of user id, goods string and address to
 * OrderEditActivity_biz. Replies reach mhandler by message code. Its 120000001 case stores the
 * per-seller response in response_ed, fills the goods list and address, and computes goods,
 * shipping and total amounts. Address, payment, bill-header and coupon choices return through
 * onActivityResult, and an address change or a delivery change (120000006) sends a new query. The
 * pay button hands response_ed, the seller remarks and the delivery choice to the business object,
 * and its success message opens a payment screen.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.logic.IOrderLogic;
import com.Garvimex.garvimex.model.net.response.ResponseAddOrder;
import com.Garvimex.garvimex.model.net.response.ResponsePayment;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondAddressList;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondOperCarts;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondOrderEdit;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondOrderEditVo;
import com.Garvimex.garvimex.model.net.response.cartorders.ShoppingOrderVo;
import com.Garvimex.garvimex.model.vo.AddressVo;
import com.Garvimex.garvimex.model.vo.BillHeaderVo;
import com.Garvimex.garvimex.model.vo.OrderVo;
import com.Garvimex.garvimex.model.vo.PaymentListVo;
import com.Garvimex.garvimex.model.vo.RechargeItemVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartListVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.order.OrderGoodsAdapter_2;
import com.Garvimex.garvimex.ui.view.ScrollListView;
import com.Garvimex.garvimex.ui.view.SwitchButton;
import com.Garvimex.garvimex.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单界面,在本界面中,可以进行如下操作：
 * 1、选择收货地址、支付方式或下发票
 * 2、确定邮费和总金额
 * 3、提交订单并跳转到支付界面
 */
public class OrderEditActivity_2 extends XBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "OrderEditActivity_2";
    private static int anchorLoc;
    private TextView mAddressEmptyTv;
    private TextView mAddressNameTv;
    private TextView mAddressDetailTv;
    private TextView mAddressMobileTv;
    private TextView mAddressDefaultTv;
    private TextView mPayTypeTv;
    private TextView mGoodsSumTv;
    private TextView mShipCostTv;
    private TextView mCouponDeduceTv;
    private TextView mBillHeaderTv;
    private TextView mAllSumTv;
    private TextView mCouponTv;
    private TextView mPayBtn;
    private EditText mNoticeEt;
    private SwitchButton mNeedBillBtn;
    private SwitchButton mNeedNoticeBtn;
    private RelativeLayout mAddressLayout;
    private RelativeLayout mCouponLayout;
    private RelativeLayout mPayTypeLayout;
    private RelativeLayout mBillHeaderLayout;
    private ScrollListView mGoodsLv;
    /**
     * Per-seller goods groups taken from the latest response. Each group's cart items and default
     * shipping fee feed caculateCost_2, and its position matches the slot of the same index in
     * shipCostArr.
     */
    private List<RespondOperCarts> mCartInfoList;
    /**
     * Items handed in by the launching intent; they only seed the empty-list check and the initial
     * goods query string.
     */
    private List<ShoppingCartVo> mShoppingCartList;
    private OrderGoodsAdapter_2 mGoodsAdapter;

    private AddressVo mAddress;
    private ResponsePayment mPayment;
    private List<ResponsePayment> mPaymentList;
    private ResponseAddOrder mResponse;

    /** 发票抬头内容及类型 (个人还是公司)*/
    private String mHeader = "";
    private String mHeaderType = "";
    /** 对商家的留言*/
    private String mNotice = "";
    /** 代金券对象*/
    private RechargeItemVo mBonusVo;
    /**
     * Delivery choice received with message 120000006. seller_rank picks the shipCostArr slot and
     * shipping_fee its new fee; sellerId with shipping_id gives the option sent for that seller.
     * It is also passed to submitOrder.
     */
    private TranDeliverMedia transmedia;
    private TranDeliverMedia transmedia1;

    /** 是否使用余额，默认不使用*/
    private boolean isUseBalance = false;
    /**
     * Shipping total. ShipCost and changeShipCost add into this field, so caculateCost_2 zeroes it
     * before calling either.
     */
    private float mShipCost = 0;
    private float mHaveBalance = 20f;
    private float mBalance = 0;
    private float mGoodsSum = 0;
    private float mCouponDeduce = 0f;
    /** 总金额*/
    public static float mSum;

    /** 查询结果中的收货地址*/
    private RespondAddressList mAddressList;
    /** 不同商家的邮费*/
    public static Float[] shipCostArr;
    /**
     * Read from XSharePrefencesManager with 0 as the fallback, both at start and on each 120000006
     * rebuild.
     */
    private int userId;
    /**
     * Id of the address last picked on the address screen. 0 means none was picked, and the
     * 120000006 query then sends "empty" in its place.
     */
    private int AddId = 0;

    /**
     * Goods query of the form "-id,count-id,count". Readers take substring(1) to drop the leading
     * dash, so items 12×2 and 7×1 give "12,2-7,1".
     */
    private StringBuffer goodsQueryBuffer;
    /**
     * Latest order-edit response, assigned only in the 120000001 case; address selection, the
     * 120000006 rebuild and submission all dereference it.
     */
    private RespondOrderEdit response_ed;
    /**
     * Request-side copy of the order, rebuilt by parseRspOrderEdit2Vo after each response; remark
     * messages write into its goods groups by position.
     */
    public RespondOrderEditVo respOrderEditVo = new RespondOrderEditVo();
    public OrderEditActivity_biz ordereditActivity_biz;
    /**
     * Parallel to sellerIdList: the remark at index i belongs to the seller id at index i. Both
     * stay null until the first remark message.
     */
    ArrayList<String> remarkList;
    ArrayList<Integer> sellerIdList;

    HashMap<Integer, String> hashMap = new HashMap<>();

    /**
     * initView must run before initData: initData can finish the activity, and the message cases
     * later write into the views and the adapter that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * 初始化界面元素
     */
    private void initView() {
        setTitleStyle(getString(R.string.order_confirm), true);
        setContentView(R.layout.activity_order_edit_2);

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
        // This switch only shows or hides the coupon row; it changes neither mHeader nor any
        // amount.
        mNeedBillBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton sbtn, boolean isChecked) {
                if (isChecked) {
                    mCouponLayout.setVisibility(View.VISIBLE);
                } else {
                    mCouponLayout.setVisibility(View.GONE);
                }
            }
        });

        mNeedNoticeBtn = (SwitchButton) findViewById(R.id.order_edit_notice_sb);
        // Switching the notice off also empties the text field and mNotice, so a hidden note is
        // not read into the remark when the order is submitted.
        mNeedNoticeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton sbtn, boolean isChecked) {
                if (isChecked) {
                    mNoticeEt.setVisibility(View.VISIBLE);
                } else {
                    mNoticeEt.setVisibility(View.GONE);
                    mNoticeEt.setText("");
                    mNotice = "";
                }
            }
        });

        mAddressLayout.setOnClickListener(this);
        mBillHeaderLayout.setOnClickListener(this);
        mCouponLayout.setOnClickListener(this);

        mPayBtn = (TextView) findViewById(R.id.order_edit_pay_btn);
        mPayBtn.setOnClickListener(this);

        mGoodsLv = (ScrollListView) findViewById(R.id.order_edit_goods_lv);
        mCartInfoList = new ArrayList<RespondOperCarts>();
        // The adapter receives mhandler so it can post messages back to this screen. mhandler is a
        // field initializer, so it already exists when initView runs.
        mGoodsAdapter = new OrderGoodsAdapter_2(getBaseContext(), mhandler);
        mGoodsLv.setAdapter(mGoodsAdapter);
        mGoodsLv.setOnItemClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        transmedia = new TranDeliverMedia();
        ordereditActivity_biz = new OrderEditActivity_biz(this);
        // The intent must carry a ShoppingCartListVo under "shoppingcart_list"; its list drives
        // both the empty check and the goods query.
        Bundle bundle = getIntent().getExtras();
        ShoppingCartListVo cartvo = (ShoppingCartListVo) bundle
                .getSerializable("shoppingcart_list");
        mShoppingCartList = cartvo.getList();
        Log.e("ShoppingCartListVo", "立即购买" + mShoppingCartList.size());

        // An empty cart list closes the screen, and nothing more is loaded then.
        refreshData();
        // The query is built only while the activity is still open and verifyLogin() returns true.
        if (!isFinishing() && verifyLogin()) {
            goodsQueryBuffer = new StringBuffer();
            for (ShoppingCartVo vo : mShoppingCartList) {
                goodsQueryBuffer.append("-" + vo.getGoods_id() + "," + vo.getGoods_number());
            }

            userId = XSharePrefencesManager.get("user_id", 0);
            //获取地址列表
            Log.e("取出XSharePrefences-》立即购买", "：" + userId + "\tgoods:" + goodsQueryBuffer.substring(1) + "\taddress_id" + "empty");
            JSONObject jsonOjb = new JSONObject();
            try {
                jsonOjb.put("user_id", userId);
                jsonOjb.put("goods", goodsQueryBuffer.substring(1));
                // No address has been picked yet, so the literal "empty" is sent in its place. Any
                // address carried by the reply then fills mAddress in the 120000001 case.
                jsonOjb.put("address_id", "empty");

                respOrderEditVo.setUser_id(userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ordereditActivity_biz.getItem(jsonOjb);

        }
    }

    /**
     * 设置不同的控件的数据
     */
    private void refreshView() {
        // Resets the payment label and sets both bill-header content and type to the personal
        // option. It runs after message 80000001 stores the payment list.
        mPayTypeTv.setText("请选择支付方式");
        mHeader = getString(R.string.order_bill_person);
        mHeaderType = getString(R.string.order_bill_person);
        mBillHeaderTv.setText(mHeader);
        if (mBonusVo != null) {
            mCouponTv.setText(mBonusVo.getDescription());
        }
    }

    /**
     * 判断待处理的订单列表是否为空
     */
    private void refreshData() {
        // A null or empty list finishes the activity. finish() does not stop the caller, so
        // initData checks isFinishing() afterwards.
        if (mShoppingCartList == null || mShoppingCartList.size() <= 0) {
            finish();
        }
    }

    /**
     * 判断代金券是否可用（商品金额需大于使用条件）
     */
    private boolean canUseCoupon(RechargeItemVo bonusVo) {
        // 当支付的价格大于使用条件则true
        if (bonusVo != null && mGoodsSum > bonusVo.getProcess_amount()) {
            // The goods sum must be strictly above the coupon's process amount. With goods at 100
            // and a threshold of 100 the coupon is refused and the toast is shown; a null coupon
            // takes the same path.
            return true;
        } else {
            ToastUtil.showMessage(R.string.toast_invalid_coupon);
            return false;
        }
    }

    /**
     * 计算订单的总金额
     * mGoodsSum + mShipCost
     */
    private void caculateCost_2(boolean ShipCost) {
        // All totals are reset first because ShipCost and changeShipCost add into mShipCost;
        // without the reset, each recalculation would count the fees again.
        mGoodsSum = 0;
        mShipCost = 0f;
        mSum = 0f;
        // The goods sum is price × quantity over every item of every seller group. For example, a
        // group with 15.50 × 2 plus another with 8.00 × 1 gives 39.00.
        for (int i = 0; i < mCartInfoList.size(); i++) {
            for (int j = 0; j < mCartInfoList.get(i).getCartinfo().size(); j++) {
                mGoodsSum += mCartInfoList.get(i).getCartinfo().get(j).getGoods_price()
                        * mCartInfoList.get(i).getCartinfo().get(j).getGoods_number();
            }
        }

        // true keeps the stored per-seller fees and replaces only the slot named by transmedia;
        // false reloads every seller's default fee from the response.
        if (ShipCost) {
            mShipCost = changeShipCost();
        } else {
            mShipCost = ShipCost();
        }

        if (mShipCost != 0) {
            mSum = mShipCost + mGoodsSum;
        } else {
            mSum = mGoodsSum;
        }

        //总金额最低为0.01
        if (mSum <= 0.01f) {
            mSum = 0.01f;
        }
        // DecimalFormat("0.00") gives two decimals, so 39.5 is displayed as 39.50 after the
        // currency string.
        mCouponDeduceTv.setText("-" + getString(R.string.txt_rmb)
                + new DecimalFormat("0.00").format(mCouponDeduce));
        mGoodsSumTv.setText(getString(R.string.txt_rmb)
                + new DecimalFormat("0.00").format(mGoodsSum));
        mShipCostTv.setText(getString(R.string.txt_rmb)
                + new DecimalFormat("0.00").format(mShipCost));
        mAllSumTv.setText(getString(R.string.txt_rmb)
                + new DecimalFormat("0.00").format(mSum));
    }

    /**
     * 按各商家的默认邮费计算总邮费
     */
    private Float ShipCost() {
        // shipCostArr needs one slot per seller group; the 120000001 case sizes it from the same
        // list just before this runs. Fees 5 and 0 give a total of 5.
        for (int i = 0; i < mCartInfoList.size(); i++) {
            shipCostArr[i] = (float) mCartInfoList.get(i).getOrder_shippingfee();
        }
        for (int i = 0; i < shipCostArr.length; i++) {
            mShipCost += shipCostArr[i];
        }
        return mShipCost;
    }

    /**
     * 改变邮费
     */
    private Float changeShipCost() {
        // Only the slot whose index equals transmedia.seller_rank takes the new fee; the others
        // keep what ShipCost stored earlier. Slots [5, 8] with seller_rank 1 and fee 12 become [5,
        // 12], total 17.
        for (int i = 0; i < mCartInfoList.size(); i++) {
            if (transmedia.seller_rank == i) {
                shipCostArr[i] = transmedia.shipping_fee;
            }
        }
        for (int i = 0; i < shipCostArr.length; i++) {
            mShipCost += shipCostArr[i];
        }
        return mShipCost;
    }

    /**
     * 刷新邮寄地址
     */
    private void refreshAddress() {
        // With an address, the empty-address text is hidden and the name, detail and mobile rows
        // are shown; a default address also shows its marker.
        if (mAddress != null) {
            mAddressEmptyTv.setVisibility(View.GONE);

            mAddressNameTv.setVisibility(View.VISIBLE);
            mAddressDetailTv.setVisibility(View.VISIBLE);
            mAddressMobileTv.setVisibility(View.VISIBLE);

            //设置收货人、详细地址、联系方式、默认收货地址
            mAddressNameTv.setText(mAddress.getConsignee());
            mAddressDetailTv.setText(mAddress.getRegion_name() + " " + mAddress.getAddress());
            mAddressMobileTv.setText(mAddress.getMobile());
            if (mAddress.getIs_default() == 1) {
                mAddressDefaultTv.setVisibility(View.VISIBLE);
            } else {
                // For a non-default address, region and street go into the empty-address text,
                // which is made visible, while the detail row and the marker are set invisible.
                // The last call on the marker decides its state.
                mAddressDefaultTv.setVisibility(View.VISIBLE);
                mAddressEmptyTv.setText(mAddress.getRegion_name() + " " + mAddress.getAddress());
                mAddressEmptyTv.setVisibility(View.VISIBLE);
                mAddressDefaultTv.setVisibility(View.INVISIBLE);
                mAddressDetailTv.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without an address, only the empty-address text stays visible.
            mAddressNameTv.setVisibility(View.GONE);
            mAddressDetailTv.setVisibility(View.GONE);
            mAddressMobileTv.setVisibility(View.GONE);
            mAddressDefaultTv.setVisibility(View.GONE);
            mAddressEmptyTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The text in the notice field becomes the overall remark on respOrderEditVo, while the
     * per-seller remarks travel separately in remarkList.
     */
    private void submitOrder_2() {
        if (mNoticeEt.getText() != null) {
            respOrderEditVo.setRemark(mNoticeEt.getText().toString());
        } else {
            respOrderEditVo.setRemark("");
        }

        try {
            transmedia.style = 2;
            // response_ed is only set by message 120000001, so it must have arrived before
            // submitting. Remarks and seller ids hold one entry per seller whose remark was
            // edited (120000007).
            ordereditActivity_biz.submitOrder(response_ed, userId, remarkList, sellerIdList, transmedia);

            // Logs the first seller group's fee, so getOperCarts must hold at least one group.
            Log.e("-----运费-----", response_ed.getOperCarts().get(0).getOrder_shippingfee() + "");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * 处理业务层返回的消息
     */
    public Handler mhandler = new Handler() {
        // Each message code has its own case, and each case returns after its work. Codes without
        // a case reach default and do nothing.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Clears the address and switches the address panel to its empty state.
                case 70000004:
                    mAddress = null;
                    refreshAddress();
                    return;
                case 80000001:
                    ToastUtil.showMessage(R.string.toast_add_order_success);
                    // A non-null result stores its payment list for the payment picker, and
                    // refreshView resets the payment and bill-header labels.
                    ResponseAddOrder addOrder = (ResponseAddOrder) msg.obj;
                    if (addOrder != null) {
                        mResponse = addOrder;
                        mPaymentList = mResponse.getPayments();
                        refreshView();
                    }
                    return;
                case 80000002:
                    ToastUtil.showMessage((String) msg.obj);
                    finish();
                    return;
                case 80000005:
                    // The pay button is re-enabled and the progress dialog closed here and in the
                    // failure case below. The created OrderVo goes to the payment screen under
                    // "order_vo".
                    mPayBtn.setEnabled(true);
                    dismissProgressDialog();
                    ToastUtil.showMessage(R.string.toast_submit_order_success);
                    OrderVo order = (OrderVo) msg.obj;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order_vo", order);
                    go2Activity("com.xxh.activity.ORDER_PAY", bundle, true);
                    return;
                case 80000006:
                    mPayBtn.setEnabled(true);
                    dismissProgressDialog();
                    ToastUtil.showMessage((String) msg.obj);
                    return;
                case 80000011:
                    ResponseAddOrder response = (ResponseAddOrder) msg.obj;
                    if (response != null) {
                        // The freight replaces mShipCost, but the next caculateCost_2 resets that
                        // field and sums the per-seller fees instead. A null result clears the
                        // address.
                        mShipCost = response.getFreight();
                    } else {
                        mAddress = null;
                        refreshAddress();
                    }
                    return;
                case 80000012:
                    ToastUtil.showMessage((String) msg.obj);
                    mAddress = null;
                    refreshAddress();
                    return;
                case 120000001:
                    // The response must have at least one seller group, since the shipping check
                    // below reads the first one.
                    response_ed = (RespondOrderEdit) msg.obj;

                    // 判断商家是否在不开通送货服务
                    if (response_ed.getOperCarts().get(0).getShippings().size() == 0) {
                        ToastUtil.showMessage("该商品暂不支持该区域销售，请您切换其他地址！");
                        // When the first seller has no shipping options, the pay button is
                        // disabled and greyed. The address, goods and totals are still loaded so
                        // the user can switch address, and the branch returns before the path
                        // below re-enables the button.
                        mPayBtn.setEnabled(false);
                        mPayBtn.setBackgroundResource(R.color.text_color_grey);

                        mAddressList = response_ed.getAddress();
                        mCartInfoList = response_ed.getOperCarts();
                        // shipCostArr is re-created with one slot per seller group before
                        // caculateCost_2(false) fills it.
                        shipCostArr = new Float[mCartInfoList.size()]; //邮费数组

                        if (mAddressList != null) {

                            // The response's address is copied field by field into an AddressVo,
                            // the type used by refreshAddress and returned by the address screen.
                            mAddress = new AddressVo();
                            mAddress.setAddress_id(mAddressList.getAddress_id());
                            mAddress.setConsignee(mAddressList.getConsignee());
                            mAddress.setAddress(mAddressList.getAddress());
                            mAddress.setRegion_name(mAddressList.getRegion_name());
                            mAddress.setMobile(mAddressList.getMobile());
                            mAddress.setIs_default(mAddressList.getIs_default());
                            refreshAddress();
                        }

                        if (mCartInfoList != null) {

                            mGoodsAdapter.setData(mCartInfoList);
                            mGoodsAdapter.notifyDataSetChanged();
                            Log.e("-----mCartInfoList-----", "--------->:" + mCartInfoList.size());
                            System.out.println(response_ed.toString());
                        }

                        //根据用户Id、地址Id
                        respOrderEditVo = ordereditActivity_biz.parseRspOrderEdit2Vo(response_ed,
                                userId, mAddress == null ? 0 : mAddress.getAddress_id());

                        // false: fees come from each seller's default shipping fee in the new
                        // response.
                        caculateCost_2(false);

                        return;
                    }

                    if (response_ed != null) {
                        //按钮可用
                        mPayBtn.setEnabled(true);
                        mPayBtn.setBackgroundResource(R.color.text_btn);

                        ToastUtil.showMessage("获取订单编辑信息成功");
                        mAddressList = response_ed.getAddress();
                        mCartInfoList = response_ed.getOperCarts();
                        shipCostArr = new Float[mCartInfoList.size()];

                        if (mAddressList != null) {

                            mAddress = new AddressVo();
                            mAddress.setAddress_id(mAddressList.getAddress_id());
                            mAddress.setConsignee(mAddressList.getConsignee());
                            mAddress.setAddress(mAddressList.getAddress());
                            mAddress.setRegion_name(mAddressList.getRegion_name());
                            mAddress.setMobile(mAddressList.getMobile());
                            mAddress.setIs_default(mAddressList.getIs_default());
                            refreshAddress();
                        }

                        if (mCartInfoList != null) {

                            mGoodsAdapter.setData(mCartInfoList);
                            mGoodsAdapter.notifyDataSetChanged();
                            Log.e("-----mCartInfoList-----", "--------->:" + mCartInfoList.size());
                            System.out.println(response_ed.toString());
                        }

                        // Address id 0 is passed when the response carried no address.
                        respOrderEditVo = ordereditActivity_biz.parseRspOrderEdit2Vo(response_ed,
                                userId, mAddress == null ? 0 : mAddress.getAddress_id());
                        caculateCost_2(false);
                    }
                    return;

                case 120000002:
                    // Both failure cases show a message and close the screen, since there is no
                    // order data to edit.
                    ToastUtil.showMessage((String) msg.obj);
                    finish();
                    return;

                case 120000003:
                    ToastUtil.showMessage("....................PARSE_ORDER_EDIT_FAILED................");
                    finish();
                    return;

                case 120000004:
                    // The created orders go to the second payment screen under "order_vo_2", after
                    // the overall and per-order totals are logged.
                    ShoppingOrderVo orderInfo = (ShoppingOrderVo) msg.obj;
                    ToastUtil.showMessage("提交订单成功");
                    Log.e(TAG, "handleMessage: 所有订单的总金额是" + orderInfo.getTotalmoney());
                    for (int i = 0; i < orderInfo.getOrderInfos().size(); i++) {
                        Log.e(TAG, "handleMessage: 某个订单的总金额是" + orderInfo.getOrderInfos().get(i).getOrder_amount());
                    }
                    Bundle payBundle = new Bundle();
                    payBundle.putSerializable("order_vo_2", orderInfo);
                    go2Activity("com.xxh.activity.ORDER_PAY_2", payBundle, true);
                    return;

                case 120000006:

                    // The new delivery choice replaces transmedia before the query is built, so
                    // the per-seller shipping ids and the later caculateCost_2(true) both use it.
                    transmedia = (TranDeliverMedia) msg.obj;

                    userId = XSharePrefencesManager.get("user_id", 0);//取出XSharePrefences里的userId
                    Log.e("-修改地址后的地址Id-", "------->:" + (response_ed.getAddress() == null ? 0 : response_ed.getAddress().getAddress_id()));
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("user_id", userId);
                        // AddId 0 means no address was picked, so "empty" is sent as in the first
                        // query.
                        if (AddId == 0) {
                            jsonObj.put("address_id", "empty");
                        } else {
                            jsonObj.put("address_id", AddId);
                        }


                        // The key is written again below with the per-seller string.
                        // JSONObject.put replaces an existing value, so only that string is sent.
                        jsonObj.put("sendStyle", transmedia.seller_rank);

                        // Goods are rebuilt from response_ed as "id,count-id,count": each item
                        // appends a trailing dash, which substring(0, length - 1) removes.
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < response_ed.getOperCarts().size(); i++) {
                            for (int j = 0; j < response_ed.getOperCarts().get(i).getCartinfo().size(); j++) {
                                builder.append(response_ed.getOperCarts().get(i).getCartinfo().get(j).getGoods_id() + "," + response_ed.getOperCarts().get(i).getCartinfo().get(j).getGoods_number() + "-");
                            }
                        }
                        jsonObj.put("goods", builder.substring(0, builder.length() - 1));

                        StringBuilder sendStyleBuilder = new StringBuilder();
                        for (int i = 0; i < response_ed.getOperCarts().size(); i++) {
                            int sellerId = response_ed.getOperCarts().get(i).getSeller_id();
                            // Each seller's id starts at 0 and becomes the last option marked
                            // is_selected == 1. It is replaced by transmedia.shipping_id when
                            // transmedia names this seller. Sellers 3 and 9 with options 4 and 6
                            // give "3,4-9,6".
                            int shipping_id = 0;
                            for (int j = 0; j < response_ed.getOperCarts().get(i).getShippings().size(); j++) {
                                if (response_ed.getOperCarts().get(i).getShippings().get(j).getIs_selected() == 1) {
                                    shipping_id = response_ed.getOperCarts().get(i).getShippings().get(j).getShipping_id();
                                }
                            }
                            if (transmedia != null && transmedia.sellerId == sellerId) {
                                shipping_id = transmedia.shipping_id;
                            }
                            sendStyleBuilder.append(sellerId + "," + shipping_id + "-");
                        }
                        jsonObj.put("sendStyle", sendStyleBuilder.substring(0, sendStyleBuilder.length() - 1));

                        respOrderEditVo.setUser_id(userId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The query goes out first, then caculateCost_2(true) updates the totals from
                    // the chosen fee at once. A later 120000001 reply recomputes them from its
                    // default fees.
                    ordereditActivity_biz.getItem(jsonObj);
                    caculateCost_2(true);

                    return;
                case 120000007:
                    // arg1 is the goods-group position and arg2 the seller id. Both lists hold
                    // one entry per seller, replaced when that seller's remark is edited again.
                    int groupPosition = msg.arg1;
                    int remarkSellerId = msg.arg2;
                    // msg.obj must be non-null for toString().
                    String remark = msg.obj.toString();
                    if (remarkList == null) {
                        remarkList = new ArrayList<>();
                        sellerIdList = new ArrayList<>();
                    }
                    if (sellerIdList.contains(remarkSellerId)) {
                        remarkList.set(sellerIdList.indexOf(remarkSellerId), remark);
                    } else {
                        remarkList.add(remark);
                        sellerIdList.add(remarkSellerId);
                    }

                    Log.e("9999", "handleMessage: " + remark);

                    // groupPosition must be a valid index into respOrderEditVo's goods groups,
                    // which parseRspOrderEdit2Vo built from the last response.
                    respOrderEditVo.getGoodsgroup().get(groupPosition).setOrder_remark(remark);
                    return;
                default:
                    break;
            }
        }
    };

    /**
     * Each handled row opens a picker with startActivityForResult under its own request code, from
     * 1001 to 4001, and the choice returns in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_edit_pay_btn:
                submitOrder_2();
                break;
            case R.id.order_edit_address_layout:
                Bundle bundleAddress = new Bundle();
                // The address and coupon pickers both receive from_order as the string "true".
                bundleAddress.putString("from_order", "true");
                Intent intentAddress = new Intent("com.xxh.activity.MY_ADDRESS");
                intentAddress.putExtras(bundleAddress);
                startActivityForResult(intentAddress, 1001);
                break;
            case R.id.order_edit_pay_type_layout:
                Bundle bundlePayment = new Bundle();
                PaymentListVo listVo = new PaymentListVo();
                listVo.setList(mPaymentList);
                // The picker gets the current total mSum and the payment list stored by message
                // 80000001, wrapped in a PaymentListVo.
                bundlePayment.putFloat("request_payment_list_sum", mSum);
                bundlePayment.putSerializable("request_payment_list", listVo);
                Intent intentPayment = new Intent("com.xxh.activity.ORDER_PAYMENT");
                intentPayment.putExtras(bundlePayment);
                startActivityForResult(intentPayment, 2001);
                break;
            case R.id.order_edit_bill_header_layout:
                Bundle bundleHeader = new Bundle();
                BillHeaderVo headerVo = new BillHeaderVo();
                // The current header type and content are sent so the picker starts from them.
                headerVo.setType(mHeaderType);
                headerVo.setContent(mHeader);
                bundleHeader.putSerializable("request_header_vo", headerVo);
                Intent intentHeader = new Intent("com.xxh.activity.ORDER_BILL_HEADER");
                intentHeader.putExtras(bundleHeader);
                startActivityForResult(intentHeader, 3001);
                break;
            case R.id.order_edit_coupon_layout:
                Bundle bundleCoupon = new Bundle();
                bundleCoupon.putString("from_order", "true");
                Intent intentCoupon = new Intent("com.xxh.activity.MY_BONUS");
                intentCoupon.putExtras(bundleCoupon);
                startActivityForResult(intentCoupon, 4001);
                break;
            default:
                break;
        }
    }

    /**
     * Each request code is paired with its own result code: 1001 with 1101, 2001 with 2101, 3001
     * with 3101 and 4001 with 4101. Any other result code leaves state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                if (resultCode == 1101) {
                    if (data != null) {
                        AddressVo vo = (AddressVo) data.getSerializableExtra("address_vo");
                        if (vo != null) {
                            // The rows are filled directly from the chosen AddressVo without
                            // refreshAddress, so the visibility of the name, detail and mobile
                            // rows stays as it was.
                            mAddressNameTv.setText(vo.getConsignee());
                            mAddressDetailTv.setText(vo.getRegion_name() + " " + vo.getAddress());
                            mAddressMobileTv.setText(vo.getMobile());
                            if (vo.getIs_default() == 1) {
                                mAddressDefaultTv.setVisibility(View.VISIBLE);
                            } else {
                                mAddressDefaultTv.setVisibility(View.INVISIBLE);
                            }
                            mAddress = vo;
                            // The chosen address id is written into response_ed. This lets later
                            // queries and the 120000006 rebuild use it, and it requires
                            // response_ed to have been received. A response without an address gets
                            // one to hold the id.
                            if (response_ed.getAddress() == null) {
                                response_ed.setAddress(new RespondAddressList());
                            }
                            response_ed.getAddress().setAddress_id(mAddress.getAddress_id());
                            respOrderEditVo.setAddress_id(mAddress.getAddress_id());

                            // The goods list is re-bound from the current response before the new
                            // query returns.
                            mCartInfoList = response_ed.getOperCarts();
                            mGoodsAdapter.setData(mCartInfoList);

                            // The original goods string is reused, with the chosen address id in
                            // place of "empty".
                            JSONObject addressQuery = new JSONObject();
                            try {
                                addressQuery.put("user_id", userId);
                                addressQuery.put("goods", goodsQueryBuffer.substring(1));

                                addressQuery.put("address_id", response_ed.getAddress().getAddress_id());
                                respOrderEditVo.setUser_id(userId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ordereditActivity_biz.getItem(addressQuery);

                            caculateCost_2(false);
                            mGoodsAdapter.notifyDataSetChanged();
                            // AddId keeps the chosen id, so a later 120000006 rebuild queries with
                            // this address instead of "empty".
                            AddId = response_ed.getAddress().getAddress_id();
                            Log.e("-----查看选择地址-----", "respOrderEditVo->:" + respOrderEditVo.getAddress_id() + "--------->:" + mCartInfoList.size() + "修改后的地址ID-->：" + response_ed.getAddress().getAddress_id());
                        }
                    } else {
                        // A 1101 result without data clears the coupon and its deduction, not the
                        // address.
                        mBonusVo = null;
                        mCouponDeduce = 0f;
                    }
                }
                break;
            case 2001:
                if (resultCode == 2101) {
                    if (data != null) {
                        // No data or no payment resets mPayment to null and the label to the
                        // prompt.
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
                    // Without a returned header, the previous mHeader stays and is shown again.
                    if (data != null) {
                        BillHeaderVo vo = (BillHeaderVo) data.getSerializableExtra("result_header_vo");
                        if (vo != null) {
                            mHeader = vo.getContent();
                            mHeaderType = vo.getType();
                        }
                    }
                    mBillHeaderTv.setText(mHeader);
                }
                break;
            case 4001:
                if (resultCode == 4101) {
                    if (data != null) {
                        // A coupon is kept only if canUseCoupon accepts it; a refused one leaves
                        // the previous coupon and deduction in place. No coupon or no data clears
                        // both.
                        RechargeItemVo bonus = (RechargeItemVo) data.getSerializableExtra("bonus_vo");

                        if (bonus != null) {
                            if (canUseCoupon(bonus)) {
                                mBonusVo = bonus;
                                mCouponDeduce = bonus.getAmount();
                            }
                        } else {
                            mBonusVo = null;
                            mCouponDeduce = 0f;
                        }
                    } else {
                        mBonusVo = null;
                        mCouponDeduce = 0f;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No position has an action: negative ids return early and every other click falls through
        // as well.
        if (id < 0) {
            return;
        }
    }

    /**
     * Always returns null; this activity holds no IOrderLogic.
     */
    public IOrderLogic getOrderLogic() {
        return null;
    }

    /**
     * The argument is ignored.
     */
    public void setOrderLogic(IOrderLogic orderLogic) {
    }
}

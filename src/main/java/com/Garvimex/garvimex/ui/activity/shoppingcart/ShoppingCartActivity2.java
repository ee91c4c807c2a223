package com.Garvimex.garvimex.ui.activity.shoppingcart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondCartInfo;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondOperCarts;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondOrderEdit;
import com.Garvimex.garvimex.model.vo.ShoppingCartListVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车（按商家分组的购物车商品，来自 ShoppingCartActivity_biz）
 * The user ticks the lines to buy and goes on to the order confirmation (ORDER_EDIT_2). Opened
 * from the goods detail with extra "source" 1, which shows the back button.
 */
public class ShoppingCartActivity2 extends XBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView mListView;
    private TextView mEmptyTv;
    private TextView mSumTv;
    private TextView mPayBtn;

    /** 购物车商品（各商家的商品依次排列） */
    private List<RespondCartInfo> mLines = new ArrayList<RespondCartInfo>();
    private ArrayAdapter<String> mAdapter;

    private ShoppingCartActivity_biz mShoppingCartBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mShoppingCartBiz = new ShoppingCartActivity_biz(this);
    }

    private void initView() {
        setTitleStyle(getString(R.string.shoppingcart), getIntent().getIntExtra("source", 0) == 1);
        setContentView(R.layout.activity_shopping_cart_2);
        mListView = (ListView) findViewById(R.id.shopping_cart_2_lv);
        mEmptyTv = (TextView) findViewById(R.id.shopping_cart_2_empty_tv);
        mSumTv = (TextView) findViewById(R.id.shopping_cart_2_sum_tv);
        mPayBtn = (TextView) findViewById(R.id.shopping_cart_2_pay_btn);

        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
                new ArrayList<String>());
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mPayBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, since an order placed meanwhile changes the cart. Logged out,
        // the cart shows empty.
        if (XApplication.getApp().isLogin()) {
            JSONObject param = new JSONObject();
            try {
                param.put("user_id", XSharePrefencesManager.get("user_id", 0));
                param.put("address_id", "empty");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mShoppingCartBiz.getItem(param);
        } else {
            showLines(null);
        }
    }

    /**
     * 显示购物车商品，默认全部选中
     */
    private void showLines(RespondOrderEdit respond) {
        mLines.clear();
        mAdapter.clear();
        if (respond != null && respond.getOperCarts() != null) {
            for (RespondOperCarts seller : respond.getOperCarts()) {
                if (seller.getCartinfo() == null) {
                    continue;
                }
                for (RespondCartInfo info : seller.getCartinfo()) {
                    mLines.add(info);
                    mAdapter.add(seller.getSeller_name() + "\n" + info.getGoods_name()
                            + "  x" + info.getGoods_number() + "  " + getString(R.string.txt_rmb)
                            + new DecimalFormat("0.00").format(info.getGoods_price()));
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < mLines.size(); i++) {
            mListView.setItemChecked(i, true);
        }
        mEmptyTv.setVisibility(mLines.size() == 0 ? View.VISIBLE : View.GONE);
        caculateSum();
    }

    /**
     * 计算选中商品的总价
     */
    private void caculateSum() {
        double sum = 0;
        for (RespondCartInfo info : getCheckedLines()) {
            sum += info.getGoods_price() * info.getGoods_number();
        }
        mSumTv.setText(getString(R.string.txt_rmb) + new DecimalFormat("0.00").format(sum));
    }

    private List<RespondCartInfo> getCheckedLines() {
        List<RespondCartInfo> checked = new ArrayList<RespondCartInfo>();
        SparseBooleanArray states = mListView.getCheckedItemPositions();
        for (int i = 0; i < mLines.size(); i++) {
            if (states != null && states.get(i)) {
                checked.add(mLines.get(i));
            }
        }
        return checked;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        caculateSum();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shopping_cart_2_pay_btn) {
            List<ShoppingCartVo> chooseList = new ArrayList<ShoppingCartVo>();
            for (RespondCartInfo info : getCheckedLines()) {
                ShoppingCartVo vo = new ShoppingCartVo();
                vo.setGoods_id(info.getGoods_id());
                vo.setGoods_number(info.getGoods_number());
                chooseList.add(vo);
            }
            if (chooseList.size() < 1) {
                ToastUtil.showMessage(R.string.toast_cart_choose_one);
                return;
            }
            ShoppingCartListVo listVo = new ShoppingCartListVo();
            listVo.setList(chooseList);
            Bundle bundle = new Bundle();
            bundle.putSerializable("shoppingcart_list", listVo);
            go2Activity("com.xxh.activity.ORDER_EDIT_2", bundle);
        }
    }

    /*
     * 处理业务层返回的消息
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 120000001:
                    showLines((RespondOrderEdit) msg.obj);
                    break;
                case 120000002:
                    ToastUtil.showMessage(msg.obj != null ? (String) msg.obj : getString(R.string.toast_get_shoppingcart_list_fail));
                    showLines(null);
                    break;
                case 120000003:
                    ToastUtil.showMessage(R.string.toast_get_shoppingcart_list_fail);
                    showLines(null);
                    break;
                default:
                    break;
            }
        }
    };
}

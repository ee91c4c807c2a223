/*
 * Shows the user's coupons in a pull-to-refresh list. When the activity is opened with a non-empty
 * "from_order" extra, tapping a coupon returns it to the caller. initData wires the list and, if
 * verifyLogin passes, asks orderLogic for the coupons; a pull-to-refresh repeats that request.
 * Results arrive in handleStateMessage, which replaces mList, stores its size under "coupon" in
 * shared preferences and toggles the empty layout. Leaving while no coupons are loaded returns
 * result code 4101 without data.
 */
package com.Garvimex.garvimex.ui.activity.mysix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.logic.IOrderLogic;
import com.Garvimex.garvimex.model.vo.RechargeItemVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.usercenter.BonusAdapter;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.Garvimex.garvimex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyBonusActivity extends XBaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private XListView mListView;

    private List<RechargeItemVo> mList;

    private LinearLayout mEmptyLayout;

    private TextView mEmptyTv;

    private BonusAdapter mAdapter;

    /**
     * Source of getBonus requests, assigned through setOrderLogic; it must be set before initData
     * issues a request.
     */
    private IOrderLogic orderLogic;

    /**
     * True only when the launching intent carries a non-empty "from_order" string; it enables
     * coupon selection.
     */
    private boolean isFromOrder = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setTitleStyle(getString(R.string.coupons), true);
        setContentView(R.layout.activity_my_bonus);
        setLeftBtn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no coupons loaded, the back arrow sets result code 4101 before finishing;
                // otherwise no result is set here.
                if (mList == null || mList.size() <= 0) {
                    setResult(4101);
                }
                finish();
            }
        });

        mListView = (XListView) findViewById(R.id.my_bonus_lv);
        mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        mEmptyTv = (TextView) findViewById(R.id.empty_tv);
        mEmptyTv.setText("亲，您暂时没有优惠券哦");
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("from_order"))) {
                isFromOrder = true;
            } else {
                isFromOrder = false;
            }
        }
        mList = new ArrayList<RechargeItemVo>();
        // The adapter starts with this list, but handleStateMessage replaces mList with a new
        // reference, so refreshAdapters must pass the new list to the adapter.
        mAdapter = new BonusAdapter(getBaseContext(), mList);
        mListView.setXListViewListener(this);
        // Paging is off: the whole list comes from a single getBonus call.
        mListView.setPullLoadEnable(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);

        if (verifyLogin()) {
            orderLogic.getBonus();
        }
    }

    @Override
    public void onRefresh() {
        if (verifyLogin()) {
            orderLogic.getBonus();
        }
    }

    @Override
    public void onLoadMore() {

    }

    private void refreshAdapters() {
        mAdapter.setList(mList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleStateMessage(Message msg) {
        switch (msg.what) {
            // msg.obj is the coupon list. A null list is treated as empty, so the stored count and
            // the empty layout agree with what the adapter shows.
            case 80000021:
                mListView.stopRefresh(true);
                mList = (List<RechargeItemVo>) msg.obj;
                if (mList == null) {
                    mList = new ArrayList<RechargeItemVo>();
                }
                if (mList != null && mList.size() > 0) {
                    XSharePrefencesManager.put("coupon", mList.size());
                    refreshAdapters();
                } else {
                    XSharePrefencesManager.put("coupon", 0);
                    refreshAdapters();
                }
                if (mList.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
                break;
            case 80000022:
                // Here msg.obj is a String, shown as a toast, and the refresh indicator stops with
                // false.
                ToastUtil.showMessage(((String) msg.obj));
                mListView.stopRefresh(false);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is used as the index into mList, and negative ids are ignored. Only in order mode
        // does a click return the chosen coupon as the "bonus_vo" extra with code 4101; otherwise
        // clicks do nothing.
        if (id < 0) {
            return;
        }
        if (isFromOrder) {
            Intent mIntent = new Intent();
            mIntent.putExtra("bonus_vo", mList.get((int) id));
            setResult(4101, mIntent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back passes through normally when coupons are loaded. With none loaded, it sets result
        // 4101, finishes and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mList != null && mList.size() > 0) {
                return super.onKeyDown(keyCode, event);
            } else {
                setResult(4101);
                finish();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

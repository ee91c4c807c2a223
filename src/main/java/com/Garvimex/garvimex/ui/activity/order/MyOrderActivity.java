/*
 * Shows the user's orders in five tabbed fragments sharing one container. Tab taps and the
 * start-up extra both go through selectTab, which adds a fragment under its tag the first time it
 * is shown and otherwise only shows or hides existing ones. The fragments are the shared instances
 * from each class's getInstance and are released in onDestroy. Replies from the order logic arrive
 * in handleStateMessage and go straight to the fragment of the matching list. Results of screens
 * started from here are forwarded to the tab on show.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.logic.IOrderLogic;
import com.Garvimex.garvimex.model.vo.OrderVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.fragment.OrderListAllFragment;
import com.Garvimex.garvimex.ui.fragment.OrderListCompletedFragment;
import com.Garvimex.garvimex.ui.fragment.OrderListUnCompletedFragment;
import com.Garvimex.garvimex.ui.fragment.OrderListUnPayFragment;
import com.Garvimex.garvimex.ui.fragment.OrderListUndeliverFragment;
import com.Garvimex.garvimex.ui.fragment.base.XBaseFragment;
import com.Garvimex.garvimex.util.ToastUtil;

import java.util.ArrayList;

/**
 * 我的订单
 * Five tabs (all, unpaid, undelivered, uncompleted, completed); the extra "ID" (0-4) picks the
 * tab to open. The order lists' replies from the order logic are handed to their fragments.
 */
public class MyOrderActivity extends XBaseActivity implements View.OnClickListener {

    /**
     * Tags are indexed like mFragments and mTabTvs; the tag is how selectTab finds a fragment that
     * was already added, including after recreation.
     */
    private static final String[] FRAGMENT_TAGS = {"order_all", "order_unpay", "order_undeliver",
            "order_uncompleted", "order_completed"};

    private TextView[] mTabTvs;

    private OrderListAllFragment mAllFragment;
    private OrderListUnPayFragment mUnPayFragment;
    private OrderListUndeliverFragment mUndeliverFragment;
    private OrderListUnCompletedFragment mUnCompletedFragment;
    private OrderListCompletedFragment mCompletedFragment;
    private XBaseFragment[] mFragments;

    /** 当前选中的页 */
    private int mCurrentTab = -1;

    private IOrderLogic orderLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setTitleStyle(getString(R.string.my_order), true);
        setContentView(R.layout.activity_my_order);
        // Array order fixes the tab index: 0 all, 1 unpaid, 2 undelivered, 3 uncompleted, 4
        // completed, matching onClick and mFragments.
        mTabTvs = new TextView[] {
                (TextView) findViewById(R.id.my_order_tab_all_tv),
                (TextView) findViewById(R.id.my_order_tab_unpay_tv),
                (TextView) findViewById(R.id.my_order_tab_undeliver_tv),
                (TextView) findViewById(R.id.my_order_tab_uncompleted_tv),
                (TextView) findViewById(R.id.my_order_tab_completed_tv)};
        for (TextView tv : mTabTvs) {
            tv.setOnClickListener(this);
        }
    }

    private void initData() {
        // A recreated activity gets its fragments back from the manager; their constructors make
        // them the shared instances again.
        mAllFragment = OrderListAllFragment.getInstance();
        mUnPayFragment = OrderListUnPayFragment.getInstance();
        mUndeliverFragment = OrderListUndeliverFragment.getInstance();
        mUnCompletedFragment = OrderListUnCompletedFragment.getInstance();
        mCompletedFragment = OrderListCompletedFragment.getInstance();
        mFragments = new XBaseFragment[] {mAllFragment, mUnPayFragment, mUndeliverFragment,
                mUnCompletedFragment, mCompletedFragment};

        int tab = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tab = bundle.getInt("ID", 0);
        }
        // Out-of-range values fall back to the first tab: an ID of 7 or -1 opens tab 0, as does a
        // missing extra.
        if (tab < 0 || tab >= mFragments.length) {
            tab = 0;
        }
        selectTab(tab);
    }

    /**
     * 切换到第 index 页，首次显示时才加入该页
     */
    private void selectTab(int index) {
        // Re-tapping the current tab leaves the fragments and their callbacks untouched.
        if (index == mCurrentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            // Looks up by tag rather than by the held instance, so a fragment the manager restored
            // after recreation is shown instead of being added a second time.
            Fragment added = fm.findFragmentByTag(FRAGMENT_TAGS[i]);
            if (i == index) {
                if (added == null) {
                    ft.add(R.id.my_order_container, mFragments[i], FRAGMENT_TAGS[i]);
                } else {
                    ft.show(added);
                }
            } else if (added != null) {
                // Fragments not shown yet are never added here, so only visited tabs exist in the
                // manager.
                ft.hide(added);
            }
        }
        // Run now, so the fragment has been created before it is told to show.
        ft.commitNow();

        // onHide reaches the old tab before onShow reaches the new one; on the first call
        // mCurrentTab is -1, so only onShow runs.
        if (mCurrentTab >= 0) {
            mFragments[mCurrentTab].onHide();
        }
        mCurrentTab = index;
        mFragments[index].onShow();

        for (int i = 0; i < mTabTvs.length; i++) {
            // Recolors every tab on each switch, so exactly one tab carries the selected color.
            mTabTvs[i].setTextColor(getResources().getColor(i == index ? R.color.text_btn : R.color.black));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_order_tab_all_tv:
                selectTab(0);
                break;
            case R.id.my_order_tab_unpay_tv:
                selectTab(1);
                break;
            case R.id.my_order_tab_undeliver_tv:
                selectTab(2);
                break;
            case R.id.my_order_tab_uncompleted_tv:
                selectTab(3);
                break;
            case R.id.my_order_tab_completed_tv:
                selectTab(4);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleStateMessage(Message msg) {
        // Each list has a success code whose obj is an ArrayList<OrderVo>, and the next number is
        // its failure code whose obj is a message String. The unchecked casts rely on that
        // pairing, and a reply reaches its fragment whether or not that tab is showing.
        switch (msg.what) {
            case 80000035:// 全部
                mAllFragment.refreshSuccess((ArrayList<OrderVo>) msg.obj);
                break;
            case 80000036:
                ToastUtil.showMessage((String) msg.obj);
                mAllFragment.refreshFailed();
                break;
            case 80000033:// 待付款
                mUnPayFragment.refreshSuccess((ArrayList<OrderVo>) msg.obj);
                break;
            case 80000034:
                ToastUtil.showMessage((String) msg.obj);
                mUnPayFragment.refreshFailed();
                break;
            case 80000017:// 待发货
                mUndeliverFragment.refreshSuccess((ArrayList<OrderVo>) msg.obj);
                break;
            case 80000018:
                ToastUtil.showMessage((String) msg.obj);
                mUndeliverFragment.refreshFailed();
                break;
            case 80000015:// 待收货
                mUnCompletedFragment.refreshSuccess((ArrayList<OrderVo>) msg.obj);
                break;
            case 80000016:
                ToastUtil.showMessage((String) msg.obj);
                mUnCompletedFragment.refreshFailed();
                break;
            case 80000013:// 已完成
                mCompletedFragment.refreshSuccess((ArrayList<OrderVo>) msg.obj);
                break;
            case 80000014:
                ToastUtil.showMessage((String) msg.obj);
                mCompletedFragment.refreshFailed();
                break;
        }
    }

    /**
     * The fragments start the detail screen through this activity, so its result is passed on to
     * the fragment on show.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the tab on show receives the result; hidden tabs do not.
        if (mCurrentTab >= 0) {
            mFragments[mCurrentTab].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared instance each fragment class handed out in initData, after the base
        // teardown has run.
        OrderListAllFragment.releaseInstance();
        OrderListUnPayFragment.releaseInstance();
        OrderListUndeliverFragment.releaseInstance();
        OrderListUnCompletedFragment.releaseInstance();
        OrderListCompletedFragment.releaseInstance();
    }

    public IOrderLogic getOrderLogic() {
        return orderLogic;
    }

    public void setOrderLogic(IOrderLogic orderLogic) {
        this.orderLogic = orderLogic;
    }
}

/*
 * Shows a paged list of orders with order type 0 for the hosting MyOrderActivity, which must be
 * the fragment's activity. refreshList asks the activity's order logic for page mPage. The outcome
 * comes back through refreshSuccess or refreshFailed, which fill mList, toggle load-more and the
 * empty view, and do nothing until the view exists. onShow, onRefresh and onResume while showing
 * restart from page 1. onLoadMore moves to the next page. A static field keeps the most recently
 * constructed instance for getInstance, until releaseInstance clears it.
 */
package com.Garvimex.garvimex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.vo.OrderVo;
import com.Garvimex.garvimex.ui.activity.order.MyOrderActivity;
import com.Garvimex.garvimex.ui.adapter.order.OrderListAdapter;
import com.Garvimex.garvimex.ui.fragment.base.XBaseFragment;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.lanlera.xbox.component.logger.Logger;

import java.util.ArrayList;

public class OrderListAllFragment extends XBaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private final static String TAG = "OrderListAllFragment";

    private XListView mListView;
    private LinearLayout mEmptyLayout;
    private OrderListAdapter mAdapter;
    private ArrayList<OrderVo> mList;

    private MyOrderActivity mActivity;
    private int mPage = 1;

    /**
     * Every constructor call overwrites this field, so getInstance returns the latest instance
     * built, whether or not getInstance created it.
     */
    private static OrderListAllFragment sFragment = null;

    public OrderListAllFragment() {
        super();
        sFragment = this;
    }

    public static OrderListAllFragment getInstance() {
        if (sFragment == null) {
            sFragment = new OrderListAllFragment();
        }
        return sFragment;
    }

    public static void releaseInstance() {
        if (sFragment != null) {
            sFragment = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so mAdapter already exists when the view attaches it. The
        // first request is sent here, before the view exists.
        initData();
    }

    @Override
    public void onShow() {
        super.onShow();
        Logger.d(TAG, "onShow");
        mPage = 1;
        refreshList();
    }

    @Override
    public void onHide() {
        super.onHide();
        Logger.d(TAG, "onHide");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, null);
        mListView = (XListView) view.findViewById(R.id.order_list_lv);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.order_list_empty_layout);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        return view;
    }

    private void initData() {
        mActivity = (MyOrderActivity) getActivity();
        mList = new ArrayList<OrderVo>();
        // The adapter shares mList, so adding to and clearing mList is what it displays.
        mAdapter = new OrderListAdapter(getActivity(), mList, 0);
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isShowing is inherited state. Resuming while hidden skips the reload, and onShow reloads
        // later.
        if (isShowing) {
            mPage = 1;
            refreshList();
        }
    }

    public void refreshFailed() {
        if (mPage > 1) {
            // Undoes the increment from onLoadMore, so the next load asks for the same page again.
            // For example, a failed page 3 sets mPage back to 2. Page 1 is never reduced.
            --mPage;
        }
        if (mListView != null) {
            mListView.stopRefresh(false);
            mListView.stopLoadMore();
            if (mList.size() == 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    public void refreshSuccess(ArrayList<OrderVo> resList) {
        if (mListView != null) {
            mListView.stopRefresh(true);
            mListView.stopLoadMore();

            // Page 1 replaces the list, and later pages are added to the end.
            if (mPage == 1) {
                mList.clear();
            }

            if (resList != null && resList.size() > 0) {
                // 不足一页时不再加载更多
                if (resList.size() < 10) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
                mList.addAll(resList);
                mAdapter.setList(mList);
            } else {
                // A null or empty page turns load-more off and leaves mList as it was, apart from
                // the clear on page 1.
                mListView.setPullLoadEnable(false);
            }
            if (mList.size() == 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header and footer rows report a negative id. Order rows use their id as the index into
        // mList, which holds only while the adapter's ids equal list positions.
        if (id < 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_vo", mList.get((int) id));
        bundle.putInt("order_type", 0);
        mActivity.go2Activity("com.xxh.activity.ORDER_DETAIL", bundle);
    }

    @Override
    public void onRefresh() {
        // Fetches the host activity again before the request, because refreshList calls through
        // mActivity.
        mActivity = (MyOrderActivity) getActivity();
        mPage = 1;
        refreshList();
    }

    @Override
    public void onLoadMore() {
        // The page moves forward before the request. refreshFailed moves it back if the load
        // fails.
        ++mPage;
        refreshList();
    }

    public void refreshList() {
        // Sends order type 0, the same value given to the adapter and to the detail screen in
        // onItemClick.
        mActivity.getOrderLogic().getOrders(0, mPage);
    }

}

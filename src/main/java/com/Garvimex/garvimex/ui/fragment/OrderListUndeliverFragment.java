/*
 * Shows a paged list of orders for category code 6 inside MyOrderActivity. refreshList fetches
 * whatever page mPage holds, so callers set it first: onShow, onRefresh and a resume while showing
 * reset it to 1, and onLoadMore increments it. The public refreshSuccess and refreshFailed apply
 * the response. They clear mList only for page 1 and undo the page increment on failure. Tapping
 * an order opens its detail without waiting for a result.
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

public class OrderListUndeliverFragment extends XBaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private static final String TAG = "OrderListUndeliverFragment";

	private static OrderListUndeliverFragment sFragment;

	/** 上下文 */
	private MyOrderActivity mActivity;

	private int mPage = 1;

	private XListView mListView;

	private OrderListAdapter mAdapter;

	private ArrayList<OrderVo> mList;

	private LinearLayout mEmptyLayout;
	
	/**
	 * Every construction overwrites the static instance, so getInstance returns the latest
	 * fragment until releaseInstance clears it.
	 */
	public OrderListUndeliverFragment() {
		sFragment = this;
	}

	public static OrderListUndeliverFragment getInstance() {
		if (sFragment == null) {
			sFragment = new OrderListUndeliverFragment();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_order_list, null);

		mListView = (XListView) v.findViewById(R.id.order_list_lv);

		mEmptyLayout = (LinearLayout) v.findViewById(R.id.order_list_empty_layout);

		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setFooterDividersEnabled(false);

		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);

		mListView.setAdapter(mAdapter);

		return v;
	}

	private void initData() {
		// 构造适配器
		mActivity = (MyOrderActivity) getActivity();
		mList = new ArrayList<OrderVo>();
		// Category code 6 is the same value passed to getOrders and put as order_type on item
		// click; the three must stay equal.
		mAdapter = new OrderListAdapter(getActivity(), mList, 6);

		refreshList();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		if (isShowing) {
			mPage = 1;
			refreshList();
		}
	}

	public void refreshFailed() {
		// Undoes onLoadMore: if page 2 fails, mPage returns to 1, so the next pull requests page 2
		// again.
		if (mPage > 1) {
			mPage--;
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

	/**
	 * 数据刷新成功
	 */
	public void refreshSuccess(ArrayList<OrderVo> list) {
		if (mListView != null) {
			mListView.stopRefresh(true);
			mListView.stopLoadMore();

			if (mPage == 1) {
				mList.clear();
			}

			if (list != null && list.size() > 0) {
				// A page shorter than 10 is taken as the last one: 5 results disable load-more,
				// while 10 keep it enabled.
				if (list.size() < 10) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}

				mList.addAll(list);

				mAdapter.setList(mList);
			} else {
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
		// Negative ids mark rows that are not orders, such as headers or footers. Other ids index
		// mList directly, so the adapter's ids must equal positions.
		if (id < 0) {
			return;
		}

		Bundle b = new Bundle();
		b.putSerializable("order_vo", mList.get((int) id));
		b.putInt("order_type", 6);
		
		// Started without a request code, so returning from the detail screen reloads only through
		// onResume while isShowing.
		mActivity.go2Activity("com.xxh.activity.ORDER_DETAIL", b);
	}

	@Override
	public void onRefresh() {
		mActivity = (MyOrderActivity) getActivity();
		mPage = 1;
		refreshList();
	}

	@Override
	public void onLoadMore() {
		mPage++;
		refreshList();
	}

	/**
	 * Uses mPage as it stands, so any value above 1 makes refreshSuccess append rather than
	 * replace.
	 */
	public void refreshList() {
		// 从服务器获取一页的数据
		mActivity.getOrderLogic().getOrders(6, mPage);
	}

}

/*
 * Shows a paged list of orders for category code 3 inside MyOrderActivity, and also reloads it
 * whenever a broadcast with the RECEIVER action arrives. refreshList itself resets mPage to 1, so
 * onShow, onRefresh, onResume and the receiver all fetch the first page. onLoadMore instead calls
 * getOrders directly, which keeps the advanced page number. Results come back through the public
 * refreshSuccess and refreshFailed. The receiver is registered in onCreate and unregistered in
 * onDestroy, both on the host activity.
 */
package com.Garvimex.garvimex.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class OrderListUnCompletedFragment extends XBaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private static final String TAG = "OrderListUnCompletedFragment";

	private static OrderListUnCompletedFragment sFragment;

	/** 上下文 */
	private MyOrderActivity mActivity;

	private int mPage = 1;

	private XListView mListView;

	private OrderListAdapter mAdapter;

	private ArrayList<OrderVo> mList;

	private LinearLayout mEmptyLayout;

	private MsgReceiver unCompletedReceiver;
	
	public OrderListUnCompletedFragment() {
		sFragment = this;
	}

	public static OrderListUnCompletedFragment getInstance() {
		if (sFragment == null) {
			sFragment = new OrderListUnCompletedFragment();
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

		// 动态注册广播中心
		unCompletedReceiver = new MsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.Garvimex.garvimex.ui.fragment.RECEIVER");
		// Registered on the host activity, so onDestroy must reach the same activity through
		// getActivity to unregister it.
		getActivity().registerReceiver(unCompletedReceiver, intentFilter);

		initData();
	}

	@Override
	public void onShow() {
		super.onShow();
		Logger.d(TAG, "onShow");
		refreshList();
	}

	@Override
	public void onHide() {
		super.onHide();
		Logger.d(TAG, "onHide");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 取消注册广播监听中心
		getActivity().unregisterReceiver(unCompletedReceiver);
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
		mAdapter = new OrderListAdapter(getActivity(), mList, 3);

		refreshList();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// isShowing is inherited from XBaseFragment; a hidden tab skips this reload and gets one
		// from onShow instead.
		if (isShowing) {
			refreshList();
		}
	}

	public void refreshFailed() {
		// Rolls back onLoadMore, so a failed request for page 4 leaves mPage at 3.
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
				// Fewer than 10 results mark the last page: 4 results disable load-more, while 10
				// enable it.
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
		// A negative id marks a row that is not an order, such as a header or footer. The id is
		// then used as an index into mList, so the adapter's ids must match list positions.
		if (id < 0) {
			return;
		}

		Bundle b = new Bundle();
		b.putSerializable("order_vo", mList.get((int) id));
		b.putInt("order_type", 3);
		
		// Request code 3; onActivityResult ignores the request code and reacts only to result code
		// 4.
		mActivity.go2ActivityForResult("com.xxh.activity.ORDER_DETAIL",
				3, b);

	}

	@Override
	public void onRefresh() {
		refreshList();
	}

	@Override
	public void onLoadMore() {
		mPage++;

		// Calls getOrders directly because refreshList would reset mPage to 1 and fetch the first
		// page instead.
		mActivity.getOrderLogic().getOrders(3, mPage);
	}

	public void refreshList() {
		// 从服务器获取一页的数据
		mActivity = (MyOrderActivity) getActivity();
		
		// Always page 1, so refreshSuccess clears mList before adding the response.
		mPage = 1;
		mActivity.getOrderLogic()
				.getOrders(3, mPage);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code qualifies; only result code 4 triggers a reload of page 1.
		if (resultCode == 4) {
			refreshList();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A non-static inner class, so it can call this fragment's refreshList; every matching
	 * broadcast reloads page 1.
	 */
	public class MsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.d(TAG, "接收到了广播了。。。。。");
			refreshList();

		}
	}

}

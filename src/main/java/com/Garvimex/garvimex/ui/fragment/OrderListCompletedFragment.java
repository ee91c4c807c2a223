/*
 * Shows a paged list of orders for category code 4 inside MyOrderActivity, and the activity's
 * order logic performs every fetch. refreshList asks getOrders for page mPage. The outcome arrives
 * through the public refreshSuccess and refreshFailed, which this class never calls itself. mPage
 * is the shared state: onShow, onResume and onRefresh reset it to 1, onLoadMore advances it, and a
 * failure rolls it back. onCreate builds the adapter that onCreateView binds, so it must run
 * first.
 */
package com.Garvimex.garvimex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.vo.OrderVo;
import com.Garvimex.garvimex.ui.activity.order.MyOrderActivity;
import com.Garvimex.garvimex.ui.activity.order.OrderDetailActivity;
import com.Garvimex.garvimex.ui.adapter.order.OrderListAdapter;
import com.Garvimex.garvimex.ui.fragment.base.XBaseFragment;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.lanlera.xbox.component.logger.Logger;

import java.util.ArrayList;

public class OrderListCompletedFragment extends XBaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private static final int COMMENT_REQUEST = 11111;

	private static final String TAG = "OrderListCompletedFragment";

	/**
	 * Holds the most recently constructed instance, because every constructor call overwrites it;
	 * getInstance creates one only while it is null, and releaseInstance clears it.
	 */
	private static OrderListCompletedFragment sFragment;

	/** 上下文 */
	private MyOrderActivity mActivity;

	private int mPage = 1;

	private XListView mListView;

	private OrderListAdapter mAdapter;

	private ArrayList<OrderVo> mList;

	private LinearLayout mEmptyLayout;

	public OrderListCompletedFragment() {
		sFragment = this;
	}

	public static OrderListCompletedFragment getInstance() {
		if (sFragment == null) {
			sFragment = new OrderListCompletedFragment();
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
		mAdapter = new OrderListAdapter(getActivity(), mList, 4);

		// This first request can be answered before onCreateView runs; refreshSuccess then does
		// nothing, because mListView is still null.
		refreshList();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		mPage = 1;
		refreshList();	
	}

	public void refreshFailed() {
		// Undoes the increment from onLoadMore: if loading page 3 fails, mPage returns to 2, so
		// the next pull asks for page 3 again.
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
				// A page shorter than 10 is treated as the last one, so 7 results turn load-more
				// off and 10 keep it on. A final page of exactly 10 leaves it on until the next
				// request comes back empty and reaches the else branch.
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
		// A negative id marks a row that is not an order, such as a list header or footer.
		// Otherwise the id is used as the index into mList, so the adapter's item ids must equal
		// list positions.
		if (id < 0) {
			return;
		}

		Bundle b = new Bundle();
		b.putSerializable("order_vo", mList.get((int) id));
		b.putInt("order_type", 4);
		mActivity.go2ActivityForResult("com.xxh.activity.ORDER_DETAIL",
				COMMENT_REQUEST, b);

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
	
	public void refreshList(){
		mActivity.getOrderLogic()
				.getOrders(4, mPage);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == COMMENT_REQUEST)
				&& (resultCode == OrderDetailActivity.COMMENT_SUCCESS)) {
			Log.e("order", "评论成功");
			// Reloads at the current mPage without resetting it to 1.
			refreshList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

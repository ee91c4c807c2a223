/*
 * Lists the goods of one promotion, identified by the act_id extra (default 0) and titled by the
 * titleName extra. refreshList asks HttpRequestClient for the goods. Its listener replaces the
 * contents of the shared mList and notifies the adapter, which holds that same list.
 * Pull-to-refresh reruns the same request, load-more is switched off, and tapping a row opens the
 * goods detail screen with that GoodsVo.
 */
package com.Garvimex.garvimex.ui.activity.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.ResponseActivityListGoods;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.goods.ActivityListGoodsAdapter;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityListGoodsActivity extends XBaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private String titleName;
	private ActivityListGoodsAdapter mAdapter;
	/**
	 * Shared with the adapter, so the network callback mutates it in place instead of replacing
	 * it.
	 */
	private List<GoodsVo> mList;
	private XListView mListView;
	private int act_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.activity_list_good);
		mListView = (XListView) findViewById(R.id.list_goods_lv);
	}

	private void initData() {
		titleName = getIntent().getStringExtra("titleName");
		setTitleStyle(titleName, true);
		act_id = getIntent().getIntExtra("act_id", 0);
		mList = new ArrayList<GoodsVo>();

		refreshList();

		mAdapter = new ActivityListGoodsAdapter(getBaseContext(), mList);

		mListView.setXListViewListener(this);
		// The endpoint returns the whole list at once, so there is no paging and onLoadMore stays
		// empty.
		mListView.setPullLoadEnable(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Row positions are shifted by one against mList: position 1 reads mList.get(0).
				bundle.putSerializable("goods_vo", mList.get(position - 1));
				go2Activity("com.xxh.activity.GOODSDETAIL", bundle);
			}
		});
		mAdapter.setList(mList);
	}

	private void refreshList() {
		//获取到商品列表的时候，返回  responselist
	   HttpRequestClient.activityListGoods(this, act_id, new HttpDataListener<ResponseActivityListGoods>() {
		   
			@Override
			public void onNext(ResponseActivityListGoods data) {
				// Cleared before addAll so that a refresh replaces the list instead of appending a
				// second copy.
				mList.clear();
				// Both indicators are stopped on success so the pull header and footer reset
				// whichever one triggered the call.
				mListView.stopRefresh(true);
				mListView.stopLoadMore();
				mList.addAll(data.getActivityGoodsList());
				mAdapter.notifyDataSetChanged();	
			}
		});
	}
	
	@Override
	public void onRefresh() {
		refreshList();
	}
	
	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View v) {

	}
	
}

/*
 * Lists the goods the signed-in user has liked. initData binds an empty list to the adapter and,
 * if verifyLogin passes, asks goodsLogic for page mPage. The reply arrives in handleStateMessage,
 * which replaces mList with the delivered list and then either refreshes the adapter or shows the
 * empty layout. Pull-to-refresh repeats the same request, while pull-up loading is turned off.
 * goodsLogic is read in initData and onRefresh, so setGoodsLogic must have supplied it by then.
 */
package com.Garvimex.garvimex.ui.activity.mysix;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.logic.IGoodsLogic;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.usercenter.LikeAdapter;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.Garvimex.garvimex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我喜欢
 */
public class MyLikeActivity extends XBaseActivity implements View.OnClickListener,XListView.IXListViewListener,AdapterView.OnItemClickListener{

	private XListView mListView;
	/** 控件：空 */
	private LinearLayout mEmpty;
	/**
	 * Both buttons finish this screen and open the same home action.
	 */
	private TextView mGoHome,mGoCategory;
	/** 请求页数，默认是1 */
	private int mPage = 1;
	private List<GoodsVo> mList;
	private LikeAdapter mAdapter;
	/** 商品逻辑 */
	private IGoodsLogic goodsLogic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	
	private void initView(){
		setTitleStyle(getString(R.string.my_like), true);
		setContentView(R.layout.activity_my_like);
		mListView = (XListView) findViewById(R.id.my_like_lv);
		mEmpty = (LinearLayout) findViewById(R.id.empty_layout);
		mGoHome = (TextView) findViewById(R.id.my_like_home);
		mGoCategory = (TextView) findViewById(R.id.my_like_category);
		
		// Stays hidden until a success message arrives carrying no items.
		mEmpty.setVisibility(View.GONE);
		
		mGoHome.setOnClickListener(this);
		mGoCategory.setOnClickListener(this);
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		mList = new ArrayList<GoodsVo>();
		mAdapter = new LikeAdapter(getBaseContext(), mList);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(false);
		mListView.setFooterDividersEnabled(false); // 取消footer的缝隙
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		
		// Without a login the request is skipped, leaving an empty list with the empty layout
		// still hidden.
		if(verifyLogin()){
			goodsLogic.getLikes(mPage);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 刷新适配器
	 */
	private void refreshAdapters() {
		// Passes the current mList because handleStateMessage swaps the reference instead of
		// filling the list the adapter was built with.
		mAdapter.setList(mList);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 40000013:  // 喜欢列表获取成功
		
			mListView.stopRefresh(true);
			// Unchecked cast; after this line onItemClick indexes the newest result.
			mList = (List<GoodsVo>) msg.obj;
			if(mList != null && mList.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
				refreshAdapters();
			} else {
				// The list view is hidden rather than cleared.
				mEmpty.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			break;
			
		case 40000014: // 喜欢列表获取失败
			ToastUtil.showMessage((String)msg.obj);
			// On failure mList and the adapter keep their previous contents.
			mListView.stopRefresh(false);
			break;
		}
	}

	@Override
	public void onRefresh() {
		if (verifyLogin()) {
			goodsLogic.getLikes(mPage);
		}
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_like_home: // 去首页
			finish();
			go2Activity("com.xxh.activity.HOME");
			break;
			
		case R.id.my_like_category: // 去分类
			
			finish();
			go2Activity("com.xxh.activity.HOME");
			break;
		default:
			break;
		}
	}

	public IGoodsLogic getGoodsLogic() {
		return goodsLogic;
	}

	public void setGoodsLogic(IGoodsLogic goodsLogic) {
		this.goodsLogic = goodsLogic;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// A negative row id is skipped. Otherwise the id, not the position, indexes mList, so id 2
		// opens the third liked item.
		if (id < 0) {
			return;
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("goods_vo", mList.get((int) id));
			go2Activity("com.xxh.activity.GOODSDETAIL", bundle);
		}
	
		
	}
	
}

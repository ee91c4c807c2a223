/*
 * Shows a paged, sortable goods list for either a category or a market type (best, hot, new or
 * gift package). Intent extras supply cat_id, market_type, cat_name, the tab position and a
 * serialized category list that feeds a ViewPager; its TabPageIndicator switches category and
 * reloads. refreshList delegates to goodsLogic, which must be injected through its setter.
 * Results, like and cart outcomes come back as Message codes in handleStateMessage, which appends
 * pages, enables load-more on full pages, shows the empty view and flips is_collect. The all,
 * sales and price headers change mOrderKey and mOrderValue, and refreshOrderLayout repaints them.
 */
package com.Garvimex.garvimex.ui.activity.goods;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.logic.IGoodsLogic;
import com.Garvimex.garvimex.logic.IShoppingCartLogic;
import com.Garvimex.garvimex.model.net.response.ResponseCategory;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.category.CategoryListPagerAdapter;
import com.Garvimex.garvimex.ui.adapter.goods.GoodsListAdapter;
import com.Garvimex.garvimex.ui.view.viewpager.TabPageIndicator;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.Garvimex.garvimex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends XBaseActivity implements View.OnClickListener, XListView.IXListViewListener, GoodsListAdapter.OnGoodsListClickListener, AdapterView.OnItemClickListener {

	private static final int PAGE_TYPE_MARKET = 0;
	private static final int PAGE_TYPE_CATEGORY = 1;
	private static final int PAGE_TYPE_SEARCH = 2;

	private IGoodsLogic goodsLogic;
	private IShoppingCartLogic shoppingcartLogic;

	/**
	 * Chooses which request refreshList sends. When both cat_id and market_type are present, the
	 * market type wins because it is assigned last.
	 */
	private int mPageType = PAGE_TYPE_CATEGORY;
	/**
	 * Values 0 to 3 select a title string; any other value keeps the generic market title.
	 */
	private int mPageMarketType = 0;

	private int mCategoryId = 0;
	private String mCategoryName = "";
	/**
	 * One-based page number: page 1 replaces mList, later pages append to it.
	 */
	private int mNowPageNum = 1;
	/**
	 * Sort column and direction sent with every request. Both stay empty until a tab is selected
	 * or a sort header is clicked.
	 */
	private String mOrderKey = "";
	private String mOrderValue = "";

	private ActionBar mActionBar;

	private XListView mListView;
	private GoodsListAdapter mAdapter;
	private List<GoodsVo> mList;

	private LinearLayout mEmptyLayout;

	private LinearLayout mAllLayout;

	private LinearLayout mSellLayout;

	private LinearLayout mPriceLayout;

	private TextView mAllTv;

	private TextView mSellTv;

	private TextView mPriceTv;

	private ImageView mAllIv;

	private ImageView mSellIv;

	private ImageView mPriceIv;

	private ImageView mSession;

	private TabPageIndicator mIndicator;

	private ViewPager mViewPager;

	private CategoryListPagerAdapter mCategoryListPagerAdapter;

	private String cat_id;

	private String cat_name;

	private String market_page_type;

	/**
	 * Must be present in the intent: initView calls size() on it, and tab selection indexes into
	 * it.
	 */
	private ArrayList<ResponseCategory> mCategory2List;

	/**
	 * Tab index, reapplied to the ViewPager in every onResume.
	 */
	private int mPosition;

	private ImageView mTitleBack;

	private TextView mTitleTv;

	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		// The custom title bar is installed before setContentView; its back and title views route
		// to onClick.
		setActionBarStyle();
		setContentView(R.layout.activity_goods_list);
		mListView = (XListView) findViewById(R.id.goods_list_lv);
		mAllLayout = (LinearLayout) findViewById(R.id.goods_list_order_all_layout);
		mSellLayout = (LinearLayout) findViewById(R.id.goods_list_order_sell_layout);
		mPriceLayout = (LinearLayout) findViewById(R.id.goods_list_order_price_layout);
		mAllTv = (TextView) findViewById(R.id.goods_list_order_all_tv);
		mSellTv = (TextView) findViewById(R.id.goods_list_order_sell_tv);
		mPriceTv = (TextView) findViewById(R.id.goods_list_order_price_tv);
		mAllIv = (ImageView) findViewById(R.id.goods_list_order_all_iv);
		mSellIv = (ImageView) findViewById(R.id.goods_list_order_sell_iv);
		mPriceIv = (ImageView) findViewById(R.id.goods_list_order_price_iv);
		mIndicator = (TabPageIndicator) findViewById(R.id.my_category_indicator);
		mViewPager = (ViewPager) findViewById(R.id.my_category_viewpager);
		mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		// The extras bundle is required; a launch without extras fails on the next line.
		Bundle bundle = getIntent().getExtras();
		cat_id = bundle.getString("cat_id");
		market_page_type = bundle.getString("market_type");
		cat_name = bundle.getString("cat_name");
		mPosition = bundle.getInt("position", 0);
		key = bundle.getString("key");
		Log.e("4444465566", "initView: " + mPosition);
		mCategory2List = (ArrayList<ResponseCategory>) bundle.getSerializable("list");
		Log.e("4444465566", "initView: " + mCategory2List.size());
		mIndicator.setOnTabSelectedListener(new TabPageIndicator.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int position) {
				mPosition = position;
				// Tab selection re-derives the category from the tab's own entry instead of from
				// the intent.
				cat_id = "" + mCategory2List.get(position).getCat_id();
				cat_name = mCategory2List.get(position).getCat_name();

				if (TextUtils.isEmpty(cat_id) && TextUtils.isEmpty(market_page_type)) {
					finish();
					return;
				}
				if (!TextUtils.isEmpty(cat_id)) {
					mCategoryId = Integer.valueOf(cat_id);
					mCategoryName = cat_name;
					mPageType = PAGE_TYPE_CATEGORY;
					// Switching tab resets sorting to click count descending, which matches the
					// all header highlighted by refreshOrderLayout(1) below.
					mOrderKey = "g.click_count";
					mOrderValue = "desc";
				}
				// market_page_type still holds the intent value, so a market launch stays in
				// market mode on every tab.
				if (!TextUtils.isEmpty(market_page_type)) {
					mPageMarketType = Integer.valueOf(market_page_type);
					mPageType = PAGE_TYPE_MARKET;
				}
				// The old goods are cleared at once so they do not show while the new category
				// loads.
				mList.clear();
				mAdapter.notifyDataSetChanged();
				mNowPageNum = 1;
				refreshList();
				refreshOrderLayout(1);
			}
		});

	}

	private void initData() {
		// The pager is attached before the empty-extras check, so the indicator exists even on
		// screens that finish immediately.
		mCategoryListPagerAdapter = new CategoryListPagerAdapter(getBaseContext(), mCategory2List);
		mViewPager.setAdapter(mCategoryListPagerAdapter);
		mIndicator.setViewPager(mViewPager);

		// With neither a category nor a market type there is nothing to request, so the screen
		// closes.
		if (TextUtils.isEmpty(cat_id) && TextUtils.isEmpty(market_page_type)) {
			finish();
			return;
		}
		if (!TextUtils.isEmpty(cat_id)) {
			mCategoryId = Integer.valueOf(cat_id);
			mCategoryName = cat_name;
			mPageType = PAGE_TYPE_CATEGORY;
		}
		if (!TextUtils.isEmpty(market_page_type)) {
			mPageMarketType = Integer.valueOf(market_page_type);
			mPageType = PAGE_TYPE_MARKET;
		}
		switch (mPageType) {
			case PAGE_TYPE_MARKET:
				int titleId = R.string.market;
				switch (mPageMarketType) {
					case 0:
						titleId = R.string.best_goods;
						break;
					case 1:
						titleId = R.string.hot_goods;
						break;
					case 2:
						titleId = R.string.new_goods;
						break;
					case 3:
						titleId = R.string.gift_package;
						break;
				}
				setTitleTv(getString(titleId));
				break;

			case PAGE_TYPE_CATEGORY:
				setTitleTv(mCategoryName);
				break;
		}

		// The cart button closes this list before opening the cart, so going back from the cart
		// skips this screen.
		setRightBtnImg(R.drawable.btn_cart_white, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				go2Activity("com.xxh.activity.SHOPPINGCART");
			}
		});

		mAllLayout.setOnClickListener(this);
		mSellLayout.setOnClickListener(this);
		mPriceLayout.setOnClickListener(this);

		// mList and mAdapter are created here, after the tab listener that uses them has already
		// been registered in initView.
		mList = new ArrayList<GoodsVo>();

		mAdapter = new GoodsListAdapter(getBaseContext(), mList);
		mAdapter.setGoodsListClickListener(this);

		mListView.setXListViewListener(this);
		// Load-more starts off; handleStateMessage enables it once a page returns 10 or more
		// goods.
		mListView.setPullLoadEnable(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		// The first load sends empty order values, while the all header is drawn as selected.
		refreshList();
		refreshOrderLayout(1);
	}

	public void setActionBarStyle() {
		mActionBar = getActionBar();
		mActionBar.setCustomView(R.layout.layout_home_title_bar2);
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setDisplayShowCustomEnabled(true);

		mTitleBack = (ImageView) this.findViewById(R.id.title_back);
		mTitleBack.setVisibility(View.VISIBLE);
		mTitleTv = (TextView) findViewById(R.id.title_bar_title_tv);
		mTitleTv.setOnClickListener(this);
		mTitleBack.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the tab that was chosen from the intent or from the last tab selection.
		mViewPager.setCurrentItem(mPosition);
	}

	private void refreshList() {
		// Only market and category modes send a request. Any other page type sends nothing and
		// shows no progress dialog.
		switch (mPageType) {
			case PAGE_TYPE_MARKET:
				showProgressDialog(true);
				goodsLogic.getGoodsByType(mPageMarketType, mNowPageNum, mOrderKey, mOrderValue);
				break;

			case PAGE_TYPE_CATEGORY:
				showProgressDialog(true);
				goodsLogic.getGoodsByCategory(mCategoryId, mNowPageNum, mOrderKey, mOrderValue);
				break;
		}
	}

	private void refreshAdapters() {
		mAdapter.setList(mList);
		mAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleStateMessage(Message msg) {
		// The codes come from the logic layer: page results, like and unlike results, and
		// add-to-cart results.
		switch (msg.what) {
			case 40000001:
				dismissProgressDialog();
				mListView.stopRefresh(true);
				mListView.stopLoadMore();

				// Page 1 means a refresh, a tab switch or a sort change, so the old rows are
				// dropped before the new ones are added.
				if (mNowPageNum == 1) mList.clear();
				List<GoodsVo> list = (List<GoodsVo>) msg.obj;

				if (list != null && list.size() > 0) {
					/*
					 * 如果返回的商品数量少于 默认显示商品数量，说明已经是最后一页
					 * 如果返回商品数量多于 默认显示商品数量，则继续加载其他商品
					 * */
					if (list.size() < 10) {
						mListView.setPullLoadEnable(false);
					} else {
						mListView.setPullLoadEnable(true);
					}
					mList.addAll(list);
					refreshAdapters();
				} else {
					mListView.setPullLoadEnable(false);
				}

				// The empty view depends on the whole accumulated list, not on this page, so an
				// empty later page keeps the earlier rows visible.
				if (mList.size() == 0) {
					mEmptyLayout.setVisibility(View.VISIBLE);
				} else {
					mEmptyLayout.setVisibility(View.GONE);
				}
				break;

			case 40000002:
				dismissProgressDialog();
				ToastUtil.showMessage((String) msg.obj);
				mListView.stopRefresh(false);
				mListView.stopLoadMore();
				// Rolls back the page counter so the next load-more asks for the failed page
				// again. For example, if page 3 fails the counter returns to 2, and the next swipe
				// requests 3 again.
				if (mNowPageNum > 1) {
					mNowPageNum--;
				}
				break;

			case 40000015:
				// msg.obj carries the goods id whose collect flag changed.
				refreshLike(true, (Integer) msg.obj);
				ToastUtil.showMessage(R.string.toast_like_success);
				break;

			case 40000016:
				ToastUtil.showMessage(R.string.toast_like_fail);
				break;

			case 40000017:
				refreshLike(false, (Integer) msg.obj);
				ToastUtil.showMessage(R.string.toast_unlike_success);
				break;

			case 40000018:
				ToastUtil.showMessage(R.string.toast_unlike_fail);
				break;

			case 60000007:
				ToastUtil.showMessage(R.string.toast_add_to_cart_success);
				break;

			case 60000008:
				ToastUtil.showMessage(R.string.toast_add_to_cart_fail);
				break;
		}
	}

	/**
	 * Updates only the first row with a matching goods_id, setting is_collect to 1 or 0, then
	 * redraws the list.
	 */
	private synchronized void refreshLike(boolean isLike, int set_goods_id) {
		mListView.stopRefresh(false);
		mListView.stopLoadMore();
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getGoods_id() == set_goods_id) {
				if (isLike) {
					mList.get(i).setIs_collect(1);
				} else {
					mList.get(i).setIs_collect(0);
				}
				break;
			}
		}
		refreshAdapters();
	}

	@Override
	public void onRefresh() {
		mNowPageNum = 1;
		// Load-more is enabled optimistically; a short first page turns it off again in
		// handleStateMessage.
		mListView.setPullLoadEnable(true);
		refreshList();
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request; a failure is undone by the 40000002 branch.
		mNowPageNum++;
		refreshList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goods_list_order_all_layout:
				// The all header reloads only when some order key is set, so it does nothing on
				// the initial unsorted list. Otherwise it reloads even when click-count order is
				// already active. mList is not cleared here; the page-1 response clears it.
				if (!TextUtils.isEmpty(mOrderKey)) {
					mOrderKey = "g.click_count";
					mOrderValue = "desc";
					mNowPageNum = 1;
					refreshList();
					refreshOrderLayout(1);
				}
				break;

			case R.id.goods_list_order_sell_layout:
				// The sales header reloads only if sales order is not already active.
				if (!mOrderKey.equals("g.sales_count")) {
					mOrderKey = "g.sales_count";
					mOrderValue = "desc";
					mNowPageNum = 1;
					refreshList();
					refreshOrderLayout(2);
				}
				break;

			case R.id.goods_list_order_price_layout:
				// A first click on price sorts ascending; each repeat click toggles the direction,
				// so asc becomes desc and desc becomes asc.
				if (!mOrderKey.equals("g.shop_price")) {
					mOrderKey = "g.shop_price";
					mOrderValue = "asc";
					mNowPageNum = 1;
					refreshList();
				} else {
					if (mOrderValue.equals("asc")) {
						mOrderValue = "desc";
					} else {
						mOrderValue = "asc";
					}
					mOrderKey = "g.shop_price";
					mNowPageNum = 1;
					refreshList();
				}
				// This runs after mOrderValue is updated, so the price arrow shows the new
				// direction.
				refreshOrderLayout(3);
				break;

			case R.id.title_bar_title_tv:
				go2Activity("com.xxh.activity.GOODS_SEARCH_HISTORY");
				break;
			case R.id.title_back:
				finish();
				break;
		}
	}

	@Override
	public void onLikeClick(GoodsVo vo) {
		if (verifyLogin()) {
			// Sends a like when the goods is not collected (is_collect other than 1), otherwise an
			// unlike. The result returns as code 40000015 or 40000017.
			goodsLogic.like(vo.getIs_collect() != 1, vo.getGoods_id());
		}
	}

	@Override
	public void onAddCartClick(GoodsVo vo) {
		if (verifyLogin()) {
			// The outcome comes back as message code 60000007 or 60000008 and is shown as a toast.
			shoppingcartLogic.addToCartOnce(vo.getGoods_id());
		}
	}

	public IGoodsLogic getGoodsLogic() {
		return goodsLogic;
	}

	/**
	 * goodsLogic is never created in this class, so it must be set before refreshList runs.
	 */
	public void setGoodsLogic(IGoodsLogic goodsLogic) {
		this.goodsLogic = goodsLogic;
	}

	public IShoppingCartLogic getShoppingcartLogic() {
		return shoppingcartLogic;
	}

	public void setShoppingcartLogic(IShoppingCartLogic shoppingcartLogic) {
		this.shoppingcartLogic = shoppingcartLogic;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item id, not the position, indexes mList. ListView gives header and footer rows an
		// id of -1, so those rows are ignored.
		if (id < 0) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("goods_vo", mList.get((int) id));
		go2Activity("com.xxh.activity.GOODSDETAIL", bundle);
	}

	/**
	 * 切换 全部、销量、价格 按钮
	 * type 1 全部 2 销量 3 价格
	 */
	private void refreshOrderLayout(int type) {
		// Cases 1 and 2 reset the price arrow to the grey up icon; case 3 picks a yellow arrow
		// from mOrderValue. Any other type changes nothing.
		switch (type) {
			case 1:
				mSellTv.setTextColor(getResources().getColor(R.color.grey));
				mSellIv.setVisibility(View.INVISIBLE);
				mPriceTv.setTextColor(getResources().getColor(R.color.grey));
				mPriceIv.setVisibility(View.INVISIBLE);
				Drawable down = getResources().getDrawable(R.drawable.icon_goods_list_up_grey);
				// setCompoundDrawables draws nothing unless bounds are set, so each icon gets its
				// minimum size first.
				down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
				mPriceTv.setCompoundDrawables(null, null, down, null);
				mAllTv.setTextColor(getResources().getColor(R.color.yellow));
				mAllIv.setVisibility(View.VISIBLE);
				break;
			case 2:
				mAllTv.setTextColor(getResources().getColor(R.color.grey));
				mAllIv.setVisibility(View.INVISIBLE);
				mPriceTv.setTextColor(getResources().getColor(R.color.grey));
				mPriceIv.setVisibility(View.INVISIBLE);
				Drawable down1 = getResources().getDrawable(R.drawable.icon_goods_list_up_grey);
				down1.setBounds(0, 0, down1.getMinimumWidth(), down1.getMinimumHeight());
				mPriceTv.setCompoundDrawables(null, null, down1, null);
				mSellTv.setTextColor(getResources().getColor(R.color.yellow));
				mSellIv.setVisibility(View.VISIBLE);
				break;
			case 3:
				mAllTv.setTextColor(getResources().getColor(R.color.grey));
				mAllIv.setVisibility(View.INVISIBLE);
				mSellTv.setTextColor(getResources().getColor(R.color.grey));
				mSellIv.setVisibility(View.INVISIBLE);
				mPriceTv.setTextColor(getResources().getColor(R.color.yellow));
				mPriceIv.setVisibility(View.VISIBLE);
				// Ascending shows the yellow up arrow and descending shows the yellow down arrow.
				if (mOrderValue.equals("asc")) { // 由低到高
					Drawable up = getResources().getDrawable(R.drawable.icon_goods_list_up_yellow);
					up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
					mPriceTv.setCompoundDrawables(null, null, up, null);
				} else { // 由高到低
					Drawable up = getResources().getDrawable(R.drawable.icon_goods_list_down_yellow);
					up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
					mPriceTv.setCompoundDrawables(null, null, up, null);
				}
				break;
		}
	}

}

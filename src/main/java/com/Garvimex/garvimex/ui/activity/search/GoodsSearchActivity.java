/*
 * Searches either goods or stores by keyword, depending on which entry of the spinner is selected,
 * and records each typed keyword in a shared preferences string set that SearchHistoryActivity
 * reads back. The spinner listener sets ident, which refreshList uses to pick the request path and
 * onItemClick uses to pick the detail screen. The goods search is paged and sorted by mOrderKey
 * and mOrderValue through goodsLogic, and the goods list is filled only in handleStateMessage.
 * Store results come from HttpRequestClient.getStore and replace the store list in one go.
 * goodsLogic and shoppingcartLogic are supplied through their setters and must be set before a
 * goods search, like or add-to-cart runs.
 */
package com.Garvimex.garvimex.ui.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.http.retrofit.model.CollectShopResponse;
import com.Garvimex.garvimex.logic.IGoodsLogic;
import com.Garvimex.garvimex.logic.IShoppingCartLogic;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.activity.shop.ShopActivity;
import com.Garvimex.garvimex.ui.adapter.goods.GoodsListAdapter;
import com.Garvimex.garvimex.ui.adapter.home.CollectAdapter;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.Garvimex.garvimex.util.RecordSQLiteOpenHelper;
import com.Garvimex.garvimex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Functional description：对商品列表搜索
 * 
 */
public class GoodsSearchActivity extends XBaseActivity implements View.OnClickListener, XListView.IXListViewListener, GoodsListAdapter.OnGoodsListClickListener, AdapterView.OnItemClickListener{

	private ImageView mSearchBtn, mClearIv;// 搜索，清空输入框标志
	private EditText mSearchEt;// 输入框
	private XListView mListView;// 内容列表
	private GoodsListAdapter mAdapter;// 列表适配数据
	private List<GoodsVo> mList;// 存储搜索出来的内容
	private LinearLayout mEmptyLayout;// 空布局
	private TextView mEmptyTv;// 空布局文字
	/**
	 * Keyword sent by both the goods and the store search; it changes only when a new search
	 * starts, so refresh and load-more repeat the last keyword.
	 */
	private String mGoodsName = "";// 指定某个商品名

	/**
	 * Page of goods results, starting at 1: each new search or sort change resets it to 1,
	 * load-more adds one, and a failed request steps it back.
	 */
	private int mNowPageNum = 1;// 当前页

	private LinearLayout mAllLayout, mSellLayout, mPriceLayout,mSelectgoods;// 综合，最热，价格
	private TextView mAllTv, mSellTv, mPriceTv;// 综合，最热，价格文字
	private ImageView mAllIv, mSellIv, mPriceIv;// 综合，最热，价格标志
	private IGoodsLogic goodsLogic;
	private IShoppingCartLogic shoppingcartLogic;
	private Spinner mSelectsp;//选择搜索的类型

	/**
	 * Passed unchanged to goodsLogic.search; the values used are g.click_count, g.sales_count or
	 * g.shop_price, with direction desc or asc.
	 */
	private String mOrderKey = ""; // 排序字段
	private String mOrderValue = "";// 排序方向

	private String TAG = "-GoodsSearchActivity-";

	protected boolean isInputEmpty = false;// 判断输入框是否为空
	private Intent intent;
	private SQLiteDatabase db;
	private RecordSQLiteOpenHelper helper;
    private List<String> data_list;//数据源
    private ArrayAdapter<String> arr_adapter;
    private String search_name;

	private XListView mStoreListView; //店铺搜索的ListView
	private SharedPreferences mySharedPreferences;
	private List<CollectShopResponse> mStorelist;
	private CollectAdapter mAdapters;
	
	/**
	 * 1 means goods mode and 2 means store mode; only ProvinceSelectedListener changes it.
	 */
	private int ident=1;//判断是什么类型


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		initData();

	}

	private void initView() {
		// Default sort is click count, descending, set before initData so that a search started
		// from the intent already has a sort.
		mOrderKey = "g.click_count";
		mOrderValue = "desc";
		setContentView(R.layout.activity_goods_search);// 填充搜索布局
		mSelectsp = (Spinner) findViewById(R.id.select_sp);
        mStoreListView = (XListView) findViewById(R.id.search_store_lv);
		mListView = (XListView) findViewById(R.id.search_list_lv);
		mSearchBtn = (ImageView) findViewById(R.id.search_title_btn);
		mSearchEt = (EditText) findViewById(R.id.search_title_et);
		mClearIv = (ImageView) findViewById(R.id.search_clear_input_iv);
		mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		mEmptyTv = (TextView) findViewById(R.id.empty_tv);

		// Before any search the empty layout shows a prompt; handleStateMessage later swaps it for
		// the no-goods text or hides it.
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmptyTv.setText(R.string.search_pull_surprise);

		// 综合，最热，价格选择按键
		mAllLayout = (LinearLayout) findViewById(R.id.goods_list_search_all_layout);
		mSellLayout = (LinearLayout) findViewById(R.id.goods_list_search_sell_layout);
		mPriceLayout = (LinearLayout) findViewById(R.id.goods_list_search_price_layout);
		mSelectgoods = (LinearLayout) findViewById(R.id.goods_list_search_layout);
        

		mAllTv = (TextView) findViewById(R.id.goods_list_search_all_tv);
		mSellTv = (TextView) findViewById(R.id.goods_list_search_sell_tv);
		mPriceTv = (TextView) findViewById(R.id.goods_list_search_price_tv);

		mAllIv = (ImageView) findViewById(R.id.goods_list_search_all_iv);
		mSellIv = (ImageView) findViewById(R.id.goods_list_search_sell_iv);
		mPriceIv = (ImageView) findViewById(R.id.goods_list_search_price_iv);
		
		
	}

	private void initData() {
		
		mSelectsp.setVisibility(View.VISIBLE);
		
		data_list = new ArrayList<String>();
		data_list.add("商品");
		data_list.add("店铺");
		
		arr_adapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_list);
		//设置样式  
	    arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
	    //加载适配器  
	    mSelectsp.setAdapter(arr_adapter);  
	    // Entry 0 is goods and entry 1 is store, matching the position check in
	    // ProvinceSelectedListener.
	    mSelectsp.setSelection(0);
	    mSelectsp.setOnItemSelectedListener(new ProvinceSelectedListener());
		

		// A non-empty search_value extra, as sent by SearchHistoryActivity, starts a search at
		// once; an empty value only opens the screen.
		intent = getIntent();
		if (intent != null) {
			search_name = intent.getExtras().getString("search_value", "");
			if (!search_name.equals("")) {
				mNowPageNum = 1;
				mGoodsName = search_name;
				mSearchEt.setText(mGoodsName);
				refreshList();
				refreshOrderLayout(1);
			}
		}
		// Each list keeps one backing list for the activity's life; later code changes it in place
		// and notifies the adapter instead of replacing it.
		mList = new ArrayList<GoodsVo>();
		mAdapter = new GoodsListAdapter(this.getBaseContext(), mList);
		mAdapter.setGoodsListClickListener(this);

		mSearchBtn.setOnClickListener(this);
		mClearIv.setOnClickListener(this);
		mListView.setXListViewListener(this);
		// Load-more starts off and is switched on in handleStateMessage only after a full page of
		// goods arrives.
		mListView.setPullLoadEnable(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);

		mStorelist=new ArrayList<CollectShopResponse>();
		mAdapters=new CollectAdapter(this);
		mStoreListView.setXListViewListener(this);
		mStoreListView.setPullLoadEnable(false);
		mStoreListView.setFooterDividersEnabled(false);
		mStoreListView.setOnItemClickListener(this);
		mAdapters.setList(mStorelist);
		mStoreListView.setAdapter(mAdapters);

		// when the keyboard search button is pressed.
		mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard search action is consumed by returning true; other actions
				// return false and get default handling. Unlike the search button, this path
				// records the keyword but leaves the sort highlight unchanged.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String targetKey = mSearchEt.getText().toString();
					if (!TextUtils.isEmpty(targetKey)) {
						recordHistory(targetKey);
						hideInputMethod(mSearchEt);
						mNowPageNum = 1;
						mGoodsName = targetKey;
						refreshList();
						Log.e(TAG, "----确认搜索按钮----");
					} else {
						ToastUtil.showMessage(R.string.hint_search);
					}
					return true;
				}
				return false;
			}
		});

		mAllLayout.setOnClickListener(this);
		mSellLayout.setOnClickListener(this);
		mPriceLayout.setOnClickListener(this);

		mSearchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputed after every edit, so it always reflects the field's current text.
				if (TextUtils.isEmpty(mSearchEt.getText().toString())) {
					isInputEmpty = true;
				} else {
					isInputEmpty = false;
				}
			}
		});
	}

	/**
	 * 刷新列表，请求网络
	 */
	private void refreshList() {
		hideInputMethod(mSearchBtn);
		if(ident==1){
			Log.e(TAG,"--------------->"+mOrderKey);
		// Sends keyword, page and sort to goodsLogic.
		goodsLogic.search(mGoodsName, mNowPageNum,mOrderKey, mOrderValue);
		}else{
			// The store request sends only the keyword, so the page number and sort have no effect
			// in store mode; each response replaces the whole store list and ends the
			// pull-to-refresh state.
			HttpRequestClient.getStore(this,mGoodsName , new HttpDataListener<List<CollectShopResponse>>() {
				@Override
				public void onNext(List<CollectShopResponse> data) {
					Log.e(TAG,"----------->:"+data.size());
					mStorelist.clear();
					mStorelist.addAll(data);
					mAdapters.notifyDataSetChanged();
					mStoreListView.stopRefresh(true);
				}
			});
		}
		
		Log.e(TAG,"-*------>"+ident);
	}

	private void refreshAdapters() {
		mAdapter.setList(mList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void handleStateMessage(Message msg) {
		switch (msg.what) {
		// search goods success
		case 30000001:
			// Refresh and load-more state are ended first, whatever the result, so the list never
			// stays in a loading state.
			mListView.stopRefresh(true);
			mListView.stopLoadMore();
			// Page 1 means a new search, so old results are cleared before appending; later pages
			// are appended to what is already there.
			if (mNowPageNum == 1) {
				mList.clear();
				refreshAdapters();
			}
			List<GoodsVo> list = (List<GoodsVo>) msg.obj;
			if (list == null || list.size() <= 0) {
				mListView.setPullLoadEnable(false);
			} else {
				// Ten items count as a full page: a page of 7 items turns load-more off as the
				// last page, while a page of 10 keeps it on so the next page can be requested.
				if (list.size() < 10) {
					mListView.setPullLoadEnable(false);// shut down the load
														// more button
				} else {
					mListView.setPullLoadEnable(true);// open load more button
				}
				mList.addAll(list);
				refreshAdapters();
			}

			// Judged on the whole list, not just this page, so an empty later page still leaves
			// earlier results on screen.
			if (mList.size() == 0) {
				mEmptyLayout.setVisibility(View.VISIBLE);
				mEmptyTv.setText(R.string.goods_empty);
			} else {
				mEmptyLayout.setVisibility(View.GONE);
			}
			break;

		// search goods fail
		case 30000002:
			ToastUtil.showMessage((String) msg.obj);
			mListView.stopRefresh(false);
			mListView.stopLoadMore();
			// Undoes the load-more increment: if loading page 3 fails, the page goes back to 2, so
			// the next load-more asks for page 3 again; page 1 is never reduced.
			if (mNowPageNum > 1) {
				mNowPageNum--;
			}

			break;

		case 40000015:
			// msg.obj carries the goods id whose like state changed.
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
	 * Updates the first goods item whose id matches and stops there; if no item matches, the list
	 * is only redrawn.
	 */
	private synchronized void refreshLike(boolean isLike, int goodsId) {
		mListView.stopRefresh(false);
		mListView.stopLoadMore();

		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getGoods_id() == goodsId) {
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

	// IXListViewListener start
	@Override
	public void onRefresh() {
		mNowPageNum = 1;
		refreshList();
	}

	@Override
	public void onLoadMore() {
		// Moves to the next goods page; handleStateMessage appends it, or rolls the page back on
		// failure.
		mNowPageNum++;
		refreshList();
	}

	// IXListViewListener end

	// OnClickListener start
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_title_btn:
			// The search button also resets the sort highlight to the general tab, but it leaves
			// mOrderKey as it was, so the request still uses the last chosen sort.
			String targetKey = mSearchEt.getText().toString();
			if (!TextUtils.isEmpty(targetKey)) {
				recordHistory(targetKey);
				mNowPageNum = 1;
				mGoodsName = targetKey;
				refreshList();
				refreshOrderLayout(1);
			} else {
				ToastUtil.showMessage(R.string.hint_search);
			}
			break;
		case R.id.search_clear_input_iv:
			// Clearing the text also hides the clear icon.
			mSearchEt.setText("");
			mClearIv.setVisibility(View.GONE);
			break;
		case R.id.goods_list_search_all_layout:
			// mOrderKey is non-empty from initView onward, so each tap on the general tab resets
			// the sort to click count, descending, and reloads page 1.
			if (!TextUtils.isEmpty(mOrderKey)) {
				mOrderKey = "g.click_count";
				mOrderValue = "desc";
				mNowPageNum = 1;
				refreshList();
				refreshOrderLayout(1);// Update the interface, choice of General
										// interface when the rendering
										// configuration id 1
			}
			break;
		case R.id.goods_list_search_sell_layout:
			// The sales tab reloads only when switching from another sort; repeated taps on it do
			// nothing.
			if (!mOrderKey.equals("g.sales_count")) {
				mOrderKey = "g.sales_count";
				mOrderValue = "desc";
				mNowPageNum = 1;
				refreshList();
				refreshOrderLayout(2);// Update the interface, the interface is
										// selected when the rendering
										// configuration id 2
			}
			break;
		case R.id.goods_list_search_price_layout:
			// Price toggles its direction: a first tap sets g.shop_price, desc; a second tap gives
			// asc; a third gives desc again, each time reloading page 1.
			if (!mOrderKey.equals("g.shop_price")) {
				mOrderKey = "g.shop_price";
				mOrderValue = "desc";
				mNowPageNum = 1;
				refreshList();

			} else {
				if (mOrderValue.equals("desc")) {
					mOrderValue = "asc";
				} else {
					mOrderValue = "desc";
				}
				mOrderKey = "g.shop_price";
				mNowPageNum = 1;
				refreshList();

			}
			// Runs in both branches, after mOrderValue is updated, so the price arrow matches the
			// new direction.
			refreshOrderLayout(3);// Update the interface, the price id is 3
			break;
		}
	}

	// OnClickListener end

	// OnGoodsListClickListener start
	@Override
	public void onLikeClick(GoodsVo vo) {
		if (verifyLogin()) {
			// Sends like when is_collect is not 1 and unlike when it is 1; the result comes back
			// as the like and unlike cases in handleStateMessage.
			goodsLogic.like(vo.getIs_collect() != 1, vo.getGoods_id());
		}
	}

	@Override
	public void onAddCartClick(GoodsVo vo) {
		if (verifyLogin()) {
			shoppingcartLogic.addToCartOnce(vo.getGoods_id());
		}
	}

	// OnGoodsListClickListener end

	// Getter And Setter start
	public IGoodsLogic getGoodsLogic() {
		return goodsLogic;
	}

	public void setGoodsLogic(IGoodsLogic goodsLogic) {
		this.goodsLogic = goodsLogic;
	}

	public IShoppingCartLogic getShoppingcartLogic() {
		return shoppingcartLogic;
	}

	public void setShoppingcartLogic(IShoppingCartLogic shoppingcartLogic) {
		this.shoppingcartLogic = shoppingcartLogic;
	}

	// Getter And Setter end

	// Jump and transfer parameters
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Negative ids are ignored before either list is indexed.
		if (id < 0) {
			return;
		}
		if(ident==1){
		Bundle mBundle = new Bundle();
		// Goods mode indexes mList by id, while store mode indexes mStorelist by position minus
		// one.
		mBundle.putSerializable("goods_vo", mList.get((int) id));
		go2Activity("com.xxh.activity.GOODSDETAIL", mBundle);
		}else if(ident==2){
			Intent intent = new Intent(this,ShopActivity.class);
			Log.e(TAG,"------------->sellerId:\t"+mStorelist.get(position-1).getSeller_id());
			intent.putExtra("sellerId", mStorelist.get(position - 1)
					.getSeller_id());
			startActivity(intent);
		}
	}

	/**
	 * 搜索结果状态：综合、销量或者价格
	 */
	private void refreshOrderLayout(int orderType) {
		// Turns the chosen tab yellow and the other two grey. The price text always carries an
		// arrow drawable; setBounds is needed because setCompoundDrawables draws a drawable using
		// its own bounds.
		switch (orderType) {
		// general selection
		case 1:
			mSellTv.setTextColor(getResources().getColor(R.color.grey));
			mSellIv.setVisibility(View.INVISIBLE);
			mPriceTv.setTextColor(getResources().getColor(R.color.grey));
			mPriceIv.setVisibility(View.INVISIBLE);
			Drawable priceDrawableGrey = this.getResources().getDrawable(
					R.drawable.icon_goods_list_down_grey);
			priceDrawableGrey.setBounds(0, 0,
					priceDrawableGrey.getMinimumWidth(),
					priceDrawableGrey.getMinimumHeight());
			
			mPriceTv.setCompoundDrawables(null, null, priceDrawableGrey,null);// always show the price icon

			mAllTv.setTextColor(getResources().getColor(R.color.yellow));
			mAllIv.setVisibility(View.VISIBLE);

			break;
		// most sells
		case 2:
			mAllTv.setTextColor(getResources().getColor(R.color.grey));
			mAllIv.setVisibility(View.INVISIBLE);
			mPriceTv.setTextColor(getResources().getColor(R.color.grey));
			mPriceIv.setVisibility(View.INVISIBLE);
			Drawable priceDrawableRed = this.getResources().getDrawable(
					R.drawable.icon_goods_list_down_grey);
			priceDrawableRed.setBounds(0, 0,
					priceDrawableRed.getMinimumWidth(),
					priceDrawableRed.getMinimumHeight());
			
			mPriceTv.setCompoundDrawables(null, null, priceDrawableRed,null);// always show the price icon

			mSellTv.setTextColor(getResources().getColor(R.color.yellow));
			mSellIv.setVisibility(View.VISIBLE);

			break;
		// price selection
		case 3:
			mAllTv.setTextColor(getResources().getColor(R.color.grey));
			mAllIv.setVisibility(View.INVISIBLE);
			mSellTv.setTextColor(getResources().getColor(R.color.grey));
			mSellIv.setVisibility(View.INVISIBLE);

			mPriceTv.setTextColor(getResources().getColor(R.color.yellow));
			mPriceIv.setVisibility(View.VISIBLE);

			Drawable priceDrawable;
			// The arrow direction comes from mOrderValue, so this method has to be called after
			// the order is changed.
			if (mOrderValue.equals("desc")) {
				priceDrawable = this.getResources().getDrawable(
						R.drawable.icon_goods_list_down_yellow);
				priceDrawable.setBounds(0, 0,
						priceDrawable.getMinimumWidth(),
						priceDrawable.getMinimumHeight());
				
				mPriceTv.setCompoundDrawables(null, null, priceDrawable,null);// always show the price icon

			} else {
				priceDrawable = this.getResources().getDrawable(
						R.drawable.icon_goods_list_up_yellow);
				priceDrawable.setBounds(0, 0,
						priceDrawable.getMinimumWidth(),
						priceDrawable.getMinimumHeight());
				
				mPriceTv.setCompoundDrawables(null, null, priceDrawable,null);// always show the price icon

			}

			break;

		default:
			break;
		}
	}

	/**  
	 * @ClassName: ProvinceSelectedListener.java
	 * @Description: 获得选择的选项
	 */

	
	private class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
		   Log.e(TAG,"-------所选择的是：-->"+position);
		  // Switching mode only swaps which list and sort bar are visible and sets ident; it does
		  // not run a search, and each list keeps its earlier results.
		  if(position==1){
			  mSelectgoods.setVisibility(View.GONE);
			  ident=2;
			  mListView.setVisibility(View.GONE);
			  mStoreListView.setVisibility(View.VISIBLE);
		  }else{
			  ident=1;
			  mSelectgoods.setVisibility(View.VISIBLE);
			  mListView.setVisibility(View.VISIBLE);
			  mStoreListView.setVisibility(View.GONE);
		  }
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
	
	/**
	 * 记录搜索历史
	 */
	private void recordHistory(String str) {
		// Keywords are stored as a set, so repeating a keyword adds no entry, and HashSet does not
		// keep insertion order; commit writes the change synchronously before returning.
		mySharedPreferences = getSharedPreferences("search_history",
				Activity.MODE_PRIVATE);
		// copy the stored set, the instance returned by getStringSet must not be modified
		Set<String> mSet = new HashSet<String>(mySharedPreferences.getStringSet("search_his",
				new HashSet<String>()));
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		mSet.add(str);
		editor.putStringSet("search_his", mSet);
		editor.commit();
	}

}

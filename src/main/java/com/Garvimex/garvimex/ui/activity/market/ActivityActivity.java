/*
 * Shows one promotion: a banner image, its name as the title, and a grid of at most four goods.
 * The promotion id from the intent is sent through marketLogic, and the reply comes back in
 * handleStateMessage. A good reply fills the shared mGoodsList and calls refreshViews, and an
 * error reply shows its text. Tapping a grid item opens goods detail. The buy button on an item,
 * after a login check, builds a one-item cart and opens order editing.
 */
package com.Garvimex.garvimex.ui.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.logic.IMarketLogic;
import com.Garvimex.garvimex.model.net.response.ResponseActivity;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartListVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.goods.GridGoodsItemAdapter;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.util.image.ImageLoader;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ActivityActivity extends XBaseActivity implements
		GridGoodsItemAdapter.OnGridGoodsBuyClickListener {

	/**
	 * Must be non-null when initData runs; setMarketLogic is the only place in this class that
	 * assigns it.
	 */
	private IMarketLogic marketLogic;

	private ImageView mTitleIv;
	private GridView mGridView;

	private ImageLoader mImageLoader;
	private List<GoodsVo> mGoodsList;
	private GridGoodsItemAdapter mActivityAdapter;
	private String mActivityId;
	private ResponseActivity mActivityResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		setTitleStyle("活动", true);
		setContentView(R.layout.activity_activity);
		mTitleIv = (ImageView) findViewById(R.id.activity_img_iv);

		int width = XApplication.getApp().getmWindowWidth();
		// The banner is twice as wide as it is tall: a 1080-pixel window gives a height of 540.
		int height = width / 2;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		mTitleIv.setLayoutParams(params);

		mGridView = (GridView) findViewById(R.id.activity_four_gv);
	}

	private void initData() {
		// A missing promotion id closes the screen before any request is sent.
		mActivityId = getIntent().getExtras().getString("from_market");
		if (mActivityId == null) {
			finish();
			return;
		}
		// The request is sent first, while the list and adapter are built after it, and the reply
		// is handled later in handleStateMessage.
		marketLogic.getActivity(mActivityId);
		mImageLoader = new ImageLoader(getBaseContext());
		mGoodsList = new ArrayList<GoodsVo>();
		mActivityAdapter = new GridGoodsItemAdapter(getBaseContext(),
				mImageLoader, mGoodsList);
		mActivityAdapter.setOnGridGoodsBuyClickListener(this);
		mGridView.setAdapter(mActivityAdapter);
		// The click listener holds the same list object that the adapter shows and
		// handleStateMessage refills, so grid positions match the goods.
		mGridView.setOnItemClickListener(new FourGridViewItemClick(mGoodsList));
	}

	private void refreshViews() {
		// The placeholder is shown until Glide has loaded the banner.
		Glide.with(this).load(mActivityResponse.getActivity_image())
				.placeholder(R.drawable.bg_img_goods_list).into(mTitleIv);
		setTitleTv(mActivityResponse.getActivity_name());

		mActivityAdapter.setList(mGoodsList);
		mActivityAdapter.notifyDataSetChanged();
	}

	@Override
	public void handleStateMessage(Message message) {

		switch (message.what) {
		case 110000001:
			// A null reply leaves the screen unchanged.
			ResponseActivity response = (ResponseActivity) message.obj;
			if (response == null) {
				return;
			}
			mActivityResponse = response;

			// When the goods list is null or empty, the previous goods stay and only the banner
			// and title are refreshed.
			ArrayList<GoodsVo> list = response.getGoods();
			// only the first four goods are shown
			if (list != null && list.size() > 0) {
				mGoodsList.clear();
				// Six goods keep the first four; two goods keep both.
				for (int i = 0; i < 4; i++) {
					if (list.size() > i) {
						mGoodsList.add(list.get(i));
					}
				}
			}
			refreshViews();
			break;

		case 110000002:
			// On failure the message carries the error text.
			ToastUtil.showMessage((String) message.obj);
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent lets initData read the new extras, so a new promotion id reloads the screen.
		setIntent(intent);
		initView();
		initData();
	}

	private class FourGridViewItemClick implements
			AdapterView.OnItemClickListener {

		private List<GoodsVo> list;

		public FourGridViewItemClick(List<GoodsVo> list) {
			this.list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			// position indexes the same list the grid shows.
			bundle.putSerializable("goods_vo", list.get(position));
			go2Activity("com.xxh.activity.GOODSDETAIL", bundle);
		}
	}

	public IMarketLogic getMarketLogic() {
		return marketLogic;
	}

	public void setMarketLogic(IMarketLogic marketLogic) {
		this.marketLogic = marketLogic;
	}

	@Override
	public void onGridGoodsBuy(GoodsVo vo) {
		// Nothing happens here unless verifyLogin returns true.
		if (verifyLogin()) {
			Bundle bundle = new Bundle();
			ShoppingCartListVo cartListVo = new ShoppingCartListVo();
			ShoppingCartVo cartVo = new ShoppingCartVo();
			cartVo.setGoods_id(vo.getGoods_id());
			// A direct buy is always one unit, priced at the item's shop price.
			cartVo.setGoods_number(1);
			cartVo.setGoods_img(vo.getGoods_img());
			cartVo.setGoods_name(vo.getGoods_name());
			cartVo.setGoods_price(vo.getShop_price());
			List<ShoppingCartVo> cartVoList = new ArrayList<>();
			cartVoList.add(cartVo);
			cartListVo.setList(cartVoList);
			// The single item is wrapped in a ShoppingCartListVo, so the order screen gets the
			// same type as a full cart.
			bundle.putSerializable("shoppingcart_list", cartListVo);
			go2Activity("com.xxh.activity.ORDER_EDIT", bundle);
		}
	}
}

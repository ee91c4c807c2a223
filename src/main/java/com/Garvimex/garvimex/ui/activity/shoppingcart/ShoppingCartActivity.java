/*
 * Shopping cart screen that shows one of three states: a login prompt, an empty-cart prompt, or
 * the item list with a total. Each onResume asks shoppingcartLogic for the items, which must
 * already be set through setShoppingcartLogic. Results arrive as messages in handleStateMessage: a
 * loaded list replaces mList and rebuilds the view, and a successful quantity change or delete
 * asks for the whole list again. The selection flags are kept on the ShoppingCartVo items
 * themselves. Every change goes through refreshAdapters, which recomputes the total and the
 * select-all icon from those flags.
 */
package com.Garvimex.garvimex.ui.activity.shoppingcart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.logic.IShoppingCartLogic;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartListVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.shoppingcart.ShoppingCartAdapter;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.Garvimex.garvimex.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartActivity extends XBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener,
		ShoppingCartAdapter.OnShoppingCartListClickListener {

	// <<< View定义 ========================================================

	/** 无登录、无数据提示布局 */
	private LinearLayout mEmptyLayout;
	/** 无登录、无数据提示 */
	private TextView mEmptyTv;
	/** 去首页 */
	private TextView mEmptyBtn;

	/** 有数据布局 */
	private RelativeLayout mShoppingCartLayout;

	/** 购物车列表 */
	private XListView mListView;
	/** 总计 */
	private TextView mSumTv;
	/** 结算按钮 */
	private TextView mPayBtn;
	/** 全选 */
	private ImageView mChooseAllIv;

	// >>> View定义 ========================================================

	// <<< 变量、控件声明 ========================================================

	/** 购物车列表实体 */
	private List<ShoppingCartVo> mList;
	/** 总价 */
	private float mSum = 0;

	/** 购物车列表适配器 */
	private ShoppingCartAdapter mAdapter;

	/** 购物车唯一Logic对象 */
	private IShoppingCartLogic shoppingcartLogic;

	/** 是否全选 */
	private boolean isAllChoose;

	/** 删除对话框 */
	private Dialog mDeleteDialog;

	// >>> 变量、控件声明 ========================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run first, because initData attaches listeners and the adapter to the
		// views it looks up.
		initView();
		// mList is created here and cleared by showUnLogin in onResume, so this has to happen
		// before the first onResume.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to this screen, so the cart reloads after coming back from login,
		// goods details or order editing.
		if (XApplication.getApp().isLogin()) {// 已登录，请求数据
			shoppingcartLogic.getItems();
		} else {// 未登录
			showUnLogin();
		}
	}

	// <<< 数据刷新 ========================================================

	/** 刷新适配器 */
	private void refreshAdapters() {
		// mList may be a new list object after a load, so the adapter is handed the current
		// reference before it is told to redraw.
		mAdapter.setList(mList);
		mAdapter.notifyDataSetChanged();
		// The total and the select-all icon are both derived from the current selection flags, so
		// they are recomputed after each redraw.
		caculateSum();
		checkChooseAll();
	}

	/** 刷新列表数据 */
	private void refreshList() {
		// No request is made unless verifyLogin passes.
		if (verifyLogin()) {// 登录判断
			// 请求数据
			shoppingcartLogic.getItems();
		}
	}

	// >>> 数据刷新 ========================================================

	// <<< 显示状态判断 ========================================================

	/** 显示未登录提示 */
	private void showUnLogin() {
		mShoppingCartLayout.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.VISIBLE);
		// Clearing the list also empties what the total and select-all checks see until the next
		// successful load.
		mList.clear();

		mEmptyTv.setText(R.string.please_login);
		mEmptyBtn.setText(R.string.login);
		mEmptyBtn.setOnClickListener(new View.OnClickListener() {// 点击“去登录”
					@Override
					public void onClick(View v) {
						go2Activity("com.xxh.activity.LOGIN");// 跳转登录
					}
				});
	}

	/** 显示无数据提示 */
	private void showEmpty() {
		mShoppingCartLayout.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.VISIBLE);
		mList.clear();
		Intent intent = new Intent();
		// Sent with the action cart_num and no extras each time the cart comes back empty.
		intent.setAction("cart_num");
		sendBroadcast(intent);
		mEmptyTv.setText(R.string.shoppingcart_empty);
		mEmptyBtn.setText(R.string.shoppingcart_go2home);
		mEmptyBtn.setOnClickListener(new View.OnClickListener() {// 点击“去首页”
					@Override
					public void onClick(View v) {
						go2Activity("com.xxh.activity.HOME");// 跳转首页
					}
				});
	}

	/** 显示购物车列表 */
	private void showShoppingCart() {
		mEmptyLayout.setVisibility(View.GONE);
		mShoppingCartLayout.setVisibility(View.VISIBLE);
		refreshAdapters();
	}

	// >>> 显示状态判断 ========================================================

	/** 计算总价 */
	private void caculateSum() {
		// Each selected line is rounded to two places, half-up, before it is added. For example,
		// price 12.5 × 3 adds 37.50. With nothing selected the text is the currency string
		// followed by 0.00.
		mSum = 0;
		// Price and quantity go through String.valueOf so that BigDecimal takes their decimal text
		// instead of the exact binary value of the number.
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).isChoose()) {// 已选中
				BigDecimal price = new BigDecimal(String.valueOf(mList.get(i).getGoods_price()))
						.multiply(new BigDecimal(String.valueOf(mList.get(i).getGoods_number())));
				BigDecimal num = price.setScale(2,
						BigDecimal.ROUND_HALF_UP);// 保留两位小数，四舍五入
				sum = sum.add(num);
			}
		}
		// BigDecimal.ZERO has scale 0, so this step is what makes an empty selection print 0.00
		// instead of 0; a sum such as 37.50 + 1.25 = 38.75 is already at two places and stays the
		// same.
		sum = sum.setScale(2, BigDecimal.ROUND_HALF_UP);
		mSum = sum.floatValue();
		// toPlainString keeps the total in plain digits, without exponent notation.
		mSumTv.setText(getString(R.string.txt_rmb) + sum.toPlainString());
	}

	// <<< 创建View构件 ========================================================

	/** 创建所有View */
	private void initView() {
		setTitleStyle(getString(R.string.shoppingcart), true);
		setContentView(R.layout.activity_shoppingcart);

		// 面板
		mEmptyLayout = (LinearLayout) findViewById(R.id.shoppingcart_empty_layout);
		// The empty layout and the list layout both start hidden until onResume or a load result
		// picks one.
		mEmptyLayout.setVisibility(View.GONE);
		// 文字
		mEmptyTv = (TextView) findViewById(R.id.shoppingcart_empty_tv);
		// 按钮
		mEmptyBtn = (TextView) findViewById(R.id.shoppingcart_empty_btn);

		// 有列表数据布局
		mShoppingCartLayout = (RelativeLayout) findViewById(R.id.shoppingcart_list_layout);
		mShoppingCartLayout.setVisibility(View.GONE);
		// 列表
		mListView = (XListView) findViewById(R.id.shoppingcart_lv);
		// 总计
		mSumTv = (TextView) findViewById(R.id.shoppingcart_sum_tv);
		// 结算按钮
		mPayBtn = (TextView) findViewById(R.id.shoppingcart_pay_btn);
		// 全选
		mChooseAllIv = (ImageView) findViewById(R.id.shoppingcart_choose_all_iv);
	}

	/** 初始化数据 */
	private void initData() {
		// 创建列表
		mList = new ArrayList<ShoppingCartVo>();
		// 创建列表适配器，并绑定
		mAdapter = new ShoppingCartAdapter(this, mList);
		mAdapter.setmOnShoppingCartListClickListener(this);
		// 列表设置
		mListView.setFocusable(true);
		// A pull-down calls onRefresh, which reloads the cart; loading more is switched off, so
		// onLoadMore never has work to do.
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setOnItemClickListener(this);
		// 列表适配器
		mListView.setAdapter(mAdapter);

		// 监听事件
		mPayBtn.setOnClickListener(this);
		// onClick has no case for this button; showUnLogin and showEmpty replace this listener
		// before the empty layout is shown.
		mEmptyBtn.setOnClickListener(this);
		mChooseAllIv.setOnClickListener(this);
	}

	// >>> 创建View构件 ========================================================

	// <<< 数据回调 ========================================================

	@Override
	public void handleStateMessage(Message msg)
	{
		switch (msg.what)
		{
		// Each load result hides the progress dialog and ends the pull-to-refresh animation.
		case 60000003:// 获取购物车列表成功
			dismissProgressDialog();
			mListView.stopRefresh(true);

			List<ShoppingCartVo> _List = (List<ShoppingCartVo>) msg.obj;
			// A null or zero-size list shows the empty state; otherwise the received list itself
			// becomes mList, with no copy made.
			boolean result = (_List != null);// 不为空
			result = result && _List.size() > 0;

			if (result)
			{// 购物车不为空
				mList = _List;
				showShoppingCart();
			}
			else
			{// 购物车为空，显示无数据提示
				showEmpty();
			}
			break;
		case 60000004:// 获取购物车列表失败
			dismissProgressDialog();
			ToastUtil.showMessage((String) msg.obj);

			mListView.stopRefresh(true);
			break;
		case 60000005:// 更新购物车成功
			// After a quantity update succeeds, the whole list is requested again instead of being
			// changed locally, so quantities and the total follow the reloaded data.
			dismissProgressDialog();
			refreshList();
			break;
		case 60000006:// 更新购物车失败
			dismissProgressDialog();
			ToastUtil.showMessage((String) msg.obj);
			break;
		case 60000009:// 删除成功
			// A successful delete also reloads the whole list; if the cart is now empty, the load
			// result switches to the empty state.
			dismissProgressDialog();
			ToastUtil.showMessage(R.string.toast_delete_cart_success);
			refreshList();
			break;
		case 60000010:// 删除失败
			dismissProgressDialog();
			ToastUtil.showMessage((String) msg.obj);
			break;
		}
	};

	// >>> 数据回调 ========================================================

	// <<< set && get 方法 ========================================================

	public IShoppingCartLogic getShoppingcartLogic() {
		return shoppingcartLogic;
	}

	/**
	 * This is where the activity gets its logic object; onResume and the item callbacks call it
	 * without a null check.
	 */
	public void setShoppingcartLogic(IShoppingCartLogic shoppingcartLogic) {
		this.shoppingcartLogic = shoppingcartLogic;
	}

	// >>> set && get 方法 ========================================================

	// <<< 各种监听 ========================================================

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows that the list view adds itself report id -1 and are ignored. For other rows the id
		// is used as the index into mList, so the adapter's item ids have to match positions in
		// mList.
		if (id < 0) {
			return;
		}

		// 传递参数
		Bundle bundle = new Bundle();
		// Only goods_id is filled in the GoodsVo that is passed on.
		GoodsVo goodsVo = new GoodsVo();
		goodsVo.setGoods_id(mList.get((int) id).getGoods_id());
		bundle.putSerializable("goods_vo", goodsVo);
		// 跳转商品详情
		go2Activity("com.xxh.activity.GOODSDETAIL", bundle);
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
		switch (v.getId()) {
		case R.id.shoppingcart_choose_all_iv:// 全选
			// isAllChoose follows the icon state kept by checkChooseAll. For example, with 3 items
			// and 2 selected it is false, so a tap selects all three, and the next tap clears all
			// three.
			isAllChoose = isAllChoose ? false : true;
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).setChoose(isAllChoose);
			}
			refreshAdapters();
			break;
		case R.id.shoppingcart_pay_btn:// 结算
			if (verifyLogin()) {// 判断登录
				Bundle bundle = new Bundle();
				ShoppingCartListVo shoppingCartListVo = new ShoppingCartListVo();
				List<ShoppingCartVo> _list = new ArrayList<ShoppingCartVo>();// 选中列表
				// Selected items are collected in list order, and the ShoppingCartListVo passed on
				// holds those same objects.
				for (ShoppingCartVo vo : mList) {
					if (vo.isChoose()) {
						_list.add(vo);
					}
				}
				// With nothing selected, a toast is shown and the screen stays open.
				if (_list.size() < 1) {//表示没选择
					ToastUtil.showMessage(R.string.toast_cart_choose_one);
					return;
				}
				shoppingCartListVo.setList(_list);
				bundle.putSerializable("shoppingcart_list",
						shoppingCartListVo);
				go2Activity("com.xxh.activity.ORDER_EDIT", bundle);
			}
			break;
		}
	}

	@Override
	public void onAllChoose(View img, int position) {

	}

	@Override
	public void onMoreClick(ShoppingCartVo vo) {
		if (verifyLogin()) {// 判断登录
			// The quantity is capped at 99: at 99 a tap does nothing and sends no request.
			if (vo.getGoods_number() < 99) {
				showProgressDialog(true);
				shoppingcartLogic
						.update(vo.getGoods_number() + 1, vo.getRec_id());
			}
		}
	}

	@Override
	public void onLessClick(ShoppingCartVo vo) {
		if (verifyLogin()) {// 判断登录
			// At quantity 1, minus asks to delete the line instead of going down to 0.
			if (vo.getGoods_number() > 1) {
				showProgressDialog(true);
				shoppingcartLogic
						.update(vo.getGoods_number() - 1, vo.getRec_id());
			} else {
				showDeleteDialog(vo);
			}
		}
	}

	@Override
	public void onNumChanged(ShoppingCartVo vo) {

	}

	@Override
	public void onDelete(final ShoppingCartVo vo) {
		if (verifyLogin()) {// 判断登录
			showDeleteDialog(vo);
		}
	}

	/**
	 * 显示删除确认框
	 * 
	 * @param vo
	 *            用于传递参数
	 */
	private void showDeleteDialog(final ShoppingCartVo vo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.confirm_delete_shoppingcart);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {// 确定
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDeleteDialog.dismiss();
						// Login is checked again when the user confirms, before the delete request
						// is sent.
						if (verifyLogin()) {// 判断登录
							showProgressDialog(true);
							shoppingcartLogic.delete(vo.getRec_id());
						}
					}
				});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {// 取消
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDeleteDialog.dismiss();
					}
				});
		// Each call builds a new dialog and overwrites mDeleteDialog, which both buttons use to
		// dismiss it.
		mDeleteDialog = builder.create();
		mDeleteDialog.show();
	}

	@Override
	public void onContentClick(ShoppingCartVo vo) {
		// 传递参数
		Bundle bundle = new Bundle();
		GoodsVo goodsVo = new GoodsVo();
		goodsVo.setGoods_id(vo.getGoods_id());
		bundle.putSerializable("goods_vo", goodsVo);
		// 跳转商品详情
		go2Activity("com.xxh.activity.GOODSDETAIL", bundle);
	}

	@Override
	public void onChoose(ShoppingCartVo vo, boolean choose) {
		for (int i = 0; i < mList.size(); i++) {
			// The tapped line itself is matched, so lines sharing a goods_id are toggled
			// separately.
			if (vo == mList.get(i)) {
				mList.get(i).setChoose(choose);
				refreshAdapters();
				break;
			}
		}
	}

	/**
	 * 购物车列表全选判断
	 */
	private void checkChooseAll() {
		// An empty list leaves isAll true, so the select-all icon shows as selected when there are
		// no items, and the next tap sets isAllChoose to false.
		boolean isAll = true;

		for (int i = 0; i < mList.size(); i++) {
			if (!mList.get(i).isChoose()) {// 未选中
				isAll = false;
				break;
			}
		}

		isAllChoose = isAll;
		mChooseAllIv.setSelected(isAll);
	}

	// >>> 各种监听 ========================================================
}

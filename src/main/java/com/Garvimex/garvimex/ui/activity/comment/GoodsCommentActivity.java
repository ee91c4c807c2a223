/*
 * Shows a paged list of comments for one product and, when the screen is opened for an order line,
 * lets the user post a new comment. initData picks the mode from the intent extras and sets up the
 * pull-to-refresh list. It then asks commentLogic for page one and goodsLogic for the product
 * detail. Replies arrive as messages in handleStateMessage, which merges pages into mList,
 * switches load-more and the empty view, and reloads page one after a successful post. mPageNum is
 * shared by the refresh, load-more and failure paths.
 */
package com.Garvimex.garvimex.ui.activity.comment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.logic.ICommentLogic;
import com.Garvimex.garvimex.logic.IGoodsLogic;
import com.Garvimex.garvimex.model.vo.GoodsCommentVo;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.OrderGoodsVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.comment.GoodsCommentAdapter;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.Garvimex.garvimex.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 商品评价
 */
public class GoodsCommentActivity extends XBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private RelativeLayout mBottomLayout;
	private EditText mCommentEt;
	private Button mCommentBtn;
	private XListView mListView;
	private LinearLayout mEmptyLayout;
	private TextView mEmptyTv;

	private List<GoodsCommentVo> mList;
	private GoodsCommentAdapter mAdapter;
	/**
	 * Page to request next from commentLogic. It starts at 1 and is reset to 1 by pull-to-refresh
	 * and by a successful post. Load-more increments it, and a failed load steps it back by one.
	 */
	private int mPageNum = 1;

	/**
	 * Its goods_id drives both requests and its rec_id goes on a new comment. initData either
	 * builds it from a GoodsVo or takes it as given from an OrderGoodsVo.
	 */
	private OrderGoodsVo mGoods;

	/**
	 * Both logic objects are assigned only through the setters at the bottom. refreshList,
	 * refreshGoods and onClick call them, so both must be set before initData runs.
	 */
	private ICommentLogic commentLogic;
	private IGoodsLogic goodsLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		setTitleStyle(getString(R.string.goods_detail_comment), true);
		setContentView(R.layout.activity_goods_comment);
		mBottomLayout = (RelativeLayout) findViewById(R.id.goods_comment_bottom_layout);
		mCommentEt = (EditText) findViewById(R.id.goods_comment_et);
		mCommentBtn = (Button) findViewById(R.id.goods_comment_btn);

		mListView = (XListView) findViewById(R.id.goods_comment_lv);

		mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		mEmptyTv = (TextView) findViewById(R.id.empty_tv);
		mEmptyTv.setText("暂无相关评论哦");
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String order = bundle.getString("comment_from");
			// Opened from a product, there is no order line, so a placeholder with rec_id 0 and
			// is_comment 1 is built. The input bar is hidden, which makes the screen read-only.
			if ("goods_vo".equals(order)) {
				GoodsVo goods = (GoodsVo) bundle.getSerializable("goods_vo");
				if (goods == null) {
					finish();
					return;
				}
				mBottomLayout.setVisibility(View.GONE);
				mGoods = new OrderGoodsVo();
				mGoods.setGoods_id(goods.getGoods_id());
				mGoods.setRec_id(0);
				mGoods.setIs_comment(1);
			} else if ("order_vo".equals(order)) {
				OrderGoodsVo goods = (OrderGoodsVo) bundle
						.getSerializable("order_vo");
				if (goods == null) {
					finish();
					return;
				}
				mBottomLayout.setVisibility(View.VISIBLE);
				mGoods = goods;
			}

		}

		mList = new ArrayList<GoodsCommentVo>();
		mAdapter = new GoodsCommentAdapter(getBaseContext(), mList);

		mListView.setXListViewListener(this);
		// Load-more stays off until the first page arrives and shows whether a full page came
		// back.
		mListView.setPullLoadEnable(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setAdapter(mAdapter);

		mCommentBtn.setOnClickListener(this);

		refreshList();

		refreshGoods();
	}

	/**
	 * This rebinds mList to the adapter. Each new page is reversed before it is appended.
	 */
	private void refreshAdapters() {
		mAdapter.setList(mList);
		mAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 40000003:
			GoodsVo goods = (GoodsVo) msg.obj;
			break;
		case 40000004:
			ToastUtil.showMessage((String) msg.obj);
			break;
		case 90000001:
			dismissProgressDialog();
			mListView.stopRefresh(true);
			mListView.stopLoadMore();
			// A first-page result replaces the list instead of appending to it, which covers both
			// the initial load and pull-to-refresh.
			if (mPageNum == 1) {
				mList.clear();
			}
			List<GoodsCommentVo> commentList = (List<GoodsCommentVo>) msg.obj;
			if (commentList != null && commentList.size() > 0) {
				// Ten is treated as a full page. A page of 7 turns load-more off and a page of 10
				// keeps it on. A last page of exactly 10 therefore allows one more request, which
				// returns empty and turns load-more off.
				if (commentList.size() < 10) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
				for(GoodsCommentVo cm :commentList){
					Log.e(	"order"	, "评论："+cm.getContent());
				}
				Collections.reverse(commentList);
				mList.addAll(commentList);
				refreshAdapters();
			} else {
				mListView.setPullLoadEnable(false);
			}
			// The check uses the merged list, not the page, so an empty later page keeps earlier
			// comments on screen.
			if (mList.size() == 0) {
				mEmptyLayout.setVisibility(View.VISIBLE);
			} else {
				mEmptyLayout.setVisibility(View.GONE);
			}

			break;
		case 90000002:
			ToastUtil.showMessage((String) msg.obj);
			mListView.stopRefresh(false);
			mListView.stopLoadMore();
			// This undoes the increment from onLoadMore so the next pull asks for the same page
			// again. For example, a failed page 3 sets the counter back to 2, and the retry
			// requests 3.
			if (mPageNum > 1) {
				mPageNum--;
			}

			break;
		case 90000003:
			ToastUtil.showMessage(R.string.toast_add_goods_comment_success);
			// Hiding the bar stops a second post for the same order line from this screen.
			mBottomLayout.setVisibility(View.GONE);
			// This reloads from the first page.
			mPageNum = 1;
			refreshList();
			break;
		case 90000004:
			ToastUtil.showMessage((String) msg.obj);
			break;
		}
	}

	@Override
	public void onRefresh() {
		mPageNum = 1;
		refreshList();
	}

	@Override
	public void onLoadMore() {
		mPageNum++;
		refreshList();
	}

	private void refreshGoods() {
		goodsLogic.getGoodsDetail(mGoods.getGoods_id());
	}

	private void refreshList() {
		commentLogic.getGoodsCommentList(mGoods.getGoods_id(), mPageNum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_comment_btn:
			String content = mCommentEt.getText().toString().trim();
			// Whitespace-only input trims to empty and is rejected with a toast instead of being
			// sent.
			if (!TextUtils.isEmpty(content)) {
				GoodsCommentVo comment = new GoodsCommentVo();
				comment.setRec_id(mGoods.getRec_id());
				comment.setContent(content);
				comment.setGoods_id(mGoods.getGoods_id());
				hideInputMethod(mCommentEt);
				commentLogic.addGoodsComment(comment);
			} else {
				ToastUtil.showMessage(R.string.toast_please_input_all);
			}
			break;
		}
	}

	public ICommentLogic getCommentLogic() {
		return commentLogic;
	}

	public void setCommentLogic(ICommentLogic commentLogic) {
		this.commentLogic = commentLogic;
	}

	public IGoodsLogic getGoodsLogic() {
		return goodsLogic;
	}

	public void setGoodsLogic(IGoodsLogic goodsLogic) {
		this.goodsLogic = goodsLogic;
	}
}

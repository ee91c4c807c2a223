/*
 * Shows the comments for the first product of an order in a plain ListView. onCreate takes
 * goods_id from the first order item, requests page 1 and binds the adapter to mList. The reply
 * arrives later and is appended to mList before the adapter is told to redraw. getGoodsCommentList
 * builds the query from goods_id, page and, for a logged-in user, user_id, and sends it as
 * URL-encoded JSON on a GET through the shared Volley queue.
 */
package com.Garvimex.garvimex.ui.activity.comment;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.http.volley.RequestManager;
import com.Garvimex.garvimex.model.net.response.GoodsCommentListResponse;
import com.Garvimex.garvimex.model.net.response.ResponseGoodsComment;
import com.Garvimex.garvimex.model.vo.OrderGoodsVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.comment.SeeCommentAdapter;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SeeCommentActivity extends XBaseActivity {
	private ListView seeCommentLv;
	private SeeCommentAdapter adapter;
	private List<OrderGoodsVo> orderGoods;
	/**
	 * The adapter shares this list, so appending here and calling notifyDataSetChanged is how
	 * results reach the screen.
	 */
	private List<ResponseGoodsComment> mList = new ArrayList<>();
	private int page;
	/**
	 * Stays 0 when the order list is empty, and the request is still sent with that id.
	 */
	private int goods_id;
	private RequestQueue requestQueue = RequestManager.getRequestQueue();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_seecomment);
		setTitleStyle("评论", true);
		seeCommentLv = (ListView) findViewById(R.id.order_seecomment_lv);

		orderGoods = (List<OrderGoodsVo>) getIntent().getSerializableExtra
				("order_Goods");
		Log.e("----orderGoods:",orderGoods.size() +"");
		if(orderGoods.size() > 0){
			goods_id = orderGoods.get(0).getGoods_id();
		}
		page = 1;
		// The request is asynchronous, so mList is still empty when the adapter is built just
		// below. Results show up once the response listener appends them.
		getGoodsCommentList(goods_id, page);
		Log.e("---mList:",mList.size() + "");
		adapter = new SeeCommentAdapter(this, mList);
		seeCommentLv.setAdapter(adapter);
		adapter.setList(mList);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * onRefresh and onLoadMore only change the page and request again. Each response is appended
	 * to mList.
	 */
	public void onRefresh() {
		page = 1;
		getGoodsCommentList(goods_id, page);
	}

	public void onLoadMore() {
		page++;
		getGoodsCommentList(goods_id, page);
	}

	public void getGoodsCommentList(int goods_id, int page) {
		String url = null;
		JSONObject object = new JSONObject();
		try {
			object.put("goods_id", goods_id);
			object.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// user_id is added only for a logged-in user; otherwise the query carries just goods_id
		// and page.
		if (XApplication.getApp().isLogin()) {
			try {
				object.put("user_id", XSharePrefencesManager.get("user_id", 0));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			// The JSON goes URL-encoded in reqData on a GET, the same way the order submit sends
			// it.
			url = "https://api.shop.example:8041/app/app-message/control/comment/jindongCommentController/get_comments.do?reqData="
					+ URLEncoder.encode(object.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		GsonRequest request = new GsonRequest<GoodsCommentListResponse>(Request
				.Method.GET, url, GoodsCommentListResponse.class, new
				Response.Listener<GoodsCommentListResponse>() {
			@Override
			public void onResponse(GoodsCommentListResponse response) {
				// Appends rather than replaces, so successive pages build up in the order their
				// responses arrive.
				mList.addAll(response.getRespbody());
				adapter.notifyDataSetChanged();
				Log.e("6666666", "onResponse: "+mList.size() );
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				volleyError.printStackTrace();
				// A failure only shows a toast; mList and page stay as they were.
				Toast.makeText(SeeCommentActivity.this, R.string.toast_get_goods_comments_fail, Toast.LENGTH_SHORT).show();
			}
		});
		requestQueue.add(request);

	}

}

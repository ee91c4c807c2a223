/*
 * Collects a star rating and a remark for every item of one order, plus shop service and delivery
 * scores, and sends them all in one GET request. onCreate reads the order number and item list
 * from the intent, lists the items through OrderCommentAdapter and wires up the submit button. On
 * submit, values are read back from the list rows by position into ratingScores and each item's
 * remarks. They are packed into a JSON object, URL-encoded and queued on the shared Volley queue.
 * The server's reply code becomes a message for MyHandler, which shows a toast and, on 200, closes
 * the screen with result 200.
 */
package com.Garvimex.garvimex.ui.activity.comment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.http.volley.RequestManager;
import com.Garvimex.garvimex.model.net.base.BaseResponse;
import com.Garvimex.garvimex.model.vo.OrderGoodsVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.order.OrderCommentAdapter;
import com.Garvimex.garvimex.ui.view.ScrollListView;
import com.Garvimex.garvimex.util.ToastUtil;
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

/**
 * Description:评价订单
 *
 */

public class OrderCommentActivity extends XBaseActivity {
	private MyRatingBarLarge service_rt;
	private MyRatingBarLarge speed_rt;
	private ImageView pic_iv;
	private Button submit_bt;
	private TextView commment_tv;
	private ScrollListView orderCommentLv;
	private RelativeLayout commentLayout;
	private List<OrderGoodsVo> orderGoods;
	/**
	 * rec_idList and goodCommentList are filled from messages that MyHandler receives.
	 */
	private ArrayList<Integer> rec_idList;
	private ArrayList<Integer> good_rtList;
	private ArrayList<String> goodCommentList;
	private Bundle bundle;
	private String pic_path;
	private RequestQueue requestQueue = RequestManager.getRequestQueue();
	private MyHandler handler;
	private int scroeHeight;
	private String order_sn;
	/**
	 * Holds one whole-star score per order item, indexed like orderGoods. It is filled only when
	 * submit is pressed.
	 */
	public int[] ratingScores;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getIntent().getExtras();
		order_sn = bundle.getString("order_sn");
		orderGoods = (List<OrderGoodsVo>) this.getIntent().getSerializableExtra
				("order_Goods");

		handler = new MyHandler();

		// The array is sized from the item list, so the extras must hold order_Goods before the
		// layout is built.
		ratingScores = new int[orderGoods.size()];
		setContentView(R.layout.activity_order_comment);
		setTitleStyle(this.getString(R.string.comment_order), true);

		submit_bt = (Button) findViewById(R.id.orders_comment_btn);
		speed_rt = (MyRatingBarLarge) findViewById(R.id.ratingBar_speed);
		service_rt = (MyRatingBarLarge) findViewById(R.id.ratingBar_service);
		orderCommentLv = (ScrollListView) findViewById(R.id.order_comment_lv);
		OrderCommentAdapter adapter = new OrderCommentAdapter(this, orderGoods,
				handler);
		orderCommentLv.setAdapter(adapter);
		rec_idList = new ArrayList<Integer>();
		good_rtList = new ArrayList<Integer>();
		goodCommentList = new ArrayList<String>();
		commment_tv = (TextView) findViewById(R.id.orders_comment_et);
		commentLayout = (RelativeLayout) findViewById(R.id
				.orders_comment_bottom_layout);
		// bringToFront moves the bottom bar to the end of its parent's drawing order so it draws
		// over the list. The parent is then laid out and redrawn so the new order shows.
		View parent = (View)commentLayout.getParent();
		commentLayout.bringToFront();
		parent.requestLayout();
		parent.invalidate();
		submit_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//得到各个控件
				for (int i = 0; i < orderCommentLv.getChildCount(); i++) {
					MyRatingBarLarge ratingBar_goods = (MyRatingBarLarge)
							orderCommentLv.getChildAt
									(i).findViewById(R.id.ratingBar_goods);
					EditText edt_goods_title = (EditText) orderCommentLv
							.getChildAt(i)
							.findViewById(R.id.item_order_goods_comment_title);
					// Ratings are cut down to whole numbers, so 3.5 stars is stored as 3.
					ratingScores[i] = (int) ratingBar_goods.getRating();
					if (edt_goods_title.getText().toString().length() > 0) {
						orderGoods.get(i).setRemarks(edt_goods_title.getText()
								.toString());
					} else {
						// An empty remark falls back to a fixed positive text, so no item is sent
						// without a remark.
						orderGoods.get(i).setRemarks("好评！");
					}
				}

				JSONObject object = new JSONObject();
				try {

					// user_id falls back to 0 when none is stored. The shop comment reuses the
					// first item's remark.
					object.put("user_id", XSharePrefencesManager.get("user_id", 0));
					object.put("order_sn", order_sn);
					object.put("seller_cmt_content",orderGoods.get(0).getRemarks());
					// Scores go out as strings of whole numbers; for example, 4.5 stars becomes
					// "4".
					object.put("service_score", (int) service_rt.getRating() + "");
					object.put("speed_score", (int) speed_rt.getRating() + "");
					Log.e("3124", "onClick: " + "店铺评分值是" + service_rt.getRating() +
							"物流评分是" + speed_rt.getRating());
					Log.e("3124", "onClick: " + "商品的评分值是" + ratingScores[0]);
					String commentStr = "";
					// Builds rec_id,score,remark for each item, each followed by '-'. For example,
					// items 11 (5 stars, "ok") and 12 (4 stars, no remark) give 11,5,ok-12,4,好评！-,
					// and the trailing dash is then cut off.
					for (int i = 0; i < orderGoods.size(); i++) {
						commentStr += orderGoods.get(i).getRec_id() + ""
								+ "," + ratingScores[i] + "" + "," +
								orderGoods.get(i).getRemarks() + "" + "-";
						Log.e("3124", "第" + i+"个商品的留言是" + orderGoods.get(i).getRemarks
								() +
								"商品的评分值是" + ratingScores[i]);
					}
					object.put("order_goods", commentStr.substring(0,commentStr
							.length()
							- 1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				OrderComment_submit(object);
			}
		});
		handler = new MyHandler();
	}

	/**
	 * 评价订单
	 */
	public void OrderComment_submit(JSONObject object) {
		try {
			// The whole JSON payload travels URL-encoded in the reqData query parameter of a GET,
			// not in a request body.
			String order_data = object.toString();
			String url = "https://api.shop.example:8041/app/app-message/control/comment/jindongCommentController/addGradeOrderInfo.do?reqData="
					+ URLEncoder.encode(order_data, "UTF-8");
			Log.e("2156", "OrderComment_submit: "+url);
			Log.e("2156", "OrderComment_submit: "+order_data );
			GsonRequest request = new GsonRequest<BaseResponse>(Request
					.Method.GET, url, BaseResponse.class, new Response
					.Listener<BaseResponse>() {

				@Override
				public void onResponse(BaseResponse response) {
					// A reply the server marks unsuccessful goes to getGradeOrderFailed. Only
					// successful replies have their respcode examined.
					if (!response.isSuccessed()) {
						getGradeOrderFailed(response.getRespmessage());
						return;
					}
					getGradeOrderSuccess(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					volleyError.printStackTrace();
					ToastUtil.showMessage(R.string.toast_network_error);
				}
			}) {
			};
			requestQueue.add(request);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取订单评分成功
	 */
	public void getGradeOrderSuccess(BaseResponse response) {
		// Codes 200, 300 and 400 are forwarded to the handler as the message's what value. Any
		// other code sends nothing and leaves the screen as it is.
		if (response.getRespcode() == 200) {
			handler.sendEmptyMessage(200);
		} else if (response.getRespcode() == 300) {
			handler.sendEmptyMessage(300);
		} else if (response.getRespcode() == 400) {
			handler.sendEmptyMessage(400);
		}
	}

	/**
	 * 获取订单评分失败
	 */
	public void getGradeOrderFailed(String reason) {
	}

	/**
	 * It is created with no Looper argument during onCreate, so it runs on the main thread and can
	 * show toasts and finish the activity.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
				case 200:
					ToastUtil.showMessage("评论成功");
					// Result 200 tells the calling screen that the order was rated, and the screen
					// then closes.
					OrderCommentActivity.this.setResult(200);
					OrderCommentActivity.this.finish();
					break;
				case 400:
					ToastUtil.showMessage("服务器错误");
					break;
				case 300:
					ToastUtil.showMessage("未登录，或用户不存在");
					break;
				// The handler is also passed to OrderCommentAdapter. This message carries a rec_id
				// in arg1 and an optional comment in obj; the default text is used when obj is
				// null.
				case 160000001:
					int recId = msg.arg1;
					String goodComment = msg.obj == null ? "好评！" : (String) msg.obj;
					rec_idList.add(recId);
					goodCommentList.add(goodComment);
					break;
				default:
					break;
			}
		}
	}
}

/*
 * Shows the top-level goods categories in a grid and passes the tapped one on to the second-level
 * screen. initData attaches an adapter over an empty list and sends a Volley request with
 * parent_id 0. The response callback stores the returned list and posts a message to mHandler,
 * which pushes the list into the adapter. onResume repeats the request, so the first start sends
 * two requests and every return to the screen fetches the list again.
 */
package com.Garvimex.garvimex.ui.activity.category;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.http.volley.RequestManager;
import com.Garvimex.garvimex.model.net.response.CategoryListResponse;
import com.Garvimex.garvimex.model.net.response.ResponseCategory;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.goods.GoodsCategoryAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSortActivity extends XBaseActivity {
	private GridView goodscategorygrid;
	private GoodsCategoryAdapter madapter;
	/**
	 * Replaced wholesale by each non-empty response; the click listener reads the tapped item from
	 * this field, not from the adapter.
	 */
	private ArrayList<ResponseCategory> goodscategorylist;
	/**
	 * Message code that mHandler matches to apply a loaded list; any other code is ignored.
	 */
	private final int LOAD_SUCCESSED = 0x1464164;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_category);
		goodscategorygrid = (GridView) findViewById(R.id.goodclassgridView);
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// onResume runs after onCreate, so on first start this is a second request on top of
			// the one sent from initData.
			initDataFromServer();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void initData() {

		goodscategorylist = new ArrayList<>();
		madapter = new GoodsCategoryAdapter(this);
		madapter.setData(goodscategorylist);
		goodscategorygrid.setAdapter(madapter);

		try {
			initDataFromServer();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		goodscategorygrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// cat_id goes as an int and the list under goods_sort, the two keys the
				// second-level screen reads back from its extras.
				bundle.putInt("cat_id", goodscategorylist.get(position).getCat_id());
				bundle.putParcelableArrayList("goods_sort", goodscategorylist);
				go2Activity("com.xxh.activity.GOODSORTSLEVERL2", bundle);
			}
		});


	}

	private void initDataFromServer() throws UnsupportedEncodingException {

		// Parameters travel as a JSON object URL-encoded into the reqData query value, here
		// {"parent_id":0}.
		JSONObject json = new JSONObject();
		try {
			json.put("parent_id", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = "https://shop.example/app/control/website/jindongGoodsController/get_nav_category.do?" +
				"reqData=" + URLEncoder.encode(json.toString(), "UTF-8");

		Log.e(getClass().getSimpleName(), "initDataFromServer------------url:" + url);

		GsonRequest request = new GsonRequest(Request.Method.GET, url, CategoryListResponse.class, new Response.Listener<CategoryListResponse>() {
			@Override
			public void onResponse(CategoryListResponse response) {

				// A null or empty body leaves the current list and grid untouched, so a failed
				// refresh keeps the last categories shown.
				if (response.getRespbody() != null && response.getRespbody().size() > 0) {
					goodscategorylist = response.getRespbody();
					Message msg = Message.obtain();
					mHandler.sendEmptyMessage(LOAD_SUCCESSED);
					Log.i("initDataFromServer", goodscategorylist.get(0).getCat_name());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				Toast.makeText(GoodsSortActivity.this, "initDataFromServer Error", Toast.LENGTH_LONG).show();

			}
		});

		RequestManager.getRequestQueue().add(request);

	}

	/**
	 * Built with no Looper argument while the activity is constructed, so handleMessage runs on
	 * the main thread and may update the adapter.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case LOAD_SUCCESSED:
					Log.e("handleMessage", goodscategorylist.get(0).getCat_name());
					madapter.setData(goodscategorylist);
					madapter.notifyDataSetChanged();
					break;
			}
		}
	};

}

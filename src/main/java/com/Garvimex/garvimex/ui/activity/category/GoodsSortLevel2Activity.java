/*
 * Shows the subcategories of one category and lets the user switch between sibling categories.
 * onCreate reads the sibling list and the chosen cat_id from the extras, fills a horizontal strip
 * with the siblings and requests the chosen category's children. Each response with a body sets
 * goodscategorylistlevel2 and posts a message, so mHandler loads it into the grid adapter. Tapping
 * a strip item repeats the request with that sibling's cat_id. Tapping a grid item opens a goods
 * list with the subcategory list and position.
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
import com.Garvimex.garvimex.ui.view.hlistview.HorizontalListView;
import com.Garvimex.garvimex.util.ToastUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvishew.xlog.XLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSortLevel2Activity extends XBaseActivity {

	private GridView goodscategorygridlevel2;
	private GoodsCategoryAdapter madapter;
	/**
	 * Sibling categories from the previous screen; they back the horizontal strip and supply the
	 * cat_id for its taps.
	 */
	private ArrayList<ResponseCategory> goodscategorylist;
	/**
	 * Children of the category last loaded; null until the first response with a body, and the
	 * grid click listener indexes into it by position.
	 */
	private ArrayList<ResponseCategory> goodscategorylistlevel2;
	private final int LOAD_SUCCESSED = 0x1464147;
	/**
	 * cat_id of the category whose children are requested at start; later strip taps do not change
	 * it.
	 */
	private int parent_id = 0;
	private HorizontalListView indicate_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Expects extras holding goods_sort and cat_id; getExtras() returns null when the intent
		// carries no extras.
		goodscategorylist = getIntent().getExtras().getParcelableArrayList("goods_sort");
		parent_id = getIntent().getExtras().getInt("cat_id");
		setContentView(R.layout.activity_goods_sort_level_two);
		ToastUtil.showMessage("parentId = " + parent_id);

		goodscategorygridlevel2 = (GridView) findViewById(R.id.goodclassgridViewForLevel2);
		goodscategorygridlevel2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				Log.i("cat_id",new Integer(goodscategorylistlevel2.get(position).getCat_id()).toString());
				// cat_id goes out as a String, along with the full subcategory list and the tapped
				// position.
				bundle.putString("cat_id",new Integer(goodscategorylistlevel2.get(position).getCat_id()).toString());
				bundle.putString("market_type","");
				bundle.putString("cat_name", goodscategorylistlevel2.get(position).getCat_name());
				bundle.putSerializable("list", goodscategorylistlevel2);
				bundle.putInt("position", position);
				go2Activity("com.xxh.activity.GOODSLIST",bundle);
			}
		});

		indicate_lv = (HorizontalListView) findViewById(R.id.goods_sort_level2__inidcator_viewpager);
		indicate_lv.setOnItemClickListener(new HorizontalListViewOnclickListener());
		indicate_lv.setAdapter(new HorizontalListViewAdapter(this,goodscategorylist));

		madapter = new GoodsCategoryAdapter(this);
		// The adapter starts with no data set, so the grid stays empty until mHandler applies the
		// first response.
		goodscategorygridlevel2.setAdapter(madapter);


		try {
			initDataFromServer(parent_id);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parameter shadows the field, so strip taps load other children without changing
	 * parent_id.
	 */
	private void initDataFromServer(final int parent_id) throws UnsupportedEncodingException {

		JSONObject json = new JSONObject();
		try {
			// Example: for cat_id 12 the JSON {"parent_id":12} is URL-encoded into the reqData
			// query value.
			json.put("parent_id", parent_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = "https://shop.example/app/control/website/jindongGoodsController/get_nav_category.do?" +
				"reqData=" + URLEncoder.encode(json.toString(), "UTF-8");
		XLog.e(getClass().getSimpleName() + "---category:" + url);

		GsonRequest request = new GsonRequest(Request.Method.GET, url, CategoryListResponse.class, new Response.Listener<CategoryListResponse>() {
			@Override
			public void onResponse(CategoryListResponse response) {

				// A null response keeps the previously shown subcategories. An empty list clears
				// the grid, so an item with no children shows no stale entries.
				if (response.getRespbody() != null) {
					goodscategorylistlevel2 = response.getRespbody();
					Message msg = Message.obtain();
					mHandler.sendEmptyMessage(LOAD_SUCCESSED);
					if (goodscategorylistlevel2.size() > 0) {
						Log.i("initDataFromServer", goodscategorylistlevel2.get(0).getCat_name());
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				// On failure only a toast is shown; the grid keeps whatever subcategories it had.
				Toast.makeText(GoodsSortLevel2Activity.this, "initDataFromServer Error", Toast.LENGTH_LONG).show();
			}
		});

		RequestManager.getRequestQueue().add(request);

	}

	/**
	 * Built with no Looper argument during construction, so handleMessage runs on the main thread
	 * and may update the grid adapter.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOAD_SUCCESSED:
					XLog.e("LOAD_SUCCESSED--------------------");
					// Hands the adapter the list from the latest response; with an empty list the
					// grid is cleared.
					madapter.setData(goodscategorylistlevel2);
					madapter.notifyDataSetChanged();
					break;
			}
		}
	};

	class HorizontalListViewOnclickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//每一个单元点击事件。重新加载不同二级类目地数据
			try {
				// Each tap sends a new request for that item's cat_id, and every response with a
				// list replaces the grid's data.
				initDataFromServer(goodscategorylist.get(position).getCat_id());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Shows the current user's disputed order goods in a pull-to-refresh list fetched page by page
 * from a remote endpoint, and opens DisputeActivity for a tapped row. refreshList sends user_id
 * and mPage as a JSON query parameter through OkHttp asynchronously, then returns to the UI thread
 * to parse the reply with Gson and call refreshSuccess or refreshFailed. Those two share mPage and
 * mList: page 1 replaces the list, later pages append, and a failure rolls back the page step made
 * by onLoadMore. onResume, onRefresh and onLoadMore only set mPage and call refreshList.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.model.net.response.GetDisputeListResponse;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.order.OrderDisputeAdapter;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDisputeListActivity extends XBaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private LinearLayout mEmptyLayout;
    private XListView mListView;
    private OrderDisputeAdapter mAdapter;
    /**
     * Last page received from the server, handed to refreshSuccess.
     */
    private ArrayList<GetDisputeListResponse.RespbodyBean> datas;

    /**
     * The adapter is built on this same list instance, so changing it and calling
     * notifyDataSetChanged updates the rows; it accumulates every loaded page.
     */
    private List<GetDisputeListResponse.RespbodyBean> mList;
    /**
     * One-based page number sent as "page"; onLoadMore advances it before requesting and
     * refreshFailed steps it back.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 whenever the screen returns to the foreground, for example after
        // DisputeActivity closes, which drops any pages loaded beyond the first.
        mPage = 1;
        refreshList();
    }
    private void initData() {
        mList = new ArrayList<GetDisputeListResponse.RespbodyBean>();
        mAdapter = new OrderDisputeAdapter(this, mList, 7);
        mListView.setPullRefreshEnable(true);
        // Load-more starts disabled; refreshSuccess turns it on only after a page of ten or more
        // rows.
        mListView.setPullLoadEnable(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);

        refreshList();
    }

    private void initView() {
        setTitleStyle(getString(R.string.my_dispute), true);
        setContentView(R.layout.fragment_order_list);
        mListView = (XListView) findViewById(R.id.order_list_lv);
        mEmptyLayout = (LinearLayout) findViewById(R.id.order_list_empty_layout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The clicked row's own view is used, not a visible child index.
        if (position < 5) {
            ImageView goSuccess = (ImageView) view.findViewById(R.id.item_order_dispute_iv);
            goSuccess.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
        // the list view's header occupies position 0
        int position_goods = position - 1;
        // Copies the row's goods fields into a GoodsVo for DisputeActivity; the double price is
        // narrowed to float for shop_price.
        GoodsVo info = new GoodsVo();
        info.setGoods_id(mList.get(position_goods).getGoods_id());
        info.setAdd_time(mList.get(position_goods).getAdd_time());
        info.setGoods_name(mList.get(position_goods).getGoods_name());
        info.setGoods_number(mList.get(position_goods).getGoods_number());
        info.setGoods_img(mList.get(position_goods).getGoods_img());
        info.setGoods_sn(mList.get(position_goods).getGoods_sn());
        info.setShop_price((float) mList.get(position_goods).getGoods_price());
        double amount;
        int rec_id = mList.get(position_goods).getRec_id();

        // With no modified fees, amount = price × number + shipping, e.g. 12.5 × 2 + 6 = 31.0.
        // Otherwise each modified fee that is set is parsed, and an unset one falls back to the original.
        if (mList.get(position_goods).getModify_goods_fee() == null && mList.get(position_goods).getModify_shipping_fee() == null) {
            amount = mList.get(position_goods).getGoods_price() * mList.get(position_goods).getGoods_number() + mList.get(position_goods).getShipping_fee();
        } else {
            double goods_price = mList.get(position_goods).getModify_goods_fee() == null ? mList.get(position_goods).getGoods_price() : Double.parseDouble(mList.get(position_goods).getModify_goods_fee());
            double shipping_fee = mList.get(position_goods).getModify_shipping_fee() == null ? mList.get(position_goods).getShipping_fee() : Double.parseDouble(mList.get(position_goods).getModify_shipping_fee());
            amount = goods_price * mList.get(position_goods).getGoods_number() + shipping_fee;
        }
        String order_son = mList.get(position_goods).getOrder_sn();
        // DisputeActivity reads these under the keys "rec_id", "amount_money", "goods_info" and
        // "Order_sn".
        Intent intent = new Intent(this, DisputeActivity.class);
        intent.putExtra("rec_id", rec_id);
        intent.putExtra("amount_money", amount);
        intent.putExtra("goods_info", info);
        intent.putExtra("Order_sn", order_son);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Pull-down restarts at page 1 so refreshSuccess clears the list before adding rows.
        mPage = 1;
        refreshList();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; if it fails, refreshFailed steps it back so the same page
        // is requested next time.
        mPage++;
        refreshList();
    }

    private void refreshList() {
        JSONObject joBody = new JSONObject();
        try {
            // user_id comes from shared preferences, with 0 when none is stored.
            joBody.put("user_id", XSharePrefencesManager.get("user_id", 0));
            joBody.put("page", mPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The JSON body is URL-encoded as UTF-8 and sent as the reqData query parameter of a
            // GET request.
            String user_url = "https://api.shop.example:8041/xtd/app-user/user/getDisputeOrderGoodsList.do?reqData="
                    + URLEncoder.encode(joBody.toString(), "UTF-8");
            // A new client is built per request, with a 15-second connect timeout and the Stetho
            // network interceptor for inspecting traffic.
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new StethoInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .build();
            final Request request = new Request.Builder()
                    .url(user_url)
                    .build();
            Log.e(getClass().getName(), "-----------URL>" + user_url);
            // enqueue runs the call off the main thread, so both callbacks post their view work
            // through runOnUiThread.
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    OrderDisputeListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshFailed();
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the background thread because string() blocks and the
                    // body can be consumed only once.
                    final String json = response.body().string();
                    Log.e("refund", "onResponse: " + json);
                    OrderDisputeListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            GetDisputeListResponse disputeListResponse;
                            // A malformed reply becomes null and is handled the same way as a
                            // network failure.
                            try {
                                disputeListResponse = gson.fromJson(json, GetDisputeListResponse.class);
                            } catch (JsonParseException e) {
                                disputeListResponse = null;
                            }
                            if (disputeListResponse == null) {
                                refreshFailed();
                                return;
                            }
                            datas = (ArrayList) disputeListResponse.getRespbody();
                            // The body list is taken before the success flag is checked but is
                            // only used when the server reports success.
                            if (disputeListResponse.isSuccessed()) {
                                refreshSuccess(datas);
                            } else {
                                refreshFailed();
                            }
                        }
                    });
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void refreshFailed() {
        // Undoes onLoadMore's increment; page 1 stays at 1.
        if (mPage > 1) {
            mPage--;
        }

        if (null != mListView) {
            mListView.stopRefresh(false);
            mListView.stopLoadMore();

            // The empty view appears only when nothing is loaded at all, so a failed later page
            // keeps earlier rows on screen.
            if (mList.size() == 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    public void refreshSuccess(ArrayList<GetDisputeListResponse.RespbodyBean> datas) {
        if (null != mListView) {
            mListView.stopRefresh(true);
            mListView.stopLoadMore();

            // Page 1 replaces the list; later pages append to it.
            if (mPage == 1) {
                mList.clear();
            }

            if (null != datas && datas.size() > 0) {
                // A page of fewer than 10 rows is taken as the last one, so load-more turns off;
                // 10 rows keep it on, 7 turn it off, and an empty or null page also turns it off.
                if (datas.size() < 10) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
                mList.addAll(datas);
                mAdapter.setList(mList);

            } else {
                mListView.setPullLoadEnable(false);
            }

            // Checked after merging, so an empty page 1 shows the empty view while an empty later
            // page keeps the existing rows.
            if (mList.size() == 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

}

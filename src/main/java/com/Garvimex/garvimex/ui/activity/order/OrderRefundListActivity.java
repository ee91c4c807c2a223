/*
 * Loads a paged list of after-sale orders for the stored user through OkHttp and shows it in an
 * XListView. Each response is parsed with Gson on the UI thread and feeds two parallel lists with
 * one entry per order: the response beans and that order's goods as OrderGoodsVo. A row tap opens
 * RefundActivity with that order's goods and fields. mPage drives paging: refresh and onResume
 * reset it to 1, load more increments it, and a failure steps it back. Because onCreate and
 * onResume both load page 1, the first launch sends two requests, and each page-1 success replaces
 * the lists.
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
import com.Garvimex.garvimex.model.net.response.GetRefundListResponse;
import com.Garvimex.garvimex.model.vo.OrderGoodsVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.order.OrderDetailGoodsAdapter;
import com.Garvimex.garvimex.ui.adapter.order.OrderRefundAdapter;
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

/**
 * 售后列表
 */
public class OrderRefundListActivity extends XBaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private XListView mListView;
    /**
     * Parallel to mGoodsVoList: index i in both describes the same order, and onItemClick relies
     * on this.
     */
    private List<GetRefundListResponse.RespbodyBean> mList;
    private List<ArrayList<OrderGoodsVo>> mGoodsVoList;
    private OrderRefundAdapter mAdapter;
    private OrderDetailGoodsAdapter mGoodsAdapter;
    /**
     * One-based page number sent to the server.
     */
    private int mPage = 1;
    private LinearLayout mEmptyLayout;
    private String orderSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume refreshes the list after returning from RefundActivity.
        mPage = 1;
        refreshList();
    }

    private void initData() {
        mList = new ArrayList<>();
        mGoodsVoList = new ArrayList<>();
        mAdapter = new OrderRefundAdapter(this, mList, 8);

        mListView.setPullRefreshEnable(true);
        // Load more starts off and is enabled by refreshSuccess only after a full page arrives.
        mListView.setPullLoadEnable(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        refreshList();
    }

    private void initView() {
        setTitleStyle(getString(R.string.my_refund), true);

        setContentView(R.layout.fragment_order_list);
        mListView = (XListView) findViewById(R.id.order_list_lv);
        mEmptyLayout = (LinearLayout) findViewById(R.id.order_list_empty_layout);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The bounds check also rejects footer rows and any index one list has but the other
        // lacks.
        int position = i -1;    //处理listView添加头尾布局后引起的item position错误
        if (position < 0 || position >= mList.size() || position >= mGoodsVoList.size()) {
            return;
        }
        // Hides the dispute marker on the tapped row right away, before the detail screen opens.
        ImageView disputeIv = (ImageView) view.findViewById(R.id.item_order_dispute_iv);
        if (disputeIv != null) {
            disputeIv.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
        Intent intent = new Intent(this, RefundActivity.class);
        // get(0) requires every order to have at least one goods entry; an empty goods list throws
        // here.
        Log.e("refund_list:", "onItemClick: "+"goods_id="+mGoodsVoList.get(position).get(0).getGoods_id());
        intent.putExtra("goods_info", mGoodsVoList.get(position));
        intent.putExtra("order_sn",mList.get(position).getOrder_sn());
        intent.putExtra("order_amount",mList.get(position).getOrder_amount());
        intent.putExtra("parent_id",mList.get(position).getParent_id());
        intent.putExtra("winner",mList.get(position).getWinner());
        this.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        refreshList();
    }

    @Override
    public void onLoadMore() {
        mPage++;
        refreshList();
    }

    private void refreshList() {
        JSONObject object = new JSONObject();
        try {
            // Request fields are category, user_id from shared preferences (0 if absent) and page.
            object.put("category", 7);
            object.put("user_id", XSharePrefencesManager.get("user_id", 0));
            object.put("page", mPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String url = "https://www.shop.example:8041/shop/app-order/order/my_orders.do?reqData=" + URLEncoder.encode(object.toString(), "UTF-8");

            // A new client is built for each call, with a 15-second connect timeout and the Stetho
            // interceptor for inspecting traffic.
            final OkHttpClient client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new StethoInterceptor()) // For InspectJson
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .build();
            final Request request = new Request.Builder()
                    .url(url)
                    .build();
            Log.e(getClass().getName(), "-----------URL>" + url);
            // OkHttp runs these callbacks on a background thread, so every list and view update is
            // posted with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshFailed();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final boolean ok = response.isSuccessful();
                    // The body is read on the background thread, since string() blocks and can be
                    // consumed only once.
                    final String json = response.body().string();

                    Log.e("refund", "onResponse: "+json);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GetRefundListResponse listResponse = null;
                            // A non-2xx status, a Gson parse error or isSuccessed false each end
                            // in refreshFailed.
                            if (ok) {
                                try {
                                    listResponse = new Gson().fromJson(json, GetRefundListResponse.class);
                                } catch (JsonParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (listResponse != null && listResponse.isSuccessed()){
                                refreshSuccess(listResponse.getRespbody());
                            }else {
                                refreshFailed();
                            }
                        }
                    });

                }
            });
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, no request is sent and no callback stops the refresh indicator.
            e.printStackTrace();
        }

    }

    /**
     * Undoes the load-more increment so the next attempt asks for the same page: a failed load of
     * page 3 returns mPage to 2, while page 1 stays 1.
     */
    public void refreshFailed() {
        if (mPage > 1) {
            mPage--;
        }
        if (mListView != null) {
            mListView.stopRefresh(false);
            mListView.stopLoadMore();
            if (mList.size() == 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On page 1 both lists are cleared before new rows are added, so a refresh replaces the list
     * and later pages append to it.
     */
    public void refreshSuccess(ArrayList<GetRefundListResponse.RespbodyBean> datas) {
        if (mPage == 1) {
            mGoodsVoList.clear();
        }
        ArrayList<OrderGoodsVo> goodsList;
        // A null datas skips the loop, and the else branch below turns load more off.
        for (int i = 0; datas != null && i < datas.size(); i++) {  //父订单数量
            goodsList = new ArrayList<>();
            for (GetRefundListResponse.RespbodyBean.OrderGoodsBean bean : datas.get(i).getOrderGoods()) {
                goodsList.add(new OrderGoodsVo(bean));
            }
            mGoodsVoList.add(goodsList);
        }
        if (mListView != null) {
            mListView.stopRefresh(true);
            mListView.stopLoadMore();

            if (mPage == 1) {
                mList.clear();
            }
            if (datas != null && datas.size() > 0) {
                // Fewer than 10 rows is taken as the last page; for example 7 rows turn load more
                // off. A page of exactly 10 keeps it on, and if the next page is empty, the else
                // branch turns it off.
                if (datas.size() < 10) { //当返回数据少于10条时,不能加载
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
                mList.addAll(datas);
                mAdapter.setList(mList);
            } else {
                mListView.setPullLoadEnable(false);
            }
            if (mList.size() == 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}

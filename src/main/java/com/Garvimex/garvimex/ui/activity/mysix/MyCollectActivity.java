/*
 * Lists the shops the user has saved, loaded page by page from the server, and opens a shop when
 * its row is tapped. refreshData requests page mPage: page 1 clears mList first, and later pages
 * append to it. A page of ten or more shops enables pull-to-load, which increments mPage, while a
 * shorter or empty page disables it. The two links on the empty view both finish this screen and
 * start the same home action.
 */
package com.Garvimex.garvimex.ui.activity.mysix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.http.retrofit.model.CollectShopResponse;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.activity.shop.ShopActivity;
import com.Garvimex.garvimex.ui.adapter.home.CollectAdapter;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends XBaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private XListView mMyCollectLv;
    private List<CollectShopResponse> mList;
    private CollectAdapter mAdapter;
    private LinearLayout mEmpty;
    private TextView mTv;
    private TextView mGoHome;
    private TextView mGoCategory;
    /**
     * One-based page to request next; reset to 1 on refresh and increased before each load-more.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView, which looks up views inside it.
        setContentView(R.layout.activity_my_like);
        initView();
        initData();
    }

    private void initData() {
        // mList accumulates shops across pages, and each non-empty page hands it to the adapter
        // through setList.
        mList = new ArrayList<CollectShopResponse>();
        mAdapter = new CollectAdapter(this);
        mMyCollectLv.setXListViewListener(this);
        mMyCollectLv.setPullLoadEnable(false);
        mMyCollectLv.setFooterDividersEnabled(false);
        mMyCollectLv.setOnItemClickListener(this);
        mMyCollectLv.setAdapter(mAdapter);
        refreshData();
    }

    private void initView() {
        setTitleStyle(getString(R.string.my_collect), true);
        mMyCollectLv = (XListView) findViewById(R.id.my_like_lv);

        mTv = (TextView) findViewById(R.id.my_like_tv);
        mEmpty = (LinearLayout) findViewById(R.id.empty_layout);
        mGoHome = (TextView) findViewById(R.id.my_like_home);
        mGoCategory = (TextView) findViewById(R.id.my_like_category);
        mTv.setText("您收藏的店铺为空");
        mEmpty.setVisibility(View.GONE);
        mGoHome.setOnClickListener(this);
        mGoCategory.setOnClickListener(this);

    }

    @Override
    public void onRefresh() {
        mPage = 1;
        refreshData();
    }

    @Override
    public void onLoadMore() {
        mPage++;
        refreshData();
    }

    /**
     * refresh collect data
     */
    private void refreshData() {
        HttpRequestClient.getCollectShopList(this, mPage, new HttpDataListener<List<CollectShopResponse>>() {
            @Override
            public void onNext(List<CollectShopResponse> responseList) {
                System.out.println("responseList = " + responseList.toString());

                mMyCollectLv.stopRefresh(true);
                mMyCollectLv.stopLoadMore();
                if (mPage == 1) {
                    // A first-page response replaces earlier content; later pages keep it and
                    // append.
                    mList.clear();
                }
                if (responseList != null && responseList.size() > 0) {
                    mMyCollectLv.setVisibility(View.VISIBLE);
                    // Fewer than ten results is treated as the last page: 10 shops keep load-more
                    // on, 7 turn it off.
                    mMyCollectLv.setPullLoadEnable((responseList.size() < 10 ? false : true));
                    mList.addAll(responseList);
                    mAdapter.setList(mList);


                } else {
                    // An empty page with no shops loaded shows the empty layout and hides the list.
                    // Nothing in this callback hides the empty layout again.
                    mMyCollectLv.setPullLoadEnable(false);
                    if (mList.isEmpty()) {
                        mEmpty.setVisibility(View.VISIBLE);
                        mMyCollectLv.setVisibility(View.GONE);
                    }
                }
                // Final list visibility follows mList, so an empty later page after shops were
                // loaded keeps the list visible.
                mMyCollectLv.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_like_home:
                // Both links close this screen before starting the home action.
                finish();
                go2Activity("com.xxh.activity.HOME");
                break;
            case R.id.my_like_category:
                finish();
                go2Activity("com.xxh.activity.HOME");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent(this, ShopActivity.class);
        // Row positions are offset by one from mList indexes, so position 1 opens mList.get(0).
        // The seller id is passed as the "sellerId" extra.
        mIntent.putExtra("sellerId", mList.get(position - 1).getSeller_id());
        startActivity(mIntent);
    }
}

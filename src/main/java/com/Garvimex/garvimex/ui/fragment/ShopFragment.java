/*
 * Shows one seller's shop: a logo, a list of goods split into three tabs (recommended, most
 * collected, best selling) and a link to the shop's details page. Each tab press sets the `type`
 * key and calls initData, which fetches the whole shop response, copies the matching goods list
 * into that tab's backing list and builds a new adapter on it. Pull-to-refresh and load-more call
 * RefreshData instead, which pages through that same type. RefreshData reuses the adapter that
 * initData built, so an initData response must arrive before any refresh result can be shown. Item
 * taps open goods details through GoodsItemClick, which is rebound to the active list after every
 * load.
 */
package com.Garvimex.garvimex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.http.retrofit.model.ShopResponse;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.ui.activity.shop.ShopActivity;
import com.Garvimex.garvimex.ui.activity.shop.ShopInfoActivity;
import com.Garvimex.garvimex.ui.adapter.shop.ShopFragmentAdapter;
import com.Garvimex.garvimex.ui.fragment.base.XBaseFragment;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.Garvimex.garvimex.util.image.ImageLoader;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺
 */
public class ShopFragment extends XBaseFragment implements View.OnClickListener ,XListView.IXListViewListener, AdapterView.OnItemClickListener{

    /**
     * Tab indices: mNowPage holds one of them, and switchList uses them to pick which tab to
     * highlight.
     */
    private static final int PAGE_RECOMMEND = 0;
    private static final int PAGE_LIKE = 1;
    private static final int PAGE_SELL = 2;
    private int mNowPage = PAGE_RECOMMEND;
    private ShopFragmentAdapter mActivityAdapter;
    private XListView mListView;
    private ImageView headPic;
    private TextView shop_info;
    private TextView recTv,likeTv,sellTv;
    private ImageView recIv,likeIv,sellIv;
    /**
     * Static, so it holds the last loaded shop's description at class level and code can read it
     * without an instance of this fragment.
     */
    public static  String shopInfo;
    private ImageLoader mImageLoader;
    /**
     * The three tab lists are kept separately, so switching tabs replaces only the active one's
     * contents.
     */
    private List<GoodsVo> mRecommend;
    private List<GoodsVo> mLike;
    private List<GoodsVo> mSell;
    private GoodsVo mGoods;
    /**
     * Page sent to the goods search, starting at 1; page 1 replaces the active list's contents and
     * later pages append to them.
     */
    private int mPage = 1;
    /**
     * Sort key sent to the server; it also decides which list a response fills, and must be one of
     * "recommand", "collect_count" or "sales_count".
     */
    private String type = "recommand";
    private int sellerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the action bar's up arrow while this fragment is shown.
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
        View view = inflater.inflate(R.layout.layout_shop,null);
        shop_info= (TextView) view.findViewById(R.id.shop_info);
        mListView= (XListView) view.findViewById(R.id.shop_activity_lv);
        headPic= (ImageView) view.findViewById(R.id.shop_head_pic);
        recTv= (TextView) view.findViewById(R.id.shop_rec_tv);
        recIv=(ImageView)view.findViewById(R.id.shop_rec_iv);
        likeTv= (TextView) view.findViewById(R.id.shop_like_tv);
        likeIv= (ImageView) view.findViewById(R.id.shop_like_iv);
        sellTv= (TextView) view.findViewById(R.id.shop_sell_tv);
        sellIv= (ImageView) view.findViewById(R.id.shop_sell_iv);
        headPic.setScaleType(ImageView.ScaleType.FIT_XY);
        // Both gestures report back to this fragment through onRefresh and onLoadMore.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lists are created before initData so that its callback has somewhere to put results;
        // the first item listener is bound to the recommended list to match the default tab.
        mRecommend = new ArrayList<GoodsVo>();
        mLike = new ArrayList<GoodsVo>();
        mSell = new ArrayList<GoodsVo>();
        initData();
        mListView.setOnItemClickListener(new GoodsItemClick(mRecommend));
        ((ShopActivity)getActivity()).setTitleStyle("店铺",true);
        recTv.setOnClickListener(this);
        likeTv.setOnClickListener(this);
        sellTv.setOnClickListener(this);
        shop_info.setOnClickListener(this);
    }

    /**
     * Resets paging to page 1 so that a later load-more starts from page 2 of the newly chosen
     * tab.
     */
    private void initData() {
        mPage=1;
        // Seller id comes from the host activity's intent and defaults to 0; it is kept for
        // RefreshData's searches.
        sellerId=getActivity().getIntent().getIntExtra("sellerId",0);
        // The stored user id, or 0 when none is saved, goes along with the shop request.
        int  u_id= XSharePrefencesManager.get("user_id", 0);
        HttpRequestClient.getShopList(getActivity(), sellerId, u_id, new HttpDataListener<ShopResponse>() {
            @Override
            public void onNext(ShopResponse shopResponse) {
                    System.out.println("分类商品名字是------" + shopResponse.toString());
                    mListView.stopRefresh(true);
                    mListView.stopLoadMore();
                    // The callback reads `type` when the response arrives, not when the request
                    // was sent.
                    if(type.equals("recommand")){
                    // Load-more stays on only when the first response has more than 4 goods, e.g.
                    // 5 recommended goods enable it and 4 disable it.
                    if(shopResponse!=null&&shopResponse.getRecommandGoods().size()>4){
                        mListView.setPullLoadEnable(true);
                    }else{
                        mListView.setPullLoadEnable(false);
                    }
                    mRecommend.clear();
                    mRecommend.addAll(shopResponse.getRecommandGoods());
                    // A new adapter is built on each tab load, and RefreshData then updates this
                    // same instance.
                    mActivityAdapter = new ShopFragmentAdapter(getContext(), mRecommend);
                }else if(type.equals("collect_count")){
                    if(shopResponse!=null&&shopResponse.getCollectBestGoods().size()>4){
                        mListView.setPullLoadEnable(true);
                    }else{
                        mListView.setPullLoadEnable(false);
                    }
                    mLike.clear();
                        mLike.addAll(shopResponse.getCollectBestGoods());
                    mActivityAdapter = new ShopFragmentAdapter(getContext(), mLike);
                }else if(type.equals("sales_count")){
                    if(shopResponse!=null&&shopResponse.getSalesBestGoods().size()>4){
                        mListView.setPullLoadEnable(true);
                    }else{
                        mListView.setPullLoadEnable(false);
                    }
                    mSell.clear();
                        mSell.addAll(shopResponse.getSalesBestGoods());
                    mActivityAdapter = new ShopFragmentAdapter(getContext(), mSell);
                }
                mListView.setAdapter(mActivityAdapter);
                // Rebinds taps to the list now shown, so positions index the same data the adapter
                // displays.
                mListView.setOnItemClickListener(new GoodsItemClick(type.equals("recommand") ? mRecommend : type.equals("collect_count") ? mLike : mSell));
                // The logo URL is trimmed before loading, and the app icon is shown until the
                // image arrives.
                Glide.with(getContext()).load(shopResponse.getShop_logo().trim()).placeholder(R.drawable.icon_app).into(headPic);
                shopInfo=shopResponse.getShop_info();
                System.out.println("店铺详细介绍是"+shopInfo.trim());
                System.out.println("店铺logohttp://www.shop.example/img" + shopResponse.getShop_logo().trim());
                Log.e(ShopFragment.this.getActivity().getClass().getName(), "---------IMG:" + shopResponse.getShop_logo().trim());
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always goes back to page 1, which makes RefreshData clear the active list
        // before filling it again.
        mPage= 1;
        RefreshData();
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request, so the first load-more after initData asks
        // for page 2.
        mPage++;
        RefreshData();
    }

    private void RefreshData() {
        HttpRequestClient.seachShopGoods(getActivity(), type, mPage, sellerId, new HttpDataListener<List<GoodsVo>>() {
            @Override
            public void onNext(List<GoodsVo> shopList) {
                System.out.println("推荐列表的商品"+shopList.toString());
                mListView.stopRefresh(true);
                mListView.stopLoadMore();
                // Each branch clears its list only on page 1 and otherwise appends, then points
                // the shared adapter and the item listener at that list.
                if(type.equals("recommand")){
                    if(mPage==1){
                        mRecommend.clear();
                    }
                    if(shopList!=null&&shopList.size()>0){
                        // The check runs before addAll, so the sum is the list's size after
                        // appending; e.g. 3 new plus 4 held gives 7, under 10, so load-more is
                        // turned off, while 6 plus 6 gives 12 and keeps it on.
                        if(shopList.size()+mRecommend.size()< 10){
                            mListView.setPullLoadEnable(false);
                        }else{
                            mListView.setPullLoadEnable(true);
                        }
                    }
                    mRecommend.addAll(shopList);
                    System.out.println("推荐列表集合中"+mRecommend.toString());
                    // setList then notifyDataSetChanged redraws the rows from the updated list
                    // without building a new adapter.
                    mActivityAdapter.setList(mRecommend);
                    mActivityAdapter.notifyDataSetChanged();
                    mListView.setOnItemClickListener(new GoodsItemClick(mRecommend));
                }else if(type.equals("collect_count")){
                    if(mPage==1){
                        mLike.clear();
                    }
                    mLike.addAll(shopList);
                    mActivityAdapter.setList(mLike);
                    mActivityAdapter.notifyDataSetChanged();
                    mListView.setOnItemClickListener(new GoodsItemClick(mLike));
                    System.out.println("收藏列表的商品" + mLike.toString());
                }else if(type.equals("sales_count")){
                    if(mPage==1){
                        mSell.clear();
                    }
                    mSell.addAll(shopList);
                    mActivityAdapter.setList(mSell);
                    mActivityAdapter.notifyDataSetChanged();
                    mListView.setOnItemClickListener(new GoodsItemClick(mSell));
                    System.out.println("销量列表的商品"+mSell.toString());
                    }
            }
        } );
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onClick(View v) {
        // Each tab reloads only when it is not already the current one, so tapping the active tab
        // does nothing.
        switch (v.getId()){
            case R.id.shop_info:
                // Opens the details screen; shopInfo holds the text from the last shop load.
                startActivity(new Intent(getActivity(), ShopInfoActivity.class));
                break;
            case R.id.shop_rec_tv:
                if(mNowPage!= PAGE_RECOMMEND) {
                    mNowPage = PAGE_RECOMMEND;
                    // `type` must be set before initData because that request's callback uses it
                    // to pick the list.
                    type = "recommand";
                    initData();
                    switchList(PAGE_RECOMMEND);
                }
                break;
            case R.id.shop_like_tv:
                if(mNowPage!= PAGE_LIKE) {
                    mNowPage = PAGE_LIKE;
                    type = "collect_count";
                    initData();
                    switchList(PAGE_LIKE);
                }
                break;
            case R.id.shop_sell_tv:
                if(mNowPage!= PAGE_SELL) {
                    mNowPage =PAGE_SELL;
                    type = "sales_count";
                    initData();
                    switchList(PAGE_SELL);
                }
                break;
        }
    }

    /**
     * Colours the chosen tab's label green and the other two black, and shows only the chosen
     * tab's indicator image.
     */
    private void switchList(int mNowPage) {
    switch (mNowPage){
        case PAGE_RECOMMEND:
            likeTv.setTextColor(getResources().getColor(R.color.black));
            recTv.setTextColor(getResources().getColor(R.color.green_light));
            sellTv.setTextColor(getResources().getColor(R.color.black));
            likeIv.setVisibility(View.INVISIBLE);
            recIv.setVisibility(View.VISIBLE);
            sellIv.setVisibility(View.INVISIBLE);
            break;
        case PAGE_LIKE:
            recTv.setTextColor(getResources().getColor(R.color.black));
            likeTv.setTextColor(getResources().getColor(R.color.green_light));
            sellTv.setTextColor(getResources().getColor(R.color.black));
            recIv.setVisibility(View.INVISIBLE);
            likeIv.setVisibility(View.VISIBLE);
            sellIv.setVisibility(View.INVISIBLE);
            break;
        case PAGE_SELL:
            recTv.setTextColor(getResources().getColor(R.color.black));
            sellTv.setTextColor(getResources().getColor(R.color.green_light));
            likeTv.setTextColor(getResources().getColor(R.color.black));
            recIv.setVisibility(View.INVISIBLE) ;
            sellIv.setVisibility(View.VISIBLE) ;
            likeIv.setVisibility(View.INVISIBLE);
            break;
    }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    /**
     * Opens goods details for a tapped row, using the list it was built with.
     */
    private class GoodsItemClick implements AdapterView.OnItemClickListener {
        private List<GoodsVo> list;

        public GoodsItemClick(List<GoodsVo> list) {
            this.list=list;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A negative id marks a row with no item behind it, such as the header or footer rows
            // that Android's HeaderViewListAdapter reports with id -1, so nothing opens.
            if (id < 0) {
                return;
            }
            Bundle b = new Bundle();
            // Uses the row id rather than the position as the list index, which skips the offset
            // that list headers add to positions.
            b.putSerializable("goods_vo", list.get((int) id));
            // The selected goods travel as a serialized "goods_vo" extra to the screen started by
            // this action name.
            go2Activity("com.xxh.activity.GOODSDETAIL", b);
        }
    }
}

/*
 * Builds the home screen, which is a pull-to-refresh list with a header holding an auto-scrolling
 * ad pager, an activity grid and four tabs. All content comes from marketLogic.getItems(true),
 * which runs on every onResume and every pull-to-refresh. The outcome arrives in
 * handleStateMessage. On success it refills the lists that the adapters already hold. The first
 * successful load attaches the pager through refreshAdapters, and later loads only notify the
 * adapters. Tab clicks go through onClick into switchList, which swaps the list's adapter and
 * hides or shows parts of the header. marketLogic must be set with setMarketLogic before the
 * fragment resumes.
 */
package com.Garvimex.garvimex.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.logic.IMarketLogic;
import com.Garvimex.garvimex.model.net.response.ResponseCategory;
import com.Garvimex.garvimex.model.net.response.ResponseMarket;
import com.Garvimex.garvimex.model.vo.AdsVo;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.JindongAppActivity;
import com.Garvimex.garvimex.ui.adapter.goods.GoodsListAdapter;
import com.Garvimex.garvimex.ui.adapter.home.HomeListAdapter;
import com.Garvimex.garvimex.ui.adapter.market.MarketActivityAdapter;
import com.Garvimex.garvimex.ui.fragment.base.XBaseFragment;
import com.Garvimex.garvimex.ui.view.viewpager.AutoScrollViewPager;
import com.Garvimex.garvimex.ui.view.viewpager.CirclePageIndicator;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.util.image.ImageLoader;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends XBaseFragment implements XListView.IXListViewListener {
    private View mHeaderView;
    private XListView mListView;
    /**
     * Adapter for the seckill, VVIP and night tabs. It shares mNewsList, so refilling that list
     * and notifying it is enough to update those tabs.
     */
    private GoodsListAdapter mAdapter;

    /**
     * Injected through setMarketLogic. Both onResume and onRefresh call it without a null check,
     * so it must be set first.
     */
    private IMarketLogic marketLogic; // 首页管理的接口

    private GridView mActivityLv;
    private MarketActivityAdapter mActivityAdapter;
    /**
     * The same list object is handed to mActivityAdapter in initData, so it must be cleared and
     * refilled in place, never reassigned.
     */
    private List<AdsVo> mActivityList;

    private HomeListAdapter mNewAdapter;
    /**
     * Backing list of mNewAdapter, which is the list adapter for the PAGE_NEW tab. It is refilled
     * in place from the response's activity list.
     */
    private ArrayList<JindongAppActivity> activityList;

    private AutoScrollViewPager mAdsViewPager;
    private PagerAdapter mAdsAdapter;
    /**
     * Backing data of the anonymous pager adapter and the click listener. An empty list keeps
     * onResume and onPause from touching the pager.
     */
    private List<AdsVo> mAdsList;
    private RelativeLayout mAdsLayout;
    private CirclePageIndicator mAdsIndicator;

    private TextView mNewTv;
    private ImageView mNewIv;
    private TextView mSeckillTv;
    private ImageView mSeckillIv;
    private TextView mVvipTv;
    private ImageView mVvipIv;
    private TextView mNight8Tv;
    private ImageView mNight8Iv;

    private static final int PAGE_NEW = 1;
    private static final int PAGE_SECKILL = 2;
    private static final int PAGE_VVIP = 3;
    private static final int PAGE_NIGHT = 4;
    /**
     * The tab currently shown. It starts on PAGE_NEW, which matches the adapter that initData
     * sets. refreshAdapters reads it to decide which list adapter to notify.
     */
    private int mNowPage = PAGE_NEW;

    /**
     * Pager position saved in onPause and restored in onResume, so returning to the screen resumes
     * on the same ad.
     */
    private int mAdsPosition = 0;

    private List<GoodsVo> mNewsList;

    private ImageLoader mImageLoader;

    /**
     * Stays false until the first successful, non-null response. It splits the one-time pager
     * setup in refreshAdapters from the plain notify path used on later loads.
     */
    private boolean hasInit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        mListView = (XListView) view.findViewById(R.id.fragment_home_lv);

        /** HeaderView */
        mHeaderView = inflater.inflate(R.layout.layout_home, null);
        mAdsLayout = (RelativeLayout) mHeaderView.findViewById(R.id.home_ads_layout);
        mAdsViewPager = (AutoScrollViewPager) mHeaderView.findViewById(R.id.home_ads_viewpager);
        // The ad pager takes a quarter of the window height. For example, a window 1920 pixels
        // tall gives a pager 480 pixels tall.
        int height = XApplication.getApp().getmWindowHeight() / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        mAdsViewPager.setLayoutParams(params);
        mAdsIndicator = (CirclePageIndicator) mHeaderView.findViewById(R.id.home_ads_indicator);
        mActivityLv = (GridView) mHeaderView.findViewById(R.id.home_activity_lv);

        mNewTv = (TextView) mHeaderView.findViewById(R.id.home_new_tv);
        mSeckillTv = (TextView) mHeaderView.findViewById(R.id.home_seckill_tv);
        mVvipTv = (TextView) mHeaderView.findViewById(R.id.home_vvip_tv);
        mNight8Tv = (TextView) mHeaderView.findViewById(R.id.home_night_8_tv);

        mNewIv = (ImageView) mHeaderView.findViewById(R.id.home_new_iv);
        mSeckillIv = (ImageView) mHeaderView.findViewById(R.id.home_seckill_iv);
        mVvipIv = (ImageView) mHeaderView.findViewById(R.id.home_vvip_iv);
        mNight8Iv = (ImageView) mHeaderView.findViewById(R.id.home_night_8_iv);

        // The header is added here, before initData sets any adapter on the list. Older Android
        // versions refuse headers added after setAdapter.
        mListView.addHeaderView(mHeaderView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, because initData sets adapters on mListView and mActivityLv,
        // which must already exist.
        initData();
    }

    private void initData() {
        mAdsList = new ArrayList<AdsVo>();
        mActivityList = new ArrayList<AdsVo>();
        mNewsList = new ArrayList<GoodsVo>();
        activityList = new ArrayList<JindongAppActivity>();

        mImageLoader = new ImageLoader(getActivity());
        mAdapter = new GoodsListAdapter(getActivity(), mNewsList);
        // mNewAdapter gets its own ImageLoader rather than sharing mImageLoader with the grid
        // adapter.
        mNewAdapter = new HomeListAdapter(getActivity(), new ImageLoader(getActivity()));
        mNewAdapter.setList(activityList);
        mAdsAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count follows mAdsList directly, so the pager shows no pages until a
                // load adds ads.
                return mAdsList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(container.getContext());
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                // A local drawable is set first, and Glide then loads the ad's app image over it,
                // showing its own placeholder while the image loads.
                view.setImageResource(R.drawable.bg_img_goods_detail);
                Glide.with(HomeFragment.this)
                        .load(mAdsList.get(position).getApp_img())
                        .placeholder(R.drawable.bg_img_goods_list)
                        .into(view);

                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all
                // pages. That way a refilled mAdsList appears even when the count is unchanged.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, as returned by instantiateItem.
                return view == object;
            }
        };
        mActivityAdapter = new MarketActivityAdapter(
                getActivity(), mImageLoader, mActivityList);

        mListView.setXListViewListener(this);
        // Only pull-to-refresh is used. onLoadMore is empty, so the footer load is turned off.
        mListView.setPullLoadEnable(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setDivider(null);
        mListView.setAdapter(mNewAdapter);
        mActivityLv.setAdapter(mActivityAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests fresh data on every resume, not only on the first one. The reply is handled in
        // handleStateMessage.
        marketLogic.getItems(true);
        // The pager is touched only once ads exist, because it has no adapter before the first
        // load with content.
        if (mAdsList != null && mAdsList.size() > 0) {
            mAdsViewPager.setCurrentItem(mAdsPosition);
			mAdsViewPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdsList != null && mAdsList.size() > 0) {
            // Saves the position before auto-scroll stops, so onResume can restore it.
            mAdsPosition = mAdsViewPager.getCurrentItem();
			mAdsViewPager.stopAutoScroll();
        }
    }

    private void refreshAdapters() {
        mAdsViewPager.setAdapter(mAdsAdapter);
        mAdsIndicator.setViewPager(mAdsViewPager);
        mAdsIndicator.setSnap(true);
        // Both values are one more than the ad count. For example, 5 ads give 6, so all pages stay
        // alive off screen.
        mAdsViewPager.setScrollFactgor(mAdsList.size() + 1);
        mAdsViewPager.setOffscreenPageLimit(mAdsList.size() + 1);
        mAdsViewPager.startAutoScroll();
        mAdsViewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager view, int position) {
                // position indexes mAdsList directly. The ad's category then picks the target: 0
                // opens goods detail, 1 opens a goods list, and 2 opens a market activity. Any
                // other category does nothing.
                AdsVo vo = mAdsList.get(position);
                if (vo == null) {
                    return;
                }

                if (vo.getCategory() == 0) { // 商品
                    GoodsVo goodsVo = new GoodsVo();
                    // getObj_id() is turned into an Integer with Integer.valueOf for the goods id.
                    goodsVo.setGoods_id(Integer.valueOf(vo.getObj_id()));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goods_vo", goodsVo);
                    go2Activity("com.xxh.activity.GOODSDETAIL", bundle);
                } else if (vo.getCategory() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("cat_id", vo.getObj_id() + "");
                    bundle.putString("cat_name", vo.getAd_name());
                    // GoodsListActivity 的分类标签取自 list 和 position
                    ResponseCategory category = new ResponseCategory();
                    category.setCat_id(Integer.valueOf(vo.getObj_id()));
                    category.setCat_name(vo.getAd_name());
                    ArrayList<ResponseCategory> list = new ArrayList<ResponseCategory>();
                    list.add(category);
                    bundle.putSerializable("list", list);
                    // The list holds a single category, so position 0 selects it.
                    bundle.putInt("position", 0);
                    go2Activity("com.xxh.activity.GOODSLIST", bundle);
                } else if (vo.getCategory() == 2) { // 市场
                    Bundle bundle = new Bundle();
                    bundle.putString("from_market", vo.getObj_id() + "");
                    go2Activity("com.xxh.activity.ACTIVITY", bundle);
                }
            }
        });
        mActivityAdapter.notifyDataSetChanged();

        // Only the adapter currently on the list is notified. PAGE_NEW uses mNewAdapter, and every
        // other tab uses mAdapter.
        if (mNowPage == PAGE_NEW) {
            mNewAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 接收消息
     */
    @Override
    public void handleStateMessage(Message msg) {
        switch (msg.what) {
            case 20000001: // 加载成功
                // The refresh indicator is stopped before the response is checked, so a null
                // response still ends the pull-to-refresh.
                mListView.stopRefresh(true);
                ResponseMarket resp = (ResponseMarket) msg.obj;
                if (resp != null) {
                    // All four lists are cleared together, so no data from the previous load stays
                    // next to the new data.
                    mNewsList.clear();
                    activityList.clear();
                    mActivityList.clear();
                    mAdsList.clear();
                    // Copies at most the first 30 news items. For example, 45 items give 30, and
                    // 12 items give 12.
                    for (int i = 0; i < 30; i++) {
                        if (resp.getNews().size() > i) {
                            mNewsList.add(resp.getNews().get(i));
                        }
                    }
                    // A null activity or scroll list leaves the matching list empty after the
                    // clear.
                    if (resp.getActivityList() != null) {
                        activityList.addAll(resp.getActivityList());
                    }
                    if (resp.getScrolls() != null && resp.getScrolls().size() > 0) {
                        mAdsList.addAll(resp.getScrolls());
                    }
                    // The adapters and the pager hold these same lists. Only the first load
                    // attaches them and starts auto-scroll; later loads refill the lists and
                    // notify the adapters.
                    if (hasInit) {
                        mAdsAdapter.notifyDataSetChanged();
                        mActivityAdapter.notifyDataSetChanged();
                        mNewAdapter.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                    hasInit = true;
                    refreshAdapters();
                }
                break;
            case 20000002: // 加载失败
                ToastUtil.showMessage(R.string.toast_network_error); // 网络不稳定
                // On failure the lists keep their previous contents, and only the refresh
                // indicator stops.
                mListView.stopRefresh(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses the same request as onResume, and handleStateMessage stops the
        // indicator.
        marketLogic.getItems(true);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Each tab reacts only when it differs from mNowPage, so tapping the active tab does nothing.
     * mNowPage is updated before switchList runs.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_new_tv:
                if (mNowPage != PAGE_NEW) {
                    mNowPage = PAGE_NEW;
                    switchList(PAGE_NEW);
                }
                break;
            case R.id.home_seckill_tv:
                if (mNowPage != PAGE_SECKILL) {
                    mNowPage = PAGE_SECKILL;
                    switchList(PAGE_SECKILL);
                }
                break;
            case R.id.home_vvip_tv:
                if (mNowPage != PAGE_VVIP) {
                    mNowPage = PAGE_VVIP;
                    switchList(PAGE_VVIP);
                }
                break;
            case R.id.home_night_8_tv:
                if (mNowPage != PAGE_NIGHT) {
                    mNowPage = PAGE_NIGHT;
                    switchList(PAGE_NIGHT);
                }
                break;
            default:
                break;
        }
    }

    private void switchList(int nowPage) {
        switch (nowPage) {
            case PAGE_NEW:
                // Each case colours its own tab green_light and the others black, and shows only
                // the matching indicator image.
                mNewTv.setTextColor(getResources().getColor(R.color.green_light));
                mSeckillTv.setTextColor(getResources().getColor(R.color.black));
                mVvipTv.setTextColor(getResources().getColor(R.color.black));
                mNight8Tv.setTextColor(getResources().getColor(R.color.black));

                mNewIv.setVisibility(View.VISIBLE);
                mSeckillIv.setVisibility(View.INVISIBLE);
                mVvipIv.setVisibility(View.INVISIBLE);
                mNight8Iv.setVisibility(View.INVISIBLE);

                // Only PAGE_NEW shows the ad pager area and the activity grid. The other tabs hide
                // both with GONE so they take no space.
                mAdsLayout.setVisibility(View.VISIBLE);
                mActivityLv.setVisibility(View.VISIBLE);

                // The list adapter is swapped on every switch. PAGE_NEW shows the activity list
                // through mNewAdapter.
                mListView.setAdapter(mNewAdapter);
                mNewAdapter.notifyDataSetChanged();
                break;
            case PAGE_SECKILL:
                mNewTv.setTextColor(getResources().getColor(R.color.black));
                mSeckillTv.setTextColor(getResources().getColor(R.color.green_light));
                mVvipTv.setTextColor(getResources().getColor(R.color.black));
                mNight8Tv.setTextColor(getResources().getColor(R.color.black));

                mNewIv.setVisibility(View.INVISIBLE);
                mSeckillIv.setVisibility(View.VISIBLE);
                mVvipIv.setVisibility(View.INVISIBLE);
                mNight8Iv.setVisibility(View.INVISIBLE);

                mAdsLayout.setVisibility(View.GONE);
                mActivityLv.setVisibility(View.GONE);

                // The seckill, VVIP and night tabs all set the same mAdapter, so each shows the
                // goods in mNewsList.
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                break;
            case PAGE_VVIP:
                mNewTv.setTextColor(getResources().getColor(R.color.black));
                mSeckillTv.setTextColor(getResources().getColor(R.color.black));
                mVvipTv.setTextColor(getResources().getColor(R.color.green_light));
                mNight8Tv.setTextColor(getResources().getColor(R.color.black));

                mNewIv.setVisibility(View.INVISIBLE);
                mSeckillIv.setVisibility(View.INVISIBLE);
                mVvipIv.setVisibility(View.VISIBLE);
                mNight8Iv.setVisibility(View.INVISIBLE);

                mAdsLayout.setVisibility(View.GONE);
                mActivityLv.setVisibility(View.GONE);

                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                break;
            case PAGE_NIGHT:
                mNewTv.setTextColor(getResources().getColor(R.color.black));
                mSeckillTv.setTextColor(getResources().getColor(R.color.black));
                mVvipTv.setTextColor(getResources().getColor(R.color.black));
                mNight8Tv.setTextColor(getResources().getColor(R.color.green_light));

                mNewIv.setVisibility(View.INVISIBLE);
                mSeckillIv.setVisibility(View.INVISIBLE);
                mVvipIv.setVisibility(View.INVISIBLE);
                mNight8Iv.setVisibility(View.VISIBLE);

                mAdsLayout.setVisibility(View.GONE);
                mActivityLv.setVisibility(View.GONE);

                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    public IMarketLogic getMarketLogic() {
        return marketLogic;
    }

    /**
     * Must be called before onResume, which calls getItems on this field right away.
     */
    public void setMarketLogic(IMarketLogic marketLogic) {
        this.marketLogic = marketLogic;
    }

}

/*
 * Shows one product's detail screen. It takes either a product id or a serialized product from the
 * launching intent and asks goodsLogic for full details. The reply arrives as a numbered message
 * in handleStateMessage, which stores it in mGoods and redraws. mGoods then feeds the image pager,
 * the labels, the like and shop-collect toggles, the quantity stepper and the cart, buy, share and
 * chat actions. Scrolling fades the top bar in over the measured height of the top layout.
 * initView must run before initData, because initData attaches listeners to the views initView
 * looks up.
 */
package com.Garvimex.garvimex.ui.activity.goods;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.http.retrofit.model.ChatSessionResponse;
import com.Garvimex.garvimex.logic.IGoodsLogic;
import com.Garvimex.garvimex.logic.IShoppingCartLogic;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartListVo;
import com.Garvimex.garvimex.model.vo.ShoppingCartVo;
import com.Garvimex.garvimex.ui.activity.account.LoginActivity;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.activity.home.CompTabBottomActivity;
import com.Garvimex.garvimex.ui.activity.shop.ShopActivity;
import com.Garvimex.garvimex.ui.activity.shoppingcart.ShoppingCartActivity2;
import com.Garvimex.garvimex.ui.adapter.goods.ViewPageAdapter;
import com.Garvimex.garvimex.ui.view.Indicator;
import com.Garvimex.garvimex.ui.view.ObserverScrollView;
import com.Garvimex.garvimex.util.ShareUtil;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.util.image.ImageLoader;
import com.blankj.utilcode.utils.ConvertUtils;
import com.bumptech.glide.Glide;
import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详细信息页面
 */
public class GoodsDetailActivity extends XBaseActivity implements View.OnClickListener, ObserverScrollView.ScrollViewListener, ViewPager.OnPageChangeListener {

    //TopBar
    private TextView mTopTitle;
    private ImageView mBackBtn;
    private ImageView mGo2CartBtn;
    /**
     * Its measured height sets how far the page must scroll before the top bar becomes fully
     * opaque.
     */
    private LinearLayout mTopLayout;

    //底部操作
    private LinearLayout  mLikeLayout;
    private ImageView mLikeIv;
    private ImageView mShareBtn;
    private TextView mCartNumTv;
    private TextView mAddCartBtn;
    private TextView mGoBuy;

    //商品详细信息
    private ViewPager mGoodsPager;
    private ViewPageAdapter mPageAdapter;
    private List<View> mViews;
    private TextView mTitleTv;
    private TextView mAppPriceTv;
    private TextView mCostPriceTv;
    private TextView mNoticeTv;
    public TextView mSellerTv;
    private ImageView mMoreBtn;
    private ImageView mLessBtn;
    private EditText mAmountEt;
    private RelativeLayout mCommentLayout, mDescLayout, mDetaiLayout;
    private LinearLayout mBottomLayout, mBottomDeleteLayout;
    private ObserverScrollView mScrollView;
    /**
     * Pixel height of mTopLayout, read once after the first layout pass; it stays 0 until then.
     */
    private int mActionbarHeight;

    //商品图片指示器
    private Indicator mIndicator;
    private String imageUrl;
    /**
     * Pieces of the detail image string split on '|', one pager page per piece; every piece after
     * the first gets the fixed base address put in front.
     */
    private String [] imageUrlArray;

    /**
     * Assigned only when the screen opens with a goods_vo extra, not with a goods_id.
     */
    public String sellerName;
    private int sellerId;

    /**
     * -1 means the intent carried no goods_id, so the product comes from the goods_vo extra
     * instead.
     */
    private int goods_id = -1;
    private boolean isLike = false;
    /**
     * Quantity the cart and buy actions use; refreshView resets it to 1.
     */
    private int mGoodsNum  = 1;
    /**
     * Null until it is read from the intent or a detail response arrives, which is why most click
     * branches check it first.
     */
    private GoodsVo mGoods;
    private ImageView mStarIv;

    private IGoodsLogic goodsLogic;
    private IShoppingCartLogic shoppingcartLogic;
    private ImageLoader mImageLoader;
    private LinearLayout mMsgLayout;
    /**
     * When true, leaving this screen by the back button, back key or cart button opens the home
     * tab screen.
     */
    private boolean isFromNotification = false;
    /**
     * Index of the pager page last selected; it is passed to the picture screen so that screen can
     * open on the same image.
     */
    private int cur_position = 0;
    /**
     * Mirrors the product's shop_is_collect value; after that it changes only when a collect
     * request succeeds.
     */
    private boolean isShopCollected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView sets the layout and finds the views, and initData then starts the detail
        // request and attaches the click listeners.
        initView();
        initData();
        // showShare initialises the SDK again before every share.
        ShareSDK.initSDK(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        setContentView(R.layout.activity_goods_detail);

        mTopLayout = (LinearLayout) findViewById(R.id.goods_detail_top_layout);
        mBottomLayout = (LinearLayout) findViewById(R.id.goods_detail_bottom_layout);
        mBottomDeleteLayout = (LinearLayout) findViewById(R.id.goods_detail_bottom_delete);

        mTopTitle = (TextView) findViewById(R.id.goods_detail_top_title_tv);
        mBackBtn = (ImageView) findViewById(R.id.goods_detail_back_btn);
        mGo2CartBtn = (ImageView) findViewById(R.id.goods_detail_cart_btn);

        mLikeLayout = (LinearLayout) findViewById(R.id.goods_detail_like_layout);
        mLikeIv = (ImageView) findViewById(R.id.goods_detail_like_iv);
        mShareBtn = (ImageView) findViewById(R.id.goods_detail_share);


        mAddCartBtn = (TextView) findViewById(R.id.goods_detail_add_cart_btn);
        mCartNumTv = (TextView) findViewById(R.id.goods_detail_cart_num_tv);
        mGoBuy = (TextView) findViewById(R.id.goods_detail_now_buy_btn);

        mGoodsPager = (ViewPager) findViewById(R.id.goods_detail_img_iv);
        mIndicator = (Indicator)findViewById(R.id.goods_detail_img_indicator);

        // Pager height is set to the window width, so the image area is square: a 1080 px wide
        // window gives a 1080 x 1080 pager.
        int width = XApplication.getApp().getmWindowWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,width);
         mGoodsPager.setLayoutParams(layoutParams);
        mTitleTv = (TextView) findViewById(R.id.goods_detail_title_tv);
        mAppPriceTv = (TextView) findViewById(R.id.goods_detail_app_price_tv);
        mCostPriceTv = (TextView) findViewById(R.id.goods_detail_cost_price_tv);
        mNoticeTv = (TextView) findViewById(R.id.goods_detail_notice_tv);
        mSellerTv = (TextView) findViewById(R.id.goods_detail_seller_tv);
        mStarIv = (ImageView) findViewById(R.id.goods_detail_star_iv);
        mStarIv.setOnClickListener(this);

        mAmountEt = (EditText) findViewById(R.id.goods_detail_amount_et);
        mMoreBtn = (ImageView) findViewById(R.id.goods_detail_more_btn);
        mLessBtn = (ImageView) findViewById(R.id.goods_detail_less_btn);
        mMoreBtn.setOnClickListener(this);
        mLessBtn.setOnClickListener(this);

        mCommentLayout = (RelativeLayout) findViewById(R.id.goods_detail_comment_layout);
        mDescLayout = (RelativeLayout) findViewById(R.id.goods_detail_layout);

        mDetaiLayout = (RelativeLayout) findViewById(R.id.detail_shop_layout);

        mScrollView = (ObserverScrollView) findViewById(R.id.goods_detail_scrollview);

        mMsgLayout = (LinearLayout) findViewById(R.id.goods_detail_chat_layout);  //与卖家 or 客服联系

        mMsgLayout.setOnClickListener(this);

        mDetaiLayout.setOnClickListener(this);

        // Puts back the normal visibility, so the buy bar and info rows show again when
        // onNewIntent runs this after a deleted product was shown.
        mBottomLayout.setVisibility(View.VISIBLE);
        mCommentLayout.setVisibility(View.VISIBLE);
        mDescLayout.setVisibility(View.VISIBLE);
        mBottomDeleteLayout.setVisibility(View.GONE);

        initScrollViewListener();
    }

    private void initScrollViewListener() {
        mTopLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the height is read once; a value read before
                // layout would be 0.
                mTopLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mActionbarHeight = mTopLayout.getHeight();
                // The scroll listener is attached only once the height is known, so onScroll
                // always works with the measured value.
                mScrollView.setScrollListener(GoodsDetailActivity.this);
            }
        });
    }

    private void initData() {

        // Falls back to -1 when the intent has no goods_id extra.
        goods_id = getIntent().getIntExtra("goods_id", -1);
        isLike = false;

        //如果从商品列表或者从搜索记录页面跳入，没有商品id
        if (goods_id < 0) {
            Bundle bundle = getIntent().getExtras();
            // A missing goods_vo closes the screen, since there is then nothing to show or to
            // request.
            mGoods = (GoodsVo) bundle.getSerializable("goods_vo");
            if (mGoods == null) {
                finish();
                return;
            }

            Log.e("图片地址：---->", "-------->" + mGoods.getGoods_img());
            isFromNotification = bundle.getBoolean("from_notification", false);
            sellerId = mGoods.getSeller_id();
            sellerName = mGoods.getSeller_name();
            // The detail request is still sent even though a product object exists; its reply
            // comes back as code 40000003.
            goodsLogic.getGoodsDetail(mGoods.getGoods_id());
            Log.e("123","商品的id是"+mGoods.getGoods_id());
        } else{
            goodsLogic.getGoodsDetail(goods_id);
        }
        mBackBtn.setOnClickListener(this);
        mGo2CartBtn.setOnClickListener(this);
        mLikeLayout.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mAddCartBtn.setOnClickListener(this);
        mGoBuy.setOnClickListener(this);
        mCommentLayout.setOnClickListener(this);
        mDescLayout.setOnClickListener(this);

        // Cart badge starts from the stored cart_num count, 0 when none is stored.
        mCartNumTv.setText(XSharePrefencesManager.get("cart_num", 0) + "");

    }


    private void refreshView(){
        initViewPage();
        // Reads the liked state from the product only while isLike is false; a like that succeeded
        // on this screen is kept even if a later response still says 0.
        if(!isLike){
            if(mGoods.getIs_collect() == 0){
                isLike = false;
            }else{
                isLike = true;
            }
        }

        // Any nonzero value counts as collected.
        isShopCollected = mGoods.getShop_is_collect() != 0;
        refreshShopCollect();
        System.out.println("@#￥@#￥@#￥　＠＃￥＠＃￥  图片的地址："+mGoods.getGoods_detail_img());
        mTitleTv.setText(mGoods.getGoods_name());
        mAppPriceTv.setText(getString(R.string.txt_rmb) + mGoods.getShop_price());    //app价
        mCostPriceTv.setText(getString(R.string.txt_rmb) + mGoods.getMarket_price());  //成本价
        mNoticeTv.setText(mGoods.getGoods_brief());
        mSellerTv.setText(mGoods.getShop_name());
        // Quantity goes back to 1, and the cursor is placed after that single character.
        mAmountEt.setText("1");
        mAmountEt.setSelection(1);
        mGoodsNum = 1;

        Log.e("mGoods.getIs_collect()", mGoods.getIs_collect() + " ");
        // The heart icon is filled only when is_collect is exactly 1.
        if(mGoods.getIs_collect() == 1){
            mLikeIv.setBackgroundResource(R.drawable.icon_goods_detail_liked);
        }else{
            mLikeIv.setBackgroundResource(R.drawable.icon_goods_detail_like);
        }


        // A deleted product, or one that still exists but is off sale (is_on_sale 0), loses its
        // buy bar, comment row and description row and shows the deleted bar. INVISIBLE keeps the
        // bar's space in the layout.
        if (mGoods.getIs_delete() == 1) {

            mBottomLayout.setVisibility(View.INVISIBLE);
            mCommentLayout.setVisibility(View.GONE);
            mDescLayout.setVisibility(View.GONE);
            mBottomDeleteLayout.setVisibility(View.VISIBLE);
        }else if (mGoods.getIs_delete()==0&&mGoods.getIs_on_sale()==0){

            mBottomLayout.setVisibility(View.INVISIBLE);
            mCommentLayout.setVisibility(View.GONE);
            mDescLayout.setVisibility(View.GONE);
            mBottomDeleteLayout.setVisibility(View.VISIBLE);
        }
        Log.e("123", "initData: 商品是否删除mGoods.getIs_delete() = " + mGoods.getIs_delete() + "商品是否下架mGoods.getIs_on_sale() =" + mGoods.getIs_on_sale() + "商家id是"+sellerId+"商家名字是"+mGoods.getSeller_name());


    }

    private void refreshShopCollect() {
        mStarIv.setImageResource(isShopCollected ? R.drawable.star : R.drawable.unstar);
    }

    @Override
    public void handleStateMessage(Message msg) {
        // Result codes posted by the goods and cart logic: 4000xxxx for details and likes,
        // 6000xxxx for the cart.
        switch (msg.what){
            case 40000003:    //商品详情获取成功
                GoodsVo goodsVo = (GoodsVo) msg.obj;
                // A null reply keeps the product already held from the intent.
                if (goodsVo != null) {
                    mGoods = goodsVo;
                    sellerId = mGoods.getSeller_id();

                }
                Log.e("234", "initData: 商品是否删除mGoods.getIs_delete() = " + mGoods.getIs_delete() + "商品是否下架mGoods.getIs_on_sale() =" + mGoods.getIs_on_sale() + "商家id是"+sellerId+"商家名字是"+mGoods.getSeller_name());
                refreshView();
                // Cart items are reloaded after each detail load.
                shoppingcartLogic.getItems();
                break;
            case 40000004:    //商品详情获取失败
                ToastUtil.showMessage((String) msg.obj);
                break;
            case 40000015:    //收藏成功
                ToastUtil.showMessage(R.string.toast_like_success);
                // isLike and the icon change only on a success code; failure codes just show the
                // server's text.
                isLike = true;
                mLikeIv.setBackgroundResource(R.drawable.icon_goods_detail_liked);
                break;
            case 40000016:
                ToastUtil.showMessage((String)msg.obj);
                break;
            case 40000017:    //取消收藏成功
                ToastUtil.showMessage(R.string.toast_unlike_success);
                isLike = false;
                mLikeIv.setBackgroundResource(R.drawable.icon_goods_detail_like);
                break;
            case 40000018:
                ToastUtil.showMessage((String)msg.obj);
                break;
            case 60000001:    //加入购物车成功
                ToastUtil.showMessage(R.string.toast_add_to_cart_success);
                // Reloads the cart items after a successful add.
                shoppingcartLogic.getItems();
                break;
            case 60000002:
                ToastUtil.showMessage((String)msg.obj);
                break;
            case 60000003:    //刷新购物车数量
                // Reads the cart count from preferences, not from the message.
                mCartNumTv.setText(XSharePrefencesManager.get("cart_num", 0) + "");
                break;
        }
    }



    private void initViewPage(){
        imageUrl = mGoods.getGoods_detail_img();
        XLog.tag("getGoods_detail_img").e(imageUrl);

        // A null image string gives zero pages and a hidden indicator.
        if(imageUrl!=null){
            imageUrlArray = imageUrl.split("\\|");
        }else{
            imageUrlArray = new String[0];
        }

        // A new list and a new adapter each time, so a second detail response rebuilds the pager
        // from scratch.
        mViews = new ArrayList<>();

        // The indicator is hidden when there is at most one image.
        if(imageUrlArray.length<=1){
            mIndicator.setVisibility(View.GONE);
        }else{
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setNumber(imageUrlArray.length);
        }

        for (int i = 0; i < imageUrlArray.length; i++) {
                // The first piece is used as it is. For "A|/x.jpg|/y.jpg" there are three pages,
                // and the last two get the base prefix.
                if(i>=1){
                    //第一张之后的图片是相对路径
                    imageUrlArray[i] = "http://shop.example/app/img"+imageUrlArray[i];
                }
                View item = getLayoutInflater().inflate(R.layout.item_goods_detail_viewpager, null);
                ImageView imageView = (ImageView) item.findViewById(R.id.item_goods_detail_pager_iv);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GoodsDetailActivity.this, GoodsPictureActivity.class);
                        Bundle bundle = new Bundle();
                        Log.e("图片点击了---------》", imageUrl);
                        bundle.putString("goods_pic", "https" + imageUrl.substring(4, imageUrl.length()));
                        bundle.putInt("goods_pic_no",cur_position);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            // The placeholder shows until the image finishes loading.
            Glide.with(this)
                    .load(imageUrlArray[i])
                    .placeholder(R.drawable.bg_img_goods_detail)
                    .into(imageView);

                mViews.add(item);

        }

        mPageAdapter = new ViewPageAdapter(mViews);
        mGoodsPager.setAdapter(mPageAdapter);
        // This activity receives page changes, which drive the indicator and cur_position.
        mGoodsPager.addOnPageChangeListener(this);
        mGoodsPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳入商品图片详情浏览列表
                Intent intent = new Intent(GoodsDetailActivity.this, GoodsPictureActivity.class);
                // Unlike the per-image click, this sends the raw image string without the https
                // rewrite.
                intent.putExtra("goods_pic", mGoods.getGoods_detail_img());
                intent.putExtra("goods_pic_no",cur_position);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that initData reads the new extras. The whole layout is
        // then rebuilt and a new detail request is sent.
        setIntent(intent);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.gooddetail_share_iv:   //分享
                ShareUtil.shareDrawableAndText(GoodsDetailActivity.this,mGoods.getGoods_img(),mGoods.getGoods_name(),mGoods.getShare_url());
                break;
            case R.id.gooddetail_back_iv:  //商品详情页面返回
                // The screen closes first, and only a screen opened from a notification also opens
                // the home tab.
                finish();
                if (isFromNotification) {
                    go2Home();
                }
                break;
            case R.id.goods_detail_share:    //分享
                if (mGoods != null) {
                    showShare();
                }
                break;
            case R.id.goods_detail_back_btn:
                finish();
                if (isFromNotification) {
                    go2Home();
                }
                break;
            case R.id.goods_detail_cart_btn:
                // Proceeds only when verifyLogin returns true.
                if (verifyLogin()) {
                    // A screen opened from a notification goes to the home tab instead of the
                    // cart; otherwise the cart opens with source 1.
                    if (isFromNotification) {
                        go2Home();
                    }else{
                        Intent intent = new Intent(this, ShoppingCartActivity2.class);
                        intent.putExtra("source", 1);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.goods_detail_like_layout:
                if (mGoods != null && verifyLogin()) {
                    // Sends the opposite of the current liked state: true to like, false to
                    // unlike. Results come back as codes 40000015 to 40000018.
                    if (isLike){
                        goodsLogic.like(false,mGoods.getGoods_id());
                    }else{
                        goodsLogic.like(true,mGoods.getGoods_id());
                    }
                }
                break;
            case R.id.goods_detail_chat_layout:
                if (mGoods != null && verifyLogin()) {
                    Log.e(getClass().getName(),"---------"+mGoods);
                    // Asks for page 1 of the consult_msg sessions. The chat screen gets the first
                    // session's id, or 0 when the list is empty, along with the product.
                    HttpRequestClient.getSessionList(this, "consult_msg", 1, new HttpDataListener<List<ChatSessionResponse>>() {
                        @Override
                        public void onNext(List<ChatSessionResponse> data) {
                            Bundle bundle = new Bundle();
                            bundle.putString("chat_intent_from", "chat_intent_goods");
                            bundle.putSerializable("goods_vo", mGoods);
                            bundle.putInt("mcid", data.isEmpty() ? 0 : data.get(0).getSessionId());
                            go2Activity("com.xxh.xmpp.msgchat", bundle);
                        }
                    });
                }

                break;
            case R.id.goods_detail_comment_layout:
                if (mGoods == null) {
                    break;
                }
                // Opens the comment screen through an intent action string, passing the product
                // and where the request came from.
                Bundle bundle = new Bundle();
                bundle.putString("comment_from", "goods_vo");
                bundle.putSerializable("goods_vo", mGoods);
                go2Activity("com.xxh.activity.GOODS_COMMENT",bundle);

                break;
            case R.id.detail_shop_layout:

                Log.e("--GooDsDetailActivity--", "商店ID--->:\t" + sellerId);
                // sellerId comes from the intent product or the detail response, and stays 0 if
                // neither has set it.
                Intent intent = new Intent(GoodsDetailActivity.this, ShopActivity.class);
                intent.putExtra("sellerId",sellerId);
                startActivity(intent);

                break;
            case R.id.goods_detail_star_iv: //收藏商店
                if (mGoods == null) {
                    break;
                }
                // setShopCollected asks for the opposite of the current state. The flag and the
                // star change only when that request succeeds.
                setShopCollected();
                break;
            case R.id.goods_detail_layout:  //商品详情
                if (mGoods == null) {
                    break;
                }
                Bundle bundle_desc = new Bundle();
                bundle_desc.putString("goods_desc", mGoods.getGoods_desc());
                go2Activity("com.xxh.activity.GOODS_DESC", bundle_desc);
                break;
            case R.id.goods_detail_less_btn:
                // Minus button: "3" becomes 2. At 1 or below it shows a toast and leaves the
                // value. An empty field is reset to 1.
                String lessStr = mAmountEt.getText().toString();
                if (!TextUtils.isEmpty(lessStr)) {
                    int lessNum = Integer.valueOf(lessStr);
                    if(lessNum > 1) {
                        mGoodsNum = lessNum - 1;
                        mAmountEt.setText(mGoodsNum + "");
                    } else {
                        ToastUtil.showMessage(R.string.toast_cannot_add_to_cart_less);
                    }
                } else {
                    mGoodsNum = 1;
                    mAmountEt.setText(mGoodsNum + "");
                }
                break;
            case R.id.goods_detail_more_btn:
                String moreStr = mAmountEt.getText().toString();
                if (!TextUtils.isEmpty(moreStr)) {
                    // Plus button: "3" becomes 4, with no upper limit. An empty field becomes 1.
                    mGoodsNum = Integer.valueOf(moreStr) + 1;
                    mAmountEt.setText(mGoodsNum + "");
                } else {
                    mGoodsNum = 1;
                    mAmountEt.setText(mGoodsNum  + "");
                }
                break;
            case R.id.goods_detail_add_cart_btn:
                if (mGoods != null && verifyLogin()){
                    // An empty field keeps the previous mGoodsNum. Values below 1 become 1, so "0"
                    // adds one item.
                    String amount = mAmountEt.getText().toString();
                    if(!TextUtils.isEmpty(amount)){
                        mGoodsNum = Integer.valueOf(amount);
                    }
                    if (mGoodsNum < 1) {
                        mGoodsNum = 1;
                    }
                    shoppingcartLogic.addToCart(mGoods.getGoods_id(), mGoodsNum);
                }
                break;
            case R.id.goods_detail_now_buy_btn:
                if (mGoods == null) {
                    break;
                }
                if (verifyLogin()){
                    // Buy now builds a one-item list from this product and keeps only the items
                    // whose isChoose is true. If none is kept, a toast shows and onClick returns
                    // without opening the order screen.
                    String buyStr = mAmountEt.getText().toString();
                    if (!TextUtils.isEmpty(buyStr)) {
                        mGoodsNum = Integer.valueOf(buyStr);
                    }
                    List<ShoppingCartVo> buyList = new ArrayList<>();
                    Log.e("----mGoodsNum---","mGoodsNum---->:\t"+mGoodsNum);
                    ShoppingCartVo shoppingCartVo = new ShoppingCartVo();
                    shoppingCartVo.setGoods_id(mGoods.getGoods_id());
                    shoppingCartVo.setGoods_number(mGoodsNum);
                    shoppingCartVo.setGoods_img(mGoods.getGoods_img());
                    shoppingCartVo.setGoods_price(mGoods.getShop_price());
                    buyList.add(shoppingCartVo);
                    Bundle bundle1 = new Bundle();
                    ShoppingCartListVo shoppingCartListVo = new ShoppingCartListVo();
                    List<ShoppingCartVo> choose_list = new ArrayList<>();
                    for(ShoppingCartVo vo: buyList){
                        if(vo.isChoose()){
                            choose_list.add(vo);
                        }
                    }
                    if(choose_list.size()<1){
                        ToastUtil.showMessage(R.string.toast_cart_choose_one);
                        return;
                    }

                    shoppingCartListVo.setList(choose_list);

                    bundle1.putSerializable("shoppingcart_list",shoppingCartListVo);

                    // The order edit screen receives the chosen items as a serialized
                    // ShoppingCartListVo.
                    go2Activity("com.xxh.activity.ORDER_EDIT_2", bundle1);
                    Log.e("----mGoodsNum2---","mGoodsNum---->:\t"+shoppingCartListVo.getList().get(0).getGoods_number());

                }else {
                    // When verifyLogin returns false, the product id is stored under product_id in
                    // preferences.
                    XSharePrefencesManager.put("product_id", mGoods.getGoods_id());
                    Log.e("-----SP-----","商品id："+XSharePrefencesManager.get("product_id", 0));

                }
                break;
        }
    }

    /***
     * 使用ShareSDK动态分享
     */

    private void showShare() {
        // The shared link is built from this product's id.
        String url = "https://shop.example:8080/app/wap/product_info.do?goods_id="+mGoods.getGoods_id();
        Log.e("url","showShare: "+url);

        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(mGoods.getGoods_name());
        oks.setTitleUrl(url);
        oks.setText(mGoods.getGoods_name());
        Log.e("url","showShare: 商品图片"+mGoods.getGoods_img());
        // The first four characters of the image address are replaced with "https", the same
        // rewrite the pager click uses.
        oks.setImageUrl("https"+mGoods.getGoods_img().substring(4,mGoods.getGoods_img().length()));
        oks.setUrl(url);
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        // The share callbacks only write to the log; a failed share shows nothing to the user.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("ssss", "onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("ssss", "onError" + throwable);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("ssss", "oncancel");
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    private void setShopCollected() {
        // A stored user_id of 0, the default, is treated as not logged in.
        int mUserId = XSharePrefencesManager.get("user_id", 0);

        Log.e("登陆的id","---------->"+mUserId);
        // The requested state is captured before the call, so the success callback sets exactly
        // the state that was asked for.
        final boolean target = !isShopCollected;
        if (mUserId>0){
            HttpRequestClient.setCollectShop(this, target, mGoods.getSeller_id(), new HttpDataListener<String>() {
                @Override
                public void onNext(String data) {
                    isShopCollected = target;
                    ToastUtil.showMessage(isShopCollected ? getString(R.string.collect_shop_success)
                            : getString(R.string.cancel_collect_shop_success));
                    refreshShopCollect();
                }
            });
        }else {
            // Without a login it shows a toast and opens the login screen, and sends no request.
            ToastUtil.showMessage(R.string.please_login);
            startActivity(new Intent(this, LoginActivity.class));
        }
    }



    /**
     * initData calls getGoodsDetail on goodsLogic, so it must be set before onCreate reaches
     * initData.
     */
    public IGoodsLogic getGoodsLogic() {
        return goodsLogic;
    }

    public void setGoodsLogic(IGoodsLogic goodsLogic) {
        this.goodsLogic = goodsLogic;
    }

    public IShoppingCartLogic getShoppingcartLogic() {
        return shoppingcartLogic;
    }

    /**
     * handleStateMessage and the cart button use this logic for cart reloads and adds.
     */
    public void setShoppingcartLogic(IShoppingCartLogic shoppingcartLogic) {
        this.shoppingcartLogic = shoppingcartLogic;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: closes the screen, opens the home tab for notification launches, then lets the
        // default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            if (isFromNotification) {
                go2Home();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void go2Home() {
        Intent intent = new Intent();
        intent.setClass(this, CompTabBottomActivity.class);
        startActivity(intent);
    }

    @Override
    public void onScroll(ObserverScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Three bands. At the top the bar is transparent and shows the round back icon. Part way
        // down, alpha grows with the scroll: with a 150 px bar, y 75 gives a scale of 0.5 and an
        // alpha of 127. Past the bar height it is opaque white, with a plain 30 dp back icon.
        if (y <= 0) {
            mTopTitle.setVisibility(View.INVISIBLE);
            mTopTitle.setText("");
            mTopTitle.setTextColor(Color.argb(0, 0, 0, 0));
            mBackBtn.setImageResource(R.drawable.icon_back_round);
            mBackBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mTopLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
        } else if (y > 0 && y < mActionbarHeight) {
            mTopTitle.setVisibility(View.VISIBLE);
            // This band is reached only when mActionbarHeight is above 0, so the division never
            // uses 0.
            float scale = (float) y / mActionbarHeight;
            int alpha = (int) (255 * scale);
            mTopTitle.setTextColor(Color.argb(alpha, 0, 0, 0));
            mTopLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        } else {
            mTopTitle.setVisibility(View.VISIBLE);
            mTopTitle.setTextColor(Color.BLACK);
            mBackBtn.setImageResource(R.drawable.icon_back);
            mBackBtn.setLayoutParams(new LinearLayout.LayoutParams(ConvertUtils.dp2px(this,30), ConvertUtils.dp2px(this,30)));
            mTopLayout.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator follows the drag by fractions of a page, not only on whole-page changes.
        mIndicator.setOffset(position,positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Remembers the selected page for the picture screen's starting index.
        cur_position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

/*
 * Shows second-level goods categories in a grid and opens a goods list for the tapped one.
 * onCreate binds the grid and then requests the category list. The response refills
 * mCategory2List, and only then is the adapter built and the click listener attached, so the grid
 * has no items or taps before data arrives. The back key needs two presses within two seconds to
 * send the user to the home screen.
 */
package com.Garvimex.garvimex.ui.activity.category;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.model.net.response.ResponseCategory;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.goods.GoodsCategoryAdapter;
import com.Garvimex.garvimex.util.ToastUtil;

import java.util.ArrayList;

/**
 * @description: 商品二级菜单
 */
public class GoodsCategoryActivity extends XBaseActivity {
    private GridView mSecondGv;
    private GoodsCategoryAdapter mCategoryAdapter;
    /**
     * Cleared and refilled in place on each response; the click listener reads the tapped item
     * from this list by grid position.
     */
    private ArrayList<ResponseCategory> mCategory2List = new ArrayList<>();
    /**
     * Time in ms of the last back press that showed the hint; starting at 0 means the first press
     * always shows it.
     */
    private long exitTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_category2);
        initView();
        initData();
    }

    /**
     * 网络请求获取二级目录
     */
    private void initData() {
        // Only onNext is overridden here, so the grid is built only when a list arrives.
        HttpRequestClient.getCategoryList(this, 0, new HttpDataListener<ArrayList<ResponseCategory>>() {
            @Override
            public void onNext(ArrayList<ResponseCategory> responseCategories) {
                mCategory2List.clear();
                mCategory2List.addAll(responseCategories);
                initViewWithData();
            }
        });
    }

    /**
     * 初始化有数据的View
     */
    private void initViewWithData() {
        // A new adapter is made on every response, so a repeated response rebuilds the grid rather
        // than updating the old adapter.
        mCategoryAdapter = new GoodsCategoryAdapter(this);
        mCategoryAdapter.setData(mCategory2List);
        mSecondGv.setAdapter(mCategoryAdapter);
        mSecondGv.setOnItemClickListener(new SecondCategoryItemListener());
    }

    /**
     * @description ：二级菜单的 item 监听
     */
    class SecondCategoryItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // cat_id goes out as a String, and the whole list plus the tapped position travel with
            // it.
            bundle.putString("cat_id", new Integer(mCategory2List.get(position).getCat_id()).toString());
            bundle.putString("market_type", "");
            bundle.putString("cat_name", mCategory2List.get(position).getCat_name());
            bundle.putSerializable("list", mCategory2List);
            Log.e("4444465566", "onItemClick: " + mCategory2List.size());
            bundle.putInt("position", position);
            bundle.putString("key", "key");
            go2Activity("com.xxh.activity.GOODSLIST", bundle);
        }
    }

    private void initView() {
        mSecondGv = (GridView) findViewById(R.id.category_second_gv);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with exitTime 0, a press at 10000 ms shows the hint and sets exitTime to
            // 10000. A second press at 11500 is only 1500 ms later, so it goes home. A press
            // exactly 2000 ms later also goes home.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showMessage(R.string.back_home);
                exitTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
            // Returning true consumes the back key, so the default handling never finishes the
            // activity; it is only moved behind the home screen.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

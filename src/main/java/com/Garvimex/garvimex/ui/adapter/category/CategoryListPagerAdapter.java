package com.Garvimex.garvimex.ui.adapter.category;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Garvimex.garvimex.model.net.response.ResponseCategory;

import java.util.ArrayList;

/**
 * 二级分类的翻页适配器：每个分类一页，页标题是分类名（TabPageIndicator用）
 */
public class CategoryListPagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<ResponseCategory> mList;

    public CategoryListPagerAdapter(Context context, ArrayList<ResponseCategory> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).getCat_name();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setText(mList.get(position).getCat_desc());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

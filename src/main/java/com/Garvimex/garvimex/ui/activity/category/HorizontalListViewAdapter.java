/*
 * Adapts a list of ResponseCategory to plain TextViews built in code, one per category, each
 * showing its name. A null list counts as empty, and item ids are the categories' cat_id values.
 */
package com.Garvimex.garvimex.ui.activity.category;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Garvimex.garvimex.model.net.response.ResponseCategory;

import java.util.ArrayList;

/**
 * 二级分类页顶部横向分类条的适配器，每项显示分类名
 */
public class HorizontalListViewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ResponseCategory> mList;

    public HorizontalListViewAdapter(Context context, ArrayList<ResponseCategory> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mList.get(position).getCat_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView, and restyles it on every call so
        // reused rows look the same as new ones.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // Padding is 14dp truncated to pixels, with half of it vertically: at density 1.5 that is
        // 21 px at the sides and 10 px at top and bottom.
        int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.DKGRAY);
        text.setTextSize(15);
        text.setText(mList.get(position).getCat_name());
        return text;
    }
}

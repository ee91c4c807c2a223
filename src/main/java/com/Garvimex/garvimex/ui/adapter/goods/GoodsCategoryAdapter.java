/*
 * Backs a category grid where each cell is built in code as a vertical LinearLayout, with a
 * fixed-size icon above a single-line name. A ViewHolder kept in the cell's tag lets recycled
 * cells skip the build. setData replaces the list and turns null into an empty list, so getCount
 * and getView never see null. Item ids are category ids rather than positions, so an item click
 * listener receives the cat_id.
 */
package com.Garvimex.garvimex.ui.adapter.goods;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.net.response.ResponseCategory;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 分类宫格：分类图标在上、分类名在下
 */
public class GoodsCategoryAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ResponseCategory> mList = new ArrayList<ResponseCategory>();

    public GoodsCategoryAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<ResponseCategory> list) {
        // A non-null list is kept by reference, so later changes by the caller show up only after
        // the grid is notified.
        this.mList = list == null ? new ArrayList<ResponseCategory>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // This returns the category id, so two cells with the same cat_id report the same id.
        return mList.get(position).getCat_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            float density = mContext.getResources().getDisplayMetrics().density;
            // These are dp values turned into pixels and truncated. At density 2.0, pad is 16 px
            // and iconSize is 112 px.
            int pad = (int) (8 * density);
            int iconSize = (int) (56 * density);
            LinearLayout cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(pad, pad, pad, pad);
            holder.icon = new ImageView(mContext);
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The icon is a fixed square, and CENTER_CROP fills it whatever the image's shape.
            cell.addView(holder.icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            holder.name = new TextView(mContext);
            holder.name.setTextColor(Color.DKGRAY);
            holder.name.setGravity(Gravity.CENTER);
            // A single line keeps every cell the same height, so grid rows line up.
            holder.name.setSingleLine(true);
            cell.addView(holder.name);
            convertView = cell;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ResponseCategory category = mList.get(position);
        // The placeholder covers a recycled cell's old icon until the new one loads.
        Glide.with(mContext).load(category.getCat_ico()).placeholder(R.drawable.bg_img_goods_list).into(holder.icon);
        holder.name.setText(category.getCat_name());
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}

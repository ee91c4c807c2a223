/*
 * Fills a grid of activity cells, each an image above a one-line name, from a list of AdsVo
 * records. getView builds a cell in code only when there is no recycled view, and keeps its two
 * child views in a ViewHolder stored as the view's tag. Every call then rebinds that holder from
 * the record at the position. Images go through the shared ImageLoader passed to the constructor,
 * so this adapter never loads them itself.
 */
package com.Garvimex.garvimex.ui.adapter.market;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.model.vo.AdsVo;
import com.Garvimex.garvimex.util.image.ImageLoader;

import java.util.List;

/**
 * 首页活动宫格：活动图片和活动名称
 */
public class MarketActivityAdapter extends BaseAdapter {

    private Context mContext;
    private ImageLoader mImageLoader;
    private List<AdsVo> mList;

    public MarketActivityAdapter(Context context, ImageLoader imageLoader, List<AdsVo> list) {
        this.mContext = context;
        this.mImageLoader = imageLoader;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Builds a new cell only when the list has no view to recycle; a recycled cell already
        // carries its holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            float density = mContext.getResources().getDisplayMetrics().density;
            // Padding is given in dp and turned into pixels, for example 4 × density 2.0 = 8 px on
            // each side.
            int pad = (int) (4 * density);
            LinearLayout cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(pad, pad, pad, pad);
            holder.img = new ImageView(mContext);
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image fills the cell width and has a fixed height of 80 dp, so cells in a row
            // line up whatever the picture's size.
            cell.addView(holder.img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (80 * density)));
            holder.name = new TextView(mContext);
            holder.name.setTextColor(Color.DKGRAY);
            holder.name.setGravity(Gravity.CENTER);
            holder.name.setSingleLine(true);
            cell.addView(holder.name);
            convertView = cell;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AdsVo vo = mList.get(position);
        Object img = vo.getApp_img();
        // A missing image value is passed to the loader as null instead of the text "null".
        mImageLoader.loadImage(img == null ? null : img.toString(), holder.img);
        Object name = vo.getAd_name();
        // A missing name is shown as an empty string, which also clears the text a recycled cell
        // showed before.
        holder.name.setText(name == null ? "" : name.toString());
        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
        TextView name;
    }
}

/*
 * Supplies region names to a wheel as centred, single-line TextViews, one for each RegionVo in the
 * list. Item ids are region ids.
 */
package com.Garvimex.garvimex.ui.adapter.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Garvimex.garvimex.model.vo.RegionVo;

import java.util.List;

/**
 * 省/市/区滚轮（WheelView）的适配器，每项显示地区名
 */
public class RegionAdapter extends BaseAdapter {

    private Context mContext;
    private List<RegionVo> mList;

    public RegionAdapter(Context context, List<RegionVo> list) {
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
        // Returns the region id, so selection callbacks get the region itself rather than its
        // index.
        return mList.get(position).getRegion_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView; any other recycled view is replaced by a
        // new TextView.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // All styling is set again on reuse, so a recycled view always looks the same.
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        text.setTextSize(16);
        text.setSingleLine(true);
        text.setText(mList.get(position).getRegion_name());
        return text;
    }
}

package com.Garvimex.garvimex.ui.adapter.address;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.model.vo.RegionVo;
import com.Garvimex.garvimex.util.PinYinUtils;

import java.util.List;

/**
 * 城市列表：按拼音首字母分组，每组第一个城市上方显示字母
 */
public class CityAdapter extends BaseAdapter {

    private Context mContext;
    private List<RegionVo> mList;

    public CityAdapter(Context context, List<RegionVo> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setList(List<RegionVo> list) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            holder.letter = new TextView(mContext);
            holder.letter.setBackgroundColor(0xFFEEEEEE);
            holder.letter.setTextColor(Color.GRAY);
            holder.letter.setPadding(pad, pad / 3, pad, pad / 3);
            layout.addView(holder.letter);
            holder.name = new TextView(mContext);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setTextSize(16);
            holder.name.setPadding(pad, pad, pad, pad);
            layout.addView(holder.name);
            convertView = layout;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RegionVo vo = mList.get(position);
        String letter = PinYinUtils.getFirstAlphaChar(vo.getRegion_name());
        // 与上一个城市首字母不同时显示分组字母
        if (position == 0 || !letter.equals(PinYinUtils.getFirstAlphaChar(mList.get(position - 1).getRegion_name()))) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(letter);
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        holder.name.setText(vo.getRegion_name());
        return convertView;
    }

    private static class ViewHolder {
        TextView letter;
        TextView name;
    }
}

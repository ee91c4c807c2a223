/*
 * Supplies a fixed seven-entry menu grid, each cell an icon above a title. The title array and
 * both icon arrays are read at the same position. setVip decides which icon array and which title
 * color getView uses.
 */
package com.Garvimex.garvimex.ui.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;

public class HomeMenuAdapter extends BaseAdapter{

    private Context mContext;

    /**
     * getCount comes from this array, so both icon arrays need at least as many entries, or
     * getView indexes past their end. All three arrays hold seven entries.
     */
    private String[] mTitles = new String[]{"首    页","开发板","游  戏","配  件","其  它","我的全球购","收藏"};
    private int[] mOrdinaryIcons = new int[]{R.drawable.icon_home_vvip,R.drawable.icon_kitchen_vvip,
            R.drawable.icon_farm_vvip,R.drawable.icon_breakfast_vvip,R.drawable.icon_afternoon_tea_vvip,
            R.drawable.icon_usercenter_vvip,R.drawable.icon_mylike_vvip};
    /**
     * Lists the same drawables as mOrdinaryIcons, so switching the VIP flag changes only the title
     * color.
     */
    private int[] mVipIcons = new int[]{R.drawable.icon_home_vvip,R.drawable.icon_kitchen_vvip,
            R.drawable.icon_farm_vvip,R.drawable.icon_breakfast_vvip,R.drawable.icon_afternoon_tea_vvip,
            R.drawable.icon_usercenter_vvip,R.drawable.icon_mylike_vvip};

    private boolean isVip = false;

    public HomeMenuAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Takes effect only when getView next runs for a cell. The caller has to refresh the grid, for
     * example with notifyDataSetChanged, before visible cells change.
     */
    public void setVip(boolean isVip){
        this.isVip = isVip;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public Object getItem(int position) {
        return mTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
           convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_menu,null);
            holder.icon = ((ImageView) convertView.findViewById(R.id.item_home_menu_iv));
            holder.title = ((TextView) convertView.findViewById(R.id.item_home_menu_tv));
            convertView.setTag(holder);
        }else {
            holder = ((ViewHolder) convertView.getTag());
        }

        //图标
        int icon = isVip ? mVipIcons[position] : mOrdinaryIcons[position];
        holder.icon.setBackgroundResource(icon);

        //标题
        holder.title.setText(mTitles[position]);
        // VIP mode uses white titles and otherwise grey_dark. The color is set on every bind
        // because a recycled cell keeps its earlier color.
        if (isVip){
            holder.title.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.grey_dark));
        }
        return convertView;
    }

    private class ViewHolder{
        ImageView icon;
        TextView title;
    }
}

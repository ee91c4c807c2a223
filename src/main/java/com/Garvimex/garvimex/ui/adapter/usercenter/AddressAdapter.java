/*
 * Lists delivery addresses as two lines per row, built in code once and recycled through a
 * ViewHolder stored in the view's tag. The first line is the receiver's name and phone, prefixed
 * when the address is the default one. The second line joins the region name and the street
 * address. setList swaps the data without a refresh.
 */
package com.Garvimex.garvimex.ui.adapter.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.model.vo.AddressVo;

import java.util.List;

/**
 * 收货地址列表：收货人、电话、地址，默认地址带"[默认]"标记
 */
public class AddressAdapter extends BaseAdapter {

    private Context mContext;
    private List<AddressVo> mList;

    public AddressAdapter(Context context, List<AddressVo> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setList(List<AddressVo> list) {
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
            // 12 dp of padding in pixels, for example 12 × 3.0 = 36 px.
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            holder.name = new TextView(mContext);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setTextSize(16);
            row.addView(holder.name);
            holder.address = new TextView(mContext);
            holder.address.setTextColor(Color.DKGRAY);
            row.addView(holder.address);
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressVo vo = mList.get(position);
        // Only is_default == 1 adds the prefix; every other value leaves the name as it is.
        String prefix = vo.getIs_default() == 1 ? "[默认] " : "";
        holder.name.setText(prefix + vo.getConsignee() + "  " + vo.getMobile());
        Object region = vo.getRegion_name();
        // With a region the line reads region, a space, then address; with a null region only the
        // address is shown, with no leading space.
        holder.address.setText((region == null ? "" : region + " ") + vo.getAddress());
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView address;
    }
}

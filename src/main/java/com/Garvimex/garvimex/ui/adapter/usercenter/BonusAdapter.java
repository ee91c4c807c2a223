/*
 * Lists bonus entries from RechargeItemVo records as a horizontal row: a large amount on the left
 * and a description filling the rest. Each row is built in code once and its two TextViews are
 * kept in a ViewHolder tag for recycling. Every bind rewrites both texts from the record at the
 * position. setList replaces the data; the caller refreshes the adapter.
 */
package com.Garvimex.garvimex.ui.adapter.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.model.vo.RechargeItemVo;

import java.util.List;

/**
 * 我的红包列表：左边金额，右边说明
 */
public class BonusAdapter extends BaseAdapter {

    private Context mContext;
    private List<RechargeItemVo> mList;

    public BonusAdapter(Context context, List<RechargeItemVo> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setList(List<RechargeItemVo> list) {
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
            float density = mContext.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * density);
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            holder.amount = new TextView(mContext);
            holder.amount.setTextColor(0xFFE53935);
            holder.amount.setTextSize(20);
            // A minimum width of 90 dp (270 px at density 3) keeps short and long amounts the same
            // width, so descriptions start at one x position in every row.
            holder.amount.setMinWidth((int) (90 * density));
            row.addView(holder.amount);
            holder.desc = new TextView(mContext);
            holder.desc.setTextColor(Color.DKGRAY);
            // Zero width with weight 1 gives the description all the width left after the amount
            // column, and long text wraps inside it.
            row.addView(holder.desc, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RechargeItemVo vo = mList.get(position);
        // The amount shown is getAmount, with a "¥" prefix, for example "¥50".
        holder.amount.setText("¥" + vo.getAmount());
        holder.desc.setText(vo.getDescription());
        return convertView;
    }

    private static class ViewHolder {
        TextView amount;
        TextView desc;
    }
}

/*
 * Shows recharge choices as cells with a rounded orange border, each holding an amount over a
 * description. Each cell is built in code once and recycled through a ViewHolder stored in its
 * tag. Unlike the other adapters, item ids come from the record's rec_id, so click callbacks
 * receive the record id instead of the position.
 */
package com.Garvimex.garvimex.ui.adapter.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.model.vo.RechargeItemVo;

import java.util.List;

/**
 * 充值项列表：支付金额和说明
 */
public class RechargeItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<RechargeItemVo> mList;

    public RechargeItemAdapter(Context context, List<RechargeItemVo> list) {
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
        // The id passed to click listeners is the record's rec_id, not its list index.
        return mList.get(position).getRec_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            float density = mContext.getResources().getDisplayMetrics().density;
            int pad = (int) (10 * density);
            LinearLayout cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(pad, pad, pad, pad);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            // The stroke is 1 dp truncated to whole pixels, for example density 1.5 gives 1 px and
            // density 3 gives 3 px.
            border.setStroke((int) density, 0xFFFF6600);
            // Corners have a 4 dp radius, kept as float pixels, for example 4 × 2.0 = 8 px.
            border.setCornerRadius(4 * density);
            cell.setBackgroundDrawable(border);
            holder.amount = new TextView(mContext);
            holder.amount.setTextColor(0xFFFF6600);
            holder.amount.setTextSize(18);
            cell.addView(holder.amount);
            holder.desc = new TextView(mContext);
            holder.desc.setTextColor(Color.GRAY);
            holder.desc.setGravity(Gravity.CENTER);
            cell.addView(holder.desc);
            convertView = cell;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RechargeItemVo vo = mList.get(position);
        // The cell shows process_amount, not amount, with a "¥" prefix.
        holder.amount.setText("¥" + vo.getProcess_amount());
        holder.desc.setText(vo.getDescription());
        return convertView;
    }

    private static class ViewHolder {
        TextView amount;
        TextView desc;
    }
}

/*
 * Shows orders as rows built by ImageTextRow with an image and three texts (order number,
 * formatted add time, amount), plus a status text added at the end. Rows are recycled through a
 * ViewHolder kept in the view's tag. The order type given to the constructor decides, for every
 * row, whether the status is shown; only type 0 shows it. getStatusText maps the order status
 * code, and for finished orders the comment status too, to a string resource.
 */
package com.Garvimex.garvimex.ui.adapter.order;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.vo.OrderVo;
import com.Garvimex.garvimex.ui.adapter.ImageTextRow;
import com.Garvimex.garvimex.util.TimeUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 订单列表：订单号、下单时间、金额和订单状态。
 * orderType是列表的类型（0全部，1待付款，6待发货，3待收货，4已完成），只有"全部"列表显示每个订单的状态。
 */
public class OrderListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrderVo> mList;
    /**
     * Fixed for the life of the adapter; only the value 0 changes what rows show.
     */
    private int mOrderType;

    public OrderListAdapter(Context context, ArrayList<OrderVo> list, int orderType) {
        this.mContext = context;
        this.mList = list;
        this.mOrderType = orderType;
    }

    /**
     * Replaces the list without notifying; the caller refreshes the adapter.
     */
    public void setList(ArrayList<OrderVo> list) {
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
            holder.img = new ImageView(mContext);
            holder.sn = ImageTextRow.text(mContext, Color.BLACK);
            holder.time = ImageTextRow.text(mContext, Color.GRAY);
            holder.amount = ImageTextRow.text(mContext, 0xFFFF6600);
            // The status text is not part of the shared row layout, so it is appended to the
            // returned row afterwards.
            LinearLayout row = ImageTextRow.create(mContext, holder.img, 70, holder.sn, holder.time, holder.amount);
            holder.status = ImageTextRow.text(mContext, 0xFF2E7D32);
            row.addView(holder.status);
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderVo vo = mList.get(position);
        Object img = vo.getGoods_img();
        // Glide shows the placeholder drawable until the goods image has loaded into the recycled
        // ImageView.
        Glide.with(mContext).load(img == null ? null : img.toString()).placeholder(R.drawable.bg_img_goods_list).into(holder.img);
        holder.sn.setText("订单号：" + vo.getOrder_sn());
        holder.time.setText(TimeUtil.longDate2String(vo.getAdd_time()));
        holder.amount.setText("¥" + vo.getOrder_amount());
        // Visibility is set on every bind because a recycled row may come from a list with a
        // different setting; in practice mOrderType does not change.
        if (mOrderType == 0) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(getStatusText(vo));
        } else {
            holder.status.setVisibility(View.GONE);
        }
        return convertView;
    }

    private String getStatusText(OrderVo vo) {
        // Each code has its own string except 4, which splits on cmt_status; any code not listed
        // here, such as 2, falls to the default.
        switch (vo.getOrder_status()) {
            case 1:
                return mContext.getString(R.string.order_status_paying);
            case 3:
                return mContext.getString(R.string.order_status_uncompleted);
            case 4:
                // Status 4 with cmt_status 1 uses order_status_successed; any other cmt_status
                // uses order_status_completed.
                return mContext.getString(vo.getCmt_status() == 1 ? R.string.order_status_successed : R.string.order_status_completed);
            case 5:
                return mContext.getString(R.string.order_status_shutdowb);
            case 6:
                return mContext.getString(R.string.order_status_undeilver);
            case 11:
                return mContext.getString(R.string.order_status_canceled);
            default:
                return mContext.getString(R.string.order_status_paid);
        }
    }

    private static class ViewHolder {
        ImageView img;
        TextView sn;
        TextView time;
        TextView amount;
        TextView status;
    }
}

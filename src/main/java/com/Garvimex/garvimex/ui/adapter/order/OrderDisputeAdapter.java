/*
 * Renders a list of dispute or refund records. Each row shows the item image, order number, refund
 * time, a computed total and a status line, plus a marker image for records the user has not read.
 * The adapter-wide mStatus sets the default status text, and then each record's dispute status may
 * replace that text and always sets its colour. setList replaces the data without redrawing, so
 * callers must follow it with notifyDataSetChanged.
 */
package com.Garvimex.garvimex.ui.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.model.net.response.GetDisputeListResponse;
import com.Garvimex.garvimex.util.TimeUtil;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class OrderDisputeAdapter extends BaseAdapter {
    private Context mContext;
    private List<GetDisputeListResponse.RespbodyBean> mList;
    /**
     * Only 7 and 8 set the status text. For any other value, the row keeps whatever text it last
     * held unless the dispute status sets new text.
     */
    private int mStatus;

    public OrderDisputeAdapter(Context context, List<GetDisputeListResponse.RespbodyBean> list, int status) {
        mContext = context;
        mList = list;
        mStatus = status;
    }

    public void setList(List<GetDisputeListResponse.RespbodyBean> disputeList) {
        this.mList = disputeList;
    }

    @Override
    public int getCount() {
        // mList must be non-null before the list is shown, because size() is called on it
        // directly.
        return mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, null);
            viewHolder.iv = (ImageView) v.findViewById(R.id.item_order_list_img);
            // The square image side is five sixteenths of the window width, using integer
            // division; for example, 1080 * 5 / 16 = 337 pixels.
            int itemSize = XApplication.getApp().getmWindowWidth() * 5 / 16;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
            viewHolder.iv.setLayoutParams(params);
            viewHolder.price = (TextView) v.findViewById(R.id.item_order_list_price);
            viewHolder.no = (TextView) v.findViewById(R.id.item_order_list_no);
            viewHolder.time = (TextView) v.findViewById(R.id.item_order_list_time);
            viewHolder.status = (TextView) v.findViewById(R.id.item_order_list_status);
            viewHolder.mImageView = (ImageView) v.findViewById(R.id.item_order_dispute_iv);
            convertView = v;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A read flag of 0 shows the unread marker. Any other value hides it, which also clears a
        // marker left over on a recycled row.
        if (mList.get(position).getIs_user_read() == 0) {
            viewHolder.mImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mImageView.setVisibility(View.GONE);
        }
        if (mList.get(position).getGoods_img() == null) {

            viewHolder.iv.setBackgroundResource(R.drawable.bg_img_goods_list);
            System.out.println("没有url");
        }
        // The record's path is added after the fixed URL prefix, and the placeholder shows until
        // the load finishes.
        Glide.with(mContext).load("http://www.shop.example/img" + mList.get(position).getGoods_img()).placeholder(R.drawable.bg_img_goods_list).into(viewHolder.iv);
        int itemSize = XApplication.getApp().getmWindowWidth() * 5 / 16;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
        viewHolder.iv.setLayoutParams(params);
        viewHolder.no.setText(mContext.getString(R.string.order_no) + mList.get(position).getOrder_sn());
        NumberFormat.getInstance().setGroupingUsed(false);
        viewHolder.time.setText(TimeUtil.longDate2String(mList.get(position).getRefund_time()));
        if (mStatus == 7) {
            viewHolder.status.setText(R.string.order_status_dispute);
        } else if (mStatus == 8) {
            viewHolder.status.setText(R.string.order_status_refund);
        }

        double f = 0;
        // With neither fee modified, the total is price × number + shipping. For example, 12.5 × 2
        // + 6 shows "31.00". Once either fee is modified, an unmodified fee keeps its original
        // value. For example, a modified goods fee of 10 with quantity 2 and shipping 6 gives
        // 10 × 2 + 6 = "26.00". A non-numeric modified fee throws NumberFormatException.
        if ((mList.get(position).getModify_shipping_fee() == null) && (mList.get(position).getModify_goods_fee() == null)) {
            f = mList.get(position).getGoods_price() * mList.get(position).getGoods_number() + mList.get(position).getShipping_fee();
        } else {
            double goodprice = mList.get(position).getGoods_price();
            double shippingFee = mList.get(position).getShipping_fee();
            if (mList.get(position).getModify_goods_fee() == null) {
            } else {
                goodprice = Double.parseDouble(mList.get(position).getModify_goods_fee());
            }
            if (mList.get(position).getModify_shipping_fee() == null) {
            } else {
                shippingFee = Double.parseDouble(mList.get(position).getModify_shipping_fee());
            }
            f = goodprice * mList.get(position).getGoods_number() + shippingFee;
        }
        viewHolder.price.setText(mContext.getString(R.string.txt_rmb) + new DecimalFormat("0.00").format(f));

        
        // Evaluated last, so dispute status 0 or 2 replaces the text chosen from mStatus and shows
        // it in gray. Any other dispute status keeps that text and colours it light orange.
        if (mList.get(position).getDispute_status() == 0) {//0:取消申请
            viewHolder.status.setText(R.string.refund_canceled);
            viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else if (mList.get(position).getDispute_status() == 2) { //2:已完成
            viewHolder.status.setText(R.string.order_status_dispute_ok);
            viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else {
            viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.orange_light));
        }
        return convertView;
    }

    /**
     * Holds the row's views so that a recycled row can skip the findViewById lookups.
     */
    class ViewHolder {
        ImageView iv;
        TextView no;
        TextView price;
        TextView time;
        TextView status;
        ImageView mImageView;
    }
}

/*
 * Shows each OrderVo as a row with a goods image, the order number and a total. Every getView call
 * inflates a new row; convertView is not reused. The total depends on the static
 * OrderPayActivity_2_biz.changePrice: while it is non-null, it replaces every row's own order
 * amount.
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
import com.Garvimex.garvimex.model.vo.OrderVo;
import com.Garvimex.garvimex.ui.activity.order.OrderPayActivity_2_biz;
import com.Garvimex.garvimex.util.image.ImageLoader;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class OrderPayAdapter extends BaseAdapter {

    private Context context;
    private List<OrderVo> orders;

    /**
     * These view fields belong to the adapter, not to a row, and are overwritten on each getView
     * call, so they only ever point at the last bound row.
     */
    private ImageView mGoodsIv;
    private TextView mNoTv;
    private TextView mTimeTv;
    private TextView mSumTv;
    private TextView mStatusTv;
    private ImageLoader mImageLoader;

    public OrderPayAdapter(Context context, List<OrderVo> orders) {
        this.orders = orders;
        this.context = context;
        this.mImageLoader = new ImageLoader(context);
    }

    /**
     * Only the list reference is swapped. The ListView redraws only after notifyDataSetChanged is
     * called.
     */
    public void setData(List<OrderVo> data) {
        this.orders = data;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.activity_order_pay_item, null);
        mGoodsIv = (ImageView) layout.findViewById(R.id.order_pay_goods_iv);
        mNoTv = (TextView) layout.findViewById(R.id.order_pay_no_tv);
        mTimeTv = (TextView) layout.findViewById(R.id.order_pay_time_tv);
        mSumTv = (TextView) layout.findViewById(R.id.order_pay_sum_tv);
        mStatusTv = (TextView) layout.findViewById(R.id.order_pay_status_tv);

        /*显示图片*/
        Glide.with(context).load("http://www.shop.example/xtd/img"+orders.get(position).getGoods_img()).placeholder(R.drawable.bg_img_goods_list).into(mGoodsIv);

        /** 显示订单号和总金额 */
        mNoTv.setText(context.getString(R.string.order_no) + orders.get(position).getOrder_sn());

        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        // With changePrice null, getOrder_amount is formatted to two decimals after the currency
        // prefix, so 8 shows as 8.00. Otherwise changePrice is appended exactly as stored, without
        // that formatting.
        if (OrderPayActivity_2_biz.changePrice == null) {
            mSumTv.setText(context.getString(R.string.txt_rmb) + new DecimalFormat("0.00").format(orders.get(position).getOrder_amount()));
        } else {
            mSumTv.setText(context.getString(R.string.txt_rmb) + OrderPayActivity_2_biz.changePrice);
        }
        System.out.println("sdfpasjofdjdasoijk    " + orders.get(position).getShipping_fee());
        return layout;
    }

}

/*
 * Binds refund records to order-style rows: a square goods image, the order number, the amount to
 * two decimals, the refund time, an unread marker and a status label chosen from each record's
 * getRefund_status. Rows are recycled through a ViewHolder stored in the tag. The constructor's
 * status argument is stored in mStatus, while getView takes the status from each record.
 */
package com.Garvimex.garvimex.ui.adapter.order;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.model.net.response.GetRefundListResponse;
import com.Garvimex.garvimex.util.TimeUtil;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class OrderRefundAdapter extends BaseAdapter {

	private Context mContext;
	private List<GetRefundListResponse.RespbodyBean> mList;
	private String mOrderSn;

	public OrderRefundAdapter(Context mContext, List<GetRefundListResponse.RespbodyBean> list, int status) {
		this.mContext = mContext;
		this.mList = list;
		this.mStatus = status;
	}

	public void setList(List<GetRefundListResponse.RespbodyBean> list) {
		this.mList = list;
	}

	/**
	 * Stores the order number in mOrderSn.
	 */
	public void setOrderSn(String OrderSn) {
		this.mOrderSn = OrderSn;
	}

	@Override
	public int getCount() {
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

	private int mStatus;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.item_order_list_img);

			// Each image is square, with a side of 5/16 of the window width using integer
			// division; for example, 1080 px gives 5400 / 16 = 337. The size is set only when a
			// row is inflated.
			int width = XApplication.getApp().getmWindowWidth() * 5 / 16;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);

			holder.iv.setLayoutParams(params);

			holder.price = (TextView) convertView.findViewById(R.id.item_order_list_price);
			holder.no = (TextView) convertView.findViewById(R.id.item_order_list_no);
			holder.time = (TextView) convertView.findViewById(R.id.item_order_list_time);
			holder.status = (TextView) convertView.findViewById(R.id.item_order_list_status);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.item_order_dispute_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The marker shows when is_user_read is 0; any other value hides it, which also resets
		// recycled rows.
		if (mList.get(position).getIs_user_read() == 0) {
			holder.mImageView.setVisibility(View.VISIBLE);
		} else {
			holder.mImageView.setVisibility(View.GONE);
		}

		// A null URL also sets the placeholder drawable as the background. The Glide load below
		// runs in both cases.
		if (mList.get(position).getGoods_img() == null) {
			holder.iv.setBackgroundResource(R.drawable.bg_img_goods_list);
			System.out.println("没有url");
		}
		Glide.with(mContext).load(mList.get(position).getGoods_img()).placeholder(R.drawable.bg_img_goods_list).into(holder.iv);

		holder.no.setText(mContext.getString(R.string.order_no) + mList.get(position).getOrder_sn());

		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setGroupingUsed(false);
		DecimalFormat moneyVal = new DecimalFormat("0.00");
		// The amount always has two decimals after the currency prefix, for example 5 gives 5.00.
		holder.price.setText((mContext.getString(R.string.txt_rmb)) + moneyVal.format(mList.get(position).getOrder_amount()));
		holder.time.setText(TimeUtil.longDate2String(mList.get(position).getRefund_time()));
		// Status 7 shows the dispute resource, 8 the refund resource and 2 one literal label; any
		// other value gets a second literal. The check for 0 runs after this chain, so status 0
		// first gets the second literal and then has it overwritten by a third.
		int status = mList.get(position).getRefund_status();
		Log.e("===============", "============" + status);
		/** 争议 */
		if (status == 7) {
			holder.status.setText(R.string.order_status_dispute);

		} else if (status == 8) {
			holder.status.setText(R.string.order_status_refund);
		} else if (status == 2) {
			holder.status.setText("退款已完成");
		} else {
			holder.status.setText("退款中");
		}
		if (status == 0) {
			holder.status.setText("已取消");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView price;
		TextView no;
		TextView time;
		TextView status;
		ImageView mImageView;
	}
}

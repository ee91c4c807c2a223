/*
 * Lists payment methods, one row per ResponsePayment showing its pay name, with row views recycled
 * through a ViewHolder kept in the tag.
 */
package com.Garvimex.garvimex.ui.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.net.response.ResponsePayment;

import java.util.List;

public class OrderPaymentAdapter extends BaseAdapter {

	private Context mContext;
	private List<ResponsePayment> mList;

	public OrderPaymentAdapter(Context context, List<ResponsePayment> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * Replaces the list reference only; the list redraws after notifyDataSetChanged.
	 */
	public void setList(List<ResponsePayment> list) {
		this.mList = list;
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

	/**
	 * The holder is created and tagged only when convertView is null; recycled rows reuse it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_payment, null);
			holder.payment_title = (TextView) convertView.findViewById(R.id.item_order_payment_tv);
			holder.payment_type = (TextView) convertView.findViewById(R.id.item_order_payment_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.payment_title.setText(mList.get(position).getPay_name());
		// The type label is hidden on every row, so only the payment name is visible.
		holder.payment_type.setVisibility(View.GONE);
		return convertView;
	}

	private class ViewHolder {
		TextView payment_title;
		TextView payment_type;
	}
}

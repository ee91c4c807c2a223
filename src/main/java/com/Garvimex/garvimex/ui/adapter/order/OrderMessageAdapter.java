/*
 * Binds order message records to list rows showing who posted, an optional refund amount, an
 * optional image grid and the time. Rows are recycled through a ViewHolder kept in the view's tag.
 * The mode string and the mIsUp/mUpname pair decide, per row, whether the poster label is replaced
 * and the refund label hidden. Tapping a row's evidence area opens DisputeEvidenceActivity with
 * that row's images and reason.
 */
package com.Garvimex.garvimex.ui.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.vo.OrderMessageVo;
import com.Garvimex.garvimex.ui.activity.order.DisputeEvidenceActivity;
import com.Garvimex.garvimex.ui.view.PhotoGridView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class OrderMessageAdapter extends BaseAdapter {

	private List<OrderMessageVo> mDatas;
	private Activity mContext;
	/**
	 * Position of the one row whose poster label may be swapped for mUpname. It is compared with
	 * position only when the mode is not "dispute".
	 */
	private int mIsUp;
	private String mUpname;
	/**
	 * Compared with the literal "dispute" on every bind, so it must be non-null.
	 */
	private String mDispute_or_refund;

	public OrderMessageAdapter(Activity mContext, List<OrderMessageVo> mDatas, int mIsUp, String mUpname, String mDispute_or_refund) {
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.mIsUp = mIsUp;
		this.mUpname = mUpname;
		this.mDispute_or_refund = mDispute_or_refund;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a fresh row. A recycled row gets its cached
		// views back from the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_list, null);
			holder = new ViewHolder();
			holder.whoTv = (TextView) convertView.findViewById(R.id.item_message_who_tv);
			holder.moneyTv = (TextView) convertView.findViewById(R.id.item_message_refund_money_tv);
			holder.refundTv = (TextView) convertView.findViewById(R.id.item_message_refund_tv);
			holder.imageGv = (PhotoGridView) convertView.findViewById(R.id.item_message_refund_image_gv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.item_message_time_tv);
			holder.refund_amount_rl = (RelativeLayout) convertView.findViewById(R.id.refund_amount_rl);
			holder.distory_dispute_rl = (RelativeLayout) convertView.findViewById(R.id.distory_dispute_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.e("55512", "传给适配器的图片" + mDatas.get(position).getImgs());
		// Images arrive as one string split on "|"; for example, "a.jpg|b.jpg" gives ImageAdapter
		// two entries. A null or empty string hides the grid instead.
		if (!TextUtils.isEmpty(mDatas.get(position).getImgs())) {
			String[] split = mDatas.get(position).getImgs().split("\\|");
			List<String> list = Arrays.asList(split);
			ImageAdapter adapter = new ImageAdapter(mContext, list);
			holder.imageGv.setAdapter(adapter);
			holder.imageGv.setVisibility(View.VISIBLE);
		} else {
			holder.imageGv.setVisibility(View.GONE);
		}

		String who = mDatas.get(position).getWho();
		holder.whoTv.setText(who);
		// Rows whose poster equals either platform string resource hide the amount row with
		// INVISIBLE, which keeps its space. Other rows parse getRefundAmount and show two
		// decimals, so "12.5" becomes "12.50". A null or non-numeric amount makes Double.valueOf
		// throw.
		if (!mContext.getText(R.string.platform_applied_by_purchaser).equals(who) && !mContext.getText(R.string.platform_applied_by_merchant).equals(who)) {
			holder.refund_amount_rl.setVisibility(View.VISIBLE);
			DecimalFormat moneyVal = new DecimalFormat("0.00");
			holder.moneyTv.setText(moneyVal.format(Double.valueOf(mDatas.get(position).getRefundAmount())));
		} else {
			holder.refund_amount_rl.setVisibility(View.INVISIBLE);
		}
		Log.e("----ordermessage-----", "==========>\t" + mIsUp + "\t" + mUpname);
		// In dispute mode every row shows its own poster and both refund views. Otherwise only the
		// row at mIsUp with a non-null mUpname shows mUpname and hides the refund views. For
		// example, mIsUp 0 with mUpname set changes only the first row.
		if (mDispute_or_refund.equals("dispute")) {
			holder.whoTv.setText(mDatas.get(position).getWho());
			holder.refundTv.setVisibility(View.VISIBLE);
			holder.moneyTv.setVisibility(View.VISIBLE);
		} else {
			if (mIsUp == position) {
				if (mUpname != null) {
					holder.whoTv.setText(mUpname);
					holder.refundTv.setVisibility(View.GONE);
					holder.moneyTv.setVisibility(View.GONE);
				} else {
					holder.whoTv.setText(mDatas.get(position).getWho());
					holder.refundTv.setVisibility(View.VISIBLE);
					holder.moneyTv.setVisibility(View.VISIBLE);
				}
			} else {
				holder.whoTv.setText(mDatas.get(position).getWho());
				holder.refundTv.setVisibility(View.VISIBLE);
				holder.moneyTv.setVisibility(View.VISIBLE);
			}
		}
		Log.e("=============", "-----------" + mDatas.get(0).getWho());

		final String reasonStr = mDatas.get(position).getReason();
		// The evidence area is hidden only when the reason is exactly the empty string; a null
		// reason still leaves it visible.
		holder.distory_dispute_rl.setVisibility("".equals(reasonStr) ? View.INVISIBLE : View.VISIBLE);

		holder.timeTv.setText(mDatas.get(position).getAddTime());

		// A new listener is attached on each bind, capturing this row's position and reason. The
		// images are read again at click time and sent with the reason as the "imgs" and "reason"
		// extras.
		holder.distory_dispute_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgs = mDatas.get(position).getImgs();
				Log.e("22231", "initView: " + (imgs == null));
				Intent intent = new Intent(mContext, DisputeEvidenceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("imgs", imgs);
				bundle.putString("reason", reasonStr);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {

		TextView whoTv;
		TextView moneyTv;
		PhotoGridView imageGv;
		TextView timeTv;
		TextView refundTv;
		RelativeLayout refund_amount_rl;
		RelativeLayout distory_dispute_rl;
	}

	/**
	 * Written and read only inside the click listener, just before the images are put into the
	 * intent.
	 */
	private String imgs;

}

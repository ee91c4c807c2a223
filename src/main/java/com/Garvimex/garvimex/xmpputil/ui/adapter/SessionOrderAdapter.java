/*
 * Binds a list of Session objects to list rows, reusing inflated row views through a Holder stored
 * as each row's tag. The adapter keeps the caller's list reference. A null list shows as zero
 * rows.
 */
package com.Garvimex.garvimex.xmpputil.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.views.circleimage.CircleImageView;
import com.Garvimex.garvimex.xmpputil.model.Session;

import java.util.List;

public class SessionOrderAdapter extends BaseAdapter {

	private Context context;
	private List<Session> list;

	public SessionOrderAdapter(Context context, List<Session> list) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Only swaps the list reference and notifies no observers, so the caller must call
	 * notifyDataSetChanged for the rows to redraw.
	 */
	public void setData(List<Session> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id follows the slot rather than the session.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A row is inflated only when no recycled view is offered. A recycled view already carries
		// its Holder as tag, which avoids repeating the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_news_item,
					null);
			holder = new Holder();
			holder.iv = (CircleImageView) convertView.findViewById(R.id.user_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.tv_tips = (TextView) convertView.findViewById(R.id.tips);
			holder.tv_order_sn = (TextView) convertView.findViewById(R.id.content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Session session = list.get(position);
		// Each bind resets the tips view and the avatar, because a recycled row may still show
		// values from another session.
		holder.tv_tips.setVisibility(View.GONE);
		holder.iv.setImageResource(R.drawable.ic_launcher);
		holder.tv_name.setText(session.getFrom());
		holder.tv_order_sn.setText("orderID:2016994949465691485");
		holder.tv_time.setText(session.getTime());

		return convertView;
	}

	// viewHolder内部类
	class Holder {
		CircleImageView iv;
		TextView tv_name;
		TextView tv_tips;
		TextView tv_order_sn;
		TextView tv_time;
	}
}

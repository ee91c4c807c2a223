/*
 * Shows the keywords held in an Object array as a list of text rows, one per keyword, and tags
 * each row with its keyword string so that a tapped row can report it.
 */
package com.Garvimex.garvimex.ui.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Garvimex.garvimex.R;

/**
 * @ClassName: SearchHistoryAdapter.java
 * @Description: 显示历史记录的adapter
 */
class SearchHistoryAdapter extends BaseAdapter {

	private TextView history_tv;
	private Object[] mList;
	private Context mContext;

	public SearchHistoryAdapter(Object[] list, Context context) {
		this.mList = list;
		this.mContext = context;
	}

	/**
	 * Replaces the array only; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setData(Object[] list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.length;
	}

	@Override
	public Object getItem(int position) {
		return mList[position];
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, since the array has no keys of its own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String search_str = mList[position].toString();
		// A new row is inflated on every call and convertView is not reused.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_search_history, null);
		history_tv = (TextView) view
				.findViewById(R.id.item_search_history_tv);
		history_tv.setText(search_str);
		// SearchHistoryActivity.onItemClick reads this tag to get the keyword.
		view.setTag(search_str);

		return view;
	}

}

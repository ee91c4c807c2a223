/*
 * Adapts a list of order goods to a list widget. setData stores the list, and getCount and getItem
 * read from it. getView inflates the row layout only when no recycled view is passed in. On
 * inflation it looks up the four child views once and caches them in a Holder set as the row's
 * tag, so recycled rows skip findViewById.
 */
package com.Garvimex.garvimex.model.net.response.cartorders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.util.image.ImageLoader;

import java.util.List;

/**
 * JindongOrderGoods is a type parameter, not an imported class, so items are treated as unbounded
 * generic objects.
 */
public class OrderGoodsListAdapter<JindongOrderGoods> extends BaseAdapter{

	private Context context;
	/**
	 * These view fields are overwritten on each inflation, so they point at the most recently
	 * inflated row, not the row being returned.
	 */
	private ImageView icon;
	private TextView perWorth_tv;// 单价
	private TextView allNum_tv;// 数量
	private TextView describe_tv;// 商品描述
	private ImageLoader loadimage;
	private List<JindongOrderGoods> list;

	public OrderGoodsListAdapter(Context context) {
		super();
		this.context = context;
		loadimage = new ImageLoader(context);
		
	}

	/**
	 * Only stores the reference and does not notify observers, so the widget refreshes only after
	 * the caller calls notifyDataSetChanged.
	 */
	public void setData(List<JindongOrderGoods> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show before setData runs.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_order_edit_item_order_list_item, null);
				icon = (ImageView) convertView
						.findViewById(R.id.goods_icon_img);
				perWorth_tv = (TextView) convertView
						.findViewById(R.id.per_worth_tv);
				allNum_tv = (TextView) convertView.findViewById(R.id.all_num_tv);
				describe_tv = (TextView) convertView
						.findViewById(R.id.describe_tv);
				
				Holder holder = new Holder();
				holder.perWorth_tv = perWorth_tv;
				holder.allNum_tv = allNum_tv;
				holder.describe_tv = describe_tv; 
				holder.icon = icon;
				convertView.setTag(holder);
			}
			Holder holder = (Holder) convertView.getTag();
			System.out.println("(((((((()))))))))))))((((((()))))"+position);
			
			return convertView;
	}

	private class Holder {
		ImageView icon;
		TextView perWorth_tv;
		TextView allNum_tv;
		TextView describe_tv;
	}

}

/*
 * Shows the shopping-cart items of an order as read-only rows, each with an image, name, price and
 * quantity. Each row reads one ShoppingCartVo by position. The price string is shown exactly as
 * given after the currency string, without reformatting. setList swaps the list without redrawing,
 * so a caller must call notifyDataSetChanged afterwards.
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
import com.Garvimex.garvimex.model.vo.ShoppingCartVo;
import com.Garvimex.garvimex.util.image.ImageLoader;
import com.bumptech.glide.Glide;

import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShoppingCartVo> mList;
    private ImageLoader mImageLoader;

    public OrderGoodsAdapter(Context context, List<ShoppingCartVo> list) {
        mContext = context;
        mImageLoader = new ImageLoader(context);
        mList = list;
    }

    public void setList(List<ShoppingCartVo> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        // The list must be set before the adapter is shown, because size() is called on mList
        // without a null check.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_order_goods_list, null);
            viewHolder.iv = (ImageView) v.findViewById(R.id.item_order_goods_list_img);
            // The image side is seven sixteenths of the window width; for example, 1080 * 7 / 16 =
            // 472 pixels. That is larger than in OrderDetailGoodsAdapter, which inflates the same
            // row layout.
            int itemSize=XApplication.getApp().getmWindowWidth()*7/16;
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(itemSize,itemSize);
            viewHolder.iv.setLayoutParams(params);
            viewHolder.title = (TextView) v.findViewById(R.id.item_order_goods_list_title);
            viewHolder.price = (TextView) v.findViewById(R.id.item_order_goods_list_price);
            viewHolder.buy_num = (TextView) v.findViewById(R.id.item_order_goods_list_num);
            convertView = v;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image path is trimmed and loaded as given, with no prefix added, so it must already
        // be a full URL. A null path would throw on trim() before Glide is reached.
        Glide.with(mContext).load(mList.get(position).getGoods_img().trim()).placeholder(R.drawable.bg_img_goods_list).into(viewHolder.iv);
        viewHolder.title.setText(mList.get(position).getGoods_name());
        viewHolder.price.setText(mContext.getString(R.string.txt_rmb) + mList.get(position).getGoods_price_str());
        // The quantity is followed by a fixed suffix string.
        viewHolder.buy_num.setText(mList.get(position).getGoods_number() + "个");
        return convertView;
    }

    private class ViewHolder {
        ImageView iv;
        TextView title;
        TextView price;
        TextView buy_num;
    }

    /**
     * Each callback receives the cart item it concerns.
     */
    public interface OnShoppingCartListClickListener {
        void onMoreClick(ShoppingCartVo vo);
        void onLessClick(ShoppingCartVo vo);
    }
}

/*
 * Backs a list of goods for a shop screen, where each row shows the goods image, name, sales
 * count, shop price, market price and brief. Glide loads the image from a fixed base address
 * followed by the item's trimmed image path. Rows are recycled through a ViewHolder kept in the
 * row view's tag. The caller supplies the list through the constructor or setList and may register
 * a click listener. The like and add-to-cart handlers read a GoodsVo from the clicked view's tag
 * and pass it on when both the item and the listener are present.
 */
package com.Garvimex.garvimex.ui.adapter.shop;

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
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.ui.adapter.goods.GoodsListAdapter;
import com.Garvimex.garvimex.util.image.ImageLoader;
import com.bumptech.glide.Glide;

import java.util.List;

public class ShopFragmentAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodsVo> mList;

    private ImageLoader mImageLoader;


    /**
     * Receives like and add-to-cart events; while it is null, those clicks do nothing.
     */
    private GoodsListAdapter.OnGoodsListClickListener mGoodsListClickListener;

    /**
     * Expects the clicked view's tag to hold a GoodsVo; a missing tag or an unset listener turns
     * the click into a no-op.
     */
    private View.OnClickListener mLikeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GoodsVo vo = (GoodsVo) v.getTag();
            if (vo != null && mGoodsListClickListener != null) {
                mGoodsListClickListener.onLikeClick(vo);
            }
        }
    };

    /**
     * Same contract as the like handler, forwarding the tagged item to onAddCartClick.
     */
    private View.OnClickListener mAddCartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GoodsVo vo = (GoodsVo) v.getTag();
            if (vo != null && mGoodsListClickListener != null) {
                mGoodsListClickListener.onAddCartClick(vo);
            }
        }
    };

    public ShopFragmentAdapter(Context context, List<GoodsVo> goodsVoList) {
        mContext = context;
        mImageLoader = new ImageLoader(context);
        mList = goodsVoList;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller must trigger
     * a refresh before the list shows the new data.
     */
    public void setList(List<GoodsVo> mList) {
        this.mList = mList;
    }

    public GoodsListAdapter.OnGoodsListClickListener getGoodsListClickListener() {
        return mGoodsListClickListener;
    }

    public void setGoodsListClickListener(GoodsListAdapter.OnGoodsListClickListener goodsListClickListener) {
        mGoodsListClickListener = goodsListClickListener;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor or to setList fails here.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a freshly inflated row looks up its child views and sizes the image; a recycled row
        // takes its holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_list, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.item_goods_list_img);
            // Makes the image a square one third of the window width, e.g. a 1080 px window gives
            // a 360 x 360 image.
            int width = XApplication.getApp().getmWindowWidth() / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            viewHolder.iv.setLayoutParams(params);
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_goods_list_title);
            viewHolder.package_num=(TextView)convertView.findViewById(R.id.item_goods_list_package_num);
            viewHolder.sell_num=(TextView)convertView.findViewById(R.id.item_goods_list_sell_num);
            viewHolder.app_price=(TextView)convertView.findViewById(R.id.item_goods_list_app_price);
            viewHolder.cost_price=(TextView)convertView.findViewById(R.id.item_goods_list_cost_price);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //显示商品列表
        System.out.println("店铺商品图片"+mList.get(position).getGoods_img().trim());
        // A null image path would throw at trim. The placeholder shows until loading finishes, and
        // Glide replaces any earlier request on a recycled ImageView.
        Glide.with(mContext).load("http://www.shop.example/app/img"+mList.get(position).getGoods_img().trim())
               .placeholder(R.drawable.bg_img_goods_list).into(viewHolder.iv);
        viewHolder.title.setText(mList.get(position).getGoods_name());
        viewHolder.sell_num.setText("已销售"+mList.get(position).getSales_count()+"个");
        // Concatenating with an empty string turns the price into text, because setText given an
        // int would read it as a resource id.
        viewHolder.app_price.setText(""+mList.get(position).getShop_price());
        viewHolder.cost_price.setText(""+mList.get(position).getMarket_price());
        viewHolder.package_num.setText(mList.get(position).getGoods_brief());

        return convertView;
    }

    /**
     * Caches the child views of one row so that getView does not repeat findViewById on every
     * bind.
     */
    private class ViewHolder {
        ImageView iv;
        TextView title;
        TextView sell_num;
        TextView app_price;
        TextView cost_price;
        TextView package_num;

    }

    public interface OnGoodsListClickListener {
        void onLikeClick(GoodsVo vo);

        void onAddCartClick(GoodsVo vo);
    }
}

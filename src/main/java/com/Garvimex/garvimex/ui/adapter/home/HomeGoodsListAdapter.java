/*
 * Binds goods records into list rows. Each row shows an image, name, sales count, two prices,
 * weight and a collect state, plus like and add-to-cart buttons. Both buttons carry the row's
 * GoodsVo as their view tag. Two shared click listeners read that tag and pass the record on to
 * the OnGoodsListClickListener supplied by the caller. Rows are recycled through a ViewHolder kept
 * in the view tag, so image sizing and listener wiring happen only when a row is first inflated.
 */
package com.Garvimex.garvimex.ui.adapter.home;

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
import com.Garvimex.garvimex.util.image.ImageLoader;
import com.bumptech.glide.Glide;

import java.util.List;

public class HomeGoodsListAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodsVo> mList;
    private ImageLoader mImageLoader;
    private OnGoodsListClickListener mGoodsListClickListener;

    /**
     * The list is stored as given and must be non-null, since getCount calls size on it.
     * mImageLoader is created here, but getView loads its images with Glide.
     */
    public HomeGoodsListAdapter(Context mContext,List<GoodsVo> list) {
        this.mContext = mContext;
        this.mImageLoader = new ImageLoader(mContext);
        this.mList = list;
    }

    public void setList(List<GoodsVo> list) {
        this.mList = list;
    }

    public OnGoodsListClickListener getGoodsListClickListener() {
        return mGoodsListClickListener;
    }

    /**
     * 点击事件监听
     * @param goodsListClickListener
     */
    public void setGoodsListClickListener(OnGoodsListClickListener goodsListClickListener) {
        // May stay null, in which case both button listeners ignore clicks.
        this.mGoodsListClickListener = goodsListClickListener;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_list,null);
            holder.iv = ((ImageView) convertView.findViewById(R.id.item_goods_list_img));
            // The image is made square at half the window width. For example, a 1080 px window
            // gives a 540 by 540 image. A recycled view keeps these params, so they are set only
            // once per inflated view.
            int width = XApplication.getApp().getmWindowWidth();
            int eachWidth = width / 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(eachWidth,eachWidth);
            holder.iv.setLayoutParams(params);
            holder.title = ((TextView) convertView.findViewById(R.id.item_goods_list_title));
            holder.package_num = ((TextView) convertView.findViewById(R.id.item_goods_list_package_num));
            holder.sell_num = ((TextView) convertView.findViewById(R.id.item_goods_list_sell_num));
            holder.app_price = ((TextView) convertView.findViewById(R.id.item_goods_list_app_price));
            holder.cost_price = ((TextView) convertView.findViewById(R.id.item_goods_list_cost_price));
            holder.like = ((ImageView) convertView.findViewById(R.id.item_goods_list_like));
            // One listener instance serves every row. It tells rows apart only by the tag set
            // further down in getView.
            holder.like.setOnClickListener(mLikeListener);
            holder.add_cart = ((ImageView) convertView.findViewById(R.id.item_goods_list_add_cart));
            holder.add_cart.setOnClickListener(mAddCartListener);
            convertView.setTag(holder);
        }else {
            holder = ((ViewHolder) convertView.getTag());
        }


        // trim is called on the image string, so every GoodsVo here needs a non-null goods image.
        Glide.with(mContext).load(mList.get(position).getGoods_img().trim())
                .placeholder(R.drawable.bg_img_goods_list).into(holder.iv);

        holder.title.setText(mList.get(position).getGoods_name());
        // Wraps the sales count in fixed text before and after it.
        holder.sell_num.setText("已销售"+mList.get(position).getSales_count()+"个");
        holder.app_price.setText(""+mList.get(position).getShop_price());
        holder.cost_price.setText(""+mList.get(position).getMarket_price());
        // The weight is shown with KG appended.
        holder.package_num.setText(mList.get(position).getGoods_weight()+"KG");

        // Only an is_collect value of exactly 1 selects the full icon. Any other value, including
        // 0, selects the plain one.
        if (mList.get(position).getIs_collect() == 1){
            holder.like.setBackgroundResource(R.drawable.icon_like_green_full);

        }else {
            holder.like.setBackgroundResource(R.drawable.icon_like_green);
        }

        // Both tags are reset on every call, because a recycled view's buttons would otherwise
        // still carry the previous row's record.
        holder.like.setTag(mList.get(position));

        holder.add_cart.setTag(mList.get(position));

        return convertView;
    }

    private class ViewHolder{
        ImageView iv,like,add_cart;
        TextView title,cost_price,app_price,sell_num,package_num;
    }
    /**
     * Reads the record from the clicked button's tag. Nothing happens if the tag is null or no
     * listener has been set.
     */
    private View.OnClickListener mLikeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GoodsVo vo = ((GoodsVo) v.getTag());
            if (vo != null){
                if (mGoodsListClickListener != null){
                    mGoodsListClickListener.onLikeClick(vo);
                }
            }
        }
    };

    /**
     * Works the same way as mLikeListener, but reports through onAddCartClick.
     */
    private View.OnClickListener mAddCartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GoodsVo vo = ((GoodsVo) v.getTag());
            if (vo != null){
                if (mGoodsListClickListener != null){
                    mGoodsListClickListener.onAddCartClick(vo);
                }
            }
        }
    };

    /**
     * Receives the record of the row whose button was tapped. What collecting or adding to the
     * cart actually does is left to the implementation.
     */
    public interface OnGoodsListClickListener {
        /**收藏按钮点击*/
        void onLikeClick(GoodsVo vo);
        /**加入购物车按钮点击*/
        void onAddCartClick(GoodsVo vo);
    }
}

/*
 * Feeds a RecyclerView of goods linked to shopping cart data, with each cell showing a goods name
 * and an image loaded by Glide from a fixed base address plus the trimmed image path. Each bind
 * stores the adapter position in the item view's tag. The click listener attached when the view is
 * created reads that tag back and reports the view and position to an optional
 * OnRecyclerViewItemClickListener.
 */
package com.Garvimex.garvimex.ui.adapter.shoppingcart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.net.response.ShoppingCartListResponse;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>

{
    private Context mContext;
    private ArrayList<ShoppingCartListResponse.RespbodyBean.LinkGoodsListBean> list;

    public GalleryAdapter(Context mContext, ArrayList<ShoppingCartListResponse.RespbodyBean.LinkGoodsListBean> list) {
        this.mContext = mContext;
        this.list=list;

    }
    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , int position);
    }

    /**
     * Null until set; while it is null, taps on items are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        private ImageView recommendIv;
        private TextView tv_content;

        public ViewHolder(View view)
        {
            super(view);
            recommendIv = (ImageView) view.findViewById(R.id.recommend_good_iv);
            tv_content=(TextView)view.findViewById(R.id.recommend_good_text);

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        // Inflating with a null parent means the layout_ attributes on the item layout's root are
        // not applied.
        View v = LayoutInflater.from(mContext).inflate(R.layout.activity_recycler_item, null);
        // There is one listener per created view, and it depends on onBindViewHolder having stored
        // the position tag, so the cast to int works only on a bound view.
        v.setOnClickListener(new View.OnClickListener(

        ) {
            @Override
            public void onClick(View view) {

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view,(int)view.getTag());
                }
            }
        });

        ViewHolder holder = new ViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i)
    {
        // Refreshed on every bind because a recycled view may now show a different position.
        viewHolder.itemView.setTag(i);
        viewHolder.tv_content.setText(list.get(i).getGoods_name());
        // A null image path throws at trim; the placeholder stays until the image loads.
        Glide.with(mContext).load("http://www.shop.example/app/img"+list.get(i).getGoods_img().trim())
                .placeholder(R.drawable.bg_img_goods_list).into(viewHolder.recommendIv);

    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor fails here.
        return list.size();
    }


}

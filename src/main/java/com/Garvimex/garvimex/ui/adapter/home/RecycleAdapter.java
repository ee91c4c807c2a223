/*
 * Binds goods records into a horizontal RecyclerView strip showing image, name and price. Each
 * bind stores the item's adapter position as its view tag. The single click listener made in
 * onCreateViewHolder reads that tag and reports it to the OnRecyclerViewItemClickListener. When
 * the list has more than five entries, the last one is treated as the extra trailing entry: its
 * price is hidden and its placeholder is select_all.
 */
package com.Garvimex.garvimex.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
    private List<GoodsVo> list;
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private String TAG = "-RecycleAdapter-";
    //创建ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView disgoodsIv;          //图片
        private TextView tv_goodsname;       //商品名称
        private TextView tv_dismoney;       //价格

        public ViewHolder(View view) {
            super(view);
            disgoodsIv = (ImageView) view.findViewById(R.id.recommend_dis_goods_iv);
            tv_goodsname = (TextView) view.findViewById(R.id.recommend_dis_goodsname_text);
            tv_dismoney = (TextView) view.findViewById(R.id.recommend_dis_money_text);
        }
    }

    /**
     * Keeps the caller's list reference, which must be non-null because its size is logged here.
     * HomeListAdapter fills that same list after construction and then calls notifyDataSetChanged.
     */
    public RecycleAdapter(Context mContext, ArrayList<GoodsVo> list) {
        this.mContext = mContext;
        this.list = list;
        Log.e(TAG,"-------------RecyclerView进来了【\t"+list.size()+"\t】个数据");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 绑定布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_discount_recycler_item, null);
        // 注册点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Unboxes the Integer tag set in onBindViewHolder. Binding comes before the
                    // view is shown, so a displayed item already has its tag.
                    mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
                }
            }
        });
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.e(TAG,"-------------RecyclerView进来了【\t"+(1+position)+"\t】次-----+"+list.get(position).getShop_price()+"+");
        // The tag is reset on each bind, so a recycled view reports its new position rather than
        // its old one.
        holder.itemView.setTag(position);
        holder.tv_goodsname.setText(list.get(position).getGoods_name());
        holder.tv_dismoney.setText("￥" + list.get(position).getShop_price());
        // Uses the same rule as HomeListAdapter: with 7 entries, index 6 hides its price. The else
        // branch makes the price visible again, since a recycled view may have been hidden
        // earlier.
        if (list.size() > 5 && position == list.size()-1){
            holder.tv_dismoney.setVisibility(View.GONE);
            // The URL is a fixed base prefix followed by the trimmed goods image string, so that
            // string must be non-null. The placeholder shows while the load is in progress.
            Glide.with(mContext).load("http://www.shop.example/img"+list.get(position).getGoods_img().trim())
                    .placeholder(R.drawable.select_all).into(holder.disgoodsIv);
        } else {
            holder.tv_dismoney.setVisibility(View.VISIBLE);
            Glide.with(mContext).load("http://www.shop.example/img"+list.get(position).getGoods_img().trim())
                    .placeholder(R.drawable.bg_img_goods_list).into(holder.disgoodsIv);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return list == null ? 0 : list.size();
    }



    /**
     * Optional. While it is null, item clicks are ignored.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}

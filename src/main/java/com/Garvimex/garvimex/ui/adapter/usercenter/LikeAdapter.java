/*
 * Lists favourite goods as rows built by ImageTextRow: an image, then a name of at most two lines
 * and a price. Each row is recycled through a ViewHolder kept in the view's tag. On every bind,
 * Glide loads the goods image with a placeholder, and both texts are rewritten from the GoodsVo at
 * the position. setList replaces the data without notifying the list.
 */
package com.Garvimex.garvimex.ui.adapter.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.ui.adapter.ImageTextRow;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 我的收藏（商品）：商品图、名称和价格
 */
public class LikeAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodsVo> mList;

    public LikeAdapter(Context context, List<GoodsVo> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setList(List<GoodsVo> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
        if (convertView == null) {
            holder = new ViewHolder();
            holder.img = new ImageView(mContext);
            holder.name = ImageTextRow.text(mContext, Color.BLACK);
            // Long names wrap to at most two lines, so the price line stays visible.
            holder.name.setMaxLines(2);
            holder.price = ImageTextRow.text(mContext, 0xFFFF6600);
            convertView = ImageTextRow.create(mContext, holder.img, 70, holder.name, holder.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsVo vo = mList.get(position);
        // The placeholder covers the recycled ImageView while a new image loads, so the previous
        // row's picture does not show.
        Glide.with(mContext).load(vo.getGoods_img()).placeholder(R.drawable.bg_img_goods_list).into(holder.img);
        holder.name.setText(vo.getGoods_name());
        // The price is getShop_price with a "¥" prefix.
        holder.price.setText("¥" + vo.getShop_price());
        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
        TextView name;
        TextView price;
    }
}

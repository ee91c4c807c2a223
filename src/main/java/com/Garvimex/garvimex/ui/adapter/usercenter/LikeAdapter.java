package com.Garvimex.garvimex.ui.adapter.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.vo.GoodsVo;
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
            float density = mContext.getResources().getDisplayMetrics().density;
            int pad = (int) (10 * density);
            int imgSize = (int) (70 * density);
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            holder.img = new ImageView(mContext);
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.img, new LinearLayout.LayoutParams(imgSize, imgSize));
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            holder.name = new TextView(mContext);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setMaxLines(2);
            texts.addView(holder.name);
            holder.price = new TextView(mContext);
            holder.price.setTextColor(0xFFFF6600);
            texts.addView(holder.price);
            row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsVo vo = mList.get(position);
        Glide.with(mContext).load(vo.getGoods_img()).placeholder(R.drawable.bg_img_goods_list).into(holder.img);
        holder.name.setText(vo.getGoods_name());
        holder.price.setText("¥" + vo.getShop_price());
        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
        TextView name;
        TextView price;
    }
}

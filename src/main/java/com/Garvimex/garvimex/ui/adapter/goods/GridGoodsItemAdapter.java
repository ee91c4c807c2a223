/*
 * Supplies a two-column goods grid whose cells are built in code. Each cell has a center-cropped
 * image sized from the window width, a single-line name, and a bottom row with the price and a buy
 * button. All buy buttons share one click listener. getView writes the current GoodsVo into each
 * button's tag, and the listener reads it back and passes it to the OnGridGoodsBuyClickListener
 * set by the caller. Images go through the injected ImageLoader, and setList swaps the list
 * without notifying the view.
 */
package com.Garvimex.garvimex.ui.adapter.goods;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.util.image.ImageLoader;

import java.util.List;

/**
 * 活动页的两列商品宫格：图片、名称、价格和"立即购买"按钮
 */
public class GridGoodsItemAdapter extends BaseAdapter {

    private Context mContext;
    private ImageLoader mImageLoader;
    private List<GoodsVo> mList;
    private OnGridGoodsBuyClickListener mOnGridGoodsBuyClickListener;

    public GridGoodsItemAdapter(Context context, ImageLoader imageLoader, List<GoodsVo> list) {
        this.mContext = context;
        this.mImageLoader = imageLoader;
        this.mList = list;
    }

    public void setList(List<GoodsVo> list) {
        this.mList = list;
    }

    public void setOnGridGoodsBuyClickListener(OnGridGoodsBuyClickListener listener) {
        this.mOnGridGoodsBuyClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // This is 6 dp in pixels, used for the padding on all four sides.
            int pad = (int) (6 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setPadding(pad, pad, pad, pad);
            holder.img = new ImageView(mContext);
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 两列，图片为正方形
            int size = XApplication.getApp().getmWindowWidth() / 2 - 2 * pad;
            // Half the window width minus both paddings gives the image height. For example, a
            // width of 1080 with pad 18 gives 540 - 36 = 504 px. If the window width is not yet
            // known and the result is zero or less, the height falls back to WRAP_CONTENT.
            cell.addView(holder.img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size > 0 ? size : LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.name = new TextView(mContext);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setSingleLine(true);
            cell.addView(holder.name);
            LinearLayout bottom = new LinearLayout(mContext);
            bottom.setOrientation(LinearLayout.HORIZONTAL);
            bottom.setGravity(Gravity.CENTER_VERTICAL);
            holder.price = new TextView(mContext);
            holder.price.setTextColor(0xFFFF6600);
            // A width of 0 with weight 1 gives the price all the leftover space, which keeps the
            // button at its own width on the right.
            bottom.addView(holder.price, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            holder.buy = new Button(mContext);
            holder.buy.setText("立即购买");
            // A focusable button inside a list cell keeps the grid from receiving item clicks, so
            // focus is turned off to let taps on the rest of the cell reach the grid.
            holder.buy.setFocusable(false);
            // The listener is attached only once, when the cell is built. It still works after
            // reuse because it reads the item from the tag set on every bind.
            holder.buy.setOnClickListener(mBuyListener);
            bottom.addView(holder.buy);
            cell.addView(bottom);
            convertView = cell;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsVo vo = mList.get(position);
        mImageLoader.loadImage(vo.getGoods_img(), holder.img);
        holder.name.setText(vo.getGoods_name());
        holder.price.setText("¥" + vo.getShop_price());
        // The tag is reset on each bind so a recycled button reports the goods it now shows.
        holder.buy.setTag(vo);
        return convertView;
    }

    /**
     * The listener is created with the adapter and shared by all cells. A tap is ignored if the
     * button was never bound or no callback has been set.
     */
    private View.OnClickListener mBuyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GoodsVo vo = (GoodsVo) v.getTag();
            if (vo != null && mOnGridGoodsBuyClickListener != null) {
                mOnGridGoodsBuyClickListener.onGridGoodsBuy(vo);
            }
        }
    };

    private static class ViewHolder {
        ImageView img;
        TextView name;
        TextView price;
        Button buy;
    }

    /**
     * This receives the GoodsVo whose buy button was tapped.
     */
    public interface OnGridGoodsBuyClickListener {
        void onGridGoodsBuy(GoodsVo vo);
    }
}

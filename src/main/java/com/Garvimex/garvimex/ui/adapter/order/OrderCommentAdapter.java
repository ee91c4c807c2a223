/*
 * Renders one comment row for each ordered item, with a product image, a rating bar and a text
 * box, and sends the user's input back to the hosting OrderCommentActivity. Ratings are written
 * directly into the activity's ratingScores array by position. Comment text goes to the supplied
 * Handler as a Message keyed by the item's rec_id. The activity's ratingScores array must
 * therefore hold at least as many slots as orderGoods has items.
 */
package com.Garvimex.garvimex.ui.adapter.order;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.model.vo.OrderGoodsVo;
import com.Garvimex.garvimex.ui.activity.comment.MyRatingBarLarge;
import com.Garvimex.garvimex.ui.activity.comment.OrderCommentActivity;
import com.bumptech.glide.Glide;

import java.util.List;

public class OrderCommentAdapter extends BaseAdapter {

    private OrderCommentActivity mContext;
    private List<OrderGoodsVo> orderGoods;
    private float rating;
    /**
     * Receives one message for each text change in any row's comment box.
     */
    private Handler mHandler;

    public OrderCommentAdapter(OrderCommentActivity context, List<OrderGoodsVo> orderGoods,Handler mHandler) {
        this.mContext = context;
        this.orderGoods = orderGoods;
        this.mHandler=mHandler;
    }
    @Override
    public int getCount() {
        return orderGoods.size();
    }

    @Override
    public Object getItem(int position) {
        return orderGoods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_order_goods_comment, null);
            holder.iv = (ImageView) v.findViewById(R.id.item_order_goods_comment_img);
            holder.comment = (EditText) v.findViewById(R.id.item_order_goods_comment_title);
            holder.good_rt = (MyRatingBarLarge) v.findViewById(R.id.ratingBar_goods);
            // The image is a square one third of the window width, so a 1080-pixel window gives
            // 360-pixel sides.
            int itemSize=XApplication.getApp().getmWindowWidth()/3;
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(itemSize,itemSize);
            holder.iv.setLayoutParams(params);
            
            convertView = v;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(orderGoods.get(position).getGoods_img().trim()).placeholder(R.drawable.bg_img_goods_list).into(holder.iv);
        
        //记录该商品的评分
        mContext.ratingScores[position]=(int) holder.good_rt.getRating();
        // The bar's current value is stored before the listener is set, so an item whose rating is
        // never touched still has a score. The listener then keeps that slot current. Casting the
        // float to int truncates it, so 3.5 stars is stored as 3.
        holder.good_rt.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mContext.ratingScores[position]=(int) rating;
            }
        });
        
        // The previous watcher is removed before the new one is attached. Without this, a recycled
        // EditText would keep sending messages under the rec_id of every row it had shown.
        holder.comment.removeTextChangedListener(holder.watcher);
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            
            @Override
            public void afterTextChanged(Editable s) {
                Message msg=new Message();
                msg.obj=s.toString();
                // arg1 carries rec_id rather than position, so the handler can tell which item the
                // text belongs to; what is the code the handler matches on.
                msg.arg1=orderGoods.get(position).getRec_id();
                msg.what=160000001;
                mHandler.sendMessage(msg);
            }
        };
        holder.comment.addTextChangedListener(holder.watcher);
        
        return convertView;
    }
    
    private class ViewHolder {
        ImageView iv;
        EditText comment;
        MyRatingBarLarge good_rt;
        /**
         * Kept so that the watcher from the previous bind can be removed when the view is reused.
         */
        TextWatcher watcher;
        
    }
    
}

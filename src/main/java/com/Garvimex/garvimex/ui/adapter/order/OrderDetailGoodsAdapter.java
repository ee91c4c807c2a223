/*
 * Lists the items of one order, showing each item's image, name, price and quantity. Depending on
 * the order status code, a row can also show a comment button and an after-sale button. The
 * comment button starts GoodsCommentActivity directly with the item. The after-sale button passes
 * the item to the registered OnOrderDetailGoodsListClickListener, together with whether its
 * dispute status allows a refund request. setStatus changes which buttons show and redraws the
 * list, while setList only swaps the data.
 */
package com.Garvimex.garvimex.ui.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.model.vo.OrderGoodsVo;
import com.Garvimex.garvimex.ui.activity.comment.GoodsCommentActivity;
import com.Garvimex.garvimex.util.image.ImageLoader;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderGoodsVo> mList;
    private ImageLoader mImageLoader;
    private int mStatus;
    /**
     * Overwritten on every bind, so isCanApplyRefund reports the value from whichever row was
     * bound most recently.
     */
    private boolean canApplyRefund;

    public static float goodPrice;
    /**
     * Shown as a row's price when flag is set and the item has no modified goods fee.
     */
    private double orderAmout;
    private boolean flag;
    /**
     * Only checked for null. A non-null value makes image loading add the URL prefix in front of
     * the item's path; with null, the path is loaded as a full URL.
     */
    private String text;
    /**
     * Label for the after-sale button. It starts as the refund string until setApplyType replaces
     * it.
     */
    private String mApplyType;

    public OrderDetailGoodsAdapter(Context context, List<OrderGoodsVo> list, int status, double orderAmout, boolean flag, String text) {
        mContext = context;
        mImageLoader = new ImageLoader(context);
        mList = list;
        mStatus = status;
        this.orderAmout = orderAmout;
        this.flag = flag;
        this.text = text;
        mApplyType = mContext.getString(R.string.apply_type_refund);
    }

    public void setStatus(int orderStatus) {
        this.mStatus = orderStatus;
        notifyDataSetChanged();
    }

    /**
     * Unlike setStatus, this does not call notifyDataSetChanged, so the caller must redraw the
     * list itself.
     */
    public void setList(List<OrderGoodsVo> data) {
        this.mList = data;
    }

    public boolean isCanApplyRefund() {
        return canApplyRefund;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        if (mList == null) {
            return 0;
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_order_goods_list, null);
            viewHolder.iv = (ImageView) v.findViewById(R.id.item_order_goods_list_img);
            // The image is a square one third of the window width, for example 360 pixels on a
            // 1080-pixel window.
            int itemSize = XApplication.getApp().getmWindowWidth() / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
            viewHolder.iv.setLayoutParams(params);
            viewHolder.title = (TextView) v.findViewById(R.id.item_order_goods_list_title);
            viewHolder.price = (TextView) v.findViewById(R.id.item_order_goods_list_price);
            viewHolder.buy_num = (TextView) v.findViewById(R.id.item_order_goods_list_num);
            viewHolder.apply_service = (Button) v.findViewById(R.id.item_order_goods_list_apply_service);
            viewHolder.comment_goods = (Button) v.findViewById(R.id.item_order_goods_list_comment_for_good);
            convertView = v;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The item is stored on the button so that the click listener reads it from the view.
        // Because the tag is refreshed on each bind, a recycled row reports the item it currently
        // shows.
        viewHolder.apply_service.setTag(mList.get(position));
       Log.e("2222222","apply_service.setTag: 商品订单编号是"+mList.get(position).getOrder_sn()+"商品时间是"+
                mList.get(position).getAdd_time()+"商品图片是"+
                mList.get(position).getGoods_img()
                ) ;
        if (text != null) {//text不为空时,图片地址需在服务器前缀后面跟上商品的img
            Glide.with(mContext).load("http://www.shop.example/img" + mList.get(position).getGoods_img().trim()).placeholder(R.drawable.bg_img_goods_list).into(viewHolder.iv);
        } else {
            Glide.with(mContext).load(mList.get(position).getGoods_img().trim()).placeholder(R.drawable.bg_img_goods_list).into(viewHolder.iv);
        }

        // Focusable buttons inside a ListView row take focus and block row clicks; turning focus
        // off keeps the row itself clickable.
        viewHolder.apply_service.setFocusable(false);
        viewHolder.comment_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderGoodsVo o = mList.get(position);
                Intent intent = new Intent(mContext, GoodsCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("comment_from", "order_vo");
                bundle.putSerializable("order_vo", o);
                intent.putExtras(bundle);
                // NEW_TASK is needed because mContext may be a non-Activity Context, and starting
                // an activity from such a context requires this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        viewHolder.comment_goods.setFocusable(false);
        viewHolder.title.setText(mList.get(position).getGoods_name());

        // A modified fee takes priority. Otherwise, flag shows the order amount for the row, and
        // without flag the item's price string is parsed. For example, a price string of "12.5" is
        // shown as the currency string followed by "12.50". A price string that is not a number
        // throws NumberFormatException.
        if (mList.get(position).getModify_goods_fee() == null) {
            if (flag) {
                viewHolder.price.setText(mContext.getString(R.string.txt_rmb) + new DecimalFormat("0.00").format(orderAmout));

            } else {
                viewHolder.price.setText(mContext.getString(R.string.txt_rmb) + new DecimalFormat("0.00").format(Double.parseDouble(mList.get(position).getGoods_price_str())));

            }
        } else {
            viewHolder.price.setText(mContext.getString(R.string.txt_rmb) + new DecimalFormat("0.00").format(mList.get(position).getModify_goods_fee()));
        }
        viewHolder.buy_num.setText(mList.get(position).getGoods_number() + "");

        // Status 4 shows the comment button. Statuses 3 and 4 show the after-sale button, first
        // labelled with mApplyType.
        if (4 == mStatus) {
            viewHolder.comment_goods.setVisibility(View.VISIBLE);//立即评论的button
        } else {
            viewHolder.comment_goods.setVisibility(View.GONE);
        }

        if (3 == mStatus || 4 == mStatus) {//“申请售后”的button
            viewHolder.apply_service.setVisibility(View.VISIBLE);
            viewHolder.apply_service.setText(mApplyType);
        } else {
            viewHolder.apply_service.setVisibility(View.GONE);
        }

        //判断是否已经评论,1为已评论
        if (mList.get(position).getIs_comment() == 1) {
            // An item that already has a comment gets a disabled button, so its comment screen
            // cannot be opened again from this row.
            viewHolder.comment_goods.setText("已评论");
            viewHolder.comment_goods.setEnabled(false);
        } else {
            viewHolder.comment_goods.setText("立即评论");
            viewHolder.comment_goods.setEnabled(true);
        }

        Log.e("查看Dispute_status()","------>"+mList.get(position).getDispute_status());
        // This runs after the status block, so it replaces the mApplyType label. Only dispute
        // status -1 gives the apply-for-after-sale label and sets canApplyRefund to true; 0 or any
        // other value shows the refund-detail label.
        if (mList.get(position).getDispute_status() == 0) {
            canApplyRefund = false;
            viewHolder.apply_service.setText(R.string.check_refund_detail);
        } else {
            if (mList.get(position).getDispute_status()== -1) {
                canApplyRefund = true;
                viewHolder.apply_service.setText(R.string.apply_type_after_sale);
            } else {
                viewHolder.apply_service.setText(R.string.check_refund_detail);
                canApplyRefund = false;
            }
        }
        viewHolder.apply_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                OrderGoodsVo vo = null;
                if (object != null) {
                    vo = (OrderGoodsVo) object;
                }
                if (mOnOrderDetailGoodsListClickListener != null && vo != null) {
                    Log.e("2222222","从订单详情传过来的: 商品订单编号是"+vo.getOrder_sn()+"商品时间是"+
                            vo.getAdd_time()+"商品图片是"+
                            vo.getGoods_img()
                    ) ;
                    // The last argument is worked out from the tagged item rather than read from
                    // canApplyRefund, so it matches the row that was tapped.
                    mOnOrderDetailGoodsListClickListener.onApplyService(vo, position, mStatus, vo.getDispute_status() == -1);
                }
            }
        });
        return convertView;
    }

    /**
     * Used only in getView, so a new label appears as each row is next bound.
     */
    public void setApplyType(String apply) {
        this.mApplyType = apply;
    }

    private class ViewHolder {
        ImageView iv;
        TextView title;
        TextView price;
        TextView buy_num;
        Button apply_service;
        Button comment_goods;
    }

    /**
     * Implemented by the host screen to handle taps on the after-sale button.
     */
    public interface OnOrderDetailGoodsListClickListener {
        void onApplyService(OrderGoodsVo vo, int position, int orderStatus, boolean canApplyRefund);
    }

    private OnOrderDetailGoodsListClickListener mOnOrderDetailGoodsListClickListener;

    public void setOnOrderDetailGoodsListClickListener(OnOrderDetailGoodsListClickListener mOnOrderDetailGoodsListClickListener) {
        this.mOnOrderDetailGoodsListClickListener = mOnOrderDetailGoodsListClickListener;
    }
}

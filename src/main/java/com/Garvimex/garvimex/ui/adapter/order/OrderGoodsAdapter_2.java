/*
 * Builds the confirm-order list with one vertical block per shop group, from the list given to
 * setData. Each block is made in code on every getView. Two maps outlive those rebuilt views: the
 * chosen shipping method per seller, and the typed remark per group position. A tap on a shipping
 * option stores the choice, redraws the list so the marker moves, and reports the choice to the
 * page's Handler. Each edit to a remark is stored and reported the same way. Nothing is shown
 * until setData is called, because getCount returns 0 while the list is null.
 */
package com.Garvimex.garvimex.ui.adapter.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.model.net.response.cartorders.RespondCartInfo;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondOperCarts;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondShippings;
import com.Garvimex.garvimex.ui.activity.order.TranDeliverMedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单页按店铺分组的商品列表（OrderEditActivity_2）。每组显示店铺名、商品、配送方式和买家留言。
 * 选择配送方式时向页面的Handler发120000006（obj为TranDeliverMedia）；
 * 修改留言时发120000007（arg1为分组位置，arg2为店铺id，obj为留言）。
 */
public class OrderGoodsAdapter_2 extends BaseAdapter {

    private static final int MSG_SHIPPING_CHANGED = 120000006;
    private static final int MSG_REMARK_CHANGED = 120000007;

    private Context mContext;
    private Handler mHandler;
    private List<RespondOperCarts> mList;
    // 店铺id -> 用户选中的配送方式id
    private Map<Integer, Integer> mChosenShipping = new HashMap<Integer, Integer>();
    // 分组位置 -> 已填的留言，刷新后恢复
    private SparseArray<String> mRemarks = new SparseArray<String>();

    /**
     * The Handler may be null; both senders check it, and selections and remarks are then still
     * kept locally.
     */
    public OrderGoodsAdapter_2(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Swaps the groups without a refresh. mRemarks is keyed by position, so a remark stays with
     * whatever group ends up at that index.
     */
    public void setData(List<RespondOperCarts> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 每次重建整行，留言输入框的监听不会串到别的分组
        float density = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        final RespondOperCarts carts = mList.get(position);

        LinearLayout group = new LinearLayout(mContext);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setPadding(pad, pad, pad, pad);

        TextView seller = new TextView(mContext);
        seller.setTextColor(Color.BLACK);
        seller.setTextSize(16);
        seller.setText(carts.getSeller_name());
        group.addView(seller);

        List<RespondCartInfo> goods = carts.getCartinfo();
        if (goods != null) {
            for (RespondCartInfo info : goods) {
                TextView item = new TextView(mContext);
                item.setTextColor(Color.DKGRAY);
                // Each line is name, price and quantity, for example "Tea  ¥12.5 x2".
                item.setText(info.getGoods_name() + "  ¥" + info.getGoods_price() + " x" + info.getGoods_number());
                group.addView(item);
            }
        }

        List<RespondShippings> shippings = carts.getShippings();
        if (shippings != null && shippings.size() > 0) {
            TextView label = new TextView(mContext);
            label.setTextColor(Color.BLACK);
            label.setPadding(0, pad, 0, 0);
            label.setText("配送方式");
            group.addView(label);
            // The lookup is by seller id, so a choice survives the full rebuild that
            // notifyDataSetChanged causes.
            Integer chosen = mChosenShipping.get(carts.getSeller_id());
            for (final RespondShippings shipping : shippings) {
                // Once the user has picked an option for this seller, only that option is marked
                // and the server's is_selected flag is ignored. Before any pick, options with
                // is_selected == 1 are marked.
                boolean selected = chosen != null ? chosen == shipping.getShipping_id() : shipping.getIs_selected() == 1;
                TextView option = new TextView(mContext);
                option.setPadding(pad, pad / 2, pad, pad / 2);
                option.setText((selected ? "● " : "○ ") + shipping.getShipping_name() + "  ¥" + shipping.getFirst_shippingfee());
                option.setTextColor(selected ? 0xFFFF6600 : Color.DKGRAY);
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice is stored before the refresh, so the redrawn group shows the
                        // new marker.
                        mChosenShipping.put(carts.getSeller_id(), shipping.getShipping_id());
                        TranDeliverMedia media = new TranDeliverMedia();
                        // The fee is narrowed to float for TranDeliverMedia; seller_rank carries
                        // the group's list position.
                        media.shipping_fee = (float) shipping.getFirst_shippingfee();
                        media.shipping_id = shipping.getShipping_id();
                        media.style = shipping.getShipping_type();
                        media.sellerId = carts.getSeller_id();
                        media.seller_rank = position;
                        notifyDataSetChanged();
                        if (mHandler != null) {
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_SHIPPING_CHANGED, media));
                        }
                    }
                });
                group.addView(option);
            }
        }

        EditText remark = new EditText(mContext);
        remark.setHint("给卖家留言");
        remark.setTextSize(14);
        // The saved text is restored before the watcher is attached, so restoring it does not
        // store it again or send a duplicate message.
        String old = mRemarks.get(position);
        if (old != null) {
            remark.setText(old);
        }
        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every single edit, so the Handler gets one message per keystroke,
                // each holding the full current text.
                mRemarks.put(position, s.toString());
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage(MSG_REMARK_CHANGED, position, carts.getSeller_id(), s.toString());
                    mHandler.sendMessage(msg);
                }
            }
        });
        group.addView(remark);
        return group;
    }
}

/*
 * Binds shipment trace entries to item_order_trace rows, showing each entry's time and transInfo.
 * The first row is drawn green, and every other row gets the text colors its views had when
 * inflated. Item ids are positions. setData only swaps the list, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.retrofit.model.DisputeShippingResponse;

import java.util.List;

class OrderTraceAdapter extends BaseAdapter
{

    private List<DisputeShippingResponse.RespbodyBean.LogicInfosBean> mList;
    private Context mContext;

    public OrderTraceAdapter(Context context, List<DisputeShippingResponse.RespbodyBean.LogicInfosBean> list) {
        this.mContext = context;
        this.mList = list;
    }
    /**
     * Does not notify the list view; call notifyDataSetChanged after it.
     */
    public void setData(List<DisputeShippingResponse.RespbodyBean.LogicInfosBean> mList){
        this.mList=mList;
    }
    @Override
    public int getCount() {
        // The list must be non-null, in the constructor and in setData.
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
        ViewHolder holder = null;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_order_trace, null);
            holder.payment_title = (TextView) view.findViewById(R.id.item_trace_time);
            holder.payment_type = (TextView) view.findViewById(R.id.item_trace_info);
            // Saves the inflated views' own color lists once, so a recycled row can be restored
            // after it was green.
            holder.default_title = holder.payment_title.getTextColors();
            holder.default_type = holder.payment_type.getTextColors();
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Recycled views keep their last colors, so both branches set them; without the else
        // branch, a view reused from row 0 would stay green.
        if (position==0) {
            holder.payment_title.setTextColor(mContext.getResources().getColor(R.color.green));
            holder.payment_type.setTextColor(mContext.getResources().getColor(R.color.green));
        } else {
            holder.payment_title.setTextColor(holder.default_title);
            holder.payment_type.setTextColor(holder.default_type);
        }
        holder.payment_title.setText(mList.get(position).getTime());
        holder.payment_type.setText(mList.get(position).getTransInfo());

        return view;
    }

    /**
     * payment_title holds the trace time view and payment_type the trace info view, together with
     * their saved default colors.
     */
    private class ViewHolder {
        TextView payment_title, payment_type;
        ColorStateList default_title, default_type;
    }
}

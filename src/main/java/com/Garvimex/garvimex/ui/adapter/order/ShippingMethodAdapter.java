/*
 * Lists shipping options by name, one TextView row per RespondShippings. The class is
 * package-private, and each getView call inflates a new row without reusing convertView.
 */
package com.Garvimex.garvimex.ui.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondShippings;

import java.util.List;

class ShippingMethodAdapter extends BaseAdapter {
    /**
     * Held by reference and read on every call; its size sets the number of rows.
     */
    List<RespondShippings> shipping_list;
    Context context;


    public ShippingMethodAdapter(List<RespondShippings> shipping_list, Context context) {
        this.shipping_list = shipping_list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return shipping_list.size();
    }

    @Override
    public Object getItem(int position) {
        return shipping_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with a null parent, so the root's XML layout params are ignored; only the name
        // TextView is filled.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_order_edit_item_shipping_list_item, null);

        TextView shipping = (TextView) view.findViewById(R.id.shipping_list_item_tv);
        shipping.setText(shipping_list.get(position).getShipping_name());

        return view;
    }
}

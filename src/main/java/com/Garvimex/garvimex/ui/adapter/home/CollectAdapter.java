/*
 * Shows a list of shop entries, each row pairing a shop logo with the shop name. setList swaps in
 * the backing list. getView inflates the row layout only when the ListView offers no view to
 * reuse, and keeps the logo and name views in a ViewHolder stored as the row's tag. Every call
 * then rebinds the logo and name for its position.
 */
package com.Garvimex.garvimex.ui.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.retrofit.model.CollectShopResponse;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter{
    private Context mContext;
    private List<CollectShopResponse> mList;

    /**
     * Starts with an empty list so that getCount returns 0 until setList is called.
     */
    public CollectAdapter(Context mContext) {
        this.mContext = mContext;
        this.mList = new ArrayList<>();
    }

    public void setList(List<CollectShopResponse> list) {
        // Stores the reference as given. The list must be non-null, because getCount calls size on
        // it directly.
        this.mList = list;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
             convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_like,null);
            holder.img = ((ImageView) convertView.findViewById(R.id.item_my_like_img));
            holder.title = ((TextView) convertView.findViewById(R.id.item_my_like_title));
            // The else branch below reads this tag to get the holder back when the ListView hands
            // in a recycled view.
            convertView.setTag(holder);
        }else {
            holder = ((ViewHolder) convertView.getTag());
        }

        Glide.with(mContext).load(mList.get(position).getShop_logo())
                .placeholder(R.drawable.ic_launcher).into(holder.img);

        // Concatenating with an empty string turns the name into a String, so a null name shows as
        // the text null.
        holder.title.setText(""+mList.get(position).getShop_name());
        return convertView;
    }

    private class ViewHolder{
        ImageView img;
        TextView title;
    }
}

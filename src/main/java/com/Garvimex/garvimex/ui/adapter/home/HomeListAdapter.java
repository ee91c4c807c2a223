/*
 * Builds a list of promotion rows, each with a banner image and a horizontal strip of goods loaded
 * per row from the server. Each getView call creates a fresh goods list and RecycleAdapter and
 * records that adapter in the row's ViewHolder. It then requests activityListGoods for the row's
 * rec_id. The response fills the list and attaches the adapter only if the holder still points at
 * that same adapter. Tapping the banner, or the trailing extra strip entry, opens
 * ActivityListGoodsActivity through disEntry. Tapping any other strip entry opens
 * GoodsDetailActivity with that entry's goods_id.
 */
package com.Garvimex.garvimex.ui.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.JindongAppActivity;
import com.Garvimex.garvimex.model.vo.ResponseActivityListGoods;
import com.Garvimex.garvimex.ui.activity.goods.ActivityListGoodsActivity;
import com.Garvimex.garvimex.ui.activity.goods.GoodsDetailActivity;
import com.Garvimex.garvimex.util.image.ImageLoader;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HomeListAdapter extends BaseAdapter {
    private String TAG = "----HomeListAdapter----";
    private Context mContext;
    private RecycleAdapter mRecycleAdapter;
    /**
     * Null until setList is called; getCount treats null as zero rows.
     */
    private ArrayList<JindongAppActivity> mList;
    /**
     * Replaced on every getView call along with mRecycleAdapter. The asynchronous callbacks use
     * final local copies of these, not the fields.
     */
    private ArrayList<GoodsVo> mGoodsVoList;
    private ImageLoader mImageLoader;

    /**
     * The ImageLoader is only stored; getView loads images with Glide.
     */
    public HomeListAdapter(Context mContext, ImageLoader mImageLoader) {
        this.mContext = mContext;
        this.mImageLoader = mImageLoader;
    }

    public void setList(ArrayList<JindongAppActivity> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the JindongAppActivity at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int HomeListposition, View convertView, ViewGroup parent) {
        Log.e(TAG,"ListView进来了-----【\t"+(HomeListposition+1)+"\t】次");
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_goods, null);
            holder.iv = ((ImageView) convertView
                    .findViewById(R.id.item_home_goods_img));
            holder.mRecyclerView = ((RecyclerView) convertView
                    .findViewById(R.id.item_home_goods_horizontal));
            convertView.setTag(holder);
        } else {
            holder = ((ViewHolder) convertView.getTag());
        }
        // A new list and adapter are made on each bind. A recycled row therefore shows this
        // position's goods once its own response arrives, never another row's list.
        mGoodsVoList = new ArrayList<>();
        mRecycleAdapter = new RecycleAdapter(mContext,mGoodsVoList);
        // each row keeps its own list and adapter for the asynchronous callbacks below
        final ArrayList<GoodsVo> goodsVoList = mGoodsVoList;
        final RecycleAdapter recycleAdapter = mRecycleAdapter;
        final ViewHolder finalHolder = holder;
        // Marking the holder with this bind's adapter lets the callback detect recycling. If the
        // view is rebound to another position before the response returns, currentAdapter has been
        // replaced, and the check below drops the stale response.
        finalHolder.currentAdapter = recycleAdapter;
        // A request is sent on every getView call, including each time the same position is
        // rebound while scrolling.
        HttpRequestClient.activityListGoods(mContext, mList.get(HomeListposition).getRec_id(), new HttpDataListener<ResponseActivityListGoods>() {
            @Override
            public void onNext(ResponseActivityListGoods responseActivityListGoods) {
                if (finalHolder.currentAdapter != recycleAdapter) {
                    return;
                }
                // Clearing first means a repeated response replaces the strip's contents instead
                // of appending to them.
                goodsVoList.clear();
                goodsVoList.addAll(responseActivityListGoods.getActivityGoodsList());
                // With more than five goods, one extra GoodsVo whose image is the select_all
                // drawable's id is appended as the last entry. For example, 6 goods become 7
                // entries, and index 6 is the extra one.
                if (goodsVoList.size() > 5) {
                    GoodsVo goodsVo = new GoodsVo();
                    goodsVo.setGoods_img(R.drawable.select_all + "");
                    goodsVoList.add(goodsVo);
                }
                Log.e(TAG,"-----------请求数据["+"\t"+ (HomeListposition+1)+"\t]==");
                // A horizontal LinearLayoutManager is set on each response. setAdapter then
                // attaches this row's adapter to the RecyclerView that may have held another row's
                // adapter.
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                // 设置布局方向为横向滑动
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                finalHolder.mRecyclerView.setLayoutManager(mLayoutManager);
                finalHolder.mRecyclerView.setHasFixedSize(true);
                recycleAdapter.notifyDataSetChanged();
                finalHolder.mRecyclerView.setAdapter(recycleAdapter);
            }
        });
        // Set at bind time, before any response, so the listener is in place once the adapter is
        // attached. The index test follows the more-than-five rule. With 7 entries, position 6
        // opens the full activity list and positions 0 to 5 open goods details.
        recycleAdapter.setOnItemClickListener(new RecycleAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int RecyclerViewposition) {
                Log.e(TAG,"你当前点击的是第【"+(HomeListposition+1)+"】个ListView！\t\t第【"+(RecyclerViewposition+1)+"】个RecycleView");
                if (goodsVoList.size() > 5 && RecyclerViewposition == goodsVoList.size() - 1) {
                    disEntry(HomeListposition);
                } else {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    Log.e("查看商品信息--->：", "商品id:\t" + goodsVoList.get(RecyclerViewposition).getGoods_id() +
                            "\t\t商品价格：\t" + goodsVoList.get(RecyclerViewposition).getGoods_id());
                    Log.e(TAG,"---点击的是第["+"\t"+RecyclerViewposition+"\t]个ListView下的RecycleView");
                    intent.putExtra("goods_id", goodsVoList.get(RecyclerViewposition).getGoods_id());
                    mContext.startActivity(intent);
                }
            }
        });

        // The banner URL is a fixed base prefix followed by the trimmed activity_image path, so
        // that path must be non-null.
        Glide.with(mContext).load("http://www.shop.example/img"+mList.get(HomeListposition).getActivity_image().trim()).centerCrop()
                .placeholder(R.drawable.bg_img_goods_list).into(holder.iv);

        // A new listener is installed on each bind so that it captures the position currently
        // shown by this view.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disEntry(HomeListposition);
            }
        });
        return convertView;
    }

    /**
     * Opens the full goods list for the activity at position, passing its rec_id as act_id and its
     * name as titleName. position must be a valid index into mList.
     */
    void disEntry(int position) {
        Intent intent = new Intent(mContext, ActivityListGoodsActivity.class);
        Log.e("点击跳转全部折扣条目事件", "-------HomeListAdapter---->" + position);
        intent.putExtra("act_id", mList.get(position).getRec_id());
        intent.putExtra("titleName", mList.get(position).getActivity_name());
        mContext.startActivity(intent);
    }

    static class ViewHolder {
        ImageView iv;
        RecyclerView mRecyclerView;
        /**
         * The adapter from this view's latest bind. The response callback compares it by identity
         * to spot recycled rows.
         */
        RecycleAdapter currentAdapter;
    }
}

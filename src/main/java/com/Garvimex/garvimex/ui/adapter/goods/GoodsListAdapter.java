/*
 * Reuses HomeGoodsListAdapter's rows, data handling and callbacks unchanged, adding only a
 * constructor. Its nested listener extends both the home and the shop listener interfaces, so one
 * implementation can be handed to either adapter.
 */
package com.Garvimex.garvimex.ui.adapter.goods;

import android.content.Context;

import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.ui.adapter.home.HomeGoodsListAdapter;
import com.Garvimex.garvimex.ui.adapter.shop.ShopFragmentAdapter;

import java.util.List;

/**
 * 商品列表，与首页商品列表（HomeGoodsListAdapter）相同的行和收藏/加入购物车回调
 */
public class GoodsListAdapter extends HomeGoodsListAdapter {

    public GoodsListAdapter(Context context, List<GoodsVo> list) {
        super(context, list);
    }

    /**
     * 与HomeGoodsListAdapter、ShopFragmentAdapter的点击回调是同一个接口
     */
    public interface OnGoodsListClickListener extends HomeGoodsListAdapter.OnGoodsListClickListener,
            ShopFragmentAdapter.OnGoodsListClickListener {
    }
}

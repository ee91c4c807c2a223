package com.Garvimex.garvimex.model.vo;

import com.Garvimex.garvimex.model.net.response.ResponseGoods;

/**
 * A goods record in the app; the server also sends it in this form (market, shop and activity lists).
 */
public class GoodsVo extends ResponseGoods {

    public GoodsVo() {

    }

    public GoodsVo(ResponseGoods goods) {
        super(goods);
    }
}

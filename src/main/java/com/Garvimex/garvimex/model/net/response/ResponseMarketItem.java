package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.vo.MarketItemVo;

/**
 * Market entry as the server sends it: the same six fields as MarketItemVo.
 */
public class ResponseMarketItem extends MarketItemVo {
}

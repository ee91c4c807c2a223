package com.Garvimex.garvimex.http;

import com.Garvimex.garvimex.model.net.response.GoodsCommentDetailResponse;
import com.Garvimex.garvimex.model.net.response.GoodsCommentListResponse;
import com.Garvimex.garvimex.model.vo.GoodsCommentVo;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

/**
 * Adds a goods comment and fetches comments page by page for one goods id. An add replies with the
 * single comment's detail, and a list call replies with a list response.
 */
public interface ICommentHttpAdapter {
    void addGoodsComment(GoodsCommentVo goodsCommentVo, Listener<GoodsCommentDetailResponse> listener, ErrorListener errorListener) throws Exception;
    void getGoodsCommentList(int goodsId, int page, Listener<GoodsCommentListResponse> listener, ErrorListener errorListener) throws Exception;
}

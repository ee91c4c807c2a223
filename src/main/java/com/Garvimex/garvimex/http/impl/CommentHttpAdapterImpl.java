/*
 * Builds the goods-comment requests, a paged comment list and adding a comment, as reqData JSON
 * URL-encoded into the query string, and queues them on the inherited Volley requestQueue. The
 * list request is a GET whose user_id depends on XApplication's login state. Adding a comment
 * always attaches the stored user_id and is sent as a POST with its data still in the URL. Replies
 * reach the caller through the given listener and errorListener.
 */
package com.Garvimex.garvimex.http.impl;

import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.ICommentHttpAdapter;
import com.Garvimex.garvimex.http.volley.BaseHttpAdapter;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.model.net.response.GoodsCommentDetailResponse;
import com.Garvimex.garvimex.model.net.response.GoodsCommentListResponse;
import com.Garvimex.garvimex.model.vo.GoodsCommentVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.lanlera.xbox.component.logger.Logger;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 评价相关http请求
 * 评价列表,添加评论
 */
public class CommentHttpAdapterImpl extends BaseHttpAdapter implements ICommentHttpAdapter {


    /**
     * Same tag as the other adapters, so every logged request URL can be found under one name.
     */
    private static final String TAG="GsonRequest";
    @Override
    public void getGoodsCommentList(int goodsId,int page, Response.Listener<GoodsCommentListResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject jo = new JSONObject();
        jo.put("goods_id", goodsId);
        jo.put("page", page);
        // user_id is added only for a logged-in user. A guest request omits the key entirely
        // rather than sending 0, so the server can tell the two cases apart.
        if(XApplication.getApp().isLogin()){
            jo.put("user_id",XSharePrefencesManager.get("user_id",0));
        }
        // The JSON is UTF-8 URL-encoded so that it fits in the query string; goods 5, page 1 for a
        // guest sends {"goods_id":5,"page":1} in encoded form.
        String url = "https://www.shop.example:8041/xtd/app-message/control/comment/jindongCommentController/get_comments.do?reqData=" + URLEncoder.encode(jo.toString(),"UTF-8");
        Logger.d(TAG, url);

        GsonRequest<GoodsCommentListResponse> request = new GsonRequest<GoodsCommentListResponse>(Request.Method.GET, url, GoodsCommentListResponse.class, listener, errorListener) {};

        requestQueue.add(request);
    }

    /**
        addGoodsComment的接口     POST请求
     */
    @Override
    public void addGoodsComment(GoodsCommentVo commentVo, Response.Listener<GoodsCommentDetailResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject jo = new JSONObject();
        // rec_id and goods_id come from the comment object; together they tie the comment to a
        // purchased item and to the goods it belongs to.
        jo.put("content", commentVo.getContent());
        jo.put("rec_id", commentVo.getRec_id());
        jo.put("goods_id", commentVo.getGoods_id());
        // The author is always the stored user_id, with 0 as the fallback. Unlike the list
        // request, no login check is made here.
        jo.put("user_id", XSharePrefencesManager.get("user_id",0));

        String url = "https://www.shop.example:8041/xtd/app-message/control/comment/jindongCommentController/add_comment.do?reqData=" + URLEncoder.encode(jo.toString(), "UTF-8" );
        Logger.d(TAG, url);

        // The request is a POST, but its reqData travels in the URL and not in a form body, so it
        // shows in the logged URL above.
        GsonRequest<GoodsCommentDetailResponse> request = new GsonRequest<GoodsCommentDetailResponse>(Request.Method.POST, url, GoodsCommentDetailResponse.class, listener, errorListener) {};

        requestQueue.add(request);
    }
}

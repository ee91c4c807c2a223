/*
 * Requests one page of stored chat messages between two users. Each bare user name gets the
 * server's domain appended to form a JID, the JIDs and page number are URL-encoded as reqData into
 * a GET, and the request is queued on the inherited Volley requestQueue.
 */
package com.Garvimex.garvimex.http.impl;

import com.Garvimex.garvimex.http.IChatHistoryHttpAdapter;
import com.Garvimex.garvimex.http.volley.BaseHttpAdapter;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.model.net.response.ChatHistoryListResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 聊天消息记录相关的http请求
 */
public class ChatHistoryHttpAdapterImpl extends BaseHttpAdapter implements IChatHistoryHttpAdapter {

    @Override
    public void getChatHistoryList(String ownerJid, String withJid, int page, Response.Listener<ChatHistoryListResponse> listener, Response.ErrorListener errorListener) throws Exception{
        JSONObject jo = new JSONObject();
        jo.put("ownerJid", ownerJid + "@www.shop.example");
        jo.put("withJid", withJid + "@www.shop.example");
        // The page number is passed through as given; which value counts as the first page is up
        // to the server.
        jo.put("page", page);

        String url = "https://www.shop.example/xtdapp/control/website/message/getxmpphistory.do?reqData=" + URLEncoder.encode(jo.toString(), "UTF-8");
        GsonRequest<ChatHistoryListResponse> request = new GsonRequest<ChatHistoryListResponse>(Request.Method.GET, url, ChatHistoryListResponse.class, listener, errorListener) {};

        requestQueue.add(request);
    }
}

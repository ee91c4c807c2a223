package com.Garvimex.garvimex.http;

import com.Garvimex.garvimex.model.net.response.ChatHistoryListResponse;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

/**
 * Fetches one page of chat history between a user and a target, selected by pageIndex.
 */
public interface IChatHistoryHttpAdapter {
    void getChatHistoryList(String userId, String targetId, int pageIndex, Listener<ChatHistoryListResponse> listener, ErrorListener errorListener) throws Exception;
}

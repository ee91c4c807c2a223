/*
 * Fetches one page of chat history between two parties through an injected HTTP adapter and posts
 * the extracted message texts, or a failure string, through BaseLogic. The adapter must be set and
 * onCreated must have supplied a Context before getChatHistoryList runs, because the request uses
 * the adapter and every error path reads strings from the Context.
 */
package com.Garvimex.garvimex.logic.impl;

import android.content.Context;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.IChatHistoryHttpAdapter;
import com.Garvimex.garvimex.logic.IChatHistoryLogic;
import com.Garvimex.garvimex.model.net.response.ChatHistoryListResponse;
import com.Garvimex.garvimex.model.net.response.ChatResponse;
import com.Garvimex.garvimex.xmpputil.ui.util.XmppUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlera.xbox.framework.core.logic.BaseLogic;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryLogicImpl extends BaseLogic implements
		IChatHistoryLogic {
	private IChatHistoryHttpAdapter chatHistoryHttpAdapter;
	private Context mContext;

	public void setChatHistoryHttpAdapter(
			IChatHistoryHttpAdapter chatHistoryHttpAdapter) {
		this.chatHistoryHttpAdapter = chatHistoryHttpAdapter;
	}

	@Override
	public void onCreated(Context context) {
		this.mContext = context;
	}

	@Override
	public void getChatHistoryList(String from, String to, int pageIndex) {
		try {
			chatHistoryHttpAdapter.getChatHistoryList(from, to, pageIndex, new Response.Listener<ChatHistoryListResponse>() {
				@Override
				public void onResponse(ChatHistoryListResponse response) {
					if(!response.isSuccessed()){
						getChatHistoryFailed(response.getRespmessage());
					}else{
						getChatHistorySuccess(response);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Status 500 and any other HTTP error status produce the same history-failure
					// text; only a missing response, meaning no reply arrived, gets the
					// network-error text.
					if(error.networkResponse != null && error.networkResponse.statusCode == 500){
						getChatHistoryFailed(mContext.getString(R.string.toast_get_chat_history_failed));
						return;
					}else if(error.networkResponse != null){
						getChatHistoryFailed(mContext.getString(R.string.toast_get_chat_history_failed));
					}else{
						getChatHistoryFailed(mContext.getString(R.string.toast_network_error));
					}
				}
			});
		} catch (Exception e) {
			// An exception while issuing the request reports the history-failure text here, not
			// the network-error text.
			e.printStackTrace();
			getChatHistoryFailed(mContext
					.getString(R.string.toast_get_chat_history_failed));
		}
	}

	/**
	 * Each stored body is XML that XmppUtil.getBodyFromXml parses; only getMsg() of the result is
	 * kept, so the posted list holds plain strings in the order the server returned them.
	 */
	private void getChatHistorySuccess(ChatHistoryListResponse response) {
		List<ChatResponse> list = response.getChatHistoryList();
		ArrayList<String> msgList = new ArrayList<String>();
		for (ChatResponse chatResponse : list) {
			msgList.add(XmppUtil.getBodyFromXml(chatResponse.getBody()).getMsg());
		}
		sendMessage(150000001, msgList);
	}

	private void getChatHistoryFailed(String message) {
		sendMessage(150000002, message);
	}
}

/*
 * Holds a list of ChatResponse in chatHistoryList instead of a respbody field like its sibling
 * responses; the list is null until set.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

import java.util.List;

public class ChatHistoryListResponse extends BaseResponse {
	private List<ChatResponse> chatHistoryList ;
	
	public List<ChatResponse> getChatHistoryList() {
		return chatHistoryList;
	}
	public void setChatHistoryList(List<ChatResponse> chatHistoryList) {
		this.chatHistoryList = chatHistoryList;
	}
}

/*
 * Declares one void call that fetches chat history from a type, an id and a num value.
 */
package com.Garvimex.garvimex.logic;

public interface IChatHistoryLogic {
    /**
     * 聊天记录
     */
    void getChatHistoryList(String type, String id, int num);
}

package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.http.retrofit.model.ChatMsgBodyResponse;

/**
 * Chat history entry; the same body-only record the Retrofit client uses.
 */
public class ChatResponse extends ChatMsgBodyResponse {
}

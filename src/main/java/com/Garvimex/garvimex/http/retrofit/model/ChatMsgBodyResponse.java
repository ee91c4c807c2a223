/*
 * Holds one chat message body that the Gson converter fills; read through getBody.
 */
package com.Garvimex.garvimex.http.retrofit.model;

public class ChatMsgBodyResponse {
    private String body;//消息体 (xml)

    public String getBody() {
        return body;
    }
}

/*
 * Read-only record of one chat session, filled from JSON keys that match the field names exactly.
 * Renaming a field breaks that mapping, and keys missing from the JSON leave strings null and
 * numbers 0.
 */
package com.Garvimex.garvimex.http.retrofit.model;

import java.io.Serializable;

/**
 * One chat session of the server's session list; passed on in a Bundle, so it is Serializable.
 */
public class ChatSessionResponse implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable after compatible changes to the
     * class; changing it makes existing serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;
    private int sessionId;
    private String header_img;
    private String nick_name;
    private String order_sn;
    private String seller_name;
    private String user_name;
    private String content;
    private String time_fmt;
    /**
     * Defaults to 0 when the server omits the key.
     */
    private int user_unread_num;

    public int getSessionId() {
        return sessionId;
    }

    public String getHeader_img() {
        return header_img;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }

    public String getTime_fmt() {
        return time_fmt;
    }

    public int getUser_unread_num() {
        return user_unread_num;
    }
}

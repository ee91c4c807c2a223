/*
 * Holds one session row, with setters and, except for id and notReadCount, getters. ChatActivity
 * builds one for each message it sends, with from set to the seller and to set to its own account,
 * and updates or inserts it through SessionDBManger keyed by seller, owner and order number. It
 * also reads the stored sessions to find a seller by order number.
 */
package com.Garvimex.garvimex.xmpputil.model;

/**
 * One chat session of the local chat database.
 */
public class Session {
    /**
     * id and notReadCount can be set but not read through this class.
     */
    private String id;
    private String from;
    private String to;
    private String type;
    /**
     * Preview of the latest message; ChatActivity stores "[图片]" instead of the JSON content for
     * image messages.
     */
    private String content;
    private String time;
    private String isdispose;
    private String purchaser;
    private String merchant;
    private String avatar;
    /**
     * Order number, or an empty string for plain chats; ChatActivity matches it against the
     * current order to find the seller's account.
     */
    private String order_sn;
    /**
     * ChatActivity sets this to an empty string when it writes a session for a sent message.
     */
    private String notReadCount;

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsdispose() {
        return isdispose;
    }

    public void setIsdispose(String isdispose) {
        this.isdispose = isdispose;
    }

    public String getPurchaser() {
        return purchaser;
    }

    public void setPurchaser(String purchaser) {
        this.purchaser = purchaser;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setNotReadCount(String notReadCount) {
        this.notReadCount = notReadCount;
    }
}

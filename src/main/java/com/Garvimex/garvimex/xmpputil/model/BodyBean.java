/*
 * Holds the fields of one chat message body, with getters and setters and no logic. ChatActivity
 * fills one when it sends a message and passes it to XmppUtil.getXmlFromBody; it also receives
 * lists of them as server history and turns each into a Msg.
 */
package com.Garvimex.garvimex.xmpputil.model;

/**
 * The fields of a chat message body (xml) as XmppUtil.getBodyFromXml reads them.
 */
public class BodyBean {
    /**
     * Text, emoticon codes or, for image messages, a JSON object such as
     * {"url":"/upload/chat/1.jpg"} built by ChatActivity.
     */
    private String msg;
    /**
     * Sender account; ChatActivity compares it with its own account to decide which side sent a
     * history message.
     */
    private String contentFrom;
    private String contentTo;
    /**
     * ChatActivity writes local time in the form yyyy-MM-dd HH:mm:ss.
     */
    private String msgTime;
    private String msgType;
    /**
     * Empty for plain chats; ChatActivity puts the order number here for order messages.
     */
    private String orderSN;
    private String avatar;
    /**
     * ChatActivity sets purchaser to its own account and merchant to the seller's account.
     */
    private String purchaser;
    private String merchant;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getContentFrom() {
        return contentFrom;
    }

    public void setContentFrom(String contentFrom) {
        this.contentFrom = contentFrom;
    }

    public String getContentTo() {
        return contentTo;
    }

    public void setContentTo(String contentTo) {
        this.contentTo = contentTo;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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
}

/*
 * Holds one stored chat message, with getters and setters and no logic. ChatActivity builds these
 * for messages it sends and for server history, inserts the sent ones through ChatDBManager, and
 * hands the list to ChatAdapter for display.
 */
package com.Garvimex.garvimex.xmpputil.model;

/**
 * One chat message of the local chat database.
 */
public class Msg {
    /**
     * ChatActivity treats a larger id as a newer stored message; a Msg built in memory keeps 0.
     */
    private int msgId;
    private String fromUser;
    private String toUser;
    private String type;
    private String content;
    /**
     * ChatActivity sets 1 on messages the current user sent and 0 on history messages from the
     * other side.
     */
    private int isDespatch;//1收到的消息
    /**
     * Local time text in the form yyyy-MM-dd HH:mm:ss for messages that ChatActivity sends.
     */
    private String date;
    /**
     * ChatActivity stores "1" for sent and history messages, which it shows as already read.
     */
    private String isReaded;
    private String purchaser;
    private String merchant;
    /**
     * Sender's avatar path: the user's own avatar for sent messages, and whatever the server
     * history carries for history messages.
     */
    private String avatar;
    /**
     * ChatActivity stores the order number here, and an empty string for plain chats.
     */
    private String bak1;
    private String bak2;
    private String bak3;
    private String bak4;
    private String bak5;
    private String bak6;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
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

    public int getIsDespatch() {
        return isDespatch;
    }

    public void setIsDespatch(int isDespatch) {
        this.isDespatch = isDespatch;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(String isReaded) {
        this.isReaded = isReaded;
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

    public String getBak1() {
        return bak1;
    }

    public void setBak1(String bak1) {
        this.bak1 = bak1;
    }

    public String getBak2() {
        return bak2;
    }

    public void setBak2(String bak2) {
        this.bak2 = bak2;
    }

    public String getBak3() {
        return bak3;
    }

    public void setBak3(String bak3) {
        this.bak3 = bak3;
    }

    public String getBak4() {
        return bak4;
    }

    public void setBak4(String bak4) {
        this.bak4 = bak4;
    }

    public String getBak5() {
        return bak5;
    }

    public void setBak5(String bak5) {
        this.bak5 = bak5;
    }

    public String getBak6() {
        return bak6;
    }

    public void setBak6(String bak6) {
        this.bak6 = bak6;
    }
}

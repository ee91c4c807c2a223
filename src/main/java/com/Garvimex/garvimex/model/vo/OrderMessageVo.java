/*
 * Plain bean for one row of a dispute or refund thread: every field is a String held exactly as
 * set, so the amount and time stay text and any parsing or formatting falls to the caller.
 */
package com.Garvimex.garvimex.model.vo;

/**
 * One message row of a dispute or refund conversation.
 */
public class OrderMessageVo {
    private String who;//买家/卖家/平台
    private String reason;
    private String refundAmount;
    /**
     * Callers splitting this with String.split must escape the bar as \\|, because split takes a
     * regex and a bare | splits between every character.
     */
    private String imgs;//图片, 以|分隔
    private String addTime;

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}

/*
 * Collects the values of one dispute application as plain fields, each with a getter and a setter,
 * with no validation and no other behaviour.
 */
package com.Garvimex.garvimex.model.net.response;

public class ApplyDisputeRequest {
   /**
    * Setters store any value as given, with no range check. An int or double field that was never
    * set reads as 0, the same as an explicit 0, so callers can't tell the two apart.
    */
   private int back_type;//退货类型
   private double refund_amount;//请求金额
   private String refund_reason;//请求内容
   private int user_id;//用户id
   private int status;//争议类型
   private int parent_id;
   private int winner;//胜者
   private int action_type;
   /**
    * Null until set, unlike the numeric fields, which default to 0.
    */
   private String img_path;//图片路径
   private int rec_id;//申请售后商品id
   private int reach_status;//收货状态

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getRec_id() {
        return rec_id;
    }

    public void setRec_id(int rec_id) {
        this.rec_id = rec_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReach_status() {
        return reach_status;
    }

    public void setReach_status(int reach_status) {
        this.reach_status = reach_status;
    }

    public int getBack_type() {
        return back_type;
    }

    public void setBack_type(int back_type) {
        this.back_type = back_type;
    }

    /**
     * The amount is a binary double, so a value such as 0.1 is not held exactly; round it to the
     * needed scale before comparing or showing it.
     */
    public double getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(double refund_amount) {
        this.refund_amount = refund_amount;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getWinner() {
        return winner;
    }

    public void setWinner(int winner) {
        this.winner = winner;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }
}

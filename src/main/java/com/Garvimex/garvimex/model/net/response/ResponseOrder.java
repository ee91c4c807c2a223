/*
 * Holds one order, its amounts and its goods lines as OrderGoodsVo, along with a protected copy
 * constructor for subclasses. The base amounts are doubles, while the changed fees are BigDecimal
 * values that stay null until a price is modified, so code choosing which amount to show has to
 * test them for null first. Serializing an order also needs the stored List implementation to be
 * serializable, and OrderGoodsVo already is.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.vo.OrderGoodsVo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * One order as the server sends it.
 */
public class ResponseOrder implements Serializable {
    private static final long serialVersionUID = 1L;
    private int order_id;
    private String order_sn;
    /**
     * The codes skip 2 and 7 to 10, and a new object holds 0, so a switch over this value needs a
     * default branch.
     */
    private int order_status;//1待付款 3已发货 4已完成 5已关闭 6已付款待发货 11已取消
    private int pay_id;
    private String pay_name;
    /**
     * order_amount, goods_amount and shipping_fee are kept exactly as sent, and nothing here
     * checks that goods plus shipping add up to the order amount.
     */
    private double order_amount;
    private double goods_amount;
    private double shipping_fee;
    /**
     * When this is not null it takes the place of order_amount; for example, an order of 120.00
     * repriced to 100.00 carries modify_order_fee 100.00 while order_amount is still 120.00.
     */
    private BigDecimal modify_order_fee;//改价后的订单金额, 未改价为null
    private BigDecimal modify_shipping_fee;//改价后的运费, 未改价为null
    /**
     * bonus is a double amount and bonus_id an int id, and of the two only bonus_id can be set
     * after the object is built.
     */
    private double bonus;
    private int bonus_id;
    private long add_time;
    private String consignee;
    private String address;
    private String mobile;
    private String inv_payee;//发票抬头
    private String inv_content;//发票内容
    private String invoice_no;//运单号
    private String postscript;//买家留言
    private String remarks;
    private String shipping_name;
    private int refund_status;
    private int cmt_status;
    private String goods_img;
    private String seller_name;//卖家用户名（聊天账号）
    /**
     * Nothing here creates this list, so it stays null if it was never set and must be checked
     * before iterating.
     */
    private List<OrderGoodsVo> orderGoods;

    public ResponseOrder() {

    }

    /**
     * Copies every field; the goods list is shared, not duplicated.
     */
    protected ResponseOrder(ResponseOrder src) {
        // All 27 fields are assigned directly: the Strings and BigDecimal values are immutable, so
        // sharing them is harmless, but changing the goods list through either order changes it
        // for both.
        order_id = src.order_id;
        order_sn = src.order_sn;
        order_status = src.order_status;
        pay_id = src.pay_id;
        pay_name = src.pay_name;
        order_amount = src.order_amount;
        goods_amount = src.goods_amount;
        shipping_fee = src.shipping_fee;
        modify_order_fee = src.modify_order_fee;
        modify_shipping_fee = src.modify_shipping_fee;
        bonus = src.bonus;
        bonus_id = src.bonus_id;
        add_time = src.add_time;
        consignee = src.consignee;
        address = src.address;
        mobile = src.mobile;
        inv_payee = src.inv_payee;
        inv_content = src.inv_content;
        invoice_no = src.invoice_no;
        postscript = src.postscript;
        remarks = src.remarks;
        shipping_name = src.shipping_name;
        refund_status = src.refund_status;
        cmt_status = src.cmt_status;
        goods_img = src.goods_img;
        seller_name = src.seller_name;
        orderGoods = src.orderGoods;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getPay_id() {
        return pay_id;
    }

    public void setPay_id(int pay_id) {
        this.pay_id = pay_id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public double getGoods_amount() {
        return goods_amount;
    }

    public double getShipping_fee() {
        return shipping_fee;
    }

    public BigDecimal getModify_order_fee() {
        return modify_order_fee;
    }

    public BigDecimal getModify_shipping_fee() {
        return modify_shipping_fee;
    }

    public double getBonus() {
        return bonus;
    }

    public int getBonus_id() {
        return bonus_id;
    }

    public void setBonus_id(int bonus_id) {
        this.bonus_id = bonus_id;
    }

    public long getAdd_time() {
        return add_time;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getInv_payee() {
        return inv_payee;
    }

    public void setInv_payee(String inv_payee) {
        this.inv_payee = inv_payee;
    }

    public String getInv_content() {
        return inv_content;
    }

    public void setInv_content(String inv_content) {
        this.inv_content = inv_content;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public String getPostscript() {
        return postscript;
    }

    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public int getCmt_status() {
        return cmt_status;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public List<OrderGoodsVo> getOrderGoods() {
        return orderGoods;
    }
}

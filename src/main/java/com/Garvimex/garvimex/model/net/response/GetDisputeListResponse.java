/*
 * Response envelope whose respbody lists dispute records, one per order goods line. Every field is
 * filled from the JSON key of the same name and is read through a getter only, so a missing key
 * leaves numbers at 0 and strings null. Amounts that may have been changed after ordering arrive
 * as strings alongside the original numeric price and shipping fee.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * List of order goods under dispute.
 */
public class GetDisputeListResponse extends BaseResponse {
    /**
     * Null rather than empty when the server omits respbody.
     */
    private ArrayList<RespbodyBean> respbody;

    public ArrayList<RespbodyBean> getRespbody() {
        return respbody;
    }

    public static class RespbodyBean {
        private int rec_id;
        private int goods_id;
        private String goods_name;
        private String goods_sn;
        private String goods_img;
        /**
         * Declared double, so a count arriving as a JSON number with a fraction is kept as is.
         */
        private double goods_number;
        private double goods_price;
        /**
         * The original shipping fee; the changed value, if any, is in modify_shipping_fee.
         */
        private double shipping_fee;
        private String modify_goods_fee;//改价后的商品金额, 未改价为null
        private String modify_shipping_fee;//改价后的运费, 未改价为null
        private long add_time;
        private String order_sn;
        /**
         * Integer flag taken straight from the server; 0 when absent.
         */
        private int is_user_read;
        private int dispute_status;
        /**
         * Stays 0 when the server sends no refund time.
         */
        private long refund_time;

        public int getRec_id() {
            return rec_id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public double getGoods_number() {
            return goods_number;
        }

        public double getGoods_price() {
            return goods_price;
        }

        public double getShipping_fee() {
            return shipping_fee;
        }

        public String getModify_goods_fee() {
            return modify_goods_fee;
        }

        public String getModify_shipping_fee() {
            return modify_shipping_fee;
        }

        public long getAdd_time() {
            return add_time;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public int getIs_user_read() {
            return is_user_read;
        }

        public int getDispute_status() {
            return dispute_status;
        }

        public long getRefund_time() {
            return refund_time;
        }
    }
}

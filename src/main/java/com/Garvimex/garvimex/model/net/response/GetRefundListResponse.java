/*
 * Response envelope whose respbody lists orders under refund. Each entry has its amount, a status
 * and the order's goods lines, and every field is read only, filled from the JSON key of the same
 * name. Goods lines reuse the OrderGoodsVo fields through a subclass with no additions.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;
import com.Garvimex.garvimex.model.vo.OrderGoodsVo;

import java.util.ArrayList;
import java.util.List;

/**
 * List of orders under refund.
 */
public class GetRefundListResponse extends BaseResponse {
    /**
     * Null rather than empty when the server omits respbody.
     */
    private ArrayList<RespbodyBean> respbody;

    public ArrayList<RespbodyBean> getRespbody() {
        return respbody;
    }

    public static class RespbodyBean {
        private String order_sn;
        private double order_amount;
        private int parent_id;
        /**
         * Integer taken straight from the server; 0 when absent.
         */
        private int winner;
        private int is_user_read;
        private int refund_status;//7争议 8退款 2已退款
        private long refund_time;
        private String goods_img;
        /**
         * Null when the key is absent; each element is parsed with the OrderGoodsVo fields.
         */
        private List<OrderGoodsBean> orderGoods;

        public String getOrder_sn() {
            return order_sn;
        }

        public double getOrder_amount() {
            return order_amount;
        }

        public int getParent_id() {
            return parent_id;
        }

        public int getWinner() {
            return winner;
        }

        public int getIs_user_read() {
            return is_user_read;
        }

        public int getRefund_status() {
            return refund_status;
        }

        public long getRefund_time() {
            return refund_time;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public List<OrderGoodsBean> getOrderGoods() {
            return orderGoods;
        }

        /**
         * An order goods line as the server sends it; the same record as OrderGoodsVo.
         */
        public static class OrderGoodsBean extends OrderGoodsVo {
        }
    }
}

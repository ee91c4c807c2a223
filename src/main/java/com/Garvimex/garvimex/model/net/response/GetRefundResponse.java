/*
 * Response envelope for the refund state of one order, in four parts: the latest record, the
 * seller's record, and two lists of records. Each nested bean subclasses the matching bean of
 * GetDisputeResponse, so the two responses share field layouts while reading different JSON keys.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

import java.util.List;

/**
 * Refund state of one order. It has the layout of GetDisputeResponse under other names, so its
 * records are the dispute records (recentOrderInfo also carries rec_id).
 */
public class GetRefundResponse extends BaseResponse {
    /**
     * Null when the server omits respbody.
     */
    private RespbodyBean respbody;

    public RespbodyBean getRespbody() {
        return respbody;
    }

    public static class RespbodyBean {
        /**
         * Also carries the latest dispute record's fields, plus rec_id.
         */
        private RecentOrderInfoBean recentOrderInfo;
        private SellerBackOrderInfoBean sellerBackOrderInfo;
        /**
         * This list and the one below are null rather than empty when their keys are absent.
         */
        private List<RefundBackOrderInfosBean> refundBackOrderInfos;
        private List<QuqigBackOrderInfosBean> quqigBackOrderInfos;

        public RecentOrderInfoBean getRecentOrderInfo() {
            return recentOrderInfo;
        }

        public SellerBackOrderInfoBean getSellerBackOrderInfo() {
            return sellerBackOrderInfo;
        }

        public List<RefundBackOrderInfosBean> getRefundBackOrderInfos() {
            return refundBackOrderInfos;
        }

        public List<QuqigBackOrderInfosBean> getQuqigBackOrderInfos() {
            return quqigBackOrderInfos;
        }

        public static class RecentOrderInfoBean extends GetDisputeResponse.RespbodyBean.RecentDisputeBean {
            /**
             * The only field added to the inherited dispute record; 0 when absent.
             */
            private int rec_id;

            public int getRec_id() {
                return rec_id;
            }
        }

        public static class SellerBackOrderInfoBean extends GetDisputeResponse.RespbodyBean.SellerDisputeBean {
        }

        public static class RefundBackOrderInfosBean extends GetDisputeResponse.RespbodyBean.RefundDisputesBean {
        }

        public static class QuqigBackOrderInfosBean extends GetDisputeResponse.RespbodyBean.QuqigDisputesBean {
        }
    }
}

/*
 * Response envelope whose respbody carries the carrier name, the carrier's code and a list of
 * trace entries, each a time and a text. Every field is filled from the JSON key of the same name
 * and has no setter.
 */
package com.Garvimex.garvimex.http.retrofit.model;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

import java.util.List;

/**
 * Shipping trace of an order: carrier name and code plus the trace lines.
 */
public class DisputeShippingResponse extends BaseResponse {
    /**
     * Null when the server sends no respbody, as may happen on a failed respcode.
     */
    private RespbodyBean respbody;

    public RespbodyBean getRespbody() {
        return respbody;
    }

    public static class RespbodyBean {
        private String shipping_name;
        private String shipping_code;
        /**
         * Null, not empty, when the key is absent, so callers must check before iterating.
         */
        private List<LogicInfosBean> logicInfos;

        public String getShipping_name() {
            return shipping_name;
        }

        public String getShipping_code() {
            return shipping_code;
        }

        public List<LogicInfosBean> getLogicInfos() {
            return logicInfos;
        }

        public static class LogicInfosBean {
            private String time;
            private String transInfo;

            public String getTime() {
                return time;
            }

            public String getTransInfo() {
                return transInfo;
            }
        }
    }
}

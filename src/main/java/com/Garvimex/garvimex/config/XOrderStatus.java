/*
 * Holds integer order status codes, grouped by kind in nested classes, starting with refunds.
 */
package com.Garvimex.garvimex.config;

public class XOrderStatus {

    public static class RefundStatus {
        public static final int CANCELED = 0;
        public static final int REFUNDING = 1;
        public static final int APPROVED = 2;
    }

    public static class DisputeStatus {

    }
}

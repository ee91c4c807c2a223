/*
 * Mutable holder pairing a shipping fee and id with seller and rank values.
 */
package com.Garvimex.garvimex.ui.activity.order;

public class TranDeliverMedia {
    public float shipping_fee;
    public int style;
    public int shipping_id;
    public int sellerId;
    public int seller_rank;
    public int good_rank;
}

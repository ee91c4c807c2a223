package com.Garvimex.garvimex.model.net.response.cartorders;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods of one seller in the submit request; Gson writes the field names as keys.
 */
public class goodsdetail {
    private int seller_id;
    private List<String> goods = new ArrayList<String>();//商品, "goods_id-数量"
    private String order_remark;//备注

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    public List<String> getGoods() {
        return goods;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
    }
}

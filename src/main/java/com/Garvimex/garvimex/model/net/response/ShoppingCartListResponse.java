/*
 * Shapes the cart list answer: the BaseResponse envelope wraps a respbody that holds the cart
 * lines and a list of linked goods, each carrying only a name and an image. Every member is
 * read-only, and either list is null if it was never set.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

import java.util.ArrayList;

public class ShoppingCartListResponse extends BaseResponse {
    private RespbodyBean respbody;

    public RespbodyBean getRespbody() {
        return respbody;
    }

    /**
     * Declared static so that instances need no enclosing ShoppingCartListResponse.
     */
    public static class RespbodyBean {
        private ArrayList<ResponseShoppingCart> carts;
        private ArrayList<LinkGoodsListBean> linkGoodsList;

        public ArrayList<ResponseShoppingCart> getCarts() {
            return carts;
        }

        public ArrayList<LinkGoodsListBean> getLinkGoodsList() {
            return linkGoodsList;
        }

        public static class LinkGoodsListBean {
            private String goods_name;
            private String goods_img;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_img() {
                return goods_img;
            }
        }
    }
}

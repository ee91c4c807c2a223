package com.Garvimex.garvimex.model.vo;

import com.Garvimex.garvimex.model.net.response.ResponseShoppingCart;

/**
 * A cart line in the app, with the screen's selection state.
 */
public class ShoppingCartVo extends ResponseShoppingCart {
    private boolean choose = true;//选中 (a line starts selected; "buy now" passes only selected lines)
    private boolean shopChoose;//店铺选中
    private boolean focus;

    public ShoppingCartVo() {

    }

    public ShoppingCartVo(ResponseShoppingCart cart) {
        super(cart);
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isShopChoose() {
        return shopChoose;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}

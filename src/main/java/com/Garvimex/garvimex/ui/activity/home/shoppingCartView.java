/*
 * A LinearLayout that fills itself with the shopping-cart item layout as soon as it is built from
 * a Context.
 */
package com.Garvimex.garvimex.ui.activity.home;

import android.content.Context;
import android.widget.LinearLayout;

import com.Garvimex.garvimex.R;

public class shoppingCartView extends LinearLayout {
    public shoppingCartView(Context context) {
        super(context);
        inflate(context, R.layout.item_shoppingcart_view, this);
    }
}

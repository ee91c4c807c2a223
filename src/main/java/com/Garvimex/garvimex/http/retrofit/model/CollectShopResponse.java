package com.Garvimex.garvimex.http.retrofit.model;

/**
 * A collected shop. The list item carries seller_id, shop_name and shop_logo, which ShopResponse
 * already holds, so it is a ShopResponse whose goods lists stay null.
 */
public class CollectShopResponse extends ShopResponse {
}

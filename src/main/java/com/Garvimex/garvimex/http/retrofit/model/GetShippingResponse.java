package com.Garvimex.garvimex.http.retrofit.model;

import com.Garvimex.garvimex.model.net.response.cartorders.RespondShippings;

import java.util.List;

/**
 * Result of getShippingList (退货信息): the address the seller wants the goods back at and the
 * carriers the buyer can send them with.
 */
public class GetShippingResponse {

    private String address;
    private List<RespondShippings> shippingList;

    public String getAddress() {
        return address;
    }

    public List<RespondShippings> getShippingList() {
        return shippingList;
    }
}

/*
 * Turns a ResponseAddress into an AddressVo by copying each field through the public getters and
 * setters.
 */
package com.Garvimex.garvimex.model.vo;

import com.Garvimex.garvimex.model.net.response.ResponseAddress;

/**
 * An address shown in the app (with the region names the server adds).
 */
public class AddressVo extends ResponseAddress {

    public AddressVo() {

    }

    /**
     * Unlike the other records, this copies through setters rather than a protected copy
     * constructor, so a field added to ResponseAddress also needs a setter and a line here; a null
     * address throws NullPointerException at the first getter.
     */
    public AddressVo(ResponseAddress address) {
        setAddress_id(address.getAddress_id());
        setAddress_name(address.getAddress_name());
        setConsignee(address.getConsignee());
        setAddress(address.getAddress());
        setZipcode(address.getZipcode());
        setTel(address.getTel());
        setMobile(address.getMobile());
        setIs_default(address.getIs_default());
        setProvince(address.getProvince());
        setCity(address.getCity());
        setDistrict(address.getDistrict());
        setRegion_name(address.getRegion_name());
    }
}

package com.Garvimex.garvimex.model.vo;

import com.Garvimex.garvimex.model.net.response.ResponseAddress;

/**
 * An address shown in the app: the server's address plus the region names.
 */
public class AddressVo extends ResponseAddress {
    private String region_name;//省市区名称

    public AddressVo() {

    }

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
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}

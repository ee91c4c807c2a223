/*
 * Holds one delivery address as a mutable bean in which every field has both a getter and a
 * setter, which is what lets AddressVo copy it field by field. It is Serializable with a fixed
 * serialVersionUID, so instances can be written and read back with Java serialization as long as
 * the field types stay compatible.
 */
package com.Garvimex.garvimex.model.net.response;

import java.io.Serializable;

/**
 * A delivery address as the server sends it and as add/edit send it back (same keys).
 * province, city and district are region ids.
 */
public class ResponseAddress implements Serializable {
    /**
     * Fixed at 1 so serialized forms stay readable after compatible edits: Java serialization
     * accepts an added field but rejects a changed field type.
     */
    private static final long serialVersionUID = 1L;
    private int address_id;
    private String address_name;
    private String consignee;
    private String address;
    private String zipcode;
    private String tel;
    private String mobile;
    /**
     * The int default is 0, so a newly built address is not the default one until this is set to
     * 1.
     */
    private int is_default;//1默认地址
    /**
     * province, city and district each stay 0 if never set, and the names shown to the user travel
     * separately in region_name, so changing an id here does not change that text.
     */
    private int province;
    private int city;
    private int district;
    private String region_name;//省市区名称

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}

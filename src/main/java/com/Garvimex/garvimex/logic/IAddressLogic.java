/*
 * Declares the address operations. Add and edit take a ResponseAddress; set-default, detail and
 * delete take an address id; list, city and region take nothing. None returns a value, so results
 * must reach callers another way.
 */
package com.Garvimex.garvimex.logic;

import com.Garvimex.garvimex.model.net.response.ResponseAddress;

public interface IAddressLogic {
    /**
     * 添加地址
     */
    void add(ResponseAddress ResponseAddress);

    /**
     * 编辑地址
     */
    void edit(ResponseAddress ResponseAddress);

    /**
     * 获取地址列表
     */
    void getList();

    /**
     * 设置默认地址
     */
    void setDefault(int addressId);

    /**
     * 获取地址详情
     */
    void getDetail(int addressId);

    /**
     * 删除地址
     */
    void delete(int addressId);

    /**
     * 获取城市列表
     */
    void getCity();

    /**
     * 获取区域列表
     */
    void getRegion();
}

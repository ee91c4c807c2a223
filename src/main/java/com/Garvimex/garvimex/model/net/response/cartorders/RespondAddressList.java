package com.Garvimex.garvimex.model.net.response.cartorders;

import com.Garvimex.garvimex.model.vo.AddressVo;

/**
 * The address of the order edit answer; the same record as AddressVo.
 */
public class RespondAddressList extends AddressVo {
}

package com.Garvimex.garvimex.http;

import com.Garvimex.garvimex.model.net.response.AddressDetailResponse;
import com.Garvimex.garvimex.model.net.response.AddressListResponse;
import com.Garvimex.garvimex.model.net.response.RegionListResponse;
import com.Garvimex.garvimex.model.net.response.ResponseAddress;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

/**
 * Address book operations keyed by an int address id. add and edit take a ResponseAddress, and
 * every single-address change answers with AddressDetailResponse. getRegion and getCity take no
 * arguments and share RegionListResponse.
 */
public interface IAddressHttpAdapter {
    void getList(Listener<AddressListResponse> listener, ErrorListener errorListener) throws Exception;
    void getDetail(int addressId, Listener<AddressDetailResponse> listener, ErrorListener errorListener) throws Exception;
    void add(ResponseAddress address, Listener<AddressDetailResponse> listener, ErrorListener errorListener) throws Exception;
    void edit(ResponseAddress address, Listener<AddressDetailResponse> listener, ErrorListener errorListener) throws Exception;
    void delete(int addressId, Listener<AddressDetailResponse> listener, ErrorListener errorListener) throws Exception;
    void setDefault(int addressId, Listener<AddressDetailResponse> listener, ErrorListener errorListener) throws Exception;
    void getRegion(Listener<RegionListResponse> listener, ErrorListener errorListener) throws Exception;
    void getCity(Listener<RegionListResponse> listener, ErrorListener errorListener) throws Exception;
}

/*
 * Builds the delivery-address requests (list, add, edit, set default, detail, delete) and the
 * region and city lookups, and queues each on the inherited Volley requestQueue. Each address call
 * puts its fields in a reqData JSON, URL-encodes it into the query string and sends it as a GET
 * for the list and as a POST for the rest. The list, add, edit and set-default calls add the
 * stored user_id from XSharePrefencesManager, with 0 as the fallback. Detail and delete send only
 * address_id. Replies arrive through the caller's listener and errorListener, typed per endpoint.
 */
package com.Garvimex.garvimex.http.impl;

import android.util.Log;

import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.IAddressHttpAdapter;
import com.Garvimex.garvimex.http.volley.BaseHttpAdapter;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.model.net.response.AddressDetailResponse;
import com.Garvimex.garvimex.model.net.response.AddressListResponse;
import com.Garvimex.garvimex.model.net.response.RegionListResponse;
import com.Garvimex.garvimex.model.net.response.ResponseAddress;
import com.android.volley.Request;
import com.android.volley.Response;
import com.lanlera.xbox.component.logger.Logger;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 收货地址相关http请求
 * 列表，详情，新增，设为默认，编辑，删除
 */
public class AddressHttpAdapterImpl extends BaseHttpAdapter implements IAddressHttpAdapter {
	
	
	/**
	 * Same tag as the other adapters, so every logged request URL can be found under one name.
	 */
	private static final String TAG="GsonRequest";
    @Override
    public void getList(Response.Listener<AddressListResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject jo = new JSONObject();

        // The list is scoped to the stored user, not to an argument; the user_id falls back to 0
        // when it is not stored.
        jo.put("user_id",  XSharePrefencesManager.get("user_id",0));

        String url = "https://www.shop.example:8041/xtd/app-user/userAddress/list.do?reqData=" + URLEncoder.encode(jo.toString(), "UTF-8");
        Logger.d(TAG, url);

        GsonRequest<AddressListResponse> request = new GsonRequest<AddressListResponse>(Request.Method.GET, url, AddressListResponse.class, listener, errorListener) {};

        requestQueue.add(request);
    }

    @Override
    public void add(ResponseAddress add,Response.Listener<AddressDetailResponse> listener, Response.ErrorListener errorListener) throws Exception {
        // Add and edit send the same eleven address fields, except that edit also carries
        // address_id, so a change to the address model must be made in both.
        JSONObject jo = new JSONObject();
        jo.put("address_name",add.getAddress_name());
        jo.put("user_id", XSharePrefencesManager.get("user_id",0));
        jo.put("consignee",add.getConsignee());
        jo.put("address",add.getAddress());
        jo.put("zipcode",add.getZipcode());
        jo.put("tel",add.getTel());
        jo.put("mobile",add.getMobile());
        jo.put("is_default",add.getIs_default());
        jo.put("province",add.getProvince());
        jo.put("city",add.getCity());
        jo.put("district",add.getDistrict());
        String url = "https://www.shop.example:8041/xtd/app-user/userAddress/add.do?reqData=" + URLEncoder.encode(jo.toString(), "UTF-8");
        Logger.d(TAG, url);
        // Prints the raw JSON before encoding, which is easier to read than the encoded URL logged
        // just above.
        System.out.println("URLEncoder.encode(jo.toString(), XHttpConfig.DEFAULT_ENCODER)"+jo.toString());
        GsonRequest<AddressDetailResponse> request = new GsonRequest<AddressDetailResponse>(Request.Method.POST, url, AddressDetailResponse.class, listener, errorListener) {};

        requestQueue.add(request);
    }

    @Override
    public void setDefault(int address_id,Response.Listener<AddressDetailResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject jo = new JSONObject();
        jo.put("user_id",  XSharePrefencesManager.get("user_id",0));
        // Both user_id and address_id are sent, so the server can clear the old default of that
        // user when it marks this one.
        jo.put("address_id", address_id);

        String url = "https://www.shop.example:8041/xtd/app-user/userAddress/set_default.do?reqData=" + URLEncoder.encode(jo.toString(), "UTF-8");
        Logger.d(TAG, url);
        GsonRequest<AddressDetailResponse> request = new GsonRequest<AddressDetailResponse>(Request.Method.POST, url, AddressDetailResponse.class, listener, errorListener) {};

        requestQueue.add(request);
    }

    @Override
    public void getDetail(int address_id,Response.Listener<AddressDetailResponse> listener, Response.ErrorListener errorListener) throws Exception {
            JSONObject jo = new JSONObject();
            // Only address_id is sent; the stored user is not attached to this request.
            jo.put("address_id", address_id);

            String url = "https://www.shop.example:8041/xtd/app-user/userAddress/get_address.do?reqData=" + URLEncoder.encode(jo.toString(), "UTF-8");
            Logger.d(TAG, url);
            GsonRequest<AddressDetailResponse> request = new GsonRequest<AddressDetailResponse>(Request.Method.POST, url, AddressDetailResponse.class, listener, errorListener) {};

            requestQueue.add(request);
    }

    @Override
    public void edit(ResponseAddress edit,Response.Listener<AddressDetailResponse> listener, Response.ErrorListener errorListener) throws Exception {
        //修改收货地址Controller:edit.do
        JSONObject jo = new JSONObject();
        // address_id picks the record to overwrite; the remaining fields replace its values.
        jo.put("address_id",edit.getAddress_id());
        jo.put("address_name",edit.getAddress_name());
        jo.put("user_id",  XSharePrefencesManager.get("user_id",0));
        jo.put("consignee",edit.getConsignee());
        jo.put("address",edit.getAddress());
        jo.put("zipcode",edit.getZipcode());
        jo.put("tel",edit.getTel());
        jo.put("mobile",edit.getMobile());
        jo.put("is_default",edit.getIs_default());
        jo.put("province",edit.getProvince());
        jo.put("city",edit.getCity());
        jo.put("district",edit.getDistrict());
        Log.e("----------测试333-------",""+edit.getAddress_id());
        String url = "https://www.shop.example:8041/xtd/app-user/userAddress/edit.do?reqData=" + URLEncoder.encode(jo.toString(), "UTF-8");

        Logger.d(TAG, url);
        GsonRequest<AddressDetailResponse> request = new GsonRequest<AddressDetailResponse>(Request.Method.POST, url, AddressDetailResponse.class, listener, errorListener) {};

        requestQueue.add(request);
    }

    @Override
    public void delete(int address_id,Response.Listener<AddressDetailResponse> listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject jo = new JSONObject();
        // As with getDetail, only the address id is sent, with no user_id.
        jo.put("address_id", address_id);
        String url = "https://www.shop.example:8041/xtd/app-user/userAddress/delete_address.do?reqData=" + URLEncoder.encode(jo.toString(), "UTF-8");
        Logger.d(TAG, url);
        GsonRequest<AddressDetailResponse> request = new GsonRequest<AddressDetailResponse>(Request.Method.POST, url, AddressDetailResponse.class, listener, errorListener) {};

        requestQueue.add(request);
    }

    @Override
    public void getRegion(Response.Listener<RegionListResponse> listener, Response.ErrorListener errorListener) throws Exception {

        // No reqData at all: the region list takes no parameters and goes to the host path without
        // port 8041.
        String url = "https://www.shop.example/xtdapp/control/region/jindongRegionController/list.do" ;
        Logger.d(TAG, url);
        GsonRequest<RegionListResponse> request = new GsonRequest<RegionListResponse>(Request.Method.GET, url, RegionListResponse.class, listener, errorListener) {};

        requestQueue.add(request);
    }
    @Override
    public void getCity(Response.Listener<RegionListResponse> listener, Response.ErrorListener errorListener) throws Exception {

        // A separate endpoint with the same reply type as getRegion, so one parser and listener
        // type serve both lists.
        String url = "https://www.shop.example/xtdapp/control/region/jindongRegionController/get_city.do" ;
        Logger.d(TAG, url);
        GsonRequest<RegionListResponse> request = new GsonRequest<RegionListResponse>(Request.Method.GET, url, RegionListResponse.class, listener, errorListener) {};

        requestQueue.add(request);
    }
}

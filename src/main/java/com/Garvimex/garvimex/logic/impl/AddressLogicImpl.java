/*
 * Wraps each address operation of an injected HTTP adapter in Volley callbacks and turns every
 * outcome into a message posted through BaseLogic under an operation-specific numeric code, with
 * success and failure codes in pairs. Each request method follows the same path. It issues the
 * request, then on a reply checks isSuccessed() and either converts the body or forwards the
 * server's respmessage. On a Volley error it picks a localized string depending on whether any
 * HTTP response arrived. setAddressHttpAdapter and onCreated must both run before any request,
 * since the adapter is dereferenced directly and the error paths read strings from the Context.
 */
package com.Garvimex.garvimex.logic.impl;

import android.content.Context;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.IAddressHttpAdapter;
import com.Garvimex.garvimex.logic.IAddressLogic;
import com.Garvimex.garvimex.model.net.response.AddressDetailResponse;
import com.Garvimex.garvimex.model.net.response.AddressListResponse;
import com.Garvimex.garvimex.model.net.response.RegionListResponse;
import com.Garvimex.garvimex.model.net.response.ResponseAddress;
import com.Garvimex.garvimex.model.net.response.ResponseRegion;
import com.Garvimex.garvimex.model.vo.AddressVo;
import com.Garvimex.garvimex.model.vo.RegionVo;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlera.xbox.framework.core.logic.BaseLogic;

import java.util.ArrayList;

public class AddressLogicImpl extends BaseLogic implements IAddressLogic {
	/**
	 * Injected through setAddressHttpAdapter and dereferenced by every request method; calling one
	 * before injection throws a NullPointerException inside the try, which the catch turns into
	 * the network-error failure message.
	 */
	private IAddressHttpAdapter addressHttpAdapter;
	/**
	 * Set only by onCreated and used solely to resolve the localized failure strings, so it must
	 * be present before any error path runs.
	 */
	private Context mContext;

	@Override
	public void onCreated(Context context) {
		this.mContext = context;
	}

	@Override
	public void getList() {
		// The try covers only issuing the request; the callbacks run later, so exceptions thrown
		// inside them are not caught here.
		try {
			addressHttpAdapter.getList(new Response.Listener<AddressListResponse>() {
				@Override
				public void onResponse(AddressListResponse response) {
					// A reply that arrived but reports failure forwards the server's own message
					// text rather than a local string.
					if (!response.isSuccessed()) {
						getListFailed(response.getRespmessage());
					} else {
						getListSuccess(response);
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Volley leaves networkResponse null when no HTTP reply arrived at all, for
					// example on a timeout or with no connection, so that case gets the generic
					// network-error text while an error status from the server gets the
					// list-specific text.
					if(error.networkResponse != null)
					{
						getListFailed(mContext.getString(R.string.toast_address_get_list_fail));
						error.printStackTrace();
					}else{
						getListFailed(mContext.getString(R.string.toast_network_error));
					}

				}
			});
		}catch(Exception e)
		{
			e.printStackTrace();
			getListFailed(mContext.getString(R.string.toast_network_error));
		}
	}

	/**
	 * Maps each ResponseAddress to an AddressVo in the order the server returned them; an empty
	 * body yields an empty list, which is still posted under the success code.
	 */
	private void getListSuccess(AddressListResponse response){
		ArrayList<ResponseAddress> addresses =response.getRespbody();
		ArrayList<AddressVo> lists =new ArrayList<AddressVo>();
		for(ResponseAddress item:addresses){
			lists.add(new AddressVo(item));
		}
		sendMessage(70000003,lists);
	}

	private void getListFailed(String message) {
		sendMessage(70000004, message);
	}

	@Override
	public void add(ResponseAddress responseAddress) {
		try {
			// Same reply and error handling as getList, but the success path posts the reply body
			// without wrapping it in AddressVo.
			addressHttpAdapter.add(responseAddress, new Response.Listener<AddressDetailResponse>() {
				@Override
				public void onResponse(AddressDetailResponse response) {
					if (!response.isSuccessed()) {
						addFailed(response.getRespmessage());
					} else {
						addSuccess(response);
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if(error.networkResponse != null)
					{
						addFailed(mContext.getString(R.string.toast_address_get_list_fail));
					}else

					addFailed(mContext.getString(R.string.toast_network_error));
				}
			});
		}catch(Exception e)
		{
			e.printStackTrace();
			addFailed(mContext.getString(R.string.toast_network_error));
		}
	}

	/**
	 * Posts whatever getRespbody() returns for the detail reply as the payload; receivers of this
	 * code get the response object, not a view object.
	 */
	private void addSuccess(AddressDetailResponse response) {
		sendMessage(70000001, response.getRespbody());
	}

	private void addFailed(String message) {
		sendMessage(70000002, message);
	}

	@Override
	public void setDefault(int addressId) {
		try {
			// Only the id is sent; on success the reply body is posted, so receivers read the
			// result from the server's answer rather than from local state.
			addressHttpAdapter.setDefault(addressId, new Response.Listener<AddressDetailResponse>() {
				@Override
				public void onResponse(AddressDetailResponse response) {
					if (!response.isSuccessed()) {
						setDefaultFailed(response.getRespmessage());
					} else {
						setDefaultSuccess(response);
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if(error.networkResponse != null)
					{
						setDefaultFailed(mContext.getString(R.string.toast_address_get_list_fail));
					}else
						setDefaultFailed(mContext.getString(R.string.toast_network_error));
				}
			});
		}catch(Exception e)
		{
			e.printStackTrace();
			setDefaultFailed(mContext.getString(R.string.toast_network_error));
		}
	}

	private void setDefaultSuccess(AddressDetailResponse response) {
		sendMessage(70000011, response.getRespbody());
	}

	private void setDefaultFailed(String message) {
		sendMessage(70000012, message);
	}

	@Override
	public void getDetail(int addressId) {
		try {
			// Shares the AddressDetailResponse handling of add and setDefault; only the message
			// codes differ, so receivers tell the operations apart by code.
			addressHttpAdapter.getDetail(addressId, new Response.Listener<AddressDetailResponse>() {
				@Override
				public void onResponse(AddressDetailResponse response) {
					if (!response.isSuccessed()) {
						getDetailFailed(response.getRespmessage());
					} else {
						getDetailSuccess(response);
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if(error.networkResponse != null)
					{
						getDetailFailed(mContext.getString(R.string.toast_address_get_list_fail));
					}else
						getDetailFailed(mContext.getString(R.string.toast_network_error));
				}
			});
		}catch(Exception e)
		{
			e.printStackTrace();
			getDetailFailed(mContext.getString(R.string.toast_network_error));
		}
	}

	private void getDetailSuccess(AddressDetailResponse response) {
		sendMessage(70000009, response.getRespbody());
	}

	private void getDetailFailed(String message) {
		sendMessage(70000010, message);
	}

	@Override
	public void edit(ResponseAddress responseAddress) {
		try {
			// The full ResponseAddress is sent; the reply is handled exactly like add, with the
			// edit-specific pair of codes.
			addressHttpAdapter.edit(responseAddress, new Response.Listener<AddressDetailResponse>() {
				@Override
				public void onResponse(AddressDetailResponse response) {
					if (!response.isSuccessed()) {
						editFailed(response.getRespmessage());
					} else {
						editSuccess(response);
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if(error.networkResponse != null)
					{
						editFailed(mContext.getString(R.string.toast_address_get_list_fail));
					}else
						editFailed(mContext.getString(R.string.toast_network_error));
				}
			});
		}catch(Exception e)
		{
			e.printStackTrace();
			editFailed(mContext.getString(R.string.toast_network_error));
		}
	}

	private void editSuccess(AddressDetailResponse response) {
		sendMessage(70000005, response.getRespbody());
	}

	private void editFailed(String message) {
		sendMessage(70000006, message);
	}

	@Override
	public void delete(int addressId) {
		try {
			// On success the reply body is not read; deleteSuccess posts a message with no
			// payload, so receivers must remember which id they asked to delete.
			addressHttpAdapter.delete(addressId, new Response.Listener<AddressDetailResponse>() {
				@Override
				public void onResponse(AddressDetailResponse response) {
					if (!response.isSuccessed()) {
						deleteFailed(response.getRespmessage());
					} else {
						deleteSuccess();
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if(error.networkResponse != null)
					{
						// Delete has its own HTTP-failure string, while add, edit, detail and
						// set-default use the list-failure text.
						deleteFailed(mContext.getString(R.string.toast_address_delete_fail));
					}else
						deleteFailed(mContext.getString(R.string.toast_network_error));
				}
			});
		}catch(Exception e)
		{
			e.printStackTrace();
			deleteFailed(mContext.getString(R.string.toast_network_error));
		}
	}

	private void deleteSuccess() {
		sendEmptyMessage(70000007);
	}

	private void deleteFailed(String message) {
		sendMessage(70000008, message);
	}

	@Override
	public void getRegion() {
		try {
			// Region and city requests share RegionListResponse and the region-list failure
			// string; only their message codes differ.
			addressHttpAdapter.getRegion(new Response.Listener<RegionListResponse>() {
				@Override
				public void onResponse(RegionListResponse response) {
					if (!response.isSuccessed()) {
						getRegionFailed(response.getRespmessage());
					} else {
						getRegionSuccess(response);
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if(error.networkResponse != null)
					{
						getRegionFailed(mContext.getString(R.string.toast_address_get_region_list_fail));
					}else
						getRegionFailed(mContext.getString(R.string.toast_network_error));
				}
			});
		}catch(Exception e)
		{
			e.printStackTrace();
			getRegionFailed(mContext.getString(R.string.toast_network_error));
		}
	}

	/**
	 * Each ResponseRegion becomes a RegionVo in reply order, the same conversion as
	 * getCitySuccess; receivers distinguish regions from cities by message code alone.
	 */
	private void getRegionSuccess(RegionListResponse response) {
		ArrayList<ResponseRegion> respbody = response.getRespbody();
		ArrayList<RegionVo> lists =new ArrayList<RegionVo>();
		for(ResponseRegion item:respbody){
			lists.add(new RegionVo(item));
		}
		sendMessage(70000013, lists);
	}

	private void getRegionFailed(String message) {
		sendMessage(70000014, message);
	}

	public IAddressHttpAdapter getAddressHttpAdapter() {
		return addressHttpAdapter;
	}

	/**
	 * Must be called before any request method; nothing in this class checks the adapter for null.
	 */
	public void setAddressHttpAdapter(IAddressHttpAdapter addressHttpAdapter) {
		this.addressHttpAdapter = addressHttpAdapter;
	}

	@Override
	public void getCity() {
		try {
			// Same flow as getRegion, including the region-list failure text for HTTP errors and
			// the network-error text when no response arrived.
			addressHttpAdapter.getCity(new Response.Listener<RegionListResponse>() {
				@Override
				public void onResponse(RegionListResponse response) {
					if (!response.isSuccessed()) {
						getCityFailed(response.getRespmessage());
					} else {
						getCitySuccess(response);
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if(error.networkResponse != null)
					{
						getCityFailed(mContext.getString(R.string.toast_address_get_region_list_fail));
					}else
						getCityFailed(mContext.getString(R.string.toast_network_error));
				}
			});
		}catch(Exception e)
		{
			e.printStackTrace();
			getCityFailed(mContext.getString(R.string.toast_network_error));
		}
	}

	private void getCitySuccess(RegionListResponse response) {
		ArrayList<ResponseRegion> respbody = response.getRespbody();
		ArrayList<RegionVo> lists =new ArrayList<RegionVo>();
		for(ResponseRegion item:respbody){
			lists.add(new RegionVo(item));
		}
		sendMessage(70000015, lists);
	}

	private void getCityFailed(String message) {
		sendMessage(70000016, message);
	}

}

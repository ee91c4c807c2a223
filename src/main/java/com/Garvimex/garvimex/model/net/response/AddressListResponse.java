/*
 * Carries a list of ResponseAddress entries as its body; getRespbody returns the stored list
 * itself, so edits to it change this response.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

import java.util.ArrayList;

public class AddressListResponse extends BaseResponse {
	private ArrayList<ResponseAddress> respbody;

	public ArrayList<ResponseAddress> getRespbody() {
		return respbody;
	}

	public void setRespbody(ArrayList<ResponseAddress> respbody) {
		this.respbody = respbody;
	}
}

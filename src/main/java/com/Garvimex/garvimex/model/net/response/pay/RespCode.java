/*
 * Holds a reply's numeric code, an untyped body and a message. The body is declared as Object, so
 * each reader must cast it to whatever type that reply carries.
 */
package com.Garvimex.garvimex.model.net.response.pay;

public class RespCode {
	private int respcode;
	private Object respbody;
	private String respmessage;

	public int getRespcode() {
		return respcode;
	}

	public void setRespcode(int respcode) {
		this.respcode = respcode;
	}

	public Object getRespbody() {
		return respbody;
	}

	public void setRespbody(Object respbody) {
		this.respbody = respbody;
	}

	public String getRespmessage() {
		return respmessage;
	}

	public void setRespmessage(String respmessage) {
		this.respmessage = respmessage;
	}

}

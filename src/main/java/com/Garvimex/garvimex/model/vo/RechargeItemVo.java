/*
 * Serializable value for one recharge option: an id, two amounts and a description. It is filled
 * either through setters or by copying from a network response item.
 */
package com.Garvimex.garvimex.model.vo;

import com.Garvimex.garvimex.model.net.response.ResponseRechargeItem;

import java.io.Serializable;

public class RechargeItemVo implements Serializable{

	/**
	 * Fixed stream version, so saved instances stay readable while these four fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	private int rec_id; //订单id
	private float process_amount;//金额
	private float amount;//花费金额
	private String description;//描述
	
	public RechargeItemVo() {}
	
	/**
	 * Copies all four fields from the response item. The item must not be null, since each of its
	 * getters is called on it directly.
	 */
	public RechargeItemVo(ResponseRechargeItem responseRechargeItem) {

		this.rec_id = responseRechargeItem.getRec_id();
		this.process_amount = responseRechargeItem.getProcess_amount();
		this.amount = responseRechargeItem.getAmount();
		this.description = responseRechargeItem.getDescription();
	}
	
	public int getRec_id() {
		return rec_id;
	}
	
	public void setRec_id(int rec_id) {
		this.rec_id = rec_id;
	}
	
	public float getProcess_amount() {
		return process_amount;
	}
	
	public void setProcess_amount(float process_amount) {
		this.process_amount = process_amount;
	}
	
	public float getAmount() {
		return amount;
	}
	
	public void setAmount(float amount) {
		this.amount = amount;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
}

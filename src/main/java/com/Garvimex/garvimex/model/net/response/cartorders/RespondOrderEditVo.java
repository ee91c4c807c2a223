/*
 * Collects the values of an order being submitted: the address and user ids, pay style, goods
 * groups, shipping and goods totals and a remark. The defaults make a fresh instance usable: pay
 * style 1, an empty goods list, zero totals and an empty remark.
 */
package com.Garvimex.garvimex.model.net.response.cartorders;

import java.util.ArrayList;

public class RespondOrderEditVo{

	
	private int address_id;
	
	private int user_id; //用户ID

	private int payStyle = 1; //支付方式

	/**
	 * Starts as an empty list so callers can add to it directly, but passing null to setGoodsgroup
	 * leaves it null.
	 */
	private ArrayList<goodsdetail> goodsgroup = new ArrayList<goodsdetail>(); //发货清单

	
	private float shipping_sum = 0;//运费

	private float goods_sum = 0;


	private String remark = "";//备注

	public int getAddress_id() {
		return address_id;
	}



	public void setAddress_id(int address_id) {
		this.address_id = address_id;
	}



	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getPayStyle() {
		return payStyle;
	}

	public void setPayStyle(int payStyle) {
		this.payStyle = payStyle;
	}

	public ArrayList<goodsdetail> getGoodsgroup() {
		return goodsgroup;
	}

	public void setGoodsgroup(ArrayList<goodsdetail> goodsgroup) {
		this.goodsgroup = goodsgroup;
	}


	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	
	public float getShipping_sum() {
		return shipping_sum;
	}

	public void setShipping_sum(float shipping_sum) {
		this.shipping_sum = shipping_sum;
	}

	public float getGoods_sum() {
		return goods_sum;
	}

	public void setGoods_sum(float goods_sum) {
		this.goods_sum = goods_sum;
	}

	/**
	 * Prints only user_id, payStyle and goodsgroup. The list renders through each element's
	 * toString, and a null list prints as null.
	 */
	public String toString() {
		return "user_id:" + this.user_id + "     payStyle:" + this.payStyle + "   goodsgroup:" + this.goodsgroup;
	}

	
	
}

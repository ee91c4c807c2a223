/*
 * Holds an order result: the order list, a total amount and the payment options. It implements
 * Serializable, so it can be written out or passed whole, as long as its list elements serialize
 * too.
 */
package com.Garvimex.garvimex.model.net.response.cartorders;

import com.Garvimex.garvimex.model.net.response.ResponsePayment;
import com.Garvimex.garvimex.model.vo.OrderVo;

import java.io.Serializable;
import java.util.List;

public class ShoppingOrderVo implements Serializable{
	/**
	 * Fixed at 1L. Changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private List<OrderVo> orderInfos;
	
	private float totalmoney;

	private List<ResponsePayment> payments; 

	public float getTotalmoney() {
		return totalmoney;
	}
	
	public List<ResponsePayment> getPayments() {
		return payments;
	}

	public void setPayments(List<ResponsePayment> payments) {
		this.payments = payments;
	}

	public void setTotalmoney(float totalmoney) {
		this.totalmoney = totalmoney;
	}

	public List<OrderVo> getOrderInfos() {
		return orderInfos;
	}

	public void setOrderInfos(List<OrderVo> orderInfos) {
		this.orderInfos = orderInfos;
	}
	
	
}

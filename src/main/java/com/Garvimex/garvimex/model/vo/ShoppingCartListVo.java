/*
 * Serializable wrapper around a list of cart entries. Serializing it also requires the list and
 * every entry in it to be serializable.
 */
package com.Garvimex.garvimex.model.vo;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartListVo implements Serializable{
	private List<ShoppingCartVo> list;
	private static final long serialVersionUID = 1L;
	
	public List<ShoppingCartVo> getList() {
		return list;
	}
	
	public void setList(List<ShoppingCartVo> list) {
		this.list = list;
	}
	
}

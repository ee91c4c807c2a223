/*
 * An empty type with no fields or methods, so its instances carry no data.
 */
package com.Garvimex.garvimex.model.vo;

public class MarketVo {
}

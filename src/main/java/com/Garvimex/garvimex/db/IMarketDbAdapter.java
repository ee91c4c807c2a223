/*
 * Declares market item storage: save one or a list, read every stored item, and delete them all.
 */
package com.Garvimex.garvimex.db;

import com.Garvimex.garvimex.model.db.DbMarketItem;

import java.util.ArrayList;

/**
 *
 * 集市数据库接口
 */
public interface IMarketDbAdapter {
	public void save(DbMarketItem marketItem);
	public void saveList(ArrayList<DbMarketItem> marketItems);
	public ArrayList<DbMarketItem> getAll();
	public void clearAll();
}

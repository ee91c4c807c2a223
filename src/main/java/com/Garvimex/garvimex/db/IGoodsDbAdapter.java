/*
 * Declares goods storage: save one or a list, read all or by item type, and delete all rows.
 */
package com.Garvimex.garvimex.db;

import com.Garvimex.garvimex.model.db.DbGoods;

import java.util.ArrayList;

/**
 *
 * 商品数据库接口
 */
public interface IGoodsDbAdapter {
	public void save(DbGoods goods);
	public void saveList(ArrayList<DbGoods> goodses);
	public ArrayList<DbGoods> getAll();
	public ArrayList<DbGoods> getByType(int itemType);
	public void clearAll();
}

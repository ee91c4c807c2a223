/*
 * Declares saving one or a list of DbCategory records and reading all stored ones back.
 */
package com.Garvimex.garvimex.db;

import com.Garvimex.garvimex.model.db.DbCategory;

import java.util.ArrayList;

/**
 *
 * 购物车数据库接口
 */
public interface IShoppingCartDbAdapter {
	public void save(DbCategory category);
	public void saveList(ArrayList<DbCategory> categories);
	public ArrayList<DbCategory> getAll();
}

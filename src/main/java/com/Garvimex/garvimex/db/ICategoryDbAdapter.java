/*
 * Declares category storage: save one or a list, read all stored, and delete every row.
 */
package com.Garvimex.garvimex.db;

import com.Garvimex.garvimex.model.db.DbCategory;

import java.util.ArrayList;

/**
 *
 * 类目数据库接口
 */
public interface ICategoryDbAdapter {
	public void save(DbCategory category);
	public void saveList(ArrayList<DbCategory> categories);
	public ArrayList<DbCategory> getAll();
	public void clearAll();
}

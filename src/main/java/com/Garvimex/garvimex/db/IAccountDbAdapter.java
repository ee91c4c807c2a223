/*
 * Declares writes of user info records, one at a time or as a list.
 */
package com.Garvimex.garvimex.db;

import com.Garvimex.garvimex.model.db.DbUserInfo;

import java.util.ArrayList;

/**
 *
 * 用户信息数据库接口
 */
public interface IAccountDbAdapter {
	public void save(DbUserInfo userInfo);
	public void saveList(ArrayList<DbUserInfo> userInfos);
}

/*
 * Saves user info records through the inherited adapter's save, printing any exception instead of
 * throwing it.
 */
package com.Garvimex.garvimex.db.impl;

import com.Garvimex.garvimex.db.IAccountDbAdapter;
import com.Garvimex.garvimex.model.db.DbUserInfo;

import java.util.ArrayList;

/**
 * 登录用户信息数据库操作实现
 */
public class AccountDbAdapterImpl extends BaseDBAdapterImpl implements IAccountDbAdapter {

    @Override
    public void save(DbUserInfo userInfo) {
        try{
            super.save(userInfo);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void saveList(ArrayList<DbUserInfo> userInfos) {
        // Saves run one by one outside a transaction, so an exception stops the loop and keeps the
        // records already saved; a null list also ends in the catch.
        try{
            for(DbUserInfo userInfo:userInfos){
                super.save(userInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

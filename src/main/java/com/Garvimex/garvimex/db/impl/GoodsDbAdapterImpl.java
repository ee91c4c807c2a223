/*
 * Implements goods storage on the inherited adapter. Saves go through its save, reads go through
 * findAll, and clearing runs a raw delete on the goods table. Failures are printed or logged,
 * never thrown to the caller.
 */
package com.Garvimex.garvimex.db.impl;

import com.Garvimex.garvimex.db.DBConfig;
import com.Garvimex.garvimex.db.IGoodsDbAdapter;
import com.Garvimex.garvimex.model.db.DbGoods;
import com.lanlera.xbox.component.logger.Logger;

import java.util.ArrayList;

/**
 * 商品数据库操作实现
 */
public class GoodsDbAdapterImpl extends BaseDBAdapterImpl implements IGoodsDbAdapter {
    private static final String TAG = "GoodsDbAdapterImpl";

    @Override
    public void save(DbGoods goods) {
        try{
            super.save(goods);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void saveList(ArrayList<DbGoods> goodses) {
        // Saves append without clearing the table and run outside a transaction, so an exception
        // stops the loop after the earlier goods are stored.
        try{
            for(DbGoods goods : goodses){
                super.save(goods);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<DbGoods> getAll() {
        // If findAll throws, or the cast to ArrayList fails, this empty list is what gets
        // returned.
        ArrayList<DbGoods> list = new ArrayList<DbGoods>();
        try{
            list = (ArrayList<DbGoods>)super.findAll(DbGoods.class);
        }catch(Exception e){
            Logger.e(TAG, e.getMessage());
        }
        return list;
    }

    @Override
    public ArrayList<DbGoods> getByType(int itemType) {
        return new ArrayList<DbGoods>();
    }

    @Override
    public void clearAll() {
        StringBuilder sql = new StringBuilder();
        // The where 1=1 condition matches every row, so the statement empties the goods table.
        sql.append("delete from " + DBConfig.GoodsTableName + " where 1=1");
        try{
            super.execute(sql.toString(), new Object[0]);
        }catch(Exception e){
            Logger.e(TAG, e.getMessage());
        }
    }
}

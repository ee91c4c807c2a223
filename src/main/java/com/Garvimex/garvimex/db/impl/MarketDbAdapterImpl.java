/*
 * Implements market item storage on the inherited adapter. saveList replaces the table's contents
 * inside one transaction, while save adds a single item without one. getAll reads every row
 * through findAll, and clearAll runs a raw delete. Each method catches its exceptions and prints
 * or logs them, so callers see no failure, and getAll then returns an empty list.
 */
package com.Garvimex.garvimex.db.impl;

import com.Garvimex.garvimex.db.DBConfig;
import com.Garvimex.garvimex.db.IMarketDbAdapter;
import com.Garvimex.garvimex.model.db.DbMarketItem;
import com.lanlera.xbox.component.logger.Logger;

import java.util.ArrayList;

public class MarketDbAdapterImpl extends BaseDBAdapterImpl implements IMarketDbAdapter {
    private static final String TAG = "MarketDbAdapterImpl";
    @Override
    public void save(DbMarketItem marketItem) {
        try{
            super.save(marketItem);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void saveList(ArrayList<DbMarketItem> marketItems) {
        try{
            // Clearing first makes the table match the given list. The clear and the saves run in
            // one transaction, committed only when every item is saved, so a null list or a
            // failing save keeps the stored items.
            super.beginTransaction();
            // The inner try/finally ends the transaction even when a save throws, before the outer
            // catch prints the exception.
            try{
                super.execute("delete from " + DBConfig.MarketTableName + " where 1=1", new Object[0]);
                for(DbMarketItem marketItem : marketItems){
                    super.save(marketItem);
                }
                super.setTransactionSuccessful();
            }finally{
                super.endTransaction();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<DbMarketItem> getAll() {
        // Returned unchanged when findAll or the cast throws.
        ArrayList<DbMarketItem> list = new ArrayList<DbMarketItem>();
        try{
            list = (ArrayList<DbMarketItem>)super.findAll(DbMarketItem.class);
        }catch(Exception e){
            Logger.e(TAG, e.getMessage());
        }
        return list;
    }

    @Override
    public void clearAll() {
        StringBuilder sql = new StringBuilder();
        // The 1=1 condition matches every row, so all market items are deleted.
        sql.append("delete from " + DBConfig.MarketTableName + " where 1=1");
        try{
            super.execute(sql.toString(), new Object[0]);
        }catch(Exception e){
            Logger.e(TAG, e.getMessage());
        }
    }
}

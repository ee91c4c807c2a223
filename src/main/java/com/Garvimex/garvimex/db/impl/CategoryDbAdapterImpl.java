package com.Garvimex.garvimex.db.impl;

import com.Garvimex.garvimex.db.DBConfig;
import com.Garvimex.garvimex.db.ICategoryDbAdapter;
import com.Garvimex.garvimex.model.db.DbCategory;
import com.lanlera.xbox.component.logger.Logger;

import java.util.ArrayList;

/**
 * 类目数据库操作实现
 */
public class CategoryDbAdapterImpl extends BaseDBAdapterImpl implements ICategoryDbAdapter {
    private static final String TAG = "CategoryDbAdapterImpl";

    @Override
    public void save(DbCategory category) {
        try{
            super.save(category);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void saveList(ArrayList<DbCategory> categories) {
        try{
            // The delete and the saves run in one transaction, committed only when every category
            // is saved: deleting first makes the table match the given list, and an empty list
            // empties it; a null list or a failing save rolls back and keeps the stored categories.
            super.beginTransaction();
            try{
                super.execute("delete from " + DBConfig.CategoryTableName + " where 1=1", new Object[0]);
                for(DbCategory category : categories){
                    super.save(category);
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
    public ArrayList<DbCategory> getAll() {
        // This empty default is what a failed query returns, so callers get an empty list on
        // failure.
        ArrayList<DbCategory> list = new ArrayList<DbCategory>();
        try{
            // If findAll returns a list that is not an ArrayList, the cast throws and the empty
            // default is returned.
            list = (ArrayList<DbCategory>)super.findAll(DbCategory.class);
        }catch (Exception e){
            Logger.e(TAG, e.getMessage());
        }

        return list;

    }

    @Override
    public void clearAll() {
        StringBuilder sql = new StringBuilder();
        sql.append("delete from " + DBConfig.CategoryTableName + " where 1=1");
        try{
            super.execute(sql.toString(), new Object[0]);
        }catch(Exception e){
            Logger.e(TAG, e.getMessage());
        }
    }
}

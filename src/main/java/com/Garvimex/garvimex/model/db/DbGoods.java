package com.Garvimex.garvimex.model.db;

/**
 * Stored record (table goods). No caller reads or writes a field of it; only the row id is kept.
 */
public class DbGoods {
    private long id;

    public DbGoods() {

    }

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
}

package com.Garvimex.garvimex.model.db;

/**
 * Stored record (table user_info). No caller reads or writes a field of it; only the row id is kept.
 */
public class DbUserInfo {
    private long id;

    public DbUserInfo() {

    }

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
}

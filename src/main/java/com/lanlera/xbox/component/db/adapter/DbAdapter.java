/*
 * A reflection-based store that subclasses use to save and load plain objects. Each non-static,
 * non-synthetic declared field of an entity class is a column, and a field named id is the row id.
 * Before every save and findAll, open builds and runs a create-if-not-exists statement from the
 * class's fields, so a table appears the first time its class is used; an existing table is never
 * altered. save inserts one row and writes the generated id back into the entity. findAll turns
 * every row into a new instance. All methods share the one helper set by init, so init must run
 * first.
 */
package com.lanlera.xbox.component.db.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Small ORM base: an entity class DbXxxYyy is stored in the table xxx_yyy, one column per
 * non-static field; a long field named id is the row id. Tables are created on first use.
 */
public class DbAdapter {

    /**
     * Shared by every instance and subclass; each init call replaces it.
     */
    private static SQLiteOpenHelper sHelper;

    public static void init(Context context, String dbName) {
        // Version 1 with empty callbacks: the schema comes from open, not from onCreate or
        // onUpgrade. The helper keeps the application context, not the caller's.
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * id is skipped so autoincrement assigns it, and null fields are skipped so they stay NULL.
     * Booleans are stored as 1 or 0 and numbers as their text, which the column's integer or real
     * affinity turns back into a number: a double 2.5 goes in as "2.5" and is stored as real 2.5.
     */
    protected void save(Object entity) throws Exception {
        SQLiteDatabase db = open(entity.getClass());
        ContentValues values = new ContentValues();
        for (Field field : fields(entity.getClass())) {
            Object value = field.get(entity);
            if (field.getName().equals("id") || value == null) {
                continue;
            }
            if (value instanceof Boolean) {
                values.put(field.getName(), ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Number) {
                values.put(field.getName(), value.toString());
            } else {
                values.put(field.getName(), String.valueOf(value));
            }
        }
        // A constraint failure throws here and reaches the caller, and no id is written back.
        long id = db.insertOrThrow(tableName(entity.getClass()), null, values);
        for (Field field : fields(entity.getClass())) {
            // Only a primitive long id gets the new row id; a Long or int id is left unchanged.
            if (field.getName().equals("id") && field.getType() == long.class) {
                field.setLong(entity, id);
            }
        }
    }

    /**
     * Rows come back in id order. clazz needs a no-arg constructor that newInstance can call. A
     * missing or NULL column leaves the field at its default. Types outside these branches are
     * saved as text but never read back; a Date field, for example, stays null.
     */
    protected <T> List<T> findAll(Class<T> clazz) throws Exception {
        SQLiteDatabase db = open(clazz);
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = db.query(tableName(clazz), null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T entity = clazz.newInstance();
                for (Field field : fields(clazz)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == int.class || type == Integer.class) {
                        field.set(entity, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(entity, cursor.getLong(index));
                    } else if (type == double.class || type == Double.class) {
                        field.set(entity, cursor.getDouble(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(entity, cursor.getFloat(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(entity, cursor.getInt(index) != 0);
                    } else if (type == String.class) {
                        field.set(entity, cursor.getString(index));
                    }
                }
                list.add(entity);
            }
        } finally {
            // Runs even when newInstance or a field set throws, so the cursor is always closed.
            cursor.close();
        }
        return list;
    }

    /**
     * Runs raw SQL on the shared database without creating any table first.
     */
    protected void execute(String sql, Object[] bindArgs) throws Exception {
        sHelper.getWritableDatabase().execSQL(sql, bindArgs);
    }

    /** Starts a transaction on the database that save and execute write to. */
    protected void beginTransaction() {
        sHelper.getWritableDatabase().beginTransaction();
    }

    /** Marks the transaction begun last to be committed when it ends. */
    protected void setTransactionSuccessful() {
        sHelper.getWritableDatabase().setTransactionSuccessful();
    }

    /** Ends the transaction begun last: commits it if marked successful, else rolls it back. */
    protected void endTransaction() {
        sHelper.getWritableDatabase().endTransaction();
    }

    private static synchronized SQLiteDatabase open(Class<?> clazz) {
        SQLiteDatabase db = sHelper.getWritableDatabase();
        // For a class DbChatMsg with fields id, text (String) and read (boolean), this builds:
        // create table if not exists chat_msg (id integer primary key autoincrement, text text,
        // read integer).
        StringBuilder sql = new StringBuilder("create table if not exists ").append(tableName(clazz))
                .append(" (id integer primary key autoincrement");
        for (Field field : fields(clazz)) {
            if (!field.getName().equals("id")) {
                sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
            }
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }

    /**
     * Must stay consistent with the branches in save and findAll. Every type not listed here,
     * String included, becomes text.
     */
    private static String columnType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class || type == Integer.class
                || type == Long.class || type == Boolean.class) {
            return "integer";
        }
        if (type == double.class || type == float.class || type == Double.class || type == Float.class) {
            return "real";
        }
        return "text";
    }

    /**
     * Superclass fields are not included. Synthetic fields, such as an inner class's outer
     * reference, are excluded. setAccessible lets private fields be read and written.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    /**
     * DbChatMessage becomes ChatMessage, then chat_message. A digit also splits before a capital:
     * DbOrder2Item becomes order2_item. A name without the Db prefix is only split and
     * lower-cased.
     */
    static String tableName(Class<?> clazz) {
        String name = clazz.getSimpleName();
        if (name.startsWith("Db")) {
            name = name.substring(2);
        }
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }
}

/*
 * Provides one process-wide SQLiteOpenHelper for a version 1 database file and creates its schema
 * on first open. onCreate sets up six tables, of which table_msg is the one the chat manager reads
 * and writes.
 */
package com.Garvimex.garvimex.xmpputil.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static DBOpenHelper dbopenhelper = null;

	/**
	 * Synchronized so that concurrent first calls cannot create two helpers; the context from the
	 * first call is the one kept, and later contexts are ignored.
	 */
	public static synchronized DBOpenHelper getInstance(Context context){
		if(dbopenhelper == null)
			dbopenhelper = new DBOpenHelper(context);
		return dbopenhelper;
	}

	private DBOpenHelper(Context context) {
		super(context, "fbidb.db", null, 1);
		
	}

	/**
	 * Runs only when the database file is first created; IF NOT EXISTS lets each statement run
	 * again without error if a table is already present.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("DataBase Initial Finish ......");
		// msg_id autoincrement makes every new id larger than any earlier one, which ChatDBManager
		// relies on to read back the id of an inserted row; msg_iscoming holds 1 for sent and 0
		// for received.
		String msgSql="Create table IF NOT EXISTS table_msg(msg_id integer primary key autoincrement," +
				"msg_from text," +
				"msg_to text," +
				"msg_type text," +
				"msg_content text," +
				"msg_iscoming integer," +
				"msg_date text," +
				"msg_isreaded text," +
				"msg_purchaser text," +
				"msg_merchant text," +
				"msg_avatar text," +
				"msg_bak1 text," +
				"msg_bak2 text," +
				"msg_bak3 text," +
				"msg_bak4 text," +
				"msg_bak5 text," +
				"msg_bak6 text" +
				");";
		db.execSQL(msgSql);
		String session="Create table IF NOT EXISTS table_session(" +
				"session_id integer primary key AUTOINCREMENT," +
				"session_from text," +
				"session_type text," +
				"session_time text," +
				"session_to text," +
				"session_content text," +
				"session_isdispose text," +
				"session_purchaser text," +
				"session_merchant text," +
				"session_avatar text," +
				"session_order_sn text" +
				");";
		db.execSQL(session);
		String sysnotice="Create table IF NOT EXISTS table_sys_notice(" +
				"sys_notice_id integer primary key AUTOINCREMENT," +
				"sys_notice_type text," +
				"sys_notice_from text," +
				"sys_notice_from_head text," +
				"sys_notice_content text," +
				"sys_notice_isdispose text" +
				");";
		db.execSQL(sysnotice);
		db.execSQL("create table IF NOT EXISTS type(_id integer primary key autoincrement,subid integer,subgroup text)");
		db.execSQL("create table IF NOT EXISTS news (_id integer primary key autoincrement,type integer,nid integer,stamp text,icon text,title text,summary text,link text)");
		db.execSQL("create table IF NOT EXISTS lovenews(_id integer primary key autoincrement,type integer,nid integer,stamp text,icon text,title text,summary text,link text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

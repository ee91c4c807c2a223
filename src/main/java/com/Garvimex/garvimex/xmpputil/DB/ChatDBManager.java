/*
 * Stores and reads chat messages in the table_msg table of the shared SQLite helper. Single
 * messages and batches of server history are written with the same column mapping. Reads page
 * through one sender-to-recipient conversation, optionally narrowed to one order number kept in
 * msg_bak1. Reading a page also marks the whole matching conversation as read, so queryMsg and
 * setMsgRead share the same filter on msg_bak1.
 */
package com.Garvimex.garvimex.xmpputil.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.xmpputil.model.BodyBean;
import com.Garvimex.garvimex.xmpputil.model.Msg;

import java.util.ArrayList;
import java.util.List;

public class ChatDBManager {
	private DBOpenHelper dbHelper;
	/**
	 * Filled from preferences at each insertUpdateData call and used there to decide which history
	 * messages were sent by this user.
	 */
	private String currentUsername = null;
	public ChatDBManager(Context context) {
		dbHelper = DBOpenHelper.getInstance(context);
		
	}
	
	/**
	 * Writes every Msg field to its matching column and returns the largest msg_id in the table;
	 * with autoincrement ids that is the new row after a successful insert. Exceptions thrown by
	 * the insert are caught and dropped.
	 */
	public int insert(Msg msg){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values =  new ContentValues();
		values.put("msg_from", msg.getFromUser());
		values.put("msg_to", msg.getToUser());
		values.put("msg_type", msg.getType());
		values.put("msg_content", msg.getContent());
		values.put("msg_iscoming", msg.getIsDespatch());
		values.put("msg_date", msg.getDate());
		values.put("msg_isreaded", msg.getIsReaded());
		values.put("msg_purchaser", msg.getPurchaser());
		values.put("msg_merchant", msg.getMerchant());
		values.put("msg_avatar", msg.getAvatar());
		values.put("msg_bak1", msg.getBak1());
		values.put("msg_bak2", msg.getBak2());
		values.put("msg_bak3", msg.getBak3());
		values.put("msg_bak4", msg.getBak4());
		values.put("msg_bak5", msg.getBak5());
		values.put("msg_bak6", msg.getBak6());
		try {
			db.insert("table_msg", null, values);
		} catch (Exception e) {
		}
		return queryTheLastMsgId(1);
	}
	//接收历史消息接口数据插入数据库
	public List<Msg> insertUpdateData(List<BodyBean> bodyBeans){
		// Each history entry needs a non-null getContentFrom, since it is compared against this
		// username to set msg_iscoming: 1 when the sender is the current user, 0 otherwise.
		currentUsername=XSharePrefencesManager.get("username","");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<Msg> historyMsgs=new ArrayList<>();
		// All rows go in one transaction, which saves a commit per row on large batches; history
		// messages are stored as already read and returned in input order.
		db.beginTransaction();
		Msg history = null;
		for (BodyBean bodyBean : bodyBeans){
			history = new Msg();
			history.setContent(bodyBean.getMsg());
			Log.e("--------------msg_content:",bodyBean.getMsg());
			history.setFromUser(bodyBean.getContentFrom()); //消息发送方
			history.setToUser(bodyBean.getContentTo());      //消息接受方
			history.setIsDespatch(bodyBean.getContentFrom().equals(currentUsername) ? 1 : 0);//消息类型，0为接受消息，1为发送消息
			history.setDate(bodyBean.getMsgTime());
			history.setType(bodyBean.getMsgType());//消息种类
			history.setBak1(bodyBean.getOrderSN());//订单号
			history.setIsReaded("1");
			history.setAvatar(bodyBean.getAvatar());//对方头像
			historyMsgs.add(history);

			ContentValues values =  new ContentValues();
			values.put("msg_from", history.getFromUser());
			values.put("msg_to", history.getToUser());
			values.put("msg_type", history.getType());
			values.put("msg_content", history.getContent());
			values.put("msg_iscoming", history.getIsDespatch());
			values.put("msg_date", history.getDate());
			values.put("msg_isreaded", history.getIsReaded());
			values.put("msg_purchaser", history.getPurchaser());
			values.put("msg_merchant", history.getMerchant());
			values.put("msg_avatar", history.getAvatar());
			values.put("msg_bak1",history.getBak1());
			values.put("msg_bak2",history.getBak2());
			values.put("msg_bak3",history.getBak3());
			values.put("msg_bak4",history.getBak4());
			values.put("msg_bak5",history.getBak5());
			values.put("msg_bak6",history.getBak6());
			db.insert("table_msg", null, values);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		Log.e("--------historyMsgs:",historyMsgs.size()+"");
		return historyMsgs;
	}
	
	/**
	 * Only the first row of the descending query is read, so any count of 1 or more gives the
	 * highest msg_id; an empty table, or a count of 0, returns -1.
	 */
	public int queryTheLastMsgId(int count){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select msg_id from table_msg order by msg_id desc limit "+count, new String[]{});
		int id = -1;
		if(cursor.moveToNext()){
			id = cursor.getInt(cursor.getColumnIndex("msg_id"));
		}
		cursor.close();
		return id ;
	}
	
	/**
	 * limit is an offset, not a size: each call returns at most 15 rows, so limit 30 skips the 30
	 * newest matching rows and returns the next 15. An OrderSN that is empty or the literal NULL
	 * selects messages with no order number; otherwise only that order's messages are returned.
	 */
	public ArrayList<Msg> queryMsg(String fromUser,String toUser,int limit,String OrderSN){
		ArrayList<Msg> msgs = new ArrayList<Msg>();
		SQLiteDatabase db = dbHelper.getWritableDatabase(); 
		String sql;
		String[] sqlParams;
		boolean isRequest=!TextUtils.isEmpty(OrderSN)&&!OrderSN.equals("NULL");
		if (isRequest){
			sql="select * from table_msg where msg_from=? and msg_to=? and msg_bak1=? and (msg_bak1 is not null and msg_bak1!=\"\") order by msg_id desc limit ?,?";
			sqlParams=new String[]{fromUser,toUser,OrderSN,String.valueOf(limit),"15"};
		}else {
			sql="select * from table_msg where msg_from=? and msg_to=? and (msg_bak1 is null or msg_bak1==\"\") order by msg_id desc limit ?,?";
			sqlParams=new String[]{fromUser,toUser,String.valueOf(limit),"15"};
		}
		Log.e("###############sql",sql);
		Cursor cursor=db.rawQuery(sql, sqlParams);
		Msg msg;
		while(cursor.moveToNext()){
			msg = new Msg();
			msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
			msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
			msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
			msg.setType(cursor.getString(cursor.getColumnIndex("msg_type")));
			msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
			msg.setIsDespatch(cursor.getInt(cursor.getColumnIndex("msg_iscoming")));
			msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
			msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded")));
			msg.setPurchaser(cursor.getString(cursor.getColumnIndex("msg_purchaser")));
			msg.setMerchant(cursor.getString(cursor.getColumnIndex("msg_merchant")));
			msg.setAvatar(cursor.getString(cursor.getColumnIndex("msg_avatar")));
			msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1")));
			msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2")));
			msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3")));
			msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4")));
			msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5")));
			msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6")));

			// Rows arrive newest first; inserting each at index 0 flips the page to oldest first.
			msgs.add(0, msg);
		}
		cursor.close();
		// Marks every matching message in this direction as read, not only the page just loaded.
		setMsgRead(fromUser, toUser,OrderSN);
		return msgs;
	}
	
	/**
	 * Returns the number of rows updated; the empty-or-NULL rule for OrderSN matches queryMsg, so
	 * both act on the same set of messages.
	 */
	public long setMsgRead(String fromUser,String toUser,String OrderSN){
		ContentValues values = new ContentValues();
		values.put("msg_isreaded", "1");
		if (TextUtils.isEmpty(OrderSN) || OrderSN.equals("NULL")) {
			return dbHelper.getWritableDatabase().update("table_msg", values, "msg_from = ? and msg_to = ? and (msg_bak1 is null or msg_bak1==\"\") ", new String[]{fromUser,toUser});
		}else {
			return dbHelper.getWritableDatabase().update("table_msg", values, "msg_from = ? and msg_to = ? and msg_bak1 = ?", new String[]{fromUser,toUser,OrderSN});
		}


	}
}

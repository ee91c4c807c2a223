package com.Garvimex.garvimex.xmpputil.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.Garvimex.garvimex.xmpputil.model.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one writable database from the shared helper for the manager's whole lifetime.
 */
public class SessionDBManger {
	private SQLiteDatabase db;

	public SessionDBManger(Context context) {
		db = DBOpenHelper.getInstance(context).getWritableDatabase();
	}

	/**
	 * Returns the new row id, or -1 if the insert fails. A session whose sender and receiver are
	 * the same is skipped and returns 0. getTo() must not be null.
	 */
	public long insertSession(Session session){
		if(session.getTo().equals(session.getFrom()))return 0;
		ContentValues values =  new ContentValues();
		values.put("session_from", session.getFrom());
		values.put("session_time", session.getTime());
		values.put("session_content", session.getContent());
		values.put("session_to", session.getTo());
		values.put("session_type", session.getType());
		values.put("session_isdispose", session.getIsdispose());
		values.put("session_purchaser", session.getPurchaser());
		values.put("session_merchant", session.getMerchant());
		values.put("session_avatar", session.getAvatar());
		values.put("session_order_sn", session.getOrder_sn());
		return db.insert("table_session", null, values);
	}

	/**
	 * Matches on sender, receiver and order number and returns the rows changed. Rows whose order
	 * number is null never satisfy "= ?", so they are not updated.
	 */
	public long updateSession(Session session){
		ContentValues values =  new ContentValues();
		values.put("session_type", session.getType());
		values.put("session_time", session.getTime());
		values.put("session_content", session.getContent());
		values.put("session_purchaser", session.getPurchaser());
		values.put("session_merchant", session.getMerchant());
		values.put("session_avatar", session.getAvatar());
		return db.update("table_session", values, "session_from = ? and session_to = ? and session_order_sn = ?", new String[]{session.getFrom(), session.getTo(),session.getOrder_sn()});
	}



	public List<Session> queryAllSessions(String to,Boolean isorder){
		List<Session> session_list = new ArrayList<Session>();
		// The ORDER BY is placed in the selection because query appends it after WHERE.
		// session_time is text, so newest first holds only if the stored format sorts that way.
		Cursor  cursor = db.query("table_session",  new String[]{"*"}, "session_to =  ?  order by session_time desc", new String[]{to}, null, null,null);
		while(cursor.moveToNext()){
			Session session = new Session();

			String session_id =""+cursor.getInt(cursor.getColumnIndex("session_id"));
			String session_from = cursor.getString(cursor.getColumnIndex("session_from"));
			String session_time = cursor.getString(cursor.getColumnIndex("session_time"));
			String session_content = cursor.getString(cursor.getColumnIndex("session_content"));
			String session_type = cursor.getString(cursor.getColumnIndex("session_type"));
			String session_to = cursor.getString(cursor.getColumnIndex("session_to"));
			String session_isdispose = cursor.getString(cursor.getColumnIndex("session_isdispose"));
			String session_order_sn = cursor.getString(cursor.getColumnIndex("session_order_sn"));
			String session_purchaser = cursor.getString(cursor.getColumnIndex("session_purchaser"));
			String session_merchant = cursor.getString(cursor.getColumnIndex("session_merchant"));
			String session_avatar = cursor.getString(cursor.getColumnIndex("session_avatar"));
			
			Cursor unReadCursor = null;
			// Counts unread messages from the session partner (session_from) to the owner
			// (session_to). Order sessions count only messages with this order number; the others
			// count only messages without one.
			if(isorder){
				unReadCursor = db.rawQuery("select count(*) from table_msg where msg_from = ? and msg_isreaded = 0 and msg_to = ? and msg_bak1 = ?", new String[]{session_from,session_to,session_order_sn});
			}else {
				unReadCursor = db.rawQuery("select count(*) from table_msg where msg_from = ? and msg_isreaded = 0 and msg_to = ? and (msg_bak1 is null or msg_bak1==\"\") ", new String[]{session_from,session_to});
			}

			int  notReadCount = 0;
			if(unReadCursor.moveToFirst()){
				notReadCount = unReadCursor.getInt(0);
			}
			unReadCursor.close();
			Log.e("session","消息（"+session_content+"）数据库中的OrderSN："+session_order_sn);
			// An empty order number becomes "NULL", which ChatDBManager.queryMsg reads as no
			// order. Callers can therefore pass it back unchanged.
			if(TextUtils.isEmpty(session_order_sn)) session_order_sn="NULL";
			session.setId(session_id);
			session.setNotReadCount(notReadCount+"");
			session.setFrom(session_from);
			session.setTime(session_time);
			session.setContent(session_content);
			session.setTo(session_to);
			session.setType(session_type);
			session.setIsdispose(session_isdispose);
			session.setOrder_sn(session_order_sn);
			session.setPurchaser(session_purchaser);
			session.setMerchant(session_merchant);
			session.setAvatar(session_avatar);
			// With isorder true, only sessions that have an order number are kept; with isorder
			// false, only those without one.
			if (isorder&&!session_order_sn.equalsIgnoreCase("NULL")){
				Log.e("session","isOrder="+isorder+"\n消息："+session.getContent()+"\nfrom:"+session_from+"\nto:"+session_to+"\nOrderSN:"+session_order_sn);
				session_list.add(session);
			}else if (!isorder&&session_order_sn.equalsIgnoreCase("NULL")){
				Log.e("session","isOrder="+isorder+"\n消息："+session.getContent()+"\nfrom:"+session_from+"\nto:"+session_to);
				session_list.add(session);
			}
		}
		cursor.close();
		return session_list;
	}


	/**
	 * Marks a single session handled by its id.
	 */
	public void updateSessionToDisPose(String session_id){
		ContentValues values =  new ContentValues();
		values.put("session_isdispose", "1");
		db.update("table_session", values, "session_id = ? ", new String[]{session_id});
	}

	/**
	 * Removes every session between the pair, whatever its order number.
	 */
	public long deleteSession(Session session){
		return db.delete("table_session", "session_from = ? and session_to = ? ", new String[]{session.getFrom(),session.getTo()});
	}
	
	/**
	 * Returns true when at least one session matches the three values.
	 */
	public boolean isContent(String from, String to,String order_sn){
		boolean isHave = false;
		Cursor cursor = db.rawQuery("select * from table_session where session_from = ? and session_to = ? and session_order_sn = ?", new String[]{from,to,order_sn});
		while(cursor.moveToNext()){
			System.out.println("has next");
			isHave = true;
		}
		cursor.close();
		return isHave;
	}
	/**
	 * Never returns null. When no row matches, the Session is left empty; when several match, the
	 * last row's values are kept. The unread count is left as "".
	 */
	public Session querySession(String from,String to,String order_sn){
		Session session = new Session();
		Cursor cursor = db.rawQuery("select * from table_session where session_from = ? and session_to = ? and session_order_sn = ?", new String[]{from,to,order_sn});
		while(cursor.moveToNext()){
			String session_id =""+cursor.getInt(cursor.getColumnIndex("session_id"));
			String session_from = cursor.getString(cursor.getColumnIndex("session_from"));
			String session_time = cursor.getString(cursor.getColumnIndex("session_time"));
			String session_content = cursor.getString(cursor.getColumnIndex("session_content"));
			String session_type = cursor.getString(cursor.getColumnIndex("session_type"));
			String session_to = cursor.getString(cursor.getColumnIndex("session_to"));
			String session_isdispose = cursor.getString(cursor.getColumnIndex("session_isdispose"));
			String session_order_sn = cursor.getString(cursor.getColumnIndex("session_order_sn"));
			String session_purchaser = cursor.getString(cursor.getColumnIndex("session_purchaser"));
			String session_merchant = cursor.getString(cursor.getColumnIndex("session_merchant"));
			String session_avatar = cursor.getString(cursor.getColumnIndex("session_avatar"));

			session.setId(session_id);
			session.setNotReadCount("");
			session.setFrom(session_from);
			session.setTime(session_time);
			session.setContent(session_content);
			session.setTo(session_to);
			session.setType(session_type);
			session.setIsdispose(session_isdispose);
			session.setOrder_sn(session_order_sn);
			session.setPurchaser(session_purchaser);
			session.setMerchant(session_merchant);
			session.setAvatar(session_avatar);

		}
		cursor.close();
		return session;
	}
}

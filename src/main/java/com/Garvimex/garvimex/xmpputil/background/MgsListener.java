/*
 * Receives chat messages from Smack and parses each body into a BodyBean. For text and image types
 * it stores the message in the chat database and inserts or updates the matching row in the
 * session database. It then broadcasts ACTION_MSG_RECV and posts a status-bar notification. Both
 * database managers and the notification manager are created once in the constructor from the
 * MessageService and reused for every message. Messages of any other type are dropped after
 * parsing.
 */
package com.Garvimex.garvimex.xmpputil.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.xmpputil.DB.ChatDBManager;
import com.Garvimex.garvimex.xmpputil.DB.SessionDBManger;
import com.Garvimex.garvimex.xmpputil.model.BodyBean;
import com.Garvimex.garvimex.xmpputil.model.Msg;
import com.Garvimex.garvimex.xmpputil.model.Session;
import com.Garvimex.garvimex.xmpputil.service.MessageService;
import com.Garvimex.garvimex.xmpputil.ui.util.XmppUtil;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

public class MgsListener implements MessageListener {
	private String inform = "";
	private MessageService context;
	private NotificationManager mNotificationManager;
	private Notification mNotification;

	private ChatDBManager chatDB;

	private SessionDBManger sessionDB;// 会话列表数据库

	public MgsListener(MessageService context) {
		this.context = context;
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		sessionDB = new SessionDBManger(context);
		chatDB = new ChatDBManager(context);
	}

	@Override
	public void processMessage(Chat chat, Message msg) {
		Log.e("xmpp", "processMessage------");
		String body = msg.getBody();
		BodyBean bodyBean = XmppUtil.getBodyFromXml(body);
		// An empty or null body ends handling here, so nothing is stored, broadcast or notified.
		if (TextUtils.isEmpty(body)) {
			Log.e("jj", "body为空");
			return;
		} else {
			Log.e("jj", "收到消息" + body);
		}
		Log.e("body", bodyBean.toString());

		String to_user = bodyBean.getContentTo();
		String from_user = bodyBean.getContentFrom();
		String purchaser = bodyBean.getPurchaser();
		String merchant = bodyBean.getMerchant();
		/** 消息类型，文本|图片|地址分享|语音|添加好友 */
		String type = bodyBean.getMsgType();
		String content = bodyBean.getMsg();
		String time = bodyBean.getMsgTime();
		String order_sn = bodyBean.getOrderSN();
		String avatar = bodyBean.getAvatar();

		// The session row is filled from the body fields first. Each branch below then sets its
		// type and the preview text shown for the conversation.
		Session session = new Session();
		session.setFrom(from_user);
		session.setTo(to_user);
		// The unread count is set to an empty string, not a number.
		session.setNotReadCount("");
		session.setTime(time);
		session.setOrder_sn(order_sn);
		session.setPurchaser(purchaser);
		session.setMerchant(merchant);
		session.setAvatar(avatar);

		// Only the text and image types are handled. For any other type the method ends without
		// writing to either database.
		if (type.equals("msg_type_text")) {// 文本
			String avatarFrom = avatar;
			Msg msg2DB = new Msg();
			msg2DB.setToUser(to_user);
			msg2DB.setFromUser(from_user);
			msg2DB.setIsDespatch(0);
			msg2DB.setContent(content);
			msg2DB.setDate(time);
			msg2DB.setIsReaded("0");
			msg2DB.setType(type);
			msg2DB.setPurchaser(purchaser);
			msg2DB.setMerchant(merchant);
			msg2DB.setAvatar(avatarFrom);
			msg2DB.setBak1(order_sn);
			chatDB.insert(msg2DB);
			session.setType(Property.MSG_TYPE_TEXT);
			session.setContent(content);
			session.setOrder_sn(order_sn);
			// A conversation is keyed by sender, receiver and order number. If a row exists for
			// that triple it is updated with the latest content and time; otherwise a new row is
			// inserted. For example, two messages from the same sender about two different orders
			// give two session rows.
			boolean isContent = sessionDB
					.isContent(from_user, to_user, order_sn);
			if (isContent) {
				sessionDB.updateSession(session);
			} else {
				sessionDB.insertSession(session);
			}

			// The broadcast goes out after both database writes, so a receiver that reloads from
			// the databases already sees this message.
			sendMsgBroadcast();
			showNotice();
		} else if (type.equals("msg_type_img")) { // 图片
			Msg msg2DB = new Msg();
			msg2DB.setToUser(to_user);
			msg2DB.setFromUser(from_user);
			msg2DB.setIsDespatch(0);
			// If the content is not valid JSON or has no url field, the exception is printed and
			// the message is stored with empty content.
			String url = "";
			try {
				JSONObject js = new JSONObject(content);
				// The url field is appended directly to a fixed prefix. For example, "/a.jpg" is
				// stored as that prefix followed by "/a.jpg", so the field must carry its own
				// leading slash.
				url = "https://www.shop.example/xtd/img" + js.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			msg2DB.setContent(url);
			msg2DB.setDate(time);
			msg2DB.setIsReaded("0");
			msg2DB.setType(type);
			msg2DB.setPurchaser(purchaser);
			msg2DB.setMerchant(merchant);
			msg2DB.setAvatar(avatar);
			msg2DB.setBak1(order_sn);
			chatDB.insert(msg2DB);
			session.setType(Property.MSG_TYPE_IMG);
			// The session list shows a fixed placeholder instead of the image link.
			session.setContent("[图片]");
			session.setOrder_sn(order_sn);
			boolean isContent = sessionDB
					.isContent(from_user, to_user, order_sn);
			if (isContent) {
				sessionDB.updateSession(session);
			} else {
				sessionDB.insertSession(session);
			}

			sendMsgBroadcast();
			showNotice();
		}
	}

	/**
	 * Only the action is sent, with no extras. The inform value it logs is never changed from an
	 * empty string in this class.
	 */
	void sendMsgBroadcast() {
		Intent intent = new Intent();
		intent.setAction(Property.ACTION_MSG_RECV);
		context.sendBroadcast(intent);
		Log.e("MgsListener:", ".....sendMgsBroadcast:" + inform);

	}

	/**
	 * A fresh Notification is built on every call and kept in mNotification. No content intent is
	 * attached, so tapping it only dismisses it.
	 */
	public void showNotice() {
		mNotification = new Notification(R.drawable.ic_launcher, "您有新的消息,请注意查收",
				java.lang.System.currentTimeMillis());
		// 点击后自动清除此通知
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 添加声音提示
		mNotification.defaults |= Notification.DEFAULT_SOUND;// 使用默认声音
		// 添加震动提示
		mNotification.defaults |= Notification.DEFAULT_VIBRATE;// 使用默认震动
		// 添加状态灯提示
		mNotification.defaults |= Notification.DEFAULT_LIGHTS;
		// These custom LED colour and timing values take effect only together with
		// FLAG_SHOW_LIGHTS, which is set just after them.
		mNotification.ledARGB = Color.GREEN;
		mNotification.ledOnMS = 500; // 闪光的时间
		mNotification.ledOffMS = 1000; // 灭的时间
		mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
		mNotification.tickerText = "您有新的消息,请注意查收";
		// Every call reuses the same id, so a new message replaces the earlier notice and at most
		// one new-message notification is shown at a time.
		mNotificationManager.notify(Property.NOTIFY_ID, mNotification); // 通知一下才会生效哦

	}
}

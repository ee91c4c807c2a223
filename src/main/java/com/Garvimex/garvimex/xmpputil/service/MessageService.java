/*
 * Keeps one logged-in XMPP connection for the app in a static field that activities read through
 * getConnection. Each start command launches a login on a worker thread, unless a login is already
 * running or the current connection is authenticated. login reads the account from preferences,
 * connects, adds a connection listener and a chat listener that passes incoming chats to
 * MgsListener, logs in, and only then swaps the new connection into the field. onDestroy clears
 * the field and disconnects on another thread.
 */
package com.Garvimex.garvimex.xmpputil.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.xmpputil.background.CheckConnectionListener;
import com.Garvimex.garvimex.xmpputil.background.MgsListener;
import com.Garvimex.garvimex.xmpputil.background.Property;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * 后台消息服务：登录成功后启动，用保存的用户名和密码登录XMPP服务器，
 * 把对方发来的会话交给MgsListener入库并通知。
 */
public class MessageService extends Service {
	/** 当前已登录的连接，ChatActivity通过它发送消息；未登录时为null */
	private static XMPPConnection mConnection;
	/** 正在连接中，避免重复启动服务时并行登录 */
	private static volatile boolean isConnecting = false;

	/**
	 * Created once in onCreate and shared by every incoming chat, so all received messages go
	 * through the same listener.
	 */
	private MgsListener mMsgListener;

	public static XMPPConnection getConnection() {
		return mConnection;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mMsgListener = new MgsListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 已登录或正在登录时不再连接；网络操作放在子线程
		if (!isConnecting && (mConnection == null || !mConnection.isAuthenticated())) {
			// Set on the main thread before the worker starts; onStartCommand always runs on the
			// main thread, so a second start cannot pass the check until the worker clears the
			// flag.
			isConnecting = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					login();
					// Cleared once login returns, whether it succeeded or not, so a later start
					// command can try again.
					isConnecting = false;
				}
			}).start();
		}
		// START_STICKY lets the system restart the service after killing it; the intent passed
		// then may be null, which this method does not read.
		return START_STICKY;
	}

	/**
	 * XMPP用户名就是登录返回的user_name（偏好"username"），密码是登录密码（偏好"password"）。
	 */
	private void login() {
		String username = XSharePrefencesManager.get("username", "");
		String password = XSharePrefencesManager.get("password", "");
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			Log.e(Property.XMPP_TAG, "no account for xmpp login");
			return;
		}
		ConnectionConfiguration config = new ConnectionConfiguration(
				Property.XMPP_HOST, Property.XMPP_PORT, Property.XMPP_NAME);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		// Lets Smack reconnect by itself after the link drops, without another start command.
		config.setReconnectionAllowed(true);
		config.setSendPresence(true);
		XMPPConnection connection = new XMPPConnection(config);
		try {
			connection.connect();
			// Listeners are added before login so that no chat arriving right after authentication
			// is missed.
			connection.addConnectionListener(new CheckConnectionListener(this));
			// 对方发起（或对方回复产生）的会话都挂上消息监听
			connection.getChatManager().addChatListener(new ChatManagerListener() {
				@Override
				public void chatCreated(Chat chat, boolean createdLocally) {
					// Chats opened from this side get no listener; only chats started by the other
					// side, or by a reply, have their messages stored through MgsListener.
					if (!createdLocally) {
						chat.addMessageListener(mMsgListener);
					}
				}
			});
			// Login happens before the field is set, so getConnection never returns a connection
			// from this method that has not logged in.
			connection.login(username, password);
			// The new connection is published first and the old one is disconnected afterwards, so
			// callers move to the new one before the old one closes.
			XMPPConnection old = mConnection;
			mConnection = connection;
			if (old != null) {
				old.disconnect();
			}
			Log.e(Property.XMPP_TAG, "login success: " + connection.getUser());
		} catch (XMPPException e) {
			Log.e(Property.XMPP_TAG, "login fail: " + e.getMessage());
			// On failure the new connection is dropped and mConnection keeps its previous value.
			if (connection.isConnected()) {
				connection.disconnect();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The field is cleared at once so getConnection returns null right away, while the network
		// disconnect runs off the main thread.
		final XMPPConnection connection = mConnection;
		mConnection = null;
		if (connection != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					connection.disconnect();
				}
			}).start();
		}
	}
}

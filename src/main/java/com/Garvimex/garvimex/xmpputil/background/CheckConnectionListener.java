/*
 * Reacts to Smack connection events for the MessageService it is given. Most callbacks only log,
 * and reconnectingIn does nothing. A failed reconnection asks Android to start MessageService
 * again.
 */
package com.Garvimex.garvimex.xmpputil.background;

import android.content.Intent;
import android.util.Log;

import com.Garvimex.garvimex.xmpputil.service.MessageService;

import org.jivesoftware.smack.ConnectionListener;

public class CheckConnectionListener implements ConnectionListener {
	private MessageService context;

	public CheckConnectionListener(MessageService context) {
		this.context = context;
	}

	@Override
	public void connectionClosed() {
		Log.e("xmpp", "connecting closed .... ");
	}

	@Override
	public void reconnectingIn(int seconds) {

	}

	@Override
	public void reconnectionSuccessful() {
		Log.e("xmpp", "reconnecting success .... ");
	}

	@Override
	public void reconnectionFailed(Exception e) {
		// Starting a service that is already running delivers it another start command; otherwise
		// Android creates it. Either way, MessageService gets a chance to set up the connection
		// again.
		context.startService(new Intent(context, MessageService.class));
		Log.e("xmpp", "reconnecting fail .... ");
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		Log.e("xmpp", "connecting fail .... ");
	}
}

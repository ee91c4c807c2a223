/*
 * Handles every broadcast this receiver gets by comparing the intent action with entries of a
 * decoded strings table and running one branch for it. The branches cover package events,
 * installing a downloaded app, showing a notification, showing a toast or relaying a message, and
 * connectivity changes. Each branch mostly hands work to ServiceInterface, PushService,
 * DownloadService and utility classes, and reports status codes along the way. The static state
 * involved is lastPushMessage, which is resent on reconnect, and a.b, which the connectivity
 * branch sets true or false.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.a_2;
import cn.jpush.android.util.ae;
import cn.jpush.android.util.ai;
import cn.jpush.android.util.x;

import java.io.File;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Shared by all instances because it is static. This class never assigns it; it only reads it,
	 * and when a connection comes up a non-null value is passed to cn.jpush.android.api.m.b.
	 */
	public static cn.jpush.android.data.d lastPushMessage = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		new StringBuilder(strings[26]).append(action).toString();
		x.c();

		// The a_2.a gate on the application context runs before the null action check, so a false
		// result ends handling for every action.
		if (!a_2.a(context.getApplicationContext())) {
			return;
		}

		if (action == null)
			return;

		if (action.equals(strings[11])) {
			ae.a(context);
			cn.jpush.android.util.k.d(context);

			if (PushService.a()) {
				ServiceInterface.c(context, 500);
			} else {
				x.d();
			}

		} else if (action.equals(strings[9])) {
			// The package name is the intent's data string with the strings[7] prefix stripped, so
			// this branch requires the intent to carry data.
			String pkgName = intent.getDataString().replace(strings[7], "");
			String works = cn.jpush.android.data.c.a(context, pkgName);

			// The p.a report is sent before the stored record is parsed, so it goes out even when
			// no record exists for the package.
			ServiceInterface.a(context, p.a(pkgName));

			try {
				if (!TextUtils.isEmpty(works)) {
					String[] ars = works.split("");
					if(ars.length <= 0)
						return;
					// Position 0 of the stored record is the message id, position 1 an optional
					// file path and position 2 an optional trace path; missing positions stay as
					// "".
					String msgId = ars[0];
					ServiceInterface.a(msgId, 1002, context);

					String filePath = "";
					if (ars.length >= 2) {
						filePath = ars[1];
					}

					String tracePath = "";
					if (ars.length >= 3) {
						tracePath = ars[2];
					}
					
					x.f();
					// Only when the file path differs from strings[34] is the package checked
					// against it; a failed check is reported with code 1100 after the 1002 already
					// sent.
					if (!filePath.equals(strings[34])) {
						boolean ispasspck = cn.jpush.android.util.a
								.a(context, pkgName, filePath);
						if (!ispasspck) {
							x.c();
							ServiceInterface.a(msgId, 1100, context);
						}
						
					}
					
					// When ai.a holds for the trace path, the message id is passed to m.a in its
					// place.
					if (ai.a(tracePath)) {
						tracePath = msgId;
					}
					cn.jpush.android.api.m.a(context, tracePath);					
				}
			} catch (Exception e) {
				e.getMessage();
				x.f();
			}

		} else if (action.equals(strings[41])) {
			String pkgName = intent.getDataString().replace(strings[7], "");
			ServiceInterface.a(context, p.b(pkgName));		
			
		} else if (action.equals(strings[21])) {
			// Both PushService flags must be true before ServiceInterface.c runs.
			if (PushService.q_2 && PushService.a())
				ServiceInterface.c(context);
		} else if (action.equals(strings[14])) {
			cn.jpush.android.data.d task = (cn.jpush.android.data.d) intent
					.getSerializableExtra(strings[13]);

			if (task == null)
				return;

			// A missing task or one whose a() is false is ignored; otherwise code 1015 is reported
			// before the install activity starts.
			if (!task.a()) {
				return;
			} else {
				ServiceInterface.a(task.c, 1015, context);
				cn.jpush.android.data.l appTask = (cn.jpush.android.data.l) task;
				Intent installIntent = new Intent();
				// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
				// activity.
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installIntent.setAction(strings[33]);
				installIntent.setDataAndType(
						Uri.fromFile(new File(appTask.ah)), strings[15]);
				context.startActivity(installIntent);
			}
		} else if (action.startsWith(strings[29])) {
			// A status of 0 (also the default when the extra is absent) continues only when
			// ServiceInterface.j is false and util.a.o is true; any non-zero status skips both
			// checks.
			int status = intent.getIntExtra(strings[25], 0);
			new StringBuilder(strings[3]).append(status).toString();
			x.c();
			if (status == 0) {
				boolean isHeart = ServiceInterface.j(context);
				if (isHeart) {
					x.d();
					return;
				} else {
					if (!cn.jpush.android.util.a.o(context)) {
						x.d();
						return;
					}
				}
			}
			String msgid = intent.getStringExtra(strings[32]);
			if (ai.a(msgid)) {
				return;
			}
			String param = intent.getStringExtra(strings[36]);
			String title = intent.getStringExtra(strings[38]);
			String content = intent.getStringExtra(strings[35]);

			// p.a builds the notification from id, title, param and content; a null result stops
			// here without aborting the broadcast.
			cn.jpush.android.data.a notification = cn.jpush.android.data.p.a(context, msgid,
					title, param, content);
			if (notification == null) {
				x.e();
				return;
			}
			if (notification.e) {
				notification.h_2 = true;

				cn.jpush.android.data.p.a(context, notification);
			}
			// Aborting stops lower-priority receivers of an ordered broadcast once a notification
			// was built.
			abortBroadcast();

		} else if (action.startsWith(strings[17])) {
			boolean setToast = intent.getBooleanExtra(strings[18], false);
			if (setToast) {
				String postStyle = intent.getStringExtra(strings[10]);
				int which = intent.getIntExtra(strings[8], -1);
				// When the which extra is missing (-1), a plain long toast is shown; msgStr
				// replaces its text only when ai.a(msgStr) is false.
				if (which == -1) {		
					String msgStr = intent.getStringExtra(strings[30]);
					Toast toast = Toast.makeText(context, postStyle, Toast.LENGTH_LONG);
					View view = toast.getView();
					// The text is restyled only when the toast view is a LinearLayout whose first
					// child is a TextView; any other layout shows the toast unchanged.
					if (view instanceof LinearLayout) {
						LinearLayout viewGroup = (LinearLayout) view;
						View viewsub = viewGroup.getChildAt(0);
						if (viewsub instanceof TextView) {
							TextView tv = (TextView) viewsub;
							if(!ai.a(msgStr)){
								tv.setText(msgStr);
							}						
							tv.setTextSize(13);
						}
					}
					toast.show();
					return;
				}

				if (ai.a(postStyle)) {
					return;
				}				
				String preStyle = strings[23];
				String marStyle = "";
				String paramStyle = strings[1];
				String noaarStyle = strings[5];
				// which picks the middle and trailing segments; paramStyle is strings[1] in every
				// case.
				switch (which) {
					case 1 :
						marStyle = strings[20];
						paramStyle = strings[1];
						noaarStyle = strings[46];
						break;
					case 2 :
						marStyle = strings[28];
						paramStyle = strings[1];
						noaarStyle = strings[43];
						break;
					default :
						marStyle = strings[37];
						paramStyle = strings[1];
						noaarStyle = strings[5];
				}
				String aerStyle = strings[4];

				StringBuilder strBuilder = new StringBuilder().append(preStyle)
						.append(postStyle).append(marStyle).append(paramStyle)
						.append(noaarStyle).append(aerStyle);
				SpannableStringBuilder spanableInfo = new SpannableStringBuilder(
						strBuilder);
				// Span offsets follow the concatenation order. With lengths pre 3, post 4, mar 6,
				// param 2, noaar 5: the first span is [3,7) over postStyle; begin becomes 9 and
				// end 13, so the second span covers marStyle without its first two characters;
				// then begin is 15 and end 20, so the third span covers noaarStyle.
				int begin = preStyle.length();

				int end = begin + postStyle.length();
				// ForegroundColorSpan takes a packed ARGB int; the same value colours all three
				// spans.
				spanableInfo.setSpan(new ForegroundColorSpan(-13527041),
						begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				begin = end + 2;
				end = begin + marStyle.length() - 2;
				spanableInfo.setSpan(new ForegroundColorSpan(-13527041),
						begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				begin = end +(paramStyle).length();
				end = begin + noaarStyle.length();
				spanableInfo.setSpan(new ForegroundColorSpan(-13527041),
						begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				Toast toast = Toast.makeText(context, postStyle, Toast.LENGTH_LONG);
			
				View view = toast.getView();
				if (view instanceof LinearLayout) {
					LinearLayout viewGroup = (LinearLayout) view;
					View viewsub = viewGroup.getChildAt(0);
					if (viewsub instanceof TextView) {
						TextView tv = (TextView) viewsub;
						if(spanableInfo != null){
							tv.setText(spanableInfo);
						}					
						tv.setTextSize(13);
					}
				}
				toast.show();
				return;
			} else {
				String msgid = intent.getStringExtra(strings[42]);
				if (!ai.a(msgid)) {
					String pkgName = intent.getStringExtra(strings[2]);
					new StringBuilder(strings[6]).append(pkgName).toString();
					x.c();
					// The 1000 report is sent unless pkgName is exactly the empty string; a null
					// pkgName still reports.
					if (1 != (pkgName != null && "".equals(pkgName) ? 1 : 0)) {
						ServiceInterface.a(msgid, 1000, context);
					}
				}

				// When util.a.a reports false for action strings[12], the message is logged,
				// util.a.f is called and nothing is relayed.
				if (!cn.jpush.android.util.a.a(context, strings[12], true)) {
					x.b(strings[31],strings[40]);
					cn.jpush.android.util.a.f(context);	
					return;
				}

				// The message is relayed with all original extras; the category is the target
				// package, which defaults to this app's own package.
				Intent i = new Intent(strings[12]);
				i.putExtras(intent.getExtras());
				String packName = intent.getStringExtra(strings[22]);
				if (ai.a(packName)) {
					packName = context.getPackageName();
				}
				i.addCategory(packName);
				new StringBuilder(strings[44]).append(packName).toString();
				x.d();
				// Receivers must hold the permission named by the package plus strings[45] to get
				// the relay.
				context.sendBroadcast(i, packName+strings[45]);

			}
		} else if (action.equalsIgnoreCase(strings[39])) {
			NetworkInfo networkInfo = (NetworkInfo) intent
					.getParcelableExtra(strings[16]);
			// Without a NetworkInfo extra the event is ignored, even if the no-connectivity flag
			// is set.
			if (networkInfo == null) {
				return;
			}
			new StringBuilder(strings[27]).append(networkInfo.toString()).toString();
			x.b();
			boolean noConnectivity = intent.getBooleanExtra(
					strings[19], false);
			// A no-connectivity flag is handled like a DISCONNECTED state: a.b becomes false and
			// ServiceInterface.b runs.
			if (noConnectivity) {
				x.b();
				a.b = false;
				ServiceInterface.b(context);
				return;
			}

			// 连接状态
			NetworkInfo.State state = networkInfo.getState();
			// On connect, a.b is set true and pending downloads are dispatched. ServiceInterface.c
			// gets 3000 only when PushService.r_2 is set, and lastPushMessage is resent.
			if (NetworkInfo.State.CONNECTED == state) {
				ServiceInterface.f(context);
				x.b();
				a.b = true;
				if (DownloadService.hasPendingDownloads()) {
					DownloadService.dispatchPending(context);
				}

				if (PushService.r_2) {
					ServiceInterface.c(context, 3000);
				}
				if (lastPushMessage != null) {
					cn.jpush.android.api.m.b(context, lastPushMessage);
				}
			} else if (NetworkInfo.State.DISCONNECTED == state) {
				x.b();
				a.b = false;
				ServiceInterface.b(context);
			} else {
				// States other than CONNECTED and DISCONNECTED are only logged and change no
				// state.
				new StringBuilder(strings[24]).append(state).append(strings[0]).toString();
				x.b();
			}
		}

	}

	/**
	 * The table of 47 action names, extra keys and text pieces used by onReceive; it is filled
	 * once in the static initializer.
	 */
	private static final String strings[];
	static {
		String as[] = new String[47];
		java.lang.String dk = "";
		// l starts at -1, so the first pass hits the default case and fills as[0]. Each later case
		// stores into index l+1 and advances l, and case 45 fills as[46] and leaves the loop.
		int l = -1;
		decoding: do {
			char ac[] = dk.toCharArray();
			int k = ac.length;
			int j = 0;
			// each character is XOR-ed with a key that repeats every five characters
			while (j < k) {
				char c1 = ac[j];
				char c2;
				switch (j % 5) {
					case 0 : // '\0'
						c2 = '!';
						break;

					case 1 : // '\001'
						c2 = 'P';
						break;

					case 2 : // '\002'
						c2 = '\036';
						break;

					case 3 : // '\003'
						c2 = 'W';
						break;

					default :
						c2 = '\025';
						break;
				}
				ac[j] = (char) (c1 ^ c2);
				j++;
			}
			// The decoded text is interned so equal entries share one instance.
			dk = (new java.lang.String(ac)).intern();
			switch (l) {
				case 0 : // '\0'
					as[1] = dk;
					l = 1;
					// dk is reset after each store so the next pass starts from a fresh source
					// string.
					dk = "";
					break;

				case 1 : // '\001'
					as[2] = dk;
					l = 2;
					dk = "";
					break;

				case 2 : // '\002'
					as[3] = dk;
					l = 3;
					dk = "";
					break;

				case 3 : // '\003'
					as[4] = dk;
					l = 4;
					dk = "";
					break;

				case 4 : // '\004'
					as[5] = dk;
					l = 5;
					dk = "";
					break;

				case 5 : // '\005'
					as[6] = dk;
					l = 6;
					dk = "";
					break;

				case 6 : // '\006'
					as[7] = dk;
					l = 7;
					dk = "";
					break;

				case 7 : // '\007'
					as[8] = dk;
					l = 8;
					dk = "";
					break;

				case 8 : // '\b'
					as[9] = dk;
					l = 9;
					dk = "";
					break;

				case 9 : // '\t'
					as[10] = dk;
					l = 10;
					dk = "";
					break;

				case 10 : // '\n'
					as[11] = dk;
					l = 11;
					dk = "";
					break;

				case 11 : // '\013'
					as[12] = dk;
					l = 12;
					dk = "";
					break;

				case 12 : // '\f'
					as[13] = dk;
					l = 13;
					dk = "";
					break;

				case 13 : // '\r'
					as[14] = dk;
					l = 14;
					dk = "";
					break;

				case 14 : // '\016'
					as[15] = dk;
					l = 15;
					dk = "";
					break;

				case 15 : // '\017'
					as[16] = dk;
					l = 16;
					dk = "";
					break;

				case 16 : // '\020'
					as[17] = dk;
					l = 17;
					dk = "";
					break;

				case 17 : // '\021'
					as[18] = dk;
					l = 18;
					dk = "";
					break;

				case 18 : // '\022'
					as[19] = dk;
					l = 19;
					dk = "";
					break;

				case 19 : // '\023'
					as[20] = dk;
					l = 20;
					dk = "";
					break;

				case 20 : // '\024'
					as[21] = dk;
					l = 21;
					dk = "";
					break;

				case 21 : // '\025'
					as[22] = dk;
					l = 22;
					dk = "";
					break;

				case 22 : // '\026'
					as[23] = dk;
					l = 23;
					dk = "";
					break;

				case 23 : // '\027'
					as[24] = dk;
					l = 24;
					dk = "";
					break;

				case 24 : // '\030'
					as[25] = dk;
					l = 25;
					dk = "";
					break;

				case 25 : // '\031'
					as[26] = dk;
					l = 26;
					dk = "";
					break;

				case 26 : // '\032'
					as[27] = dk;
					l = 27;
					dk = "";
					break;

				case 27 : // '\033'
					as[28] = dk;
					l = 28;
					dk = "";
					break;

				case 28 : // '\034'
					as[29] = dk;
					l = 29;
					dk = "";
					break;

				case 29 : // '\035'
					as[30] = dk;
					l = 30;
					dk = "";
					break;

				case 30 : // '\036'
					as[31] = dk;
					l = 31;
					dk = "";
					break;

				case 31 : // '\037'
					as[32] = dk;
					l = 32;
					dk = "";
					break;

				case 32 : // ' '
					as[33] = dk;
					l = 33;
					dk = "";
					break;

				case 33 : // '!'
					as[34] = dk;
					l = 34;
					dk = "";
					break;

				case 34 : // '"'
					as[35] = dk;
					l = 35;
					dk = "";
					break;

				case 35 : // '#'
					as[36] = dk;
					l = 36;
					dk = "";
					break;

				case 36 : // '$'
					as[37] = dk;
					l = 37;
					dk = "";
					break;

				case 37 : // '%'
					as[38] = dk;
					l = 38;
					dk = "";
					break;

				case 38 : // '&'
					as[39] = dk;
					l = 39;
					dk = "";
					break;

				case 39 : // '\''
					as[40] = dk;
					l = 40;
					dk = "";
					break;

				case 40 : // '('
					as[41] = dk;
					l = 41;
					dk = "";
					break;

				case 41 : // ')'
					as[42] = dk;
					l = 42;
					dk = "";
					break;

				case 42 : // '*'
					as[43] = dk;
					l = 43;
					dk = "";
					break;

				case 43 : // '+'
					as[44] = dk;
					l = 44;
					dk = "";
					break;

				case 44 : // ','
					as[45] = dk;
					l = 45;
					dk = "";
					break;

				case 45 : // '-'
					as[46] = dk;
					break decoding;

				default :
					as[0] = dk;
					l = 0;
					dk = "";
					break;
			}
		} while (true);
		// The table is published only after all 47 entries are filled.
		strings = as;
	}
}

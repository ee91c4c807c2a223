/*
 * Shows the buyer's chat with one seller, optionally tied to an order number. initData works out
 * the seller account, order number, conversation id and title from the extras of whichever screen
 * started it, then requests server history, which is put at the front of listMsg. Locally stored
 * messages that existed when the chat opened are skipped through mLastMsgId, and NewMsgReceiver
 * appends rows with larger ids when the new-message broadcast arrives. sendMsg sends through
 * MessageService's static connection, writes the message and session rows, and appends the message
 * to the list; a picked image is uploaded first and then sent as a JSON url message.
 */
package com.Garvimex.garvimex.xmpputil.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.http.retrofit.model.ChatSessionResponse;
import com.Garvimex.garvimex.http.retrofit.model.UploadImgResponse;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.OrderVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.upload.ImageUtils;
import com.Garvimex.garvimex.xmpputil.DB.ChatDBManager;
import com.Garvimex.garvimex.xmpputil.DB.SessionDBManger;
import com.Garvimex.garvimex.xmpputil.background.ExpressionUtil;
import com.Garvimex.garvimex.xmpputil.background.Property;
import com.Garvimex.garvimex.xmpputil.model.BodyBean;
import com.Garvimex.garvimex.xmpputil.model.Msg;
import com.Garvimex.garvimex.xmpputil.model.Session;
import com.Garvimex.garvimex.xmpputil.service.MessageService;
import com.Garvimex.garvimex.xmpputil.ui.adapter.ChatAdapter;
import com.Garvimex.garvimex.xmpputil.ui.adapter.FaceGVAdapter;
import com.Garvimex.garvimex.xmpputil.ui.util.XmppUtil;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 与卖家聊天：从商品详情（咨询）、订单详情（订单消息）或消息列表进入。
 * 历史记录来自服务器，新消息由MgsListener入库后通过广播刷新，发送走MessageService的连接。
 */
public class ChatActivity extends XBaseActivity implements View.OnClickListener {
	/** 对方头像，ChatAdapter给所有收到的消息使用 */
	private static String fromAvatar;
	/** 从相册选图片，同意见反馈 */
	private static final int REQUEST_CODE_GET_IMAGE = 3232;

	private ListView mListView;
	private EditText mInputEt;
	private Button mSendBtn;
	private ImageView mFaceBtn;
	private GridView mFaceGv;

	/**
	 * Shared with ChatAdapter: history is inserted at index 0, while received and sent messages
	 * are appended at the end.
	 */
	private List<Msg> listMsg = new ArrayList<Msg>();
	private ChatAdapter mLvAdapter;
	private ChatDBManager chatDB;
	private SessionDBManger sessionDB;
	private NewMsgReceiver newMsgReceiver;

	/** 0为聊天记录 1为订单记录 */
	private int mMsgType;
	/** 自己的用户名（XMPP账号） */
	private String owner;
	/** 卖家用户名（XMPP账号） */
	private String withUser = "";
	/**
	 * Empty for plain chats; the literal "NULL" is normalised to empty in initData.
	 */
	private String mOrderSn = "";
	/**
	 * Server conversation id passed to the history request; it stays 0 on the order route or when
	 * no id was given.
	 */
	private int mConversationId;
	/** 本地库中已显示的最后一条收到的消息 */
	private int mLastMsgId;

	public static String getFromAvatar() {
		return fromAvatar;
	}

	class NewMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// While the seller is still unknown (an order message whose history has not come back
			// yet), broadcasts are ignored.
			if (TextUtils.isEmpty(withUser)) {
				return;
			}
			// 只加入比已显示的最后一条(msg_id)新的消息，一起到达的消息一条不少
			List<Msg> msgs = chatDB.queryMsg(withUser, owner, 0, mOrderSn);
			for (Msg msg : msgs) {
				if (msg.getMsgId() > mLastMsgId) {
					listMsg.add(msg);
					mLastMsgId = msg.getMsgId();
				}
			}
			refreshList();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		chatDB = new ChatDBManager(this);
		sessionDB = new SessionDBManger(this);
		initViews();
		initData();
		// Registered after initData so the receiver sees the seller, owner and order number it
		// needs; onDestroy unregisters it.
		newMsgReceiver = new NewMsgReceiver();
		registerReceiver(newMsgReceiver, new IntentFilter(Property.ACTION_MSG_RECV));
	}

	private void initViews() {
		mListView = (ListView) findViewById(R.id.chat_listview);
		mInputEt = (EditText) findViewById(R.id.chat_input_et);
		mSendBtn = (Button) findViewById(R.id.chat_send_btn);
		mFaceBtn = (ImageView) findViewById(R.id.chat_face_btn);
		mFaceGv = (GridView) findViewById(R.id.chat_face_gv);
		mSendBtn.setOnClickListener(this);
		mFaceBtn.setOnClickListener(this);
		findViewById(R.id.chat_img_btn).setOnClickListener(this);
		mFaceGv.setVisibility(View.GONE);

		// 表情图片放在assets/p下
		List<String> faces = new ArrayList<String>();
		try {
			// File names under assets/p; if listing fails, the emoticon grid stays empty.
			String[] names = getAssets().list("p");
			if (names != null) {
				faces.addAll(Arrays.asList(names));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		final List<String> faceList = faces;
		mFaceGv.setAdapter(new FaceGVAdapter(faceList, this));
		mFaceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String code = ExpressionUtil.getFaceCode(faceList.get(position));
				// getSelectionStart returns -1 when there is no cursor, so the code is inserted at
				// 0 in that case.
				int start = Math.max(mInputEt.getSelectionStart(), 0);
				// The inserted text is the code with an ImageSpan over it, so the input shows the
				// image while getText().toString() still yields "[p/...]" for sending.
				mInputEt.getText().insert(start, ExpressionUtil.prase(ChatActivity.this, mInputEt, code));
			}
		});

		mLvAdapter = new ChatAdapter(this, listMsg);
		mListView.setAdapter(mLvAdapter);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Missing extras are treated as an empty bundle, so every lookup below falls back to its
		// default.
		if (bundle == null) {
			bundle = new Bundle();
		}
		owner = XSharePrefencesManager.get("username", "");
		// Reset on each open, so an avatar from an earlier chat is not shown in this one.
		fromAvatar = null;
		mMsgType = bundle.getInt(Property.MSG_TYPE, Property.MsgType.CHAT);
		String from = bundle.getString(Property.CHAT_INTENT_FROM);
		String title = "";
		// Goods, order or session route; any other value leaves the seller and title empty for the
		// fallbacks below.
		if (Property.CHAT_INTENT_GOODS.equals(from)) {
			GoodsVo goods = (GoodsVo) bundle.getSerializable(Property.GOODS_VO);
			if (goods != null) {
				withUser = textOf(goods.getSeller_name());
				title = textOf(goods.getShop_name());
			}
			mConversationId = bundle.getInt("mcid", 0);
		} else if (Property.CHAT_INTENT_ORDER.equals(from)) {
			OrderVo order = (OrderVo) bundle.getSerializable(Property.ORDER_VO);
			if (order != null) {
				mOrderSn = textOf(order.getOrder_sn());
				withUser = textOf(order.getSeller_name());
			}
			// The title shows the order label even when no OrderVo was passed, in which case the
			// number part is empty.
			title = getString(R.string.order_no) + mOrderSn;
		} else if (Property.CHAT_INTENT_SESSION.equals(from)) {
			ChatSessionResponse session = (ChatSessionResponse) bundle.getSerializable(Property.CHAT_SESSION);
			if (session != null) {
				withUser = textOf(session.getSeller_name());
				mConversationId = session.getSessionId();
				// The session's order number is used only for order messages; a chat session keeps
				// mOrderSn empty.
				if (mMsgType == Property.MsgType.ORDER) {
					mOrderSn = textOf(session.getOrder_sn());
				}
				fromAvatar = textOf(session.getHeader_img());
				title = textOf(session.getNick_name());
			}
		}
		// The literal text "NULL" counts as no order number.
		if ("NULL".equals(mOrderSn)) {
			mOrderSn = "";
		}
		// 订单消息不带卖家名时，从本地会话里按订单号找卖家
		if (TextUtils.isEmpty(withUser) && !TextUtils.isEmpty(mOrderSn)) {
			// The first stored session whose order number matches supplies the seller; if none
			// match, requestHistory may still learn the seller from the history bodies.
			for (Session session : sessionDB.queryAllSessions(owner, true)) {
				if (mOrderSn.equals(session.getOrder_sn())) {
					withUser = textOf(session.getFrom());
					break;
				}
			}
		}
		// Without a title, the seller's account name is shown instead.
		setTitleStyle(TextUtils.isEmpty(title) ? withUser : title, true);
		// 标题栏右侧：历史记录
		TextView historyTv = (TextView) findViewById(R.id.title_bar_left_tv);
		if (historyTv != null) {
			historyTv.setVisibility(View.VISIBLE);
			historyTv.setText(R.string.history_message);
			historyTv.setOnClickListener(this);
		}
		// 之前收到的消息都在服务器的历史记录里，不再由广播重复加入（同时置为已读）
		if (!TextUtils.isEmpty(withUser)) {
			// If the seller is still unknown, requestHistory calls this once the history reveals
			// the seller.
			skipStoredMessages();
		}
		requestHistory();
	}

	/** Messages already stored for this chat are in the server's history: the broadcast adds only newer ones. */
	private void skipStoredMessages() {
		List<Msg> stored = chatDB.queryMsg(withUser, owner, 0, mOrderSn);
		// Takes the newest stored id; for example, stored ids 3, 7 and 9 give 9. An empty result
		// gives 0, so the receiver treats every row as new.
		mLastMsgId = stored.isEmpty() ? 0 : stored.get(stored.size() - 1).getMsgId();
	}

	private static String textOf(Object value) {
		// Null becomes an empty string and anything else its toString(), so later isEmpty and
		// equals checks never see null.
		return value == null ? "" : value.toString();
	}

	private void requestHistory() {
		HttpDataListener<List<BodyBean>> listener = new HttpDataListener<List<BodyBean>>() {
			@Override
			public void onNext(List<BodyBean> data) {
				if (data == null) {
					return;
				}
				List<Msg> history = new ArrayList<Msg>();
				// True when the seller was unknown before the history came back; after the loop it
				// means the seller was learned from the history.
				boolean learnedWithUser = TextUtils.isEmpty(withUser);
				for (BodyBean body : data) {
					// owner comes from preferences with "" as default, so equals is called on a
					// non-null value.
					boolean isMine = owner.equals(body.getContentFrom());
					// 订单消息从记录里得知卖家
					if (TextUtils.isEmpty(withUser)) {
						// The first body decides the seller: its recipient if this user sent it,
						// otherwise its sender.
						withUser = isMine ? body.getContentTo() : body.getContentFrom();
					}
					if (!isMine && TextUtils.isEmpty(fromAvatar)) {
						// The first non-empty avatar from the other side is kept; an empty one
						// leaves the field open for the next body.
						fromAvatar = body.getAvatar();
					}
					Msg msg = new Msg();
					msg.setContent(body.getMsg());
					msg.setFromUser(body.getContentFrom());
					msg.setToUser(body.getContentTo());
					// 1 marks a message this user sent, the same value sendMsg stores.
					msg.setIsDespatch(isMine ? 1 : 0);
					msg.setDate(body.getMsgTime());
					msg.setType(body.getMsgType());
					msg.setBak1(body.getOrderSN());
					msg.setIsReaded("1");
					msg.setAvatar(body.getAvatar());
					history.add(msg);
				}
				// Inserted at the front because the request is asynchronous and received or sent
				// messages may already have been appended.
				listMsg.addAll(0, history);
				refreshList();
				if (!TextUtils.isEmpty(withUser)) {
					if (learnedWithUser) {
						// The seller was only just learned, so the rows already stored for them
						// are now marked as shown.
						skipStoredMessages();
					}
					// Marks the stored messages for this seller and order as read once the history
					// has been shown.
					chatDB.setMsgRead(withUser, owner, mOrderSn);
				}
			}
		};
		// Order messages load history by order number; everything else, including an order message
		// with no number, loads chat history by accounts and conversation id.
		if (mMsgType == Property.MsgType.ORDER && !TextUtils.isEmpty(mOrderSn)) {
			HttpRequestClient.getOrderMsgList(this, mOrderSn, 1, listener);
		} else {
			HttpRequestClient.getChatMsgList(this, owner, withUser, mConversationId, 1, listener);
		}
	}

	private void refreshList() {
		mLvAdapter.setData(listMsg);
		mLvAdapter.notifyDataSetChanged();
		// Selecting the position one past the last item scrolls the list to its end.
		mListView.setSelection(listMsg.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chat_send_btn:
				String text = mInputEt.getText().toString();
				// Whitespace-only input is rejected, but the text is sent untrimmed.
				if (TextUtils.isEmpty(text.trim())) {
					Toast.makeText(this, "不能发送空白消息", Toast.LENGTH_SHORT).show();
				} else if (sendMsg(Property.MSG_TYPE_TEXT, text)) {
					// The input is cleared only after a successful send, so the text survives a
					// failed attempt.
					mInputEt.setText("");
				}
				break;
			case R.id.title_bar_left_tv:
				Intent intent = new Intent(this, ChatHistoryActivity.class);
				intent.putExtra(Property.MSG_TYPE, mMsgType);
				intent.putExtra(Property.CHAT_OWNER, owner);
				intent.putExtra(Property.CHAT_WITH_USER, withUser);
				intent.putExtra(Property.CHAT_ORDER_SN, mOrderSn);
				intent.putExtra(Property.CONVERSATION_ID, mConversationId);
				intent.putExtra(Property.FROM_AVATAR, fromAvatar);
				startActivity(intent);
				break;
			case R.id.chat_face_btn:
				mFaceGv.setVisibility(mFaceGv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				break;
			case R.id.chat_img_btn:
				Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				pick.setType("image/*");
				startActivityForResult(Intent.createChooser(pick, "选择图片"), REQUEST_CODE_GET_IMAGE);
				break;
			default:
				break;
		}
	}

	/**
	 * 通过MessageService的连接发给卖家，再像MgsListener那样写入消息表和会话表。
	 */
	private boolean sendMsg(String type, String content) {
		XMPPConnection connection = MessageService.getConnection();
		// When not connected, the service is started so it logs in (it skips this if a login is
		// already running), and the message is not sent.
		if (connection == null || !connection.isAuthenticated()) {
			// 连接断开时重新启动服务登录
			startService(new Intent(this, MessageService.class));
			Toast.makeText(this, "聊天服务器未连接，请稍后再试", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(withUser)) {
			Toast.makeText(this, "暂时无法联系卖家", Toast.LENGTH_SHORT).show();
			return false;
		}
		// One timestamp is shared by the outgoing body, the stored message and the session row.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		String avatar = XSharePrefencesManager.get("header_url", "");

		BodyBean body = new BodyBean();
		body.setMsg(content);
		body.setMsgType(type);
		body.setContentFrom(owner);
		body.setContentTo(withUser);
		body.setMsgTime(time);
		body.setOrderSN(mOrderSn);
		body.setAvatar(avatar);
		body.setPurchaser(owner);
		body.setMerchant(withUser);
		// The addressee's address is the seller's account, "@", then Property.XMPP_NAME.
		Message message = new Message(withUser + "@" + Property.XMPP_NAME, Message.Type.chat);
		// The message body is the XML text that XmppUtil builds from the BodyBean, marked with the
		// purchaser sender type.
		message.setBody(XmppUtil.getXmlFromBody(body, Property.SENDER_TYPE_PURCHASER));
		connection.sendPacket(message);

		Msg msg = new Msg();
		msg.setFromUser(owner);
		msg.setToUser(withUser);
		msg.setIsDespatch(1);
		msg.setContent(content);
		msg.setDate(time);
		msg.setIsReaded("1");
		msg.setType(type);
		msg.setPurchaser(owner);
		msg.setMerchant(withUser);
		msg.setAvatar(avatar);
		msg.setBak1(mOrderSn);
		// Stored as sent by this user and already read, with the order number in bak1.
		chatDB.insert(msg);

		// 会话按对方记录（from为卖家，to为自己），与收到消息时是同一行
		Session session = new Session();
		session.setFrom(withUser);
		session.setTo(owner);
		session.setNotReadCount("");
		session.setTime(time);
		session.setOrder_sn(mOrderSn);
		session.setPurchaser(owner);
		session.setMerchant(withUser);
		// The session shows the seller's avatar, not the user's own, and may be null if none has
		// been learned yet.
		session.setAvatar(fromAvatar);
		session.setType(type);
		session.setContent(Property.MSG_TYPE_IMG.equals(type) ? "[图片]" : content);
		// One session row per seller, owner and order number: it is updated if it exists and
		// inserted otherwise.
		if (sessionDB.isContent(withUser, owner, mOrderSn)) {
			sessionDB.updateSession(session);
		} else {
			sessionDB.insertSession(session);
		}

		// Appended directly, without going through the receiver, so mLastMsgId does not change
		// here.
		listMsg.add(msg);
		refreshList();
		return true;
	}

	/**
	 * 选中的图片先上传，再把服务器返回的路径作为图片消息发出：{"url":"/upload/chat/1.jpg"}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A path is looked up only for this request code with RESULT_OK and non-null data;
		// otherwise it stays null and nothing is uploaded.
		String path = requestCode == REQUEST_CODE_GET_IMAGE && resultCode == RESULT_OK && data != null
				? ImageUtils.getFilePathByFileUri(this, data.getData()) : null;
		if (!TextUtils.isEmpty(path)) {
			// Uploads the single picked file under the "chat" category; the message is sent only
			// from the success callback.
			HttpRequestClient.uploadRefundImgs(this, Collections.singletonList(path), "chat", new HttpDataListener<UploadImgResponse>() {
				@Override
				public void onNext(UploadImgResponse result) {
					// The JSON is built by string concatenation around the returned path;
					// sendMsg's checks still apply, and its result is ignored here.
					sendMsg(Property.MSG_TYPE_IMG, "{\"url\":\"" + result.getImgPath() + "\"}");
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(newMsgReceiver);
	}
}

/*
 * Shows a paged message history for either a one-to-one chat or an order thread, chosen by the
 * message type in the launching intent. onCreate finds the views before initData reads the intent
 * extras, attaches an adapter over an empty list and requests page one. Each pull-down on the list
 * header calls onRefresh, which requests the next page. Each response is converted from BodyBean
 * records to Msg objects and prepended to the shared list. The page counter advances only on a
 * non-empty response.
 */
package com.Garvimex.garvimex.xmpputil.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.view.hlistview.DropdownListView;
import com.Garvimex.garvimex.xmpputil.background.Property;
import com.Garvimex.garvimex.xmpputil.model.BodyBean;
import com.Garvimex.garvimex.xmpputil.model.Msg;
import com.Garvimex.garvimex.xmpputil.ui.adapter.ChatAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryActivity extends XBaseActivity implements DropdownListView.OnRefreshListenerHeader{
	private DropdownListView mListView;
	private List<Msg> listMsg;//listMsg数据源
	private ChatAdapter mLvAdapter;

	private int mMsgType;
	private  String owner;
	private String withUser;
	private String mOrderSn;
	private int mConversationId;
	private String fromAvatar;


	private int page = 1;
	private boolean isFirstRequest = true;
	private LinearLayout mEmptyLayout;
	private TextView mEmptyTv;
	private List<BodyBean> mChatList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_history);
		initViews();
		initData();
	}

	public String getFromAvatar() {
		return fromAvatar;
	}

	private void initData(){
		page = 1;
		Intent intent = getIntent();

		// Defaults to a plain chat. A type matching neither CHAT nor ORDER makes requestData send
		// no request at all.
		mMsgType = intent.getIntExtra(Property.MSG_TYPE,Property.MsgType.CHAT);
		owner = intent.getStringExtra("owner");
		withUser = intent.getStringExtra("with_user");
		mOrderSn = intent.getStringExtra("order_sn");
		mConversationId = intent.getIntExtra("conversation_id",0);
		fromAvatar=intent.getStringExtra("fromAvatar");

		listMsg = new ArrayList<>();
		mLvAdapter = new ChatAdapter(this,listMsg);
		mListView.setAdapter(mLvAdapter);
		requestData();
	}

	private void requestData(){
		switch (mMsgType){
			case Property.MsgType.CHAT:
				// Both callbacks store the response in mChatList and hand off to refreshData,
				// which reads that field rather than taking a parameter.
				HttpRequestClient.getChatMsgList(this,owner,withUser,mConversationId,page,new HttpDataListener<List<BodyBean>>(){
					@Override
					public void onNext(List<BodyBean> data) {
						mChatList = data;
						refreshData();
					}
				});
				break;
			case Property.MsgType.ORDER:
				HttpRequestClient.getOrderMsgList(this, mOrderSn, page, new HttpDataListener<List<BodyBean>>() {
					@Override
					public void onNext(List<BodyBean> data) {
						mChatList = data;
						refreshData();
					}
				});
				break;
		}
	}

	private void refreshData(){
		if (mChatList!= null && mChatList.size() >0) {
			 List<Msg> listNewMsg = new ArrayList<>();
			  for(BodyBean msg:mChatList){
				  Msg localMsg = new Msg();
				  localMsg.setContent(msg.getMsg());
				  localMsg.setFromUser(msg.getContentFrom());
				  localMsg.setToUser(msg.getContentTo());
				  // isDespatch is 1 when the sender equals owner and 0 otherwise.
				  localMsg.setIsDespatch(msg.getContentFrom().equals(owner)?1:0);
				  localMsg.setDate(msg.getMsgTime());
				  localMsg.setType(msg.getMsgType());
				  localMsg.setBak1(msg.getOrderSN());
				  localMsg.setIsReaded("1");
				  localMsg.setAvatar(getFromAvatar());
				  listNewMsg.add(localMsg);
			  }
			// Inserting each new batch at index 0 places every later-requested page above the rows
			// already shown.
			listMsg.addAll(0,listNewMsg);

			page++;
			mListView.onRefreshCompleteHeader();//刷新完毕1
			mLvAdapter.setData(listMsg);
			mLvAdapter.notifyDataSetChanged();
			// The first load jumps to the end. Later loads select the first previously shown row,
			// so the view stays in place. For example, 20 messages and then 15 more give a
			// selection of 20 and then 15.
			mListView.setSelection(isFirstRequest ? listMsg.size() : listNewMsg.size());
		} else {
			// An empty page leaves page unchanged, so the next pull requests the same page again.
			// The empty hint appears only if nothing has ever loaded.
			mListView.setSelection(0);
			mListView.onRefreshCompleteHeader();//刷新完毕2
			if (listMsg.size() == 0) {
				mEmptyLayout.setVisibility(View.VISIBLE);
				mEmptyTv.setText("没有历史聊天记录哦");
			}
		}
	}

	private void initViews() {
		setTitleStyle(getString(R.string.history_message), true);
		mListView = (DropdownListView)findViewById(R.id.chat_history_listview);
		mListView.setOnRefreshListenerHead(this);//顶部刷新，历史消息

		mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		mEmptyTv =  (TextView)findViewById(R.id.empty_tv);
		mEmptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		isFirstRequest = false;
		requestData();
	}
}

/*
 * Shows the server's consultation chat sessions ("consult_msg") as a paged list with
 * pull-to-refresh and load-more. Every request goes through refreshData; its callback clears the
 * list when page is 1, appends the results, and switches between the list and the empty layout.
 * Each onResume builds a new adapter and reloads from page 1, and a broadcast for a newly received
 * message also reloads page 1. Tapping a row opens ChatActivity with that session and marks it
 * read on the server.
 */
package com.Garvimex.garvimex.xmpputil.ui.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.http.retrofit.model.ChatSessionResponse;
import com.Garvimex.garvimex.ui.view.xlistview.SideslipListView;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.Garvimex.garvimex.xmpputil.background.Property;
import com.Garvimex.garvimex.xmpputil.ui.adapter.SessionAdapter;
import com.Garvimex.garvimex.xmpputil.ui.chat.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话消息列表
 */
public class ChatMsgListFragment extends Fragment implements XListView.IXListViewListener {
    private View contentView;
    
    private SideslipListView mListView;
    private Context mContext;
    /**
     * Static, so every instance of this fragment shares it; onRefresh and the receiver reset it to
     * 1, onLoadMore increments it before requesting, and refreshData's callback reads it to decide
     * whether to clear the list.
     */
    public static int page = 1;//请求第一页数据
    private SessionAdapter adapter;
    private LinearLayout mEmptyLayout;
    /**
	 * 用于接收新消息
	 */
    private NewMsgReceiver newMsgReceiver;
    
    /**
     * Holds every page loaded so far and is handed to the adapter; click positions index into it
     * with an offset of one.
     */
    private List<ChatSessionResponse> sessionList = new ArrayList<ChatSessionResponse>();

    class NewMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any new-message broadcast reloads from the first page, which replaces the list
            // instead of appending to it.
            page = 1;
            refreshData();
        }
    }
    
    //每个sessionId对应不同的未读消息数
    private int sessionId;
    
	public int getSessionId() {
		return sessionId;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_chat_msg_list, null);
        return contentView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity is used as the context both to register the receiver here and to
		// unregister it in onDestroy.
		mContext =  getActivity();
		newMsgReceiver = new NewMsgReceiver();//实例化新消息广播接收者
        IntentFilter intentFilter = new IntentFilter("com.android.qq.msgrecv");
        mContext.registerReceiver(newMsgReceiver, intentFilter);//注册广播接收者
        
        mListView = (SideslipListView) contentView.findViewById(R.id.sideslipListView);
        mEmptyLayout = (LinearLayout) contentView.findViewById(R.id.fra_msg_empty_layout);
        // The empty layout stays visible until the first response decides which of the list and
        // the empty layout is shown.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows open only when the list reports that item clicks are allowed.
                if (mListView.isAllowItemClick()) {
                    // position - 1是忽略自定义view
                    ChatSessionResponse session = sessionList.get(position - 1);
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(Property.MSG_TYPE, Property.MsgType.CHAT);//0为聊天记录 1为订单记录
                    bundle.putSerializable("chat_session",session);
                    bundle.putString("chat_intent_from", "chat_intent_session");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    setSessionId(session.getSessionId());//给每个sessionId对应设置不同的未读消息
                    Log.e("sessionId:",""+session.getSessionId());
                    // The session is marked read after ChatActivity has been started; the server's
                    // reply is only logged.
                    isReadMessageFlag(session.getSessionId());//将消息设置为已读状态
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // The long click is consumed when item clicks are allowed, and otherwise left for
                // default handling.
                if (mListView.isAllowItemClick()) {
                    return true;
                }
                return false;
            }
        });
        mListView.setPullRefreshEnable(true);//允许刷新功能
        mListView.setPullLoadEnable(true);//允许加载更多
        mListView.setXListViewListener(this);
	}
	//为单侧数据设置已读状态
	private void isReadMessageFlag(int sessionId){
        HttpRequestClient.markChatSessionRead(getActivity(), sessionId, new HttpDataListener<String>() {
			@Override
			public void onNext(String chatSessionResponse) {
				Log.e("chat_message:","--------------chat message has been read");
		
			}
        });
	}
	
	//自带的List刷新数据方法
		@Override
		public void onRefresh() {
			page = 1;//重回第一页
			refreshData();
		}

		/**
		 * 当底部自动滑动时,加载更多
		 */
		@Override
		public void onLoadMore() {
			// For example, after the first load page is 1, so scrolling to the bottom requests
			// page 2 and the results are appended.
			page++;//下一页
			refreshData();
		}

		private void refreshData() {
			// The list is updated only in this asynchronous callback, so page is read when the
			// response arrives, not when the request is sent.
			HttpRequestClient.getSessionList(getActivity(), "consult_msg", page, new HttpDataListener<List<ChatSessionResponse>>() {
				@Override
				public void onNext(List<ChatSessionResponse> chatSessionResponse) {
					mListView.stopRefresh(true);
					mListView.stopLoadMore();
					// Clearing only for page 1 makes a refresh replace the list, while later pages
					// append to it.
					if (page == 1) {
						sessionList.clear();
					}
					if (chatSessionResponse != null && chatSessionResponse.size() > 0) {
						// A full page of 10 or more keeps load-more enabled; a partial page, for
						// example 7 items, marks the end and disables it.
						mListView.setPullLoadEnable(chatSessionResponse.size() < 10 ? false : true);
						sessionList.addAll(chatSessionResponse);
						adapter.setData(sessionList);
					} else {
						// An empty or null page also disables load-more, but the items already
						// loaded stay in place.
						mListView.setPullLoadEnable(false);
					}
					// The list and the empty layout are mutually exclusive, decided by the total
					// number of loaded items, not by the last page.
					mListView.setVisibility(sessionList.size() == 0 ? View.GONE : View.VISIBLE);
					mEmptyLayout.setVisibility(sessionList.size() == 0 ? View.VISIBLE : View.GONE);
					
					adapter.notifyDataSetChanged();//重新刷新
				}
			});  
		}
	        
        
	private void initData() {
		// A new adapter is created every time this runs, which is on every onResume.
		adapter = new SessionAdapter(mContext,mListView);
		mListView.setAdapter(adapter);//绑定适配器
		// Before any row has been tapped this sends session id 0.
		isReadMessageFlag(getSessionId());//将当前session设置为已读状态
		page = 1;
		refreshData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume means returning from ChatActivity shows the updated list and
		// read states.
		initData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        mContext.unregisterReceiver(newMsgReceiver);//注销广播接收器
	}
}

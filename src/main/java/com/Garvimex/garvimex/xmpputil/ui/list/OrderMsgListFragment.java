/*
 * Shows the server's order-related sessions ("order_msg") as a paged list with pull-to-refresh and
 * load-more, in the same way as the chat list. refreshData's callback clears the list on page 1,
 * appends each page and switches between the list and the empty layout. A new-message broadcast
 * reloads page 1. The receiver is registered with the host activity in onCreateView and released
 * in onDestroy. initData runs from onCreateView and again from every onResume, and each run builds
 * a new adapter and requests page 1. Tapping a row opens ChatActivity in order mode and marks that
 * order read by its sn.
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
import com.Garvimex.garvimex.xmpputil.ui.adapter.SessionAdapter2;
import com.Garvimex.garvimex.xmpputil.ui.chat.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单消息列表
 */
public class OrderMsgListFragment extends Fragment implements XListView.IXListViewListener {
    private View contentView;
    private SideslipListView mListView;
    private LinearLayout mEmptyLayout;
    
    private Context mContext;
    /**
     * Static and shared by all instances of this class; it is a separate counter from the chat
     * fragment's page.
     */
    public static int page = 1;//请求第一页数据
    private SessionAdapter2 adapter;
    private String TAG = "---订单消息---";
    private NewMsgReceiver newMsgReceiver;//新消息接收类
    private List<ChatSessionResponse> sessionList = new ArrayList<ChatSessionResponse>();
    /**
     * The sn of the last tapped order; it is null until a row is tapped, and initData then sends
     * an empty string instead.
     */
    private String orderSn;

	class NewMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast resets to the first page so the reloaded results replace the list.
            page = 1;
            refreshData();
        }
    }
    
  //每笔订单以订单sn号码区分未读消息
    public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_chat_msg_list, null);
        // The receiver is registered in onCreateView, so a receiver left from an earlier view is
        // unregistered before a new one is registered.
        mContext =  getActivity();
        if (newMsgReceiver != null) {
            mContext.unregisterReceiver(newMsgReceiver);
        }
        newMsgReceiver = new NewMsgReceiver();
        IntentFilter intentFilter = new IntentFilter("com.android.qq.msgrecv");
        mContext.registerReceiver(newMsgReceiver, intentFilter);
        
        mListView = (SideslipListView) contentView.findViewById(R.id.sideslipListView);
        mEmptyLayout = (LinearLayout) contentView.findViewById(R.id.fra_msg_empty_layout);
        mEmptyLayout.setVisibility(View.VISIBLE);//空布局
        // This builds the adapter and requests page 1 as soon as the view exists; onResume later
        // repeats both.
        initData();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (mListView.isAllowItemClick()) {
                    // position - 1是忽略自定义view
                    ChatSessionResponse session = sessionList.get(position - 1);
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    // ORDER tells ChatActivity to treat the passed session as an order
                    // conversation.
                    bundle.putInt(Property.MSG_TYPE, Property.MsgType.ORDER);//0为聊天记录 1为订单记录
                    bundle.putSerializable("chat_session",session);
                    bundle.putString("chat_intent_from", "chat_intent_session");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    setOrderSn(session.getOrder_sn());// 订单sn号码，给每一笔订单都设置消息未读标志
                    // The order is marked read only after ChatActivity has been started.
                    isReadMessageFlag(session.getOrder_sn());//将订单设置为已读状态
    
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // The long click is consumed only while item clicks are allowed.
                if (mListView.isAllowItemClick()) {
                    return true;
                }
                return false;
            }
        });
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
		return contentView;
    }
    @Override
 	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
 		super.onViewCreated(view, savedInstanceState);
 	
 	}
  //为订单数据设置已读状态
  	private void isReadMessageFlag(String order_sn){
        // The server's reply is ignored; nothing on screen changes when the order is marked read.
        HttpRequestClient.markOrderSessionRead(getActivity(), order_sn, new HttpDataListener<String>() {
			@Override
			public void onNext(String chatSessionResponse) {
			}
      });
  	}
  	
    //自带的List刷新数据方法
 	@Override
 	public void onRefresh() {
 		page = 1;
 		refreshData();
 	}
 	
 	/**
 	 * 当底部自动滑动时,加载更多
 	 */
 	@Override
 	public void onLoadMore() {
 		// The page number is increased before the request, so the callback appends this page
 		// instead of clearing the list.
 		page++;
 		refreshData();
 	}
 	    //刷新数据
 		private void refreshData(){
 		     HttpRequestClient.getSessionList(getActivity(), "order_msg", page, new HttpDataListener<List<ChatSessionResponse>>() {
 				@Override
 				public void onNext(List<ChatSessionResponse> chatSessionResponse) {
 					mListView.stopRefresh(true);
 					mListView.stopLoadMore();
 					// Logs every response, including empty pages.
 					Log.e(TAG, "请求消息列表！");
 					if (page == 1) {
 						sessionList.clear();
 					}
 					if (chatSessionResponse != null && chatSessionResponse.size() > 0) {
 						// Load-more stays on only after a page of at least 10 items; for example,
 						// 4 items ends paging.
 						mListView.setPullLoadEnable(chatSessionResponse.size() < 10 ? false : true);
 						sessionList.addAll(chatSessionResponse);
 						adapter.setData(sessionList);
 					} else {
 						mListView.setPullLoadEnable(false);
 					}
 					mListView.setVisibility(sessionList.size() == 0 ? View.GONE : View.VISIBLE);
 					// The empty layout shows only when no items have been loaded at all, across
 					// all pages.
 					mEmptyLayout.setVisibility(sessionList.size() == 0 ? View.VISIBLE : View.GONE);
 					
 					adapter.notifyDataSetChanged();//重新刷新
 				}
 	        });
 	    }
	private void initData() {
		adapter = new SessionAdapter2(mContext,mListView);
		mListView.setAdapter(adapter);//绑定适配器
		// Before any tap orderSn is null, so an empty string is sent as the key.
		isReadMessageFlag(getOrderSn() != null ? getOrderSn(): "");//将当前订单设置为已读状态，订单以订单sn号码作为key值
		page = 1;
		refreshData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Nulling the field lets a later onCreateView skip unregistering a receiver that has
        // already been removed.
        mContext.unregisterReceiver(newMsgReceiver);//注销广播接收者实例
        newMsgReceiver = null;
	}
}

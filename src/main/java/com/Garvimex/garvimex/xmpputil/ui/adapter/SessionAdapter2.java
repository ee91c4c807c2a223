package com.Garvimex.garvimex.xmpputil.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.http.HttpManager;
import com.Garvimex.garvimex.http.retrofit.http.RetrofitManager;
import com.Garvimex.garvimex.http.retrofit.model.ChatSessionResponse;
import com.Garvimex.garvimex.ui.view.xlistview.SideslipListView;
import com.Garvimex.garvimex.views.circleimage.CircleImageView;
import com.Garvimex.garvimex.xmpputil.background.ExpressionUtil;
import com.Garvimex.garvimex.xmpputil.ui.list.ChatMsgListFragment;
import com.bumptech.glide.Glide;
import com.jauker.widget.BadgeView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for order-type chat sessions. Each row has a delete button revealed by sideways swipe,
 * sized from the screen width.
 */
public class SessionAdapter2 extends BaseAdapter {

	private String TAG = "---订单消息Adapter---";
	private Context context;
	private List<ChatSessionResponse> list = new ArrayList<>();
	private SideslipListView mSideslipListView;


	public SessionAdapter2(Context context, SideslipListView listView) {
		this.context = context;
		mSideslipListView = listView;
	}

	/**
	 * Keeps the given list reference as is and does not notify. Callers must call
	 * notifyDataSetChanged afterwards. A null list gives zero rows.
	 */
	public void setData(List<ChatSessionResponse> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}


	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e(TAG,"List\tSize"+":"+list.size());
		if(convertView==null) {
			convertView = View.inflate(context, R.layout.fragment_news_item, null);
		}

		//垂直滑动item优化
		final ViewHolder holder = ViewHolder.getHolder(convertView);

		ChatSessionResponse mSession = list.get(position);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int w = outMetrics.widthPixels;
		ViewGroup.LayoutParams lp = holder.tv_todelete.getLayoutParams();
		// The delete button takes a fixed share of the screen width. On a 1080-pixel-wide screen
		// it gets 1080 / 4.5 = 240 pixels.
		lp.width = (int)(w/4.5);
		holder.tv_todelete.setLayoutParams(lp);
		holder.tv_tips.setVisibility(View.GONE);
		// The order number row is hidden when the value is empty or the literal text "NULL", so
		// the label set below only shows with a real number.
		holder.tv_order_sn.setVisibility((TextUtils.isEmpty(mSession.getOrder_sn())||mSession.getOrder_sn().equals("NULL"))?View.GONE:View.VISIBLE);//订单编号 则不显示
		String uri = mSession.getHeader_img().toString();
		Glide.with(context).load(uri).centerCrop().placeholder(R.drawable.h001).crossFade().into(holder.iv);
		holder.tv_name.setText(mSession.getNick_name());
		// A null content is turned into an empty string before expression parsing.
		holder.tv_content.setText(ExpressionUtil.prase(context,holder.tv_content,mSession.getContent()==null?"":mSession.getContent()+""));//内容表情包解析
		holder.tv_time.setText(mSession.getTime_fmt());
		holder.tv_order_sn.setText("订单编号："+mSession.getOrder_sn());

		// The unread badge is attached to the time view.
		setBadgeView(context, holder.tv_time, mSession.getUser_unread_num());

		holder.tv_todelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The session id is read at click time from the index bound with this row. The
				// request uses table type "order" and the fragment's current page, and its reply
				// is ignored.
				deleteSessionList(context,"order",list.get(position).getSessionId(),ChatMsgListFragment.page,new HttpDataListener<List<ChatSessionResponse>>(){
					@Override
					public void onNext(List<ChatSessionResponse> data) {}

				});//订单类型
				// The row is removed locally right away without waiting for the server, then the
				// swiped row is returned to normal.
				list.remove(position);
				notifyDataSetChanged();
				mSideslipListView.turnNormal();
			}
		});
		return convertView;
	}

	/* 删除SessionList */
	public static void deleteSessionList(Context context, String tableType, int sessionId, int page,
										 HttpDataListener<List<ChatSessionResponse>> listener){
		// The request body holds the user id from preferences (0 if absent), with user and sender
		// type fixed at 2. The JSON is URL-encoded as UTF-8 before it goes to the API. If building
		// or encoding fails, the error is only printed and no request is made.
		JSONObject json = new JSONObject();
		String newStr="";
		try {
			json.put("user_id", XSharePrefencesManager.get("user_id", 0));
			json.put("user_type", 2);
			json.put("table_type", tableType);
			json.put("page", page);
			json.put("sender_type", 2);
			json.put("sessionId", sessionId);
			String contentStr = json.toString();
			newStr=URLEncoder.encode(contentStr,"UTF-8");
			System.out.println("参数是"+ json.toString());

			// No progress indicator is shown. The result goes only to the given listener.
			HttpManager.getInstance()
					.with(context)
					.showProgress(false)
					.setObservable(RetrofitManager.getInstance().getApiService().deleteSessionList(newStr))
					.setDataListener(listener);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
	}


	public void setBadgeView(Context context, View view, int unReadCount) {
		BadgeView badgeView = new BadgeView(context);
		badgeView.setTargetView(view);
		badgeView.setBadgeGravity(Gravity.BOTTOM | Gravity.END);
		badgeView.setBadgeMargin(0,20,0,0);
		badgeView.setBackground(12, Color.RED);
		// A zero count hides the badge but keeps its space (INVISIBLE, not GONE).
		if(unReadCount==0){
			badgeView.setVisibility(View.INVISIBLE);
		}else {
			badgeView.setBadgeCount(unReadCount);
		}
	}

	// viewHolder内部类
	private static class ViewHolder {
		CircleImageView iv;
		TextView tv_name;
		TextView tv_tips;
		TextView tv_content;
		TextView tv_time;
		TextView tv_order_sn;
		TextView tv_todelete;

		public ViewHolder(CircleImageView iv, TextView tv_name, TextView tv_tips,
						  TextView tv_content, TextView tv_time, TextView tv_order_sn,TextView tv_todelete) {
			this.iv = iv;
			this.tv_name = tv_name;
			this.tv_tips = tv_tips;
			this.tv_content = tv_content;
			this.tv_time = tv_time;
			this.tv_order_sn = tv_order_sn;
			this.tv_todelete = tv_todelete;
		}

		/**
		 * Returns the holder stored as the view's tag if there is one. Otherwise it looks up the
		 * row views by id and builds a new holder.
		 */
		public static ViewHolder getHolder(View convertView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder != null) {
				return holder;
			} else {
				CircleImageView iv = (CircleImageView) convertView
						.findViewById(R.id.user_head);
				TextView tv_name = (TextView) convertView
						.findViewById(R.id.user_name);
				TextView tv_tips = (TextView) convertView
						.findViewById(R.id.tips);
				TextView tv_content = (TextView) convertView
						.findViewById(R.id.content);
				TextView tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				TextView tv_order_sn = (TextView) convertView
						.findViewById(R.id.msg_order_sn);
				TextView tv_todelete = (TextView) convertView
						.findViewById(R.id.tv_todelete);
				holder = new ViewHolder( iv,  tv_name, tv_tips,
						 tv_content,tv_time,tv_order_sn,tv_todelete );
				return holder;
			}
		}
	}


}

package com.Garvimex.garvimex.xmpputil.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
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

public class SessionAdapter extends BaseAdapter {
    /**
     * Starts empty. setData may pass null, in which case getCount reports 0.
     */
    private List<ChatSessionResponse> list = new ArrayList<>();
    private Context context;
    private SideslipListView mSideslipListView;

    public SessionAdapter(Context context, SideslipListView mSideslipListView) {
        this.context = context;
        this.mSideslipListView = mSideslipListView;
    }

    /**
     * Replaces the list and refreshes the view at once.
     */
    public void setData(List<ChatSessionResponse> list) {
        this.list = list;
        this.notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_news_item, null);
        }

        // Reuses the holder stored in the tag. With no tag, the row's views are looked up again.
        ViewHolder viewHolder = ViewHolder.getHolder(convertView);
        ChatSessionResponse chatSession = list.get(position);
        Log.e("--chat_img()", chatSession.getHeader_img() + " ,chat_name:" + chatSession.getNick_name());
        //屏幕宽度
        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The delete button is made a fixed share of the screen width. For example, 1080 px / 4.5
        // = 240 px.
        DisplayMetrics outMetrics = new DisplayMetrics();
        systemService.getDefaultDisplay().getMetrics(outMetrics);
        int mScreenWidth = outMetrics.widthPixels;

        ViewGroup.LayoutParams p = viewHolder.tv_todelete.getLayoutParams();
        p.width = (int) (mScreenWidth / 4.5);
        viewHolder.tv_todelete.setLayoutParams(p);

        viewHolder.tv_tips.setVisibility(View.GONE);
        // The order number is hidden when it is empty or is the literal text "NULL".
        viewHolder.tv_order_sn.setVisibility(TextUtils.isEmpty(chatSession.getOrder_sn()) || chatSession.getOrder_sn().equals("NULL") ? View.GONE : View.VISIBLE);
        // getHeader_img must not be null, or toString throws.
        String header_img = chatSession.getHeader_img().toString();
        Glide.with(context).load(header_img).centerCrop().placeholder(R.drawable.h001).crossFade().into(viewHolder.iv);
        Log.e("------name:\t", "---:" + chatSession.getNick_name() + "\n" + chatSession.getSeller_name() + "\n" + chatSession.getUser_name());
        viewHolder.tv_name.setText(chatSession.getNick_name());
        // A null content is shown as an empty string.
        SpannableStringBuilder prase = ExpressionUtil.prase(context, viewHolder.tv_content, chatSession.getContent() == null ? "" : chatSession.getContent());
        viewHolder.tv_content.setText(prase);
        viewHolder.tv_time.setText(chatSession.getTime_fmt());
        Log.e("22222", "getView: 聊天列表" + chatSession.getTime_fmt());
        viewHolder.tv_order_sn.setText("订单编号：" + chatSession.getOrder_sn());
        //右下角的num
        setBadgeView(context, viewHolder.tv_time, chatSession.getUser_unread_num());
        viewHolder.tv_todelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request runs asynchronously and its response is ignored. The row is
                // removed locally right away using the position captured at bind time.
                SessionAdapter.deleteSessionList(context,"consult", list.get(position).getSessionId(), ChatMsgListFragment.page, new HttpDataListener<List<ChatSessionResponse>>() {
                    @Override
                    public void onNext(List<ChatSessionResponse> response) {
                    }
                });
                list.remove(position);
                notifyDataSetChanged();
                // Closes the slid-open row after removal.
                mSideslipListView.turnNormal();
            }
        });
        return convertView;
    }

    private static class ViewHolder {

        CircleImageView iv;

        TextView tv_name;

        TextView tv_tips;

        TextView tv_content;

        TextView tv_time;

        TextView tv_order_sn;

        TextView tv_todelete;

        public ViewHolder(CircleImageView iv, TextView tv_name, TextView tv_tips,
                          TextView tv_content, TextView tv_time, TextView tv_order_sn, TextView tv_todelete) {
            this.iv = iv;
            this.tv_name = tv_name;
            this.tv_tips = tv_tips;
            this.tv_content = tv_content;
            this.tv_time = tv_time;
            this.tv_order_sn = tv_order_sn;
            this.tv_todelete = tv_todelete;
        }

        public static ViewHolder getHolder(View view) {
            Object tag = view.getTag();

            if (tag != null) {
                return (ViewHolder) tag;
            } else {
                return new ViewHolder((CircleImageView) view.findViewById(R.id.user_head),
                        (TextView) view.findViewById(R.id.user_name), (TextView) view.findViewById(R.id.tips),
                        (TextView) view.findViewById(R.id.content), (TextView) view.findViewById(R.id.tv_time),
                        (TextView) view.findViewById(R.id.msg_order_sn), (TextView) view.findViewById(R.id.tv_todelete));
            }
        }

    }

    /**
     * 删除聊天记录
     */
    public static void deleteSessionList(Context context, String table_type, int sessionId, int page, HttpDataListener<List<ChatSessionResponse>> listener) {
        // The whole JSON body is URL-encoded into one parameter. user_id falls back to 0 if it is
        // not stored, and user_type and sender_type are both 2. If building or encoding fails, the
        // error is only printed and no request is sent.
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", XSharePrefencesManager.get("user_id", 0));
            json.put("user_type", 2);
            json.put("table_type", table_type);
            json.put("page", page);
            json.put("sender_type", 2);

            //删除的时候传递当前session的id
            json.put("sessionId", sessionId);
            String param = URLEncoder.encode(json.toString(), "UTF-8");
            System.out.println("参数是" + json.toString());
            HttpManager.getInstance().with(context)
                    .showProgress(false)
                    .setObservable(RetrofitManager.getInstance().getApiService().deleteSessionList(param))
                    .setDataListener(listener);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 每个view右下角设置一个num
     *
     * @param context
     * @param view
     * @param num
     */
    public void setBadgeView(Context context, View view, int num) {
        // A new badge is created on every call and attached to the given view.
        BadgeView badgeView = new BadgeView(context);
        badgeView.setTargetView(view);
        //设置在右下角
        badgeView.setBadgeGravity(Gravity.END | Gravity.BOTTOM);
        //设置距离右下角的偏移量
        badgeView.setBadgeMargin(0, 20, 0, 0);
        //设置背景圆角和颜色
        badgeView.setBackground(12, Color.RED);
        //设置显示的内容
        if (num == 0) {
            // A zero count hides the badge but keeps its space, since INVISIBLE is used rather
            // than GONE.
            badgeView.setVisibility(View.INVISIBLE);
        } else {
            badgeView.setBadgeCount(num);
        }
    }
}

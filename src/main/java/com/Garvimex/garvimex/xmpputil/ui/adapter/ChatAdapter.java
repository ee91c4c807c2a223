/*
 * Binds a list of chat messages to ListView rows, inflating one chat_lv_item layout per row and
 * reusing it through a view holder kept in the row's tag. getView picks the received (left) or
 * sent (right) half of the row from the message's despatch flag. It then shows text, an image or a
 * location view according to the message type, loading pictures through FinalBitmap and avatars
 * through Glide. Each bind attaches fresh click and long-click listeners carrying that row's
 * message, so tapping an image opens ChatImageActivity with a url extra built the same way as the
 * row's image address.
 */
package com.Garvimex.garvimex.xmpputil.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.views.circleimage.CircleImageView;
import com.Garvimex.garvimex.xmpputil.background.ExpressionUtil;
import com.Garvimex.garvimex.xmpputil.model.ImageMsgBean;
import com.Garvimex.garvimex.xmpputil.model.Msg;
import com.Garvimex.garvimex.xmpputil.ui.chat.ChatActivity;
import com.Garvimex.garvimex.xmpputil.ui.chat.ChatImageActivity;
import com.Garvimex.garvimex.xmpputil.ui.util.GetImageByUrl;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话页面的ListViewAdapter，使用的ViewHolder优化写法
 */
@SuppressLint("NewApi")
public class ChatAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount and getView read it directly, so changes to it
     * appear only after the adapter is told to refresh.
     */
    private List<Msg> list;
    private Context mContext;
    /**
     * Shared image loader for message pictures, configured in the constructor to show
     * location_default while an image is loading.
     */
    private FinalBitmap finalImageLoader;
    private FinalHttp fh;
    AnimationDrawable anim;

    /**
     * Every row reports as disabled, so the ListView gives it no selection or row click; taps
     * reach only the child views that getView gives listeners.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Kept false to agree with isEnabled, which returns false for every row.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * 给Adapter设置消息列表
     *
     * @param list
     */
    public void setData(List<Msg> list) {
        // Only swaps the reference; call notifyDataSetChanged afterwards so the ListView re-reads
        // getCount and rebinds its rows.
        this.list = list;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param list
     */
    public ChatAdapter(Context context, List<Msg> list) {
        this.mContext = context;
        this.list = list;
        // One loader per adapter, created here so every bind reuses it together with its loading
        // placeholder.
        finalImageLoader = FinalBitmap.create(mContext);
        finalImageLoader.configLoadingImage(R.drawable.location_default);
        fh = new FinalHttp();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when messages are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // Child views are looked up only when a row is first inflated; a recycled row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.chat_lv_item, null);
            viewHodler.rl_chat = (RelativeLayout) convertView.findViewById(R.id.rl_chat);
            viewHodler.fromIcon = (CircleImageView) convertView.findViewById(R.id.chatfrom_icon);
            viewHodler.toIcon = (CircleImageView) convertView.findViewById(R.id.chatto_icon);
            viewHodler.fromContainer = (LinearLayout) convertView.findViewById(R.id.chart_from_container);

            viewHodler.fromText = (TextView) convertView
                    .findViewById(R.id.chatfrom_content);

            viewHodler.fromImg = (ImageView) convertView
                    .findViewById(R.id.chatfrom_img);
            viewHodler.fromLocation = (ImageView) convertView
                    .findViewById(R.id.chatfrom_location);
            viewHodler.progress_load = (ProgressBar) convertView
                    .findViewById(R.id.progress_load);

            viewHodler.toContainer = (RelativeLayout) convertView.findViewById(R.id.chart_to_container);

            viewHodler.toText = (TextView) convertView.findViewById(R.id.chatto_content);

            viewHodler.toImg = (ImageView) convertView.findViewById(R.id.chatto_img);
            viewHodler.toLocation = (ImageView) convertView.findViewById(R.id.chatto_location);
            viewHodler.time = (TextView) convertView.findViewById(R.id.chat_time);

            convertView.setTag(viewHodler);

        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        // Every branch below sets the visibility of each view it uses, because a recycled row may
        // still show the views of the message it held before.
        Msg msg = list.get(position);


        // Any value other than 0 falls through to the sent side below.
        if (msg.getIsDespatch() == 0) {// 如果是对方发送的消息
            viewHodler.toContainer.setVisibility(View.GONE);
            viewHodler.fromContainer.setVisibility(View.VISIBLE);
            viewHodler.time.setText(msg.getDate());

            new GetImageByUrl();
            // The other party's avatar comes from ChatActivity's static getter, so all received
            // rows show the same picture, with h001 shown while it loads.
            Glide.with(mContext).load(ChatActivity.getFromAvatar()).placeholder(R.drawable.h001).centerCrop().into(viewHodler.fromIcon);

            if (msg.getType().equals("msg_type_text")) {// 显示文本
                viewHodler.fromText.setVisibility(View.VISIBLE);
                viewHodler.fromImg.setVisibility(View.GONE);
                viewHodler.fromLocation.setVisibility(View.GONE);
                viewHodler.progress_load.setVisibility(View.GONE);
                // ExpressionUtil.prase turns the raw content into spanned text for this TextView;
                // Linkify then adds link spans for web addresses, emails, phone numbers and map
                // addresses.
                SpannableStringBuilder ssb = ExpressionUtil.prase(
                        mContext, viewHodler.fromText,
                        msg.getContent());
                viewHodler.fromText.setText(ssb);
                Linkify.addLinks(viewHodler.fromText, Linkify.ALL);
                // A text message whose content is a URL ending in .jpg or .png is shown as a
                // picture instead: content ending in photo.png hides the text and loads that
                // address directly.
                if (ExpressionUtil.isUrl(msg.getContent())) {
                    if (msg.getContent().endsWith(".jpg") || msg.getContent().endsWith(".png")) {
                        viewHodler.fromImg.setVisibility(View.VISIBLE);
                        viewHodler.fromText.setVisibility(View.GONE);
                        finalImageLoader.display(viewHodler.fromImg,
                                msg.getContent());
                    }
                }
                // Content wrapped in braces is tried as an image message. If it parses, the image
                // view replaces the text and loads the fixed base prefix followed by the bean's
                // url. On JsonSyntaxException the stack trace is printed and the text stays
                // visible.
                if (msg.getContent().startsWith("{") && msg.getContent().endsWith("}")) {
                    try {
                        Gson gson = new Gson();
                        ImageMsgBean imageMsgBean = gson.fromJson(msg.getContent(), ImageMsgBean.class);
                        viewHodler.fromImg.setVisibility(View.VISIBLE);
                        viewHodler.fromText.setVisibility(View.GONE);
                        finalImageLoader.display(viewHodler.fromImg,
                                "https://images.example/img" + imageMsgBean.getUrl());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.getType().equals("msg_type_img")) {// 显示图片
                viewHodler.fromText.setVisibility(View.GONE);
                viewHodler.fromImg.setVisibility(View.VISIBLE);
                viewHodler.fromLocation.setVisibility(View.GONE);
                viewHodler.progress_load.setVisibility(View.GONE);
                // Image messages hold either a JSON object, whose url is appended to the base
                // prefix, or a plain address that is loaded as is.
                if (msg.getContent().startsWith("{") && msg.getContent().endsWith("}")) {
                    Gson gson = new Gson();
                    ImageMsgBean imageMsgBean = gson.fromJson(msg.getContent(), ImageMsgBean.class);
                    finalImageLoader.display(viewHodler.fromImg,
                            "https://images.example/img" + imageMsgBean.getUrl());
                } else {
                    finalImageLoader.display(viewHodler.fromImg,
                            msg.getContent());
                }
            } else if (msg.getType().equals("msg_type_location")) {// 显示位置
                // Location messages show only the static location image; their content is not
                // drawn.
                viewHodler.fromText.setVisibility(View.GONE);
                viewHodler.fromImg.setVisibility(View.GONE);
                viewHodler.fromLocation.setVisibility(View.VISIBLE);
                viewHodler.progress_load.setVisibility(View.GONE);
                TextUtils.isEmpty(msg.getContent());
            }
        } else { // 显示自己发送的消息
            // Sent side: the same text, URL-image, JSON-image and location handling as the
            // received side, using the to views. This side has no progress bar to hide.
            viewHodler.toContainer.setVisibility(View.VISIBLE);
            viewHodler.fromContainer.setVisibility(View.GONE);
            viewHodler.time.setText(msg.getDate());

            // The user's own avatar address is read from shared preferences under header_url,
            // defaulting to an empty string when unset.
            String headerImgUrl = XSharePrefencesManager.get("header_url", "").toString();
            Log.e("我的头像啊-", "---->:" + headerImgUrl);
            Glide.with(mContext).load(headerImgUrl).placeholder(R.drawable.h001).centerCrop().into(viewHodler.toIcon);
            if (msg.getType().equals("msg_type_text")) {//显示文字
                viewHodler.toText.setVisibility(View.VISIBLE);
                viewHodler.toImg.setVisibility(View.GONE);
                viewHodler.toLocation.setVisibility(View.GONE);

                SpannableStringBuilder ssb = ExpressionUtil.prase(
                        mContext, viewHodler.toText,
                        msg.getContent());
                viewHodler.toText.setText(ssb);
                Linkify.addLinks(viewHodler.toText, Linkify.ALL);
                if (ExpressionUtil.isUrl(msg.getContent())) {
                    if (msg.getContent().endsWith(".jpg") || msg.getContent().endsWith(".png")) {
                        viewHodler.toImg.setVisibility(View.VISIBLE);
                        viewHodler.toText.setVisibility(View.GONE);
                        finalImageLoader.display(viewHodler.toImg,
                                msg.getContent());
                    }
                }
                if (msg.getContent().startsWith("{") && msg.getContent().endsWith("}")) {
                    try {
                        Gson gson = new Gson();
                        ImageMsgBean imageMsgBean = gson.fromJson(msg.getContent(), ImageMsgBean.class);
                        viewHodler.toImg.setVisibility(View.VISIBLE);
                        viewHodler.toText.setVisibility(View.GONE);
                        finalImageLoader.display(viewHodler.toImg,
                                "https://images.example/img" + imageMsgBean.getUrl());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.getType().equals("msg_type_img")) {//显示图片
                // Accepts the same two address forms as received image messages.
                viewHodler.toText.setVisibility(View.GONE);
                viewHodler.toImg.setVisibility(View.VISIBLE);
                viewHodler.toLocation.setVisibility(View.GONE);
                if (msg.getContent().startsWith("{") && msg.getContent().endsWith("}")) {
                    Gson gson = new Gson();
                    ImageMsgBean imageMsgBean = gson.fromJson(msg.getContent(), ImageMsgBean.class);
                    finalImageLoader.display(viewHodler.toImg,
                            "https://images.example/img" + imageMsgBean.getUrl());
                } else {
                    finalImageLoader.display(viewHodler.toImg,
                            msg.getContent());
                }
            } else if (msg.getType().equals("msg_type_location")) {//显示位置
                viewHodler.toText.setVisibility(View.GONE);
                viewHodler.toImg.setVisibility(View.GONE);
                viewHodler.toLocation.setVisibility(View.VISIBLE);
                TextUtils.isEmpty(msg.getContent());
            }

        }
        //item的事件处理
        onClick itemsClicl = new onClick(position, msg);
        // New listener objects are built on every bind, so a recycled row always acts on the
        // message it currently shows rather than an earlier one.
        onLongCilck itemlongClick = new onLongCilck(position);

        // The same pair goes on all six content views of both sides, hidden ones included, so
        // whichever view is visible responds for this row.
        viewHodler.fromText.setOnClickListener(itemsClicl);
        viewHodler.fromText.setOnLongClickListener(itemlongClick);

        viewHodler.toText.setOnClickListener(itemsClicl);
        viewHodler.toText.setOnLongClickListener(itemlongClick);

        viewHodler.fromImg.setOnClickListener(itemsClicl);
        viewHodler.fromImg.setOnLongClickListener(itemlongClick);

        viewHodler.toImg.setOnClickListener(itemsClicl);
        viewHodler.toImg.setOnLongClickListener(itemlongClick);

        viewHodler.fromLocation.setOnClickListener(itemsClicl);
        viewHodler.fromLocation.setOnLongClickListener(itemlongClick);

        viewHodler.toLocation.setOnClickListener(itemsClicl);
        viewHodler.toLocation.setOnLongClickListener(itemlongClick);


        return convertView;
    }

    /**
     * @param view
     * @param fileName
     */
    void getImg(ImageView view, String fileName) {
        // Loads fileName through the shared loader; a null or empty name shows the launcher icon
        // instead.
        if (!TextUtils.isEmpty(fileName)) {
            finalImageLoader.display(view, fileName);
        } else {
            view.setImageResource(R.drawable.ic_launcher);
        }
    }

    /**
     * Caches a row's child views after a single findViewById pass, so recycled rows skip the
     * lookups.
     */
    class ViewHodler {
        RelativeLayout rl_chat;
        CircleImageView fromIcon; // 头像
        CircleImageView toIcon; // 头像
        LinearLayout fromContainer; // 对方内容主体对象
        TextView fromText; // 对方消息内容文字
        ImageView fromImg; // 图片对象
        ImageView fromLocation; // 地图图片对象
        ProgressBar progress_load; // 图片下载，读条
        RelativeLayout toContainer; // 自己内容主体对象
        TextView toText; // 自己消息内容文字
        ImageView toImg; // 自己图片消息对象
        ImageView toLocation; // 自己地图图片对象
        TextView time;
    }

    /**
     * Keeps the message captured when the row was bound, because getView creates a new listener on
     * every bind.
     */
    class onClick implements View.OnClickListener {
        int position;
        Msg msg;

        public onClick(int position, Msg msg) {
            this.position = position;
            this.msg = msg;
        }

        @Override
        public void onClick(View v) {
            // Only image-type messages react; text messages shown as pictures because of URL or
            // JSON content open nothing.
            String content = msg.getContent();
            if (msg.getType().equals("msg_type_img")) {
                Intent intent = new Intent(mContext, ChatImageActivity.class);
                // Content wrapped in braces is parsed as JSON. If parsing fails, the
                // activity still starts, but without a "url" extra.
                if (content.startsWith("{") && content.endsWith("}")) {
                    try {
                        JSONObject json = new JSONObject(content);
                        // Reads the url key and puts the same base prefix used for display in
                        // front of it, so url /a.png becomes the prefix followed by /a.png. A
                        // missing url key also throws JSONException and leaves the extra unset.
                        intent.putExtra("url", "https://images.example/img" + json.getString("url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //显示图片
                    intent.putExtra("url", content);
                }

                // Starts the viewer with whatever extras were set; the adapter's context must be
                // able to start activities, as an Activity context can.
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Long-press handler attached to every content view of a row.
     */
    class onLongCilck implements View.OnLongClickListener {
        int position;

        public onLongCilck(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            Toast.makeText(mContext, "长按", Toast.LENGTH_SHORT);
            // Returning true consumes the long press, so no click follows it on the same view.
            return true;
        }
    }
}

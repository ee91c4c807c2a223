package com.Garvimex.garvimex.ui.adapter.comment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Garvimex.garvimex.model.net.response.ResponseGoodsComment;
import com.Garvimex.garvimex.model.vo.GoodsCommentVo;

import java.util.List;

/**
 * 商品评论列表，每行显示一条评论内容（SeeCommentAdapter 同样显示服务器的评论）
 */
public class GoodsCommentAdapter extends BaseAdapter {

    private Context mContext;
    private List<? extends ResponseGoodsComment> mList;

    public GoodsCommentAdapter(Context context, List<? extends ResponseGoodsComment> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setList(List<? extends ResponseGoodsComment> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView content;
        if (convertView == null) {
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            content = new TextView(mContext);
            content.setTextColor(Color.DKGRAY);
            content.setPadding(pad, pad, pad, pad);
            convertView = content;
        } else {
            content = (TextView) convertView;
        }
        Object text = new GoodsCommentVo(mList.get(position)).getContent();
        content.setText(text == null ? "" : text.toString());
        return convertView;
    }
}

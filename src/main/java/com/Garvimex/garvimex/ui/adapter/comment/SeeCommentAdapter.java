package com.Garvimex.garvimex.ui.adapter.comment;

import android.content.Context;

import com.Garvimex.garvimex.model.net.response.ResponseGoodsComment;

import java.util.List;

/**
 * 查看评论列表，每行显示一条评论内容
 */
public class SeeCommentAdapter extends GoodsCommentAdapter {

    public SeeCommentAdapter(Context context, List<ResponseGoodsComment> list) {
        super(context, list);
    }
}

/*
 * Extends ResponseGoodsComment without adding fields, and its second constructor copies an
 * existing comment through the superclass copy constructor.
 */
package com.Garvimex.garvimex.model.vo;

import com.Garvimex.garvimex.model.net.response.ResponseGoodsComment;

public class GoodsCommentVo extends ResponseGoodsComment {

    public GoodsCommentVo() {

    }

    public GoodsCommentVo(ResponseGoodsComment comment) {
        super(comment);
    }
}

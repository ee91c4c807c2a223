/*
 * Declares fetching goods comments by id and type, and adding a comment from a GoodsCommentVo.
 */
package com.Garvimex.garvimex.logic;

import com.Garvimex.garvimex.model.vo.GoodsCommentVo;

public interface ICommentLogic {
    /**
     * 获取商品评论
     */
    void getGoodsCommentList(int id, int type);

    /**
     * 增加商品评论
     */
    void addGoodsComment(final GoodsCommentVo goodsComment);
}

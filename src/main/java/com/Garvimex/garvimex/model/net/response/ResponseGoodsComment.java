/*
 * Holds one comment on a goods item, along with a protected copy constructor used by subclasses
 * such as GoodsCommentVo.
 */
package com.Garvimex.garvimex.model.net.response;

/**
 * One goods comment.
 */
public class ResponseGoodsComment {
    private int rec_id;
    private int goods_id;
    private String content;

    public ResponseGoodsComment() {

    }

    /**
     * This copies through the getters rather than the fields, so an overriding getter in the
     * source's class changes what is copied, and a null source throws NullPointerException.
     */
    protected ResponseGoodsComment(ResponseGoodsComment comment) {
        rec_id = comment.getRec_id();
        goods_id = comment.getGoods_id();
        content = comment.getContent();
    }

    public int getRec_id() {
        return rec_id;
    }

    public void setRec_id(int rec_id) {
        this.rec_id = rec_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

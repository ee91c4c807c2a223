/*
 * Wraps a list of ResponseGoodsComment entries as the respbody of a BaseResponse subclass, with
 * only a getter and setter and no other logic.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

import java.util.List;

public class GoodsCommentListResponse extends BaseResponse {
    private List<ResponseGoodsComment> respbody;

    public List<ResponseGoodsComment> getRespbody() {
        return respbody;
    }

    public void setRespbody(List<ResponseGoodsComment> respbody) {
        this.respbody = respbody;
    }
}

/*
 * Extends BaseResponse with a respbody typed as a concrete ArrayList of GoodsVo rather than a
 * List, so callers get ArrayList methods directly; it has accessors only.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;
import com.Garvimex.garvimex.model.vo.GoodsVo;

import java.util.ArrayList;

public class ReachShopGoodResponse extends BaseResponse {
    private ArrayList<GoodsVo> respbody;

    public ArrayList<GoodsVo> getRespbody() {
        return respbody;
    }

    public void setRespbody(ArrayList<GoodsVo> respbody) {
        this.respbody = respbody;
    }
}

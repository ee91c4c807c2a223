/*
 * Loads pages of goods comments and submits new ones through an injected HTTP adapter, posting
 * converted results or failure strings through BaseLogic with per-operation numeric codes. Both
 * operations check isSuccessed() on a reply and forward the server's message on failure. On a
 * Volley error they choose between an operation-specific string and the network-error string,
 * depending on whether any HTTP response arrived. onCreated and setCommentHttpAdapter must run
 * before either request, since the error paths and the calls depend on them.
 */
package com.Garvimex.garvimex.logic.impl;

import android.content.Context;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.ICommentHttpAdapter;
import com.Garvimex.garvimex.logic.ICommentLogic;
import com.Garvimex.garvimex.model.net.response.GoodsCommentDetailResponse;
import com.Garvimex.garvimex.model.net.response.GoodsCommentListResponse;
import com.Garvimex.garvimex.model.net.response.ResponseGoodsComment;
import com.Garvimex.garvimex.model.vo.GoodsCommentVo;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlera.xbox.framework.core.logic.BaseLogic;

import java.util.ArrayList;
import java.util.List;

public class CommentLogicImpl extends BaseLogic implements ICommentLogic {
	private ICommentHttpAdapter commentHttpAdapter;
	private Context mContext;

	@Override
	public void onCreated(Context context) {
		this.mContext = context;
	}

	@Override
	public void getGoodsCommentList(int page, int listNumber) {
		try {
			// page and listNumber are passed to the adapter unchanged; no range check is done
			// here.
			commentHttpAdapter.getGoodsCommentList(page, listNumber,
					new Response.Listener<GoodsCommentListResponse>() {
						@Override
						public void onResponse(GoodsCommentListResponse response) {
							if (!response.isSuccessed()) {
								getGoodsCommentsFailed(response
										.getRespmessage());
							} else {
								getGoodsCommentsSuccess(response);
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Volley leaves networkResponse null when no HTTP reply arrived, and
							// that case gets the generic network text; any reply with an error
							// status gets the comment-list text.
							if (error.networkResponse != null) {
								getGoodsCommentsFailed(mContext
										.getString(R.string.toast_get_goods_comments_fail));
							} else {
								getGoodsCommentsFailed(mContext
										.getString(R.string.toast_network_error));
							}

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			getGoodsCommentsFailed(mContext
					.getString(R.string.toast_network_error));
		}
	}

	/**
	 * Converts each ResponseGoodsComment into a GoodsCommentVo in reply order; an empty page posts
	 * an empty list under the success code.
	 */
	private void getGoodsCommentsSuccess(GoodsCommentListResponse response) {
		List<ResponseGoodsComment> respbody = response.getRespbody();
		ArrayList<GoodsCommentVo> lists = new ArrayList<GoodsCommentVo>();
		for (ResponseGoodsComment item : respbody) {
			lists.add(new GoodsCommentVo(item));
		}
		sendMessage(90000001, lists);
	}

	private void getGoodsCommentsFailed(String message) {
		sendMessage(90000002, message);
	}

	@Override
	public void addGoodsComment(GoodsCommentVo vo) {
		try {
			// The view object goes to the adapter as is; nothing here validates it first.
			commentHttpAdapter.addGoodsComment(vo,
					new Response.Listener<GoodsCommentDetailResponse>() {
						@Override
						public void onResponse(
								GoodsCommentDetailResponse response) {
							if (!response.isSuccessed()) {
								addGoodsCommentFailed(response.getRespmessage());
							} else {
								addGoodsCommentSuccess(response);
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (error.networkResponse != null) {
								addGoodsCommentFailed(mContext
										.getString(R.string.toast_add_goods_comment_fail));
							} else {
								addGoodsCommentFailed(mContext
										.getString(R.string.toast_network_error));
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			addGoodsCommentFailed(mContext
					.getString(R.string.toast_network_error));
		}
	}

	/**
	 * Wraps the single comment from the reply in a new GoodsCommentVo, so receivers get the
	 * server's version rather than the vo they submitted.
	 */
	private void addGoodsCommentSuccess(GoodsCommentDetailResponse response) {
		ResponseGoodsComment respbody = response.getRespbody();
		sendMessage(90000003,
				new GoodsCommentVo(respbody));
	}

	private void addGoodsCommentFailed(String message) {
		sendMessage(90000004, message);
	}

	public ICommentHttpAdapter getCommentHttpAdapter() {
		return commentHttpAdapter;
	}

	/**
	 * Must be called before either request method; the field is never checked for null in this
	 * class.
	 */
	public void setCommentHttpAdapter(
			ICommentHttpAdapter commentHttpAdapter) {
		this.commentHttpAdapter = commentHttpAdapter;
	}
}

/*
 * Fetches the category list in a single GET whose reqData always carries the same fixed parent_id,
 * and queues it on the inherited Volley requestQueue for the caller's listeners.
 */
package com.Garvimex.garvimex.http.impl;

import com.Garvimex.garvimex.http.ICategoryHttpAdapter;
import com.Garvimex.garvimex.http.volley.BaseHttpAdapter;
import com.Garvimex.garvimex.http.volley.GsonRequest;
import com.Garvimex.garvimex.model.net.response.CategoryListResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.lanlera.xbox.component.logger.Logger;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 分类相关http请求
 */
public class CategoryHttpAdapterImpl extends BaseHttpAdapter implements ICategoryHttpAdapter {	
	 private static final String TAG="GsonRequest";
	 @Override
	    public void getItems( Response.Listener<CategoryListResponse> listener, Response.ErrorListener errorListener) throws Exception {
	        JSONObject jo = new JSONObject();
	        // The parent id is a fixed constant and the method takes no argument, so every call
	        // sends identical reqData to the same URL.
	        jo.put("parent_id",7);

	        String url = "https://www.shop.example/xtdapp/control/website/jindongCategoryController/get_categorys.do?reqData=" + URLEncoder.encode(jo.toString(), "UTF-8");
	        Logger.d(TAG, url);
	        GsonRequest<CategoryListResponse> request = new GsonRequest<CategoryListResponse>(Request.Method.GET, url, CategoryListResponse.class, listener, errorListener) {};
	        requestQueue.add(request);
	    }


}

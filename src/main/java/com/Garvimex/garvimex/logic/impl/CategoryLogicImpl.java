/*
 * Supplies the category list from a local database cache, falling back to the server when the
 * cache is empty or a refresh is forced, and reports results as BaseLogic messages. A
 * HandlerThread created in onCreated runs cache reads off the caller's thread through
 * MessageHandler. Server results are saved to the database and then posted as CategoryVo lists, so
 * later cached reads can return them. onCreated must run before getItems, and both adapters must
 * be injected.
 */
package com.Garvimex.garvimex.logic.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.Garvimex.garvimex.db.ICategoryDbAdapter;
import com.Garvimex.garvimex.http.ICategoryHttpAdapter;
import com.Garvimex.garvimex.logic.ICategoryLogic;
import com.Garvimex.garvimex.model.db.DbCategory;
import com.Garvimex.garvimex.model.net.response.CategoryListResponse;
import com.Garvimex.garvimex.model.net.response.ResponseCategory;
import com.Garvimex.garvimex.model.vo.CategoryVo;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlera.xbox.component.logger.Logger;
import com.lanlera.xbox.framework.core.logic.BaseLogic;

import java.util.ArrayList;

public class CategoryLogicImpl extends BaseLogic implements ICategoryLogic {

	/**
	 * Runs on the HandlerThread's looper, so GET_ITEMS reads the database there; QUIT calls quit()
	 * on that thread's looper.
	 */
	class MessageHandler extends Handler {

		public static final int QUIT = 0;
		public static final int GET_ITEMS = 1;

		public MessageHandler(Looper looper) {
			super(looper);
		}

		public MessageHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUIT:
				mThread.quit();
				break;
			case GET_ITEMS: {
				ArrayList<DbCategory> dbItems = categoryDbAdapter.getAll();
				// A null or empty cache counts as a miss and starts a server request from this
				// background thread instead of posting cached data.
				if (dbItems == null || dbItems.size() <= 0) {
					getItemsFromServer();
					return;
				} else {
					ArrayList<CategoryVo> vos = new ArrayList<CategoryVo>();
					for (DbCategory dbItem : dbItems) {
						vos.add(new CategoryVo(dbItem));
					}
					// Cached data is posted under the same code as fresh server data, so receivers
					// cannot tell the two apart.
					CategoryLogicImpl.this.sendMessage(50000001, vos);
				}
				break;
			}
			}
		}

	}

	private HandlerThread mThread;
	private MessageHandler mHandler;
	private ICategoryHttpAdapter categoryHttpAdapter;
	private ICategoryDbAdapter categoryDbAdapter;
	private static final String TAG = "CategoryLogicImpl";

	@Override
	public void onCreated(Context context) {
		mThread = new HandlerThread("MessageLogicImpl");
		mThread.start();
		// HandlerThread.getLooper() blocks until the started thread has its looper ready, so the
		// handler is bound before getItems can post to it.
		mHandler = new MessageHandler(mThread.getLooper());
	}

	@Override
	public void getItems(boolean forceRefresh) {
		Logger.d(TAG, "getItems: ");
		// A forced refresh skips the cache and issues the request directly from the calling
		// thread.
		if (forceRefresh) {
			getItemsFromServer();
		} else {
			// Removing any still-queued GET_ITEMS collapses a burst of calls into a single
			// database read.
			if (mHandler.hasMessages(MessageHandler.GET_ITEMS)) {
				mHandler.removeMessages(MessageHandler.GET_ITEMS);
			}
			Message msg = new Message();
			msg.what = MessageHandler.GET_ITEMS;
			mHandler.sendMessage(msg);
		}
	}

	private void getItemsFromServer() {
		try {
			categoryHttpAdapter.getItems(new Response.Listener<CategoryListResponse>() {
				@Override
				public void onResponse(CategoryListResponse response) {
					if (!response.isSuccessed()) {
						getItemsFailed();
					} else {
						getItemsSuccess(response);
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					getItemsFailed();
				}
			});
		} catch (Exception e) {
			// An exception while issuing the request is only printed; no failure message is posted
			// in that case.
			e.printStackTrace();
		}
	}

	private void getItemsSuccess(CategoryListResponse response) {
		ArrayList<ResponseCategory> items = response.getRespbody();
		// An empty server list is reported as failure and nothing is written to the cache.
		if (items == null || items.size() <= 0) {
			getItemsFailed();
		} else {
			// Db: Save
			ArrayList<DbCategory> dbItems = new ArrayList<DbCategory>();
			for (ResponseCategory responseCategory : items) {
				// The same response is converted twice: DbCategory rows for the cache and
				// CategoryVo objects for receivers.
				dbItems.add(new DbCategory(responseCategory));
			}
			this.categoryDbAdapter.saveList(dbItems);
			// Message: success
			ArrayList<CategoryVo> vos = new ArrayList<CategoryVo>();
			for (ResponseCategory responseCategory : items) {
				vos.add(new CategoryVo(responseCategory));
			}
			sendMessage(50000001, vos);
		}
	}

	private void getItemsFailed() {
		// Posts the failure code with no payload, so receivers get no reason text on any failure
		// path in this class.
		sendEmptyMessage(50000002);
	}

	public ICategoryHttpAdapter getCategoryHttpAdapter() {
		return categoryHttpAdapter;
	}

	public void setCategoryHttpAdapter(ICategoryHttpAdapter categoryHttpAdapter) {
		this.categoryHttpAdapter = categoryHttpAdapter;
	}

	public ICategoryDbAdapter getCategoryDbAdapter() {
		return categoryDbAdapter;
	}

	public void setCategoryDbAdapter(ICategoryDbAdapter categoryDbAdapter) {
		this.categoryDbAdapter = categoryDbAdapter;
	}

}

/*
 * Stores app-wide flags, tokens and user profile values in one private SharedPreferences file,
 * through static put, get and remove overloads chosen by the value's type. Keys are the string
 * constants declared here. Each put or remove opens a fresh editor and commits it before
 * returning, so a following get sees the value. All three types share one key space, so a key must
 * be read with the same type it was written with.
 */
package com.Garvimex.garvimex.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据持久化
 */
public class XSharePrefencesManager {

	/**
	 * 公共
	 */
	public static final String SHARE_PREF_NAME = "FzSharePrefencesManager";
	public static final String KEY_IS_FORCE_UPDATE = "is_force_update"; // 是否需要强制更新
	public static final String KEY_IS_CHECK_UPDATE = "is_check_update";// 是否已经检测过更新
	public static final String KEY_IS_FIRST_IN_APP = "is_first_in_app";// 是否是第一次进入app

	public static final String KEY_TOKEN = "token";
	public static final String KEY_REFRESH_TOKEN = "refresh_token";
	public static final String KEY_TOKEN_TIME = "expires_in";

	// 登录后
	public static final String KEY_IS_LOGIN = "is_login"; // 判断是否登录
	public static final String KEY_USERTYPE = "user_type";
	public static final String KEY_AUTOLOGIN = "is_auto_login"; // 是否自动登录
	public static final String KEY_USERID = "user_id";
	public static final String KEY_USERNAME = "username";
	public static final String KEY_CART_NUM = "cart_num"; // 购物车数量
	public static final String KEY_PRODUCT_ID = "product_id";// 商品ID
	public static final String KEY_SELLERID = "seller_id";
	public static final String KEY_ICON_URL = "icon_url";
	public static final String KEY_COUPON = "coupon"; // 优惠券
	public static final String KEY_BANLANCE = "balance"; // 余额
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_CLIENT_ID = "client_id";

	public static final String KEY_HOME_PAGE_INDEX = "home_page_index";

	// 登陆
	public static final String KEY_OK = "login_ok";
	public static final String KEY_ID = "login_id";
	public static final String KEY_PW = "login_pw";

	public static final String KEY_HEADER = "header_url";

	// 修改用户信息保存这些
	public static final String KEY_Email = "Email";
	public static final String KEY_NICKNAME = "nickname";
	public static final String KEY_QQ = "QQ";
	public static final String KEY_MOBILE = "mobile";
	public static final String KEY_SEX = "sex";
	public static final String KEY_BIRTHDAY = "birthday";
	public static final String KEY_CITY = "city";
	public static final String KEY_CODE = "email_code";

	// 收货地址
	public static final String KEY_SHIP_NAME = "ship_name";


	public static final String IPHONE = "iphone";

	// 积分
	public static final String KEY_SCORE = "score";

	// 推送开关
	public static final String KEY_PUSH_NOTIFICTION = "push_notifiction";

	public static final String KEY_PUBLISH_LIST_NEXT_PAGE = "publish_list_next_page"; // 发布列表下一页
	public static final String EVENT_REFRESH_LANGUAGE = "event";
	public static final String Language_Settings = "LanuageIsChinese";

	/**
	 * Set when the class is first initialized, such as at the first put, get or remove call.
	 * Reading the String constants alone does not trigger it, since they are compile-time
	 * constants. XApplication.getApp() must already return the application by then.
	 */
	private static SharedPreferences preferences = XApplication.getApp()
			.getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);

	/**
	 * commit() writes synchronously on the calling thread and returns only after the write.
	 */
	public static void put(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public static void put(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	/**
	 * Passing a null value selects this overload, and the editor treats putString with null like
	 * remove, deleting the key.
	 */
	public static void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	/**
	 * Returns defValue when the key is absent; if the key holds a value of another type,
	 * SharedPreferences throws ClassCastException instead.
	 */
	public static boolean get(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public static int get(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public static String get(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public static void remove(String key) {
		preferences.edit().remove(key).commit();
	}

}

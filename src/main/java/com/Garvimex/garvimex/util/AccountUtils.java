/*
 * Validates account strings against two precompiled patterns; both checks return false for null or
 * empty input and match the trimmed text, so surrounding spaces are accepted.
 */
package com.Garvimex.garvimex.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 账号格式校验
 */
public class AccountUtils {

    // 手机号：1开头的11位数字
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isPhoneNum(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }
}

/*
 * Parses the SDK's semicolon-separated reply into status, memo and result fields; a null or empty
 * reply leaves all three null, and getResultStatus turns the status into a number.
 */
package com.Garvimex.garvimex.util.alipay;

import android.text.TextUtils;

/**
 * 支付宝SDK返回结果解析
 * The SDK answers with "resultStatus={9000};memo={...};result={...}"; see XPayStyle.AlipayCode
 * for the status values.
 */
public class Result {

    private String resultStatus;
    private String memo;
    private String result;

    public Result(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus..." also starts
            // with "result" and would otherwise land in the result field.
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            } else if (item.startsWith("memo")) {
                memo = getValue(item, "memo");
            }
        }
    }

    /**
     * 取出 key={value} 中的 value
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Using the last closing brace keeps any braces inside the value: "result={a}b}" yields
        // "a}b"; a malformed item gives an empty string.
        int end = content.lastIndexOf("}");
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return "";
        }
        return content.substring(prefix.length(), end);
    }

    /**
     * 结果码，无法解析时为0
     */
    public int getResultStatus() {
        try {
            // A missing status (null) also throws here and gives 0.
            return Integer.parseInt(resultStatus);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

/*
 * Gives an upper-case initial for a string's first non-space character: Latin letters directly,
 * Chinese characters by GB2312 code range, anything else "#".
 */
package com.Garvimex.garvimex.util;

import java.io.UnsupportedEncodingException;

/**
 * 取汉字拼音首字母（按GB2312一级汉字的区位码范围）
 */
public class PinYinUtils {

    // 各声母在GB2312中开始的区位码，最后一个是一级汉字的结束位置
    private static final int[] BOUNDARY = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    /**
     * 返回首字的大写首字母，如"北京"得到"B"；取不到时返回"#"
     */
    public static String getFirstAlphaChar(String str) {
        if (str == null || str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length < 2) {
                return "#";
            }
            // Each GB2312 byte minus 0xA0 gives area and position; bytes 0xB1 0xB1 give 17*100+17
            // = 1717, which lies in [1637, 1833) and so maps to LETTERS[1], 'B'.
            int code = ((bytes[0] & 0xff) - 0xa0) * 100 + ((bytes[1] & 0xff) - 0xa0);
            // BOUNDARY has one more entry than LETTERS, so BOUNDARY[i + 1] stays in range; codes
            // below the first bound or at or above the last fall through to "#".
            for (int i = 0; i < LETTERS.length; i++) {
                if (code >= BOUNDARY[i] && code < BOUNDARY[i + 1]) {
                    return String.valueOf(LETTERS[i]);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "#";
    }
}

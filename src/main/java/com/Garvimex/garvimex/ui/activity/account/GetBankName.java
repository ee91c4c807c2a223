/*
 * Looks up a bank name by checking the decimal form of the card number against each prefix in
 * BIN_TABLE in table order and returning the first match's label. A number that matches none,
 * including any negative value, whose string starts with '-', yields an empty string.
 */
package com.Garvimex.garvimex.ui.activity.account;

import android.content.Context;

/**
 * 按卡号前6位（发卡行识别码）查银行名称，结果形如"银行名-卡种"；查不到返回空串
 */
public class GetBankName {

    private static final String[][] BIN_TABLE = {
            {"622202", "中国工商银行-借记卡"},
            {"621226", "中国工商银行-借记卡"},
            {"622848", "中国农业银行-借记卡"},
            {"621700", "中国建设银行-借记卡"},
            {"622700", "中国建设银行-借记卡"},
            {"436742", "中国建设银行-贷记卡"},
            {"601382", "中国银行-借记卡"},
            {"621661", "中国银行-借记卡"},
            {"622262", "交通银行-借记卡"},
            {"622588", "招商银行-借记卡"},
            {"621483", "招商银行-借记卡"},
            {"622188", "中国邮政储蓄银行-借记卡"},
    };

    public static String getNameOfBank(Context context, long cardNo) {
        String number = String.valueOf(cardNo);
        for (String[] bin : BIN_TABLE) {
            if (number.startsWith(bin[0])) {
                return bin[1];
            }
        }
        return "";
    }
}

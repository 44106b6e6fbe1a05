/*
 * Limits what an account field accepts and checks account and password text; each check shows at
 * most one toast, for the first problem it finds.
 */
package com.soldalin.game.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.norrovex.gamelib.util.ToastUtil;
import com.soldalin.game.R;

/**
 * 账号密码校验，输入有误时提示并返回 true
 */
public class ValidateUtil {

    private static final int MIN_PASSWORD = 6;
    private static final int MAX_LENGTH = 20;

    /** 账号只能输入字母、数字、下划线，最长 20 位 */
    public static void setEditAccountInput(EditText editText) {
        editText.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    String text = source.subSequence(start, end).toString();
                    // Typing or pasting "ab-c!" keeps "abc". Returning null accepts the input
                    // unchanged. Filters run in array order, so the 20-character cap applies to
                    // the text after stripping.
                    String kept = text.replaceAll("[^A-Za-z0-9_]", "");
                    return kept.equals(text) ? null : kept;
                },
                new InputFilter.LengthFilter(MAX_LENGTH)});
    }

    public static boolean validateAccount(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(context, context.getString(R.string.tip_account_empty));
            return true;
        }
        return false;
    }

    public static boolean validatePassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(context, context.getString(R.string.tip_password_empty));
            return true;
        }
        // Lengths 6 through 20 pass; 5 or 21 fail.
        if (password.length() < MIN_PASSWORD || password.length() > MAX_LENGTH) {
            ToastUtil.showToast(context, context.getString(R.string.tip_password_length));
            return true;
        }
        return false;
    }

    public static boolean validateTwoPwd(Context context, String password, String confirmPassword) {
        // TextUtils.equals counts two nulls as equal. Emptiness is left to validatePassword.
        if (!TextUtils.equals(password, confirmPassword)) {
            ToastUtil.showToast(context, context.getString(R.string.tip_password_differ));
            return true;
        }
        return false;
    }

    /** 全为数字 */
    public static boolean isNumeric(String str) {
        // "007" passes; "-1", "1.5" and "" fail.
        return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
    }
}

/*
 * Short and long toasts, using the application context unless one is passed.
 */
package com.norrovex.gamelib.util;

import android.content.Context;
import android.widget.Toast;

import com.norrovex.gamelib.app.BaseApp;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;

public class ToastUtil {

    public static void showToast(String msg) {
        showToast(BaseApp.getInstance(), msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, ErrorThrowable e) {
        // Shows the exception's message, which for ErrorThrowable is the msg given to its
        // constructor.
        showToast(context, e.getMessage());
    }

    public static void showLongToast(int resId) {
        // resId is resolved through the application's resources, so the current locale picks the
        // text.
        showLongToast(BaseApp.getInstance().getString(resId));
    }

    public static void showLongToast(String msg) {
        Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}

/*
 * Requests runtime permissions and reports the outcome to a listener. request checks each
 * permission and answers at once when none is missing; otherwise it stores the listener in one
 * static slot and asks the activity. onRequestPermissionsResult, forwarded by that activity, takes
 * the listener out of the slot and splits the results into granted and denied. Only one request
 * can be pending: a second request before the first result replaces the first listener.
 */
package com.norrovex.gamelib.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限：未授予的权限向 activity 申请，结果由 activity 的 onRequestPermissionsResult
 * 转给 {@link #onRequestPermissionsResult}；都已授予时立即回调
 */
public class PermissionUtil {

    public interface PermissionListener {
        void onSucceed(List<String> permissions);

        void onFailed(List<String> permissions);
    }

    /**
     * Results carrying any other request code are ignored.
     */
    private static final int REQUEST_CODE = 0x5051;
    /**
     * Static, so it outlives the activity; emptied after one delivery.
     */
    private static PermissionListener pendingListener;

    /**
     * 首次启动申请的权限：设备信息与存储
     */
    public static void checkFirstPermission(Activity activity, PermissionListener listener) {
        request(activity, listener, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 保存图片所需的存储权限；Android 10 起写入媒体库不需要权限
     */
    public static void checkPermission(Activity activity, Runnable granted, Runnable denied) {
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onSucceed(List<String> permissions) {
                granted.run();
            }

            @Override
            public void onFailed(List<String> permissions) {
                denied.run();
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // With no permissions given the missing list is empty, so granted runs at once.
            request(activity, listener);
        } else {
            request(activity, listener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private static void request(Activity activity, PermissionListener listener, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // On immediate success the listener gets every requested permission, including ones
            // granted earlier.
            listener.onSucceed(Arrays.asList(permissions));
            return;
        }
        pendingListener = listener;
        // Only the missing permissions are requested.
        activity.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * 由 activity 的 onRequestPermissionsResult 调用
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // A null pendingListener means nothing is pending or it was already delivered, so a
        // repeated callback is dropped.
        if (requestCode != REQUEST_CODE || pendingListener == null) return;
        PermissionListener listener = pendingListener;
        pendingListener = null;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Missing entries in grantResults, such as an empty array after an interrupted
            // request, count as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // One denial fails the whole request, and only the denied names reach onFailed; on success
        // the list holds only the permissions asked for in this dialog.
        if (denied.isEmpty()) {
            listener.onSucceed(granted);
        } else {
            listener.onFailed(denied);
        }
    }
}

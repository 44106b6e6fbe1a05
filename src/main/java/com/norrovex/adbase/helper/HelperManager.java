package com.norrovex.adbase.helper;

import android.util.Log;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.util.ADLog;

import java.util.Map;

/**
 * Ad report lines (shows, failures, clicks). With HelperBuilder's helper enabled a line goes to
 * the log tag "StarryHelper" with its extra values; disabled (or before the SDK is built) it goes
 * to ADLog.
 */
public class HelperManager {
    public static final String TAG = "StarryHelper";
    private static final HelperManager instance = new HelperManager();

    public static HelperManager getInstance() {
        return instance;
    }

    public void starryLog(String key, String log, Map<String, String> map) {
        ADSDKBuilder sdkBuilder = InitializeManager.getInstance().getSDKBuilder();
        if (sdkBuilder != null && sdkBuilder.getHelperBuilder().isEnableHelper()) {
            Log.i(TAG, "[" + key + "] " + log + " " + map);
        } else {
            ADLog.i("[" + key + "] " + log);
        }
    }
}

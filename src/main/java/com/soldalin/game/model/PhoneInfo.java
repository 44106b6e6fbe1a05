/*
 * Collects device and build facts: getData fills brand, model, OS release and API level, app
 * version and channel from Build and BuildConfig, and getIMEI reads the telephony device id.
 */
package com.soldalin.game.model;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.soldalin.game.App;
import com.soldalin.game.BuildConfig;

public class PhoneInfo {
    public String brand;
    public String model;
    public String systemVersion;
    public int sdkVersion;
    public String appVersion;
    public int appVersionCode;
    public String channel;

    public static PhoneInfo getData() {
        PhoneInfo info = new PhoneInfo();
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.systemVersion = Build.VERSION.RELEASE;
        info.sdkVersion = Build.VERSION.SDK_INT;
        info.appVersion = BuildConfig.VERSION_NAME;
        info.appVersionCode = BuildConfig.VERSION_CODE;
        info.channel = App.CHANNEL;
        return info;
    }

    /**
     * The device id, or "" when it cannot be read (no READ_PHONE_STATE, or Android 10+, where
     * apps may not read it).
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI() {
        try {
            // A missing permission throws SecurityException, caught below; a null service would
            // fail here too and also yield "".
            TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId may itself return null, which is passed through unchanged.
            return tm.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }
}

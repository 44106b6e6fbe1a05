package com.soldalin.game;

import android.os.Build;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.gamelib.app.BaseApp;
import com.norrovex.hwlib.FirebaseAnalyticsProxy;
import com.soldalin.game.ad.ADSDKInitialize;

public class App extends BaseApp {

    // The ad SDK registers its unit ids under this channel.
    public static String CHANNEL = "google";

    public static App getInstance() {
        return (App) BaseApp.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new ADSDKInitialize().init(this, new ADSDKBuilder.Builder());
        FirebaseAnalyticsProxy.getInstance().init(this, BuildConfig.DEBUG);
    }

    /**
     * The device and app in one line, e.g. "Google Pixel 8; Android 15 (API 35); app 1.2.1 (4); channel google".
     */
    public static String getDeviceDetailInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + "); app " + BuildConfig.VERSION_NAME
                + " (" + BuildConfig.VERSION_CODE + "); channel " + CHANNEL;
    }
}

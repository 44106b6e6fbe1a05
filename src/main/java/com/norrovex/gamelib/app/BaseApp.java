/*
 * Holds the running Application in a static field set in onCreate; getInstance returns null before
 * that.
 */
package com.norrovex.gamelib.app;

import android.app.Application;

public class BaseApp extends Application {

    private static BaseApp instance;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

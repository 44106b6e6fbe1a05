/*
 * Connectivity checks through the application's ConnectivityManager, as a plain boolean or as an
 * RxJava Single that fails when offline.
 */
package com.norrovex.gamelib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrovex.gamelib.app.BaseApp;
import com.norrovex.gamelib.newwork.exception.NoNetworkException;

import io.reactivex.Single;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        // Needs BaseApp.onCreate to have run; a null manager counts as offline.
        ConnectivityManager manager = (ConnectivityManager) BaseApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 有网络时发出 true，无网络时以 NoNetworkException 结束
     */
    public static Single<Boolean> isNetworkAvailableObservable() {
        // fromCallable defers the check to subscription time, so each subscriber sees the current
        // state.
        return Single.fromCallable(() -> {
            if (!isNetworkAvailable()) {
                throw new NoNetworkException();
            }
            return true;
        });
    }
}

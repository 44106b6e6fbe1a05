package com.openmediation.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.openmediation.sdk.core.InitImp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the OpenMediation SDK entry point (the vendor SDK is not part of this project):
 * init, the activity hooks and the impression data listeners. Results are posted to the main
 * thread, as the SDK delivers them.
 */
public class OmAds {
    /** Stand-in setting: with this system property true, video and interstitial loads find no ad. */
    public static final String NO_FILL = "om.noFill";
    private static final List<ImpressionDataListener> impressionListeners = new CopyOnWriteArrayList<>();

    public static void init(Activity activity, InitConfiguration configuration, InitCallback callback) {
        InitImp.init(activity, configuration, callback);
    }

    public static void onResume(Activity activity) {
        Log.d("OmAds", "onResume " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        Log.d("OmAds", "onPause " + activity.getLocalClassName());
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    public static void removeImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.remove(listener);
    }

    /** Stand-in plumbing: runs the task on the main thread, after the current one. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Stand-in plumbing: tells every impression listener that an ad is being shown. */
    public static void sendImpression(ImpressionData data) {
        for (ImpressionDataListener listener : impressionListeners) {
            listener.onImpression(null, data);
        }
    }
}

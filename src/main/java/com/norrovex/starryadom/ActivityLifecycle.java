/*
 * Forwards the lifecycle events of one activity, chosen by its local class name, to OmAds and to
 * an optional creation callback. Register it with the Application; events from any other activity
 * are ignored.
 */
package com.norrovex.starryadom;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.openmediation.sdk.OmAds;

public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private String activityName;
    private OnCreateCallback listener;

    public ActivityLifecycle(String activityLocalName, OnCreateCallback listener) {
        this.activityName = activityLocalName;
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The match is an exact string comparison with getLocalClassName. That value drops the
        // app's package prefix, so a subpackage class gives "ui.MainActivity".
        if (activity.getLocalClassName().equals(activityName)) {
            // The listener may be null, and then creation is not reported.
            if (listener!=null){
                listener.onCreate(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity.getLocalClassName().equals(activityName)) {
            // OmAds resume and pause are sent only for the matched activity, so they stay paired.
            OmAds.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.getLocalClassName().equals(activityName)) {
            OmAds.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public interface OnCreateCallback{
        void onCreate(Activity activity);
    }
}

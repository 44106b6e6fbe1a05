/*
 * Wraps Firebase Analytics, Facebook app events, Crashlytics and Firebase Dynamic Links behind one
 * lazily created singleton. init must run first: it creates the Firebase and Facebook loggers,
 * logs a Facebook activation event and records whether Google Play services is available. Until
 * then both logEvent methods do nothing, because they check for null loggers. getDeepLink caches
 * the first dynamic link it finds in deepLinkStr and passes it back through LinkCallback, which
 * gets an empty string when there is no link or the lookup fails.
 */
package com.norrovex.hwlib;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

public class FirebaseAnalyticsProxy {

    /**
     * Static, so all callers share it. It is filled from the first Firebase event bundle that has
     * a non-empty "uid" while it is still empty; later uids are ignored.
     */
    public static String UID = "";
    private static final String TAG = "FirebaseAnalyticsProxy";
    /**
     * Volatile, so the double-checked locking in getInstance gives other threads a fully built
     * object.
     */
    private static volatile FirebaseAnalyticsProxy proxy;

    public static FirebaseAnalyticsProxy getInstance() {
        if (proxy == null) {
            synchronized (FirebaseAnalyticsProxy.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (proxy == null) {
                    proxy = new FirebaseAnalyticsProxy();
                }
            }
        }
        return proxy;
    }

    private FirebaseAnalyticsProxy() {

    }

    /**
     * Empty means no link is cached yet, so getDeepLink queries again when isReset is true.
     */
    private String deepLinkStr = "";


    public FirebaseAnalytics mFirebaseAnalytics;
    public AppEventsLogger appEventsLogger;

    public boolean isSupportGoogleService;

    public void init(Context context, boolean isDebug) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        appEventsLogger = AppEventsLogger.newLogger(context);
        if (isDebug) {
            FacebookSdk.setIsDebugEnabled(isDebug);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
        logEventFacebook("fb_mobile_activate_app", new Bundle());
        // True only when the status is exactly SUCCESS; any other status, such as missing or
        // outdated Play services, gives false.
        isSupportGoogleService = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        Log.d(TAG, "是否支持谷歌服务 ? " + isSupportGoogleService);
    }

    private LinkCallback linkCallback;

    public void getDeepLink(LinkCallback linkCallback, Activity activity, boolean isReset) {
        // Queries only when nothing is cached and the caller asks for it. Otherwise the cached
        // string, which may be empty, is returned at once, so a cached link is never fetched again
        // even when isReset is true.
        if (TextUtils.isEmpty(this.deepLinkStr) && isReset) {
            Log.d(TAG, "JS dp getDeepLink");
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(activity.getIntent())
                    .addOnSuccessListener(activity, pendingDynamicLinkData -> {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }
                        if (deepLink != null) {
                            Log.d(TAG, "JS dp str: " + deepLink.toString());
                            String path = deepLink.getPath();
                            String sfrom = deepLink.getQueryParameter("sfrom");
                            String id = deepLink.getQueryParameter("id");
                            Log.d(TAG, "JS dp linkUrl: " + path + ", sfrom: " + sfrom + ", id: " + id);
                            // Only a non-null link is cached. Empty results and failures leave
                            // deepLinkStr empty, so a later call with isReset can try again.
                            this.deepLinkStr = deepLink.toString();
                            linkCallback.onSuccess(this.deepLinkStr);
                        } else {
                            Log.d(TAG, "JS dp linkUrl null ");
                            linkCallback.onSuccess("");
                        }
                    })
                    .addOnFailureListener(activity, e -> {
                        Log.d(TAG, "getDynamicLink:onFailure");
                        // Failures also go through onSuccess with an empty string, so callers
                        // cannot tell a failure from no link.
                        linkCallback.onSuccess("");
                    });
        } else {
            linkCallback.onSuccess(this.deepLinkStr);
        }
    }

    /**
     * 获取deeplink
     *
     * @param context
     */
    public void FacebookDeepLink(Context context) {
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
            }
        });
    }

    public void logEventFacebook(String event, Bundle bundle) {
        if (appEventsLogger != null) {
            appEventsLogger.logEvent(event, bundle);
        }

    }

    public void logEventFirebase(String event, Bundle bundle) {
        if (mFirebaseAnalytics != null) {
            // The bundle is checked for null before it is read, and the event is still logged with
            // a null bundle.
            if (TextUtils.isEmpty(UID) && bundle != null) {
                String uid = bundle.getString("uid");
                if (!TextUtils.isEmpty(uid)) {
                    UID = uid;
                    FirebaseCrashlytics.getInstance().setUserId(uid);
                    FirebaseCrashlytics.getInstance().setCustomKey("uuid", uid);
                }
            }
            mFirebaseAnalytics.logEvent(event, bundle);
        }
    }

    public void recordException(Exception e) {
        try {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception e1) {
            // Crashlytics errors are caught here, so reporting never throws into the caller.
            e1.printStackTrace();
        }
    }

    public void recordLog(String msg) {
        try {
            FirebaseCrashlytics.getInstance().log(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface LinkCallback {
        void onSuccess(String link);
    }
}

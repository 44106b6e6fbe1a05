/*
 * Starts an activity of a given class, optionally with Bundle extras and a request code.
 */
package com.norrovex.gamelib.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PageUtil {

    public static void launchActivity(Activity activity, Class<?> cls) {
        launchActivity(activity, cls, null);
    }

    public static void launchActivity(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivity(newIntent(activity, cls, bundle));
    }

    public static void launchActivity(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        // The result comes back to the calling activity's onActivityResult under this requestCode.
        activity.startActivityForResult(newIntent(activity, cls, bundle), requestCode);
    }

    private static Intent newIntent(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // A null bundle leaves the intent without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}

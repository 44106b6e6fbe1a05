/*
 * Tests the FirebaseAnalyticsProxy singleton. getDeepLink must read the link carried by the intent
 * that opened an activity and cache it. The Facebook deep-link, exception and log calls must leave
 * traces under the log tags of the SDKs they reach.
 */
package com.norrovex.hwlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.soldalin.game.ui.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAnalyticsProxyTest {

    @Test
    public void deepLinkIsReadFromTheOpeningLinkAndCached() {
        FirebaseAnalyticsProxy proxy = FirebaseAnalyticsProxy.getInstance();
        List<String> links = new ArrayList<>();
        AppActivity plain = Robolectric.buildActivity(AppActivity.class).setup().get();
        // An activity started without a link delivers an empty string to the callback.
        proxy.getDeepLink(links::add, plain, true);
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.page.link/?link="
                + Uri.encode("https://game.example/share?sfrom=fb&id=7")));
        AppActivity linked = Robolectric.buildActivity(AppActivity.class, open).setup().get();
        // The intent data is a page.link URL whose link query parameter holds the encoded target,
        // and the callback receives the decoded target.
        proxy.getDeepLink(links::add, linked, true);
        // Called again with false and the plain activity, it still yields the link read earlier,
        // so the value lives on the singleton rather than being read from this activity.
        proxy.getDeepLink(links::add, plain, false);
        String link = "https://game.example/share?sfrom=fb&id=7";
        assertEquals(List.of("", link, link), links);
    }

    @Test
    public void facebookLinkAndCrashReportsReachTheSdks() {
        FirebaseAnalyticsProxy proxy = FirebaseAnalyticsProxy.getInstance();
        proxy.FacebookDeepLink(RuntimeEnvironment.getApplication());
        proxy.recordException(new IllegalStateException("boom"));
        proxy.recordLog("level 3");
        // Each check looks for text under a given tag as captured by ShadowLog.
        assertTrue(ShadowLog.getLogsForTag("FacebookSdk").toString().contains("fullyInitialize"));
        assertTrue(ShadowLog.getLogsForTag("AppLinkData").toString().contains("fetchDeferredAppLinkData"));
        String crash = ShadowLog.getLogsForTag("FirebaseCrashlytics").toString();
        assertTrue(crash, crash.contains("boom") && crash.contains("log level 3"));
    }
}

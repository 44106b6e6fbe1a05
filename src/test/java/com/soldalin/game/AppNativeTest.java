/*
 * Exercises AppNative.unityCallAndroid, the JSON entry point for Unity's calls, against a freshly
 * set-up AppActivity. Each call names a method, URL-encoded params and a callback method. The
 * answer is read back with TestSupport.unityMessage, which finds the last NativeBridge message to
 * that name under the Unity log tag and decodes it. The tests cover the splash mask, network
 * state, device and language info, sharing, permissions, the store link, saving and uploading
 * files, and analytics events; several answers arrive later, so idleUntil pumps the main looper
 * until they appear.
 */
package com.soldalin.game;

import static com.soldalin.game.TestSupport.idleUntil;
import static com.soldalin.game.TestSupport.unityMessage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrovex.hwlib.FirebaseAnalyticsProxy;
import com.soldalin.game.model.PhoneInfo;
import com.soldalin.game.ui.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppNativeTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        // A new activity is built before each test, and the calls act on it; for example,
        // hideSplashMask removes a child of its content view.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Unity's call of method with params; the answer comes back to the same method name. */
    private static void call(String method, String params) throws Exception {
        // Params are URL-encoded so that quotes and braces inside them cannot break the outer JSON
        // string. The callback name is set equal to the method, which is why answers are looked up
        // by the method name.
        AppNative.unityCallAndroid("{\"callMethod\":\"" + method + "\",\"callParams\":\""
                + URLEncoder.encode(params, "UTF-8") + "\",\"callbackMethod\":\"" + method + "\"}");
    }

    @Test
    public void hidesSplashMaskAndReportsNetwork() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        call("hideSplashMask", "");
        // hideSplashMask removes exactly one child from the content view and answers with an empty
        // string.
        assertEquals(views - 1, content.getChildCount());
        assertEquals("", unityMessage("hideSplashMask"));
        call("checkNetAvailable", "");
        assertEquals("1", unityMessage("checkNetAvailable"));
        // With no active network, the same call answers "0" instead of "1".
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        call("checkNetAvailable", "");
        assertEquals("0", unityMessage("checkNetAvailable"));
    }

    @Test
    public void answersInfoCalls() throws Exception {
        call("deviceInfo", "");
        // deviceInfo answers with JSON that Gson maps onto PhoneInfo, whose model must equal
        // Build.MODEL.
        assertEquals(Build.MODEL, new Gson().fromJson(unityMessage("deviceInfo"), PhoneInfo.class).model);
        call("getLanguageInfo", "");
        // Robolectric's default locale produces "en".
        assertEquals("{\"language\":\"en\"}", unityMessage("getLanguageInfo"));
        call("share", "{\"title\":\"t\"}");
        // share answers "fail" when given only a title.
        assertEquals("fail", unityMessage("share"));
        // An empty callMethod with no params or callback gets no answer; the call throws
        // NullPointerException instead.
        assertThrows(NullPointerException.class, () -> AppNative.unityCallAndroid("{\"callMethod\":\"\"}"));
    }

    @Test
    public void checkPermissionAnswersPrivacyInfo() throws Exception {
        call("checkPermission", "");
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(asked.length > 0);
        // The request code is taken from the recorded request. A new int array is all zeros, and 0
        // is PackageManager.PERMISSION_GRANTED, so every asked permission is reported granted.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                asked, new int[asked.length]);
        JsonObject privacy = new Gson().fromJson(unityMessage("checkPermission"), JsonObject.class);
        assertTrue(privacy.has("imei") && privacy.has("mac"));
        // The answer must carry imei and mac keys, and its deviceDetailInfo must equal
        // App.getDeviceDetailInfo().
        assertEquals(App.getDeviceDetailInfo(), privacy.get("deviceDetailInfo").getAsString());
    }

    @Test
    public void goMarketOpensStoreOrToasts() throws Exception {
        call("goMarket", "");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.soldalin.tietie", intent.getDataString());
        // From here on, starting an activity that no component handles throws, which sends
        // goMarket into its toast branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        call("goMarket", "");
        assertEquals("您的手机没有安装或不支持跳转应用商店", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveImageCopiesToPicturesOrToastsFailure() throws Exception {
        File image = new File(activity.getCacheDir(), "shot.png");
        // Three arbitrary bytes are enough, because the copy is compared byte for byte rather than
        // read as an image.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        call("saveImage", image.getPath());
        String saved = activity.getString(R.string.file_save);
        // The toast arrives later, so the test idles until a toast starting with the file_save
        // text appears.
        assertTrue(idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved)));
        // The success toast is the file_save text followed by the copy's path, so removing that
        // prefix gives the file whose bytes are compared.
        File copy = new File(ShadowToast.getTextOfLatestToast().substring(saved.length()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
        // For a path that does not exist, the file_save_fail toast is asserted without idleUntil,
        // so it must already be shown when the call returns.
        call("saveImage", new File(activity.getCacheDir(), "missing.png").getPath());
        assertEquals(activity.getString(R.string.file_save_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadFileSendsUnityTheUrl() throws Exception {
        // Starts the local game server once per run and sets game.server.url, so uploads go to it
        // and the answered URL begins with its address.
        String server = TestSupport.serverUrl();
        File file = new File(activity.getCacheDir(), "game.dat");
        Files.write(file.toPath(), new byte[]{4, 5, 6});
        call("uploadFile", file.getPath());
        assertTrue(idleUntil(() -> unityMessage("uploadFile") != null));
        String url = unityMessage("uploadFile");
        assertTrue(url, url.startsWith(server));
        // Fetching the answered URL must return the uploaded bytes.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(new byte[]{4, 5, 6}, in.readAllBytes());
        }
        call("uploadFile", new File(activity.getCacheDir(), "missing.dat").getPath());
        // A missing file answers "fail", checked without waiting.
        assertEquals("fail", unityMessage("uploadFile"));
    }

    @Test
    public void sendHwLogLogsEventAndKeepsFirstUid() throws Exception {
        // UID is a static field shared across tests; resetting it lets the first sendHwLog in this
        // test set it.
        FirebaseAnalyticsProxy.UID = "";
        call("sendHwLog", "{\"event\":\"level_end\",\"params\":{\"uid\":\"u1\",\"level\":5}}");
        call("sendHwLog", "{\"event\":\"level_start\",\"params\":{\"uid\":\"u2\"}}");
        // The second call's uid u2 does not replace u1 once UID is set.
        assertEquals("u1", FirebaseAnalyticsProxy.UID);
        String log = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        // The FirebaseAnalytics log must show the level_end event with its level=5 param, and also
        // the level_start event.
        assertTrue(log, log.contains("logEvent level_end") && log.contains("level=5") && log.contains("level_start"));
    }
}

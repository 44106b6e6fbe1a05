/*
 * Robolectric tests of ADLoader and its loaders, run in an AppActivity. Recorder turns each
 * callback into a string in events and keeps each banner view in ads. Tests set a strategy or a
 * system property, start loads, then move the main looper's clock forward with idleFor so posted
 * work and timeouts run. Each test ends by comparing the recorded list.
 */
package ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.openmediation.sdk.OmAds;
import com.soldalin.game.ui.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private Activity activity;
    /**
     * One entry per callback, in call order: "error <code>", "reward <ready>", "banner" or
     * "splash".
     */
    private final List<String> events = new ArrayList<>();
    private final List<Object> ads = new ArrayList<>();

    /**
     * A single class implements all four callback interfaces, so the same recorder can be passed
     * to any ad type; abortAD always answers false.
     */
    private class Recorder implements ADVideoCallback, ADBannerCallback, ADSplashCallback, ADInsertCallback {
        public void onError(int code, String msg) {
            events.add("error " + code);
        }

        public void onSuccess(boolean isRVReady) {
            events.add("reward " + isRVReady);
        }

        public void onSuccess(ADEntry adEntry, int width, int height) {
            events.add("banner");
            // Kept so a test can check that two loads got different view objects.
            ads.add(adEntry.getAdView());
        }

        public void onSuccess() {
            events.add("splash");
        }

        public boolean abortAD(AdParamsBuilder adParamsBuilder) {
            return false;
        }

        public void printLog(LogEntry entry) {
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the work that the activity setup posted, before each test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idleFor(int seconds) {
        // Moves the looper's clock forward and runs whatever falls due, without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void failedIdFallsOverToNextAndOnlyLastErrorIsReported() {
        // The reward list holds two ids, the ADMOB one first and then OM; native holds two ADMOB
        // ids.
        ADLoader.getInstance().setStratifiedStrategy(activity, new Gson().fromJson(
                "{\"rv\":[{\"vendor\":\"ADMOB\",\"posId\":\"admob-rv-1\"},{\"vendor\":\"OM\",\"posId\":\"9601\"}],"
                        + "\"native\":[{\"vendor\":\"ADMOB\",\"posId\":\"b1\"},{\"vendor\":\"ADMOB\",\"posId\":\"b2\"}]}",
                ADStratifiedModel.class));
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(activity, ADType.REWARD_VIDEO), new Recorder());
        // the shown video stops the local timeout
        idleFor(60);
        // Exactly one callback over 60 s of clock time: the video's success, with no error and no
        // later timeout.
        assertEquals(List.of("reward true"), events);

        events.clear();
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(activity, ADType.BANNER), new Recorder());
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(activity, ADType.SPLASH), new Recorder());
        idleFor(1);
        // Banner and splash are requested back to back, and their errors are expected in request
        // order: CODE_AD_NULL first, then CODE_NOT_SUPPORT.
        assertEquals(List.of("error " + ErrorCode.CODE_AD_NULL, "error " + ErrorCode.CODE_NOT_SUPPORT), events);
    }

    @Test
    public void unansweredVideoTimesOutOnce() {
        // OM leaves a preload unanswered
        new TimeoutVideoLoader(AdParamsBuilder.createAdType(activity, ADType.PRELOAD_REWARD_VIDEO))
                .fetchVideo(new AdProvider(), false, new Recorder());
        // After 30 s nothing is reported yet.
        idleFor(30);
        assertEquals(List.of(), events);
        idleFor(60);
        // By 90 s in total, exactly one timeout error has arrived.
        assertEquals(List.of("error " + ErrorCode.CODE_TIMEOUT), events);
    }

    @Test
    public void eachLoadedAdReachesItsCaller() {
        // two banners requested before either is ready: each is reported as itself
        RelativeLayout container = new RelativeLayout(activity);
        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the container spans the width
        // and both banners share it.
        activity.addContentView(container, new RelativeLayout.LayoutParams(-1, -2));
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(activity, ADType.BANNER).setContainer(container), new Recorder());
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(activity, ADType.BANNER).setContainer(container), new Recorder());
        idleFor(1);
        assertEquals(List.of("banner", "banner"), events);
        assertNotSame(ads.get(0), ads.get(1));

        // a vendor that preloads dialogs: its success is passed on
        events.clear();
        // This provider answers every request at once with a new ADEntry through the banner
        // callback, reporting a size of 0 by 0.
        new DialogLoader(AdParamsBuilder.createAdType(activity, ADType.PRELOAD_DIALOG)).fetchDialog(new AdProvider() {
            @Override
            public <Callback> void requestAd(AdParamsBuilder params, ADVendorType vendorType, String posId, Callback callback) {
                ((ADBannerCallback) callback).onSuccess(new ADEntry(vendorType, posId), 0, 0);
            }
        }, false, new Recorder());
        idleFor(1);
        // The dialog's success comes through the recorder's banner onSuccess, so it is recorded as
        // "banner".
        assertEquals(List.of("banner"), events);
    }

    @Test
    public void unfilledVideoAndInterstitialFailAtOnce() {
        // Gson's fromJson reads leniently, so the single-quoted JSON parses.
        ADLoader.getInstance().setStratifiedStrategy(activity, new Gson().fromJson(
                "{'rv':[{'vendor':'OM','posId':'9601'}],'pop':[{'vendor':'OM','posId':'9604'}]}", ADStratifiedModel.class));
        // Set before the loads and cleared in finally, so later tests never see it.
        System.setProperty(OmAds.NO_FILL, "true");
        try {
            ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(activity, ADType.REWARD_VIDEO), new Recorder());
            ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(activity, ADType.INSERT_SCREEN), new Recorder());
            idleFor(1);
            // Both loads fail with -1 within one second of clock time, with no wait for a timeout.
            assertEquals(List.of("error -1", "error -1"), events);
        } finally {
            System.clearProperty(OmAds.NO_FILL);
        }
    }
}

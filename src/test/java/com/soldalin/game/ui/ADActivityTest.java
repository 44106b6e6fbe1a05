/*
 * Drives the ad features of AppActivity through AppNative.unityCallAndroid: reward videos,
 * interstitials, banners and the native dialog. Answers to Unity are read with unityMessage, and
 * ad events are read from the ADLog tag. Interstitials fail at first with the channel ids and
 * succeed once ADLoader has a server strategy, and with no network a reward video fails at once.
 * The dialog test fills one JSON template with different style and close options, then checks
 * which views show, which taps close the dialog and what each close sends back.
 */
package com.soldalin.game.ui;

import static com.soldalin.game.TestSupport.idleUntil;
import static com.soldalin.game.TestSupport.unityMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.util.ADLog;
import com.soldalin.game.AppNative;
import com.soldalin.game.R;
import com.soldalin.game.ad.NativeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class ADActivityTest {
    /**
     * The three %s slots are filled in order: style, closeOutside, showCloseIcon. The left button
     * has clickClose false; the right one has clickClose true, a video icon and extraData watch.
     */
    private static final String DIALOG = "{'style':'%s','closeInfo':{'closeOutside':%s,'showCloseIcon':%s},"
            + "'titleInfo':{'title':'Bonus'},'contentInfo':{'icon':'search','content':'Get <b>2</b> coins'},"
            + "'leftBtnInfo':{'text':'Later','clickClose':false},"
            + "'rightBtnInfo':{'text':'Watch','showVideoIcon':true,'clickClose':true,'extraData':'watch'}}";
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Idling once runs work the activity posted during setup before any call is made.
        shadowOf(activity.getMainLooper()).idle();
    }

    private static void call(String method, String params, String callback) throws Exception {
        AppNative.unityCallAndroid("{\"callMethod\":\"" + method + "\",\"callParams\":\""
                + URLEncoder.encode(params, "UTF-8") + "\",\"callbackMethod\":\"" + callback + "\"}");
    }

    /**
     * True if any captured ADLog line contains the fragment, so a check can match just the start
     * of a longer line.
     */
    private static boolean adLog(String part) {
        return ShadowLog.getLogsForTag(ADLog.TAG).stream().anyMatch(l -> l.msg.contains(part));
    }

    @Test
    public void videoAndInsertScreenAnswerUnity() throws Exception {
        call("showRewardVideo", "", "onRv");
        assertTrue(idleUntil(() -> unityMessage("onRv") != null));
        assertEquals("{\"code\":\"1\",\"msg\":\"success\"}", unityMessage("onRv"));
        // A show-success line for vendor OM with adtype rv must have been logged.
        assertTrue(adLog("[ad_show_success] adg-app-default pid-OM adtype-rv adid-rewarded_video"));

        // the channel has no OM interstitial id; the ADMOB one has no loader
        call("showInsertScreenVideo", "", "onPop");
        assertTrue(idleUntil(() -> unityMessage("onPop") != null));
        // Only code 0 is checked; the message is not fixed.
        assertTrue(unityMessage("onPop").startsWith("{\"code\":\"0\""));
        // With ADMOB first and OM 9604 second under pop, the interstitial now succeeds, so a first
        // entry without a loader does not end the show.
        ADLoader.getInstance().setStratifiedStrategy(activity, new Gson().fromJson(
                "{'pop':[{'vendor':'ADMOB','posId':'a-1'},{'vendor':'OM','posId':'9604'}]}", ADStratifiedModel.class));
        call("showInsertScreenVideo", "", "onPop2");
        assertTrue(idleUntil(() -> unityMessage("onPop2") != null));
        assertEquals("{\"code\":\"1\",\"msg\":\"success\"}", unityMessage("onPop2"));

        // With the active network removed, the reward video answer is asserted without idleUntil,
        // so the failure is sent before the call returns.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        call("showRewardVideo", "", "onRvOff");
        assertEquals("{\"code\":\"0\",\"msg\":\"fail\"}", unityMessage("onRvOff"));
    }

    @Test
    public void bannerShowsLogsClicksAndHides() throws Exception {
        call("showBanner", "", "onBanner");
        assertTrue(idleUntil(() -> unityMessage("onBanner") != null));
        assertEquals("{\"code\":\"1\",\"msg\":\"success\"}", unityMessage("onBanner"));
        TextView title = activity.findViewById(R.id.ad_title);
        // The banner's title shows the OM banner posId 9602.
        assertEquals("Ad 9602", title.getText().toString());
        activity.findViewById(R.id.ad_btn).performClick();
        assertTrue(adLog("[ad_click] adg-app-default pid-OM adtype-banner adid-9602"));
        call("hideBanner", "", "");
        // hideBanner removes the banner view, so its title id no longer resolves.
        assertNull(activity.findViewById(R.id.ad_title));
    }

    @Test
    public void nativeDialogFollowsItsJsonAndAnswersUnity() throws Exception {
        // Yellow style, no closing on outside taps, close icon shown.
        call("showNativeDialog", String.format(DIALOG, "yellow", false, true), "onDlg");
        View root = activity.findViewById(R.id.llAdContent).getRootView();
        TextView title = activity.findViewById(R.id.tvDlgTitle);
        assertEquals("Bonus", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        // Yellow style shows the plain title and hides the complete-style title. With
        // showVideoIcon, ivVideoLeftRight is visible and ivVideoLeftIcon is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.rlCompleteTitle).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivVideoLeftRight).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivVideoLeftIcon).getVisibility());
        FrameLayout rlAD = activity.findViewById(R.id.rlAD);
        // The ad inside the dialog fills in later, so the test waits for its media view; its title
        // then shows posId 9603.
        assertTrue(idleUntil(() -> activity.findViewById(R.id.ad_icon_media) != null));
        assertEquals("Ad 9603", ((TextView) rlAD.findViewById(R.id.ad_title)).getText().toString());
        // not closing: a tap outside without closeOutside, a button without clickClose
        ((ViewGroup) activity.findViewById(R.id.llAdContent).getParent().getParent()).performClick();
        activity.findViewById(R.id.rlDlgLeft).performClick();
        // Neither tap sent anything to Unity, so the dialog is still open.
        assertNull(unityMessage("onDlg"));
        activity.findViewById(R.id.rlDlgRight).performClick();
        // The right button closes the dialog and answers with its extraData.
        assertEquals("watch", unityMessage("onDlg"));
        // Once closed, the dialog's views are gone from the activity.
        assertNull(activity.findViewById(R.id.llAdContent));

        // Complete style, closing on outside taps, close icon hidden.
        call("showNativeDialog", String.format(DIALOG, "complete", true, false), "onDlg2");
        assertEquals(View.GONE, activity.findViewById(R.id.tvDlgTitle).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlCompleteTitle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnDlgClose).getVisibility());
        ((ViewGroup) activity.findViewById(R.id.llAdContent).getParent().getParent()).performClick();
        // An outside tap now closes the dialog and answers "close".
        assertEquals("close", unityMessage("onDlg2"));

        call("showNativeDialog", String.format(DIALOG, "yellow", false, true), "onDlg3");
        // The close icon answers "close" and removes the dialog.
        activity.findViewById(R.id.btnDlgClose).performClick();
        assertEquals("close", unityMessage("onDlg3"));
        assertNull(activity.findViewById(R.id.llAdContent));

        // without a listener the close icon does nothing
        FrameLayout container = new FrameLayout(activity);
        // The dialog is shown into a FrameLayout not attached to the activity, with null as the
        // last argument. The click after it has no assertion, so the test requires only that it
        // does not throw.
        NativeDialog.showNativeADDialog(activity, container, String.format(DIALOG, "yellow", false, true), null);
        container.findViewById(R.id.btnDlgClose).performClick();
    }
}

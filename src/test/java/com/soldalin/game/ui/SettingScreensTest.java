/*
 * Drives the settings, feedback and web screens the way the Unity side does. Each test sends a
 * JSON call through AppNative.unityCallAndroid, takes the intent that AppActivity then starts, and
 * builds that screen in Robolectric. Button presses go through click(), which waits out the
 * screens' click throttle. Steps that reach the server are awaited with idleUntil. The current
 * user is held by UserManager.getInstance(), so tests that need one set it before opening a
 * screen; signUp() is also reused by PersonalIfnoActivityTest.
 */
package com.soldalin.game.ui;

import static com.soldalin.game.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.norrovex.gamelib.app.Constant;
import com.norrovex.gamelib.model.WebData;
import com.soldalin.game.AppNative;
import com.soldalin.game.R;
import com.soldalin.game.TestSupport;
import com.soldalin.game.manager.DataManager;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.ui.login.LoginAccountActivity;
import com.soldalin.game.ui.login.PersonalIfnoActivity;
import com.soldalin.game.ui.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * Built fresh in setUp; screens started by Unity calls are read from this activity's shadow,
     * one intent per call.
     */
    private AppActivity app;

    @Before
    public void setUp() {
        // Called before the activity is built; its return value is not used here.
        TestSupport.serverUrl();
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Registers a new account on the server stand-in and makes it the one in use. */
    public static void signUp() {
        // The suffix is the nanosecond clock modulo 100000000, so it has at most eight digits and
        // repeated calls get different account names in practice.
        String account = "user" + System.nanoTime() % 100000000;
        // A one-element array, because the lambda can only capture effectively final locals but
        // still has to flip the flag.
        boolean[] done = {false};
        // The error handler does nothing, so a failed registration shows up only as the wait below
        // not succeeding.
        DataManager.register(false, account, "secret1").subscribe(r -> done[0] = true, e -> { });
        assertTrue(idleUntil(() -> done[0]));
        // The user is stored locally with just the account set; no login request is made.
        UserInfo info = new UserInfo();
        info.account = account;
        UserManager.getInstance().setUserInfoLocal(info);
    }

    /** The screen Unity's call started, running. */
    private <T extends Activity> T unity(String method, String params, Class<T> cls) throws Exception {
        // params is URL-encoded inside the outer JSON so its own quotes and braces cannot end the
        // callParams string early; an empty params encodes to an empty string.
        AppNative.unityCallAndroid("{\"callMethod\":\"" + method + "\",\"callParams\":\"" + URLEncoder.encode(params, "UTF-8") + "\"}");
        // Pops the intent AppActivity started for this call, so a later call sees only its own
        // screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from that intent hands its extras to the screen, as a real launch would.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        // Without this pause, the next click on the same screen would fall inside the window and
        // be dropped.
        Thread.sleep(550); // clicks() lets one click in 500 ms through
    }

    @Test
    public void settingOpensPagesAndDeletesAccountOnTheWord() throws Exception {
        // Signs up a fresh account, so the deletion step at the end has a registered account to
        // remove.
        signUp();
        SettingActivity setting = unity("setting", "", SettingActivity.class);
        click(setting, R.id.tvPersonalInfo);
        assertEquals(PersonalIfnoActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        click(setting, R.id.tvChangeAccount);
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginAccountActivity.class.getName(), intent.getComponent().getClassName());
        // The login screen is told it is switching accounts rather than doing a first login.
        assertTrue(intent.getBooleanExtra("isChangeAccount", false));
        click(setting, R.id.tvPrivacy);
        // The privacy entry opens a web screen whose WebData points at Constant.PRIVACY.
        assertEquals(Constant.PRIVACY, ((WebData) shadowOf(setting).getNextStartedActivity().getSerializableExtra("webData")).url);

        click(setting, R.id.tvDeleteAccount);
        // The delete entry opens a confirmation dialog in which the word typed into etContent
        // decides the outcome.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etContent)).setText("remove");
        dialog.findViewById(R.id.tvSure).performClick();
        // Any word but "delete", here "remove", leaves the dialog open and only shows the
        // login-off tip toast.
        assertTrue(dialog.isShowing());
        assertEquals(setting.getString(R.string.account_login_off_tip_toast), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.etContent)).setText("delete");
        dialog.findViewById(R.id.tvSure).performClick();
        // Typing "delete" confirms the deletion; the screen finishes and, as the next check shows,
        // the local user is cleared.
        assertTrue(idleUntil(setting::isFinishing));
        assertNull(UserManager.getInstance().getUserInfo());
    }

    @Test
    public void feedbackSendsTextAndRefusesEmpty() throws Exception {
        // This account was never registered and is set only locally, so the submit below reaches
        // the server and is refused.
        UserInfo stranger = new UserInfo();
        stranger.account = "nobody";
        UserManager.getInstance().setUserInfoLocal(stranger);
        FeedbackActivity feedback = unity("feedback", "", FeedbackActivity.class);
        // Nothing has been typed yet, so the screen refuses locally with the empty-feedback toast.
        click(feedback, R.id.tvSubmit);
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.etContent)).setText("More levels, please");
        click(feedback, R.id.tvSubmit);
        // The server's refusal text is shown as the toast and the screen stays open.
        assertTrue(idleUntil(() -> "no such account".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(feedback.isFinishing());
        // Switches the current user to a registered one; the text typed earlier is still in the
        // field, so the same submit now succeeds.
        signUp();
        click(feedback, R.id.tvSubmit);
        assertTrue(idleUntil(feedback::isFinishing));
        assertEquals(feedback.getString(R.string.feedback_succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchWebOpensAgreementPagesAndHonoursBack() throws Exception {
        // "Service" selects Constant.AGREEMENT; with showTitle true the title bar is present but
        // its back button is hidden.
        WebActivity web = unity("launchWeb", "{\"url\":\"Service\",\"showTitle\":true}", WebActivity.class);
        assertEquals(Constant.AGREEMENT, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.tvTitleBarBack).getVisibility());
        // With showBack set and no showTitle, the title-bar back button is absent from the layout,
        // so findViewById gives null, and tvWebBack closes the page instead.
        web = unity("launchWeb", "{\"url\":\"Privacy\",\"showBack\":true}", WebActivity.class);
        assertEquals(Constant.PRIVACY, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertNull(web.findViewById(R.id.tvTitleBarBack));
        click(web, R.id.tvWebBack);
        assertTrue(web.isFinishing());
        // An empty url starts no screen, so nothing is queued on AppActivity.
        AppNative.unityCallAndroid("{\"callMethod\":\"launchWeb\",\"callParams\":\"" + URLEncoder.encode("{\"url\":\"\"}", "UTF-8") + "\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

/*
 * Checks the account login screen against the test server. setUp registers player1 with a direct
 * form POST. login() builds the screen with the change-account flag, fills both fields and presses
 * login, and each test then waits and reads what reached Unity through unityMessage. The flag
 * decides whether loginNativeCallback or changeUserCallback is sent; bad input or a server refusal
 * sends neither.
 */
package com.soldalin.game.ui.login;

import static com.soldalin.game.TestSupport.idleUntil;
import static com.soldalin.game.TestSupport.serverUrl;
import static com.soldalin.game.TestSupport.unityMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.soldalin.game.AppNative;
import com.soldalin.game.R;
import com.soldalin.game.ui.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

@RunWith(RobolectricTestRunner.class)
public class LoginAccountActivityTest {

    @Before
    public void setUp() throws Exception {
        // The response is not read; the tests only need player1 with password secret1 to exist on
        // the server before they run.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(serverUrl() + "account/register"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("account=player1&password=secret1")).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Returns right after the click without waiting, so callers must idle until the server's reply
     * is handled.
     */
    private static LoginAccountActivity login(boolean changeAccount, String account, String password) {
        LoginAccountActivity activity = Robolectric.buildActivity(LoginAccountActivity.class,
                new Intent().putExtras(LoginAccountActivity.build(changeAccount))).setup().get();
        ((EditText) activity.findViewById(R.id.etAccount)).setText(account);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.tvLogin).performClick();
        return activity;
    }

    @Test
    public void loginNativeOpensLoginScreen() {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // This call carries no callParams.
        AppNative.unityCallAndroid("{\"callMethod\":\"loginNative\"}");
        assertEquals(LoginAccountActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginSendsServerBodyToUnity() {
        LoginAccountActivity activity = login(false, "player1", "secret1");
        // The screen finishes after a successful login, and the Unity message carries a reply that
        // contains the account name.
        assertTrue(idleUntil(activity::isFinishing));
        assertTrue(unityMessage("loginNativeCallback").contains("\"account\":\"player1\""));
    }

    @Test
    public void changeAccountSendsChangeUserCallback() {
        LoginAccountActivity activity = login(true, "player1", "secret1");
        assertTrue(idleUntil(activity::isFinishing));
        // In change-account mode the reply goes to changeUserCallback with code 0, and
        // loginNativeCallback is never sent.
        assertTrue(unityMessage("changeUserCallback").startsWith("{\"code\":0"));
        assertNull(unityMessage("loginNativeCallback"));
    }

    @Test
    public void wrongPasswordOrEmptyAccountSendsNothing() {
        LoginAccountActivity activity = login(false, "player1", "wrong12");
        // The server's own error text appears as the toast and the screen stays open.
        assertTrue(idleUntil(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());

        activity = login(false, "", "secret1");
        // An empty account is refused before any request, so the toast is already there without
        // idling.
        assertEquals(activity.getString(R.string.tip_account_empty), ShadowToast.getTextOfLatestToast());
        // Runs anything still queued, so the checks below would catch a late finish or callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(unityMessage("loginNativeCallback"));
    }
}

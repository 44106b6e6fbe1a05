/*
 * Checks the register screen. register() points at the test server, fills account, password and
 * confirmation, and presses register. A valid form registers, logs in and sends
 * loginNativeCallback to Unity; a bad form is refused on the device with a toast and the screen
 * stays open.
 */
package com.soldalin.game.ui.login;

import static com.soldalin.game.TestSupport.idleUntil;
import static com.soldalin.game.TestSupport.serverUrl;
import static com.soldalin.game.TestSupport.unityMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.soldalin.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static RegisterActivity register(String account, String password, String confirm) {
        // Called for its effect before the screen is built; the return value is unused.
        serverUrl();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etAccount)).setText(account);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.etConfirmPwd)).setText(confirm);
        activity.findViewById(R.id.tvRegister).performClick();
        return activity;
    }

    @Test
    public void registerLogsInAndTellsUnity() {
        RegisterActivity activity = register("newbie7", "pass123", "pass123");
        assertTrue(idleUntil(activity::isFinishing));
        assertTrue(unityMessage("loginNativeCallback").contains("\"account\":\"newbie7\""));
    }

    @Test
    public void badInputIsRefusedLocally() {
        RegisterActivity activity = register("newbie8", "pass123", "pass124");
        // The confirmation pass124 differs from pass123, so the form is refused before any request
        // is made.
        assertEquals(activity.getString(R.string.tip_password_differ), ShadowToast.getTextOfLatestToast());
        // An all-digit account such as 1234567 is refused with the account hint toast.
        activity = register("1234567", "pass123", "pass123");
        assertEquals(activity.getString(R.string.tip_text_account_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}

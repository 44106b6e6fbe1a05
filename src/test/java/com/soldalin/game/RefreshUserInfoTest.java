/*
 * Checks that refreshUserInfo stores the user and applies the server's ad switch. The
 * gameserver.adClose system property is set before each refresh. Each refresh sends the same
 * account, nickname and uuid and waits for the onRefresh answer; the test then reads SPUtils,
 * UserManager and InitializeManager. With adClose back at 0, an interstitial request answers
 * success.
 */
package com.soldalin.game;

import static com.soldalin.game.TestSupport.idleUntil;
import static com.soldalin.game.TestSupport.serverUrl;
import static com.soldalin.game.TestSupport.unityMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.gamelib.util.SPUtils;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.ui.AppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class RefreshUserInfoTest {

    @After
    public void tearDown() {
        // Clearing the property keeps the switch from carrying over into other tests run in the
        // same JVM.
        System.clearProperty("gameserver.adClose");
    }

    private static void refresh(String adClose) throws Exception {
        System.setProperty("gameserver.adClose", adClose);
        AppNative.unityCallAndroid("{\"callMethod\":\"refreshUserInfo\",\"callbackMethod\":\"onRefresh\",\"callParams\":\""
                + URLEncoder.encode("{\"account\":\"player9\",\"nickname\":\"Nine\",\"uuid\":\"u-9\"}", "UTF-8") + "\"}");
        assertTrue(idleUntil(() -> unityMessage("onRefresh") != null));
    }

    @Test
    public void refreshUserInfoAppliesServerAdConfig() throws Exception {
        // Called only for its side effects, starting the server and setting game.server.url; the
        // returned URL is not used.
        serverUrl();
        Robolectric.buildActivity(AppActivity.class).setup();
        refresh("1");
        // The answer echoes the adClose value, and the same switch is stored as a boolean in
        // SPUtils.
        assertEquals("1", unityMessage("onRefresh"));
        assertTrue(SPUtils.getInstance().getBoolean("adClose"));
        assertEquals("Nine", UserManager.getInstance().getUserInfo().nickname);
        assertEquals("u-9", UserManager.getInstance().getUserInfo().uuid);
        assertEquals("9601", InitializeManager.getInstance().getVideoIdsEntry().get(1).getPosId());

        refresh("0");
        // The earlier "1" answer is still in the log, so the wait checks for "0" rather than for
        // any answer.
        assertTrue(idleUntil(() -> "0".equals(unityMessage("onRefresh"))));
        assertFalse(SPUtils.getInstance().getBoolean("adClose"));

        AppNative.unityCallAndroid("{\"callMethod\":\"showInsertScreenVideo\",\"callbackMethod\":\"onInsert\"}");
        assertTrue(idleUntil(() -> unityMessage("onInsert") != null));
        // With adClose turned off, the interstitial call answers code 1 with a success message.
        assertEquals("{\"code\":\"1\",\"msg\":\"success\"}", unityMessage("onInsert"));
    }
}

/*
 * Exercises behaviour that LoginAccountActivity shows through its base activity: it opens laid out
 * full screen, a quick second click is throttled, and requests bound to its lifecycle are disposed
 * when it is destroyed. The activity is built with the extras from
 * LoginAccountActivity.build(false) and driven through Robolectric's ActivityController.
 */
package com.norrovex.gamelib.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.soldalin.game.R;
import com.soldalin.game.ui.login.LoginAccountActivity;
import com.soldalin.game.ui.login.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.subjects.SingleSubject;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void loginScreenOpensFullscreenWithThrottledClicksAndEndsRequestsOnDestroy() {
        ActivityController<LoginAccountActivity> controller = Robolectric.buildActivity(LoginAccountActivity.class,
                new Intent().putExtras(LoginAccountActivity.build(false))).setup();
        LoginAccountActivity activity = controller.get();

        assertTrue(activity.findViewById(R.id.etAccount).isShown());
        // A non-zero masked value means SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN is set on the decor view.
        assertNotEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        View register = activity.findViewById(R.id.btnRegister);
        register.performClick();
        // The second click in a row must be swallowed. Only one RegisterActivity start is
        // recorded, so the next getNextStartedActivity returns null.
        register.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());

        SingleSubject<String> request = SingleSubject.create();
        // bindToLifecycle ties the subscription to the activity, and hasObservers shows the
        // subject keeps its subscriber until the controller destroys the activity.
        request.compose(activity.<String>bindToLifecycle()).subscribe(s -> { }, e -> { });
        assertTrue(request.hasObservers());
        controller.pause().stop().destroy();
        assertFalse(request.hasObservers());
    }
}

/*
 * Checks that PersonalIfnoActivity places a title bar above its content, shows the personal-info
 * title, is not laid out full screen, and starts finishing when the title bar's back view is
 * clicked.
 */
package com.norrovex.gamelib.ui.titlebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.gamelib.R;
import com.soldalin.game.ui.login.PersonalIfnoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleBarSimpleTest {

    @Test
    public void personalInfoShowsTitleBarAboveContentAndBackFinishes() {
        PersonalIfnoActivity activity = Robolectric.buildActivity(PersonalIfnoActivity.class).setup().get();

        // The first child of android.R.id.content is the screen's root. The assertions below
        // require the title bar at its child 0 and the content holding the avatar at child 1,
        // which fixes their order.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView title = activity.findViewById(R.id.tvTitleBarTitle);
        assertEquals(activity.getString(R.string.title_personal_info), title.getText().toString());
        assertTrue(title.isShown());
        assertTrue(root.getChildAt(0).findViewById(R.id.tvTitleBarBack) != null);
        assertTrue(root.getChildAt(1).findViewById(R.id.ivAvatar) != null);
        // Zero here means this screen does not set the fullscreen layout flag, unlike the login
        // screen.
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        View back = activity.findViewById(R.id.tvTitleBarBack);
        assertFalse(activity.isFinishing());
        back.performClick();
        // isFinishing turns true only after the click, which shows that the back view finishes the
        // activity.
        assertTrue(activity.isFinishing());
    }
}

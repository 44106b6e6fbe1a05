/*
 * Exercises the personal-info screen with a freshly signed-up user. The avatar path runs from the
 * screen to GalleryPickActivity and back, through a crop and an upload. Gender and nickname
 * changes end up in UserManager, and the avatar and gender changes are also reported to Unity as
 * updatePersonalInfo. setUp builds the screen after SettingScreensTest.signUp(), and tearDown
 * destroys it through the controller kept for that purpose.
 */
package com.soldalin.game.ui.login;

import static com.soldalin.game.TestSupport.idleUntil;
import static com.soldalin.game.TestSupport.unityMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.soldalin.game.R;
import com.soldalin.game.TestSupport;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.ui.SettingScreensTest;
import com.soldalin.game.ui.album.GalleryPickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PersonalIfnoActivityTest {
    /**
     * Kept so that tearDown destroys the same activity instance the test used.
     */
    private ActivityController<PersonalIfnoActivity> controller;
    private PersonalIfnoActivity personal;

    @Before
    public void setUp() {
        TestSupport.serverUrl();
        // A registered user is made current before the screen is built.
        SettingScreensTest.signUp();
        controller = Robolectric.buildActivity(PersonalIfnoActivity.class).setup();
        personal = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy(); // off the EventBus
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        // Puts exactly one image where the gallery looks, so its grid must show a single entry.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A 900x600 picture, wider than it is tall and larger than 512 on both sides, so cropping
        // and scaling both have work to do.
        ImageIO.write(new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "cat.png"));
        personal.findViewById(R.id.ivAvatar).performClick();
        // The avatar tap starts the gallery for a result; that intent is reused to build the
        // gallery, so the pick request's extras come along.
        ShadowActivity.IntentForResult started = shadowOf(personal).getNextStartedActivityForResult();
        GalleryPickActivity gallery = Robolectric.buildActivity(GalleryPickActivity.class, started.intent).setup().get();
        GridView grid = gallery.findViewById(R.id.gvGallery);
        // The grid is filled asynchronously, so the test waits for an adapter holding exactly the
        // one picture.
        assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getCount() == 1));
        // Picks position 0, the one picture written above, with no view and id 0.
        grid.performItemClick(null, 0, 0);
        assertTrue(idleUntil(gallery::isFinishing));
        // The upload is done once Unity has been told of the new profile.
        assertTrue(idleUntil(() -> unityMessage("updatePersonalInfo") != null));
        String avatar = UserManager.getInstance().getUserInfo().avatar;
        // The message is printed if the check fails; it must contain the avatar URL that
        // UserManager now holds.
        assertTrue(unityMessage("updatePersonalInfo"), unityMessage("updatePersonalInfo").contains(avatar));
        BufferedImage uploaded = ImageIO.read(new URL(avatar)); // square, at most 512
        // Starting from 900x600, the square result is capped at 512, so both sides read back as
        // 512.
        assertEquals(512, uploaded.getWidth());
        assertEquals(512, uploaded.getHeight());
        // compressed into the app's own cache
        assertEquals(1, new File(personal.getCacheDir(), "mlzb/avatar/temp").list().length);
    }

    @Test
    public void genderAndNicknameAreSaved() throws Exception {
        personal.findViewById(R.id.tvFemale).performClick();
        assertTrue(idleUntil(() -> unityMessage("updatePersonalInfo") != null));
        // Female is stored as gender 2.
        assertEquals(2, UserManager.getInstance().getUserInfo().gender);

        personal.findViewById(R.id.llNickname).performClick();
        // Tapping the nickname row starts ChangeNicknameActivity for a result, and that intent
        // builds the screen here.
        ShadowActivity.IntentForResult started = shadowOf(personal).getNextStartedActivityForResult();
        ChangeNicknameActivity change = Robolectric.buildActivity(ChangeNicknameActivity.class, started.intent).setup().get();
        ((EditText) change.findViewById(R.id.etNickname)).setText("Neko");
        change.findViewById(R.id.tvSave).performClick();
        assertTrue(idleUntil(change::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // Robolectric does not pass results between separately built activities, so the result is
        // delivered by hand; its data is null, so the label does not take the name from the result
        // intent.
        shadowOf(personal).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("Neko", ((TextView) personal.findViewById(R.id.tvNickname)).getText().toString());
    }
}

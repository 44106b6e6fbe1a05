package com.soldalin.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The start: runs the app under Robolectric, its host here. It launches App and the launcher
 * activity from the manifest, then plays Unity's part: each line of the file named by -Dbridge is
 * one bridge JSON passed to AppNative.unityCallAndroid. After each line it idles the main looper
 * until the app is quiet and prints what Unity was sent, the toasts, and the screen on top.
 * Lines that are not JSON act as a person would: "type ID TEXT", "click ID", "item ID POSITION"
 * (ID is an R.id name, looked up in a showing dialog, then in the screens from the top down), "back", and "image NAME", which puts a
 * 600x400 PNG into the public Pictures folder, where the gallery looks; "#" starts a comment. Permission requests are granted.
 * -Dlog=TAG,TAG also prints the app's log lines under those tags.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** An activity on screen, and the request code it was started with (-1: none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private static final String PERMISSIONS_ACTION = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final Deque<Screen> screens = new ArrayDeque<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();
    private int unitySeen;
    private int toastsSeen;
    private int logsSeen;
    private final List<String> logTags = Arrays.asList(System.getProperty("log", "").split(","));

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launch, -1);
        settle();
        report();
        String file = System.getProperty("bridge", "");
        if (file.isEmpty()) return;
        for (String line : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.startsWith("{")) {
                AppNative.unityCallAndroid(line);
            } else {
                act(line.split(" ", 3));
            }
            settle();
            report();
        }
    }

    private void act(String[] words) throws Exception {
        Activity top = screens.peek().controller.get();
        switch (words[0]) {
            case "back":
                top.onBackPressed();
                return;
            case "image":
                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                pictures.mkdirs();
                ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, words[1]));
                return;
            case "type":
                ((TextView) view(words[1])).setText(words.length > 2 ? words[2] : "");
                return;
            case "click":
                view(words[1]).performClick();
                return;
            case "item":
                AdapterView<?> list = (AdapterView<?>) view(words[1]);
                int position = Integer.parseInt(words[2]);
                list.performItemClick(list.getAdapter().getView(position, null, list), position,
                        list.getAdapter().getItemId(position));
                return;
            default:
                throw new IllegalArgumentException("unknown step: " + words[0]);
        }
    }

    /** The view in a showing dialog, else in the screens from the top down. */
    private View view(String idName) throws Exception {
        int id = R.id.class.getField(idName).getInt(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        for (Screen screen : screens) {
            if (found == null) found = screen.controller.get().findViewById(id);
        }
        if (found == null) throw new IllegalArgumentException("no view " + idName + " on screen");
        return found;
    }

    /** Idles the main looper, keeping its clock with real time, until nothing moves for 0.8 s. */
    private void settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean moved = followScreens();
            if (moved || !shadowOf(Looper.getMainLooper()).isIdle()) quietSince = System.currentTimeMillis();
            if (System.currentTimeMillis() - quietSince > 800) return;
            Thread.sleep(50);
        }
    }

    /** Starts the activities the app asked for and closes the finished ones, passing results back. */
    private boolean followScreens() throws Exception {
        boolean moved = false;
        Screen top = screens.peek();
        ShadowActivity.IntentForResult next;
        while (top != null && (next = shadowOf(top.controller.get()).getNextStartedActivityForResult()) != null) {
            moved = true;
            if (PERMISSIONS_ACTION.equals(next.intent.getAction())) {
                grant();
            } else if (next.intent.getComponent() == null) {
                System.out.println("intent: " + next.intent);
            } else {
                start(next.intent, next.requestCode);
            }
        }
        while (screens.size() > 1 && screens.peek().controller.get().isFinishing()) {
            moved = true;
            Screen done = screens.pop();
            ShadowActivity finished = shadowOf(done.controller.get());
            if (done.requestCode >= 0) {
                shadowOf(screens.peek().controller.get())
                        .callOnActivityResult(done.requestCode, finished.getResultCode(), finished.getResultIntent());
            }
            done.controller.pause().stop().destroy();
            screens.peek().controller.resume();
        }
        return moved;
    }

    /** Answers a permission request as a person who allows it would. */
    private void grant() {
        for (Screen screen : screens) {
            Activity activity = screen.controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || !answered.add(request)) continue;
            System.out.println("permission granted: " + String.join(", ", request.requestedPermissions));
            shadowOf(activity).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) throws Exception {
        if (!screens.isEmpty()) screens.peek().controller.pause();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.push(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode));
    }

    private void report() throws Exception {
        List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
        for (; unitySeen < unity.size(); unitySeen++) {
            System.out.println("unity: " + URLDecoder.decode(unity.get(unitySeen).msg, "UTF-8"));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            if (logTags.contains(logs.get(logsSeen).tag)) System.out.println("log " + logs.get(logsSeen).tag + ": " + logs.get(logsSeen).msg);
        }
        if (ShadowToast.shownToastCount() != toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("screen: " + screens.peek().controller.get().getClass().getName()
                + (dialog != null && dialog.isShowing() ? " + " + dialog.getClass().getSimpleName() : ""));
    }
}

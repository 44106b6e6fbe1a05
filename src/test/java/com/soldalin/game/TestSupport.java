package com.soldalin.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** Shared by the tests: the game server stand-in, waiting on the main looper, what Unity was sent. */
public final class TestSupport {
    private static GameServer server;

    /** Starts the game server stand-in once for the whole run and points the app at it. */
    public static synchronized String serverUrl() {
        if (server == null) {
            server = GameServer.start(0);
            System.setProperty("game.server.url", server.url());
        }
        return server.url();
    }

    /** Idles the main looper until the condition holds (10 s at most); returns whether it did. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Every "NativeBridge.method(message)" Unity was sent in this test, in order. */
    public static List<String> unityMessages() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) out.add(item.msg);
        return out;
    }

    /** The last message Unity was sent to the method, URL-decoded, or null. */
    public static String unityMessage(String method) {
        String found = null;
        for (String m : unityMessages()) {
            if (m.startsWith("NativeBridge." + method + "(")) found = m.substring(m.indexOf('(') + 1, m.length() - 1);
        }
        try {
            return found == null ? null : URLDecoder.decode(found, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private TestSupport() {
    }
}

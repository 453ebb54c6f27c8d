package com.leon.assistivetouch.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.telnenor.mobile.csdk.umupdate.b.UpdateServers;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Starts stubs/server/StubServer once on a free loopback port and points the app at it.
 */
public final class TestServer {
    /** A loopback address where nothing listens. */
    public static final String DEAD = "http://127.0.0.1:9";
    private static String url;

    public static String start() throws Exception {
        if (url == null) {
            url = StubServer.address(StubServer.start(0, new File("stubs/data")));
        }
        System.setProperty("assistivetouch.update.urls", url);
        System.setProperty("assistivetouch.feedback.url", url);
        System.setProperty("assistivetouch.ip.url", url);
        UpdateServers.urls = new String[]{url};
        return url;
    }

    /** Points the app away from the server again, so later tests of other jobs never reach it. */
    public static void stop() {
        System.clearProperty("assistivetouch.update.urls");
        System.setProperty("assistivetouch.feedback.url", DEAD);
        System.setProperty("assistivetouch.ip.url", DEAD);
        UpdateServers.urls = new String[0];
    }

    /** Posts a developer's reply to this device's thread through the server's own endpoint. */
    public static void devReply(Context context, String text) throws Exception {
        String device = context.getSharedPreferences("umeng_fb", 0).getString("device_id", null);
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "/feedback/" + device + "/dev").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(text.getBytes("UTF-8"));
        }
        if (connection.getResponseCode() != 200) {
            throw new AssertionError("dev reply refused");
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

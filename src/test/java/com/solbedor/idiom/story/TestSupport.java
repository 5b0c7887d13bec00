package com.solbedor.idiom.story;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.solbedor.idiom.story.common.AppConfig;
import com.sun.net.httpserver.HttpServer;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.Supplier;

import server.ConfigServer;

/** What the tests share: a freshly installed app's data folder, the config server, waiting. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Android makes the app's data folder at install; a fresh install has no database copy yet. */
    public static void freshInstall() {
        // Without data.db the app finds no database copy, as right after install.
        File databases = new File("/data/data/com.solbedor.idiom.story/databases");
        new File(databases, "data.db").delete();
        // Creates the data folder that install would have made.
        databases.getParentFile().mkdirs();
        AppConfig.adClosed = false;
        AppConfig.sessionCount = 0;
        AppConfig.sessionAdCount = 0;
        // Static fields outlive a test in the same process, so they are reset here.
        TTAdSdk.setInitFailure(false);
    }

    /** Runs the config server stand-in on 127.0.0.1 and points the base-URL setting at it. */
    public static HttpServer startConfigServer() throws IOException {
        // Port 0 lets the system pick a free port; the chosen port is read back for the URL.
        HttpServer server = ConfigServer.start(0, ConfigServer.DEFAULT_CONFIG);
        System.setProperty("api.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/m/");
        return server;
    }

    /** Lets the main looper and its clock run until the value is there (not null, not false). */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Gives up after 15 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Advances the looper clock 100 ms per round, so posted delays such as the splash wait
            // can fire.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            T result = value.get();
            // Null and false mean not there yet. Any other value, including true, ends the wait.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            // Gives background threads, such as network calls, time to post their results.
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Whether the dialog shows a text view with this text. */
    public static boolean showsText(Dialog dialog, String text) {
        return showsText(dialog.getWindow(), text);
    }

    /** Whether the window shows a text view with this text. */
    public static boolean showsText(Window window, String text) {
        return showsText(window.getDecorView(), text);
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

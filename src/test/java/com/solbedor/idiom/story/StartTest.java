/*
 * Drives a fresh install through the whole start under Robolectric. StartActivity shows the
 * consent dialog, and agreeing opens LauncherActivity, which fetches config from a local HTTP
 * server, opens MainActivity and finishes. Robolectric records started activities instead of
 * launching them, so each one is built by hand from the intent the previous one recorded. The test
 * then waits for the dictionary list to fill and checks that it opened on letter A with four
 * idioms.
 */
package com.solbedor.idiom.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbedor.idiom.story.activity.LauncherActivity;
import com.solbedor.idiom.story.activity.StartActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app's start, as Android starts it: StartActivity, consent, config, splash, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Removes the database copy and resets the ad state before each test, so one test's state
        // cannot leak into the next.
        TestSupport.freshInstall();
        server = TestSupport.startConfigServer();
    }

    @After
    public void tearDown() {
        // Stops the server with no delay so the port is freed at once.
        server.stop(0);
    }

    @Test
    public void firstStartReachesTheDictionaryUnderA() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.btn_agree).performClick();
        Intent launcherIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcherIntent.getComponent().getClassName());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launcherIntent).setup().get();
        // waitFor steps the main looper and its clock until the launcher has recorded a started
        // activity, giving up after 15 seconds.
        Intent mainIntent = TestSupport.waitFor(() -> shadowOf(launcher).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        RecyclerView idioms = main.findViewById(R.id.recyclerTab2);
        TestSupport.waitFor(() -> idioms.getAdapter().getItemCount() > 0);
        assertEquals("A", ((TextView) main.findViewById(R.id.tvLetterCheck)).getText().toString());
        assertEquals(4, idioms.getAdapter().getItemCount());
    }
}

/*
 * Each test starts from a fresh install, points the base URL at a local MockWebServer and queues
 * canned JSON. It then starts the launcher, waits until it opens MainActivity, and checks what
 * AppConfig holds. The rules exercised are these: closeAd decides the ad switch unless it is -1;
 * channel entries in obj apply only with code 200; unparsable numbers keep their old values; a
 * failing server is asked three times; and an empty splash id or a failed SDK start turns ads off.
 */
package com.solbedor.idiom.story.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.solbedor.idiom.story.MainActivity;
import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.TestSupport;
import com.solbedor.idiom.story.common.AdManager;
import com.solbedor.idiom.story.common.AppConfig;
import com.solbedor.idiom.story.loader.IdiomRepository;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The remote config, the splash ad and the page banner. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private MockWebServer web;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
        web = new MockWebServer();
        web.start();
        // Points the app at this server's /m/ path, the same shape of URL that startConfigServer
        // sets.
        System.setProperty("api.baseUrl", web.url("/m/").toString());
    }

    /**
     * Set by launchToMain so tests can inspect the finished launcher afterwards, as
     * failedAdSdkInitTurnsAdsOff does.
     */
    private LauncherActivity launcher;

    /** Starts the launcher and waits for the activity that it opens; checks that it is MainActivity. */
    private void launchToMain() throws Exception {
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Steps the looper and clock until the launcher records an intent, up to 15 seconds.
        Intent next = TestSupport.waitFor(() -> shadowOf(launcher).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    /**
     * Each call queues one response and runs a whole launch, so each successive call in a test
     * meets a new launcher and the next queued body.
     */
    private void answer(String json) throws Exception {
        web.enqueue(new MockResponse().setBody(json));
        launchToMain();
    }

    @Test
    public void configFromTheServerStandInIsApplied() throws Exception {
        // This test uses the packaged config server instead of the MockWebServer, and
        // startConfigServer overrides api.baseUrl to point there.
        HttpServer server = TestSupport.startConfigServer();
        try {
            AppConfig.meizuConfig = 0;
            launchToMain();
        } finally {
            server.stop(0);
        }
        // The default config is expected to set meizu to 1 and leave ads on.
        assertEquals(1, AppConfig.meizuConfig);
        assertFalse(AppConfig.adClosed);
    }

    @Test
    public void adSwitchFollowsTheChannelRule() throws Exception {
        // channel huawei: closeAd decides while it is not -1; else the huawei entry, "1.1" closes
        answer("{\"code\":200,\"closeAd\":1,\"obj\":{\"huawei\":\"2.0\"}}");
        assertTrue(AppConfig.adClosed);
        answer("{\"code\":200,\"closeAd\":-1,\"obj\":{\"huawei\":\"1.1\"}}");
        assertTrue(AppConfig.adClosed);
        // The same -1 with a version other than 1.1 leaves ads on, showing that the "1.1" entry
        // closed them in the previous case.
        answer("{\"code\":200,\"closeAd\":-1,\"obj\":{\"huawei\":\"2.0\"}}");
        assertFalse(AppConfig.adClosed);
    }

    @Test
    public void withoutCode200OrObjOnlyCloseAdCounts() throws Exception {
        // With code 0, obj is ignored, yet closeAd 1 still closes ads.
        answer("{\"code\":0,\"closeAd\":1,\"obj\":{\"huawei\":\"2.0\"}}");
        assertTrue(AppConfig.adClosed);
        // With code 200 but no obj, closeAd 0 alone decides and turns ads on.
        answer("{\"code\":200,\"closeAd\":0}");
        assertFalse(AppConfig.adClosed);
    }

    @Test
    public void unparsableNumbersKeepTheOldValues() throws Exception {
        AppConfig.meizuConfig = 3;
        AppConfig.baiduConfig = 4;
        // The meizu value "x" cannot be parsed and keeps 3, while the baidu value "9" parses and
        // replaces 4.
        answer("{\"code\":200,\"closeAd\":1,\"obj\":{\"meizu\":\"x\",\"baidu\":\"9\"}}");
        assertEquals(3, AppConfig.meizuConfig);
        assertEquals(9, AppConfig.baiduConfig);
    }

    @Test
    public void failingServerIsAskedThreeTimesThenStartupGoesOn() throws Exception {
        // Four failures are queued but only three are taken, which shows the retries stop at
        // three.
        for (int i = 0; i < 4; i++) {
            web.enqueue(new MockResponse().setResponseCode(500));
        }
        // Preset to true so the check shows that a failed fetch leaves the switch untouched.
        AppConfig.adClosed = true;
        launchToMain();
        assertEquals(3, web.getRequestCount());
        assertTrue(AppConfig.adClosed);
    }

    @Test
    public void backOnTheSplashBeforeItsDelayOpensNothing() throws Exception {
        web.enqueue(new MockResponse().setBody("{\"code\":200,\"closeAd\":1}"));
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        TestSupport.waitFor(() -> AppConfig.adClosed); // the config is in; the one-second delay runs
        // Pressing back and destroying the activity before the delay elapses must cancel the
        // pending start.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Two seconds is past the one-second delay, so any queued start would have fired by now.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void emptySplashCodeIdTurnsAdsOff() throws Exception {
        // splashCodeId is package-private in another package, so reflection is needed to reach it.
        // The old value is restored in finally so later tests keep their splash id.
        Field codeId = AppConfig.class.getDeclaredField("splashCodeId");
        codeId.setAccessible(true);
        Object old = codeId.get(null);
        codeId.set(null, "");
        try {
            answer("{\"code\":200,\"closeAd\":0,\"obj\":{}}");
        } finally {
            codeId.set(null, old);
        }
        assertTrue(AppConfig.adClosed);
        // The SDK never reports a successful start when the empty id has already turned ads off.
        assertFalse(TTAdSdk.isInitSuccess());
    }

    @Test
    public void splashAdShowsInTheContainerUntilItsTimeIsOver() throws Exception {
        web.enqueue(new MockResponse().setBody("{\"code\":200,\"closeAd\":0,\"obj\":{}}"));
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        FrameLayout container = launcher.findViewById(R.id.splash_container);
        // Waits until the splash view is placed; at that moment no activity should have started
        // yet.
        TestSupport.waitFor(() -> container.getChildCount() > 0);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(TTAdSdk.isInitSuccess());
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
        // The second wait covers the splash's display time, after which MainActivity opens.
        Intent next = TestSupport.waitFor(() -> shadowOf(launcher).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failedAdSdkInitTurnsAdsOff() throws Exception {
        // Makes the SDK's init report failure for this launch.
        TTAdSdk.setInitFailure(true);
        answer("{\"code\":200,\"closeAd\":0,\"obj\":{}}");
        assertTrue(AppConfig.adClosed);
        // Nothing is placed in the splash container when init fails.
        assertEquals(0, ((FrameLayout) launcher.findViewById(R.id.splash_container)).getChildCount());
    }

    @Test
    public void pagesCountThemselvesAndShowTheBannerOnlyWhileAdsAreOn() throws Exception {
        // Starts the SDK directly because no launcher runs in this test; idle lets its callback
        // finish.
        AdManager.init(new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
        shadowOf(getMainLooper()).idle();
        // Both pages receive the first early-education idiom with Type 1.
        Intent intent = new Intent().putExtra("Type", 1)
                .putExtra("IdiomModel", IdiomRepository.loadEarlyEducation().get(0));
        FrameLayout banner = Robolectric.buildActivity(IdiomAudioActivity.class, intent).setup().get()
                .findViewById(R.id.fl_container);
        shadowOf(getMainLooper()).idle();
        // One banner child and one counted ad show that preparePage and showInContainer both ran
        // and the ad was attached once.
        assertEquals(1, banner.getChildCount());
        assertEquals(1, AppConfig.sessionAdCount);

        // With ads off, the next page hides its container and still counts itself, so sessionCount
        // reaches 2, but it adds no banner, so sessionAdCount stays at 1.
        AppConfig.adClosed = true;
        FrameLayout hidden = Robolectric.buildActivity(IdiomDetailsActivity.class, intent).setup().get()
                .findViewById(R.id.fl_container);
        assertEquals(View.GONE, hidden.getVisibility());
        assertEquals(2, AppConfig.sessionCount);
        assertEquals(1, AppConfig.sessionAdCount);
    }
}

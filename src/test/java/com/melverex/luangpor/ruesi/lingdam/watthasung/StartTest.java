/*
 * Checks the splash screen that the launcher opens: its studio name, the intro sound and the timed
 * hand-off to MainActivity. The delay is 7000 ms of main-looper time. Pausing stores the time left
 * in the field time, and resuming waits only that remainder.
 */
package com.melverex.luangpor.ruesi.lingdam.watthasung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<? extends SplashActivity> splash;

    @Before
    public void launch() throws Exception {
        Phone.decodeTracks();
        // On a phone the studio name's 14 s landing runs beside the delay, not before it.
        ShadowChoreographer.setPaused(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity is found through the manifest's launch intent, not by name, and it
        // must be a SplashActivity.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        splash = Robolectric.buildActivity(launcher.asSubclass(SplashActivity.class), launch).setup();
    }

    @Test
    public void splashShowsStudioPlaysIntroThenOpensMain() {
        SplashActivity activity = splash.get();
        assertEquals("Studio", ((TextView) activity.findViewById(R.id.idStudioName)).getText().toString());
        assertTrue(activity.mIntro.isPlaying());

        // Nothing starts at 6999 ms; at 7000 ms the splash finishes and opens MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6999));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pauseHoldsTheRestOfTheDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        splash.pause();
        // Pausing at 3000 ms keeps 7000 − 3000 = 4000 ms as the remainder.
        assertEquals(4000, splash.get().time);
        // While the screen is paused the delay does not run, however much time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(shadowOf(app).getNextStartedActivity());

        splash.resume();
        // After resuming, the full 4000 ms remainder must pass, so 3999 ms is not enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

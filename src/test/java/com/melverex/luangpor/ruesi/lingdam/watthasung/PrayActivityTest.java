/*
 * Runs the chant screen under Robolectric, starting it with the intent MainActivity actually
 * sends, so the extras are the ones the app builds. Each test moves main-looper time forward by
 * track lengths from Phone. That lets each MediaPlayer complete and its completion listener pick
 * the next track, the next round or the return to MainActivity.
 */
package com.melverex.luangpor.ruesi.lingdam.watthasung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PrayActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    PrayActivity pray;

    @Before
    public void chooseTheFirstChantThreeTimes() {
        Phone.decodeTracks();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.idInput)).setText("3");
        // The chant buttons accept clicks only after five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        main.findViewById(R.id.idPray1).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("3", intent.getStringExtra("loop"));
        assertEquals("1", intent.getStringExtra("track"));
        pray = Robolectric.buildActivity(PrayActivity.class, intent).setup().get();
    }

    void assertReturnedToMain() {
        assertTrue(pray.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playsEveryTrackThenRepeatsTheSecondRoundByRound() {
        assertEquals("Sri Sutho", ((TextView) pray.findViewById(R.id.idPrayName)).getText().toString());
        // Each row holds the track that plays, the round shown and that track's length in ms. The
        // list ends at its second track, so track_018_11 and track_018_12 play in round 1, and
        // rounds 2 and 3 each replay only track_018_12.
        int[][] plays = {{R.raw.track_018_11, 1, 1200}, {R.raw.track_018_12, 1, 2400},
                {R.raw.track_018_12, 2, 2400}, {R.raw.track_018_12, 3, 2400}};
        for (int[] play : plays) {
            assertEquals(Phone.source(play[0]), shadowOf(pray.mChanting).getDataSource());
            assertTrue(pray.mChanting.isPlaying());
            assertEquals("Round " + play[1] + " of 3", ((TextView) pray.findViewById(R.id.idPrayRound)).getText().toString());
            // Moving time by exactly the track's length makes it complete, and the listener starts
            // the next one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(play[2]));
        }
        assertReturnedToMain();
    }

    @Test
    public void backStopsTheSoundAndReturns() {
        // At 1500 ms the 1200 ms first track has ended and the second is playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MediaPlayer playing = pray.mChanting;
        assertEquals(Phone.source(R.raw.track_018_12), shadowOf(playing).getDataSource());
        pray.onBackPressed();
        // Back stops and releases the playing player, which leaves it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertReturnedToMain();
    }
}

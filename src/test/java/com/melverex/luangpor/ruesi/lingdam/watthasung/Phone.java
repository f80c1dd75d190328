/*
 * Holds the test setup the other tests share: the length of each raw track, registered so that
 * media players made from those resources report it, and a Toast shadow. Tests call decodeTracks
 * before they build any activity that plays or measures these tracks, and they use source to
 * compare a player's data source with a track.
 */
package com.melverex.luangpor.ruesi.lingdam.watthasung;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** What a phone gives the app and the host does not: a toast's text view and the tracks' durations. */
public class Phone {
    /**
     * Each row pairs a raw resource with its length in milliseconds.
     */
    static final int[][] DURATIONS = {{R.raw.intro, 1000}, {R.raw.track_018_11, 1200},
            {R.raw.track_018_12, 2400}, {R.raw.track_018_21, 1600}, {R.raw.track_018_22, 2800}};

    static void decodeTracks() {
        for (int[] track : DURATIONS) {
            // The MediaInfo has the track's duration and a preparation delay of 0, so a started
            // player completes after exactly its duration of main-looper time.
            ShadowMediaPlayer.addMediaInfo(source(track[0]), new ShadowMediaPlayer.MediaInfo(track[1], 0));
        }
    }

    static DataSource source(int raw) {
        // Builds the android.resource URI of the raw resource in the app's package. It must match
        // the source that a player created from the resource gets, or the registered info is not
        // found.
        return DataSource.toDataSource("android.resource://" + BuildConfig.APPLICATION_ID + "/" + raw);
    }

    @Implements(Toast.class)
    public static class ToastView extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            // Gives a text toast the platform's standard text view, so getView() returns a view
            // holding the message instead of null.
            toast.setView(ToastPresenter.getTextToastView(context, text));
            return toast;
        }
    }
}

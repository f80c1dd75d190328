/*
 * Drives MainActivity under Robolectric through its count field, duration labels, chant buttons,
 * credit button, link buttons, update dialog, back handling and banner. Each test starts from
 * launch(), which registers the track lengths with the media player shadow before it builds the
 * activity, so the labels computed at startup have real lengths to add. Results are read back from
 * views, toasts, started intents, the credit file and the log lines under the FirebaseAnalytics
 * and AdView tags. A test can call launch() again to model a fresh start that reads back what the
 * last one saved.
 */
package com.melverex.luangpor.ruesi.lingdam.watthasung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main;

    @Before
    public void launch() {
        // Must run before the activity is built, because the times shown at startup come from
        // these registered track lengths.
        Phone.decodeTracks();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever startup posted to the main thread, so each test begins from a settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    EditText input() {
        return main.findViewById(R.id.idInput);
    }

    /**
     * Each event is logged as its name, a space and the bundle's text, so the newest line can be
     * compared as one string.
     */
    String lastEvent() {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        return events.get(events.size() - 1).msg;
    }

    /**
     * A chant's time is its first track once plus its second track once per count, as PrayActivity
     * plays them.
     */
    @Test
    public void playTimesFollowTheCount() {
        // Tracks of 1.2 s and 2.4 s, and of 1.6 s and 2.8 s.
        assertEquals("Sri Sutho = 0:00:03", text(R.id.idLength1));
        // With the starting count of 1, 1.2 + 2.4 = 3.6 s shows as 0:00:03 and 1.6 + 2.8 = 4.4 s
        // shows as 0:00:04, so seconds are cut, not rounded.
        assertEquals("Sri Pathoma = 0:00:04", text(R.id.idLength2));
        input().setText("1500");
        // With 1500, 1.2 + 2.4 × 1500 = 3601.2 s gives 1:00:01, and 1.6 + 2.8 × 1500 = 4201.6 s
        // gives 1:10:01.
        assertEquals("Sri Sutho = 1:00:01", text(R.id.idLength1));
        assertEquals("Sri Pathoma = 1:10:01", text(R.id.idLength2));
        // The player MainActivity used is in the END state by now, the state release() leaves it
        // in.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(main.mChanting).getState());
        input().setText("999999999");
        // 1.2 + 2.4 × 999999999 = 2399999998.8 s, shown as 666666:39:58: hours keep counting past
        // 24, and the sum in milliseconds, about 2.4 × 10^12, lies beyond an int's range.
        assertEquals("Sri Sutho = 666666:39:58", text(R.id.idLength1));
        // An empty count and a zero count both give zero times, and the label then has no space
        // before the equals sign.
        for (String none : new String[] {"", "0"}) {
            input().setText(none);
            assertEquals("Sri Sutho= 0:00:00", text(R.id.idLength1));
            assertEquals("Sri Pathoma= 0:00:00", text(R.id.idLength2));
        }
    }

    @Test
    public void doneMakesTheCountWhole() {
        // Pressing Done turns an empty or zero count into 1, drops leading zeros, and puts the
        // cursor after the last digit.
        String[][] cases = {{"", "1"}, {"0", "1"}, {"007", "7"}};
        for (String[] c : cases) {
            input().setText(c[0]);
            input().onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(c[1], input().getText().toString());
            assertEquals(c[1].length(), input().getSelectionStart());
        }
    }

    @Test
    public void chantButtonsWaitFiveSecondsThenOpenTheChant() {
        // The chant buttons start disabled and are enabled once five seconds of main-thread time
        // have passed.
        assertFalse(main.findViewById(R.id.idPray2).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(main.findViewById(R.id.idPray1).isEnabled());
        // The count is sent as the string extra loop with its leading zeros dropped, and the
        // second chant button sends track 2.
        input().setText("03");
        main.findViewById(R.id.idPray2).performClick();

        // Opening a chant finishes the main screen, which PrayActivity starts anew when it
        // returns.
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PrayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("loop"));
        assertEquals("2", intent.getStringExtra("track"));
        assertEquals("sripathumma Bundle[{clickButton=" + R.id.idPray2 + "}]", lastEvent());
    }

    @Test
    public void rewardedAdAddsToTheStoredCredit() throws Exception {
        // A fresh install starts with a credit file holding 0.
        assertEquals("0", MyClass.readFileData(app, "credit.txt"));
        assertEquals("Credit (0) ", text(R.id.idCredit));
        assertTrue(main.findViewById(R.id.idCredit).isEnabled());

        // The click shows a rewarded ad, and its reward is a random multiple of 10 from 10 to 100.
        // Starting from 0, the stored credit equals that reward, and it is also shown on the
        // button, in a toast and in a score event.
        main.findViewById(R.id.idCredit).performClick();
        int credit = Integer.parseInt(MyClass.readFileData(app, "credit.txt"));
        assertTrue(credit >= 10 && credit <= 100 && credit % 10 == 0);
        assertEquals("Credit (" + credit + ") ", text(R.id.idCredit));
        assertEquals("You got " + credit + " coins", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("score" + credit + " ")));

        // A new activity reads the saved credit back, so the value outlives the screen.
        launch();
        assertEquals("Credit (" + credit + ") ", text(R.id.idCredit));
    }

    @Test
    public void offlineAdEarnsNothing() {
        // With no active network the click earns nothing, and a toast gives the reason.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.idCredit).performClick();
        assertEquals("0", MyClass.readFileData(app, "credit.txt"));
        assertEquals("Credit (0) ", text(R.id.idCredit));
        assertTrue(ShadowToast.showedToast("Connect to the internet to earn credit"));
    }

    /**
     * Clicks a link button, checks its toast and its analytics event carrying the button id, and
     * returns the intent it started.
     */
    Intent click(int id, String toast, String event) {
        main.findViewById(id).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(event + " Bundle[{clickButton=" + id + "}]", lastEvent());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void storeFanPageShareAndRatingOpenTheirPages() {
        // Rating tries a market: URI first and falls back to the store web page.
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"),
                click(R.id.idStore, "More apps", "ButtonStore").getData());
        assertEquals(Uri.parse("https://www.facebook.com/exampledeveloper"),
                click(R.id.idFanpage, "Fan page", "ButtonFanpage").getData());
        Intent chooser = click(R.id.idShare, "Share", "ButtonShare");
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Try Chant Player, download it here: " + store, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()),
                click(R.id.idRating, "Rate this app", "ButtonRating").getData());

        // With no app for market: links, rating opens the web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(store.replace("https", "http")));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, startActivity fails for any intent that has no handler. Only
        // the http page has one here, so the market: link fails and rating opens the web page
        // instead.
        shadowOf(app).checkActivities(true);
        assertEquals(web.getData(), click(R.id.idRating, "Rate this app", "ButtonRating").getData());
    }

    @Test
    public void updateDialogOnlyForANewerVersion() throws Exception {
        // Without a config file, no dialog is shown.
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        File config = folder.newFile();
        // The test sets remote config values by writing this file, whose path goes in this
        // property. The property is cleared in finally so later tests do not read it.
        System.setProperty("remoteconfig.file", config.getPath());
        try {
            // gbUpdateLater is static state. It is zeroed here and in finally so no value left by
            // another test changes whether the dialog shows.
            MyClass.Global.gbUpdateLater = 0;
            String url = "https://example.com/update";
            Files.writeString(config.toPath(), "rcUrlAppRelease=" + url + "\nrcVersionCodeAppRelease=21\n");
            launch();
            launch();
            // Version code 21 shows no dialog, even on a second launch.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            Files.writeString(config.toPath(), "rcUrlAppRelease=" + url + "\nrcVersionCodeAppRelease=22\n");
            launch();
            // With 22, the first launch after the file changes still shows no dialog and the next
            // launch does.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            launch();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Update available", shadowOf(dialog).getTitle());
            // The positive button opens the URL from the config.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Uri.parse(url), shadowOf(app).getNextStartedActivity().getData());

            // Choosing the positive button does not stop the next launch from asking again.
            launch();
            AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(dialog, later);
            // After the negative button, the next launch opens no new dialog, so the latest dialog
            // is still the same one.
            later.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            launch();
            assertSame(later, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            System.clearProperty("remoteconfig.file");
            MyClass.Global.gbUpdateLater = 0;
        }
    }

    @Test
    public void backTwiceWithinFiveSecondsLeaves() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        main.onBackPressed();
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Presses count as a double press only within 5 s. After 5001 ms the second press just
        // shows the toast again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5001));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        // This press comes 4999 ms after the one before, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerIsAskedToLoad() {
        // The banner gets its load request at startup. The log holds the request's default text,
        // its class name and then a hash, so only the start is compared.
        assertTrue(ShadowLog.getLogsForTag("AdView").get(0).msg.startsWith("loadAd com.google.android.gms.ads.AdRequest"));
    }
}

/*
 * Tests MyClass's helpers and the smaller app parts one at a time: the count field's keyboard Back
 * handling, the messaging service's token log, file and asset storage, alert styling, the locale
 * and its button, system bar flags, screen-size toasts, rewards, the network check and muting.
 * Most tests call the static helpers directly on the Robolectric application or on a bare
 * Activity, not through a screen. The screen-size test changes device qualifiers for each case and
 * builds a new Activity after each change, so the resources match them.
 */
package com.melverex.luangpor.ruesi.lingdam.watthasung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void backOnTheKeyboardMakesTheCountWhole() {
        // Registered before MainActivity is built, because that screen reads track lengths at
        // startup.
        Phone.decodeTracks();
        EditTextBackEvent input = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.idInput);
        String[] heard = new String[1];
        input.setOnEditTextImeBackListener((ctrl, text) -> heard[0] = text);

        input.setText("007");
        // Only the key-up of Back is handled; key-down neither calls the listener nor changes the
        // text.
        input.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(heard[0]);
        assertEquals("007", input.getText().toString());
        String[][] cases = {{"007", "7"}, {"", "1"}, {"0", "1"}};
        for (String[] c : cases) {
            input.setText(c[0]);
            // The listener hears the text as it was before the fix, and then the field holds a
            // whole number with the cursor at its end. For example, 007 is heard as 007 and
            // becomes 7, while empty and 0 become 1.
            input.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(c[0], heard[0]);
            assertEquals(c[1], input.getText().toString());
            assertEquals(c[1].length(), input.getSelectionStart());
        }
        // Typing stops at nine digits, which an int holds.
        input.setText("12345678901");
        input.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("123456789", input.getText().toString());
    }

    @Test
    public void messagingServiceLogsTheNewToken() throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The service is found through the manifest's MESSAGING_EVENT filter, not by name, and it
        // must subclass MyFirebaseMessagingService.
        String name = app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        Class<? extends MyFirebaseMessagingService> service = Class.forName(name).asSubclass(MyFirebaseMessagingService.class);
        Robolectric.buildService(service).create().get().onNewToken("abc");
        // The new token is logged under the ContentValues tag.
        assertEquals("Refreshed token: abc", ShadowLog.getLogsForTag("ContentValues").get(0).msg);
    }

    @Test
    public void filesAreSavedReadAndLoaded() throws Exception {
        // A file that was never saved reads as null.
        assertNull(MyClass.readFileData(app, "missing.txt"));
        MyClass.saveFileData(app, "note.txt", "first text");
        // A later save replaces the whole file, so the shorter text leaves no tail of the longer
        // first one.
        MyClass.saveFileData(app, "note.txt", "second");
        assertEquals("second", MyClass.readFileData(app, "note.txt"));

        // There is no file yet, so the first call saves the given colour and returns it. The
        // second call returns the saved colour and ignores its own default.
        assertEquals("#ff0000", MyClass.checkFileColor(app, "color.txt", "#ff0000"));
        assertEquals("#ff0000", MyClass.checkFileColor(app, "color.txt", "#00ff00"));

        byte[] font = Files.readAllBytes(Paths.get("src/main/assets/font/Charm-Bold.ttf"));
        // The asset's bytes come back as one String decoded with the default charset, the same as
        // new String on the file's bytes.
        assertEquals(new String(font), MyClass.readFileAssets(app, "font/Charm-Bold.ttf"));

        // A 4 by 3 PNG written to the files directory loads back as a bitmap 4 wide, and a missing
        // file gives null.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "picture.png"))) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(4, MyClass.loadImageFromStorage(app.getFilesDir().getPath(), "picture.png").getWidth());
        assertNull(MyClass.loadImageFromStorage(app.getFilesDir().getPath(), "none.png"));
    }

    @Test
    public void alertsTakeTheirTypesLook() {
        // Each row gives the alert type, its text colour and its background; info uses the success
        // background.
        Object[][] types = {{"danger", "#721c24", R.drawable.alert_danger},
                {"warning", "#856404", R.drawable.alert_warning}, {"info", "#155724", R.drawable.alert_success}};
        for (Object[] type : types) {
            TextView alert = new TextView(app);
            // The alert starts hidden, so the test can show that showAlert makes it visible.
            alert.setVisibility(View.GONE);
            MyClass.showAlert(app, alert, (String) type[0], "Saved");
            assertEquals(Color.parseColor((String) type[1]), alert.getCurrentTextColor());
            assertEquals(type[2], shadowOf(alert.getBackground()).getCreatedFromResId());
            assertEquals("Saved", alert.getText().toString());
            assertEquals(View.VISIBLE, alert.getVisibility());
        }
    }

    @Test
    public void languageSetsTheLocaleAndItsButton() {
        // The language code is given in upper case and the locale comes back in lower case.
        MyClass.setLanguage(app, "TH");
        assertEquals("th", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        ImageButton button = new ImageButton(app);
        // Index 0 shows drawable en and index 1 shows drawable th.
        MyClass.changSrcLanguage(button, 0);
        assertEquals(R.drawable.en, shadowOf(button.getDrawable()).getCreatedFromResId());
        MyClass.changSrcLanguage(button, 1);
        assertEquals(R.drawable.th, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void navigationBarFlagsComeBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Both hide and show set these four flags, and only hide adds HIDE_NAVIGATION.
        int stable = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        MyClass.hideNavigationBar(activity);
        assertEquals(stable | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        // When the flags are cleared and the change is dispatched, a visibility listener puts back
        // the flags last requested.
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(stable | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());

        // After showNavigationBar, the restore brings back only the stable flags, so the later
        // call's flags are the ones kept.
        MyClass.showNavigationBar(activity);
        assertEquals(stable, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(stable, decor.getSystemUiVisibility());
    }

    @Test
    public void screenSizesPickTheirToastAndClass() {
        // Each row holds the qualifier, the expected size code, the toast's y offset in pixels and
        // the text size in sp.
        Object[][] sizes = {{"xlarge", "x", 350, 24f}, {"large", "l", 150, 24f}, {"normal", "m", 200, 14f}};
        for (Object[] size : sizes) {
            // New qualifiers apply only to Activities built after the change, so each case builds
            // its own.
            RuntimeEnvironment.setQualifiers((String) size[0]);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            assertEquals(size[1], MyClass.screenSize(activity));
            MyClass.showToast(activity, "Hello");
            Toast toast = ShadowToast.getLatestToast();
            // The toast's view is a group whose first child is the TextView with the message.
            TextView text = (TextView) ((android.view.ViewGroup) toast.getView()).getChildAt(0);
            assertEquals("Hello", text.getText().toString());
            assertEquals(Gravity.BOTTOM, toast.getGravity());
            assertEquals(size[2], toast.getYOffset());
            assertEquals(Gravity.CENTER, text.getGravity());
            // The text size is set in sp, so its pixel size is the sp value times scaledDensity.
            assertEquals((float) size[3] * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        }
    }

    @Test
    public void rewardsNetworkAndSound() {
        // All 600 draws land on a multiple of 10 from 10 to 100.
        for (int i = 0; i < 600; i++) {
            int reward = MyClass.randomReward();
            assertTrue(reward >= 10 && reward <= 100 && reward % 10 == 0);
        }

        // Robolectric starts with an active network, and clearing it makes the check false.
        assertTrue(MyClass.isInternetConnect(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(MyClass.isInternetConnect(app));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Muting acts on the music stream only; the ring stream is left unmuted.
        MyClass.muteAudio(app);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
        MyClass.unMuteAudio(app);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }
}

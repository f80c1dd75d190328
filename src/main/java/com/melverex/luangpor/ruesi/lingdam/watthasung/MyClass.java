/*
 * Static helpers used by the app's activities: they read and write small text files in app-private
 * storage or assets, load bitmaps, style an alert TextView and Toasts, set the locale and system
 * UI flags, check connectivity and screen size, and draw a random reward. The only shared state is
 * the static fields of the nested Global class, and none of these methods touch them. The file
 * helpers catch IOException, print the stack trace and return null, so callers must check for
 * null. checkFileColor builds on readFileData and saveFileData to return a stored value or save a
 * default first.
 */
package com.melverex.luangpor.ruesi.lingdam.watthasung;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Although it extends AppCompatActivity, every member shown is static, so the helpers are called
 * as MyClass.method(...) without an instance.
 */
public class MyClass extends AppCompatActivity {

    /**
     * Opens path/fname and decodes it, and the try-with-resources closes the stream on both paths.
     * The result is null when the file can't be opened or read, or when BitmapFactory can't decode
     * its bytes.
     */
    public static Bitmap loadImageFromStorage(String path, String fname) {
        Bitmap bitMap = null;
        File f=new File(path, fname);
        try (FileInputStream mInputStream = new FileInputStream(f)) {
            bitMap = BitmapFactory.decodeStream(mInputStream);

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return bitMap;
    }

    /**
     * Styles the alert by type: "danger" and "warning" get their own text colours and backgrounds,
     * and any other string gets the success style. type must not be null because equals is called
     * on it.
     */
    public static void showAlert(Context mContext, TextView mAlert, String type, String mMessage) {

        Animation anim1 = AnimationUtils.loadAnimation(mContext,R.anim.fadein_1000);
        Animation anim2 = AnimationUtils.loadAnimation(mContext,R.anim.fadeout_1000);

        if (type.equals("danger")) {

            mAlert.setTextColor(Color.parseColor("#721c24"));
            mAlert.setBackgroundResource(R.drawable.alert_danger);

        } else if(type.equals("warning")) {

            mAlert.setTextColor(Color.parseColor("#856404"));
            mAlert.setBackgroundResource(R.drawable.alert_warning);

        } else {

            mAlert.setTextColor(Color.parseColor("#155724"));
            mAlert.setBackgroundResource(R.drawable.alert_success);

        }

        mAlert.setText(mMessage);
        mAlert.setVisibility(View.VISIBLE);
        // A view runs one animation at a time, so both go in one set, the fade-out after the fade-in.
        AnimationSet mAnimations = new AnimationSet(false);
        mAnimations.addAnimation(anim1);
        // Delaying the fade-out by the fade-in's own duration starts it just as the fade-in ends.
        // Both come from resources, so the offset follows any change to the fade-in length.
        anim2.setStartOffset(anim1.getDuration());
        mAnimations.addAnimation(anim2);
        mAlert.startAnimation(mAnimations);

    }

    // Set Language TH and EN Function
    public static void setLanguage(Context context, String language) {

        // Lower-casing makes "TH" and "th" give the same Locale. The change goes into the shared
        // Resources configuration, so only resources looked up after this call use the new
        // language.
        Resources res = context.getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        // setLocale exists from API 17, so older versions assign the public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            conf.setLocale(new Locale(language.toLowerCase()));

        } else {

            conf.locale = new Locale(language.toLowerCase());

        }

        res.updateConfiguration(conf, dm);

    }

    // Setup Button Language TH and EN
    public static void changSrcLanguage(ImageButton mButton, int mLang) {

        // Index 0 shows the en image and any other value shows the th image. In Global.gbLanguage,
        // index 0 is "th".
        if (mLang == 0) {

            mButton.setImageResource(R.drawable.en);

        } else {

            mButton.setImageResource(R.drawable.th);

        }

    }

    // Save data to a private local file.
    public static void saveFileData(Context context, String mFile, String mData) {

        // MODE_PRIVATE replaces any earlier contents rather than appending. The bytes use the
        // platform default charset, the same one readFileData decodes with.
        try (FileOutputStream outputStream = context.openFileOutput(mFile, Context.MODE_PRIVATE)) {

            outputStream.write(mData.getBytes());

        } catch (IOException e) {

            e.printStackTrace();

        }

    }

    // Read a file from the assets folder.
    public static String readFileAssets(Context context, String mFile) {

        String mResponse = null;
        InputStream mInputStream = null;

        try {

            // available() is taken as the full length, and one read call fills the buffer. The
            // result stays null if the asset is missing or the read throws.
            mInputStream = context.getAssets().open(mFile);
            int size = mInputStream.available();

            byte[] buffer = new byte[size];
            mInputStream.read(buffer);
            mInputStream.close();

            mResponse = new String(buffer);

        } catch (IOException e) {

            e.printStackTrace();

        }

        return mResponse;

    }

    // Read a private local file.
    public static String readFileData(Context context, String mFile) {

        String mResponse = null;
        FileInputStream mInputStream;

        try {


            // Reads from the app's private files directory, so it returns what saveFileData wrote.
            // A missing file throws FileNotFoundException, which is caught here, and the method
            // returns null.
            mInputStream = context.openFileInput(mFile);
            int size = mInputStream.available();

            byte[] buffer = new byte[size];
            mInputStream.read(buffer);
            mInputStream.close();

            mResponse = new String(buffer);

        } catch (IOException e) {

            e.printStackTrace();

        }

        return mResponse;

    }

    // Hide the navigation bar in immersive sticky mode.
    public static void hideNavigationBar(final Activity mActivity) {

        // The immersive sticky flag needs API 19, so on older devices this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            View decorView = mActivity.getWindow().getDecorView();

            // These flags lay content out behind the navigation bar and hide it. With
            // IMMERSIVE_STICKY, a swipe shows the bars only for a short time.
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            decorView.setOnSystemUiVisibilityChangeListener
                    (new View.OnSystemUiVisibilityChangeListener() {

                        @Override
                        public void onSystemUiVisibilityChange(int flags) {

                            // Whenever the system reports the fullscreen bit clear, the same flags
                            // are applied again, so the bar goes back to hidden. This listener
                            // replaces any listener set earlier, including the one from
                            // showNavigationBar.
                            if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {

                                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                            }
                        }
                    });
        }
    }

    // Show the navigation bar while keeping the stable fullscreen layout.
    public static void showNavigationBar(final Activity mActivity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            View decorView = mActivity.getWindow().getDecorView();

            // Uses the same flags as hideNavigationBar without HIDE_NAVIGATION, so the layout
            // stays full-screen while the bar shows. The listener set here replaces the hiding
            // one, so later visibility changes bring back this visible state.
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            decorView.setOnSystemUiVisibilityChangeListener
                    (new View.OnSystemUiVisibilityChangeListener() {

                        @Override
                        public void onSystemUiVisibilityChange(int flags) {

                            if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {

                                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                            }
                        }
                    });
        }
    }

    // Get screen size class: "x" extra large, "l" large, "m" otherwise.
    public static String screenSize(Activity mActivity) {

        // Only the size bits of screenLayout are compared. Small, normal and undefined sizes all
        // return "m".
        if ((mActivity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            return "x";

        } else if ((mActivity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            return "l";

        } else {

            return "m";

        }

    }

    // Check internet connection.
    public static Boolean isInternetConnect(Context mContext) {

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;

        if (connectivityManager != null) {

            activeNetwork = connectivityManager.getActiveNetworkInfo();

        }

        // Returns false when the service is unavailable or there is no active network. A network
        // that is still connecting counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();

    }

    // Show Toast
    public static void showToast(Context mContext, final String mMessage) {

        // These are the defaults below the large size: the bottom offset in pixels and the text
        // size in sp. For example, an xlarge screen gets offset 350 and size 24, and a large one
        // gets 150 and 24.
        int  mHigh = 200;
        int  mFont = 14;

        if ((mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            mHigh = 350;
            mFont = 24;

        } else if ((mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            mHigh = 150;
            mFont = 24;

        }

        Toast toast = Toast.makeText(mContext, mMessage, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, mHigh);

        // The casts depend on the toast's default view being a LinearLayout whose first child is
        // the message TextView.
        LinearLayout layout = (LinearLayout) toast.getView();
        TextView tv = (TextView) layout.getChildAt(0);

        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(mFont);

        toast.show();

    }

    // Random reward value
    public static int randomReward() {

        // The two digits give 60 equally likely strings from "00" to "59". The ten groups hold
        // each of them exactly once, so this starting value is always overwritten.
        int mNumReward = 10;

        int[] mLotto = new int[] {0, 1, 2, 3, 4, 5};

        int mLottoRand = new Random().nextInt(mLotto.length);
        int mLottofinal = mLotto[mLottoRand];

        int[] mRandom = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

        int mRandRand = new Random().nextInt(mRandom.length);
        int mRandfinal = mRandom[mRandRand];

        String lotto = String.valueOf(mLottofinal) + String.valueOf(mRandfinal);

        // The group sizes 11, 10, 9, 8, 7, 5, 4, 3, 2 and 1 set the odds: 10 with 11/60, 20 with
        // 10/60, down to 100 with 1/60. For example, digits 2 and 7 give "27", which is in
        // group_01, so the reward is 10. Digits 0 and 9 give "09", so the reward is 100.
        String[] group_01 = new String[] {"00","10","19","27","34","40","45","50","54","57","59"};
        String[] group_02 = new String[] {"01","11","20","28","35","41","46","51","55","58"};
        String[] group_03 = new String[] {"02","12","21","29","36","42","47","52","56"};
        String[] group_04 = new String[] {"03","13","22","30","37","43","48","53"};
        String[] group_05 = new String[] {"04","14","23","31","38","44","49"};
        String[] group_06 = new String[] {"05","15","24","32","39"};
        String[] group_07 = new String[] {"06","16","25","33"};
        String[] group_08 = new String[] {"07","17","26"};
        String[] group_09 = new String[] {"08","18"};
        String[] group_10 = new String[] {"09"};

        if(Arrays.asList(group_01).contains(lotto)) {

            mNumReward = 10;

        } else if(Arrays.asList(group_02).contains(lotto)) {

            mNumReward = 20;

        } else if(Arrays.asList(group_03).contains(lotto)) {

            mNumReward = 30;

        } else if(Arrays.asList(group_04).contains(lotto)) {

            mNumReward = 40;

        } else if(Arrays.asList(group_05).contains(lotto)) {

            mNumReward = 50;

        } else if(Arrays.asList(group_06).contains(lotto)) {

            mNumReward = 60;

        } else if(Arrays.asList(group_07).contains(lotto)) {

            mNumReward = 70;

        } else if(Arrays.asList(group_08).contains(lotto)) {

            mNumReward = 80;

        } else if(Arrays.asList(group_09).contains(lotto)) {

            mNumReward = 90;

        } else if(Arrays.asList(group_10).contains(lotto)) {

            mNumReward = 100;

        }

        return mNumReward;

    }

    // Mute Audio
    public static void muteAudio(Context mContext) {

        AudioManager amanager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        // Mutes only the music stream, and unMuteAudio clears the mute on the same stream.
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);

    }
    
    // UnMute Audio
    public static void unMuteAudio(Context mContext) {

        AudioManager amanager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);

    }

    // Check file data color. if not create save file local.
    public static String checkFileColor(Context mContext, String mFile, String mColor) {

        // Checks getFilesDir(), the same directory that openFileInput and openFileOutput use. If
        // the file exists, its contents replace mColor, and a failed read gives null. Otherwise
        // mColor is saved as the default and returned unchanged.
        File file = new File(mContext.getFilesDir(), mFile);

        if (file.exists()) {

            mColor = readFileData(mContext, mFile);

        } else {

            saveFileData(mContext, mFile, mColor);

        }

        return mColor;

    }

    // Global variables
    static class Global {

        static int gbBackButton;

        static ArrayList<Object> gbPlayList1;
        static ArrayList<Object> gbPlayList2;

        static int gbUpdateLater;

        /**
         * Index 0 is "th" and index 1 is "en", already lower-case as setLanguage produces.
         */
        static String[] gbLanguage = {"th", "en"};

    }

}

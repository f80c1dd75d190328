/*
 * Shows a splash screen with an animated background, an intro sound and a landing animation on the
 * studio name, then opens MainActivity after seven seconds spent in the resumed state. onCreate
 * builds the handler and runnable that onResume posts, so it must run first. The time field
 * carries the countdown across pauses, with onResume and onPause switching it between a start
 * timestamp and the milliseconds left.
 */
package com.melverex.luangpor.ruesi.lingdam.watthasung;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class SplashActivity extends AppCompatActivity {

    Handler handler;
    Runnable runnable;

    TextView mStudioName;

    MediaPlayer mIntro;

    /**
     * Starts as the total delay in ms. While resumed it holds the resume timestamp, and while
     * paused it holds the time left. For example, pausing 3000 ms after a resume leaves 4000,
     * which the next onResume posts.
     */
    long time = 7000;
    long delay_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MyClass.hideNavigationBar(this);

        ConstraintLayout mLayout = findViewById(R.id.layout);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLayout.getBackground();
        animationDrawable.setEnterFadeDuration(1000);
        animationDrawable.setExitFadeDuration(1000);
        animationDrawable.start();

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Finishing here and clearing the task means Back from MainActivity can't return
                // to the splash.
                finish();
                overridePendingTransition(R.anim.fadein_700, R.anim.fadeout_700);
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        };

        // The sound is looked up by name in res/raw and is released in onDestroy.
        mIntro = MediaPlayer.create(this, getResources().
                getIdentifier("intro", "raw", getPackageName()));

        mIntro.start();

        mStudioName = findViewById(R.id.idStudioName);
        // The duration reads time before onResume turns it into a timestamp, so the animation runs
        // for the full 7000 ms.
        YoYo.with(Techniques.Landing)
                .duration(time)
                .repeat(1)
                .playOn(mStudioName);

        int mScreenSize = 50;

        // Changing font by screen size.
        if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            mScreenSize = 90;

        } else if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            mScreenSize = 70;

        }

        mStudioName.setTextSize(mScreenSize);

    }

    @Override
    public void onResume() {
        super.onResume();
        delay_time = time;
        handler.postDelayed(runnable, delay_time);
        time = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the callback stops the switch from firing while paused. The time left is then
        // computed from the stored timestamp.
        handler.removeCallbacks(runnable);
        time = delay_time - (System.currentTimeMillis() - time);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIntro.release();
    }

}

package com.melverex.luangpor.ruesi.lingdam.watthasung;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Chant screen: plays the chosen chant's play list, every track once and then the second track
 * (index 1) loop-1 more times, the sequence whose total MainActivity.songDuration shows.
 */
public class PrayActivity extends AppCompatActivity {
    TextView mPrayName, mPrayRound;
    ArrayList<Object> playList;
    MediaPlayer mChanting;
    int loop, round = 1, index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pray);

        Bundle b = getIntent().getExtras();
        loop = Integer.parseInt(b.getString("loop"));

        mPrayName = findViewById(R.id.idPrayName);
        mPrayRound = findViewById(R.id.idPrayRound);
        if (b.getString("track").equals("1")) {
            playList = MyClass.Global.gbPlayList1;
            mPrayName.setText(getString(R.string.pray1));
        } else {
            playList = MyClass.Global.gbPlayList2;
            mPrayName.setText(getString(R.string.pray2));
        }
        mPrayRound.setText(getString(R.string.round_of, round, loop));
        playTrack();
    }

    private void playTrack() {
        mChanting = MediaPlayer.create(getApplicationContext(), (int) playList.get(index));
        mChanting.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                mChanting = null;
                // After the last track of the list, each further round replays the second track.
                if (index < playList.size() - 1) {
                    index++;
                } else if (round < loop) {
                    round++;
                    index = 1;
                    mPrayRound.setText(getString(R.string.round_of, round, loop));
                } else {
                    backToMain();
                    return;
                }
                playTrack();
            }
        });
        mChanting.start();
    }

    /**
     * Stops the sound and returns to MainActivity the way it started this screen, since the main
     * screen finished itself.
     */
    private void backToMain() {
        if (mChanting != null) {
            mChanting.stop();
            mChanting.release();
            mChanting = null;
        }
        finish();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        backToMain();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyClass.hideNavigationBar(PrayActivity.this);
    }
}

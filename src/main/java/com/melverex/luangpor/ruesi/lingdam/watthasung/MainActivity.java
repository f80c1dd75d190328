/*
 * Shows a chant picker: the user sets a repeat count, sees each chant's total play time and starts
 * playback in PrayActivity, while the screen also checks remote config for a newer version, shows
 * banner and rewarded video ads, and keeps a coin credit. onCreate wires the buttons to the shared
 * userClick listener, fills the two global playlists that songDuration reads, and loads credit
 * from creditFile, creating the file with "0" when absent. Edits to the count box recompute
 * durations, and checkEditTextNull normalizes the count before it is passed on. A completed
 * rewarded video adds a random reward to the stored credit only when online.
 */
package com.melverex.luangpor.ruesi.lingdam.watthasung;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Main screen: choose one of two chants and a repeat count, see the total play time of each, and
 * earn credit from rewarded video ads. Credit is stored as a number in the file named by creditFile.
 */
public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {
    AdView mAdView;
    Boolean online;
    Button mPray1, mPray2, mCredit;
    ImageButton mStore, mFanpage, mShare, mRating;
    TextView mTitleApp, mTitleName, mLength1, mLength2, mRoundTitle;
    /**
     * Scratch list rebuilt by songDuration for each chant in turn; it is used only there.
     */
    ArrayList<Object> playList;
    /**
     * Temporary player that songDuration uses only to read track lengths; each instance is
     * released right after its duration is read.
     */
    MediaPlayer mChanting;
    private EditText mInput;
    FirebaseAnalytics mFirebaseAnalytics;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Only reward gets an explicit 0; versionCodeNow and credit start at Java's default 0 as well.
     * credit mirrors the number stored in creditFile, and reward holds the last random amount
     * until the ad closes.
     */
    int versionCodeNow, credit, reward = 0;
    String creditFile = "credit.txt";
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Time of the last Back press that showed the exit toast; it is 0 until the first press.
     */
    private long backPressedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        //Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // check update
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCodeNow = info.versionCode;

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetches are throttled to at most one per hour, and developer mode follows
        // BuildConfig.DEBUG.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(BuildConfig.DEBUG)
                .setMinimumFetchIntervalInSeconds(3600) //1 Hour
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.fetch().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Both keys get the R.string.track suffix, so each build track reads its own
                    // URL and version code.
                    String rcUrlApp = mFirebaseRemoteConfig.getString("rcUrlApp" + getString(R.string.track));
                    Double rcVersionCodeApp = mFirebaseRemoteConfig.getDouble("rcVersionCodeApp" + getString(R.string.track));

                    // The remote number is truncated to an int and compared with the installed
                    // versionCode: remote 22.0 against installed 21 opens the dialog, while 21.0
                    // does not. Once the user picks Later, gbUpdateLater is 1 and the prompt is
                    // skipped for as long as that global keeps its value.
                    if (rcVersionCodeApp.intValue() > versionCodeNow) {
                        if (MyClass.Global.gbUpdateLater == 0) {
                            dialogUpdate(rcUrlApp);
                        }
                    }

                    mFirebaseRemoteConfig.activateFetched();
                }
            }
        });

        // AddMob
        MobileAds.initialize(this, getString(R.string.myID));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Reward Video Ad
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before the first load so that onRewardedVideoAdLoaded can enable the
        // credit button.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        // Reward Video Ad
        loadRewardedVideoAd();
        // Delay Button ... 5 sec.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPray1.setEnabled(true);
                mPray2.setEnabled(true);
            }
        }, 5 * 1000);

        mPray1 = findViewById(R.id.idPray1);
        mPray1.setOnClickListener(userClick);

        mPray2 = findViewById(R.id.idPray2);
        mPray2.setOnClickListener(userClick);

        mCredit = findViewById(R.id.idCredit);
        mCredit.setOnClickListener(userClick);

        mStore = findViewById(R.id.idStore);
        mStore.setOnClickListener(userClick);

        mFanpage = findViewById(R.id.idFanpage);
        mFanpage.setOnClickListener(userClick);

        mShare = findViewById(R.id.idShare);
        mShare.setOnClickListener(userClick);

        mRating = findViewById(R.id.idRating);
        mRating.setOnClickListener(userClick);

        mTitleApp = findViewById(R.id.idTitleApp);
        mTitleName = findViewById(R.id.idTitleName);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "font/Charm-Bold.ttf");
        mTitleApp.setTypeface(myTypeface);
        mTitleName.setTypeface(myTypeface);

        mLength1 = findViewById(R.id.idLength1);
        mLength2 = findViewById(R.id.idLength2);
        mRoundTitle = findViewById(R.id.idRound);

        // Sri Sutho
        MyClass.Global.gbPlayList1 = new ArrayList<Object>();
        // In each playlist the first track plays once, and songDuration treats the track at index
        // 1 as the part repeated for every extra loop.
        MyClass.Global.gbPlayList1.add(R.raw.track_018_11);
        MyClass.Global.gbPlayList1.add(R.raw.track_018_12);
        //Sri Pathoma
        MyClass.Global.gbPlayList2 = new ArrayList<Object>();
        MyClass.Global.gbPlayList2.add(R.raw.track_018_21);
        MyClass.Global.gbPlayList2.add(R.raw.track_018_22);

        mInput = findViewById(R.id.idInput);
        // The start text is set before the TextWatcher is attached, so songDuration is called
        // explicitly below to show the first figures.
        mInput.setText(getString(R.string.start), TextView.BufferType.EDITABLE);
        mInput.setSelection(mInput.getText().length());

        String strLoop = mInput.getText().toString().trim();
        songDuration(strLoop);
        mInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String strLoop = mInput.getText().toString().trim();

                // Empty text would make parseInt throw and "0" has no meaningful total, so zero
                // times are shown instead. Other text, such as "00", still reaches songDuration
                // and is shown as one pass.
                if (!strLoop.isEmpty() && !strLoop.equals("0")) {
                    songDuration(strLoop);
                } else {
                    mLength1.setText(getString(R.string.pray1) + "= 0:00:00");
                    mLength2.setText(getString(R.string.pray2) + "= 0:00:00");
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done normalizes the count; returning false lets the default Done handling, such
                // as closing the keyboard, continue.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkEditTextNull();
                }
                return false;
            }
        });

        // A missing file is created with "0" so that the read in onRewardedVideoCompleted finds a
        // number to parse.
        if (new File(getFilesDir(), creditFile).exists()) {
            credit = Integer.parseInt(MyClass.readFileData(MainActivity.this, creditFile));
        } else {
            MyClass.saveFileData(MainActivity.this, creditFile, "0");
            credit = 0;
        }
        mCredit.setText(String.format("%s (%d) ", getString(R.string.credit), credit));
    }

    /**
     * For each chant, sums the lengths of all its tracks once, then adds the length of the track
     * at index 1 for every loop beyond the first, and writes the total as h:mm:ss. Example: tracks
     * of 60 s and 120 s with Loop "3" give 180 + 120×2 = 420 s, shown as 0:07:00. Loop must parse
     * as an int.
     */
    private void songDuration(String Loop) {
        long duration = 0;
        for (int ii = 1; ii <= 2; ii++) {
            String Message = "";
            TextView mLength = null;
            if (ii == 1) {
                Message = getString(R.string.pray1);
                mLength = mLength1;
                playList = new ArrayList<Object>();
                playList.addAll(MyClass.Global.gbPlayList1);
            } else {
                Message = getString(R.string.pray2);
                mLength = mLength2;
                playList = new ArrayList<Object>();
                playList.addAll(MyClass.Global.gbPlayList2);
            }
            duration = 0;
            for (int i = 0; i < playList.size(); i++) {
                mChanting = MediaPlayer.create(getApplicationContext(), (int) playList.get(i));
                duration = duration + mChanting.getDuration();
                mChanting.release();
            }
            // The count is parsed once per chant; values of 1 or less add nothing beyond the
            // single pass.
            int numLoop = Integer.parseInt(Loop);
            if (numLoop > 1) {
                // Index 1 needs each playlist to hold at least two tracks, which both lists built
                // in onCreate do.
                mChanting = MediaPlayer.create(getApplicationContext(), (int) playList.get(1));
                // The length is cast to long before multiplying so a large loop count does not
                // overflow int; for example, 120000 ms × 99999 exceeds the int range.
                duration = duration + (long) mChanting.getDuration() * (numLoop - 1);
                mChanting.release();
            }
            Message = Message + " = %d:%02d:%02d";

            // Minutes subtract the whole hours (MINUTES.toSeconds(h) equals h×60), and seconds
            // subtract the whole minutes. For example, 3,725,000 ms gives 1 h, 62−60 = 2 min and
            // 3725−3720 = 5 s, printed as 1:02:05.
            mLength.setText(String.format(Message, TimeUnit.MILLISECONDS.toHours(duration),
                    TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toHours(duration)),
                    TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
        }
    }

    /**
     * One click handler serves all seven buttons. Each branch sets an analytics event name, and
     * after the switch the event is logged with the clicked view's id.
     */
    private View.OnClickListener userClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //Firebase Analytic
            Bundle bundle = new Bundle();
            bundle.putInt("clickButton", view.getId());
            String firebaseName = "";

            switch (view.getId()) {
                case R.id.idPray1:
                case R.id.idPray2:
                    String strTrack = "1";
                    if (view.getId() == R.id.idPray1) {
                        firebaseName = "srisutho";
                        strTrack = "1";
                    } else {
                        firebaseName = "sripathumma";
                        strTrack = "2";
                    }
                    // Normalizing first means the extra sent as "loop" is at least "1" when the
                    // box held empty text or 0.
                    checkEditTextNull();
                    mInput.setSelection(mInput.getText().length());

                    // This activity finishes and PrayActivity starts with NEW_TASK and CLEAR_TASK,
                    // so it becomes the only activity in a fresh task. It receives the count as
                    // "loop" and the chant as "track" ("1" or "2").
                    finish();
                    Intent intent = new Intent(getApplicationContext(), PrayActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Bundle b = new Bundle();
                    b.putString("loop", mInput.getText().toString().trim());
                    b.putString("track", strTrack);
                    intent.putExtras(b);
                    startActivity(intent);
                    break;
                case R.id.idCredit:
                    firebaseName = "ButtonCredit";
                    // If no rewarded ad has loaded yet, the tap only logs the event.
                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    }
                    break;
                case R.id.idStore:
                    firebaseName = "ButtonStore";
                    MyClass.showToast(getApplicationContext(), getString(R.string.store));
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                    break;
                case R.id.idFanpage:
                    firebaseName = "ButtonFanpage";
                    MyClass.showToast(getApplicationContext(), getString(R.string.fanpage));
                    Intent fanIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampledeveloper"));
                    fanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(fanIntent);
                    break;
                case R.id.idShare:
                    firebaseName = "ButtonShare";
                    MyClass.showToast(getApplicationContext(), getString(R.string.share));
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.recommend)
                            + getString(R.string.app_name) + getString(R.string.download)
                            + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
                    break;
                case R.id.idRating:
                    firebaseName = "ButtonRating";
                    MyClass.showToast(getApplicationContext(), getString(R.string.rating));
                    // The market: scheme opens the store app; when no activity can handle it, the
                    // web page for the same package opens instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                    break;
                default:
                    firebaseName = "OtherButton";
                    break;
            }
            mFirebaseAnalytics.logEvent(firebaseName, bundle);
        }
    };

    /**
     * Rewrites the count box: empty or 0 becomes "1", any other number is rewritten in parsed form
     * (e.g. "007" becomes "7"), and the cursor moves to the end. Each setText fires the
     * TextWatcher, so the durations are recomputed. Text that is not a number makes parseInt
     * throw.
     */
    private void checkEditTextNull() {
        String strLoop = mInput.getText().toString().trim();
        if (strLoop.isEmpty()) {
            mInput.setText("1", TextView.BufferType.EDITABLE);
        } else {
            Integer loop = Integer.parseInt(strLoop);
            if (loop == 0) {
                mInput.setText("1", TextView.BufferType.EDITABLE);
            } else {
                mInput.setText(loop.toString(), TextView.BufferType.EDITABLE);
            }
        }
        mInput.setSelection(mInput.getText().length());
    }

    private void redirectStore(String updateUrl) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myIntent);
    }

    /**
     * Called from onCreate, onResume and onRewardedVideoAdClosed so that another ad can be ready
     * for the next credit tap.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.rwID), new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The credit button is enabled once an ad is ready and disabled in onRewardedVideoStarted,
        // so it is off while a video plays.
        mCredit.setEnabled(true);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // The toast only reports connectivity. Credit itself is granted in
        // onRewardedVideoCompleted, which checks the connection again.
        online = MyClass.isInternetConnect(getApplicationContext());
        if (!online) {
            MyClass.showToast(MainActivity.this, getString(R.string.connect_internet));
        } else {
            MyClass.showToast(MainActivity.this, getString(R.string.win));
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        mCredit.setEnabled(false);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Clears the last reward and requests the next ad.
        reward = 0;
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Shows the current credit again; the amount itself changes only in
        // onRewardedVideoCompleted.
        mCredit.setText(String.format("%s (%d) ", getString(R.string.credit), credit));
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    /**
     * Picks a random reward and logs it under an event name such as "score05" (two-digit padding).
     * Only when online does it add the reward to the number read back from creditFile and save the
     * sum; for example, a stored 10 plus a reward of 5 writes 15. Offline, the reward is logged
     * but not credited.
     */
    @Override
    public void onRewardedVideoCompleted() {
        Bundle bundle = new Bundle();
        reward = MyClass.randomReward();
        String firebaseName = String.format("score%02d", reward);
        mFirebaseAnalytics.logEvent(firebaseName, bundle);

        online = MyClass.isInternetConnect(getApplicationContext());
        if (online) {
            int score = Integer.parseInt(MyClass.readFileData(MainActivity.this, creditFile));
            credit = score + reward;
            MyClass.saveFileData(MainActivity.this, creditFile, Integer.toString(credit));
            mCredit.setText(String.format("%s (%d) ", getString(R.string.credit), credit));
            MyClass.showToast(MainActivity.this, getString(R.string.get) + " " + reward + " " + getString(R.string.coins));
        }
    }

    @Override
    protected void onPause() {
        // The ad is paused before the superclass call, and onResume resumes it.
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // gbBackButton is 0 while this screen is resumed and is set to 1 in onDestroy.
        MyClass.Global.gbBackButton = 0;
        loadRewardedVideoAd();
        mRewardedVideoAd.resume(this);
        MyClass.hideNavigationBar(MainActivity.this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        MyClass.Global.gbBackButton = 1;
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    /**
     * Offers to open rcUrlApp. Choosing Later sets gbUpdateLater to 1, which stops the fetch
     * callback in onCreate from showing this dialog again while that value lasts.
     */
    private void dialogUpdate(String rcUrlApp) {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.update_title))
                .setMessage(getString(R.string.update_message))
                .setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        redirectStore(rcUrlApp);
                    }
                })
                .setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyClass.Global.gbUpdateLater = 1;
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // Exiting needs two presses within 5 s. A press at t=0 shows the toast and records the
        // time; a second press at 3000 ms passes 0+5000 > 3000 and exits. A second press at 6000
        // ms instead shows the toast again and restarts the window.
        if (backPressedTime + 5000 > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        }
        MyClass.showToast(this, getString(R.string.exit));
        backPressedTime = System.currentTimeMillis();
    }
}

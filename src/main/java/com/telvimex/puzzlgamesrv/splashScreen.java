/*
 * Full-screen splash that shows a Glide-loaded background while an interstitial ad loads. A 5 s
 * countdown started in onCreate ends in showInter. If the screen is visible and the ad has loaded,
 * showInter shows it after 0.5 s; otherwise it opens ActivityMain at once. Closing the ad opens
 * ActivityMain after a further 1 s, and onPause and onResume track visibility and stop or restart
 * the countdown.
 */
package com.telvimex.puzzlgamesrv;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class splashScreen extends AppCompatActivity {

    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        loadInter();
        ImageView iv = findViewById(R.id.bg);
        Glide.with(this).load(R.drawable.splash_bg).into(iv);

        timer = new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                showInter();
            }
        }.start();
    }

    private void showInter() {
        // The ad is checked only once, when the countdown ends; an ad that finishes loading later
        // is never shown.
        if(activityVisible && mInterstitialAd!=null && mInterstitialAd.isLoaded()) {
                if (timer != null) {
                    timer.cancel();
                }
                // With timer null, the onResume that follows the ad can't restart the countdown
                // and reach showInter a second time.
                timer = null;
                new CountDownTimer(500,100) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {

                        mInterstitialAd.show();

                    }
                }.start();
        } else {
            nextActivity();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the 5 s countdown and blocks showing the ad; onResume runs it
        // again from the start.
        if(timer!=null) {
            timer.cancel();
        }
        activityVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = true;
        // The first resume comes right after onCreate has started the timer, so only later resumes
        // restart it.
        if(firstresume) {
            firstresume = false;

        } else if (timer != null) {
            timer.start();
        }
    }
    boolean activityVisible = false;
    boolean firstresume = true;





    private InterstitialAd mInterstitialAd;
    private void loadInter(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.splash_interstitial_id));
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load is only logged; showInter then finds the ad not loaded and goes
                // straight to ActivityMain.
                super.onAdFailedToLoad(i);
                Log.e("tag1","ads faild to load "+i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("tag1","interstitial loaded");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Leaves the splash 1 s after the ad is dismissed.
                new CountDownTimer(1000,1000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        nextActivity();
                    }
                }.start();
            }
        });

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void nextActivity() {
        Intent intent = new Intent(this, ActivityMain.class);
        startActivity(intent);
        // Passing zero for both resources turns off the transition animation. finish removes the
        // splash, so Back does not return to it.
        overridePendingTransition(0, 0);
        finish();
    }
}

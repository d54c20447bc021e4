/*
 * Home screen with a two-row horizontal grid of puzzle images, prev and next buttons that scroll
 * it, a banner ad, a sound toggle and store links. On first launch it saves default settings, then
 * initializes SoundManager and starts background music if sound is on. Choosing an image opens
 * ActivitySettings with the image's index. The static VISIBLE flag, set in onResume and cleared in
 * onPause, lets SoundManager tell whether any screen is showing.
 */
package com.telvimex.puzzlgamesrv;

import Adapters.ImagesAdapter;

import Helpers.Uscreen;
import Helpers.prefloader;

import Tools.SoundManager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.onItemSelected;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ActivityMain extends AppCompatActivity {
    RecyclerView recyclerView;


    ImageView moreGamesB, nextB, btn4, backB, btn1, btn3, bg, rate_us_bg, soundB;
    /**
     * Read by SoundManager after its pause delay; true from onResume until onPause.
     */
    public static boolean VISIBLE;

    @Override
    protected void onPause() {
        super.onPause();
        VISIBLE = false;
        // Cleared before SoundManager.onPause, so its delayed check sees this screen as gone.
        SoundManager.onPause();
    }

    void loadBanner() {
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // LoadPref returns 0 for a missing key, so this block runs until firstTime is saved as 1.
        // It turns sound on by default.
        if (prefloader.LoadPref("firstTime") == 0) {
            //first Time
            prefloader.SavePref("sound", "1");
            prefloader.SavePref("puzzle", "0");
            prefloader.SavePref("lines", "0");
            prefloader.SavePref("firstTime", "1");
        }


        // Creates the pool and player before initViews may start the music.
        SoundManager.init();

        setContentView(R.layout.activity_main);
        loadBanner();

        recyclerView = findViewById(R.id.recyclerView);
        // Two rows laid out horizontally, so the images fill columns of two and the list scrolls
        // sideways.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2,
                GridLayoutManager.HORIZONTAL, false);


        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(new ImagesAdapter(GameManager.getImages(), new onItemSelected() {
            @Override
            public void selected(String item, int index) {

                startGame(item, index);

            }
        }));


        findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playClick();

                // Scrolls back by 40% of the screen width: on a screen 1080 px wide, that is 432
                // px.
                recyclerView.smoothScrollBy((int) (-Uscreen.width * 0.4), 0);
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playClick();

                recyclerView.smoothScrollBy((int) (Uscreen.width * 0.4), 0);

            }
        });


        initViews();
    }

    /**
     * Only the index is passed on; ActivitySettings reads it from the image extra.
     */
    private void startGame(String item, int index) {
        Intent i = new Intent(this, ActivitySettings.class);
        i.putExtra("image", index);
        startActivity(i);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pool and player; SoundManager initializes again on its next use.
        SoundManager.destroy();
    }

    /**
     * Tries the store app's market link first and falls back to the web page when no activity
     * handles that link.
     */
    void openAppForRating() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this
                            .getPackageName())));

        }
    }

    private AdView mAdView;

    void initViews() {
        bg = findViewById(R.id.bg);
        soundB = findViewById(R.id.sound_btn);

        nextB = findViewById(R.id.nextBtn);

        backB = findViewById(R.id.backbtn);
        moreGamesB = findViewById(R.id.moregames_btn);
        rate_us_bg = findViewById(R.id.rate_us_bg);


        btn1 = findViewById(R.id.btn1);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);


        findViewById(R.id.more_games).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playClick();
                openMoreGames();
            }
        });


        setImage(bg, R.drawable.bg);
        // Starts or pauses the music to match the saved setting each time this screen is created.
        if (prefloader.LoadPref("sound") == 1) {
            setImage(soundB, R.drawable.sound_on);
            SoundManager.playBg();

        } else {
            setImage(soundB, R.drawable.sound_off);
            SoundManager.pauseBg();
        }


        setImage(backB, R.drawable.back);
        setImage(nextB, R.drawable.next);
        setImage(btn1, R.drawable.btn);
        setImage(btn3, R.drawable.btn);
        setImage(btn4, R.drawable.btn);
        setImage(moreGamesB, R.drawable.more_game_bg);
        setImage(rate_us_bg, R.drawable.rate_us_bg);


        findViewById(R.id.sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playClick();


                // The saved value, not the icon, decides the toggle. Pausing here leaves bgPaused
                // false, so turning sound back on starts a new random track.
                if (prefloader.LoadPref("sound") == 1) {
                    //turn off sound
                    setImage(soundB, R.drawable.sound_off);
                    SoundManager.pauseBg();
                    prefloader.SavePref("sound", "0");
                } else {
                    SoundManager.playBg();
                    setImage(soundB, R.drawable.sound_on);
                    prefloader.SavePref("sound", "1");
                }

            }
        });

        findViewById(R.id.rate_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playClick();
                openAppForRating();
            }
        });

    }

    void openMoreGames() {

        // Builds the developer page URL from the publisher_account_name string.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://play" +
                ".google.com/store/apps/dev?id=" + getString(R.string.publisher_account_name)));
        startActivity(goToMarket);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set before SoundManager.onResume, which resumes only when some screen is visible.
        VISIBLE = true;
        SoundManager.onResume();

        // Refreshes the icon, since ActivitySettings may have changed the sound setting meanwhile.
        if (soundB != null) {
            if (prefloader.LoadPref("sound") == 1) {
                setImage(soundB, R.drawable.sound_on);

            } else {
                setImage(soundB, R.drawable.sound_off);
            }

        }
    }

    void setImage(ImageView img, int res) {

        // Glide ties each load to this activity's lifecycle.
        Glide.with(this).load(res).into(img);
    }


}

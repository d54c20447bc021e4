/*
 * Lets the player pick a puzzle size for the image chosen on the home screen. Four tiles, each a
 * quarter of the screen tall, map to counts 2 to 5. A tap starts ActivityGame with that count and
 * the image index, then closes this screen. It also offers a sound toggle and a home button, and
 * reports visibility through VISIBLE as the home screen does.
 */
package com.telvimex.puzzlgamesrv;

import Helpers.Uscreen;
import Helpers.prefloader;

import Tools.SoundManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class ActivitySettings extends AppCompatActivity {

    View p4, p9, p16, p25;
    RecyclerView recyclerView;

    /**
     * Image index from the launching intent, or 0 when the extra is absent.
     */
    int image;

    //UI
    ImageView btn2, btn1, bg, soundB, homeB, puzzle_9, puzzle_16, puzzle_4, puzzle_25;
    ImageView moreGamesB, frm1, frm2, frm3, frm4;
    public static boolean VISIBLE;

    @Override

    protected void onPause() {
        super.onPause();
        // Cleared before SoundManager.onPause, whose delayed check reads every screen's flag.
        VISIBLE = false;
        SoundManager.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_puzzle_settings);

        p4 = findViewById(R.id.p4);
        p9 = findViewById(R.id.p9);
        p16 = findViewById(R.id.p16);
        p25 = findViewById(R.id.p25);
        image = getIntent().getIntExtra("image", 0);
        // count squared matches the tile name: 2 for p4, 3 for p9, 4 for p16 and 5 for p25.
        itemClick(p4, 2);
        itemClick(p9, 3);
        itemClick(p16, 4);
        itemClick(p25, 5);

        initViews();

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playClick();
                // Closes this screen as the back key would.
                onBackPressed();
            }
        });

    }

    void itemClick(View v, final int count) {
        // Set in onCreate, before the first layout pass, so the new height applies on that pass.
        // On a screen 1920 px tall, each tile is 480 px.
        v.getLayoutParams().height = Uscreen.height / 4;
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playClick();
                startGame(image, count);

            }
        });
    }

    /**
     * finish removes this screen, so leaving the game does not come back to it.
     */
    private void startGame(int item, int count) {
        Intent i = new Intent(this, ActivityGame.class);
        i.putExtra("count", count);
        i.putExtra("image", item);
        startActivity(i);
        finish();
    }

    void initViews() {
        bg = findViewById(R.id.bg);
        soundB = findViewById(R.id.sound_btn);

        homeB = findViewById(R.id.homeBtn);

        moreGamesB = findViewById(R.id.moregames_btn);


        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);


        puzzle_4 = findViewById(R.id.puzzle_4);
        puzzle_9 = findViewById(R.id.puzzle_9);
        puzzle_16 = findViewById(R.id.puzzle_16);
        puzzle_25 = findViewById(R.id.puzzle_25);

        frm1 = findViewById(R.id.frm1);
        frm2 = findViewById(R.id.frm2);
        frm3 = findViewById(R.id.frm3);
        frm4 = findViewById(R.id.frm4);


        setImage(bg, R.drawable.bg);
        // Only the icon follows the setting here; unlike ActivityMain, this screen neither starts
        // nor pauses the music when created.
        if (prefloader.LoadPref("sound") == 1) {
            setImage(soundB, R.drawable.sound_on);

        } else {
            setImage(soundB, R.drawable.sound_off);
        }


        setImage(homeB, R.drawable.home);

        setImage(btn1, R.drawable.btn);
        setImage(btn2, R.drawable.btn);


        setImage(frm1, R.drawable.frm);
        setImage(frm2, R.drawable.frm);
        setImage(frm3, R.drawable.frm);
        setImage(frm4, R.drawable.frm);


        setImage(puzzle_4, R.drawable.puzzle_4);
        setImage(puzzle_9, R.drawable.puzzle_9);
        setImage(puzzle_16, R.drawable.puzzle_16);
        setImage(puzzle_25, R.drawable.puzzle_25);


        findViewById(R.id.sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playClick();


                // Same toggle as on the home screen: the saved value decides, and pauseBg leaves
                // bgPaused false.
                if (prefloader.LoadPref("sound") == 1) {
                    //turn off sound
                    SoundManager.pauseBg();
                    setImage(soundB, R.drawable.sound_off);
                    prefloader.SavePref("sound", "0");
                } else {
                    SoundManager.playBg();
                    setImage(soundB, R.drawable.sound_on);

                    prefloader.SavePref("sound", "1");
                }

            }
        });

    }


    void setImage(ImageView img, int res) {

        Glide.with(this).load(res).into(img);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Set before SoundManager.onResume, so the visibility check counts this screen.
        VISIBLE = true;
        SoundManager.onResume();

        // Refreshes the icon in case the setting changed on another screen.
        if (soundB != null) {
            if (prefloader.LoadPref("sound") == 1) {
                setImage(soundB, R.drawable.sound_on);

            } else {
                setImage(soundB, R.drawable.sound_off);
            }

        }
    }
}

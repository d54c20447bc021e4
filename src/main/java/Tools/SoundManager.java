/*
 * Plays short effects through a shared SoundPool and loops randomly chosen background tracks
 * through one MediaPlayer, all held as static state. init loads every effect and wires the player
 * so that a finished track starts another and a prepared track starts itself; playSound and playBg
 * call init when it has not run. Activities set their visibility flags and call onPause and
 * onResume. The music pauses only when no screen is visible and sound is on, and bgPaused tells
 * playBg to resume the current track instead of loading a new one.
 */
package Tools;

import Helpers.prefloader;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;

import com.telvimex.puzzlgamesrv.ActivityGame;
import com.telvimex.puzzlgamesrv.ActivityMain;
import com.telvimex.puzzlgamesrv.ActivitySettings;
import com.telvimex.puzzlgamesrv.App;
import com.telvimex.puzzlgamesrv.R;

public class SoundManager {
    static SoundPool soundPool;
    static int pickSound;
    static int wrong;
    static int dropSound;
    static int choosed;
    static int click;
    static int won1, won2;
    static MediaPlayer player;
    /**
     * The four background tracks; playBg picks one at random.
     */
    static int[] bgs = {R.raw.bg1, R.raw.bg2, R.raw.bg3, R.raw.bg4};
    /**
     * Set only by onPause before pausing. A pause made through pauseBg alone leaves it false, so
     * the next playBg starts a new track.
     */
    static boolean bgPaused = false;

    public static boolean inited = false;


    public static void init() {

        // Up to five effects can sound at once on the music stream.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        pickSound = soundPool.load(App.app, R.raw.pick, 1);
        wrong = soundPool.load(App.app, R.raw.wrong, 1);
        dropSound = soundPool.load(App.app, R.raw.drop, 1);
        choosed = soundPool.load(App.app, R.raw.choosed, 1);
        click = soundPool.load(App.app, R.raw.click, 1);
        won1 = soundPool.load(App.app, R.raw.won1, 1);
        won2 = soundPool.load(App.app, R.raw.won2, 1);

        player = new MediaPlayer();
        // A new player holds no paused track to resume.
        bgPaused = false;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // A finished track calls playBg with bgPaused false, so a new random track, possibly the
        // same one, follows.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playBg();
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
            }
        });

        inited = true;
    }

    public static void playBg() {

        try {
            if (!inited) init();
            boolean hasPlayed = false;
            if (bgPaused) {
                try {

                    player.start();
                    hasPlayed = true;
                    bgPaused = false;
                } catch (Exception e) {
                    // resuming failed, a new track is started below
                }
            }
            if (hasPlayed) return;
            player.reset();
            // The index is (int)(random*4), so 0 to 3: a random of 0.6 gives 2.4, which picks bg3.
            player.setDataSource(App.app, Uri.parse("android.resource://" + App.app.getPackageName() + "/" + bgs[(int) (Math.random() * bgs.length)]));
            // No start call follows; starting is left to the prepared listener set in init.
            player.prepare();
            bgPaused = false;
        } catch (Exception e) {
            Log.e("tag1", "error while playing bg music " + e.getMessage());
        }


    }

    public static void pauseBg() {
        // Only a playing track is paused, and bgPaused is left unchanged.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public static void destroy() {
        pauseBg();
        player.release();
        player = null;
        if (soundPool != null) soundPool.release();
        soundPool = null;
        // The next effect or track initializes again, in case the process outlives this call.
        inited = false;
    }

    public static void playPick() {
        playSound(pickSound);
        Log.e("tag1", "playing pick");
    }

    public static void playClick() {
        playSound(click);
        Log.e("tag1", "playing click");
    }

    public static void playChoosed() {
        playSound(choosed);
        Log.e("tag1", "playing choosed");
    }

    public static void playWon() {
        // random*10 lies in [0,10), so won1 plays about six times in ten: 0.45 gives 4.5 and won1,
        // while 0.3 gives 3 and won2.
        if (Math.random() * 10 > 4) {

            playSound(won1);
        } else {
            playSound(won2);
        }
        Log.e("tag1", "playing choosed");
    }

    public static void playwrong() {
        playSound(wrong);
        Log.e("tag1", "playing wrong");

    }

    public static void playDrop() {
        playSound(dropSound);
        Log.e("tag1", "playing drop");
    }


    static void playSound(int id) {
        // Before init this call only initializes and plays nothing. Later calls play at full
        // volume on both sides, lowest priority, no loop and normal rate.
        if (!inited) {
            init();
        } else
            soundPool.play(id, 1, 1, 0, 0, 1);

    }


    public static void onPause() {
        onPause(false);
    }

    public static void onPause(boolean fast) {
        // Waits 500 ms, or 1 ms when fast, so an activity opened next can set its VISIBLE flag in
        // onResume before the check; switching screens therefore keeps the music running.
        new CountDownTimer(fast ? 1 : 500, fast ? 1 : 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                //check if visible
                if (ActivityMain.VISIBLE || ActivitySettings.VISIBLE || ActivityGame
                        .VISIBLE) {
                    //no thing to do

                } else {

                    //check soundsetting
                    if (prefloader.LoadPref("sound") == 1) {
                        //pause sound
                        Log.e("tag1", "sound paused");
                        bgPaused = true;
                        pauseBg();
                    }
                }

            }
        }.start();


    }

    public static void onResume() {
        Log.e("tag1", "sound resumed " + bgPaused);
        // Resumes only a track that onPause paused. Music stopped by a sound button stays off
        // until playBg is called.
        if (ActivityMain.VISIBLE || ActivitySettings.VISIBLE || ActivityGame
                .VISIBLE) {
            Log.e("tag1", "an activity is visible");

            //check soundsetting
            if (prefloader.LoadPref("sound") == 1 && bgPaused) {
                //play sound

                Log.e("tag1", "sound resumed");
                playBg();
            }
        }
    }
}

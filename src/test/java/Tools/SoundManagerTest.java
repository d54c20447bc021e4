/*
 * Drives the real activities under Robolectric and checks SoundManager's static player and pool.
 * Home starts a background track from a fixed set of four. The sound button plays a click while
 * turning music off or back on. Music stops only after a delay once no screen is visible, and it
 * comes back on resume unless sound was turned off. registerTracks must run before any screen is
 * built so the shadow media player can play whichever track is picked, and setUp clears the static
 * flags that tests share.
 */
package Tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.telvimex.puzzlgamesrv.ActivityGame;
import com.telvimex.puzzlgamesrv.ActivityMain;
import com.telvimex.puzzlgamesrv.ActivitySettings;
import com.telvimex.puzzlgamesrv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Music and effects: a random track, the click effect, pausing while no screen shows. */
@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
    /** Static state outlives earlier tests: no screen visible, no track paused by onPause. */
    @Before
    public void setUp() {
        ActivityMain.VISIBLE = ActivitySettings.VISIBLE = ActivityGame.VISIBLE = false;
        SoundManager.bgPaused = false;
    }

    @After
    public void tearDown() {
        // Clears Glide's singleton so the next test's activities start with a fresh image loader.
        Glide.tearDown();
    }

    /**
     * Builds an android.resource URI for each background track and registers 60-second media info
     * with no preparation delay, so ShadowMediaPlayer can prepare and play whichever one
     * SoundManager chooses.
     */
    private static List<DataSource> registerTracks() {
        Application app = RuntimeEnvironment.getApplication();
        List<DataSource> tracks = new ArrayList<>();
        for (int id : new int[]{R.raw.bg1, R.raw.bg2, R.raw.bg3, R.raw.bg4}) {
            tracks.add(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + id)));
            ShadowMediaPlayer.addMediaInfo(tracks.get(tracks.size() - 1), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        return tracks;
    }

    @Test
    public void musicFollowsSoundSettingAndVisibleScreens() {
        List<DataSource> tracks = registerTracks();
        ActivityController<ActivityMain> home = Robolectric.buildActivity(ActivityMain.class).setup();
        // The track is chosen by SoundManager, so the check only requires it to be one of the four
        // registered sources.
        assertTrue(tracks.contains(shadowOf(SoundManager.player).getDataSource()));
        assertTrue(SoundManager.player.isPlaying());

        // The first press turns sound off: the click effect still plays, and then the music is
        // stopped.
        home.get().findViewById(R.id.sound).performClick();
        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.click));
        assertFalse(SoundManager.player.isPlaying());
        // The second press turns sound back on; the main looper is idled before the check so
        // queued work can run.
        home.get().findViewById(R.id.sound).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SoundManager.player.isPlaying());

        // With no screen visible, music is still playing after 400 ms and has stopped by 600 ms,
        // so the delayed stop falls between those two times.
        home.pause();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(SoundManager.player.isPlaying());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(SoundManager.player.isPlaying());
        // Resuming brings music back immediately, without idling the looper.
        home.resume();
        assertTrue(SoundManager.player.isPlaying());

        // Sound is turned off before the pause, so resuming must not restart music even after the
        // delayed stop has run.
        home.get().findViewById(R.id.sound).performClick();
        home.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        home.resume();
        assertFalse(SoundManager.player.isPlaying());
    }

    /** Closing home releases the audio; the process lives on, and the screens still play. */
    @Test
    public void audioWorksAgainAfterHomeIsClosed() {
        registerTracks();
        ActivityController<ActivityMain> home = Robolectric.buildActivity(ActivityMain.class).setup();
        // Destroying home and idling a full second lets any delayed stop or release run before the
        // settings screen is opened on its own.
        home.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ActivityController<ActivitySettings> settings = Robolectric.buildActivity(ActivitySettings.class).setup();
        assertTrue(SoundManager.player.isPlaying());
        settings.get().findViewById(R.id.sound).performClick();
        settings.get().findViewById(R.id.sound).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.click));
        assertTrue(SoundManager.player.isPlaying());
    }
}

/*
 * Finds the launcher activity from the package's launch intent rather than by class name and runs
 * it under Robolectric, checking that ActivityMain starts only after five seconds and that its
 * grid lists every file in game_images. A second test stops splashScreen partway through the
 * countdown and checks that the move to home is dropped while away and happens after a return.
 */
package com.telvimex.puzzlgamesrv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Start: the manifest's launcher, then after 5 s the home screen with every picture. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void launcherMovesOnToHomeListingEveryPicture() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by name so the test follows whatever the manifest declares as
        // launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // At 4.9 s nothing has started; 200 ms more crosses 5 s and home is started.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());

        ActivityMain home = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        String[] pictures = home.getAssets().list("game_images");
        assertEquals(pictures.length, grid.getAdapter().getItemCount());
        System.out.println("Home screen lists " + pictures.length + " pictures: " + Arrays.toString(pictures));
    }

    /** Leaving the splash stops its countdown; coming back runs the 5 s again and moves on. */
    @Test
    public void splashLeftAndReopenedStillMovesOn() {
        ActivityController<splashScreen> splash = Robolectric.buildActivity(splashScreen.class).setup();
        // Three seconds in, stopping and then idling ten more seconds must start nothing, so the
        // pending move was cancelled and not just delayed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        splash.pause().stop();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());

        splash.restart().resume();
        // After restart and resume, 5.1 s covers a full countdown.
        ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
        assertEquals(ActivityMain.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}

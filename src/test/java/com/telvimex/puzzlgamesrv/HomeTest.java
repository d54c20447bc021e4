/*
 * Drives the home screen and the piece-count screen under Robolectric and checks how they connect.
 * On first launch prefloader stores defaults, and prev and next scroll a two-row horizontal grid.
 * Choosing a picture and then a count passes both on as intent extras, and the sound toggle keeps
 * its stored value and icon colour in step on every screen. Store links are also checked. NATIVE
 * graphics mode lets Screens.shownColor read real pixels from the icons Glide loads.
 */
package com.telvimex.puzzlgamesrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import Helpers.Uscreen;
import Helpers.prefloader;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Home and piece-count screens: grid, choosing, sound toggle, store links. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void firstLaunchStoresDefaultsAndGridScrollsByPrevAndNext() throws Exception {
        ActivityMain home = Screens.home();
        // A fresh home stores sound on and the guide and lines off.
        assertEquals(1, prefloader.LoadPref("sound"));
        assertEquals(0, prefloader.LoadPref("puzzle"));
        assertEquals(0, prefloader.LoadPref("lines"));
        assertTrue(home.findViewById(R.id.adView) instanceof AdView);

        RecyclerView grid = home.findViewById(R.id.recyclerView);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(2, layout.getSpanCount());
        assertEquals(GridLayoutManager.HORIZONTAL, layout.getOrientation());
        // The grid has one item per file in the game_images asset folder.
        assertEquals(home.getAssets().list("game_images").length, grid.getAdapter().getItemCount());

        // Next scrolls by 40% of the screen width, so a width of 1000 gives 400 pixels; two idle
        // seconds let the smooth scroll finish.
        home.findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals((int) (Uscreen.width * 0.4), grid.computeHorizontalScrollOffset());
        home.findViewById(R.id.prev).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, grid.computeHorizontalScrollOffset());
    }

    @Test
    public void choosingPictureThenCountOpensThatGame() {
        ActivityMain home = Screens.home();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // Clicking the item at position 3 starts the settings screen with 3 as the image extra.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        ActivitySettings settings = Screens.start(home, ActivitySettings.class);
        assertEquals(3, settings.getIntent().getIntExtra("image", -1));

        int[] options = {R.id.p4, R.id.p9, R.id.p16, R.id.p25};
        for (int option : options) {
            assertEquals(Uscreen.height / 4, settings.findViewById(option).getLayoutParams().height);
        }
        // p16 is the third option and sends count 4, and the image extra is carried through;
        // settings finishes once the game has started.
        settings.findViewById(R.id.p16).performClick();
        Intent game = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityGame.class.getName(), game.getComponent().getClassName());
        assertEquals(4, game.getIntExtra("count", 0));
        assertEquals(3, game.getIntExtra("image", -1));
        assertTrue(settings.isFinishing());

        // A settings screen built with no intent still leaves through its home button.
        ActivitySettings other = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        other.findViewById(R.id.home).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void soundToggleFlipsStoredValueAndIconOnEveryScreen() throws Exception {
        // Built with a controller so that home can be paused and resumed around the settings
        // screen.
        ActivityController<ActivityMain> homeController = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain home = homeController.get();
        ImageView homeIcon = home.findViewById(R.id.sound_btn);
        // The icon colour follows the stored sound value: #27AE60 goes with 1 and #EB5757 with 0.
        assertEquals(Color.parseColor("#27AE60"), Screens.shownColor(homeIcon));
        home.findViewById(R.id.sound).performClick();
        assertEquals(0, prefloader.LoadPref("sound"));
        assertEquals(Color.parseColor("#EB5757"), Screens.shownColor(homeIcon));

        // Home is paused so the settings screen is the one visible; it reads the stored 0, and its
        // toggle flips the value back to 1.
        homeController.pause();
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        ImageView settingsIcon = settings.findViewById(R.id.sound_btn);
        assertEquals(Color.parseColor("#EB5757"), Screens.shownColor(settingsIcon));
        settings.findViewById(R.id.sound).performClick();
        assertEquals(1, prefloader.LoadPref("sound"));
        assertEquals(Color.parseColor("#27AE60"), Screens.shownColor(settingsIcon));

        // On resume, home redraws its icon from a value that the other screen changed.
        homeController.resume();
        assertEquals(Color.parseColor("#27AE60"), Screens.shownColor(homeIcon));
    }

    @Test
    public void rateUsOpensStoreOrWebPage() {
        String id = RuntimeEnvironment.getApplication().getPackageName();
        Uri market = Uri.parse("market://details?id=" + id);
        // checkActivities makes startActivity throw for intents that nothing resolves; while only
        // the web address resolves, rate us falls back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + id)),
                new ResolveInfo());
        ActivityMain home = Screens.home();
        home.findViewById(R.id.rate_us).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + id,
                shadowOf(home).getNextStartedActivity().getDataString());

        // Once the market URI also resolves, rate us prefers it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, market), new ResolveInfo());
        home.findViewById(R.id.rate_us).performClick();
        assertEquals(market, shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void moreGamesOpensPublisherPage() {
        ActivityMain home = Screens.home();
        // More games opens a view intent on the developer page named by the publisher_account_name
        // string.
        home.findViewById(R.id.more_games).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://play.google.com/store/apps/dev?id=" + home.getString(R.string.publisher_account_name),
                page.getDataString());
    }

    @Test
    public void missingOrNonNumericPreferenceReadsAsZero() {
        // Home runs first to set up prefloader; a missing key reads as 0 and an empty string, and
        // a non-numeric value reads as 0 while its string is kept.
        Screens.home();
        assertEquals(0, prefloader.LoadPref("never_stored"));
        assertEquals("", prefloader.LoadPrefString("never_stored"));
        prefloader.SavePref("sound", "on");
        assertEquals(0, prefloader.LoadPref("sound"));
        assertEquals("on", prefloader.LoadPrefString("sound"));
    }
}

/*
 * Wins a game through Screens.won, which drops every piece on its place, and then drives the win
 * buttons. Restart reopens the same picture and count, and back plays the click and finishes. Next
 * opens the following picture: at once when offline, or after a loading dialog when online. Save
 * writes the picture once storage permission is granted. The network state, set through the shadow
 * ConnectivityManager, decides which path next takes.
 */
package com.telvimex.puzzlgamesrv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;

import Tools.SoundManagerProbe;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** After the win: restart, back, next picture, saving the picture. */
@RunWith(RobolectricTestRunner.class)
public class WinTest {
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the game treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void restartOpensSamePictureAndCount() {
        ActivityGame game = Screens.won(2, 3);
        // Restart finishes this game and starts a new one whose image and count fields match, 2
        // and 3.
        game.findViewById(R.id.restart).performClick();
        ActivityGame again = Screens.start(game, ActivityGame.class);
        assertTrue(game.isFinishing());
        assertEquals(2, again.image);
        assertEquals(3, again.count);
    }

    @Test
    public void backPlaysClickAndLeaves() {
        ActivityGame game = Screens.won(0, 2);
        game.findViewById(R.id.back2).performClick();
        assertTrue(SoundManagerProbe.played(R.raw.click));
        assertTrue(game.isFinishing());
    }

    @Test
    public void nextOfflineOpensNextPictureAtOnce() {
        offline();
        ActivityGame game = Screens.won(1, 2);
        // Offline, next from picture 1 opens picture 2 at once with the same count.
        game.findViewById(R.id.next).performClick();
        ActivityGame next = Screens.start(game, ActivityGame.class);
        assertEquals(2, next.image);
        assertEquals(2, next.count);
    }

    @Test
    public void nextOnlineWaitsForTheAdOnceThenOpensNextPicture() {
        ActivityGame game = Screens.won(0, 3);
        // Online, next first shows a loading dialog and starts nothing.
        game.findViewById(R.id.next).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNull(shadowOf(game).getNextStartedActivity());

        // One idle of the main looper dismisses the dialog and starts picture 1.
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());
        assertEquals(1, Screens.start(game, ActivityGame.class).image);
        // Six more seconds start nothing further, so the next game is started only once.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void nextOnLastPictureStaysAndSaysSo() throws Exception {
        offline();
        // last is the index of the final asset picture; next from it shows a toast and neither
        // finishes nor starts anything.
        int last = RuntimeEnvironment.getApplication().getAssets().list("game_images").length - 1;
        ActivityGame game = Screens.won(last, 2);
        game.findViewById(R.id.next).performClick();
        assertEquals("Cant go next", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveAsksForStorageThenWritesWholePictureAsJpeg() throws Exception {
        ActivityGame game = Screens.won(0, 2);
        File folder = new File(Environment.getExternalStorageDirectory(), "puzzles");
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        game.findViewById(R.id.save).performClick();
        // Both storage permissions are asked for in one request, and the result is then fed back
        // by hand with request code 1.
        assertArrayEquals(asked, shadowOf(game).getLastRequestedPermission().requestedPermissions);
        game.onRequestPermissionsResult(1, asked, denied);
        // After a denial no file appears, and the check also holds when the folder does not exist.
        assertFalse(folder.exists() && folder.list().length > 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // After the grant, a result of zeros, which is PERMISSION_GRANTED, writes exactly one
        // file.
        game.onRequestPermissionsResult(1, asked, new int[]{0, 0});
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The file name is a timestamp, a four-digit field followed by five two-digit fields
        // joined by underscores, with a .jpg suffix.
        assertTrue(saved[0].getName().matches("\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding only the bounds reads the MIME type and width without building a bitmap; the
        // width must equal the whole source bitmap, not one piece.
        options.inJustDecodeBounds = true;
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(game.gameManager.bmp.getWidth(), options.outWidth);
        assertEquals("Pizzle saved, check your gallery", ShadowToast.getTextOfLatestToast());
        // The saved file is announced to the media scanner with its file URI in the first
        // broadcast.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }
}

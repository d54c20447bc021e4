package com.telvimex.puzzlgamesrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import Helpers.Uscreen;
import Helpers.prefloader;

import Tools.SoundManagerProbe;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The game screen: cutting, toggles, tray, drag and drop, moving on the board, the win. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void openingCutsPictureIntoShuffledHiddenPiecesAroundTheBoard() {
        // Picture 1 with 3 pieces per side gives 9 pieces; the set comparison shows the tray lists
        // exactly the game's pieces.
        ActivityGame game = Screens.game(1, 3);
        View board = game.findViewById(R.id.mainHolder);
        assertEquals(9, game.gameManager.parts.size());
        assertEquals(new HashSet<>(game.gameManager.parts), new HashSet<>(game.adapter.list));
        HashSet<String> places = new HashSet<>();
        for (PartView piece : game.gameManager.parts) {
            assertEquals(board, piece.getParent());
            assertEquals(View.INVISIBLE, piece.getVisibility());
            // Joining trueX and trueY into a string and counting the distinct strings shows that
            // no two pieces share a solved place.
            places.add(piece.trueX + "," + piece.trueY);
        }
        assertEquals(9, places.size());

        // Each part is truncated separately: for a height of 1000, 800 + 40 gives a port 840
        // pixels wide.
        int portSize = (int) (Uscreen.height * 0.8) + (int) (Uscreen.height * 0.8 * 0.05);
        View port = game.findViewById(R.id.port);
        assertEquals(portSize, port.getLayoutParams().width);
        // The port is centred horizontally: for a width of 1600 and a port of 840, its left edge
        // is 800 - 420 = 380.
        assertEquals(Uscreen.width / 2 - portSize / 2, (int) port.getX());
        // The won view fills the space right of the port: 1600 - (800 + 420) leaves 380 pixels.
        assertEquals(Uscreen.width - (Uscreen.width / 2 + portSize / 2), game.findViewById(R.id.won).getLayoutParams().width);
    }

    @Test
    public void guideAndLinesTogglesHoldWhenGameOpensAgain() {
        // Count 2 opens the four-piece option; the guide and lines start off, which shows as a
        // hidden back image and an alpha of 0.7.
        ActivityGame game = Screens.game(0, 2);
        assertEquals(View.GONE, game.backImage.getVisibility());
        assertEquals(0.7f, game.puzzle.getAlpha(), 0);
        game.puzzle.performClick();
        game.lines.performClick();
        assertEquals(1, prefloader.LoadPref("puzzle"));
        assertEquals(View.VISIBLE, game.backImage.getVisibility());
        assertEquals(View.VISIBLE, game.linesImage.getVisibility());
        assertEquals(1f, game.lines.getAlpha(), 0);

        // A second game reads the stored flags and shows the guide again, and its lines click
        // turns lines off, so each click flips the stored value.
        ActivityGame again = Screens.game(0, 2);
        assertEquals(View.VISIBLE, again.backImage.getVisibility());
        again.lines.performClick();
        assertEquals(View.GONE, again.linesImage.getVisibility());
        assertEquals(0.7f, again.lines.getAlpha(), 0);
    }

    @Test
    public void upAndDownScrollTrayAndBackLeaves() {
        ActivityGame game = Screens.game(0, 4);
        RecyclerView tray = game.findViewById(R.id.recyclerView);
        // Down scrolls the tray by half the screen height; two idle seconds let the smooth scroll
        // finish before the offset is read.
        game.findViewById(R.id.down).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Uscreen.height / 2, tray.computeVerticalScrollOffset());
        game.findViewById(R.id.up).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, tray.computeVerticalScrollOffset());
        game.findViewById(R.id.back).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void pieceDraggedFromTrayLandsUnderFingerAndSnapsNearItsPlace() {
        ActivityGame game = Screens.game(2, 3);
        RecyclerView tray = game.findViewById(R.id.recyclerView);
        // Touching the second tray row starts a drag: the piece is moved to the row's x and the
        // choose effect plays.
        View row = tray.getChildAt(1);
        PartView piece = game.adapter.list.get(1);
        assertTrue(row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertEquals(row.getX(), piece.getX(), 0);
        assertTrue(SoundManagerProbe.played(R.raw.choosed));

        // A drop centres the piece on the finger, so a 90x90 piece dropped at 100,120 sits at
        // 55,75.
        int w = piece.getLayoutParams().width, h = piece.getLayoutParams().height;
        Screens.drop(game, piece, 100, 120);
        assertEquals(100 - w / 2, piece.getX(), 0);
        assertEquals(120 - h / 2, piece.getY(), 0);
        assertEquals(View.VISIBLE, piece.getVisibility());
        // The dropped piece stays unplaced but leaves the tray list.
        assertFalse(piece.placedCorrectly);
        assertFalse(game.adapter.list.contains(piece));

        PartView justOutside = game.adapter.list.get(0);
        // The snap threshold is a thirtieth of the screen height; for a height of 900 that is 30,
        // so an offset of 30 misses and 29 snaps.
        Screens.dropNearPlace(game, justOutside, Uscreen.height / 30);
        assertFalse(justOutside.placedCorrectly);
        // Each drop removes its piece from the tray, so index 0 now holds a different piece.
        PartView justInside = game.adapter.list.get(0);
        Screens.dropNearPlace(game, justInside, Uscreen.height / 30 - 1);
        assertTrue(justInside.placedCorrectly);
        assertEquals(justInside.trueX, justInside.getX(), 0);
        assertTrue(SoundManagerProbe.played(R.raw.drop));
        // Nine pieces minus the three dropped leave six in the tray.
        assertEquals(6, game.adapter.list.size());
    }

    @Test
    public void pieceMovedOnBoardStaysOnScreenThenSnapsAndLocks() {
        ActivityGame game = Screens.game(3, 3);
        PartView piece = game.adapter.list.get(0);
        // The piece is first dropped on the board so that it can then be moved by touch.
        Screens.drop(game, piece, 200, 150);
        int w = piece.getLayoutParams().width;

        touch(piece, MotionEvent.ACTION_DOWN, 200, 150);
        // Dragging a full screen width to the right is clamped, so that half the piece at most
        // hangs past the right edge.
        touch(piece, MotionEvent.ACTION_MOVE, 200 + Uscreen.width, 150);
        touch(piece, MotionEvent.ACTION_UP, 200 + Uscreen.width, 150);
        assertEquals(Uscreen.width - w / 2, piece.getX(), 0);

        int x = (int) piece.getX(), y = (int) piece.getY();
        // The down at the piece's current position must be consumed for the move that follows to
        // take effect.
        assertTrue(touch(piece, MotionEvent.ACTION_DOWN, x, y));
        // During the move the piece follows the finger exactly, 3 pixels right of its place and 2
        // above it.
        touch(piece, MotionEvent.ACTION_MOVE, piece.trueX + 3, piece.trueY - 2);
        assertEquals(piece.trueX + 3, piece.getX(), 0);
        // Releasing within the threshold snaps the piece onto trueX and trueY and marks it placed.
        touch(piece, MotionEvent.ACTION_UP, piece.trueX + 3, piece.trueY - 2);
        assertTrue(piece.placedCorrectly);
        assertEquals(piece.trueX, piece.getX(), 0);
        assertEquals(piece.trueY, piece.getY(), 0);
        // A placed piece no longer consumes a down, so it is locked in place.
        assertFalse(touch(piece, MotionEvent.ACTION_DOWN, piece.trueX, piece.trueY));
    }

    /**
     * Builds an event stamped with the current uptime, sends it straight to the view and returns
     * whether the view consumed it.
     */
    private static boolean touch(View piece, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        return piece.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rawX, rawY, 0));
    }

    @Test
    public void lastPiecePlacedShowsTheWin() {
        // A 2x2 game has four pieces; index 0 always works because each drop removes its piece
        // from the tray.
        ActivityGame game = Screens.game(4, 2);
        View buttons = game.findViewById(R.id.won_buttons);
        for (int i = 0; i < 3; i++) {
            Screens.dropNearPlace(game, game.adapter.list.get(0), 0);
        }
        assertEquals(View.GONE, buttons.getVisibility());
        // The fourth piece is the last, so placing it must switch the screen to the win state.
        Screens.dropNearPlace(game, game.adapter.list.get(0), 0);

        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertEquals(View.VISIBLE, game.wonImage.getVisibility());
        assertEquals(View.VISIBLE, game.wonBg2.getVisibility());
        assertEquals(View.VISIBLE, game.save.getVisibility());
        // The win hides the tray, the scroll arrows and the guide toggle, adds children to the
        // effect layer and plays one of the two win effects.
        assertEquals(View.INVISIBLE, game.recyclerView.getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.up).getVisibility());
        assertEquals(View.GONE, game.puzzle.getVisibility());
        assertTrue(((ViewGroup) game.findViewById(R.id.effect)).getChildCount() > 0);
        assertTrue(SoundManagerProbe.played(R.raw.won1) || SoundManagerProbe.played(R.raw.won2));
    }

    /** setImage, positionView and getMask pick the same tabs for every cell of 4x4 and 5x5. */
    @Test
    public void cutBoardPlaceAndMaskAgreeOnEveryCell() {
        // The game is used only for its inflater and its board; the pieces here are cut from a
        // blank 300x300 bitmap.
        ActivityGame game = Screens.game(0, 2);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        int portWidth = (int) (Uscreen.height * 0.8);
        for (int n = 4; n <= 5; n++) {
            // part and extra are the cell size and the margin in source pixels, and cell and
            // extraCell are the same on screen; n=4 gives a part of 75, and n=5 gives 60.
            int part = 300 / n, extra = (int) (part * PartView.extrapartPercent);
            int cell = portWidth / n, extraCell = (int) (cell * PartView.extrapartPercent);
            // left and top are the board's origin: centred horizontally, and centred vertically,
            // then raised by 6% of the screen height.
            int left = Uscreen.width / 2 - portWidth / 2;
            int top = Uscreen.height / 2 - portWidth / 2 - (int) (Uscreen.height * 0.06);
            Map<String, Integer> masks = new HashMap<>();
            Map<String, String> shapeOfMask = new HashMap<>();
            for (int col = 0; col < n; col++) {
                for (int row = 0; row < n; row++) {
                    PartView piece = (PartView) game.getLayoutInflater().inflate(R.layout.puzzle_part, null);
                    game.mainHolder.addView(piece);
                    piece.setImage(picture, col, row, n, n, portWidth);
                    // The cut is written as counts of margins: how far the piece extends left and
                    // up past its cell, and how much its width and height exceed a cell. Integer
                    // division turns the pixel offsets into those counts.
                    String cut = (part * col - piece.x) / extra + "," + (part * row - piece.y) / extra + ","
                            + (piece.partBmp.getWidth() - part) / extra + "," + (piece.partBmp.getHeight() - part) / extra;
                    // The same four counts on screen, taken from trueX, trueY and the layout size;
                    // the assert requires the cut and the placement to agree.
                    String placed = (left + cell * col - piece.trueX) / extraCell + "," + (top + cell * row - piece.trueY) / extraCell
                            + "," + (piece.getLayoutParams().width - cell) / extraCell + "," + (piece.getLayoutParams().height - cell) / extraCell;
                    assertEquals("cell " + col + "," + row, cut, placed);
                    // The region classifies row and column as 0 for first, 1 for middle and 2 for
                    // last, since min gives 0 or 1 and the last-index test adds 1; with n=4, row 3
                    // gives 1+1=2.
                    String region = Math.min(row, 1) + (row == n - 1 ? 1 : 0) + "," + Math.min(col, 1) + (col == n - 1 ? 1 : 0);
                    String shape = region + ":" + cut;
                    // Together the two maps require a one-to-one pairing: the same region and cut
                    // always get the same maskId, and the same mask pair in a region always
                    // belongs to the same cut.
                    Integer mask = masks.put(shape, piece.maskId);
                    assertTrue("cell " + col + "," + row, mask == null || mask == piece.maskId);
                    String maskShape = shapeOfMask.put(region + ":" + piece.maskId + "/" + piece.pmaskId, shape);
                    assertTrue("cell " + col + "," + row, maskShape == null || maskShape.equals(shape));
                    assertNotEquals(piece.maskId, piece.pmaskId);
                }
            }
        }
    }
}

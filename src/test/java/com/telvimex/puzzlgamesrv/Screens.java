/*
 * Walks the real navigation for tests: home, then the piece-count screen for a picture, then the
 * game built from the intent that screen started, so each activity sees the state and extras the
 * one before it left. The drag helpers send the board a drag start and then a drop, each carrying
 * the piece as local state. shownColor polls the main looper until Glide has set a bitmap.
 */
package com.telvimex.puzzlgamesrv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.DragEventBuilder;

import java.util.ArrayList;

/** Opens the screens as a user reaches them, and waits for Glide's loads. */
class Screens {
    static ActivityMain home() {
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /** Home, then the piece-count screen for this picture, then its option for count. */
    static ActivityGame game(int image, int count) {
        // Home is built first only for the shared state it sets up, and the activity is then
        // discarded.
        home();
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class,
                new Intent().putExtra("image", image)).setup().get();
        int[] options = {R.id.p4, R.id.p9, R.id.p16, R.id.p25};
        // The options cover 2 to 5 pieces per side, so count - 2 indexes them; a count outside
        // 2..5 throws.
        settings.findViewById(options[count - 2]).performClick();
        return start(settings, ActivityGame.class);
    }

    /** A game with every piece dropped on its place, the last one winning. */
    static ActivityGame won(int image, int count) {
        ActivityGame game = game(image, count);
        // Iterates over a copy because each drop removes its piece from the adapter's list.
        for (PartView piece : new ArrayList<>(game.adapter.list)) {
            dropNearPlace(game, piece, 0);
        }
        return game;
    }

    /** A drag from the tray ending on the board with the finger at x, y. */
    static void drop(ActivityGame game, PartView piece, float x, float y) {
        View board = game.findViewById(R.id.mainHolder);
        // The start event goes before the drop, in the order Android delivers drag events.
        board.dispatchDragEvent(DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(piece).build());
        board.dispatchDragEvent(DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DROP).setX(x).setY(y).setLocalState(piece).build());
    }

    /** Drops the piece so that it lands off its solved place by dx pixels. */
    static void dropNearPlace(ActivityGame game, PartView piece, int dx) {
        // The finger goes where the piece's centre must be for its left edge to land at trueX +
        // dx, because drop centres the piece on the finger; y lands exactly.
        drop(game, piece, piece.trueX + piece.getLayoutParams().width / 2 + dx,
                piece.trueY + piece.getLayoutParams().height / 2);
    }

    /** Starts the activity that from asked for last, and checks it is of that class. */
    static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with the component that was actually started, so a wrong navigation shows in the
        // message.
        if (!next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + next.getComponent());
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The colour near the top centre of what Glide put into this view (NATIVE graphics). */
    static int shownColor(ImageView view) throws InterruptedException {
        // Polls up to 200 times, idling the looper and sleeping 10 ms each time, about two seconds
        // in all, because Glide decodes off the main thread; if no bitmap arrives, the cast below
        // throws.
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the horizontal centre, a sixth of the way down from the top.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 6);
    }
}

package com.telvimex.puzzlgamesrv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.Robolectric;

/** Opens the screens as a user reaches them, and waits for Glide's loads. */
class Screens {
    static ActivityMain home() {
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /** Home, then the piece-count screen for this picture, then its option for count. */
    static ActivityGame game(int image, int count) {
        home();
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class,
                new Intent().putExtra("image", image)).setup().get();
        int[] options = {R.id.p4, R.id.p9, R.id.p16, R.id.p25};
        settings.findViewById(options[count - 2]).performClick();
        return start(settings, ActivityGame.class);
    }

    /** Starts the activity that from asked for last, and checks it is of that class. */
    static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + next.getComponent());
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The colour near the top centre of what Glide put into this view (NATIVE graphics). */
    static int shownColor(ImageView view) throws InterruptedException {
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 6);
    }
}

/*
 * Caches the display's width and height in pixels in static fields, so Init must run before
 * anything reads them or both stay zero.
 */
package Helpers;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read once when the app starts.
 */
public class Uscreen {
    public static int width;
    public static int height;

    public static void Init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }
}

// Stand-in for Google Mobile Ads (not served here, an ad service): only the members the app calls.
// No ad service is reached: every load fails and nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty banner: it stays blank, as a banner with no ad to fill it does. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests nothing, unlike the library, which fetches a banner.
     */
    public void loadAd(AdRequest request) {
    }
}

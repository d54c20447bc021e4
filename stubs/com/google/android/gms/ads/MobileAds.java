// Stand-in for Google Mobile Ads (not served here, an ad service): only the members the app calls.
// No ad service is reached: every load fails and nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once, not later as the library does.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}

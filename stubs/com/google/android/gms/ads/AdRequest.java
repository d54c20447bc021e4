// Stand-in for Google Mobile Ads (not served here, an ad service): only the members the app calls.
// No ad service is reached: every load fails and nothing is ever shown.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

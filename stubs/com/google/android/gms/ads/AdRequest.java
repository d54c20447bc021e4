// Stand-in for Google Mobile Ads (not served here, an ad service): only the members the app calls.
// No ad service is reached: every load fails and nothing is ever shown.
package com.google.android.gms.ads;

public class AdRequest {
    /** The load failed because no ad service could be reached. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

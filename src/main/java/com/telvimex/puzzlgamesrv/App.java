/*
 * Application subclass that, at process start, publishes itself in the static app field, which
 * GameManager.getImages reads for assets. It then passes itself to Uscreen.Init and starts
 * MobileAds initialization.
 */
package com.telvimex.puzzlgamesrv;

import Helpers.Uscreen;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class App extends Application {
    public static App app = null;
    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Uscreen.Init(this);
        // The listener ignores the status, so nothing waits for ads setup to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }
}

package com.belnelin.livewallpaper.hq;

import android.app.Application;

public class App extends Application {
    /**
     * Set by StartingCheck once the first interstitial after launch has been asked for.
     */
    public static boolean onCreatedShowed = false;
}

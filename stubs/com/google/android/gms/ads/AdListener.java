// Stand-in for the ad network's AdListener (see AdLoader).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}

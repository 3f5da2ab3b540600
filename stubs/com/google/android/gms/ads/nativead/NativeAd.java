// Stand-in for the ad network's NativeAd (see AdLoader): an ad whose headline names its ad unit.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return "Ad: " + adUnitId;
    }

    public String getBody() {
        return "Sample native ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}

package landarix.ads;

/**
 * What AdManager reports back to the activity that shows the ads.
 */
public interface IAds {
    void videoRewarded();
    void videoRewardedInterstitial();
    void onOfferwallAdCredited(int i, int i1, boolean b);
    void nativeInterstitialOpen();
    void nativeInterstitialClose();
    void sendNativeAdContent(String message);
}

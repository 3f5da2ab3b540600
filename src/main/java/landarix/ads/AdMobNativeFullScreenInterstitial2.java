/*
 * A vertical, centred LinearLayout, built from layout XML through its attrs constructor, that
 * holds one native ad as a full-screen overlay. LoadNativeAd fetches an ad, fills the view with
 * the ad and a Close button, and reports onInterstitialLoaded or onInterstitialFailedToLoad.
 * ShowInterstitial makes the view visible on top and reports it as shown, then opened; the Close
 * button calls CloseInterstititial, which hides the view, destroys the ad and reports it closed.
 * Every callback is made on the listener without a null check, so
 * setAdMobNativeFullScreenInterface must come first. AdManager also uses the static createAdView
 * for its banner and exit dialog.
 */
package landarix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * A full-screen native ad in the activity's layout: hidden until ShowInterstitial, closed by its
 * own close button. AdMobNativeInterstitialRewarded and AdMobNativeOnResume are the same view.
 */
public class AdMobNativeFullScreenInterstitial2 extends LinearLayout {

    /**
     * Per load the class reports loaded or failed; per show, shown then opened; per close, closed.
     */
    public interface AdMobNativeFullScreenInterface {
        void onInterstitialLoaded();
        void onInterstitialFailedToLoad();
        void onInterstitalShown();
        void OnNativeOpened();
        void onInterstitialClosed();
    }

    AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;
    /**
     * Holds the loaded ad until close; isNativeAdLoaded reads it.
     */
    NativeAd nativeAd;

    public AdMobNativeFullScreenInterstitial2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // consumes clicks so the views beneath the ad don't receive them
        setClickable(true);
    }

    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobNativeFullScreenInterface) {
        this.adMobNativeFullScreenInterface = adMobNativeFullScreenInterface;
    }

    public void LoadNativeAd(Activity activity, String adUnitId) {
        new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // A later load replaces the view's children with the new ad and button.
                        nativeAd = ad;
                        removeAllViews();
                        addView(createAdView(getContext(), ad));
                        // The Close button goes below the ad, as the last child of the column.
                        Button close = new Button(getContext());
                        close.setText("Close");
                        close.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CloseInterstititial();
                            }
                        });
                        addView(close);
                        // Reported only after the views are built, so a listener that shows the ad
                        // at once finds them in place.
                        adMobNativeFullScreenInterface.onInterstitialLoaded();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.e("AdMobNative", "failed to load: " + error);
                        // Nothing is retried here; the listener decides what to do.
                        adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * A NativeAdView that shows the ad's headline, body and call to action.
     */
    public static NativeAdView createAdView(Context context, NativeAd ad) {
        // The ad's text goes into plain views that are then registered with NativeAdView as the
        // headline, body and call to action, so the SDK ties them to the ad.
        NativeAdView adView = new NativeAdView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setPadding(24, 24, 24, 24);
        TextView headline = new TextView(context);
        headline.setText(ad.getHeadline());
        headline.setTextSize(18);
        TextView body = new TextView(context);
        body.setText(ad.getBody());
        Button callToAction = new Button(context);
        callToAction.setText(ad.getCallToAction());
        column.addView(headline);
        column.addView(body);
        column.addView(callToAction);
        adView.addView(column);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        // setNativeAd comes after the asset views are registered.
        adView.setNativeAd(ad);
        return adView;
    }

    public boolean isNativeAdLoaded() {
        return nativeAd != null;
    }

    /**
     * Shows whatever the view holds at the moment; bringToFront raises it above its siblings in
     * the parent.
     */
    public void ShowInterstitial() {
        setVisibility(VISIBLE);
        bringToFront();
        adMobNativeFullScreenInterface.onInterstitalShown();
        adMobNativeFullScreenInterface.OnNativeOpened();
    }

    /**
     * Hides the view and drops the shown ad, so a new one has to be loaded.
     */
    public void CloseInterstititial() {
        // GONE, so the hidden view takes no space in the layout.
        setVisibility(GONE);
        if (nativeAd != null) {
            // destroy releases the ad, and nulling the field makes isNativeAdLoaded false until
            // the next load.
            nativeAd.destroy();
            nativeAd = null;
        }
        // Reported after the view is hidden and the ad cleared, so a listener that reloads starts
        // from an empty state.
        adMobNativeFullScreenInterface.onInterstitialClosed();
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}

/*
 * Manages a rewarded native ad view that the host activity declares in its layout. After
 * construction with an activity, LoadAllInterstititalsOnStart finds the view once, attaches a
 * listener and requests an ad with isLoading set. The listener resets isLoading and reports load,
 * failure, open and close to the caller's InterstitialHelperInterface. Loaded success goes to
 * InterstitialLoaded, not OnNativeLoaded. CallInterstitial shows the ad when it is loaded, and
 * onBackPressed dismisses it while it is visible.
 */
package landarix.ads;

import android.app.Activity;
import android.util.Log;

import com.snow.livewallpaper.R;

public class InterstitialHelperNativeRewarded {
    /**
     * When null, loadNativeFullScreenInterstitial returns without touching the view, so later
     * calls find no ad.
     */
    public Activity activityInstance=null;
    /**
     * Raised just before each load request and lowered by either the loaded or the failed
     * callback.
     */
    public boolean isLoading=false;
    /**
     * Assigned lazily from the activity layout on the first successful load call.
     */
    AdMobNativeInterstitialRewarded adMobNativeInterstitialRewarded;


    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Throws if called before any load has assigned the view.
     */
    public void closeNativeAdmob()
    {
        adMobNativeInterstitialRewarded.CloseInterstititial();
    }


    /**
     * Of these callbacks, the helper calls InterstitialLoaded, OnNativeLoadedFailed,
     * OnNativeOpened and InterstitialClosed.
     */
    public interface InterstitialHelperInterface {
        void InterstitialClosed();
        void ImageUseInterstitialFinished();
        void InterstitialLoaded();
        void OnNativeOpened();
        void OnNativeLoaded();
        void OnNativeLoadedFailed();

    }
    InterstitialHelperInterface interstitialHelperInterface;


    /**
     * Call this before LoadAllInterstititalsOnStart, since every listener callback dereferences
     * this field directly.
     */
    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }


    public InterstitialHelperNativeRewarded(Activity pactivityInstance) {
        activityInstance=pactivityInstance;
    }



    public void LoadAllInterstititalsOnStart()
    {

        loadNativeFullScreenInterstitial();
    }

    /**
     * Shows the ad only if the view already holds a loaded ad; a false result means nothing was
     * shown and no load was started.
     */
    public boolean CallInterstitial(Activity pactivityInstance, String key) {

        boolean shown=false;
        if(!shown)
        {

            if (CustomNativeInterstitialReadyAnPlayed())
            {
                shown = true;
            }
            else {
                shown = false;
            }
        }
       return shown;
    }
    private void loadNativeFullScreenInterstitial()
    {
        if(activityInstance !=null) {
            // Guards against attaching a second listener; a repeat call only issues another load
            // on the existing view.
            if (adMobNativeInterstitialRewarded == null) {
                adMobNativeInterstitialRewarded = activityInstance.findViewById(R.id.native_interstitial_rewarded);
                adMobNativeInterstitialRewarded.setAdMobNativeFullScreenInterface(new AdMobNativeInterstitialRewarded.AdMobNativeFullScreenInterface() {
                    @Override
                    public void onInterstitialLoaded() {
                        Log.e("interstitialRewarded123", "native int loaded: ");
                        // isLoading is cleared before the host is told, so a host that checks
                        // isLoading() inside InterstitialLoaded sees false.
                        isLoading=false;                        interstitialHelperInterface.InterstitialLoaded();

                    }

                    @Override
                    public void onInterstitialFailedToLoad() {
                        isLoading=false;
                        interstitialHelperInterface.OnNativeLoadedFailed();
                        Log.e("!!!!!", "onNativeInterstitialFailedToLoad: ");

                    }

                    @Override
                    public void onInterstitalShown() {

                    }

                    @Override
                    public void OnNativeOpened() {
                        interstitialHelperInterface.OnNativeOpened();

                    }

                    @Override
                    public void onInterstitialClosed() {
                        interstitialHelperInterface.InterstitialClosed();
                        Log.e("interstitialTest123", "onInterstitialClosed: 123 ");
                    }
                });
            }
            // Raised before LoadNativeAd so a callback fired during that call still leaves it
            // false.
            isLoading=true;
            adMobNativeInterstitialRewarded.LoadNativeAd(activityInstance, "xxx");

        }


    }


    // Shows the native interstitial if it has finished loading.
    private boolean CustomNativeInterstitialReadyAnPlayed() {
        // A null view means no load has run yet, and then nothing is shown.
        if(adMobNativeInterstitialRewarded!=null && adMobNativeInterstitialRewarded.isNativeAdLoaded())
        {
                adMobNativeInterstitialRewarded.ShowInterstitial();
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * Lets the activity consume a back press by closing a visible ad; returns false when there is
     * no view or it is hidden.
     */
    public boolean onBackPressed() {
        boolean pressedDone=false;
        if (adMobNativeInterstitialRewarded != null && adMobNativeInterstitialRewarded.isVisible()) {
            adMobNativeInterstitialRewarded.CloseInterstititial();
            pressedDone=true;
        }

        return pressedDone;
    }
}

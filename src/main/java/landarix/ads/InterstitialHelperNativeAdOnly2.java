/*
 * Drives one full-screen native ad view that sits in the host activity's layout. The constructor
 * keeps the activity, and LoadAllInterstititalsOnStart then finds the view by id, attaches a
 * listener once, sets isLoading and requests an ad. The listener clears isLoading and passes
 * loaded, failed, opened and closed events on to the caller's InterstitialHelperInterface.
 * CallInterstitial shows the ad only when the view reports it is loaded, and onBackPressed closes
 * a visible ad.
 */
package landarix.ads;

import android.app.Activity;
import android.util.Log;

import com.snow.livewallpaper.R;

public class InterstitialHelperNativeAdOnly2 {
    /**
     * Set in the constructor; while it is null, loading does nothing and the view field stays
     * null.
     */
    public Activity activityInstance=null;
    /**
     * True from the moment a load is requested until the listener reports success or failure;
     * closing an ad does not change it.
     */
    public boolean isLoading=false;
    /**
     * Null until the first load with a non-null activity; the null checks in showing and back
     * handling rely on this.
     */
    AdMobNativeFullScreenInterstitial2 adMobNativeFullScreenInterstitial;


    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Needs an earlier load call with a non-null activity, because the view field is assigned only
     * there.
     */
    public void closeNativeAdmob()
    {
        adMobNativeFullScreenInterstitial.CloseInterstititial();
    }


    /**
     * This helper calls only OnNativeLoaded, OnNativeLoadedFailed, OnNativeOpened and
     * InterstitialClosed.
     */
    public interface InterstitialHelperInterface {
        void InterstitialClosed();
        void ImageUseInterstitialFinished();
        void OnNativeOpened();
        void OnNativeLoaded();
        void OnNativeLoadedFailed();

    }
    InterstitialHelperInterface interstitialHelperInterface;

    /**
     * Must be set before a load finishes, because the listener calls this interface with no null
     * check.
     */
    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }


    public InterstitialHelperNativeAdOnly2(Activity pactivityInstance) {
        activityInstance=pactivityInstance;
    }



    public void LoadAllInterstititalsOnStart()
    {

        loadNativeFullScreenInterstitial();
    }

    /**
     * Returns true when an already loaded ad was shown now, and false otherwise; it never starts a
     * new load itself.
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
            // Lookup and listener attachment run only on the first call; later calls reuse the
            // same view and just request a fresh ad.
            if (adMobNativeFullScreenInterstitial == null) {
                // The id must name a view of this class in the activity's current layout.
                adMobNativeFullScreenInterstitial = activityInstance.findViewById(R.id.native_fullscreen_interstitial2);
                adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeFullScreenInterstitial2.AdMobNativeFullScreenInterface() {
                    @Override
                    public void onInterstitialLoaded() {
                        interstitialHelperInterface.OnNativeLoaded();

                        Log.e("interstitialTest123", "native int loaded: ");
                        isLoading=false;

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
            // Set before the request, so that a result reported during the request clears it
            // instead of being overwritten.
            isLoading=true;
            adMobNativeFullScreenInterstitial.LoadNativeAd(activityInstance, "YOUR_NATIVE_FULLSCREEN_AD_UNIT_ID");

        }


    }


    // Shows the native interstitial if it has finished loading.
    private boolean CustomNativeInterstitialReadyAnPlayed() {
        // Covers both the case where no load has run yet and the case where the view does not
        // report a loaded ad.
        if(adMobNativeFullScreenInterstitial!=null && adMobNativeFullScreenInterstitial.isNativeAdLoaded())
        {
                adMobNativeFullScreenInterstitial.ShowInterstitial();
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * Returns true only when a visible ad was closed, so the activity can skip its own back
     * handling.
     */
    public boolean onBackPressed() {
        boolean pressedDone=false;
        if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isVisible()) {
            adMobNativeFullScreenInterstitial.CloseInterstititial();
            pressedDone=true;
        }

        return pressedDone;
    }
}

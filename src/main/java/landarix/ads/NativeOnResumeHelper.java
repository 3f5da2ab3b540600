/*
 * Runs a native ad view, shown on resume, that is placed in the host activity's layout.
 * LoadAllInterstititalsOnStart finds the view once, wires a listener, sets isLoading and requests
 * an ad. The listener clears isLoading and forwards loaded, failed, opened and closed events to
 * the caller's InterstitialHelperInterface. CallInterstitial displays the ad only if the view
 * reports it loaded, and onBackPressed closes the ad while it is visible.
 */
package landarix.ads;

import android.app.Activity;
import android.util.Log;

import com.snow.livewallpaper.R;

public class NativeOnResumeHelper {
    /**
     * Stored by the constructor and used both to find the view and as the context for each load.
     */
    public Activity activityInstance=null;
    /**
     * True between a load request and its loaded or failed callback.
     */
    public boolean isLoading=false;
    /**
     * Stays null until a load call runs with a non-null activity.
     */
    AdMobNativeOnResume adMobNativeOnResume;


    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Requires a prior load, because the view is only assigned in
     * loadNativeFullScreenInterstitial.
     */
    public void closeNativeAdmob()
    {
        adMobNativeOnResume.CloseInterstititial();
    }


    /**
     * The helper calls InterstitialLoaded, OnNativeLoadedFailed, OnNativeOpened and
     * InterstitialClosed; this interface has no OnNativeLoaded.
     */
    public interface InterstitialHelperInterface {
        void InterstitialClosed();
        void ImageUseInterstitialFinished();
        void InterstitialLoaded();
        void OnNativeOpened();
        void OnNativeLoadedFailed();

    }
    InterstitialHelperInterface interstitialHelperInterface;


    /**
     * Needed before any load completes, as the listener calls it with no null check.
     */
    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }


    public NativeOnResumeHelper(Activity pactivityInstance) {
        activityInstance=pactivityInstance;
    }



    public void LoadAllInterstititalsOnStart()
    {

        loadNativeFullScreenInterstitial();
    }

    /**
     * True means a loaded ad was just shown; false means none was ready, and the caller must
     * request another load.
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
            // The first call binds the view and its listener; later calls skip this and only
            // reload.
            if (adMobNativeOnResume == null) {
                adMobNativeOnResume = activityInstance.findViewById(R.id.native_on_resume);
                adMobNativeOnResume.setAdMobNativeFullScreenInterface(new AdMobNativeOnResume.AdMobNativeFullScreenInterface() {
                    @Override
                    public void onInterstitialLoaded() {
                        Log.e("interstitialRewarded123", "native int loaded: ");
                        // Reset before notifying the host so the state is consistent inside the
                        // callback.
                        isLoading=false;
                        interstitialHelperInterface.InterstitialLoaded();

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
            // Set ahead of the request so a callback during LoadNativeAd clears it afterwards
            // instead of being overwritten.
            isLoading=true;
            adMobNativeOnResume.LoadNativeAd(activityInstance, "YOUR_NATIVE_ON_RESUME_AD_UNIT_ID");

        }


    }


    // Shows the native interstitial if it has finished loading.
    private boolean CustomNativeInterstitialReadyAnPlayed() {
        // Showing needs both a bound view and a loaded ad; otherwise the method returns false
        // without side effects.
        if(adMobNativeOnResume !=null && adMobNativeOnResume.isNativeAdLoaded())
        {
                adMobNativeOnResume.ShowInterstitial();
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * True only when a visible ad was closed, telling the activity the back press was used.
     */
    public boolean onBackPressed() {
        boolean pressedDone=false;
        if (adMobNativeOnResume != null && adMobNativeOnResume.isVisible()) {
            adMobNativeOnResume.CloseInterstititial();
            pressedDone=true;
        }

        return pressedDone;
    }
}

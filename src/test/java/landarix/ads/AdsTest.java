/*
 * Robolectric tests that drive StartingCheck through clicks, back presses, lifecycle steps and
 * broadcasts, then check which ad views are visible and what text they hold. Each test sets the
 * shadow connectivity state first, because ad loads read it only when their posted work runs on
 * the main looper. That is why idle() follows each action whose effect comes from a load. Loaded
 * ads are recognised by the headline "Ad: " plus the ad unit id from BuildConfig.
 */
package landarix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelin.livewallpaper.hq.App;
import com.belnelin.livewallpaper.hq.BuildConfig;
import com.belnelin.livewallpaper.hq.StartingCheck;
import com.snow.livewallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Shadow of the system ConnectivityManager; changing its active network decides whether later
     * ad loads succeed or fail.
     */
    private ShadowConnectivityManager connectivity;
    private ActivityController<StartingCheck> controller;
    private StartingCheck activity;

    @Before
    public void setUp() {
        // A static flag keeps its value outside any one activity, so it is reset here and each
        // test starts from the same state.
        App.onCreatedShowed = false;
        connectivity = shadowOf((ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Tests start online; offline tests call setOnline(false) before start() so that the first
        // loads fail.
        setOnline(true);
    }

    private void setOnline(boolean online) {
        // A null active network is what the ad loader treats as offline.
        connectivity.setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private void start() {
        // setup() runs create, start and resume; the loads queued in those steps still wait for
        // idle().
        controller = Robolectric.buildActivity(StartingCheck.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs every task posted to the main looper, including queued ad loads, so ad views are
        // filled only after this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden.
     */
    private boolean shown(int adView) {
        return activity.findViewById(adView).getVisibility() == View.VISIBLE;
    }

    /**
     * Depth-first search of the view tree; contentEquals compares characters, so styled text with
     * the same content also matches.
     */
    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void continueShowsTheFirstInterstitialOnceAndFillsTheBanner() {
        start();
        activity.findViewById(R.id.continue_btn).performClick();
        idle();
        assertTrue(shown(R.id.native_fullscreen_interstitial2));
        assertTrue(containsText(activity.findViewById(R.id.admobbanner), "Ad: " + BuildConfig.AdmobNativeBanner));

        // The ad's close button hides it, and continue does not show it again.
        ViewGroup ad = activity.findViewById(R.id.native_fullscreen_interstitial2);
        // The close button is taken to be the last child of the ad's view group.
        ad.getChildAt(ad.getChildCount() - 1).performClick();
        idle();
        assertFalse(shown(R.id.native_fullscreen_interstitial2));
        activity.findViewById(R.id.continue_btn).performClick();
        // No idle() here, so this checks the state right after the click.
        assertFalse(shown(R.id.native_fullscreen_interstitial2));
    }

    @Test
    public void wallpaperSetAndBonusButtonShowInterstitials() {
        start();
        activity.findViewById(R.id.butSingle).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers the picker with RESULT_OK, as if a wallpaper had been set.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
        assertTrue(shown(R.id.native_fullscreen_interstitial2));

        // The handler is called directly with a null view.
        activity.buttonSpn(null);
        assertTrue(shown(R.id.native_interstitial_rewarded));
        AdMobNativeInterstitialRewarded rewarded = activity.findViewById(R.id.native_interstitial_rewarded);
        rewarded.CloseInterstititial();
        // Closing uses up the ad, and the reload has been posted but has not run yet.
        assertFalse(rewarded.isNativeAdLoaded());
        idle();
        // The used ad is loaded again, so the next show finds one.
        assertTrue(rewarded.isNativeAdLoaded());
    }

    @Test
    public void backShowsTheExitDialogWithTheExitAd() {
        start();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(containsText(dialog.getWindow().getDecorView(), "Ad: " + BuildConfig.ADMOB_EXIT_NATIVE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutNetworkShowsThePlainExitDialog() {
        setOnline(false);
        start();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no network the exit ad cannot load, so the dialog falls back to its plain message.
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resumeAdShowsAfterHomeAndNotAfterAPlainPause() {
        start();
        // A pause and resume with no home press must not show the resume ad.
        controller.pause().resume();
        assertFalse(shown(R.id.native_on_resume));

        // The reason "homekey" marks a home press, which arms the resume ad for the next return.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        // A full stop, restart and resume, as when the user comes back from the home screen.
        controller.pause().stop().restart().start().resume();
        assertTrue(shown(R.id.native_on_resume));
    }

    @Test
    public void adsThatFailedLoadAgainWhenTheNetworkReturns() {
        setOnline(false);
        start();
        activity.findViewById(R.id.continue_btn).performClick();
        idle();
        // The offline load failed, so there is no interstitial to show.
        assertFalse(shown(R.id.native_fullscreen_interstitial2));

        setOnline(true);
        // The connectivity broadcast makes the failed ads load again, now online.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(containsText(activity.findViewById(R.id.admobbanner), "Ad: " + BuildConfig.AdmobNativeBanner));
        activity.buttonSpn(null);
        assertTrue(shown(R.id.native_interstitial_rewarded));
        activity.onBackPressed();
        assertTrue(containsText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                "Ad: " + BuildConfig.ADMOB_EXIT_NATIVE));
    }
}

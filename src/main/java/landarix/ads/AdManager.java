/*
 * A single shared instance that the activity drives for all its ads. createAds binds it to an
 * activity and an IAds listener, builds the three helpers, and starts their loads along with the
 * exit native ad. Each load is wrapped in a Runnable; when a load fails, that Runnable waits in
 * failedLoads until loadFailedAds replays it on reconnect. HelperListener passes opens and closes
 * on to IAds and reloads after each close. onPause, onUserLeftApp and onResume together decide
 * when the on-resume ad shows, and exit dialogs pick between showExitDialog and showNoAdExitDialog
 * by haveExitAd.
 */
package landarix.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelin.livewallpaper.hq.BuildConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.snow.livewallpaper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The one place the activity asks for ads: the two interstitials, the on-resume ad, the banner and
 * the exit dialogs. Ads that fail to load are loaded again when the network comes back.
 */
public class AdManager {
    private static final String EXIT_QUESTION = "Do you want to exit?";
    /**
     * Created on the first getInstance and kept for the process, so it outlives activities; each
     * new activity must call createAds again.
     */
    private static AdManager instance;

    Activity activity;
    IAds ads;
    InterstitialHelperNativeAdOnly2 nativeInterstitial;
    InterstitialHelperNativeRewarded rewardedInterstitial;
    NativeOnResumeHelper onResumeAd;
    /**
     * Stays null until loadExitAd succeeds; haveExitAd reads it.
     */
    NativeAd exitAd;
    /** How to load again each ad whose last load failed. */
    final List<Runnable> failedLoads = new ArrayList<Runnable>();
    /**
     * paused is set by onPause and userLeftApp by InnerRecevier; onResume clears both.
     */
    boolean paused, userLeftApp;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void createAds(Activity activity, IAds ads) {
        this.activity = activity;
        this.ads = ads;
        // Resetting here keeps queued reloads, the exit ad and pause state from an earlier
        // createAds out of the new activity's session.
        failedLoads.clear();
        exitAd = null;
        paused = false;
        userLeftApp = false;

        nativeInterstitial = new InterstitialHelperNativeAdOnly2(activity);
        // Each reload Runnable reads the helper field when it runs, so a replay goes through
        // whichever helper the field holds at that moment; only the rewarded helper's listener
        // passes true.
        nativeInterstitial.setInterstitialHelperInterface(new HelperListener(false, new Runnable() {
            @Override
            public void run() {
                nativeInterstitial.LoadAllInterstititalsOnStart();
            }
        }));
        rewardedInterstitial = new InterstitialHelperNativeRewarded(activity);
        rewardedInterstitial.setInterstitialHelperInterface(new HelperListener(true, new Runnable() {
            @Override
            public void run() {
                rewardedInterstitial.LoadAllInterstititalsOnStart();
            }
        }));
        onResumeAd = new NativeOnResumeHelper(activity);
        onResumeAd.setInterstitialHelperInterface(new HelperListener(false, new Runnable() {
            @Override
            public void run() {
                onResumeAd.LoadAllInterstititalsOnStart();
            }
        }));
        // All four loads start together; any that fail wait in failedLoads for a reconnect.
        nativeInterstitial.LoadAllInterstititalsOnStart();
        rewardedInterstitial.LoadAllInterstititalsOnStart();
        onResumeAd.LoadAllInterstititalsOnStart();
        loadExitAd();
    }

    /**
     * first is true for the first show after launch, which takes the native full-screen
     * interstitial; later shows take the rewarded one. Nothing shows while it is not loaded.
     */
    public void showInterstitial(boolean first) {
        if (first) {
            // The string argument is passed through to the helper unchanged.
            nativeInterstitial.CallInterstitial(activity, "first");
        } else {
            rewardedInterstitial.CallInterstitial(activity, "rewarded");
        }
    }

    /**
     * Loads a native banner into the layout's admobbanner, which sits at the bottom ("DOWN").
     */
    public void showBanner(final String position) {
        // The view is looked up on each call, so the activity's layout must already be set; each
        // successful load replaces the banner's children.
        final LinearLayout banner = activity.findViewById(R.id.admobbanner);
        loadNative(BuildConfig.AdmobNativeBanner, new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                banner.removeAllViews();
                banner.addView(AdMobNativeFullScreenInterstitial2.createAdView(activity, ad));
            }
        }, new Runnable() {
            @Override
            public void run() {
                // A replay calls showBanner again, which finds the view again and requests a fresh
                // banner.
                showBanner(position);
            }
        });
    }

    private void loadExitAd() {
        loadNative(BuildConfig.ADMOB_EXIT_NATIVE, new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                exitAd = ad;
            }
        }, new Runnable() {
            @Override
            public void run() {
                // A replay starts a new exit-ad load.
                loadExitAd();
            }
        });
    }

    /**
     * Shared native loader: onLoaded receives the ad, and a failure is logged and queues load;
     * nothing is retried until loadFailedAds runs.
     */
    private void loadNative(String adUnitId, NativeAd.OnNativeAdLoadedListener onLoaded, final Runnable load) {
        new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(onLoaded)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.e("AdManager", "native ad failed to load: " + error);
                        failedLoads.add(load);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Called by NetworkChangeReceiver once a network is connected.
     */
    public void loadFailedAds() {
        // Copying, then clearing before running, means no Runnable is added to the list being
        // looped over; a load that fails again queues itself for the next reconnect instead of
        // running in this loop.
        List<Runnable> loads = new ArrayList<Runnable>(failedLoads);
        failedLoads.clear();
        for (Runnable load : loads) {
            load.run();
        }
    }

    public boolean haveExitAd() {
        // True once any exit ad has loaded; callers check this before choosing showExitDialog.
        return exitAd != null;
    }

    /**
     * The exit dialog with the loaded exit ad, in the NATIVE_EXIT_DIALOG colours.
     */
    public void showExitDialog() {
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(32, 32, 32, 32);
        card.setBackgroundColor(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_CARD_BACKGROUND_COLOR));
        TextView title = new TextView(activity);
        title.setText(EXIT_QUESTION);
        title.setTextSize(20);
        title.setTextColor(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_TITLE_COLOR));
        card.addView(title);
        // exitAd must be non-null here, since createAdView reads its headline; call haveExitAd
        // first.
        card.addView(AdMobNativeFullScreenInterstitial2.createAdView(activity, exitAd));

        // The dialog is shown first because AlertDialog creates its buttons and window only on
        // show; getButton before that returns null.
        AlertDialog dialog = exitDialog().setView(card).show();
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_BACKGROUND_COLOR)));
        // Both buttons get the same background and text colours.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            button.setBackgroundColor(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_BUTTON_COLOR));
            button.setTextColor(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_BUTTON_TEXT_COLOR));
        }
    }

    public void showNoAdExitDialog() {
        // Same Yes/No buttons as the ad dialog, with plain text in place of the ad card.
        exitDialog().setMessage(EXIT_QUESTION).show();
    }

    /** "Yes" finishes the activity, "No" only closes the dialog. */
    private AlertDialog.Builder exitDialog() {
        // A null listener on "No" just dismisses the dialog.
        return new AlertDialog.Builder(activity)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null);
    }

    /**
     * Called by InnerRecevier when the user leaves the app with Home or Recents.
     */
    void onUserLeftApp() {
        userLeftApp = true;
    }

    public void onPause() {
        paused = true;
    }

    /**
     * Shows the on-resume ad when the activity comes back after the user left the app.
     */
    public void onResume() {
        // For example, pressing Home sets userLeftApp, onPause sets paused, and the return calls
        // the on-resume ad; a pause without leaving the app, such as another activity on top,
        // shows nothing.
        if (paused && userLeftApp) {
            onResumeAd.CallInterstitial(activity, "resume");
        }
        // Both flags reset on every resume, so each on-resume ad needs a new leave.
        paused = false;
        userLeftApp = false;
    }

    /**
     * Passes opened and closed on to IAds and loads a used or failed ad again.
     */
    private class HelperListener implements InterstitialHelperNativeAdOnly2.InterstitialHelperInterface,
            InterstitialHelperNativeRewarded.InterstitialHelperInterface,
            NativeOnResumeHelper.InterstitialHelperInterface {
        /**
         * When true, a close also reports videoRewardedInterstitial.
         */
        private final boolean rewarded;
        private final Runnable load;

        HelperListener(boolean rewarded, Runnable load) {
            this.rewarded = rewarded;
            this.load = load;
        }

        @Override
        public void InterstitialClosed() {
            // The close is reported first, then the reward, then the reload.
            ads.nativeInterstitialClose();
            if (rewarded) {
                ads.videoRewardedInterstitial();
            }
            // A closed ad has been used up, so a new one is loaded after every close.
            load.run();
        }

        /**
         * These callbacks need no action here.
         */
        @Override
        public void ImageUseInterstitialFinished() {
        }

        @Override
        public void OnNativeOpened() {
            ads.nativeInterstitialOpen();
        }

        @Override
        public void OnNativeLoaded() {
        }

        @Override
        public void InterstitialLoaded() {
        }

        @Override
        public void OnNativeLoadedFailed() {
            // A failed helper load waits for the next reconnect, like a failed native load.
            failedLoads.add(load);
        }
    }
}

/*
 * Runs the start screen of a live wallpaper app: a splash overlay, buttons that open the wallpaper
 * picker, settings, store and share links, and ad and review prompts handled by AdManager and
 * RateManager. onCreate builds the ad and rating managers, registers two broadcast receivers and,
 * after a six-second timer, swaps the splash spinner for a continue button that hides the overlay
 * and shows ads. A count kept in the private file "intx" is raised on each onStart and triggers an
 * interstitial once it passes 10, while the buttons reset or preset it. The activity also serves
 * as its own LifecycleOwner through a LifecycleRegistry that it advances by hand in onCreate and
 * onStart.
 */
package com.belnelin.livewallpaper.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.belnelin.livewallpaper.hq.review.RateManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.leo.simplearcloader.SimpleArcLoader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import landarix.ads.AdManager;
import landarix.ads.IAds;
import landarix.ads.InnerRecevier;
import landarix.ads.NetworkChangeReceiver;

public class StartingCheck extends Activity implements IAds, LifecycleOwner {

    Button butSingleWall, butMultiWall, pomView;

    LinearLayout admobBanner;
    LinearLayout layout;
    ScrollView scroll;

    /**
     * Holds the application context, not the activity, so this static reference does not keep a
     * destroyed activity alive.
     */
    public static Context mContext;

    /**
     * Set by chkWalpRun to whether the current live wallpaper's package part matches this
     * component's package part.
     */
    public boolean WallpRunning = false;

    /**
     * Request code for the live wallpaper preview; onActivityResult reacts only to results
     * carrying this code.
     */
    final int REQUEST_SET_LIVE_WALLPAPER = 101;
    int qtmp = 0;
    String TAG = "cb";

    // Admob
    private AdLoader adLoader;
    private List<NativeAd> mNativeAds = new ArrayList<NativeAd>();
    LinearLayout nativeBaner;
    private LifecycleRegistry lifecycleRegistry;
    private SimpleArcLoader splashProgress;
    private TextView continueButton;

    RelativeLayout activity_intro;
    RateManager rateManager;
    /**
     * True from onCreate until the first successful wallpaper set, which then asks AdManager for
     * an interstitial with true instead of false.
     */
    boolean firstStart = false;

    AlertDialog loader_dialog; // loader dialog

     BroadcastReceiver mNetworkReceiver;
     InnerRecevier innerReceiver;
     AdManager adManager;

    /**
     * Compares the active live wallpaper with this activity's component after cutting each
     * ComponentName string at its last '.', so two components in the same package compare equal.
     * For example, "ComponentInfo{a.b/a.b.X}" becomes "ComponentInfo{a.b/a.b". With no live
     * wallpaper set, the default "test.test" becomes "test", which cannot match the
     * "ComponentInfo{" prefix, so WallpRunning ends false.
     */
    private void chkWalpRun() {
        Log.e("chkWalpRun", "FUNKCIJA");
        String curWallp = "test.test";
        String ourWallp = new ComponentName(this, getClass()).toString();

        WallpaperManager wallpaperManager = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        if (wallpaperInfo != null) {
            curWallp = wallpaperInfo.getComponent().toString();
        }

        Log.e("I1", curWallp);
        Log.e("I2", ourWallp);

        int c = 0;
        for (int i = 0; i < curWallp.length(); i++) {
            if (curWallp.charAt(i) == '.') {
                c = i;
            }
        }
        curWallp = curWallp.substring(0, c);

        // The index c is not reset here, so it still holds the cut point found in the first string
        // until a '.' in ourWallp replaces it.
        for (int i = 0; i < ourWallp.length(); i++) {
            if (ourWallp.charAt(i) == '.') {
                c = i;
            }
        }
        ourWallp = ourWallp.substring(0, c);

        Log.e("Kasnije_I1", curWallp);
        Log.e("Kasnije_I2", ourWallp);

        if (curWallp != null && curWallp.equals(ourWallp)) {
            WallpRunning = true;
        } else {
            WallpRunning = false;
        }
    }

    @Override
    public void onBackPressed() {
        ShowExitPanel();
    }

    /**
     * Tries the three exit prompts in a fixed order: the review dialog if RateManager allows it,
     * else the exit ad if one is loaded, else the exit dialog without an ad. Any exception or
     * error is swallowed, so a failure leaves the back press doing nothing.
     */
    public void ShowExitPanel(){
        try {

            if (rateManager.canShowReview()) {
                rateManager.showReviewDialog();
            } else if(adManager.haveExitAd()) {
                adManager.showExitDialog();
            }else {
                adManager.showNoAdExitDialog();
            }

        }catch (Exception |Error e){ }
    }

    /**
     * Shows the {@link #continueButton} and hides the {@link #splashProgress} bar.
     */
    private void showContinueButton() {
        // callback after 6s delay
        continueButton.setVisibility(View.VISIBLE);
        splashProgress.setVisibility(View.GONE);
    }

    /**
     * Colours the status bar only on API 21 and up; the bar background flag must be set for
     * setStatusBarColor to take effect.
     */
    public static void setStatusBarColor(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.status_bar_color));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The orientation is locked before super.onCreate, so the activity starts in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        // The registry is created before anything reads getLifecycle; only CREATED here and
        // STARTED in onStart are ever marked.
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.markState(Lifecycle.State.CREATED);

        setContentView(R.layout.start);

        adManager = AdManager.getInstance();
        // Ads are created before the receivers and views are set up, and this activity is passed
        // both as context and as the IAds callback.
        adManager.createAds(this,this);
        rateManager = new RateManager(this, findViewById(R.id.root));
        rateManager.setSessionCount();

        registerInnerReceiver();
        registerNetworkChanges();

        firstStart = true; // boolean za prikaz reklame nakon izlaska iz screensavera

        setStatusBarColor(this);

        mContext = this.getApplicationContext();

        butSingleWall = findViewById(R.id.butSingle);

        splashProgress = findViewById(R.id.splash_progress);
        continueButton = findViewById(R.id.continue_btn);
        activity_intro = findViewById(R.id.activity_intro);

        pomView = findViewById(R.id.pomView);

        admobBanner = findViewById(R.id.admobbanner);

        // consumes clicks so the views beneath the intro overlay don't receive them
        activity_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The first click while App.onCreatedShowed is false shows an interstitial and sets the
        // flag, so later clicks only show the bottom banner after hiding the overlay.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_intro.setVisibility(View.GONE);
                if(!App.onCreatedShowed) {
                    App.onCreatedShowed = true;

                    // ovde pozvati reklamu
                    adManager.showInterstitial(true);

                }
                adManager.showBanner("DOWN");
            }
        });

        // Timer runs its task on a background thread, so the view change is posted to the UI
        // thread with runOnUiThread.
        TimerTask showContinueTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showContinueButton();
                    }
                });
            }
        };

        // After 6000 milliseconds (6 sec), the task will be active.
        new Timer().schedule(showContinueTask, 6000);

    }

    @Override
    public void videoRewarded() {

    }

    @Override
    public void videoRewardedInterstitial() {

    }

    /**
     * Clears Interstitial_Prikazan and resets the onStart counter to "0" before requesting an
     * interstitial.
     */
    public void buttonSpn(View view){
        Interstitial_Prikazan = false;
        write("0","intx");
        show_Interstitial();
    }

    public void buttonCross1(View view){
        // Each cross-promotion button opens the URI stored in its own string resource and resets
        // the onStart counter first.
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setData(Uri.parse(getString(R.string.buttonCross1)));
        write("0","intx");
        startActivity(localIntent);
    }

    public void buttonCross2(View view){
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setData(Uri.parse(getString(R.string.buttonCross2)));
        write("0","intx");
        startActivity(localIntent);
    }

    public void buttonCross3(View view){
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setData(Uri.parse(getString(R.string.buttonCross3)));
        write("0","intx");
        startActivity(localIntent);
    }

    public void buttonCross4(View view){
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setData(Uri.parse(getString(R.string.buttonCross4)));
        write("0","intx");
        startActivity(localIntent);
    }

    public void buttonCross5(View view){
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setData(Uri.parse(getString(R.string.buttonCross5)));
        write("0","intx");
        startActivity(localIntent);
    }

    /**
     * The subject combines the app name with a fixed suffix, and the text ends with a store link
     * built from this package name.
     */
    public void buttonShare(View view) {
        share(getString(R.string.app_name) + " android app",
                "I found this awesome Live Wallpaper App: https://play.google.com/store/apps/details?id=" + getPackageName());
    }

    @SuppressLint("NewApi")
    public void buttonRate(View view) {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
        write("0","intx");
        startActivity(localIntent);
    }

    /**
     * Tries the store app's developer page first; if starting it throws, for example when no app
     * handles market: links, it falls back to the web search page, and only that fallback resets
     * the counter.
     */
    @SuppressLint("NewApi")
    public void buttonMore(View view) {
        try {
            Intent localIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("market://developer?id=Sample+Studio"));
            startActivity(localIntent);
        } catch (Exception e) {
            Intent localIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/search?q=pub:Sample+Studio"));
            write("0","intx");
            startActivity(localIntent);
        }
    }

    @SuppressLint("NewApi")
    public void buttonSettings(View view) {
        startActivity(new Intent(this, SnowSettings.class));
        // Writing "99" makes the next onStart read "099", add one to get 100 and, since that
        // passes 10, show an interstitial on return from settings.
        write("99","intx");
    }

    public void buttonExit(View view) {
        finish();
    }

    @SuppressLint("NewApi")
    public void buttonSingle(View view) {
        Log.e("buttonSingle", "CLICK");

        // Presets the counter to "99" for the same reason as in buttonSettings, so coming back
        // from the wallpaper picker triggers an interstitial.
        write("99","intx");

        System.gc();
        Log.e("getPackageName", getPackageName());

        // commit() writes synchronously before the picker opens.
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("static", true);
        editor.commit();
        chkWalpRun();
        // needs API 16

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            Log.e("preIntent", "IF");
            Intent intent = new Intent();
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            // The wallpaper service is named by the package_name string resource plus
            // ".SnowLiveWallpaper", paired with this app's package.
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getPackageName(),
                            getString(R.string.package_name) + ".SnowLiveWallpaper"));

            this.startActivityForResult(intent, REQUEST_SET_LIVE_WALLPAPER);
        } else {
            Toast.makeText(StartingCheck.this, "Please set Live Wallpaper manually.",
                    Toast.LENGTH_LONG).show();
            // Request code 0 does not match REQUEST_SET_LIVE_WALLPAPER, so onActivityResult ignores
            // the chooser's result.
            Intent intent = new Intent();
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            this.startActivityForResult(intent, 0);

        }

    }

    // dohvatanje rezultata
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "requestCode: " + requestCode
                + " senCode: " + REQUEST_SET_LIVE_WALLPAPER);

        // Only a successful set counts, and only the first one after onCreate passes true.
        if (requestCode == REQUEST_SET_LIVE_WALLPAPER && resultCode == RESULT_OK) {
            if(firstStart){
                adManager.showInterstitial(true);
                firstStart = false;
            }else {
                adManager.showInterstitial(false);
            }
        }
    }

    /**
     * Wraps the ACTION_SEND intent in a chooser titled "Share", so the user picks the target app
     * on every share.
     */
    public void share(String subject, String extraText) {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");

        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, extraText);
        startActivity(Intent.createChooser(i, "Share"));
    }

    /**
     * Replaces the whole content of a private file in app storage with the string's bytes in the
     * platform default charset; I/O errors are only printed, so a failed write leaves the old
     * value.
     */
    public void write(String write, String fileName) {
        try {
            FileOutputStream fout = openFileOutput(fileName, MODE_PRIVATE);
            fout.write(write.getBytes());
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the buffer from available() and reads until end of stream. A missing or unreadable
     * file yields "", which callers such as onStart treat as a count of zero.
     */
    public String read(String fileName) {
        String read_out = "";
        try {
            FileInputStream fin = openFileInput(fileName);
            byte[] buffer = new byte[fin.available()];
            while (fin.read(buffer) != -1) {
                ;
            }
            fin.close();
            read_out = read_out + (new String(buffer));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return read_out;
    }

    @Override
    protected void onDestroy() {
        // The "FullScreenAdonCreate" file is reset to "0" before the activity is torn down.
        write("0","FullScreenAdonCreate");
        super.onDestroy();
        unregisterInnerReceiver();
        unregisterNetworkChanges();

    }
    /**
     * Static, so its value is shared by every instance for the life of the process; buttonSpn and
     * onStart clear it before requesting an interstitial.
     */
    public static boolean Interstitial_Prikazan = true;

    @SuppressLint("NewApi")
    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.markState(Lifecycle.State.STARTED);

        // Prefixing "0" makes an empty read parse as 0. For example, a stored "7" becomes "07", so
        // broj is 8 and "8" is written back, while an empty read gives 1.
        String intx = "0";
        intx += read("intx");
        int broj = Integer.valueOf(intx) + 1;
        Log.e("onStart","za reklamu "+broj);
        write("" + broj, "intx");
        // On the 11th start since the last reset, broj is 11, which passes the threshold, so an
        // interstitial is requested and the counter goes back to "0".
        if (broj > 10) {
            Interstitial_Prikazan = false;
            show_Interstitial();
            write("0","intx");
        }
    }

    void show_Interstitial(){
        adManager.showInterstitial(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads are resumed after super.onResume and paused after super.onPause; both helpers skip
        // the call while adManager is null.
        adManagerResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManagerPause();
    }

    private void registerNetworkChanges(){
        try {
            mNetworkReceiver = new NetworkChangeReceiver();
            // The connectivity receiver is registered only on API 23 and up, and any failure
            // during setup is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }catch (Throwable t){ }
    }

    protected void unregisterNetworkChanges() {
        try {
            // Exceptions, such as the one raised for a receiver that was never registered, are
            // printed and not rethrown, so onDestroy carries on.
            unregisterReceiver(mNetworkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e){ }
    }

    private void registerInnerReceiver(){
        innerReceiver = new InnerRecevier();
        // InnerRecevier is registered for ACTION_CLOSE_SYSTEM_DIALOGS, the broadcast sent when
        // system dialogs such as the recent apps list are dismissed or opened.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(innerReceiver, filter);
    }

    protected void unregisterInnerReceiver() {
        // The null check covers an onCreate that failed before registration, and any error from
        // unregistering is ignored.
        if (innerReceiver != null) {
            try {
                unregisterReceiver(innerReceiver);
            } catch (Exception | Error e) {
            }
        }
    }

    // ---------------------------AD MANAGER------------------------------------------------

    private void adManagerResume(){
        if(adManager!=null){
            adManager.onResume();
        }
    }

    private void adManagerPause(){
        if(adManager!=null){
            adManager.onPause();
        }
    }

    @Override
    public void onOfferwallAdCredited(int i, int i1, boolean b) {

    }

    @Override
    public void nativeInterstitialOpen() {

    }

    @Override
    public void nativeInterstitialClose() {

    }

    @Override
    public void sendNativeAdContent(String message) {

    }

    @SuppressLint("MissingPermission")
    public boolean isOnline() {
        // Returns true only if an active network exists and reports itself connected or
        // connecting; with no active network it returns false.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    //---------------------------RESOURCE UNUSED------------------------------------------------

    public void loadNativeBanerAd(){}

    public void setInterstitialAd(){}

    public void loadInterstitialAd(){ }

    // ---------------------------ADMOB NATIVE BANNER------------------------------------------------

    private void initializeNativeBanner(){}

    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView){}

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Returns the registry that this activity advances by hand, so lifecycle observers see
        // only the states marked in onCreate and onStart.
        return lifecycleRegistry;
    }
}

package com.belnelin.livewallpaper.hq.review;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/**
 * Counts the app's starts and, from the third on, asks once for a rating in place of the exit
 * dialogs.
 */
public class RateManager {
    private static final String SESSIONS = "review_sessions";
    private static final String ANSWERED = "review_answered";

    private final Activity activity;
    private final SharedPreferences prefs;

    /**
     * root is the activity's root view; the prompt is a dialog over it.
     */
    public RateManager(Activity activity, View root) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
    }

    public void setSessionCount() {
        prefs.edit().putInt(SESSIONS, prefs.getInt(SESSIONS, 0) + 1).apply();
    }

    public boolean canShowReview() {
        return prefs.getInt(SESSIONS, 0) >= 3 && !prefs.getBoolean(ANSWERED, false);
    }

    /**
     * "Rate" opens the store page, "Exit" finishes the activity; either answer is remembered.
     */
    public void showReviewDialog() {
        new AlertDialog.Builder(activity)
                .setMessage("Enjoying the snow? Please rate the app.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(ANSWERED, true).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(ANSWERED, true).apply();
                        activity.finish();
                    }
                })
                .show();
    }
}

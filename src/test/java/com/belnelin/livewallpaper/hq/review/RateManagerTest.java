/*
 * Every activity built with setup counts one session, and the count stays in shared preferences
 * across the activities of this test. So back shows the plain exit dialog on the first two starts
 * and the rating prompt on the third. After "Rate" is answered, back falls back to the exit
 * dialog.
 */
package com.belnelin.livewallpaper.hq.review;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.belnelin.livewallpaper.hq.StartingCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateManagerTest {

    private static AlertDialog pressBack(StartingCheck activity) {
        activity.onBackPressed();
        // The dialog that the back press just showed.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String positiveButton(AlertDialog dialog) {
        return dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString();
    }

    @Test
    public void backAsksForARatingFromTheThirdStartUntilAnswered() {
        // Sessions 1 and 2 are below 3, so back shows "Yes", the exit dialog.
        assertEquals("Yes", positiveButton(pressBack(Robolectric.buildActivity(StartingCheck.class).setup().get())));
        assertEquals("Yes", positiveButton(pressBack(Robolectric.buildActivity(StartingCheck.class).setup().get())));

        StartingCheck third = Robolectric.buildActivity(StartingCheck.class).setup().get();
        AlertDialog prompt = pressBack(third);
        assertEquals("Rate", positiveButton(prompt));
        // "Rate" records the answer and starts the store intent; idle runs the pending main-looper
        // work.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(third).getNextStartedActivity();
        // The store URL ends with the app's package name.
        assertEquals("market://details?id=com.snow.livewallpaper", store.getDataString());

        // The answer is stored, so even on the same activity back shows the exit dialog again.
        assertEquals("Yes", positiveButton(pressBack(third)));
    }
}

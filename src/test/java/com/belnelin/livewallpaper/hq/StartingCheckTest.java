/*
 * Checks the splash screen: at first the intro and progress are shown and continue is hidden;
 * after 6.5 s of real time continue appears and the progress is gone; clicking continue hides the
 * intro.
 */
package com.belnelin.livewallpaper.hq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartingCheckTest {

    @Test
    public void splashShowsContinueAfterSixSecondsAndContinueHidesTheIntro() throws Exception {
        StartingCheck activity = Robolectric.buildActivity(StartingCheck.class).setup().get();
        View intro = activity.findViewById(R.id.activity_intro);
        View loader = activity.findViewById(R.id.splash_progress);
        View continueButton = activity.findViewById(R.id.continue_btn);
        assertEquals(View.VISIBLE, intro.getVisibility());
        assertEquals(View.VISIBLE, loader.getVisibility());
        assertEquals(View.GONE, continueButton.getVisibility());

        // The splash runs on a java.util.Timer, in real time.
        Thread.sleep(6500);
        // idle runs what the timer posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        assertEquals(View.GONE, loader.getVisibility());

        // The click runs synchronously, so the intro is hidden right after.
        continueButton.performClick();
        assertEquals(View.GONE, intro.getVisibility());
    }
}

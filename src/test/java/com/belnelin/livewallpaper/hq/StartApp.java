/*
 * Finds the launcher activity through the package manager and runs it through setup. It then waits
 * in short real-time and looper steps until continue_btn is visible, or until the limit runs out.
 * After that it prints the visible texts, depth first, and draws the decor view into a PNG. NATIVE
 * graphics mode makes that drawing produce real pixels.
 */
package com.belnelin.livewallpaper.hq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric, its host here: the manifest's launcher activity through create,
 * start and resume, past the splash. Prints the texts on the screen and writes target/start.png.
 * Not a test: run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry; if there were none, the next
        // line would throw NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View continueButton = activity.findViewById(R.id.continue_btn);
        // Up to 100 rounds, each sleeping 100 ms of real time so timers can fire and then running
        // 100 ms of looper time to handle what they posted: about 10 s in all, after which it
        // carries on even if the button is still hidden.
        for (int waited = 0; continueButton.getVisibility() != View.VISIBLE && waited < 100; waited++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " after the splash ==");
        printTexts(activity.getWindow().getDecorView());

        View window = activity.getWindow().getDecorView();
        // The size comes from the layout pass done during setup.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // FileOutputStream creates no directories, so target must already exist or this throws
        // FileNotFoundException.
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("== screenshot: target/start.png ==");
    }

    private static void printTexts(View view) {
        // Hidden subtrees, GONE or INVISIBLE, are skipped entirely.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels print too.
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

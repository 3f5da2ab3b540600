/*
 * Robolectric tests of the wallpaper. The first follows the set-wallpaper button to the live
 * wallpaper picker and checks that its component resolves to this service, with the bind
 * permission and the settings activity. The second sets a flake count through the settings screen,
 * then checks that the engine draws that many flakes, that they move while visible and that they
 * stop once hidden. Robolectric's main looper is paused, so frames run only when idleFor advances
 * it.
 */
package com.belnelin.livewallpaper.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SnowLiveWallpaperTest {

    @Test
    public void setWallpaperOpensThePickerOnThisAppsLiveWallpaper() throws Exception {
        // setup takes the activity through create, start and resume, so its views are in place for
        // the click.
        StartingCheck activity = Robolectric.buildActivity(StartingCheck.class).setup().get();
        activity.findViewById(R.id.butSingle).performClick();

        // The picker is started for result, so it's read from that queue.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        ComponentName wallpaper = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        // Resolving with GET_META_DATA loads the wallpaper meta-data that WallpaperInfo parses
        // below.
        ResolveInfo service = activity.getPackageManager().resolveService(
                new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(wallpaper), PackageManager.GET_META_DATA);
        assertEquals(SnowLiveWallpaper.class.getName(), service.serviceInfo.name);
        assertEquals(android.Manifest.permission.BIND_WALLPAPER, service.serviceInfo.permission);
        assertEquals(SnowSettings.class.getName(), new WallpaperInfo(activity, service).getSettingsActivity());
    }

    /** Records the flakes that a frame draws. */
    private static List<String> drawnFlakes(SnowLiveWallpaper.SnowEngine engine) {
        final List<String> flakes = new ArrayList<>();
        // Overriding drawCircle records each centre instead of painting; the background fill still
        // goes to the 10 by 10 bitmap.
        engine.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // Only centres are kept, as "x,y" strings, so the lists compare positions.
                flakes.add(cx + "," + cy);
            }
        });
        return flakes;
    }

    @Test
    public void theChosenNumberOfFlakesFallWhileTheWallpaperIsVisible() {
        StartingCheck activity = Robolectric.buildActivity(StartingCheck.class).setup().get();
        // The button handler is called directly, with no view.
        activity.buttonSettings(null);
        Intent settingsIntent = shadowOf(activity).getNextStartedActivity();
        SnowSettings settings = Robolectric.buildActivity(SnowSettings.class, settingsIntent).setup().get();
        ((ListPreference) settings.findPreference(SnowLiveWallpaper.SNOWFLAKES)).setValue("50");

        SnowLiveWallpaper service = Robolectric.setupService(SnowLiveWallpaper.class);
        SnowLiveWallpaper.SnowEngine engine = (SnowLiveWallpaper.SnowEngine) service.onCreateEngine();
        // Becoming visible reads the count, scatters 50 flakes and draws the first frame.
        engine.onVisibilityChanged(true);
        List<String> first = drawnFlakes(engine);
        assertEquals(50, first.size());
        // 5 × 40 ms = 200 ms runs five frames; each moves every flake by at least 2 px, so the
        // positions change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5 * SnowLiveWallpaper.FRAME_MILLIS));
        List<String> later = drawnFlakes(engine);
        assertNotEquals(first, later);

        // Hiding removes the pending frame, so idling again runs no frame and the positions stay
        // the same.
        engine.onVisibilityChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5 * SnowLiveWallpaper.FRAME_MILLIS));
        assertEquals(later, drawnFlakes(engine));
    }
}

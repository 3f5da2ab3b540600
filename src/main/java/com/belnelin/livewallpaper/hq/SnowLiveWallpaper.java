/*
 * Runs a live wallpaper whose engine animates white circles falling over a dark fill. When the
 * wallpaper becomes visible, the engine reads the flake count from the default shared preferences
 * and scatters the flakes. Then drawFrame moves each flake down by its speed, sends flakes that
 * pass the bottom back to the top at a new x, paints the frame, and posts itself again on the main
 * looper every FRAME_MILLIS. Hiding or destroying the wallpaper removes the pending frame, which
 * ends the loop. The flake arrays are shared state, changed by startSnow and drawFrame and read by
 * draw.
 */
package com.belnelin.livewallpaper.hq;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.util.Random;

/**
 * The live wallpaper: snowflakes falling over a plain dark background.
 */
public class SnowLiveWallpaper extends WallpaperService {
    /**
     * Preference key, also used by the settings screen; its value is stored as a string, not an
     * int.
     */
    static final String SNOWFLAKES = "snowflakes";
    /**
     * Delay between frames; 40 ms gives about 25 frames a second.
     */
    static final int FRAME_MILLIS = 40;

    @Override
    public Engine onCreateEngine() {
        return new SnowEngine();
    }

    class SnowEngine extends Engine {
        /**
         * Frames run on the main looper, so drawFrame and startSnow never run at the same time.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Random random = new Random();
        private final Runnable frame = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        /** x, y, speed and radius of each flake. */
        float[][] flakes = new float[0][];
        private int width, height;

        SnowEngine() {
            paint.setColor(Color.WHITE);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Removing the pending frame first keeps at most one loop running; two visible calls
            // in a row would otherwise post two loops and move the flakes twice as fast.
            handler.removeCallbacks(frame);
            if (visible) {
                // Reading the count again on each show picks up a changed setting, and every flake
                // is scattered anew.
                startSnow();
                drawFrame();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(frame);
        }

        /**
         * Reads the number of flakes from the settings and scatters them over the screen.
         */
        void startSnow() {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            // The count arrives as a string and is parsed, falling back to 100 when unset; a
            // non-numeric value throws NumberFormatException.
            int count = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(SnowLiveWallpaper.this)
                    .getString(SNOWFLAKES, "100"));
            flakes = new float[count][];
            for (int i = 0; i < count; i++) {
                // Speed is 2 to 8 px per frame and radius 2 to 6 px; for example, nextFloat 0.5
                // gives a speed of 5 and a radius of 4.
                flakes[i] = new float[]{random.nextFloat() * width, random.nextFloat() * height,
                        2 + random.nextFloat() * 6, 2 + random.nextFloat() * 4};
            }
        }

        private void drawFrame() {
            for (float[] flake : flakes) {
                flake[1] += flake[2];
                // Only y strictly above height wraps; for example, with height 1920 a flake at
                // 1918 with speed 5 reaches 1923, so it restarts at y 0 at a random x.
                if (flake[1] > height) {
                    flake[0] = random.nextFloat() * width;
                    flake[1] = 0;
                }
            }
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            // lockCanvas may return null while the surface isn't ready; the flakes still move and
            // the next frame is still posted.
            if (canvas != null) {
                draw(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
            // Posting again is what keeps the animation going until removeCallbacks drops it.
            handler.postDelayed(frame, FRAME_MILLIS);
        }

        void draw(Canvas canvas) {
            // Filling the whole canvas erases the previous frame's circles.
            canvas.drawColor(Color.rgb(10, 20, 40));
            for (float[] flake : flakes) {
                canvas.drawCircle(flake[0], flake[1], flake[3], paint);
            }
        }
    }
}

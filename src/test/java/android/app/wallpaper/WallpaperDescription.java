// Placeholder for the Android 16 class of this name, which android-all 15 lacks: Robolectric
// 4.18.1's ShadowWallpaperManager names it in a method signature, so without it WallpaperManager
// fails to load on SDK 35. Nothing calls it there.
package android.app.wallpaper;

public final class WallpaperDescription {
}

/*
 * Host stand-in, on the test classpath only: Robolectric 4.18.1's WallpaperManager shadow names this
 * API 36 class, which android-all 35 lacks. Nothing here uses it; it only lets the shadow load.
 */
package android.app.wallpaper;

/**
 * Empty here, unlike the Android class, which has members.
 */
public final class WallpaperDescription {
}

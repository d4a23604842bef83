// Stand-in, on the test class path only: Robolectric 4.18.1's ShadowWallpaperManager names this
// SDK 36 class, which android-all 15 lacks; being there lets the real setWallpaper run.
package android.app.wallpaper;

public final class WallpaperDescription {
}

// Empty: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class.
package android.app.wallpaper;

public class WallpaperDescription {
}

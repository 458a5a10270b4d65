// Stands in for the device's wallpaper service: Robolectric's own shadow of WallpaperManager needs
// classes that its Android 15 jar lacks. It keeps the bitmap that is set and answers a fixed
// desired size. Registered for every run in src/test/resources/robolectric.properties.
package iscon.dev.gallery.stubs;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class DeviceWallpaper {
    public static Bitmap bitmap;

    @Implementation
    protected void setBitmap(Bitmap b) {
        bitmap = b;
    }

    @Implementation
    protected int getDesiredMinimumWidth() {
        return 200;
    }

    @Implementation
    protected int getDesiredMinimumHeight() {
        return 400;
    }
}

/*
 * Tests the crop window's geometry and the crop screen. The four Edge coordinates are static
 * shared state: window sets them, HandlePosition.resize reads and moves them, and CropActivity
 * draws from them. The first test drives resize directly with a 0.5 aspect ratio, a 400×400 image
 * and a snap argument of 10. The second opens CropActivity on a bitmap handed over through
 * ImageViewActivity.decodedBitmap. It drags the window and checks the crop rectangle and the
 * bitmap that ends up in DeviceWallpaper.bitmap.
 */
package iscon.dev.gallery.Helper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import iscon.dev.gallery.Activity.ImageViewActivity;
import iscon.dev.gallery.Device;
import iscon.dev.gallery.Helper.crop.CropWindowView;
import iscon.dev.gallery.Helper.crop.Edge;
import iscon.dev.gallery.Helper.crop.handle.HandlePosition;
import iscon.dev.gallery.R;
import iscon.dev.gallery.stubs.DeviceWallpaper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    private static final Rect IMAGE = new Rect(0, 0, 400, 400);

    private static void window(float l, float t, float r, float b) {
        Edge.LEFT.setCoordinate(l);
        Edge.TOP.setCoordinate(t);
        Edge.RIGHT.setCoordinate(r);
        Edge.BOTTOM.setCoordinate(b);
    }

    private static void assertWindow(float l, float t, float r, float b) {
        assertEquals(l, Edge.LEFT.getCoordinate(), 0.01f);
        assertEquals(t, Edge.TOP.getCoordinate(), 0.01f);
        assertEquals(r, Edge.RIGHT.getCoordinate(), 0.01f);
        assertEquals(b, Edge.BOTTOM.getCoordinate(), 0.01f);
    }

    @After
    public void tearDown() {
        Device.closeActivities();
    }

    /** Corner, side and centre handles keep width / height at 0.5, snap to the border and stay inside. */
    @Test
    public void handlesKeepAspectAndStayInside() {
        window(100, 100, 200, 300);
        // The start window is 100 wide and 200 high. The width follows the x of 220, giving 120,
        // and the height becomes 120 / 0.5 = 240, so the bottom is 340 and the y of 320 is
        // ignored.
        HandlePosition.BOTTOM_RIGHT.resize(220, 320, 0.5f, IMAGE, 10);
        assertWindow(100, 100, 220, 340);
        // A width of 160 would push the bottom to 420, past 400. The bottom is held at 400, giving
        // a height of 300 and a width of 150, so the right edge is 250.
        HandlePosition.BOTTOM_RIGHT.resize(260, 330, 0.5f, IMAGE, 10);
        assertWindow(100, 100, 250, 400);
        window(100, 100, 200, 300);
        // The width becomes 140 and the height 280, centred on y = 200, which gives 60 to 340. At
        // x = 350 the height of 500 is capped to the full 400, and the width to 200.
        HandlePosition.RIGHT.resize(240, 200, 0.5f, IMAGE, 10);
        assertWindow(100, 60, 240, 340);
        HandlePosition.RIGHT.resize(350, 200, 0.5f, IMAGE, 10);
        assertWindow(100, 0, 300, 400);
        window(100, 100, 200, 300);
        // The height becomes 240 and the width 120, centred on x = 150, which gives 90 to 210.
        HandlePosition.TOP.resize(150, 60, 0.5f, IMAGE, 10);
        assertWindow(90, 60, 210, 300);
        window(100, 100, 200, 300);
        // The centre follows the touch, then is pushed back inside: x 380 would give 330 to 430,
        // so 300 to 400, and y 205 gives 105 to 305. Likewise (20, 390) ends at 0 to 100 and 200
        // to 400.
        HandlePosition.CENTER.resize(380, 205, 0.5f, IMAGE, 10);
        assertWindow(300, 105, 400, 305);
        HandlePosition.CENTER.resize(20, 390, 0.5f, IMAGE, 10);
        assertWindow(0, 200, 100, 400);
    }

    /** A window dragged by its centre to the image's left side crops, and sets, only that side. */
    @Test
    public void draggedWindowCropsItsPart() {
        int[] colors = new int[400 * 200];
        // The bitmap is 400×200, red in columns below 200 and blue in the rest.
        for (int i = 0; i < colors.length; i++) colors[i] = i % 400 < 200 ? Color.RED : Color.BLUE;
        Bitmap image = Bitmap.createBitmap(colors, 400, 200, Bitmap.Config.ARGB_8888);
        ImageViewActivity.decodedBitmap = image;
        Intent intent = new Intent(Device.context(), CropActivity.class).putExtra("aspectX", 1).putExtra("aspectY", 2)
                .putExtra("set-as-wallpaper", true);
        Activity crop = Device.open(CropActivity.class, intent);
        shadowOf(getMainLooper()).idle();
        CropWindowView view = crop.findViewById(R.id.crop_window);
        Rect shown = view.getImageRect();
        // Touching 3 px right of the window's centre grabs the centre handle. The drag ends 3 px
        // inside the image's left edge, so the window is pushed against that edge.
        float cx = (Edge.LEFT.getCoordinate() + Edge.RIGHT.getCoordinate()) / 2, cy = shown.exactCenterY();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx + 3, cy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, shown.left + 3, cy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, shown.left + 3, cy, 0));
        crop.findViewById(R.id.btn_crop_set).performClick();
        Bitmap wall = DeviceWallpaper.bitmap;
        // A 1:2 window over the full 200 px height is 100 wide, and at the left it covers only red
        // pixels.
        assertEquals(new Rect(0, 0, 100, 200), view.getCropRect());
        assertEquals(100, wall.getWidth());
        assertEquals(200, wall.getHeight());
        assertEquals(Color.RED, wall.getPixel(0, 0));
        assertEquals(Color.RED, wall.getPixel(99, 199));
    }
}

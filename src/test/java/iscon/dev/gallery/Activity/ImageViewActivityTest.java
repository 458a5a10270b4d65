/*
 * Robolectric tests, with native graphics so bitmaps hold real pixels, of ImageViewActivity: a
 * pager over one folder's images, its bars, slideshow, page transformers, rotation, share, delete
 * and wallpaper crop. setUp fills the media store, loads its folders into the static
 * MainActivity.modelImages that name reads from, and notes which index holds Camera. open starts
 * the activity at a folder and image through the int_position and value extras; the helpers read
 * the title, the pager and the page on screen, and pick popup items by calling the menu's listener
 * directly.
 */
package iscon.dev.gallery.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ToxicBakery.viewpager.transforms.*;

import iscon.dev.gallery.Adapter.ExtendedViewPager;
import iscon.dev.gallery.Device;
import iscon.dev.gallery.Fragment.InnerViewFragment;
import iscon.dev.gallery.Helper.CropActivity;
import iscon.dev.gallery.Helper.crop.CropWindowView;
import iscon.dev.gallery.R;
import iscon.dev.gallery.stubs.DeviceWallpaper;
import iscon.dev.gallery.util.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewActivityTest {
    private int camera;
    private ImageViewActivity a;

    @Before
    public void setUp() throws Exception {
        Device.fillMediaStore();
        MainActivity.modelImages = InnerViewFragment.loadFolders(Device.context());
        for (int i = 0; i < MainActivity.modelImages.size(); i++) {
            // Camera is found by title rather than assumed to sit at a fixed index.
            if (MainActivity.modelImages.get(i).getTitle().equals("Camera")) camera = i;
        }
        // The wallpaper stub's bitmap is static, so it is cleared before the wallpaper test reads
        // what was set.
        DeviceWallpaper.bitmap = null;
        // FileProvider keeps a static cache of path setups keyed by authority that would outlive
        // one test's application; clearing it makes share resolve paths afresh.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        Device.closeActivities();
    }

    private ImageViewActivity open(int folder, int index) {
        Intent i = new Intent(Device.context(), ImageViewActivity.class).putExtra("int_position", folder).putExtra("value", index);
        a = Device.open(ImageViewActivity.class, i);
        // Idle lets the pager lay out its pages before any helper reads them.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private String name(int folder, int index) {
        return MainActivity.modelImages.get(folder).getNames().get(index);
    }

    private String title() {
        return ((TextView) a.findViewById(R.id.lbl_title_main)).getText().toString();
    }

    private ExtendedViewPager pager() {
        return a.findViewById(R.id.image_pager);
    }

    private View page() {
        ExtendedViewPager p = pager();
        // ViewPager places pages side by side and scrolls to the current one, so the shown page is
        // the child whose left edge equals scrollX; offscreen pages are attached too, so child
        // order alone would not tell.
        for (int i = 0; i < p.getChildCount(); i++) {
            if (p.getChildAt(i).getLeft() == p.getScrollX()) return p.getChildAt(i).findViewById(R.id.imageView);
        }
        throw new AssertionError("no current page");
    }

    private void menu(int container, int item) {
        a.findViewById(container).performClick();
        PopupMenu m = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called with the item itself, the same as a user's pick, without locating
        // the popup's views.
        shadowOf(m).getOnMenuItemClickListener().onMenuItemClick(m.getMenu().findItem(item));
        shadowOf(getMainLooper()).idle();
    }

    /** The tapped image's page, name and date; a tap toggles the bars; a drag on the unzoomed image pages and retitles. */
    @Test
    public void viewerShowsTappedImage() {
        open(camera, 1);
        assertEquals(1, pager().getCurrentItem());
        assertEquals(new File(name(camera, 1)).getName(), title());
        assertEquals(new SimpleDateFormat("dd-MMMM-yyyy").format(new Date(new File(name(camera, 1)).lastModified())),
                ((TextView) a.findViewById(R.id.lbl_title_sub)).getText().toString());
        View header = a.findViewById(R.id.linear_header_bar), bottom = a.findViewById(R.id.linear_bottom_bar);
        // Bars start hidden; each tap on the image toggles both.
        assertEquals(View.GONE, header.getVisibility());
        page().performClick();
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        page().performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        ExtendedViewPager p = pager();
        int y = p.getHeight() / 2, w = p.getWidth();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events 10 ms apart: down at 7/8 of the width, moves to 6/8, 5/8, 4/8, 3/8, 2/8, and
            // up at 2/8, a leftward drag of 5/8 of the width.
            p.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, w * (7 - Math.min(i, 5)) / 8f, y, 0));
        }
        // On the unzoomed image that drag pages from 1 to 2, and the title follows.
        assertEquals(2, p.getCurrentItem());
        assertEquals(new File(name(camera, 2)).getName(), title());
    }

    /** Play advances every 3 s and wraps from the last page; pause stops, and so does leaving. */
    @Test
    public void slideshowAdvancesWrapsAndPauses() {
        open(camera, 2);
        a.findViewById(R.id.btn_slide_show).performClick();
        shadowOf(getMainLooper()).idle();
        // Play advances once right away: page 2 to 3.
        assertEquals(3, pager().getCurrentItem());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 3 is the Camera folder's last page, so the next tick after 3 s wraps to 0.
        assertEquals(0, pager().getCurrentItem());
        assertEquals(new File(name(camera, 0)).getName(), title());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager().getCurrentItem());
        a.findViewById(R.id.btn_slide_show).performClick();
        // Paused, three 3-second intervals pass without a change.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1, pager().getCurrentItem());
        a.findViewById(R.id.btn_slide_show).performClick();
        shadowOf(getMainLooper()).idle();
        // The pager is kept because the activity is closed next; still showing 2 six seconds later
        // means closing stopped the slideshow.
        ExtendedViewPager playing = pager();
        Device.closeActivities();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, playing.getCurrentItem());
    }

    /** The saved animation opens the viewer; each of the 12 menu items sets its transformer. */
    @Test
    public void animationMenuAndSavedAnimation() {
        // The done marker plus saved index 2 select the third entry of the list below,
        // CubeOutTransformer.
        AppHelper.saveString(Device.context(), "done", "animation_position_done");
        AppHelper.saveInt(Device.context(), 2, "animation_position");
        assertTrue(open(camera, 0).getPageTransformer() instanceof CubeOutTransformer);
        int[] ids = {R.id.accordion_transformation, R.id.backGround_to_foreground_transformation, R.id.cube_out_transformer,
                R.id.default_transformer, R.id.foreground_to_background, R.id.rotate_down, R.id.rotate_up, R.id.stack,
                R.id.tablet, R.id.zoom_in, R.id.zoom_outside, R.id.zoom_out};
        // Item ids and transformer types pair up by position.
        Class<?>[] types = {AccordionTransformer.class, BackgroundToForegroundTransformer.class, CubeOutTransformer.class,
                DefaultTransformer.class, ForegroundToBackgroundTransformer.class, RotateDownTransformer.class,
                RotateUpTransformer.class, StackTransformer.class, TabletTransformer.class, ZoomInTransformer.class,
                ZoomOutSlideTransformer.class, ZoomOutTranformer.class};
        for (int i = 0; i < ids.length; i++) {
            menu(R.id.linear_animate, ids[i]);
            assertEquals(types[i], a.getPageTransformer().getClass());
        }
    }

    /** The saved index picks the transformer (first and last); no saved marker gives the default. */
    @Test
    public void savedAnimationIndexChoosesTransformer() {
        // No done marker gives the default transformer; with the marker and no saved index the
        // first, Accordion, is used, and index 11 gives the last.
        assertEquals(DefaultTransformer.class, open(camera, 0).getPageTransformer().getClass());
        AppHelper.saveString(Device.context(), "done", "animation_position_done");
        assertEquals(AccordionTransformer.class, open(camera, 0).getPageTransformer().getClass());
        AppHelper.saveInt(Device.context(), 11, "animation_position");
        assertEquals(ZoomOutTranformer.class, open(camera, 0).getPageTransformer().getClass());
        // An empty marker counts as none.
        AppHelper.saveString(Device.context(), "", "animation_position_done");
        assertEquals(DefaultTransformer.class, open(camera, 0).getPageTransformer().getClass());
    }

    /** Rotate left and right turn the current image by 90 degrees; the turn stays with it when an earlier image is deleted. */
    @Test
    public void rotateLeftAndRight() {
        open(camera, 1);
        menu(R.id.linear_more, R.id.rotate_left);
        // Rotation is kept per image in the folder model: rotate left at index 1 stores -90 there
        // and turns the shown view.
        assertEquals(-90f, MainActivity.modelImages.get(camera).getRotations().get(1), 0f);
        assertEquals(1, pager().getCurrentItem());
        assertEquals(-90f, page().getRotation(), 0f);
        menu(R.id.linear_more, R.id.rotate_right);
        menu(R.id.linear_more, R.id.rotate_right);
        // -90 plus two right turns of 90 gives 90, while index 0 stays 0.
        assertEquals(90f, page().getRotation(), 0f);
        assertEquals(0f, MainActivity.modelImages.get(camera).getRotations().get(0), 0f);
        pager().setCurrentItem(0);
        a.findViewById(R.id.linear_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.card_delete).performClick();
        shadowOf(getMainLooper()).idle();
        // Deleting image 0 shifts the rotated image to index 0; it still shows at 90, so the
        // rotation moved with the image, not the index.
        assertEquals(90f, page().getRotation(), 0f);
    }

    /** Share sends the current image through a chooser with a FileProvider uri. */
    @Test
    public void shareSendsFileProviderUri() {
        open(camera, 1);
        a.findViewById(R.id.linear_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("iscon.dev.gallery.provider", uri.getAuthority());
        // The shared uri goes through the app's FileProvider authority and ends in the image's
        // file name.
        assertEquals(new File(name(camera, 1)).getName(), uri.getLastPathSegment());
    }

    /** Confirmed delete removes the row and file, the pager moves on, the last image closes. */
    @Test
    public void deleteMovesOnAndClosesOnLast() {
        // Uses the first folder that is not Camera.
        int shots = camera == 0 ? 1 : 0;
        String first = name(shots, 0), second = name(shots, 1);
        open(shots, 1);
        a.findViewById(R.id.linear_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.card_delete).performClick();
        assertEquals("successfully deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(second).exists());
        assertEquals(0, Device.context().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                "_data = ?", new String[]{second}, null).getCount());
        // Opened at index 1, the first delete leaves the pager on index 0.
        assertEquals(0, pager().getCurrentItem());
        assertEquals(new File(first).getName(), title());
        assertFalse(a.isFinishing());
        // The second delete removes the folder's last image, so the activity finishes.
        a.findViewById(R.id.linear_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.card_delete).performClick();
        assertFalse(new File(first).exists());
        assertTrue(a.isFinishing());
    }

    /** Set as wallpaper crops at the wallpaper's aspect and sets the scaled crop; a large photo is decoded only as large as the wallpaper needs. */
    @Test
    public void setWallpaperThroughCrop() throws Exception {
        open(camera, 0);
        menu(R.id.linear_more, R.id.set_wallpaper);
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop is started with the wallpaper's 200 by 400 size as its aspect.
        assertEquals(200, crop.getIntExtra("aspectX", 0));
        assertEquals(400, crop.getIntExtra("aspectY", 0));
        Bitmap image = ImageViewActivity.decodedBitmap;
        assertEquals(64, image.getWidth());
        Activity c = Device.open(CropActivity.class, crop);
        shadowOf(getMainLooper()).idle();
        Rect part = ((CropWindowView) c.findViewById(R.id.crop_window)).getCropRect();
        // Aspect 200:400 is 1:2, so the window is 48 high and 24 wide, centred in the 64-wide
        // image: left (64 - 24) / 2 = 20, right 44.
        assertEquals(new Rect(20, 0, 44, 48), part);
        c.findViewById(R.id.btn_crop_set).performClick();
        Bitmap wall = DeviceWallpaper.bitmap;
        assertEquals(200, wall.getWidth());
        assertEquals(400, wall.getHeight());
        // The crop is scaled up to 200 by 400, so its centre pixel lands at the wallpaper's centre
        // (100, 200).
        assertEquals(image.getPixel(part.centerX(), part.centerY()), wall.getPixel(100, 200));
        assertTrue(c.isFinishing());
        File large = new File(Device.context().getCacheDir(), "large.png");
        try (FileOutputStream out = new FileOutputStream(large)) {
            Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.setWallpaper(large.getPath());
        // The 1000 by 1000 PNG decodes only 500 wide, half size, which still covers the 200 by 400
        // wallpaper.
        assertEquals(500, ImageViewActivity.decodedBitmap.getWidth());
    }
}

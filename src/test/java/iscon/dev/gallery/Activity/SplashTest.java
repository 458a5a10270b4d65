/*
 * Robolectric tests, with native graphics so drawn pixels can be read, of SplashActivity's app
 * slider and grid filled from the stub AppLinkServer, the store links they open and the Start
 * button. They also cover page taps with no usable address, where a toast takes the place of a
 * crash, and failed requests, which must show an empty list and not block a later good one. Tests
 * that start the server stop it in finally, so a failing assertion leaves none running.
 */
package iscon.dev.gallery.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import iscon.dev.gallery.Device;
import iscon.dev.gallery.Model.AppList;
import iscon.dev.gallery.R;
import iscon.dev.gallery.remote.SplashLoader;
import iscon.dev.gallery.stubs.AppLinkServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {

    @After
    public void tearDown() {
        Device.closeActivities();
    }

    /**
     * Online, the server's apps fill slider and grid, the first page showing its app's image;
     * a tap opens the link; Start opens MainActivity.
     */
    @Test
    public void showsAppsAndStarts() throws Exception {
        Device.online(true);
        AppLinkServer server = Device.appLinkServer();
        try {
            SplashActivity activity = Device.open(SplashActivity.class, null);
            // Online before open, then the broadcast and idle let the load reach the server and
            // fill both views.
            Device.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Device.idle();
            assertEquals(4, ((ViewPager) activity.findViewById(R.id.vpSlider)).getAdapter().getCount());
            GridView grid = activity.findViewById(R.id.gvApps);
            assertEquals(4, grid.getAdapter().getCount());
            assertEquals("Collage Maker", ((TextView) grid.getChildAt(1).findViewById(R.id.txtName)).getText().toString());
            // Grid item 1's card tap starts a view of that app's store address.
            grid.getChildAt(1).findViewById(R.id.card_view).performClick();
            Intent link = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("market://details?id=com.example.collagemaker", link.getDataString());
            ImageView page = activity.findViewById(R.id.ivGalleryImage);
            // The first page is drawn into a bitmap of the view's size so its centre pixel can be
            // compared with the stub image's colour.
            Bitmap shown = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            page.draw(new Canvas(shown));
            // stubs/data/dj/images/photo_editor.png is solid #e63831.
            assertEquals(0xffe63831, shown.getPixel(page.getWidth() / 2, page.getHeight() / 2));
            page.performClick();
            assertEquals("market://details?id=com.example.photoeditor", shadowOf(activity).getNextStartedActivity().getDataString());
            activity.findViewById(R.id.btnStart).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }

    /** A tap on a page without an app, or with an address that no app views, opens nothing and does not crash. */
    @Test
    public void pageTapWithoutViewableAddress() {
        SplashActivity activity = Device.open(SplashActivity.class, null);
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent no
        // activity resolves, as a device without a matching app would.
        shadowOf(activity.getApplication()).checkActivities(true);
        AppList unknown = new AppList();
        unknown.setClassName("nothing:here");
        // Three pages: no app, an empty app, and one whose class name no activity views; commitNow
        // builds each view before its click.
        for (AppList app : new AppList[]{null, new AppList(), unknown}) {
            ImageSliderFragment page = ImageSliderFragment.newInstance(app);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            page.getView().findViewById(R.id.ivGalleryImage).performClick();
        }
        // Only the latest toast is checked, the one from the unresolvable address.
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    /** A 404 answer and a stopped server both reach the screen as an empty list. */
    @Test
    public void failedRequestShowsNoApps() throws Exception {
        Device.online(true);
        SplashActivity activity = Device.open(SplashActivity.class, null);
        GridView grid = activity.findViewById(R.id.gvApps);
        AppLinkServer server = Device.appLinkServer();
        try {
            // get waits for the load to finish and idle lets its result reach the grid; a good
            // answer gives 4.
            new SplashLoader().loadSplash(activity, "app_link/iscon_splash/", false).get();
            Device.idle();
            assertEquals(4, grid.getAdapter().getCount());
            // The missing path empties the grid; the next good load refills it, so a failure does
            // not stick.
            new SplashLoader().loadSplash(activity, "app_link/missing/", false).get();
            Device.idle();
            assertEquals(0, grid.getAdapter().getCount());
            new SplashLoader().loadSplash(activity, "app_link/iscon_splash/", false).get();
            Device.idle();
            assertEquals(4, grid.getAdapter().getCount());
        } finally {
            server.stop();
        }
        // With the server stopped the request cannot connect, and the grid is empty again.
        new SplashLoader().loadSplash(activity, "app_link/iscon_splash/", false).get();
        Device.idle();
        assertEquals(0, grid.getAdapter().getCount());
    }
}

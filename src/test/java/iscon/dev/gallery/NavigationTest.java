/*
 * Tests navigation in DaseBordActivity. This covers the drawer list inside navigationDrawer, and
 * the static toolbar, title and settings-menu button that each screen updates. It also covers back
 * handling and how showFragment treats a tag already on the back stack. setUp loads the sample
 * folders and clears the static video folder list before opening the activity. shown idles the
 * main looper so that queued fragment transactions commit before the container is read.
 */
package iscon.dev.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import iscon.dev.gallery.Activity.DaseBordActivity;
import iscon.dev.gallery.Activity.MainActivity;
import iscon.dev.gallery.Fragment.DashboardFragment;
import iscon.dev.gallery.Fragment.InnerViewFragment;
import iscon.dev.gallery.Fragment.SettingsFragment;
import iscon.dev.gallery.Fragment.VideosFragment;
import iscon.dev.gallery.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private DaseBordActivity a;
    private ListView drawer;

    @Before
    public void setUp() throws Exception {
        Device.fillMediaStore();
        MainActivity.modelImages = InnerViewFragment.loadFolders(Device.context());
        VideosFragment.videoFolders.clear();
        a = Device.open(DaseBordActivity.class, null);
        // The drawer list belongs to the navigation fragment's view, not the activity layout.
        drawer = a.navigationDrawer.getView().findViewById(R.id.listView);
    }

    @After
    public void tearDown() {
        Device.closeActivities();
    }

    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private void assertScreen(Class<?> type, String title, int icon) {
        assertTrue(type.isInstance(shown()));
        assertEquals(title, DaseBordActivity.lblTitle.getText().toString());
        // The icon is checked by the resource id that Robolectric recorded when the drawable was
        // created.
        assertEquals(icon, shadowOf(DaseBordActivity.toolbar.getNavigationIcon()).getCreatedFromResId());
    }

    /** Drawer items, header menu, toolbar title/icon, Back, txtRate1 opening the drawer with the toolbar fading. */
    @Test
    public void drawerMenuTitlesAndBack() {
        // There are four drawer items: index 1 is Videos, 2 is Settings and 3 is Our App.
        assertEquals(4, drawer.getAdapter().getCount());
        assertEquals("Our App", ((TextView) drawer.getAdapter().getView(3, null, drawer).findViewById(R.id.menuname)).getText().toString());
        assertScreen(DashboardFragment.class, "Images", R.drawable.menu_icon);
        drawer.performItemClick(null, 1, 1);
        assertScreen(VideosFragment.class, "Videos", R.drawable.back_icon);
        // The toolbar's navigation button is its ImageButton child; showing the back icon, it
        // returns to Images.
        for (int i = 0; i < DaseBordActivity.toolbar.getChildCount(); i++) {
            if (DaseBordActivity.toolbar.getChildAt(i) instanceof ImageButton) {
                DaseBordActivity.toolbar.getChildAt(i).performClick();
            }
        }
        assertScreen(DashboardFragment.class, "Images", R.drawable.menu_icon);
        drawer.performItemClick(null, 2, 2);
        assertScreen(SettingsFragment.class, "Settings", R.drawable.back_icon);
        // The settings menu button is hidden on Settings and shown again on Images.
        assertEquals(View.GONE, DaseBordActivity.btnSettingMenu.getVisibility());
        a.onBackPressed();
        assertScreen(DashboardFragment.class, "Images", R.drawable.menu_icon);
        assertEquals(View.VISIBLE, DaseBordActivity.btnSettingMenu.getVisibility());
        DaseBordActivity.btnSettingMenu.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the setting item, as a menu tap would call
        // it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.setting));
        assertScreen(SettingsFragment.class, "Settings", R.drawable.back_icon);

        DrawerLayout layout = a.findViewById(R.id.drawer_layout);
        a.findViewById(R.id.txtRate1).performClick();
        // Each pass sleeps 100 ms on the clock and steps the drawer's scroller, so the opening
        // animation runs to its end.
        for (int i = 0; i < 10; i++) {
            SystemClock.sleep(100);
            layout.computeScroll();
        }
        Device.idle();
        assertTrue(layout.isDrawerOpen(Gravity.LEFT));
        // The toolbar fades to half alpha while the drawer is open.
        assertEquals(0.5f, DaseBordActivity.toolbar.getAlpha(), 0.01f);
    }

    /** Drawer item Our App opens AppConfig.acLink. */
    @Test
    public void ourAppOpensLink() {
        // The link is a static read when the item is tapped, so it must be set before the click.
        AppConfig.acLink = "market://search?q=pub:Test";
        drawer.performItemClick(null, 3, 3);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://search?q=pub:Test"), started.getData());
    }

    /** Back: an inner folder clears selections and pops, other screens pop, Images finishes. */
    @Test
    public void backBranches() {
        // A selection set before the folder opens must be cleared by Back.
        MainActivity.modelImages.get(0).getSelections().set(0, true);
        ListView folders = a.findViewById(R.id.gv_folder);
        folders.performItemClick(null, 0, 0);
        assertTrue(shown() instanceof InnerViewFragment);
        a.onBackPressed();
        assertScreen(DashboardFragment.class, "Images", R.drawable.menu_icon);
        assertFalse(MainActivity.modelImages.get(0).getSelections().contains(true));
        // Back from Settings returns to Images without finishing, and a further Back on Images
        // finishes the activity.
        a.showFragment(new SettingsFragment(), "Settings");
        shown();
        a.onBackPressed();
        assertTrue(shown() instanceof DashboardFragment);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** showFragment with a tag already on the back stack pops back to before it instead of stacking a second one. */
    @Test
    public void showFragmentReusesTag() {
        a.showFragment(new SettingsFragment(), "Settings");
        shown();
        a.showFragment(new VideosFragment(), "Videos");
        shown();
        // After Settings and then Videos, showing Settings again pops back to before the first
        // Settings and adds one. The back stack then holds "Images" and Settings, which makes 2
        // entries.
        a.showFragment(new SettingsFragment(), "Settings");
        assertScreen(SettingsFragment.class, "Settings", R.drawable.back_icon);
        FragmentManager fm = a.getSupportFragmentManager();
        assertEquals(2, fm.getBackStackEntryCount());
        assertEquals("Images", fm.getBackStackEntryAt(0).getName());
        a.onBackPressed();
        // Back from the reused Settings lands on Images, not on Videos.
        assertScreen(DashboardFragment.class, "Images", R.drawable.menu_icon);
    }
}

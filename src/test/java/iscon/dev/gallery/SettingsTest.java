/*
 * Robolectric tests of the Settings screen inside DaseBordActivity. They pick entries from the
 * animation and theme list dialogs, then check the labels shown, the values stored through
 * AppHelper, and the background and text colours of the Settings layout, the static toolbar and
 * the dashboard folder list. setUp resets the static VideosFragment.videoFolders and reloads the
 * static MainActivity.modelImages before any activity opens, because static fields are not reset
 * between tests. The dark colour 0xFF222222 is expected whenever no theme flag is saved or index 1
 * is saved; only a picked White gives light colours.
 */
package iscon.dev.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import iscon.dev.gallery.Activity.DaseBordActivity;
import iscon.dev.gallery.Activity.MainActivity;
import iscon.dev.gallery.Fragment.InnerViewFragment;
import iscon.dev.gallery.Fragment.SettingsFragment;
import iscon.dev.gallery.Fragment.VideosFragment;
import iscon.dev.gallery.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        // videoFolders is static, so folders left by an earlier test would otherwise still be
        // listed here.
        VideosFragment.videoFolders.clear();
        Device.fillMediaStore();
        // modelImages is a static field, so it is filled here, before any activity opens and reads
        // it.
        MainActivity.modelImages = InnerViewFragment.loadFolders(Device.context());
    }

    @After
    public void tearDown() {
        Device.closeActivities();
    }

    private static int colour(View v) {
        // The cast throws ClassCastException unless the background is a ColorDrawable, so this
        // helper only suits views given a solid colour.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static String text(DaseBordActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a settings row, takes the newest dialog, checks its list length, clicks an item and
     * runs the main looper. The length is 2 for the theme row and 12 for any other row. For
     * example, pick(a, R.id.lin_animation, 11) expects 12 entries and clicks the last one, index
     * 11.
     */
    private static void pick(DaseBordActivity a, int row, int item) {
        a.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.list_bank);
        assertEquals(row == R.id.lin_theme ? 2 : 12, list.getAdapter().getCount());
        list.performItemClick(null, item, 0);
        // The item click may post work to the main looper; without idling, the label and colour
        // checks could run before it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Animation and theme are saved through AppHelper; White repaints Settings and then the folder list. */
    @Test
    public void animationAndThemeSaved() {
        DaseBordActivity a = Device.open(DaseBordActivity.class, null);
        a.showFragment(new SettingsFragment(), "Settings");
        a.showFragment(new VideosFragment(), "Videos");
        shadowOf(Looper.getMainLooper()).idle();
        // Settings is reached by popping Videos off the back stack, so the checks below run on the
        // restored Settings view and not on one just created.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing saved yet, the labels show the defaults "Default" and "Black".
        assertEquals("Default", text(a, R.id.settings_animation));
        assertEquals("Black", text(a, R.id.settings_theme));
        pick(a, R.id.lin_animation, 11);
        assertEquals("Zoom Out", text(a, R.id.settings_animation));
        // The pick stores both the position and a "done" string under the key with a _done suffix.
        assertEquals(11, AppHelper.getInt(a, "animation_position"));
        assertEquals("done", AppHelper.getString(a, "animation_position_done"));
        pick(a, R.id.lin_theme, 0);
        assertEquals("White", text(a, R.id.settings_theme));
        // White repaints the Settings layout and the shared static toolbar at once, without
        // leaving the screen.
        assertEquals(Color.WHITE, colour(a.findViewById(R.id.linear_fragment_setting)));
        assertEquals(Color.WHITE, colour(DaseBordActivity.toolbar));
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the dashboard the White theme shows as 0xFFF5F5F5 rather than Color.WHITE, on
        // both the background and the toolbar.
        assertEquals(0xFFF5F5F5, colour(a.findViewById(R.id.dashboard_background)));
        assertEquals(0xFFF5F5F5, colour(DaseBordActivity.toolbar));
        ListView list = a.findViewById(R.id.gv_folder);
        // getView with a null convertView builds a new row, so the text colour is the one the
        // adapter applies under the saved theme.
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_folder);
        assertEquals(Color.BLACK, title.getCurrentTextColor());
    }

    /** The theme index chooses the colours only with the done flag: index 1, or no flag, stays dark. */
    @Test
    public void themeIndexChoosesColours() {
        // Index 0 (White) is saved without the done flag, so the first pass checks that the index
        // alone changes nothing.
        AppHelper.saveInt(Device.context(), 0, "theme_position");
        // Pass k=0 has index 0 and no flag; pass k=1 has the flag and index 1. Both must give the
        // dark 0xFF222222 colours and white folder titles.
        for (int k = 0; k < 2; k++) {
            if (k == 1) {
                AppHelper.saveString(Device.context(), "done", "theme_position_done");
                AppHelper.saveInt(Device.context(), 1, "theme_position");
            }
            // Each pass opens its own activity after that pass's values are saved.
            DaseBordActivity a = Device.open(DaseBordActivity.class, null);
            assertEquals(0xFF222222, colour(a.findViewById(R.id.dashboard_background)));
            assertEquals(0xFF222222, colour(DaseBordActivity.toolbar));
            ListView list = a.findViewById(R.id.gv_folder);
            assertEquals(Color.WHITE, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_folder)).getCurrentTextColor());
            a.showFragment(new SettingsFragment(), "Settings");
            shadowOf(Looper.getMainLooper()).idle();
            // On k=0 the saved index 0 still shows "Black", because the done flag is missing.
            assertEquals("Black", text(a, R.id.settings_theme));
            assertEquals(0xFF222222, colour(a.findViewById(R.id.linear_fragment_setting)));
            assertEquals(0xFF222222, colour(DaseBordActivity.toolbar));
        }
    }
}

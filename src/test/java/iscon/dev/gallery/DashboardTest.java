/*
 * Robolectric tests of the folder dashboard in DaseBordActivity. Before each test, setUp scans the
 * sample media into the media store and stores the loaded folders in the static
 * MainActivity.modelImages. The dashboard list is then read in that list's order, so the activity
 * has to be opened after this. The tests cover the folder rows and a tap that opens a folder, the
 * camera button with and without a camera app, and FolderAdapter on its own for each thumbnail
 * count and theme. tearDown closes every opened activity, so none carries over into the next test.
 */
package iscon.dev.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import iscon.dev.gallery.Activity.DaseBordActivity;
import iscon.dev.gallery.Activity.MainActivity;
import iscon.dev.gallery.Adapter.FolderAdapter;
import iscon.dev.gallery.Fragment.InnerViewFragment;
import iscon.dev.gallery.Model.ModelImages;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() throws Exception {
        // This must run first, because loadFolders reads the rows that this scan inserts and
        // returns null when the store holds none.
        Device.fillMediaStore();
        // The static list is shared with the activity and is reassigned before each test, so the
        // tests never see another test's folders.
        MainActivity.modelImages = InnerViewFragment.loadFolders(Device.context());
    }

    @After
    public void tearDown() {
        Device.closeActivities();
    }

    /** The folders are listed with thumbnails and badge; a tap opens the folder titled with its name. */
    @Test
    public void foldersListedAndOpened() {
        DaseBordActivity a = Device.open(DaseBordActivity.class, null);
        ListView list = a.findViewById(R.id.gv_folder);
        // The sample media make two folders, one of them Camera; the test looks up Camera's index
        // rather than assuming it.
        assertEquals(2, list.getAdapter().getCount());
        int camera = MainActivity.modelImages.get(0).getTitle().equals("Camera") ? 0 : 1;
        View row = list.getAdapter().getView(camera, null, list);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.tv_folder)).getText().toString());
        // The badge counts the images beyond the three thumbnails: Camera holds 4 images, and 4 −
        // 3 = 1 gives "1+".
        assertEquals("1+", ((TextView) row.findViewById(R.id.tv_folder2)).getText().toString());
        // The row and position are passed as a real tap would pass them; idle then lets the
        // fragment transaction commit before the container is checked.
        list.performItemClick(row, camera, camera);
        Device.idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof InnerViewFragment);
        // The title is a static view on the activity class, so it is read without the instance.
        assertEquals("Camera", DaseBordActivity.lblTitle.getText().toString());
    }

    /** The camera button starts the device's camera app through its launcher entry; no camera app starts nothing. */
    @Test
    public void cameraButtonOpensCameraApp() {
        DaseBordActivity a = Device.open(DaseBordActivity.class, null);
        a.findViewById(R.id.camera_floating_btn).performClick();
        ShadowActivity sa = shadowOf(a);
        // No activity resolves ACTION_IMAGE_CAPTURE yet, so the click must start nothing.
        assertNull(sa.getNextStartedActivity());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.camera";
        info.activityInfo.name = "com.example.camera.CameraActivity";
        // Once a capture activity resolves, the app starts that component through a MAIN/LAUNCHER
        // intent rather than sending the capture intent itself.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
        a.findViewById(R.id.camera_floating_btn).performClick();
        Intent started = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals("com.example.camera.CameraActivity", started.getComponent().getClassName());
    }

    /** FolderAdapter: thumbnails and badge per branch (1, 2, 3, more than 3), title colour by theme. */
    @Test
    public void folderRowBranches() {
        // These are four folders of 1, 2, 3 and 6 images; the paths name no real files, since only
        // visibility and text are checked.
        ArrayList<ModelImages> folders = new ArrayList<>();
        for (int n : new int[]{1, 2, 3, 6}) {
            ModelImages m = new ModelImages();
            m.setTitle("F" + n);
            m.setNames(new ArrayList<String>());
            for (int i = 0; i < n; i++) {
                m.getNames().add("/sdcard/F" + n + "/" + i + ".png");
            }
            folders.add(m);
        }
        FrameLayout parent = new FrameLayout(Device.context());
        // There is one row per folder, and the columns follow ids. One image hides card2, card3
        // and iv_image3, and drops iv_image4 and the badge. Two images show only card2. Three
        // images show all three, and iv_image4 and the badge stay gone. Six images show
        // everything.
        int[][] expected = {
                {View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.GONE, View.GONE},
                {View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.GONE, View.GONE},
                {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE},
                {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE}};
        int[] ids = {R.id.photos_folder_card2, R.id.photos_folder_card3, R.id.iv_image3, R.id.iv_image4, R.id.tv_folder2};
        // The dark flag gives a black title when true and a white one when false.
        for (boolean dark : new boolean[]{true, false}) {
            FolderAdapter adapter = new FolderAdapter(Device.context(), folders, dark);
            // A fully visible six-image row is reused as convertView for the one-image folder, so
            // the adapter must hide views again and not only show them.
            View reused = adapter.getView(3, null, parent);
            for (int p = 0; p < 4; p++) {
                View row = adapter.getView(p, p == 0 ? reused : null, parent);
                for (int k = 0; k < ids.length; k++) {
                    assertEquals("F" + (p + 1) + " view " + k, expected[p][k], row.findViewById(ids[k]).getVisibility());
                }
                TextView title = row.findViewById(R.id.tv_folder);
                assertEquals(folders.get(p).getTitle(), title.getText().toString());
                assertEquals(dark ? Color.BLACK : Color.WHITE, title.getCurrentTextColor());
            }
            // Six images minus three thumbnails gives a badge of "3+".
            assertEquals("3+", ((TextView) adapter.getView(3, null, parent).findViewById(R.id.tv_folder2)).getText().toString());
        }
    }
}

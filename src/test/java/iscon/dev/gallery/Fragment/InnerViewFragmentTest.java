/*
 * Drives the image grid that DaseBordActivity shows after a tap on a dashboard folder. setUp scans
 * the sample media, loads the folders into the static MainActivity.modelImages and opens the
 * dashboard. Each test opens a folder, then taps, long-presses and uses the bottom-bar buttons.
 * Deleting and moving run as background tasks, so those tests wait in drainAndIdle before
 * checking. The checks cover three things together: the files under external storage, the media
 * store rows and the shared folder list.
 */
package iscon.dev.gallery.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import iscon.dev.gallery.Activity.DaseBordActivity;
import iscon.dev.gallery.Activity.ImageViewActivity;
import iscon.dev.gallery.Activity.MainActivity;
import iscon.dev.gallery.Device;
import iscon.dev.gallery.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InnerViewFragmentTest {

    private DaseBordActivity activity;
    private File storage;

    @Before
    public void setUp() throws Exception {
        Device.fillMediaStore();
        // The sample files live under external storage, so the expected paths are built from this
        // directory.
        storage = Environment.getExternalStorageDirectory();
        MainActivity.modelImages = new ArrayList<>();
        // The folders are loaded before the activity opens, since the dashboard lists them from
        // this static list.
        MainActivity.modelImages = InnerViewFragment.loadFolders(Device.context());
        activity = Device.open(DaseBordActivity.class, null);
    }

    @After
    public void tearDown() {
        Device.closeActivities();
    }

    /** Opens folder i (0 Screenshots: 2 images, 1 Camera: 4 images, newest first) from the dashboard. */
    private GridView open(int folder) {
        ListView folders = activity.findViewById(R.id.gv_folder);
        // The click passes a null view and uses the folder index as both position and id.
        folders.performItemClick(null, folder, folder);
        Device.idle();
        // The folder grid carries the same id as the dashboard list it replaces, so after idle
        // this lookup finds the grid.
        return activity.findViewById(R.id.gv_folder);
    }

    private void click(GridView grid, int index, boolean longPress) {
        // Cells are found by child index, which matches the image index only while all cells of
        // the small sample folders are laid out.
        View image = grid.getChildAt(index).findViewById(R.id.iv_image);
        if (longPress) {
            Device.longPress(image);
        } else {
            image.performClick();
            Device.idle();
        }
    }

    /** Lets the queued background tasks finish before the main looper lays the grid out again. */
    private static void drainAndIdle() throws InterruptedException {
        // The serial executor runs tasks one after another, so this latch counts down only after
        // every task queued before it has finished. The idle that follows then delivers their
        // results on the main looper.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        Device.idle();
    }

    private View bar() {
        return activity.findViewById(R.id.linear_bottom_bar_inner_view);
    }

    private int rows(String path) {
        // The lookup matches on _data: a count of 0 means the row was removed, and 1 means it is
        // still there or was updated in place.
        Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                "_data = ?", new String[]{path}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** A tap opens the viewer at that image; a long press selects and shows the bottom bar. */
    @Test
    public void tapOpensViewerAndLongPressSelects() {
        GridView grid = open(1);
        assertEquals(4, grid.getChildCount());
        click(grid, 2, false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), intent.getComponent().getClassName());
        // "value" carries the tapped image index (2) and "int_position" the folder index (1,
        // Camera).
        assertEquals(2, intent.getIntExtra("value", -1));
        assertEquals(1, intent.getIntExtra("int_position", -1));
        assertEquals(View.GONE, bar().getVisibility());
        click(grid, 1, true);
        assertEquals(View.VISIBLE, bar().getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.checked_icon).getVisibility());
    }

    /** Taps toggle selections; clearing the last one hides the bar and ends selection mode. */
    @Test
    public void selectionModeEndsWithLastSelection() {
        GridView grid = open(1);
        click(grid, 0, true);
        // In selection mode a tap toggles the image instead of opening the viewer, as the null
        // start below shows.
        click(grid, 3, false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(MainActivity.modelImages.get(1).getSelections().get(3));
        click(grid, 0, false);
        // Image 3 is still selected, so the bar stays.
        assertEquals(View.VISIBLE, bar().getVisibility());
        click(grid, 3, false);
        // Clearing the last selection hides the bar and ends selection mode.
        assertEquals(View.GONE, bar().getVisibility());
        assertFalse(MainActivity.modelImages.get(1).getSelections().contains(true));
        click(grid, 3, false);
        // With selection mode over, a tap opens the viewer again, this time at index 3.
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("value", -1));
    }

    /** Nothing selected gives a toast; a selected image loses its row and file, the grid shrinks. */
    @Test
    public void deleteSelectedImage() throws Exception {
        GridView grid = open(1);
        activity.findViewById(R.id.btn_delete_inner_view).performClick();
        // Deleting with nothing selected only shows a toast.
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
        // The grid is newest first, so index 1 of Camera is IMG_3.
        String path = new File(storage, "Camera/IMG_3.png").getPath();
        click(grid, 1, true);
        activity.findViewById(R.id.btn_delete_inner_view).performClick();
        drainAndIdle();
        assertFalse(new File(path).exists());
        assertEquals(0, rows(path));
        grid = activity.findViewById(R.id.gv_folder);
        // The Camera folder goes from 4 images to 3, both in the adapter and in the shared list.
        assertEquals(3, grid.getAdapter().getCount());
        assertFalse(MainActivity.modelImages.get(1).getNames().contains(path));
    }

    /** Deleting every image of a folder leaves the folder's screen. */
    @Test
    public void emptiedFolderLeavesScreen() throws Exception {
        GridView grid = open(0);
        click(grid, 0, true);
        // A long press on one image and a tap on the other select both Screenshots images, so the
        // delete empties the folder.
        click(grid, 1, false);
        activity.findViewById(R.id.btn_delete_inner_view).performClick();
        drainAndIdle();
        assertFalse(new File(storage, "Screenshots/Screenshot_1.png").exists());
        // Once the folder is empty, the dashboard is shown again.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof DashboardFragment);
    }

    /** The sorted picker moves the image into the other folder's directory and reloads. */
    @Test
    public void moveSelectedImage() throws Exception {
        GridView grid = open(1);
        click(grid, 0, true);
        activity.findViewById(R.id.btn_add_to_album).performClick();
        ListView picker = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_bank);
        // The picker is sorted by name, with Camera at 0 and Screenshots at 1, while the shared
        // list holds Screenshots at 0.
        assertEquals("Camera", ((TextView) picker.getAdapter().getView(0, null, picker)).getText().toString());
        picker.performItemClick(null, 1, 1);
        drainAndIdle();
        // The newest Camera image, IMG_4, keeps its file name in the target directory.
        File moved = new File(storage, "Screenshots/IMG_4.png");
        assertTrue(moved.exists());
        assertFalse(new File(storage, "Camera/IMG_4.png").exists());
        assertEquals(1, rows(moved.getAbsolutePath()));
        // After the reload, Camera holds 3 images and Screenshots (index 0) lists the new path;
        // the dashboard is shown again.
        assertEquals(3, MainActivity.modelImages.get(1).getNames().size());
        assertTrue(MainActivity.modelImages.get(0).getNames().contains(moved.getAbsolutePath()));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof DashboardFragment);
    }

    /** Picking the folder that the image already lives in leaves the image whole. */
    @Test
    public void moveIntoOwnFolderKeepsImage() throws Exception {
        GridView grid = open(1);
        click(grid, 0, true);
        File image = new File(MainActivity.modelImages.get(1).getNames().get(0));
        long size = image.length();
        activity.findViewById(R.id.btn_add_to_album).performClick();
        ListView picker = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_bank);
        // Picker entry 0 is Camera, the image's own folder.
        picker.performItemClick(null, 0, 0);
        drainAndIdle();
        // The size is unchanged and one row remains, so the file was neither truncated nor dropped
        // from the store.
        assertEquals(size, image.length());
        assertEquals(1, rows(image.getPath()));
    }

    /** The create-folder dialog wants a name, makes the folder under external storage and reopens the picker listing it. */
    @Test
    public void createFolder() {
        GridView grid = open(1);
        click(grid, 0, true);
        activity.findViewById(R.id.btn_add_to_album).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.findViewById(R.id.bank_list_create_folder).performClick();
        // The newest dialog is the create-folder dialog, opened over the picker.
        AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = create.findViewById(R.id.create_folder_name);
        create.findViewById(R.id.create_folder_ok).performClick();
        // An empty name sets an error on the field and creates nothing.
        assertEquals("Please Enter Name", name.getError().toString());
        name.setText("Trips");
        create.findViewById(R.id.create_folder_ok).performClick();
        assertTrue(new File(storage, "Trips").isDirectory());
        assertFalse(create.isShowing());
        AlertDialog reopened = ShadowAlertDialog.getLatestAlertDialog();
        // A new picker dialog replaces the old one so that it lists the folder just made.
        assertNotSame(picker, reopened);
        assertTrue(reopened.isShowing());
        ListView folders = reopened.findViewById(R.id.list_bank);
        assertEquals(3, folders.getAdapter().getCount());
        // It now has three entries, with Trips after Camera and Screenshots.
        assertEquals("Trips", ((TextView) folders.getAdapter().getView(2, null, folders)).getText().toString());
    }
}

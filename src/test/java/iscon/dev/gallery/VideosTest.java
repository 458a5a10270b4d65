/*
 * Robolectric tests of the Videos section of DaseBordActivity. The helper videos(count) fills the
 * media store, leaves 0, 1 or 2 video rows, reloads the folder list, opens the activity and
 * selects drawer entry 1, then lets the main looper and pending work settle. The tests then read
 * the folder list, open a folder's grid through openFolder, and drive play, long-press selection,
 * delete and Back there. One test leaves for Images while the load is held back, and one checks
 * VideoAdapter's card visibilities directly. The static VideosFragment.videoFolders and
 * MainActivity.modelImages are replaced before each test.
 */
package iscon.dev.gallery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import iscon.dev.gallery.Activity.DaseBordActivity;
import iscon.dev.gallery.Activity.MainActivity;
import iscon.dev.gallery.Adapter.VideoAdapter;
import iscon.dev.gallery.Fragment.DashboardFragment;
import iscon.dev.gallery.Fragment.InnerViewFragment;
import iscon.dev.gallery.Fragment.VideoInnerFragment;
import iscon.dev.gallery.Fragment.VideosFragment;
import iscon.dev.gallery.Model.ImageSelection;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Before
    public void reset() {
        // Both fields are static, so each test starts them as new empty lists.
        VideosFragment.videoFolders = new ArrayList<>();
        MainActivity.modelImages = new ArrayList<>();
    }

    @After
    public void tearDown() {
        Device.closeActivities();
    }

    /** Opens Videos from the drawer over the samples with that many videos (0-2). */
    private DaseBordActivity videos(int count) throws Exception {
        Device.fillMediaStore();
        if (count == 0) {
            // Deleting with a null selection removes every video row, leaving only pictures for
            // the count-0 case.
            Device.context().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
        }
        if (count > 1) {
            // Files.copy without REPLACE_EXISTING throws FileAlreadyExistsException if
            // Movies/b.mp4 is already there, so count 2 needs storage without that file.
            File copy = new File(Environment.getExternalStorageDirectory(), "Movies/b.mp4");
            Files.copy(new File("stubs/data/media/Movies/clip.mp4").toPath(), copy.toPath());
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, copy.getAbsolutePath());
            // Only DATA and MIME_TYPE are given. MediaStoreProvider.insert sets
            // bucket_display_name from the parent folder ("Movies" here) and datetaken from the
            // copied file's lastModified, so b.mp4 joins the clip's folder.
            v.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            Device.context().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        }
        // The folder list is reloaded after the video rows change, so modelImages matches the rows
        // the activity will read.
        MainActivity.modelImages = InnerViewFragment.loadFolders(Device.context());
        DaseBordActivity a = Device.open(DaseBordActivity.class, null);
        // Drawer position 1 is Videos; position 0, used in leavingBeforeLoadEnds, leads back to
        // the DashboardFragment.
        a.onItemSelected(null, 1);
        // The clock is moved forward 300 ms so posts delayed by up to that much run before the
        // screen is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        Device.idle();
        return a;
    }

    private GridView openFolder(DaseBordActivity a) {
        ListView list = a.findViewById(R.id.video_folder);
        // The adapter's own row view is passed as the clicked view, and position 0 is the first
        // folder ("Movies" in these tests).
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Device.idle();
        return a.findViewById(R.id.gv_video_folder);
    }

    /**
     * A new view from getView with a null convertView shows the adapter's current state, such as
     * the check icon, not a possibly stale attached child.
     */
    private static View cell(GridView grid, int i) {
        return grid.getAdapter().getView(i, null, grid);
    }

    /**
     * The fragment held in container_body tells which screen is showing.
     */
    private static Object screen(DaseBordActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** The video folder is listed; a tap opens its grid titled with its name. */
    @Test
    public void videosListAndOpenFolder() throws Exception {
        DaseBordActivity a = videos(1);
        ListView list = a.findViewById(R.id.video_folder);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Movies", ((TextView) row.findViewById(R.id.tv_folder)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.photos_folder_card1).getVisibility());
        assertEquals(1, openFolder(a).getAdapter().getCount());
        assertTrue(screen(a) instanceof VideoInnerFragment);
        assertEquals("Movies", ((TextView) a.findViewById(R.id.lbl_title)).getText().toString());
    }

    /** No videos shows the no-data text, with no progress dialog left over it. */
    @Test
    public void noVideosShowsNoDataText() throws Exception {
        DaseBordActivity a = videos(0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.videosf_no_data_found).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.video_folder).getVisibility());
        // getLatestDialog is expected to return the progress dialog shown during loading; it must
        // exist and must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Tap plays, long press selects, delete removes row and file and leaves the emptied folder. */
    @Test
    public void videoFolderPlaysSelectsAndDeletes() throws Exception {
        DaseBordActivity a = videos(1);
        GridView grid = openFolder(a);
        // Pressing delete with nothing selected only shows the "Please select Video" toast.
        a.findViewById(R.id.btn_delete_inner_view).performClick();
        assertEquals("Please select Video", ShadowToast.getTextOfLatestToast());
        cell(grid, 0).findViewById(R.id.iv_video_view).performClick();
        Intent play = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The long press goes to the attached child rather than a new cell. getNextStartedActivity
        // already consumed the play intent, so null below means the long press started nothing.
        Device.longPress(grid.getChildAt(0).findViewById(R.id.iv_video_view));
        assertNull(shadowOf(a.getApplication()).getNextStartedActivity());
        // The check icon is read from a newly built cell, which shows that the selection is held
        // by the adapter and not only by the pressed view.
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.checked_icon).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_bottom_bar_inner_view).getVisibility());
        File clip = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        assertTrue(clip.exists());
        a.findViewById(R.id.btn_delete_inner_view).performClick();
        Device.idle();
        // The file, the video row and the emptied folder's grid all go; the screen falls back to
        // the VideosFragment list.
        assertFalse(clip.exists());
        Cursor c = a.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
        assertTrue(screen(a) instanceof VideosFragment);
    }

    /** Leaving Videos for Images while the loaded list is on its way drops its progress dialog. */
    @Test
    public void leavingBeforeLoadEnds() throws Exception {
        // AsyncTask background work is queued on this executor and runs only at runAll, so the
        // video load finishes only after the Videos screen is already open. Its result then
        // reaches a main looper that is not idled until the switch to Images has been requested.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        DaseBordActivity a = videos(1);
        background.runAll();
        a.onItemSelected(null, 0);
        a.getSupportFragmentManager().executePendingTransactions();
        Device.idle();
        assertTrue(screen(a) instanceof DashboardFragment);
        // The progress dialog from the interrupted load must be dismissed, not left over the
        // Images screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Selection ends after a delete that leaves videos (folder stays, bar hidden) and on Back. */
    @Test
    public void selectionEndsAfterDeleteAndBack() throws Exception {
        DaseBordActivity a = videos(2);
        GridView grid = openFolder(a);
        // With two videos the folder's paths are clip.mp4 and b.mp4. Index 1 is the one not
        // selected, so after deleting cell 0 it should move to index 0.
        String kept = VideosFragment.videoFolders.get(0).getPaths().get(1);
        cell(grid, 0).findViewById(R.id.iv_video_view).performLongClick();
        a.findViewById(R.id.btn_delete_inner_view).performClick();
        Device.idle();
        grid = a.findViewById(R.id.gv_video_folder);
        assertTrue(screen(a) instanceof VideoInnerFragment);
        // One video remains, so the grid stays open with a single cell instead of returning to the
        // folder list.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(kept, VideosFragment.videoFolders.get(0).getPaths().get(0));
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.checked_icon).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linear_bottom_bar_inner_view).getVisibility());
        // A new selection is made here, so the check below shows that Back clears it rather than
        // keeping it for the next time the folder opens.
        cell(grid, 0).findViewById(R.id.iv_video_view).performLongClick();
        a.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        Device.idle();
        assertTrue(screen(a) instanceof VideosFragment);
        assertEquals(View.GONE, cell(openFolder(a), 0).findViewById(R.id.checked_icon).getVisibility());
    }

    /** VideoAdapter: an empty list is accepted; one card per video up to three, then the fourth slot and an "N+" badge. */
    @Test
    public void videoAdapterCardsAndBadge() {
        ArrayList<ImageSelection> folders = new ArrayList<>();
        // The folders hold 1, 2, 3 and 5 videos, covering each card count and the badge case.
        for (int n : new int[]{1, 2, 3, 5}) {
            ImageSelection s = new ImageSelection();
            ArrayList<String> paths = new ArrayList<>();
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                paths.add("v" + i);
                bitmaps.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            }
            s.setFolder("F" + n);
            s.setPaths(paths);
            s.setBitmaps(bitmaps);
            folders.add(s);
        }
        VideoAdapter adapter = new VideoAdapter(Device.context(), folders, true);
        ListView parent = new ListView(Device.context());
        // The parent list gets an adapter over an empty list, which shows that an empty list is
        // accepted.
        parent.setAdapter(new VideoAdapter(Device.context(), new ArrayList<ImageSelection>(), true));
        String[] expected = {"VIIGG", "VVIGG", "VVVGG", "VVVVV"};
        int[] ids = {R.id.photos_folder_card1, R.id.photos_folder_card2, R.id.photos_folder_card3,
                R.id.iv_image4, R.id.tv_folder2};
        for (int p = 0; p < 4; p++) {
            View row = adapter.getView(p, null, parent);
            StringBuilder shown = new StringBuilder();
            for (int id : ids) {
                // The visibility constants VISIBLE=0, INVISIBLE=4 and GONE=8 divided by 4 give 0,
                // 1 and 2, which index "VIG".
                shown.append("VIG".charAt(row.findViewById(id).getVisibility() / 4));
            }
            assertEquals(expected[p], shown.toString());
        }
        View five = adapter.getView(3, null, parent);
        // The folder with five videos, at position 3, shows the badge text "2+".
        assertEquals("2+", ((TextView) five.findViewById(R.id.tv_folder2)).getText().toString());
    }
}

/*
 * Tests InnerViewFragment.loadFolders against an empty media store registered by the test. With no
 * rows it returns null. Rows inserted afterwards come back grouped by their exact parent directory
 * name, and each folder lists its paths newest first by DATE_TAKEN. Each folder also holds a
 * selection list and a rotation list of the same length as its names. The shared
 * MainActivity.modelImages is emptied before each load.
 */
package iscon.dev.gallery.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.provider.MediaStore;

import iscon.dev.gallery.Activity.MainActivity;
import iscon.dev.gallery.Device;
import iscon.dev.gallery.Model.ModelImages;
import iscon.dev.gallery.stubs.MediaStoreProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FolderGroupingTest {

    /**
     * Only the path and DATE_TAKEN are set, which is all the grouping and ordering need.
     */
    private static void insert(String path, long taken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        Device.context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Rows group by exact bucket, newest first by datetaken, with selections and rotations as long as names; none gives null. */
    @Test
    public void loadFoldersGroupsRowsByBucket() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MainActivity.modelImages = new ArrayList<>();
        assertNull(InnerViewFragment.loadFolders(Device.context()));
        insert("/s/A/a1.png", 10);
        insert("/s/B/b1.png", 30);
        insert("/s/A/a3.png", 40);
        // "/s/a" differs from "/s/A" only in case, yet it becomes its own folder "a", so the
        // grouping is case-sensitive.
        insert("/s/a/x.png", 25);
        insert("/s/A/a2.png", 20);
        MainActivity.modelImages = new ArrayList<>();
        ArrayList<ModelImages> folders = InnerViewFragment.loadFolders(Device.context());
        // Sorted newest first, the rows are a3(40, A), b1(30, B), x(25, a), a2(20, A) and a1(10,
        // A). The folders follow each one's first appearance in that order: A, then B, then a.
        assertEquals(3, folders.size());
        ModelImages a = folders.get(0);
        assertEquals("A", a.getTitle());
        assertEquals(Arrays.asList("/s/A/a3.png", "/s/A/a2.png", "/s/A/a1.png"), a.getNames());
        // The selections default to false and the rotations to 0f, with one entry for each name.
        assertEquals(Collections.nCopies(3, false), a.getSelections());
        assertEquals(Collections.nCopies(3, 0f), a.getRotations());
        assertEquals("B", folders.get(1).getTitle());
        assertEquals("a", folders.get(2).getTitle());
        assertEquals(Collections.singletonList(false), folders.get(2).getSelections());
    }
}

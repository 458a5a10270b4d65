// Stands in for the device's media store (authority "media"): image and video rows in SQLite,
// answering query, insert and delete as the app calls them; a delete also removes the file.
package iscon.dev.gallery.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {

    private static final int IMAGES = 1, IMAGE_ID = 2, VIDEOS = 3, VIDEO_ID = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/images/media", IMAGES);
        MATCHER.addURI("media", "external/images/media/#", IMAGE_ID);
        MATCHER.addURI("media", "external/video/media", VIDEOS);
        MATCHER.addURI("media", "external/video/media/#", VIDEO_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper gets no database name, so SQLite keeps these rows only in memory and they
        // vanish with the provider, unlike the device's media store, which keeps them.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : new String[]{"images", "video"}) {
                    db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " _data TEXT, bucket_display_name TEXT, datetaken INTEGER, mime_type TEXT)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(int match) {
        switch (match) {
            case IMAGES:
            case IMAGE_ID:
                return "images";
            case VIDEOS:
            case VIDEO_ID:
                return "video";
            default:
                throw new IllegalArgumentException("Unknown uri");
        }
    }

    /**
     * The selection, narrowed to the uri's row for an id uri.
     */
    private static String where(Uri uri, String selection) {
        int match = MATCHER.match(uri);
        return match == IMAGE_ID || match == VIDEO_ID ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        return match == IMAGE_ID || match == VIDEO_ID
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(MATCHER.match(uri)), projection,
                where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    /**
     * Adds a row from _data and mime_type; the bucket is the file's folder name and datetaken the
     * file's time.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        row.put("bucket_display_name", file.getParentFile().getName());
        if (!row.containsKey("datetaken")) {
            row.put("datetaken", file.exists() ? file.lastModified() : System.currentTimeMillis());
        }
        long id = helper.getWritableDatabase().insert(table(MATCHER.match(uri)), null, row);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Deletes the matching rows and their files.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(MATCHER.match(uri));
        String where = where(uri, selection);
        String[] args = whereArgs(uri, selectionArgs);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query(table, new String[]{"_data"}, where, args, null, null, null);
        while (c.moveToNext()) {
            new File(c.getString(0)).delete();
        }
        c.close();
        return db.delete(table, where, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // No row is ever changed and 0 is returned, whereas the platform media store updates the
        // matching rows and returns how many it changed.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gives null here, while the platform media store reports MIME types for its
        // image and video uris.
        return null;
    }

    /**
     * Copies each subfolder's pictures and videos of folder into external storage, one subfolder a
     * bucket, and adds their rows, each taken 1 ms after the one before so their order is stable.
     */
    public static void scan(Context context, File folder) throws IOException {
        File[] buckets = folder.listFiles();
        if (buckets == null) {
            throw new IOException("No media folder: " + folder);
        }
        Arrays.sort(buckets);
        long taken = System.currentTimeMillis();
        for (File bucket : buckets) {
            File[] files = bucket.listFiles();
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            File target = new File(Environment.getExternalStorageDirectory(), bucket.getName());
            target.mkdirs();
            for (File file : files) {
                String mime = mimeType(file.getName());
                if (mime == null) {
                    continue;
                }
                File copy = new File(target, file.getName());
                Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, copy.getAbsolutePath());
                values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
                values.put("datetaken", taken++);
                context.getContentResolver().insert(mime.startsWith("video/")
                        ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        return null;
    }
}

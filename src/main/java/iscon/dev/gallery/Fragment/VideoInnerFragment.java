/*
 * Shows the videos of one folder from VideosFragment.videoFolders in a grid and lets the user
 * delete the checked ones. The folder is chosen by the index that VideosFragment saves under
 * video_page_position, read into the static folderIndex when the view is built. Each folder entry
 * holds three parallel lists (paths, bitmaps and checked flags) that every method here indexes
 * together and that deletion shrinks together. Deleting looks up each file's MediaStore row on a
 * background task and removes it. It then trims the lists on the main thread and either rebuilds
 * the grid or goes back when the folder is empty.
 */
package iscon.dev.gallery.Fragment;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import iscon.dev.gallery.Activity.DaseBordActivity;
import iscon.dev.gallery.Adapter.VideoFolderAdapter;
import iscon.dev.gallery.R;
import iscon.dev.gallery.util.AppHelper;

import java.io.File;

public class VideoInnerFragment extends Fragment {

    private GridView gridView;
    /**
     * Static, so every instance of this class indexes the same folder, including the instances
     * created only to hand to VideoFolderAdapter.
     */
    public static int folderIndex;
    VideoFolderAdapter gridAdapter;
    TextView noDataText;
    /**
     * Static, so setItemChecked reaches the bar found by the built view, whichever instance it is
     * called on.
     */
    public static LinearLayout bottomBar;
    ImageView deleteButton;
    View rootView;
    boolean selectionPending = false;
    LinearLayout background;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_inner_view, container, false);
        DaseBordActivity.btnDelete.setVisibility(View.GONE);
        initViews(rootView);
        return rootView;
    }

    public void initViews(View view)
    {
        background = view.findViewById(R.id.video_inner_background);
        // Read from AppHelper rather than from the arguments bundle; VideosFragment writes both
        // before opening this screen.
        folderIndex = AppHelper.getInt(DaseBordActivity.instance, "video_page_position");
        gridView = view.findViewById(R.id.gv_video_folder);
        noDataText = view.findViewById(R.id.video_inner_no_data_found);

        // The theme is applied first because its result tells the adapter which colour set to use.
        boolean isWhiteTheme = applyTheme();
        // The adapter gets the whole static folder list plus the index, not one folder copied out,
        // so later removals from those lists are what it sees.
        gridAdapter = new VideoFolderAdapter(getActivity().getApplicationContext(), VideosFragment.videoFolders,
                folderIndex, isWhiteTheme, new VideoInnerFragment(), false);
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
        noDataText.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        bottomBar = view.findViewById(R.id.linear_bottom_bar_inner_view);
        bottomBar.setVisibility(View.GONE);
        bottomBar.bringToFront();
        deleteButton = view.findViewById(R.id.btn_delete_inner_view);
        setDeleteListener();
    }

    private void setDeleteListener() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With nothing checked a delete would do no work, so the user is asked to pick a
                // video instead.
                if(hasCheckedItems())
                {
                    deleteCheckedItems();
                }
                else
                {
                    Toast.makeText(DaseBordActivity.instance, "Please select Video", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Index 0 gives #ffffff for this screen and the toolbar. Any other saved index, or no saved
     * theme, gives #000000. Returns true only in the white case.
     */
    public boolean applyTheme()
    {
        boolean isWhiteTheme = false;
        if(AppHelper.getString(DaseBordActivity.instance, "theme_position_done") != null && !AppHelper.getString(DaseBordActivity.instance, "theme_position_done").equalsIgnoreCase(""))
        {
            if(AppHelper.getInt(DaseBordActivity.instance, "theme_position") == 0)
            {
                background.setBackgroundColor(Color.parseColor("#ffffff"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
                isWhiteTheme = true;
            }
            else
            {
                background.setBackgroundColor(Color.parseColor("#000000"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#000000"));
            }
        }
        else
        {
            background.setBackgroundColor(Color.parseColor("#000000"));
            DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }
        return isWhiteTheme;
    }

    /**
     * folderPosition picks the folder and position the entry in its checked list. The bar is shown
     * even when isChecked is false.
     */
    public void setItemChecked(boolean isChecked, int position, int folderPosition) {
        VideosFragment.videoFolders.get(folderPosition).getChecked().set(position, isChecked);
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Walks the checked flags up to the size of the paths list, which relies on the two lists
     * staying aligned. An empty folder returns false without looking.
     */
    public boolean hasCheckedItems() {
        if (VideosFragment.videoFolders.get(folderIndex).getPaths().size() > 0) {
            for (int i = 0; i < VideosFragment.videoFolders.get(folderIndex).getPaths().size(); i++) {
                if (VideosFragment.videoFolders.get(folderIndex).getChecked().get(i)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void deleteCheckedItems() {
        if (VideosFragment.videoFolders.get(folderIndex).getPaths().size() > 0) {
            // Goes from the last index down. Each task later removes its entry by index on the
            // main thread, and AsyncTask.execute runs tasks one after another. Removing larger
            // indices first therefore keeps the smaller queued indices pointing at the same
            // videos. Example: with 0 and 2 checked, 2 is removed first, and 0 is still 0
            // afterwards.
            for (int i = VideosFragment.videoFolders.get(folderIndex).getPaths().size()-1; i >= 0; i--) {
                if (VideosFragment.videoFolders.get(folderIndex).getChecked().get(i)) {
                    deleteVideo(VideosFragment.videoFolders.get(folderIndex).getPaths().get(i), i, false);
                }
            }
            // The bar is hidden as soon as the deletions are queued, not when they finish.
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * path is the file to delete and i is its index in the folder's lists. With isSingle true the
     * lists are still trimmed, but the grid is neither rebuilt nor left here.
     */
    public void deleteVideo(final String path, final int i, final boolean isSingle) {
        AsyncTask<String, String, String> deleteTask = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... message) {
                Log.e("string Path", ":" + path);
                File file = new File(path);
                String[] projection = {MediaStore.Video.Media._ID};

                // Matches the MediaStore row whose DATA column equals the absolute path; only its
                // _ID is needed to build the content URI for the delete.
                String selection = MediaStore.Video.Media.DATA + " = ?";
                String[] selectionArgs = new String[]{file.getAbsolutePath()};
                Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                ContentResolver contentResolver = DaseBordActivity.instance.getContentResolver();
                Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                        Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

                        // If the folder already has no paths, nothing is deleted and the screen
                        // goes back.
                        if(VideosFragment.videoFolders.get(folderIndex).getPaths().size() > 0)
                        {
                            contentResolver.delete(deleteUri, null, null);

                            // The grid reads these lists while it lays out, so they shrink on the main thread.
                            DaseBordActivity.instance.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // All three lists are trimmed at the same index, so they stay
                                    // aligned for the adapter, for hasCheckedItems and for later
                                    // deletions.
                                    VideosFragment.videoFolders.get(folderIndex).getPaths().remove(i);
                                    VideosFragment.videoFolders.get(folderIndex).getBitmaps().remove(i);

                                    VideosFragment.videoFolders.get(folderIndex).getChecked().remove(i);

                                    if (!isSingle) {
                                        if(VideosFragment.videoFolders.get(folderIndex).getPaths().size() > 0)
                                        {
                                            // A new adapter is built over the shrunken lists.
                                            boolean isWhiteTheme = applyTheme();
                                            gridAdapter = new VideoFolderAdapter(DaseBordActivity.instance.getApplicationContext(), VideosFragment.videoFolders,
                                                    folderIndex, isWhiteTheme, new VideoInnerFragment(), false);
                                            gridView.setAdapter(gridAdapter);
                                        }
                                        else
                                        {
                                            // With the last video gone there is nothing left to
                                            // show, so the screen is left.
                                            DaseBordActivity.instance.onBackPressed();
                                        }
                                    }
                                }
                            });
                        }
                        else
                        {
                            DaseBordActivity.instance.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DaseBordActivity.instance.onBackPressed();
                                }
                            });
                        }
                    } else {
                        // A path with no MediaStore row leaves the lists untouched and only shows
                        // a toast.
                        DaseBordActivity.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DaseBordActivity.instance, "Image Not Found", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                // The cursor is closed whichever branch ran above; a null cursor shows the same
                // toast as a missing row.
                if (c != null) {
                    c.close();
                } else {
                    DaseBordActivity.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DaseBordActivity.instance, "Image Not Found", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        };
        deleteTask.execute();
    }

}

/*
 * Lists the device's video folders, built from MediaStore and kept in the static videoFolders
 * list, which VideoInnerFragment also reads and trims. Each onCreateView makes a new VideoLoadTask
 * and posts it to run 250 ms later. A progress dialog shows while it runs, and the result either
 * fills the folder list or shows the no-data text. The load queries MediaStore only when
 * videoFolders is empty, so a list already built is reused. Tapping a folder saves its index under
 * video_page_position and opens VideoInnerFragment, and the back key cancels the load.
 */
package iscon.dev.gallery.Fragment;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import iscon.dev.gallery.Activity.DaseBordActivity;
import iscon.dev.gallery.Adapter.VideoAdapter;
import iscon.dev.gallery.Model.ImageSelection;
import iscon.dev.gallery.R;
import iscon.dev.gallery.util.AppHelper;

import java.util.ArrayList;

public class VideosFragment extends Fragment {

    /**
     * Each entry is one folder with parallel lists of paths, thumbnails and checked flags. The
     * field is static, so it outlives this fragment and is shared with VideoInnerFragment;
     * loadVideos replaces it with a new list.
     */
    public static ArrayList<ImageSelection> videoFolders = new ArrayList<>();
    TextView noDataText;
    ListView folderList;
    /**
     * Scratch flag for loadVideos, set again by the folder search for each row.
     */
    boolean folderExists = false;

    LinearLayout backgroundLayout;
    VideoAdapter folderAdapter;
    View rootView;
    VideoLoadTask loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_videos, container, false);
        DaseBordActivity.btnDelete.setVisibility(View.GONE);
        initViews(rootView);
        // A new task is made each time the view is built, since an AsyncTask can run only once.
        loadTask = new VideoLoadTask();

        // The root view takes focus so that its key listener receives the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        Log.e("asynctask", " :: cancelled");
                        if(loadTask != null)
                        loadTask.cancel(true);
                    }
                    // Returning false leaves the back key to normal handling, so the screen still
                    // goes back after the load is cancelled.
                    return false;
                }
                return false;
            }
        } );
        return rootView;
    }

    public void initViews(View view)
    {
        backgroundLayout = view.findViewById(R.id.videos_background);
        folderList = view.findViewById(R.id.video_folder);
        noDataText = view.findViewById(R.id.videosf_no_data_found);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle mBundle = new Bundle();
                // The index goes both into the bundle and into AppHelper; VideoInnerFragment reads
                // the AppHelper value.
                mBundle.putInt("value", i);
                AppHelper.saveInt(getActivity(), i, "video_page_position");
                Fragment videoInnerFragment = new VideoInnerFragment();
                videoInnerFragment.setArguments(mBundle);
                ((DaseBordActivity) getActivity()).showFragment(videoInnerFragment, VideosFragment.videoFolders.get(i).getFolder());
            }
        });
        applyTheme();

        final Handler handler = new Handler() ;
        final Runnable r = new Runnable()
        {
            public void run()
            {
                loadTask.execute(new String[0]);
            }
        };

        // Posting through the handler starts the load 250 ms later, after onCreateView has
        // returned the view.
        handler.postDelayed(r, 250);
    }

    public class VideoLoadTask extends AsyncTask
    {
        String tag = getClass().getSimpleName();

        @Override
        protected void onPreExecute()
        {
            try {
                DaseBordActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onPreExecute already runs on the main thread, so runOnUiThread shows the
                        // dialog at once. An error while showing it is printed and the load goes
                        // on.
                        AppHelper.showProgress(getActivity(), "Please wait...");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(tag+" PreExceute" , "On pre Exceute......" );
        }
        @Override
        protected Object doInBackground(Object... params)
        {
            // execute is given a String[], which arrives here as the params array itself, so the
            // cast to String[] holds.
            return runLoad((String[])params);
        }
        protected void onPostExecute(Object result)
        {
            showResult((ArrayList<ImageSelection>) result);
        }
        protected void onProgressUpdate(Object... values)
        {
            reportProgress((String[])values);
        }
        protected ArrayList<ImageSelection> runLoad(String... params)
        {
            Log.e( tag +" DoINBackGround" , "On doInBackground..." );

            // A list that is already built is returned as is, including one trimmed by deletions;
            // only an empty list triggers a fresh query.
            if(videoFolders.size()>0){
                Log.e( "sizeOfVideoList" , ":: "+videoFolders.size());
            }else {
                videoFolders = loadVideos();
            }
            return videoFolders;
        }
        protected void reportProgress(String... params)
        {
            Log.e( tag+" onProgressUpdate" , "You are in progress update ... " + params[0] );
        }
        protected void showResult(ArrayList<ImageSelection> result)
        {
            // A screen left for another before the load ends has no activity; only the progress
            // dialog is dropped.
            if(getActivity() == null)
            {
                AppHelper.hideProgress(DaseBordActivity.instance);
                return;
            }
            // result is the same object as videoFolders, so the adapter below is given the list
            // that was just loaded.
            if(result.size()>0)
            {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        AppHelper.hideProgress(getActivity());
                        boolean isWhiteTheme = applyTheme();
                        folderAdapter = new VideoAdapter(getActivity().getApplicationContext(), videoFolders, isWhiteTheme);
                        folderList.setAdapter(folderAdapter);
                        folderAdapter.notifyDataSetChanged();
                    }
                });
            }
            else
            {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        AppHelper.hideProgress(getActivity());
                        noDataText.setVisibility(View.VISIBLE);
                        folderList.setVisibility(View.GONE);
                    }
                });
            }
            Log.e(tag+" onPostExecute" , ""+result );
        }
    }

    /**
     * Builds the folder list from every external video row, newest first by date taken, grouping
     * rows by bucket display name. Each row gets a micro thumbnail made on the calling thread,
     * which here is the background task. Example: rows a and b in Camera, then c in Clips, give
     * two entries in first-seen order: Camera with paths [a, b] and Clips with [c].
     */
    @SuppressLint("Recycle")
    public ArrayList<ImageSelection> loadVideos() {
        // Clearing before replacing also empties the old list for anything still holding it, such
        // as an adapter given it earlier.
        videoFolders.clear();
        videoFolders = new ArrayList<>();
        Bitmap videoBitmap;
        int indexFolder = 0;
        // Find the columns of video details that are needed
        String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME};
        // Make the query.
        Cursor cur = DaseBordActivity.instance.getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
        if (cur != null) {
            int dataColumn = cur.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
            int bucketColumn = cur.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
            while (cur.moveToNext()) {
                // Get the data location and bucket display name
                String data = cur.getString(dataColumn);

                videoBitmap = createThumbnail(data);

                // Searches the folders one by one by name. On a match, indexFolder and
                // folderExists point at that folder; otherwise folderExists ends false.
                // indexFolder keeps its last value on a miss, but it is read only when
                // folderExists is true.
                if(videoFolders.size()>0) {
                    for (int i = 0; i < videoFolders.size(); i++)
                    {
                        if (videoFolders.get(i).getFolder().equals(cur.getString(bucketColumn)))
                        {
                            indexFolder = i;
                            folderExists=true;
                            break;
                        }
                        else
                        {
                            folderExists = false;
                        }
                    }
                }
                else
                {
                    folderExists = false;
                }

                // The existing folder gets new lists copied from its old ones plus the new path
                // and thumbnail, so both grow by one in step. The checked list is rebuilt with
                // every flag false.
                if(folderExists) {
                    ArrayList<String> path = new ArrayList<>();
                    ArrayList<Bitmap> bitmaps = new ArrayList<>();
                    bitmaps.addAll(videoFolders.get(indexFolder).getBitmaps());
                    bitmaps.add(videoBitmap);
                    path.addAll(videoFolders.get(indexFolder).getPaths());
                    path.add(data);

                    videoFolders.get(indexFolder).setPaths(path);
                    videoFolders.get(indexFolder).setBitmaps(bitmaps);

                    ArrayList<Boolean> checkBox = new ArrayList<>();

                    for(int i=0; i < videoFolders.get(indexFolder).getPaths().size(); i++) {
                        checkBox.add(false);
                    }
                    checkBox.add(false);
                    videoFolders.get(indexFolder).setChecked(checkBox);
                }
                else
                {
                    // A new folder starts with one path, one thumbnail and one false flag.
                    ArrayList<String> path = new ArrayList<>();
                    path.add(data);
                    ArrayList<Bitmap> bitmaps = new ArrayList<>();
                    bitmaps.add(videoBitmap);
                    ImageSelection folder = new ImageSelection();
                    folder.setFolder(cur.getString(bucketColumn));
                    folder.setPaths(path);
                    folder.setBitmaps(bitmaps);

                    ArrayList<Boolean> checkbox = new ArrayList<>();
                    checkbox.add(false);
                    folder.setChecked(checkbox);
                    videoFolders.add(folder);
                }
            }
            cur.close();
        }
        return videoFolders;
    }

    /**
     * Decodes a small frame from the video file. ThumbnailUtils returns null when it cannot, and
     * loadVideos stores that null like any other bitmap.
     */
    public Bitmap createThumbnail(final String path)
    {

        return ThumbnailUtils.createVideoThumbnail(path,
                MediaStore.Images.Thumbnails.MICRO_KIND);
    }

    /**
     * Index 0 gives #f5f5f5 for this screen and the toolbar. Any other saved index, or no saved
     * theme, gives #222222. Returns true only in the light case, and showResult passes that result
     * to VideoAdapter.
     */
    public boolean applyTheme()
    {
        boolean isWhiteTheme = false;
        if(AppHelper.getString(getActivity(), "theme_position_done") != null && !AppHelper.getString(getActivity(), "theme_position_done").equalsIgnoreCase(""))
        {
            if(AppHelper.getInt(getActivity(), "theme_position") == 0)
            {
                backgroundLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#f5f5f5"));
                isWhiteTheme = true;
            }
            else
            {
                backgroundLayout.setBackgroundColor(Color.parseColor("#222222"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#222222"));
            }
        }
        else
        {
            backgroundLayout.setBackgroundColor(Color.parseColor("#222222"));
            DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#222222"));
        }
        return isWhiteTheme;
    }
}

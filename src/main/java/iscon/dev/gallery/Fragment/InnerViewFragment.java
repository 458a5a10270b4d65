/*
 * Shows the images of one folder from the shared MainActivity.modelImages list, picked by the
 * stored "page_position", and lets the user delete the checked images or move them to another
 * folder. Checking an image updates that folder's selections list, and the bottom bar with the two
 * buttons is shown while at least one selection is true. Deleting runs one background task per
 * checked image; each task removes the MediaStore row and then the matching entry from the
 * folder's names and selections, which are kept index for index. Moving copies each checked file,
 * registers the copy in MediaStore, deletes the original with the same task, and then reloadImages
 * rescans MediaStore through loadFolders and leaves the screen.
 */
package iscon.dev.gallery.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import iscon.dev.gallery.Activity.DaseBordActivity;
import iscon.dev.gallery.Activity.MainActivity;
import iscon.dev.gallery.Adapter.ImageGridAdapter;
import iscon.dev.gallery.Adapter.ModelTitleAdapter;
import iscon.dev.gallery.Model.ItemEntry;
import iscon.dev.gallery.Model.ModelImages;
import iscon.dev.gallery.R;
import iscon.dev.gallery.util.AppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The static fields are shared by every instance, including the unattached InnerViewFragment
 * objects handed to ImageGridAdapter, so calls made through those instances still reach the bottom
 * bar, grid and page position bound here.
 */
public class InnerViewFragment extends Fragment {

    static LinearLayout innerViewBackground, bottomBar;
    ImageView deleteButton, addToAlbumButton;
    /**
     * Index into MainActivity.modelImages of the folder on screen; each selection, delete and move
     * call reads it.
     */
    static int pagePosition;
    /**
     * Set in bindViews to the same list object as MainActivity.modelImages; buildFolderList reads
     * the folder titles and first paths from it.
     */
    ArrayList<ModelImages> images = new ArrayList<>();
    ArrayList<String> pendingPaths = new ArrayList<>();
    /**
     * Folders created through the create dialog while this fragment lives; each is appended to the
     * picker list.
     */
    ArrayList<ItemEntry> newFolders = new ArrayList<>();
    public static int adShowCount = 0;

    /**
     * Static so the UI runnable inside the delete task can give it a new adapter.
     */
    private static GridView folderGrid;
    ImageGridAdapter adapter;
    public boolean isLightTheme;
    View rootView;

    public InnerViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_inner_view, container, false);
        // The bundle's "value" is read first, but the stored "page_position" read below replaces
        // it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pagePosition = bundle.getInt("value");
        }
        // The shared ad count starts again from zero every time this view is created.
        adShowCount = 0;
        // Hides the dashboard's own delete button while this view is shown.
        DaseBordActivity.btnDelete.setVisibility(View.GONE);
        pagePosition = AppHelper.getInt(DaseBordActivity.instance, "page_position");
        bindViews(rootView);
        return rootView;
    }


    /**
     * Order matters here: innerViewBackground must be bound before applyTheme colours it, and
     * isLightTheme must be known before it is passed to the adapter.
     */
    public void bindViews(View v) {
        deleteButton = v.findViewById(R.id.btn_delete_inner_view);
        addToAlbumButton = v.findViewById(R.id.btn_add_to_album);
        innerViewBackground = v.findViewById(R.id.inner_view_background);
        bottomBar = v.findViewById(R.id.linear_bottom_bar_inner_view);
        // The bar stays hidden until an image is checked; bringToFront keeps it drawn above the
        // grid.
        bottomBar.setVisibility(View.GONE);
        bottomBar.bringToFront();
        folderGrid = v.findViewById(R.id.gv_folder);
        isLightTheme = applyTheme();
        pagePosition = AppHelper.getInt(DaseBordActivity.instance, "page_position");
        // The adapter gets the whole folder list together with the index, not just the current
        // folder's paths.
        adapter = new ImageGridAdapter(DaseBordActivity.instance, MainActivity.modelImages, pagePosition, isLightTheme, new InnerViewFragment(), false);
        folderGrid.setAdapter(adapter);
        images = MainActivity.modelImages;
        setButtonListeners();
    }

    /**
     * Both buttons act only when at least one image in the current folder is checked; otherwise a
     * toast asks for a selection.
     */
    private void setButtonListeners() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasCheckedImages()) {
                    deleteCheckedImages();
                } else {
                    Toast.makeText(DaseBordActivity.instance, "Please select image", Toast.LENGTH_SHORT).show();
                }
            }
        });

        addToAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasCheckedImages()) {
                    buildFolderList();
                } else {
                    Toast.makeText(DaseBordActivity.instance, "Please select image", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Rebuilds the folder list from MediaStore, grouping images by bucket name.
    @SuppressLint("Recycle")
    public static ArrayList<ModelImages> loadFolders(Context context) {
        boolean folderFound = false;
        // Clearing before reassigning empties the old list object as well, so any other reference
        // to it sees an empty list.
        MainActivity.modelImages.clear();
        MainActivity.modelImages = new ArrayList<>();
        Uri allImagesuri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // Rows come newest first by DATE_TAKEN, so folders are added in order of their newest
        // image and paths within a folder also run newest first.
        Cursor cursor = context.getApplicationContext().getContentResolver().query(allImagesuri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        int folderIndex = 0;

        if (cursor != null) {
            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            while (cursor.moveToNext()) {
                String absolutePathOfImage = cursor.getString(column_index_data);
                // Each row searches the folders built so far by title, so two directories with the
                // same bucket display name are merged into one entry.
                if (MainActivity.modelImages.size() > 0) {
                    for (int i = 0; i < MainActivity.modelImages.size(); i++) {
                        if (MainActivity.modelImages.get(i).getTitle().equals(cursor.getString(column_index_folder_name))) {
                            folderFound = true;
                            folderIndex = i;
                            break;
                        } else {
                            folderFound = false;
                        }
                    }
                } else {
                    folderFound = false;
                }

                // folderIndex is only meaningful when folderFound is true; it is the index of the
                // matching folder.
                if (folderFound) {
                    ArrayList<String> newImages = new ArrayList<>();
                    newImages.addAll(MainActivity.modelImages.get(folderIndex).getNames());
                    newImages.add(absolutePathOfImage);
                    // Selections and rotations are rebuilt as long as names, all reset to
                    // false and 0.0. For example, a folder holding 2 paths that gains a third ends
                    // with 3 names, 3 false selections and 3 zero rotations.
                    ArrayList<Boolean> selections = new ArrayList<>();
                    for (int i = 0; i < MainActivity.modelImages.get(folderIndex).getNames().size(); i++) {
                        selections.add(false);
                    }
                    selections.add(false);
                    MainActivity.modelImages.get(folderIndex).setSelections(selections);

                    ArrayList<Float> rotations = new ArrayList<>();
                    for (int i = 0; i < newImages.size(); i++) {
                        rotations.add(0f);
                    }
                    MainActivity.modelImages.get(folderIndex).setRotations(rotations);
                    MainActivity.modelImages.get(folderIndex).setNames(newImages);
                } else {
                    // A new folder starts with one path, one false selection and one zero
                    // rotation, keeping the three lists the same length.
                    ArrayList<String> newImages = new ArrayList<>();
                    newImages.add(absolutePathOfImage);
                    ModelImages folder = new ModelImages();
                    folder.setTitle(cursor.getString(column_index_folder_name));
                    folder.setNames(newImages);

                    ArrayList<Boolean> selections = new ArrayList<>();
                    selections.add(false);

                    ArrayList<Float> rotations = new ArrayList<>();
                    for (int i = 0; i < newImages.size(); i++) {
                        rotations.add(0f);
                    }
                    folder.setRotations(rotations);
                    folder.setSelections(selections);
                    MainActivity.modelImages.add(folder);
                }
            }
            cursor.close();
        }

        // With no rows or a null cursor, null is returned instead of the empty list, and
        // reloadImages stores that result in MainActivity.modelImages.
        if (MainActivity.modelImages.size() > 0) {
            return MainActivity.modelImages;
        }
        return null;
    }

    /**
     * Returns true only when "theme_position_done" holds a non-empty value and "theme_position" is
     * 0; both this view's background and the dashboard toolbar turn white in that case and black
     * otherwise.
     */
    public boolean applyTheme() {
        if (AppHelper.getString(DaseBordActivity.instance, "theme_position_done") != null && !AppHelper.getString(DaseBordActivity.instance, "theme_position_done").equalsIgnoreCase("")) {
            if (AppHelper.getInt(DaseBordActivity.instance, "theme_position") == 0) {
                innerViewBackground.setBackgroundColor(Color.parseColor("#ffffff"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
                return true;
            } else {
                innerViewBackground.setBackgroundColor(Color.parseColor("#000000"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#000000"));
            }
        } else {
            innerViewBackground.setBackgroundColor(Color.parseColor("#000000"));
            DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }
        return false;
    }

    /**
     * The parameter pagePosition picks the folder to update, while hasCheckedImages reads the
     * static field, so the bar reflects the folder on screen.
     */
    public void setImageChecked(boolean isChecked, int position, int pagePosition) {
        MainActivity.modelImages.get(pagePosition).getSelections().set(position, isChecked);
        if (hasCheckedImages()) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setImageChecked, the bar is shown even when isChecked is false.
     */
    public void setImageCheckedShowBar(boolean isChecked, int position, int pagePosition) {
        MainActivity.modelImages.get(pagePosition).getSelections().set(position, isChecked);
        bottomBar.setVisibility(View.VISIBLE);
    }


    /**
     * Scans selections only up to the number of names and stops at the first true value, so
     * selections must be at least as long as names.
     */
    public boolean hasCheckedImages() {
        if (MainActivity.modelImages.get(pagePosition).getNames().size() > 0) {
            for (int i = 0; i < MainActivity.modelImages.get(pagePosition).getNames().size(); i++) {
                if (MainActivity.modelImages.get(pagePosition).getSelections().get(i))
                    return true;
            }
        }
        return false;
    }

    /**
     * Walks from the last index down, and each task removes its own index; AsyncTask.execute runs
     * tasks one at a time in submission order, so with images 1 and 3 of 5 checked, index 3 is
     * removed first and index 1 still points at the same image.
     */
    public void deleteCheckedImages() {
        if (MainActivity.modelImages.get(pagePosition).getNames().size() > 0) {
            for (int i = MainActivity.modelImages.get(pagePosition).getNames().size() - 1; i >= 0; i--) {
                if (MainActivity.modelImages.get(pagePosition).getSelections().get(i))
                    deleteImageFile(MainActivity.modelImages.get(pagePosition).getNames().get(i), i, false);
            }
            // The bar is hidden at once, before the queued delete tasks have run.
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the MediaStore row whose DATA equals the path, deletes it and removes entry pos
     * from the current folder's names and selections; isMove true skips the grid refresh and the
     * exit on an empty folder.
     */
    public void deleteImageFile(final String path, final int pos, final boolean isMove) {

        @SuppressLint("StaticFieldLeak")
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Object[] objects) {
                return deleteImage((String[]) objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                onResult((String) o);
            }

            @Override
            protected void onProgressUpdate(Object[] objects) {
                progressUpdate((String[]) objects);
            }

            // Runs on the background thread, so every UI change below is posted with
            // runOnUiThread.
            protected String deleteImage(String... params) {
                Log.e("string Path", ":" + path);
                final File file = new File(path);
                final String[] projection = {MediaStore.Images.Media._ID};

                // The path is bound to the ? placeholder rather than placed in the selection text.
                final String selection = MediaStore.Images.Media.DATA + " = ?";
                final String[] selectionArgs = {file.getAbsolutePath()};
                final Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                final ContentResolver contentResolver = DaseBordActivity.instance.getContentResolver();
                final Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
                if (c != null) {
                    // No row matched the path, so nothing is removed and a toast reports it.
                    if (c.moveToFirst()) {
                        if (MainActivity.modelImages.get(pagePosition).getNames().size() > 0) {
                            // The _ID of the first matching row gives the content Uri to delete.
                            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                            Uri deleteUri = ContentUris.withAppendedId(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                            contentResolver.delete(deleteUri, null, null);
                            // Removal by index relies on pos still pointing at this image, which
                            // the reverse order of the callers and the serial task order preserve.
                            MainActivity.modelImages.get(pagePosition).getNames().remove(pos);
                            MainActivity.modelImages.get(pagePosition).getSelections().remove(pos);
                            if (!isMove) {
                                if (MainActivity.modelImages.get(pagePosition).getNames().size() > 0) {
                                    DaseBordActivity.instance.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A new adapter is built on the UI thread so the grid
                                            // shows the shortened names list.
                                            adapter = new ImageGridAdapter(DaseBordActivity.instance, MainActivity.modelImages, pagePosition, isLightTheme, new InnerViewFragment(), false);
                                            folderGrid.setAdapter(adapter);
                                        }
                                    });
                                } else {
                                    // The folder is now empty, so the screen is left instead of
                                    // showing an empty grid, on the UI thread like the grid above.
                                    DaseBordActivity.instance.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DaseBordActivity.instance.onBackPressed();
                                        }
                                    });
                                }
                            }
                        } else {
                            // The folder already had no names, so the screen is left.
                            DaseBordActivity.instance.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DaseBordActivity.instance.onBackPressed();
                                }
                            });
                        }
                    } else {
                        DaseBordActivity.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DaseBordActivity.instance, "Image Not Found", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                // The cursor is closed after use; a null cursor from the query is reported as a
                // missing image.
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

                // The task result is always null; onPostExecute only passes it to the superclass.
                return null;
            }

            protected void progressUpdate(String... progress) {
                super.onProgressUpdate(progress);
            }

            protected void onResult(String result) {
                super.onPostExecute(result);
            }
        };
        // Queued on AsyncTask's default serial executor, behind any earlier delete tasks.
        asyncTask.execute(new String[0]);
    }

    /**
     * Builds one picker entry per folder from the directory part of its first path, for example
     * "/sdcard/Pictures/a.jpg" gives "/sdcard/Pictures"; a first path that is empty or has no "/"
     * is skipped.
     */
    public void buildFolderList() {
        ArrayList<ItemEntry> arrayList = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getNames().get(0) != null && images.get(i).getNames().get(0).length() > 0) {
                int position = images.get(i).getNames().get(0).lastIndexOf("/");
                if (position != -1) {
                    String path = images.get(i).getNames().get(0).substring(0, position);
                    ItemEntry entry = new ItemEntry();
                    entry.setTitle(images.get(i).getTitle());
                    entry.setUri(path);
                    arrayList.add(entry);
                }
            }
        }
        // Folders made in the create dialog hold no images yet, so images does not list them.
        arrayList.addAll(newFolders);
        showFolderPicker(arrayList);
    }

    public void showFolderPicker(final ArrayList<ItemEntry> arrayList) {
        // Sorts the list in place by title ignoring case, before the adapter is made, so a clicked
        // position indexes the same order the list shows.
        Collections.sort(arrayList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareFolders((ItemEntry) o1, (ItemEntry) o2);
            }

            public int compareFolders(ItemEntry ci1, ItemEntry ci2) {
                return ci1.getTitle().compareToIgnoreCase(ci2.getTitle());
            }

        });
        // The dialog is created without being shown so its window animation can be set before
        // show.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_folder_list, null);

        TextView header = view.findViewById(R.id.bank_list_header);
        header.setText("Select Folder");

        final ListView folderList = view.findViewById(R.id.list_bank);
        LinearLayout newFolder = view.findViewById(R.id.bank_list_create_folder);
        // With no folders the list stays without an adapter and only the create folder row can be
        // used.
        if (arrayList.size() > 0) {
            ModelTitleAdapter modelTitleAdapter = new ModelTitleAdapter(getActivity(), arrayList);
            folderList.setAdapter(modelTitleAdapter);
        }

        // Creating a folder closes this picker; the create dialog reopens a fresh one afterwards.
        newFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showCreateFolderDialog();
            }
        });

        // The chosen entry's title and directory path are passed on; moving starts after the
        // dialog is dismissed.
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                moveCheckedImages(arrayList.get(position).getTitle(), arrayList.get(position).getUri());
            }
        });

        dialog.setView(view);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        dialog.show();
    }

    /**
     * Asks for a folder name, creates that directory under external storage and adds it to
     * newFolders for later pickers.
     */
    public void showCreateFolderDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_create_folder, null);

        CardView cancel = view.findViewById(R.id.create_folder_cancel);
        final EditText folderName = view.findViewById(R.id.create_folder_name);

        CardView ok = view.findViewById(R.id.create_folder_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name that is blank after trimming is refused with an error on the field and
                // the dialog stays open.
                if (folderName.getText().toString().trim().equalsIgnoreCase("")) {
                    folderName.setError("Please Enter Name");
                } else {
                    // The directory is made directly under the external storage root with the name
                    // as typed, untrimmed.
                    String folder_main = Environment.getExternalStorageDirectory().toString();

                    File folder = new File(folder_main + "/" + folderName.getText().toString());
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    // The entry's uri is the directory path, the same form buildFolderList gives
                    // its entries.
                    ItemEntry entry = new ItemEntry();
                    entry.setTitle(folderName.getText().toString());
                    entry.setUri(folder.getPath());
                    newFolders.add(entry);
                    hideKeyboard();
                    // Both OK and Cancel reopen the folder picker, built again from images and the
                    // folders made here.
                    buildFolderList();
                    dialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildFolderList();
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        dialog.show();
    }

    /**
     * Uses the window token of the view that has focus; if nothing has focus the keyboard is left
     * as it is.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Walks the current folder from the last index down and moves each checked image into
     * folderPath, then reloads once the loop has reached index 0.
     */
    public void moveCheckedImages(String folderName, String folderPath) {
        int counter = 0;
        // counter ends at 0 whenever the folder has names, because the last pass of the loop sets
        // it from i equal to 0.
        if (MainActivity.modelImages.get(pagePosition).getNames().size() > 0) {
            counter = MainActivity.modelImages.get(pagePosition).getNames().size() - 1;
            for (int i = MainActivity.modelImages.get(pagePosition).getNames().size() - 1; i >= 0; i--) {
                if (MainActivity.modelImages.get(pagePosition).getSelections().get(i)) {
                    File file = new File(MainActivity.modelImages.get(pagePosition).getNames().get(i));
                    // The file name is the text after the last "/" of the source path.
                    String fileName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                    // folderPath already starts with "/", so the path begins with two slashes;
                    // java.io.File collapses them, so "/sdcard/Pictures" and "a.jpg" give
                    // "/sdcard/Pictures/a.jpg", which lets the equals check below compare like
                    // with like.
                    File toFile = new File("/" + folderPath + "/" + fileName);
                    // The empty fileName argument means both the source and target paths are used
                    // exactly as given. An image already in the chosen folder stays as it is, since
                    // copying a file onto itself empties it before the original is deleted.
                    if (!toFile.equals(file))
                        copyImageFile(MainActivity.modelImages.get(pagePosition).getNames().get(i), "", "/" + folderPath + "/" + fileName, i);
                    Log.e("fromFolder", ":: " + file.getAbsolutePath());
                    Log.e("toFolder", ":: " + toFile.getAbsolutePath());
                }
                Log.e("forLoop", ":: i " + i);
                Log.e("forLoop", ":: counter " + i);
                counter = i;
            }
            Log.e("forLoop", ":: counter " + counter);
            if (counter == 0) {
                // The delete tasks queued by copyImageFile were submitted before this call, so the
                // serial executor finishes them before the reload scans MediaStore.
                reloadImages();
            }
        }
    }

    // Copies the image, registers the copy in MediaStore and then deletes the original.
    private void copyImageFile(String sourceLocation, String fileName, String targetLocation, int pos) {
        InputStream in;
        OutputStream out;
        try {

            in = new FileInputStream(sourceLocation + fileName);
            // Opening the output creates the target file or truncates an existing one.
            out = new FileOutputStream(targetLocation + fileName);

            // Copies in 1024-byte chunks until read returns -1 at end of file.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            try {
                // The output is flushed and closed before the MediaStore insert so the registered
                // file is complete.
                out.flush();
                out.close();

                ContentValues values = new ContentValues();
                // The copy is registered by its absolute path with the MIME type fixed to
                // image/jpeg, whatever the file's real type.
                values.put(MediaStore.Images.Media.DATA, new File(targetLocation).getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // Passes isMove as true so the grid is not rebuilt once per file; the single
                // reload after the loop refreshes it instead. If the copy throws, this line is
                // never reached, the original is kept and the user is told.
                deleteImageFile(sourceLocation, pos, true);
            } catch (FileNotFoundException fnfe2) {
                // A failure after the copy, in closing, inserting or queuing the delete, shows the
                // same toast as a failed copy.
                Log.e("tag", fnfe2.getMessage());
                Toast.makeText(getActivity(), "Image Not Moved", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
                Toast.makeText(getActivity(), "Image Not Moved", Toast.LENGTH_SHORT).show();
            }

        } catch (FileNotFoundException fnfe1) {
            // A source that cannot be opened or a target that cannot be created ends here with
            // nothing copied or deleted.
            Log.e("tag", fnfe1.getMessage());
            Toast.makeText(getActivity(), "Image Not Moved", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            Toast.makeText(getActivity(), "Image Not Moved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a progress dialog, rebuilds MainActivity.modelImages from MediaStore on a background
     * thread, then hides the dialog and leaves this screen.
     */
    public void reloadImages() {
        @SuppressLint("StaticFieldLeak")
        AsyncTask asyncTask = new AsyncTask() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog is shown from onPreExecute, which runs on the UI thread
                // before doInBackground starts.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppHelper.showProgress(DaseBordActivity.instance, "Please wait while loading..");
                    }
                });

            }

            @Override
            protected ArrayList<ModelImages> doInBackground(Object[] objects) {
                return loadInBackground((String[]) objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                onLoaded((ArrayList<ModelImages>) o);
            }

            @Override
            protected void onProgressUpdate(Object[] objects) {
                progressUpdate((String[]) objects);
            }

            protected ArrayList<ModelImages> loadInBackground(String... params) {
                // The rescanned list, or null when no images remain, replaces the shared field for
                // every screen that reads it.
                MainActivity.modelImages = loadFolders(DaseBordActivity.instance);
                return MainActivity.modelImages;
            }

            protected void onLoaded(ArrayList<ModelImages> folders) {
                super.onPostExecute(folders);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppHelper.hideProgress(DaseBordActivity.instance);
                    }
                });
                // Leaves this screen instead of rebuilding its grid, since the rescanned list may
                // order folders differently and pagePosition may no longer point at the same
                // folder.
                getActivity().onBackPressed();
            }

            protected void progressUpdate(String... progress) {
                super.onProgressUpdate(progress);

            }
        };
        asyncTask.execute(new String[0]);
    }
}

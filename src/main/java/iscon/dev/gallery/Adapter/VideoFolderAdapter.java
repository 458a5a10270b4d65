/*
 * Shows the videos of one folder as thumbnails with a check mark, drawing from the folder at
 * folderPosition in the shared folders list. Each row reads three per-folder lists by the same
 * index: paths, checked flags and bitmaps, so the flag and bitmap lists must be at least as long
 * as paths. A tap opens the video in an external player through a FileProvider URI. A long press
 * marks the video checked, redraws the rows and reports the change to the VideoInnerFragment
 * listener.
 */
package iscon.dev.gallery.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import iscon.dev.gallery.Fragment.VideoInnerFragment;
import iscon.dev.gallery.Model.ImageSelection;
import iscon.dev.gallery.R;

import java.io.File;
import java.util.ArrayList;

public class VideoFolderAdapter extends ArrayAdapter<ImageSelection> {

    /**
     * All rows share this field, and every getView call reassigns it. The listeners below capture
     * position, not this field.
     */
    VideoViewHolder holder;
    ArrayList<ImageSelection> folders = new ArrayList<>();
    boolean selectable;
    Context context;
    VideoInnerFragment listener;
    boolean selectionMode = false;
    int folderPosition;

    public VideoFolderAdapter(Context context, ArrayList<ImageSelection> modelFolders, int position, boolean selectable, VideoInnerFragment listener, boolean selectionmode) {
        super(context, R.layout.list_video_inner_fragment, modelFolders);
        this.folders = modelFolders;
        this.selectable = selectable;
        this.context = context;
        this.folderPosition = position;
        this.listener = listener;
        this.selectionMode = selectionmode;
    }


    @Override
    public int getCount() {
        // The row count is the number of paths in the selected folder, not the number of folders.
        return folders.get(folderPosition).getPaths().size();
    }

    // Every row gets its own view type, so recycled views are never shared between rows
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs at least one view type, so an empty folder still reports 1. Otherwise the
        // count equals the path count, which keeps every position returned by getItemViewType
        // below it; for example, 5 videos give types 0 to 4 out of 5.
        return folders.get(folderPosition).getPaths().size() > 0 ? folders.get(folderPosition).getPaths().size() : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_video_inner_fragment, parent, false);
            holder.folderName = convertView.findViewById(R.id.tv_folder);
            holder.thumbnail = convertView.findViewById(R.id.iv_video_view);
            holder.checkedIcon = convertView.findViewById(R.id.checked_icon);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        // The folder title view from the layout is not used for these rows and is hidden on every
        // bind.
        holder.folderName.setVisibility(View.GONE);

        // Every bind sets the check icon one way or the other, so a recycled row does not keep
        // another row's mark.
        if (folders.get(folderPosition).getChecked().get(position)) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }

        holder.thumbnail.setImageBitmap(folders.get(folderPosition).getBitmaps().get(position));

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                String videoPath = folders.get(folderPosition).getPaths().get(position);
                Log.e("vv", videoPath + "");
                File videoFile = new File(videoPath);
                // The authority passed to FileProvider must match a provider declared in the
                // manifest, or getUriForFile throws. The content URI lets the player read the file
                // without being handed a raw file path.
                intent.setDataAndType(FileProvider.getUriForFile(context, "iscon.dev.gallery.provider", videoFile), "video/*");
                // This flag is needed when context is not an Activity, because starting an
                // activity from any other context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // A long press switches into selection mode and marks this video
        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A failure to vibrate is only printed, so the selection below still happens.
                try {
                    ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                selectionMode = true;

                // Marks this position checked in the folder's flag list. notifyDataSetChanged then
                // rebinds the rows so the check icon appears before the listener is told.
                folders.get(folderPosition).getChecked().set(position, selectionMode);
                notifyDataSetChanged();
                listener.setItemChecked(selectionMode, position, folderPosition);

                // Returning true consumes the long press, so lifting the finger does not also fire
                // the click listener and open the video.
                return true;
            }
        });
        return convertView;
    }

    private static class VideoViewHolder {
        ImageView checkedIcon;
        TextView folderName;
        ImageView thumbnail;
    }
}

/*
 * Shows one folder's images in a grid and runs the gallery's selection mode on them. A plain tap
 * opens ImageViewActivity at the tapped image; a long press vibrates, checks that image and turns
 * selection mode on, after which taps toggle checks until none is left. Checks live in the folder
 * model's selections list, which the adapter shares with its InnerViewFragment listener, so each
 * change is redrawn through notifyDataSetChanged and reported to the fragment.
 */
package iscon.dev.gallery.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import iscon.dev.gallery.Activity.DaseBordActivity;
import iscon.dev.gallery.Activity.ImageViewActivity;
import iscon.dev.gallery.Fragment.InnerViewFragment;
import iscon.dev.gallery.Model.ModelImages;
import iscon.dev.gallery.R;

import java.util.ArrayList;

/**
 * A grid of the images in one folder. folderPosition picks the folder in images, and getView's
 * index picks the image inside it.
 */
public class ImageGridAdapter extends ArrayAdapter<ModelImages> {
    Context context;
    ArrayList<ModelImages> images = new ArrayList<ModelImages>();
    GridViewHolder holder;
    InnerViewFragment listener;
    /**
     * Shared by every row's listeners through the adapter instance; a long press sets it, and
     * removing the last check clears it.
     */
    boolean selectionMode = false;
    int folderPosition;
    boolean checkable;

    public ImageGridAdapter(Context context, ArrayList<ModelImages> values,
                            int folderPosition, boolean checkable, InnerViewFragment listener,
                            boolean selectionMode) {
        super(context, R.layout.list_inner_fragment, values);
        this.images = values;
        this.context = context;
        this.listener = listener;
        this.folderPosition = folderPosition;
        this.checkable = checkable;
        this.selectionMode = selectionMode;
    }

    @Override
    public int getCount() {
        // Any exception, such as folderPosition lying outside images, is swallowed and the grid
        // shows zero cells; e.g. 3 folders and folderPosition 5 give a count of 0.
        int count = 0;
        try {
            if (images.get(folderPosition).getNames().size() > 0)
                count = images.get(folderPosition).getNames().size();
        } catch (Exception e) {
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {

        // One view type per image, or 1 for an empty folder, to cover getItemViewType's use of the
        // index.
        return images.get(folderPosition).getNames().size() > 0 ? images
                .get(folderPosition).getNames().size() : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_inner_fragment, parent, false);
            holder.label = convertView.findViewById(R.id.tv_folder);
            holder.image = convertView.findViewById(R.id.iv_image);
            holder.checkedIcon = convertView
                    .findViewById(R.id.checked_icon);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        holder.label.setVisibility(View.GONE);
        // The selections list is indexed like names, so it must hold at least as many entries as
        // there are images.
        if (images.get(folderPosition).getSelections().get(index))
            holder.checkedIcon.setVisibility(View.VISIBLE);
        else
            holder.checkedIcon.setVisibility(View.GONE);
        Glide
                .with(context)
                .load("file://" + images.get(folderPosition).getNames().get(index))
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    boolean currentSelection = false;
                    // Unchecking: after this index is cleared, the loop keeps selection mode on
                    // only if some other image is still checked. E.g. checks [true, true, false]
                    // and a tap on 0 leave [false, true, false]; the loop sees i=1 true and stays
                    // in selection mode. From [true, false, false] it finds none and ends
                    // selection mode.
                    if (images.get(folderPosition)
                            .getSelections().get(index)) {
                        images.get(folderPosition)
                                .getSelections().set(index, false);
                        for (int i = 0; i < images.get(
                                folderPosition).getNames()
                                .size(); i++) {
                            if (images.get(folderPosition)
                                    .getSelections().get(i)) {
                                selectionMode = true;
                                break;
                            }
                            selectionMode = false;
                        }
                    } else {
                        // Only a newly checked image reports true to the listener; unchecking
                        // reports false.
                        currentSelection = true;
                        images.get(folderPosition)
                                .getSelections().set(index, true);
                    }
                    notifyDataSetChanged();
                    listener.setImageChecked(currentSelection, index,
                            folderPosition);
                } else {
                    // Normal tap: the image index and the folder position are passed as the extras
                    // "value" and "int_position".
                    Bundle bundle = new Bundle();
                    bundle.putInt("value", index);
                    bundle.putInt("int_position", folderPosition);
                    Intent intent = new Intent(context, ImageViewActivity.class);
                    intent.putExtras(bundle); // pass the bundle to the intent
                    context.startActivity(intent); // start the activity

                    // The ad counter is a static field on InnerViewFragment shared by every
                    // adapter, so the ad shows only while it is below 2, and only when the context
                    // is a DaseBordActivity.
                    if (context instanceof DaseBordActivity && InnerViewFragment.adShowCount < 2) {
                        ((DaseBordActivity) context).showFacebookAd();
                        InnerViewFragment.adShowCount++;
                    }
                }
            }
        });
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    // A missing vibrator service or a refused vibrate call is caught and printed,
                    // so the long press still checks the image.
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(300L);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A long press always checks the image, even one already checked, and turns
                // selection mode on for later taps.
                selectionMode = true;
                images.get(folderPosition).getSelections()
                        .set(index, selectionMode);
                notifyDataSetChanged();
                listener.setImageCheckedShowBar(selectionMode, index,
                        folderPosition);
                // Consumed, so lifting the finger does not also run the tap, which would uncheck
                // the image again.
                return true;
            }
        });
        return convertView;
    }

    private static class GridViewHolder {
        TextView label;
        ImageView image;
        ImageView checkedIcon;
    }
}

/*
 * Renders each media folder as a row with up to three thumbnail cards, a title and, when the
 * folder holds more than three files, an overflow count. getView picks one of four layouts from
 * the number of paths in the folder's names list and loads the thumbnails from local files with
 * Glide, skipping the disk cache. Together with getViewTypeCount, getItemViewType gives every
 * position its own view type, so a recycled row only ever comes back to the position it showed
 * before.
 */
package iscon.dev.gallery.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import iscon.dev.gallery.Model.ModelImages;
import iscon.dev.gallery.R;

import java.util.ArrayList;

public class FolderAdapter extends ArrayAdapter<ModelImages> {
    ArrayList<ModelImages> folders = new ArrayList<>();
    FolderViewHolder holder;
    Context context;
    boolean darkText;

    /**
     * The folders list is shared by reference with the caller and with the ArrayAdapter base, so
     * both see the same contents.
     */
    public FolderAdapter(Context context, ArrayList<ModelImages> folders,
            boolean darkText) {
        super(context, R.layout.list_dashboard, folders);
        this.folders = folders;
        this.context = context;
        this.darkText = darkText;

    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {

        // ListView needs at least one view type, so an empty list reports one; otherwise there is
        // one type per folder, e.g. 5 folders give 5 types.
        int viewCount = 1;
        if (folders.size() > 0) {
            viewCount = folders.size();
        }
        return viewCount;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new FolderViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_dashboard, parent, false);
            holder.folderName = convertView
                    .findViewById(R.id.tv_folder);
            holder.countText = convertView
                    .findViewById(R.id.tv_folder2);
            holder.image1 = convertView.findViewById(R.id.iv_image);
            holder.image2 = convertView
                    .findViewById(R.id.iv_image2);
            holder.image3 = convertView
                    .findViewById(R.id.iv_image3);
            holder.image4 = convertView
                    .findViewById(R.id.iv_image4);
            holder.card1 = convertView.findViewById(R.id.photos_folder_card1);
            holder.card2 = convertView.findViewById(R.id.photos_folder_card2);
            holder.card3 = convertView.findViewById(R.id.photos_folder_card3);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();

        }

        // darkText picks black title text; otherwise it is white.
        if (darkText) {
            holder.folderName.setTextColor(Color.parseColor("#000000"));
        } else
            holder.folderName.setTextColor(Color.parseColor("#ffffff"));
        holder.folderName.setText(folders.get(position).getTitle());
        // More than three files: the first three paths fill the three cards and countText shows
        // how many are left over, e.g. 10 files give "7+". image4 is made visible here but gets no
        // image loaded.
        if (folders.get(position).getNames().size() > 3) {
            Glide
                    .with(context)
                    .load("file://" + folders.get(position).getNames().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image1);
            Glide
                    .with(context)
                    .load("file://" + folders.get(position).getNames().get(1))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image2);
            Glide
                    .with(context)
                    .load("file://" + folders.get(position).getNames().get(2))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image3);
            holder.countText.setText(folders.get(position).getNames().size()
                    - 3 + "+");
            holder.countText.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image3.setVisibility(View.VISIBLE);
            holder.image4.setVisibility(View.VISIBLE);
            holder.card1.setVisibility(View.VISIBLE);
            holder.card2.setVisibility(View.VISIBLE);
            holder.card3.setVisibility(View.VISIBLE);
        }
        // The size checks are separate ifs but exclusive by value, so exactly one branch runs for
        // any size of 1 or more; each branch sets the visibility of every optional view, so a
        // reused row never keeps the layout of a different size.
        if (folders.get(position).getNames().size() == 3) {
            Glide
                    .with(context)
                    .load("file://" + folders.get(position).getNames().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image1);
            Glide
                    .with(context)
                    .load("file://" + folders.get(position).getNames().get(1))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image2);
            Glide
                    .with(context)
                    .load("file://" + folders.get(position).getNames().get(2))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image3);
            holder.countText.setVisibility(View.GONE);
            holder.image4.setVisibility(View.GONE);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image3.setVisibility(View.VISIBLE);
            holder.card1.setVisibility(View.VISIBLE);
            holder.card2.setVisibility(View.VISIBLE);
            holder.card3.setVisibility(View.VISIBLE);
        }
        // Two files: the third card and image become INVISIBLE rather than GONE, so they keep
        // taking up their space in the row.
        if (folders.get(position).getNames().size() == 2) {
            Glide
                    .with(context)
                    .load("file://" + folders.get(position).getNames().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image1);
            Glide
                    .with(context)
                    .load("file://" + folders.get(position).getNames().get(1))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image2);
            holder.countText.setVisibility(View.GONE);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image3.setVisibility(View.INVISIBLE);
            holder.image4.setVisibility(View.GONE);
            holder.card1.setVisibility(View.VISIBLE);
            holder.card2.setVisibility(View.VISIBLE);
            holder.card3.setVisibility(View.INVISIBLE);
        }
        // One file: only the first card shows, while cards two and three are INVISIBLE and still
        // hold their space.
        if (folders.get(position).getNames().size() == 1) {
            Glide
                    .with(context)
                    .load("file://" + folders.get(position).getNames().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image1);
            holder.countText.setVisibility(View.GONE);
            holder.image2.setVisibility(View.INVISIBLE);
            holder.image3.setVisibility(View.INVISIBLE);
            holder.image4.setVisibility(View.GONE);
            holder.card1.setVisibility(View.VISIBLE);
            holder.card2.setVisibility(View.INVISIBLE);
            holder.card3.setVisibility(View.INVISIBLE);
        }
        // With an empty names list no branch runs, so the row keeps the visibilities and images it
        // was inflated or last bound with.
        return convertView;
    }

    /**
     * Caches the views found in a row so rebinding a recycled row skips findViewById; image4 and
     * countText matter only in the overflow layout.
     */
    private static class FolderViewHolder {
        TextView folderName, countText;
        ImageView image1, image2, image3, image4;
        CardView card1, card2, card3;
    }
}

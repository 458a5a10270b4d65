/*
 * Renders each video folder as a row of up to three preview cards, a folder title and an overflow
 * count. The case is chosen from the number of paths in the ImageSelection, while the previews
 * come from its list of ready bitmaps, so that list must hold at least as many bitmaps as there
 * are cards shown, three at most. Each position is its own view type, so rows are only recycled
 * back to the position they last showed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import iscon.dev.gallery.Model.ImageSelection;
import iscon.dev.gallery.R;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<ImageSelection> {

    ArrayList<ImageSelection> videos = new ArrayList<ImageSelection>();
    VideoViewHolder holder;
    boolean darkText;
    Context context;

    /**
     * The videos list is shared by reference with the caller and the ArrayAdapter base.
     */
    public VideoAdapter(Context context, ArrayList<ImageSelection> videos,
            boolean darkText) {
        super(context, R.layout.list_videos, videos);
        this.videos = videos;
        this.darkText = darkText;
        this.context = context;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a separate view type, which getViewTypeCount must
        // cover.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView rejects a view type count below 1, so an empty list still reports one type.
        int count = 1;
        if (videos.size() > 0) {
            count = videos.size();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list has no view of this position's type to recycle;
        // otherwise the holder from its tag is reused.
        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_videos, parent, false);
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
            holder.card1 = convertView
                    .findViewById(R.id.photos_folder_card1);
            holder.card2 = convertView
                    .findViewById(R.id.photos_folder_card2);
            holder.card3 = convertView
                    .findViewById(R.id.photos_folder_card3);
            holder.selectLayout = convertView.findViewById(R.id.rl_select);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        // darkText chooses black folder titles; otherwise they are white.
        if (darkText) {
            holder.folderName.setTextColor(Color.parseColor("#000000"));
        } else
            holder.folderName.setTextColor(Color.parseColor("#ffffff"));
        holder.folderName.setText(videos.get(position).getFolder());
        // More than three videos: three previews plus a count of the rest, e.g. 5 paths give "2+".
        // image4 is shown but gets no bitmap here.
        if (videos.get(position).getPaths().size() > 3) {
            // Bitmaps are set directly with no loading library, so they must already be decoded,
            // and indexes 0 to 2 must exist in getBitmaps().
            holder.image1.setImageBitmap(videos.get(position).getBitmaps()
                    .get(0));
            holder.image2.setImageBitmap(videos.get(position).getBitmaps()
                    .get(1));
            holder.image3.setImageBitmap(videos.get(position).getBitmaps()
                    .get(2));
            holder.countText.setText(videos.get(position).getPaths().size() - 3
                    + "+");
            holder.countText.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image3.setVisibility(View.VISIBLE);
            holder.image4.setVisibility(View.VISIBLE);
            holder.card1.setVisibility(View.VISIBLE);
            holder.card2.setVisibility(View.VISIBLE);
            holder.card3.setVisibility(View.VISIBLE);
        }
        // The four checks are exclusive by value, and each one sets the visibility of every
        // optional view, so a row rebound with a different count does not keep old cards.
        if (videos.get(position).getPaths().size() == 3) {
            holder.image1.setImageBitmap(videos.get(position).getBitmaps()
                    .get(0));
            holder.image2.setImageBitmap(videos.get(position).getBitmaps()
                    .get(1));
            holder.image3.setImageBitmap(videos.get(position).getBitmaps()
                    .get(2));
            holder.countText.setVisibility(View.GONE);
            holder.image4.setVisibility(View.GONE);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image3.setVisibility(View.VISIBLE);
            holder.card1.setVisibility(View.VISIBLE);
            holder.card2.setVisibility(View.VISIBLE);
            holder.card3.setVisibility(View.VISIBLE);
        }
        // Two videos: the third card and image become INVISIBLE rather than GONE, so they still
        // hold their space in the row.
        if (videos.get(position).getPaths().size() == 2) {
            holder.image1.setImageBitmap(videos.get(position).getBitmaps()
                    .get(0));
            holder.image2.setImageBitmap(videos.get(position).getBitmaps()
                    .get(1));
            holder.countText.setVisibility(View.GONE);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image3.setVisibility(View.INVISIBLE);
            holder.image4.setVisibility(View.GONE);
            holder.card1.setVisibility(View.VISIBLE);
            holder.card2.setVisibility(View.VISIBLE);
            holder.card3.setVisibility(View.INVISIBLE);
        }
        // One video: only the first card stays visible.
        if (videos.get(position).getPaths().size() == 1) {
            holder.image1.setImageBitmap(videos.get(position).getBitmaps()
                    .get(0));
            holder.countText.setVisibility(View.GONE);
            holder.image2.setVisibility(View.INVISIBLE);
            holder.image3.setVisibility(View.INVISIBLE);
            holder.image4.setVisibility(View.GONE);
            holder.card1.setVisibility(View.VISIBLE);
            holder.card2.setVisibility(View.INVISIBLE);
            holder.card3.setVisibility(View.INVISIBLE);
        }

        // With no paths none of the branches runs, and the row keeps whatever it was inflated or
        // last bound with.
        return convertView;
    }

    /**
     * Caches the row's views, including the rl_select layout, so recycled rows skip findViewById.
     */
    private static class VideoViewHolder {
        TextView folderName, countText;
        ImageView image1, image2, image3, image4;
        CardView card1, card2, card3;
        RelativeLayout selectLayout;
    }
}

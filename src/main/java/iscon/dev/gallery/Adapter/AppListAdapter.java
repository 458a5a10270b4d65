/*
 * Binds a list of AppList entries to splash_list_item rows, each showing the entry's package name
 * as text and using its label as the Glide load source for the icon. Tapping a row's card opens
 * the entry's class name as an ACTION_VIEW URI from the host activity, and every bind also
 * restarts the zoominout animation on the row.
 */
package iscon.dev.gallery.Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import iscon.dev.gallery.Model.AppList;
import iscon.dev.gallery.R;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
    ArrayList<AppList> apps = new ArrayList<AppList>();
    private LayoutInflater inflater = null;
    private Activity activity;
    SparseBooleanArray checkedItems;

    /**
     * The list is kept by reference, so the caller's later changes show up after
     * notifyDataSetChanged; apps must not be null because its size is read here.
     */
    public AppListAdapter(Activity activity, ArrayList<AppList> apps) {
        this.apps = apps;
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedItems = new SparseBooleanArray(apps.size());
    }

    public int getCount() {
        return apps.size();
    }

    /**
     * Returns the position itself rather than the AppList, so callers look entries up in apps
     * themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        AppViewHolder holder;
        if (convertView == null) {
            vi = LayoutInflater.from(activity).inflate(R.layout.splash_list_item,
                    parent, false);
            holder = new AppViewHolder();
            holder.icon = vi.findViewById(R.id.ivApp);
            holder.name = vi.findViewById(R.id.txtName);
            holder.itemLayout = vi
                    .findViewById(R.id.llApp);
            holder.cardView = vi
                    .findViewById(R.id.card_view);

            vi.setTag(holder);
        } else {
            holder = (AppViewHolder) vi.getTag();
        }
        // The listener is set again on every bind so a recycled card opens the entry for its
        // current position, not the one it first showed.
        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    activity.startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(apps.get(position).getClassName())));
                } catch (ActivityNotFoundException anfe) {
                    // Reached when no installed activity can handle the parsed URI.
                    Toast.makeText(activity,
                            "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();

                }
            }
        });

        holder.name.setText(apps.get(position).getPackageName());
        // The label is handed to Glide as the load source, and the launcher icon is shown while it
        // loads.
        Glide.with(activity).load(apps.get(position).getLabel()).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(holder.icon);
        holder.itemLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoominout));
        System.gc();
        return vi;
    }

    static class AppViewHolder {
        TextView name;
        ImageView icon;
        LinearLayout itemLayout;
        LinearLayout cardView;
    }
}

/*
 * Backs a list of app entries with one card row each. getView inflates or recycles a row, fills
 * the name and icon from the AppList at that position, and wires the card to open a link through
 * the system. The list passed to the constructor is held by reference, so later changes to it show
 * after notifyDataSetChanged.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import iscon.dev.gallery.Model.AppList;
import iscon.dev.gallery.R;

import java.util.ArrayList;

public class AppListAdapter2 extends BaseAdapter {

    ArrayList<AppList> apps = new ArrayList<>();
    SparseBooleanArray checkedStates;
    private Activity activity;

    private LayoutInflater inflater = null;

    public AppListAdapter2(Activity activity, ArrayList<AppList> apps) {
        this.apps = apps;
        this.activity = activity;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedStates = new SparseBooleanArray(apps.size());
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the AppList, so callers
        // must look up apps by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.splash_list_item, parent, false);
            holder = new AppViewHolder();
            holder.icon = convertView.findViewById(R.id.ivApp);
            holder.nameView = convertView.findViewById(R.id.txtName);
            holder.appLayout = convertView.findViewById(R.id.llApp);
            holder.cardView = convertView.findViewById(R.id.card_view);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps the holder it was given at inflation, so its child views are
            // reused without further findViewById lookups.
            holder = (AppViewHolder) convertView.getTag();
        }

        // Opens the app's store link
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The listener is set again on every bind because a recycled card may now show
                    // a different row, and it captures this call's position. The string from
                    // getClassName is parsed as the URI for ACTION_VIEW. If no installed activity
                    // can handle it, startActivity throws ActivityNotFoundException and a toast is
                    // shown instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getClassName())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        holder.nameView.setText(apps.get(position).getPackageName());
        // Selecting the TextView is what lets a marquee-ellipsized label scroll on its own.
        holder.nameView.setSelected(true);
        // Glide loads whatever getLabel returns into the icon and crops it to fill the view. It
        // shows the launcher icon until the load finishes, then cross-fades to the result.
        Glide.with(activity)
                .load(apps.get(position).getLabel())
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(holder.icon);
        System.gc();
        return convertView;
    }

    static class AppViewHolder {
        TextView nameView;
        ImageView icon;
        LinearLayout cardView, appLayout;
    }

}

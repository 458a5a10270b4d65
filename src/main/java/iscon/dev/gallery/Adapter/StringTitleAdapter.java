/*
 * Shows a list of plain strings in list_animation rows, caching each row's title view in a holder
 * so recycled rows are rebound without another lookup.
 */
package iscon.dev.gallery.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import iscon.dev.gallery.R;

import java.util.List;

public class StringTitleAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<String> titles;

    /**
     * The list is held by reference, so the caller's edits appear after notifyDataSetChanged.
     */
    public StringTitleAdapter(Activity a, List<String> listTitle) {
        activity = a;
        titles = listTitle;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return titles.size();
    }

    /**
     * getItem yields the position itself and getItemId gives 0 for all rows, so callers read
     * titles directly from the list they passed in.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        final StringTitleHolder holder;


        if (convertView == null) {

            holder = new StringTitleHolder();

            // Passing null as the parent inflates the row without the list's layout params, and
            // the ListView then applies its defaults.
            convertView = inflater.inflate(R.layout.list_animation, null);

            holder.titleView = convertView.findViewById(R.id.animation_title);

            convertView.setTag(holder);
        } else {

            holder = (StringTitleHolder) convertView.getTag();

        }
        holder.titleView.setText(titles.get(position));
        return convertView;
    }

    public static class StringTitleHolder {
        TextView titleView;
    }

}

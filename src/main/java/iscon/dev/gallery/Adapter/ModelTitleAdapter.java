/*
 * Lists the titles of ItemEntry objects in list_animation rows, reusing rows through a holder that
 * caches the title view.
 */
package iscon.dev.gallery.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import iscon.dev.gallery.Model.ItemEntry;
import iscon.dev.gallery.R;

import java.util.List;

public class ModelTitleAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private List<ItemEntry> items;

	public ModelTitleAdapter(Activity a, List<ItemEntry> listTitle) {
		activity = a;
		items = listTitle;
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position, not the entry, and getItemId reports 0 for every row.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {



		final ModelTitleHolder holder;


        if (convertView == null) {

			holder = new ModelTitleHolder();

			// Inflated with no parent, so the layout's root layout_ attributes are not applied and
			// the ListView supplies default layout params.
			convertView = inflater.inflate(R.layout.list_animation, null);

			holder.titleView = convertView.findViewById(R.id.animation_title);

			convertView.setTag(holder);
		} else {

			holder = (ModelTitleHolder) convertView.getTag();

		}
		// Each bind rewrites the title, so a recycled row never shows the previous entry's text.
		holder.titleView.setText(items.get(position).getTitle());
		return convertView;
	}

	public static class ModelTitleHolder {
		TextView titleView;
	}

}

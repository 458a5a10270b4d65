/*
 * Shows a menu-style list of CountedName groups, each row pairing the group's icon resource with
 * its name, and returns the CountedName itself from getItem.
 */
package iscon.dev.gallery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import iscon.dev.gallery.Model.CountedName;
import iscon.dev.gallery.R;
import iscon.dev.gallery.util.AppHelper;

import java.util.ArrayList;

public class GroupAdapter extends ArrayAdapter {
	private final Context context;
	ArrayList<CountedName> groups;

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	public GroupAdapter(Context context, ArrayList<CountedName> values) {
		super(context, R.layout.list_group, values);
		this.context = context;
		this.groups = values;
	}

	/**
	 * Inflates a new row on every call without reusing convertView, so no holder is needed but
	 * every scroll re-inflates the layout.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.list_group, parent, false);
		TextView textView = rowView.findViewById(R.id.menuname);
		ImageView imageView = rowView.findViewById(R.id.menuimage);
		// icon must name an existing drawable resource.
		imageView.setImageResource(groups.get(position).icon);
		textView.setText(groups.get(position).name);
		// The name is compared with the empty literal by ==, which tests identity; a match gets
		// the Montserrat font and anything else gets the custom font.
		if (groups.get(position).name == "") {
			AppHelper.applyMontserratFont(context, textView);
		} else
			AppHelper.applyCustomFont(context, textView);
		return rowView;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public CountedName getGroup(int position) {
		return groups.get(position);
	}

}

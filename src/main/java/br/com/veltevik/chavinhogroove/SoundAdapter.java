package br.com.veltevik.chavinhogroove;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each Sound in a row of the given layout: its icon in R.id.icon and its description in
 * R.id.description. A row's id is its position, which the context menus use as the list index.
 */
public class SoundAdapter extends ArrayAdapter<Sound> {
	private final int mLayout;

	public SoundAdapter(Context context, int layout, List<Sound> sounds) {
		super(context, layout, sounds);
		mLayout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
		}
		Sound sound = getItem(position);
		((ImageView) row.findViewById(R.id.icon)).setImageResource(sound.getIconResourceId());
		((TextView) row.findViewById(R.id.description)).setText(sound.getDescription());
		return row;
	}
}

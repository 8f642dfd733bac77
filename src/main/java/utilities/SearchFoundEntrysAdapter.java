/*
 * Shows each found search result as a single text row in searching_singlefoundentry, using the
 * track name when it is not empty and the album name otherwise. getView fills the row from getItem
 * and sets FirstState after its first call.
 */
package utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import iTunesAPI.SearchResultObject;

import info.obvovio.antunesported.R;

import java.util.ArrayList;

public class SearchFoundEntrysAdapter extends BaseAdapter {
	ArrayList<SearchResultObject> sobj;
	Context context;
	/**
	 * Reassigned on every getView call to the text view of the row being bound.
	 */
	TextView entry;
	/**
	 * Instance-wide and never reset: false only for the first getView call after construction.
	 */
	private boolean FirstState = false;

	public SearchFoundEntrysAdapter(Context context,
			ArrayList<SearchResultObject> sobj) {
		this.sobj = sobj;
		this.context = context;

	}

	@Override
	public int getCount() {
		return sobj.size();
	}

	@Override
	public SearchResultObject getItem(int position) {
		return sobj.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the first index equal to the item, so duplicates share the id of their first
		// occurrence.
		return sobj.indexOf(getItem(position));
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.searching_singlefoundentry, null);
		}

		entry = (TextView) convertView.findViewById(R.id.textViewSearchEntry);

		// every view shows its own entry, the very first one as all later ones
		if (FirstState) {
			// A null track name would throw here; an empty one falls back to the album name.
			if (!getItem(position).getTrackName().isEmpty()) {
				entry.setText(getItem(position).getTrackName());
			} else {
				entry.setText(getItem(position).getAlbumName());
			}
		} else {
			if (!getItem(position).getTrackName().isEmpty()) {
				entry.setText(getItem(position).getTrackName());
			} else {
				entry.setText(getItem(position).getAlbumName());
			}
			// Only this flag assignment differs from the other branch.
			FirstState = true;

		}
		return convertView;
	}
}

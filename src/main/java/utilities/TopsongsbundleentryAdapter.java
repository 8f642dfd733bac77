/*
 * Outer adapter whose rows each contain a ListView bound to one TopsongssingleentryAdapter from
 * the given list, so a row's songs come from that inner adapter. getView inflates
 * topsongs_singlelist or reuses a recycled row, then sets the adapter for the position on its
 * list.
 */
package utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import info.obvovio.antunesported.R;

import java.util.ArrayList;

public class TopsongsbundleentryAdapter extends BaseAdapter {

	ArrayList<TopsongssingleentryAdapter> sobj;
	Context context;
	/**
	 * Overwritten on each getView call, so it refers to the list in the row bound last.
	 */
	ListView list;

	public TopsongsbundleentryAdapter(Context context,
			ArrayList<TopsongssingleentryAdapter> sobj) {
		this.sobj = sobj;
		this.context = context;

	}

	@Override
	public int getCount() {
		return sobj.size();
	}

	@Override
	public TopsongssingleentryAdapter getItem(int position) {
		return sobj.get(position);
	}

	@Override
	public long getItemId(int position) {
		return sobj.indexOf(getItem(position));
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.topsongs_singlelist,
					null);
		}

		list = (ListView) convertView.findViewById(R.id.listViewSingle5List);

		// each row holds its own list of songs
		list.setAdapter(getItem(position));

		return convertView;
	}


}

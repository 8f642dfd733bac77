/*
 * Renders ranked song rows from a list of SearchResultObject into topsongs_singleentry. Each row
 * has a numbered title, an artist and album line, a price with currency and a cover loaded by Ion.
 * TopsongsbundleentryAdapter sets instances of this adapter on the ListView inside its rows.
 */
package utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import iTunesAPI.SearchResultObject;

import info.obvovio.antunesported.R;

import java.util.ArrayList;

public class TopsongssingleentryAdapter extends BaseAdapter {

	ArrayList<SearchResultObject> sobj;
	Context context;
	/**
	 * These views are reassigned on every getView call to the views of the row being bound.
	 */
	TextView topName;
	TextView subName;
	TextView price;
	ImageView songCover;

	public TopsongssingleentryAdapter(Context context,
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
		return sobj.indexOf(getItem(position));
	}


	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.topsongs_singleentry,
					null);
		}
		topName = (TextView) convertView.findViewById(R.id.textTopName);
		subName = (TextView) convertView.findViewById(R.id.textSubName);
		price = (TextView) convertView.findViewById(R.id.textPriceOfTitle);
		songCover = (ImageView) convertView.findViewById(R.id.imageCoverOfTitle);

		// Ranks start at 1, so position 2 with track X reads "3. X".
		topName.setText((position + 1) + ". " + getItem(position).getTrackName());
		subName.setText(getItem(position).getArtistName()
				+ " - " + getItem(position).getAlbumName());
		// Price and currency are joined by a space; for example, 0.99 and EUR give "0.99 EUR".
		price.setText(getItem(position).getTrackPrice() + " " + getItem(position).getCurrency());
		// Ion loads the album image from its URL into the cover view, which may finish after this
		// row is returned.
		Ion.with(songCover).load(getItem(position).getAlbumImageURL());

		return convertView;
	}

}

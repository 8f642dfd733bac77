/*
 * Backs a list of tracks with one row per SearchResultObject, showing a track number counted from
 * 1, the name, the playing time and the price with currency. getView reuses a recycled row or
 * inflates detail_singleentry. It then looks up the row's views again and fills them from getItem,
 * so the list given to the constructor is read at display time.
 */
package utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import iTunesAPI.SearchResultObject;

import info.obvovio.antunesported.MainActivity;
import info.obvovio.antunesported.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class DetailListadapter extends BaseAdapter {

	ArrayList<SearchResultObject> sobj;
	Context context;
	/**
	 * These view fields are overwritten on every getView call, so they only point into the row
	 * bound most recently.
	 */
	TextView textNameInAlb;
	TextView textNumberInAlb;
	TextView textPlayTimeInAlb;
	TextView textPriceInAlb;
	ProgressBar prgbarLoadingSong;

	public DetailListadapter(Context context,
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
		// The id is the first index whose element equals the one at position, so a repeated
		// element takes the id of its first occurrence.
		return sobj.indexOf(getItem(position));
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.detail_singleentry, null);
		}
		textNumberInAlb = (TextView) convertView
				.findViewById(R.id.textNumberInAlb);
		textNameInAlb = (TextView) convertView.findViewById(R.id.textNameInAlb);
		textPlayTimeInAlb = (TextView) convertView
				.findViewById(R.id.textPlayTimeInAlb);
		textPriceInAlb = (TextView) convertView.findViewById(R.id.textPriceOfTitle);
		prgbarLoadingSong = (ProgressBar) convertView
				.findViewById(R.id.prgLoadingSong);

		// track length in milliseconds, shown as minutes:seconds
		Date date = new Date(Long.parseLong(getItem(position)
				.getTrackTimeMillis()));
		DateFormat formatter = new SimpleDateFormat("mm:ss");
		// Formatting in UTC keeps the device time zone from shifting the epoch-based Date. For
		// example, 245000 ms gives 04:05, while hours are not shown, so 3723000 ms gives 02:03. A
		// track time that parseLong cannot read makes it throw NumberFormatException.
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		String timePlay = formatter.format(date);

		// Rows are numbered from 1, so position 0 shows 1.
		textNumberInAlb.setText(String.valueOf(position + 1));
		textNameInAlb.setText(getItem(position).getTrackName());
		textPlayTimeInAlb.setText(timePlay);
		textPriceInAlb.setText(getItem(position).getTrackPrice() + " " + getItem(position).getCurrency() );

		// A new listener is set on each bind; tapping the price starts MainActivity with the extra
		// start set to TVSHOWS.
		textPriceInAlb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.a, MainActivity.class);
				i.putExtra("start", "TVSHOWS");
				MainActivity.a.startActivity(i);
			}
		});

		return convertView;
	}
}

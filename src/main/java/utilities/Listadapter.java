/*
 * Adapts a list of SearchResultObject to singleentry rows, each with a cover image and two lines
 * of text. The switching flag, fixed at construction, decides whether the title is the album or
 * the track name, and the artist is the subtitle either way.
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

import java.util.List;

public class Listadapter extends BaseAdapter {

	List<SearchResultObject> sobj;
	Context context;
	/**
	 * This flag is boxed, so a null value would throw on unboxing in getView.
	 */
	Boolean switching;

public Listadapter(Context context, List<SearchResultObject> sobj, Boolean switching){
		this.sobj = sobj;
		this.context = context;
		this.switching = switching;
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
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.singleentry, null);
		}
		ImageView Cover = (ImageView) convertView.findViewById(R.id.imageAlbum);
		TextView Title = (TextView) convertView.findViewById(R.id.text1);
		TextView Subtitle =(TextView) convertView.findViewById(R.id.text2);

		// Ion fetches the cover from its URL and sets it into the image view once loaded, so the
		// text below is set before the image appears.
		Ion.with(Cover).load(getItem(position).getAlbumImageURL());

		// switching: show track names instead of album names
		if (!switching){
			Title.setText(getItem(position).getAlbumName());
			Subtitle.setText(getItem(position).getArtistName());
		}
		else{
			Title.setText(getItem(position).getTrackName());
			Subtitle.setText(getItem(position).getArtistName());
		}

		return convertView;

	}

}

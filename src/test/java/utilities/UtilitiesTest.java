/*
 * Builds SearchResultObject rows with song, binds them through DetailListadapter and
 * SearchFoundEntrysAdapter, and reads the row texts back with text. It then drives CustomEditText
 * with single touch-up events and records which drawable it reports. Robolectric supplies the
 * application context that each adapter and view is built on.
 */
package utilities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import iTunesAPI.SearchResultObject;

import info.obvovio.antunesported.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rows that the adapters bind, and the taps that CustomEditText tells apart. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	Context context = RuntimeEnvironment.getApplication();

	static SearchResultObject song(String track, String album, String millis) {
		SearchResultObject song = new SearchResultObject();
		song.setTrackName(track);
		song.setAlbumName(album);
		song.setTrackTimeMillis(millis);
		// Price and currency are fixed, so every detail row's price reads "1.29 EUR".
		song.setTrackPrice("1.29");
		song.setCurrency("EUR");
		return song;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void detailRowShowsNumberMinutesSecondsAndPrice() {
		ArrayList<SearchResultObject> songs = new ArrayList<SearchResultObject>();
		songs.add(song("One", "A", "245000"));
		songs.add(song("Two", "A", "59999"));
		DetailListadapter adapter = new DetailListadapter(context, songs);
		// A null convertView makes the adapter build a fresh row for that position.
		View row = adapter.getView(1, null, null);
		// Position 1 shows number 2, and 59999 ms shows 00:59, so the seconds are cut off rather
		// than rounded.
		assertEquals("2 Two 00:59 1.29 EUR", text(row, R.id.textNumberInAlb) + " " + text(row, R.id.textNameInAlb) + " "
				+ text(row, R.id.textPlayTimeInAlb) + " " + text(row, R.id.textPriceOfTitle));
		// 245000 ms is 245 s, which is 4 min 5 s, shown as "04:05".
		assertEquals("04:05", text(adapter.getView(0, null, null), R.id.textPlayTimeInAlb));
	}

	@Test
	public void searchListShowsEachEntryOrItsAlbum() {
		ArrayList<SearchResultObject> found = new ArrayList<SearchResultObject>();
		found.add(song("Lighthouse", "Harbour Lights", "1"));
		// With an empty track name, the row falls back to the album name.
		found.add(song("", "Harbour Lights", "1"));
		// The play time is null, so the search row must not depend on it.
		found.add(song("ligh", "ligh", null));
		SearchFoundEntrysAdapter adapter = new SearchFoundEntrysAdapter(context, found);
		String rows = "";
		for (int position = 0; position < 3; position++)
			rows += text(adapter.getView(position, null, null), R.id.textViewSearchEntry) + ",";
		assertEquals("Lighthouse,Harbour Lights,ligh,", rows);
	}

	@Test
	public void customEditTextTellsWhichDrawableWasTapped() {
		CustomEditText text = new CustomEditText(context);
		ColorDrawable[] drawables = new ColorDrawable[4];
		for (int i = 0; i < 4; i++) {
			drawables[i] = new ColorDrawable();
			drawables[i].setBounds(0, 0, 20, 20);
		}
		text.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
		// Zero padding puts each 20-pixel drawable zone flush against its edge.
		text.setPadding(0, 0, 0, 0);
		// Laying the view out without a parent still gives it the 200×100 size that the taps are
		// measured against.
		text.layout(0, 0, 200, 100);
		final ArrayList<DrawableClickListener.DrawablePosition> heard = new ArrayList<DrawableClickListener.DrawablePosition>();
		text.setDrawableClickListener(new DrawableClickListener() {
			public void onClick(DrawablePosition target) {
				heard.add(target);
			}
		});
		// Each of the first four taps lies within 20 pixels of one edge. The centre tap must hit
		// no drawable, which is why only four positions are expected.
		int[][] taps = { { 5, 50 }, { 100, 5 }, { 195, 50 }, { 100, 95 }, { 100, 50 } };
		for (int[] tap : taps) {
			long now = SystemClock.uptimeMillis();
			text.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, tap[0], tap[1], 0));
		}
		// The callbacks arrive in tap order.
		assertEquals("[LEFT, TOP, RIGHT, BOTTOM]", heard.toString());
	}
}

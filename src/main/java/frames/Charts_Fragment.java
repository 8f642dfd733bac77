/*
 * Inflates the charts screen, then loads the top albums and top songs on a background thread and
 * gives each list to a horizontal list view. The widgets sit in static fields so the static loader
 * can reach them off the UI thread, and every widget change is posted back through
 * MainActivity.a.runOnUiThread. Albums load first and appear as soon as their adapter exists.
 * Songs follow in groups of four, and their arrival hides the progress bar. Tapping an album or a
 * song group passes the chosen result to MainActivity and opens DetailActivity.
 */
package frames;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.devsmart.android.ui.HorizontalListView;

import iTunesAPI.Featured;
import iTunesAPI.SearchResultObject;

import info.obvovio.antunesported.DetailActivity;
import info.obvovio.antunesported.MainActivity;
import info.obvovio.antunesported.R;

import java.util.ArrayList;

import utilities.Listadapter;
import utilities.TopsongsbundleentryAdapter;
import utilities.TopsongssingleentryAdapter;

/**
 * Shows the top album and top song charts.
 * @category Fragment
 */
public class Charts_Fragment extends Fragment {

	/**
	 * These fields are static, so each new view overwrites them, and the loader's posted runnables
	 * act on whichever widgets were inflated last.
	 */
	static ProgressBar loadingCharts;
	static HorizontalListView listTopAlbumsAtBottom;
	static HorizontalListView listTopSongsAtTop;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.charts_screen, container, false);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		listTopSongsAtTop = (HorizontalListView) rootView.findViewById(R.id.listviewSong);
		listTopAlbumsAtBottom = (HorizontalListView) rootView.findViewById(R.id.listviewAlbs);
		loadingCharts = (ProgressBar) rootView.findViewById(R.id.prgLoadingCharts);

		// The chart fetches block, so they run on a new thread and return to the UI only through
		// runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				startLoading();
			}
		}).start();
		return rootView;
	}

	protected static void startLoading() {
		final Featured featured = new Featured(MainActivity.LANG);
		// Albums are fetched apart from songs so the album list can appear before the song request
		// finishes.
		featured.collectSpecificInformation("albums");
		
		try {
			final Listadapter madapterAlbs = new Listadapter(MainActivity.a,
					featured.getTopAlbums(), false);
			MainActivity.a.runOnUiThread(new Runnable() {
				public void run() {
					listTopAlbumsAtBottom.setAdapter(madapterAlbs);
					listTopAlbumsAtBottom
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									// The clicked item is read back from the adapter by its
									// position, so the stored object is the album the list shows
									// at that position.
									MainActivity
											.setReturnObject((SearchResultObject) listTopAlbumsAtBottom
													.getAdapter().getItem(arg2));
									Intent intent = new Intent(MainActivity.a,
											DetailActivity.class);
									MainActivity.a.startActivity(intent);
								}
							});
				}
			});
		} catch (Exception e) {
			// A failure while building or posting the album adapter is only printed, and the song
			// part below still runs.
			e.printStackTrace();
		}

		// Lade die Lieder
		featured.collectSpecificInformation("songs");
		// Songs are grouped in fours, and each group becomes one entry of the top list. A trailing
		// group of fewer than four is an entry too: 10 songs give three entries.
		int i = 0;
		ArrayList<SearchResultObject> tmpList = new ArrayList<SearchResultObject>();
		// The list is final so the UI-thread runnable below can capture it, and it is complete
		// before that runnable is posted.
		final ArrayList<TopsongssingleentryAdapter> tmpListAdapter = new ArrayList<TopsongssingleentryAdapter>();
		for (SearchResultObject s : featured.getTopSongs()) {
			i++;
			tmpList.add(s);
			if (i == 4) {
				i = 0;
				TopsongssingleentryAdapter adpater = new TopsongssingleentryAdapter(
						MainActivity.a, tmpList);
				tmpListAdapter.add(adpater);
				tmpList = new ArrayList<SearchResultObject>();
			}
		}
		if (!tmpList.isEmpty())
			tmpListAdapter.add(new TopsongssingleentryAdapter(MainActivity.a, tmpList));
		MainActivity.a.runOnUiThread(new Runnable() {
			public void run() {
				System.out.println(">>Create adapter");
				// The progress bar is hidden only here, once the songs are ready. A failure in the
				// album part alone does not hide it.
				loadingCharts.setVisibility(View.INVISIBLE);
				TopsongsbundleentryAdapter adapter = new TopsongsbundleentryAdapter(
						MainActivity.a, tmpListAdapter);
				listTopSongsAtTop.setAdapter(adapter);
				listTopSongsAtTop
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// arg2 is the group's position: the group's first song opens.
								MainActivity
										.setReturnObject(featured
												.getTopSongs().get(arg2 * 4));
								Intent intent = new Intent(MainActivity.a,
										DetailActivity.class);
								MainActivity.a.startActivity(intent);
							}
						});
			}
		});

	}

}

/*
 * Shows the search results held in Searching_Fragment.res in two horizontal lists: the lower list
 * has one entry per result, and the upper list shows songs in groups of four. onCreateView
 * inflates the layout, stores the views in static fields, and starts a background thread that runs
 * startLoading. startLoading builds the adapters off the UI thread and posts each setAdapter call
 * back through MainActivity.a.runOnUiThread. A tap stores the chosen result with
 * MainActivity.setReturnObject and then starts DetailActivity.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ProgressBar;

import com.devsmart.android.ui.HorizontalListView;

import iTunesAPI.SearchResultObject;

import info.obvovio.antunesported.DetailActivity;
import info.obvovio.antunesported.MainActivity;
import info.obvovio.antunesported.R;

import java.util.ArrayList;

import utilities.Listadapter;
import utilities.TopsongsbundleentryAdapter;
import utilities.TopsongssingleentryAdapter;

public class Searchresult_Fragment extends Fragment {
	/**
	 * These are static so the static startLoading can reach them, and they must be assigned before
	 * the loading thread starts.
	 */
	static ProgressBar loadingCharts;
	static HorizontalListView listTopSongsAtTop;
	static HorizontalListView listTopAlbumsAtBottom;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.searchresult_screen,
				container, false);

		// permitAll makes StrictMode report nothing for the calling thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		listTopSongsAtTop = (HorizontalListView) rootView
				.findViewById(R.id.listviewSong);
		listTopAlbumsAtBottom = (HorizontalListView) rootView
				.findViewById(R.id.listviewAlbs);

		loadingCharts = (ProgressBar) rootView.findViewById(R.id.prgLoadingCharts);

		// The adapters are built on this worker thread, so any change to a view has to be posted
		// back to the UI thread.
		new Thread(new Runnable() {
			public void run() {
				startLoading();
			}
		}).start();
		return rootView;
	}

	/**
	 * Reads Searching_Fragment.res twice, once for the albums and once for the songs, and needs
	 * the static views to be set already.
	 */
	protected static void startLoading() {

		try {
			// If building or posting the album adapter throws, the stack trace is printed and the
			// song list is still built.
			final Listadapter madapterAlbs = new Listadapter(MainActivity.a, Searching_Fragment.res, false);
			MainActivity.a.runOnUiThread(new Runnable() {
				public void run() {
					listTopAlbumsAtBottom.setAdapter(madapterAlbs);
					listTopAlbumsAtBottom
					.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(
								AdapterView<?> parent,
								View view, int position,
								long id) {

							// The item at the tapped position is the result itself. It is stored
							// before DetailActivity starts so the new screen can read it.
							MainActivity.setReturnObject((SearchResultObject) listTopAlbumsAtBottom
									.getAdapter()
									.getItem(
											position));
							Intent intent = new Intent(
									MainActivity.a,
									DetailActivity.class);
							MainActivity.a
							.startActivity(intent);
						}

					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Process songs
		{
			// Results are grouped by four, and each group becomes one entry adapter. With 10
			// results, three adapters are built from items 0-3, 4-7 and 8-9.
			int i = 0;
			ArrayList<SearchResultObject> tmpList = new ArrayList<SearchResultObject>();
			final ArrayList<TopsongssingleentryAdapter> tmpListAdapter = new ArrayList<TopsongssingleentryAdapter>();
			for (SearchResultObject s : Searching_Fragment.res) {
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
			// Adds the last, partial group. Without this step, any results beyond the final
			// multiple of four would never be shown.
			if (!tmpList.isEmpty())
				tmpListAdapter.add(new TopsongssingleentryAdapter(MainActivity.a, tmpList));

			MainActivity.a.runOnUiThread(new Runnable() {
				public void run() {
					System.out.println(">>Create adapter");
					// The progress bar is hidden only when the song list is posted, after the
					// album list was posted in an earlier runnable.
					loadingCharts.setVisibility(View.INVISIBLE);
					TopsongsbundleentryAdapter adapter = new TopsongsbundleentryAdapter(
							MainActivity.a, tmpListAdapter);
					listTopSongsAtTop.setAdapter(adapter);
					listTopSongsAtTop
							.setOnItemClickListener(new OnItemClickListener() {

								// Group index 2 maps back to res index 8, which is the first song
								// of the group holding items 8 and 9.
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									// position is the group's: the group's first song opens.
									MainActivity
											.setReturnObject(Searching_Fragment.res
													.get(position * 4));
									Intent intent = new Intent(MainActivity.a,
											DetailActivity.class);
									MainActivity.a.startActivity(intent);
								}

							});
				}
			});

		}

	}

}

package frames;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import iTunesAPI.Featured;

import info.obvovio.antunesported.DetailActivity;
import info.obvovio.antunesported.MainActivity;
import info.obvovio.antunesported.R;

import java.util.ArrayList;

import utilities.Listadapter;

/**
 * Represents the start fragment. It contains the complete home screen with album highlights, song highlights and an animated slider.
 * @category Fragment
 */
public class Highlights_Fragment extends Fragment {

	/**
	 * These views are static and reassigned on each onCreateView, so the loader thread and slider
	 * write to the most recently inflated views.
	 */
	static HorizontalListView listviewAlbs;
	static HorizontalListView listviewSongs;
	static ImageView imgSlider;
	protected boolean loadFirst = true;
	private Thread loader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.highlights_screen, container,
				false);

		imgSlider = (ImageView) rootView.findViewById(R.id.imgSlider);
		listviewAlbs = (HorizontalListView) rootView
				.findViewById(R.id.listviewAlbs);
		listviewSongs = (HorizontalListView) rootView
				.findViewById(R.id.listviewSong);

		// Enlarge the slider on screens with a density of at least 1.5
		TextView textViewSongs = (TextView) rootView.findViewById(R.id.textSongs);
		float density = getResources().getDisplayMetrics().density;

		// A density of 1.5 or more means hdpi and above. Both the 450 height and the margins are
		// raw pixels, not dp.
		if (density >= 1.5) {
			System.out.println(">>" + density);
			ViewGroup.LayoutParams params = imgSlider.getLayoutParams();
			params.height = 450;
			imgSlider.setLayoutParams(params);
			
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) textViewSongs.getLayoutParams();
			mlp.setMargins(74, 445, 0, 0);
			
			textViewSongs.requestLayout();
		}

		// Load the data and run the image slider in a background thread
		loader = new Thread(new Runnable() {
			public void run() {
				// Start extracting the feature songs and albums
				load();
			}
		});
		loader.start();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The slider ends with the view it shows in; the next view starts its own.
		loader.interrupt();
	}

	/**
	 * Slider state is static and shared across fragment instances. i, the current image index,
	 * survives recreation of the fragment.
	 */
	protected static boolean added = false;
	protected static int i = 0;
	protected static boolean loaded = false;

	/**
	 * Loads the highlights from Itunes API and refreshing the slider
	 */
	protected static void load() {
		// The language code selects the store country for the featured lists.
		final Featured featuredLoader = new Featured(MainActivity.LANG);
		featuredLoader.collectInformation();

		try {
			final Listadapter madapterAlbs = new Listadapter(MainActivity.a,
					featuredLoader.getFeaturedAlbums(), false);
			final Listadapter madapterSongs = new Listadapter(MainActivity.a,
					featuredLoader.getFeaturedSongs(), true);
			// Set the adapters for the views
			MainActivity.a.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listviewAlbs.setAdapter(madapterAlbs);
					listviewSongs.setAdapter(madapterSongs);
					listviewAlbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							MainActivity
									.setReturnObject(featuredLoader
											.getFeaturedAlbums().get(arg2));
							Intent intent = new Intent(MainActivity.a,
									DetailActivity.class);
							MainActivity.a.startActivity(intent);
						}
					});

					listviewSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							MainActivity
									.setReturnObject(featuredLoader
											.getFeaturedSongs().get(arg2));
							Intent intent = new Intent(MainActivity.a,
									DetailActivity.class);
							MainActivity.a.startActivity(intent);
						}
					});
				}
			});
			// startSlider loops over the images until this thread is interrupted, so this thread
			// stays in the slider loop.
			startSlider(featuredLoader.getHeaderImages());

		} catch (InterruptedException e) {
			// The fragment's view is gone: the slider ends, and no load follows.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			// Any other exception restarts the whole load after the slider's pause, with no retry
			// limit. Each retry fetches all the data again.
			SystemClock.sleep(8500);
			load();
		}
	}

	/**
	 * Each round shows one image, waits 8.5 s and advances the index, until the thread is
	 * interrupted. With 3 images the order is 0, 1, 2, 0, ... No images, no slider.
	 */
	protected static void startSlider(final ArrayList<String> imgURL)
			throws InterruptedException {
		while (!imgURL.isEmpty()) {
			// i may still hold an index of a longer list, from an earlier load.
			if (i >= imgURL.size())
				i = 0;
			final String url = imgURL.get(i);
			added = false;
			new Thread(new Runnable() {
				public void run() {
					added = addToSlider(url);
				}
			}).start();
			added = true;
			Thread.sleep(8500);
			if (i == imgURL.size() - 1)
				i = 0;
			else
				i++;
		}
	}

	protected static boolean addToSlider(final String url) {
		loaded = false;
		// Ion loads into the ImageView, so the request is posted to the UI thread; this method
		// runs on a worker thread.
		MainActivity.a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The placeholder shows while loading and the error drawable shows on failure.
				// Each new image fades in.
				Ion.with(imgSlider)
						.placeholder(R.drawable.sliderloading)
						.error(R.drawable.slidernotfound)
						.animateIn(R.anim.slider_fadein).load(url)
						.setCallback(new FutureCallback<ImageView>() {
							@Override
							public void onCompleted(Exception e,
									ImageView imageView) {
								loaded = true;
							}
						});
			}
		});
		return loaded;
	}
}

/*
 * Keeps one of five navigation tabs selected and repaints the tabs to match. NavElementClick reads
 * the tab name from the clicked view's tag and stores it in a static position shared by every
 * instance. On the UI thread it then calls changeNavTab, which marks the chosen tab's text and
 * icon as selected and resets the other four, and then tells MainActivity.updateDisplay which
 * section to show. setNavTabPosition changes the position without repainting.
 */
package utilities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import info.obvovio.antunesported.MainActivity;
import info.obvovio.antunesported.R;

import utilities.NavTabListener.NavPointer;

public class NavController {

	/**
	 * Static, so the selected tab outlives any one controller; it starts at MUSIC.
	 */
	private static NavPointer NavTabPosition = NavPointer.MUSIC;
	private Activity activity;

	private ImageView music;
	private ImageView movies;
	private ImageView tvshows;
	private ImageView search;
	private ImageView spend;

	private TextView txtMusic;
	private TextView txtMovies;
	private TextView txtTvshows;
	private TextView txtSearch;
	private TextView txtSpend;

	/**
	 * These are hex strings in #RRGGBB form, parsed by Color.parseColor in changeViewForNav.
	 */
	private String selectedColor = "#0880f0";
	private String unselectedColor = "#868686";


	public NavController(Activity activity, ImageView music, ImageView movies,
			ImageView tvshows, ImageView search, ImageView spend,
			TextView txtMusic, TextView txtMovies, TextView txtTvshows,
			TextView txtSearch, TextView txtSpend) {
		this.activity = activity;
		this.music = music;
		this.movies = movies;
		this.tvshows = tvshows;
		this.search = search;
		this.spend = spend;
		this.txtMusic = txtMusic;
		this.txtMovies = txtMovies;
		this.txtTvshows = txtTvshows;
		this.txtSearch = txtSearch;
		this.txtSpend = txtSpend;
	}

	public static NavPointer getNavTabPosition() {
		return NavTabPosition;
	}

	public static void setNavTabPosition(NavPointer navTabPosition) {
		NavTabPosition = navTabPosition;
	}

	/**
	 * The tag must match a NavPointer name exactly, case included, or valueOf throws
	 * IllegalArgumentException; a view without a tag throws NullPointerException.
	 */
	public void NavElementClick(View v) {

		// the view's tag holds the name of the tab
		setNavTabPosition(NavPointer.valueOf(v.getTag().toString()));

		// The position is stored before this check, so with no activity the state changes but
		// nothing is repainted.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The position is read again when the Runnable runs, which runOnUiThread does
					// at once on the UI thread and later from other threads.
					switch (getNavTabPosition()) {

					case MUSIC:

						// Each case passes its own tab's text, icon and selected drawable together
						// with the stored position, which changeNavTab uses to choose the tabs to
						// reset.
						changeNavTab(txtMusic, music, getNavTabPosition(),
								selectedColor, activity.getResources()
										.getDrawable(R.drawable.music_selected));
						// updateDisplay runs after the tabs are repainted and gets the
						// DrawablePosition of the same name.
						MainActivity.updateDisplay(DrawableClickListener.DrawablePosition.MUSIC);

						break;

					case MOVIES:

						changeNavTab(
								txtMovies,
								movies,
								getNavTabPosition(),
								selectedColor,
								activity.getResources().getDrawable(
										R.drawable.movie_selected));
						MainActivity.updateDisplay(DrawableClickListener.DrawablePosition.MOVIES);
						break;

					case TVSHOWS:

						changeNavTab(
								txtTvshows,
								tvshows,
								getNavTabPosition(),
								selectedColor,
								activity.getResources().getDrawable(
										R.drawable.tvshows_selected));
						MainActivity.updateDisplay(DrawableClickListener.DrawablePosition.TVSHOWS);
						break;

					case SEARCH:

						changeNavTab(
								txtSearch,
								search,
								getNavTabPosition(),
								selectedColor,
								activity.getResources().getDrawable(
										R.drawable.search_selected));
						MainActivity.updateDisplay(DrawableClickListener.DrawablePosition.SEARCH);
						break;

					case SPEND:

						// SPEND uses the same drawable when selected and unselected, so only its
						// text color shows the selection.
						changeNavTab(txtSpend, spend, getNavTabPosition(),
								selectedColor, activity.getResources()
										.getDrawable(R.drawable.spend));
						MainActivity.updateDisplay(DrawableClickListener.DrawablePosition.SPEND);
						break;

					default:
						break;
					}
				}
			});
		}

	}

	/**
	 * txt, img and drawabletoChange must be the views and icon of the tab named by pos, because
	 * pos alone picks which tabs are reset. Each case resets exactly the four tabs other than pos
	 * to the unselected color and icon.
	 */
	protected void changeNavTab(TextView txt, ImageView img,
			NavPointer pos, String colorState, Drawable drawabletoChange) {
		changeViewForNav(txt, img, colorState, drawabletoChange);

		switch (pos) {
		case MUSIC:

			changeViewForNav(txtMovies, movies, unselectedColor, activity
					.getResources().getDrawable(R.drawable.movie_unselected));
			changeViewForNav(txtSearch, search, unselectedColor, activity
					.getResources().getDrawable(R.drawable.search_unselected));
			changeViewForNav(txtSpend, spend, unselectedColor, activity
					.getResources().getDrawable(R.drawable.spend));
			changeViewForNav(txtTvshows, tvshows, unselectedColor, activity
					.getResources().getDrawable(R.drawable.tvshows_unselected));
			break;

		case MOVIES:

			changeViewForNav(txtMusic, music, unselectedColor, activity
					.getResources().getDrawable(R.drawable.music_unselected));
			changeViewForNav(txtSearch, search, unselectedColor, activity
					.getResources().getDrawable(R.drawable.search_unselected));
			changeViewForNav(txtSpend, spend, unselectedColor, activity
					.getResources().getDrawable(R.drawable.spend));
			changeViewForNav(txtTvshows, tvshows, unselectedColor, activity
					.getResources().getDrawable(R.drawable.tvshows_unselected));
			break;

		case TVSHOWS:
			changeViewForNav(txtMovies, movies, unselectedColor, activity
					.getResources().getDrawable(R.drawable.movie_unselected));
			changeViewForNav(txtSearch, search, unselectedColor, activity
					.getResources().getDrawable(R.drawable.search_unselected));
			changeViewForNav(txtMusic, music, unselectedColor, activity
					.getResources().getDrawable(R.drawable.music_unselected));
			changeViewForNav(txtSpend, spend, unselectedColor, activity
					.getResources().getDrawable(R.drawable.spend));

			break;

		case SEARCH:
			changeViewForNav(txtMusic, music, unselectedColor, activity
					.getResources().getDrawable(R.drawable.music_unselected));
			changeViewForNav(txtMovies, movies, unselectedColor, activity
					.getResources().getDrawable(R.drawable.movie_unselected));
			changeViewForNav(txtSpend, spend, unselectedColor, activity
					.getResources().getDrawable(R.drawable.spend));
			changeViewForNav(txtTvshows, tvshows, unselectedColor, activity
					.getResources().getDrawable(R.drawable.tvshows_unselected));
			break;

		case SPEND:
			changeViewForNav(txtMovies, movies, unselectedColor, activity
					.getResources().getDrawable(R.drawable.movie_unselected));
			changeViewForNav(txtSearch, search, unselectedColor, activity
					.getResources().getDrawable(R.drawable.search_unselected));
			changeViewForNav(txtMusic, music, unselectedColor, activity
					.getResources().getDrawable(R.drawable.music_unselected));
			changeViewForNav(txtTvshows, tvshows, unselectedColor, activity
					.getResources().getDrawable(R.drawable.tvshows_unselected));

			break;
		default:
			break;

		}
	}

	/**
	 * An invalid color string makes Color.parseColor throw IllegalArgumentException.
	 */
	protected void changeViewForNav(TextView txt, ImageView img,
			String colorState, Drawable draw) {
		txt.setTextColor(Color.parseColor(colorState));
		img.setImageDrawable(draw);
	}

}

/*
 * Callback receiving a DrawablePosition; NavController passes its tab values to
 * MainActivity.updateDisplay.
 */
package utilities;

public interface DrawableClickListener {

	enum DrawablePosition {
		TOP, BOTTOM, LEFT, RIGHT, MUSIC, MOVIES, TVSHOWS, SEARCH, SPEND, INVISIBLE, SEARCHRESULT,BETA
	};

	public void onClick(DrawablePosition target);

}

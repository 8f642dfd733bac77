/*
 * Holds NavPointer, the five navigation tabs that NavController can select.
 */
package utilities;

public interface NavTabListener {

	public enum NavPointer {
		MUSIC, MOVIES, TVSHOWS, SEARCH , SPEND
	};

}

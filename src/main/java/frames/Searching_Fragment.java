package frames;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import iTunesAPI.SearchResultObject;
import iTunesAPI.Searcher;

import info.obvovio.antunesported.MainActivity;
import info.obvovio.antunesported.R;

import java.util.ArrayList;

import utilities.CustomEditText;
import utilities.DrawableClickListener;
import utilities.SearchFoundEntrysAdapter;

/**
 * Search screen that queries the iTunes search API and lists the results.
 * @category Fragment
 */
public class Searching_Fragment extends Fragment {

	private CustomEditText editTextSearch;
	private ListView listViewSearchRes;
	/**
	 * The results are public static, so they outlive the fragment. Each completed search replaces
	 * them.
	 */
	public static ArrayList<SearchResultObject> res;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.searching_screen, container, false);

		editTextSearch = (CustomEditText) rootView.findViewById(R.id.editTextSearch);
		listViewSearchRes = (ListView) rootView.findViewById(R.id.listViewSearchList);
		
		// If the search action is pressed, the search is started
		editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the search action is consumed; other IME actions keep their default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Trigger the search in a new thread (background)
					new Thread(new Runnable() {
						public void run() {
							performSearch(editTextSearch.getText().toString());
						}
					}).start();
					handled = true;
				}
				return handled;
			}
		});

		/* If onto the CustomEditText an action is drawn, this action must be handled */
		editTextSearch.setDrawableClickListener(new DrawableClickListener() {
			public void onClick(DrawableClickListener.DrawablePosition target) {
				// Only the right-hand drawable clears the text. setText("") fires onTextChanged
				// with length 0, which empties the list.
				if (target == DrawableClickListener.DrawablePosition.RIGHT) {
					//Delete all of the text from the edit text view
					editTextSearch.setText("");
				}
			}
		});

		editTextSearch.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Start a thread to search the apple store when at least three
				// characters were typed
				if (editTextSearch.getText().toString().length() >= 3) {
					new Thread(new Runnable() {
						public void run() {
							performSearch(editTextSearch.getText().toString());
						}
					}).start();
				}

				// Wipe out all entrys in the list view when all characters are
				// deleted
				if (editTextSearch.getText().toString().length() == 0) {
					// Only the displayed list is cleared here. A search already running no longer
					// matches the box when it ends, so it sets no adapter afterwards.
					listViewSearchRes.setAdapter(null);
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		return rootView;
	}

	/**
	 * Starts the search using the iTunes search API and adds all matching entrys to the list view.
	 * @param search the text to search for
	 */
	protected void performSearch(final String search) {
		Searcher searching = new Searcher(search, MainActivity.LANG, "", "");
		
		// The results are complete, the extra entry last, before they become res on the UI thread.
		final ArrayList<SearchResultObject> found = searching.SearchReturn();
		
		//Append an entry holding the search text itself, so the list view
		//always shows an entry even when the iTunes API returns none.
		SearchResultObject add = new SearchResultObject();
		add.setTrackName(search);
		add.setAlbumName(search);
		found.add(add);

		/* Add the results to the list view */
		final SearchFoundEntrysAdapter adapter = new SearchFoundEntrysAdapter(
				MainActivity.a, found);

		// The adapter is built on this worker thread but attached on the UI thread, and only while
		// the box still holds this search's text: a search that ends after a newer one is dropped.
		MainActivity.a.runOnUiThread(new Runnable() {
			public void run() {
				if (!search.equals(editTextSearch.getText().toString()))
					return;
				res = found;
				listViewSearchRes.setAdapter(adapter);
				listViewSearchRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Hide the keyboard
						InputMethodManager imm = (InputMethodManager) MainActivity.a
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						// The keyboard is hidden and focus cleared before switching displays, so
						// the keyboard does not stay over the result screen.
						imm.hideSoftInputFromWindow(
								editTextSearch.getWindowToken(), 0);
						// Clear focus from the edittext
						editTextSearch.clearFocus();
						
						MainActivity.updateDisplay(DrawableClickListener.DrawablePosition.SEARCHRESULT);

					}
				});
			}
		});
	}
}

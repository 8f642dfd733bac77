/*
 * Runs each user job of the app under Robolectric. A test launches MainActivity against the store
 * server and billing service that StartApp.host sets up, and lets the main looper run through
 * idleUntil until the lists fill. It then taps real views and checks the fragments in
 * frameContainer and frameContainerTop, the intents started, the shown texts, the toasts and the
 * cached preview files. The helpers build on each other: launch keeps the activity in main, in
 * reads a container, tap and tapRow make touches and item clicks, and openDetails carries the
 * Highlights screen over into a DetailActivity. The last tests set Searching_Fragment.res or call
 * updateDisplay directly to check the rules under the screens.
 */
package info.obvovio.antunesported;

import static info.obvovio.antunesported.StartApp.idleUntil;
import static info.obvovio.antunesported.StartApp.rows;
import static info.obvovio.antunesported.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static utilities.DrawableClickListener.DrawablePosition.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import com.koushikdutta.ion.bitmap.BitmapInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import frames.BetaScreenFurther_Fragment;
import frames.BetaScreen_Fragment;
import frames.Blank_Fragment;
import frames.Charts_Fragment;
import frames.Highlights_Fragment;
import frames.Searching_Fragment;
import frames.Searchresult_Fragment;
import iTunesAPI.SearchResultObject;
import standin.BillingService;
import utilities.CustomEditText;
import utilities.DrawableClickListener.DrawablePosition;

/** One test for each job, run as a user runs it: MainActivity launched, its real views tapped. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * A new billing service comes from host() for each test; donate makes it hand out a buy
	 * intent.
	 */
	BillingService billing;
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		// host starts the store server only on its first call, so all tests share it, but it binds
		// a new billing service every time.
		billing = StartApp.host();
	}

	void launch(Intent intent) {
		// setup() takes the activity through create, start and resume; every call replaces main,
		// so later checks see only the newest activity.
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	Fragment in(int container) {
		return main.getFragmentManager().findFragmentById(container);
	}

	/**
	 * True only when each given list has an adapter with at least one row; with no ids it is true
	 * at once.
	 */
	boolean filled(Activity activity, int... lists) {
		for (int list : lists)
			if (rows(activity, list) == 0)
				return false;
		return true;
	}

	static void tap(View view, float x, float y) {
		// Down and up share one time and one point, so the view sees a tap without movement;
		// CustomEditText acts on the up event.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	static void tapRow(Activity activity, int list, int position) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(list);
		// A null view, with the position used as id, reaches the item-click listener without
		// needing a laid-out row.
		view.performItemClick(null, position, position);
	}

	void tapNav(int id) throws Exception {
		main.findViewById(id).performClick();
		// A condition that holds at once runs the main looper for one 50 ms slice, which is enough
		// for the click's fragment transaction to be committed before the checks.
		idleUntil(() -> true);
	}

	void tapSwitcher(boolean right) throws Exception {
		View switcher = main.findViewById(R.id.switcher);
		// The tap lands one pixel inside the right or left end, at height 5; right leads to Charts
		// and left back to Highlights, as charts() checks.
		tap(switcher, right ? switcher.getRight() - 1 : switcher.getLeft() + 1, 5);
		idleUntil(() -> true);
	}

	/** Highlights: its first album tapped, then the details screen that this starts. */
	DetailActivity openDetails() throws Exception {
		launch(new Intent());
		assertTrue(idleUntil(() -> filled(main, R.id.listviewAlbs)));
		tapRow(main, R.id.listviewAlbs, 0);
		// Robolectric only records the started intent, so the test builds the DetailActivity from
		// that intent itself.
		Intent next = shadowOf(main).getNextStartedActivity();
		final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
		assertTrue(idleUntil(() -> filled(detail, R.id.listViewSongsInAlb)));
		return detail;
	}

	@Test
	public void start() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured to catch the price line that is printed once the billing service
		// answers; the finally block restores System.out even if the wait throws.
		System.setOut(new PrintStream(printed, true));
		try {
			launch(new Intent());
			idleUntil(() -> printed.toString().contains(">>donateforapp : "));
		} finally {
			System.setOut(out);
		}
		// The price text comes from the billing service that host bound.
		assertTrue(printed.toString().contains(">>donateforapp : 1,99 €"));
		assertTrue(in(R.id.frameContainer) instanceof Highlights_Fragment);
		// The five navigation labels must appear in the order they are laid out.
		assertTrue(texts(main.findViewById(R.id.imageNavMusic).getRootView()).contains("Music\nMovies\nTV Shows\nSearch\nSpend\n"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.switcher).getVisibility());
	}

	/** The image that Ion shows in the view: its drawable's bitmap key, made from the URL. */
	static String ionImage(ImageView view) {
		try {
			// Reads the private info field of the drawable that Ion set; a null drawable, another
			// drawable class or an unset bitmap all give null, so idleUntil keeps waiting instead
			// of failing.
			Field info = view.getDrawable().getClass().getDeclaredField("info");
			info.setAccessible(true);
			BitmapInfo bitmap = (BitmapInfo) info.get(view.getDrawable());
			return bitmap == null ? null : bitmap.key;
		} catch (ReflectiveOperationException | NullPointerException e) {
			return null;
		}
	}

	@Test
	public void highlights() throws Exception {
		// The slider's index as a longer header list of an earlier load left it.
		Field index = Highlights_Fragment.class.getDeclaredField("i");
		index.setAccessible(true);
		index.set(null, 7);
		launch(new Intent());
		assertTrue(idleUntil(() -> filled(main, R.id.listviewAlbs, R.id.listviewSong)));
		assertEquals("Harbour Lights\nThe Paper Boats\nCity of Engines\nMarta Voss\nSlow River Songs\nEli Brandt\n",
				texts(main.findViewById(R.id.listviewAlbs)));
		assertTrue(texts(main.findViewById(R.id.listviewSong)).startsWith("Lighthouse\nThe Paper Boats\nNight Shift\n"));
		ImageView slider = (ImageView) main.findViewById(R.id.imgSlider);
		assertTrue(idleUntil(() -> ionImage(slider) != null));
		String first = ionImage(slider);
		// The slider must move on to a different image despite the stale index that was set before
		// launch.
		assertTrue(idleUntil(() -> !first.equals(ionImage(slider))));

		tapRow(main, R.id.listviewSong, 1);
		assertEquals(DetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// getReturnObject holds the tapped song, here Night Shift from row 1.
		assertEquals("Night Shift", MainActivity.getReturnObject().getTrackName());
	}

	/** The running sliders of the Highlights screens that were created after the thread id since. */
	static int sliders(long since) {
		int running = 0;
		// Counts only threads newer than since whose stack shows startSlider, so sliders left
		// running by earlier tests are not counted.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
			if (thread.getKey().getId() > since && Arrays.toString(thread.getValue()).contains("startSlider"))
				running++;
		return running;
	}

	@Test
	public void charts() throws Exception {
		// This thread is never started; it is made only to take the current id as the lower bound.
		long since = new Thread().getId();
		launch(new Intent());
		// Highlights runs exactly one slider, and switching to Charts must stop it.
		assertTrue(idleUntil(() -> sliders(since) == 1));
		tapSwitcher(true);
		assertTrue(in(R.id.frameContainer) instanceof Charts_Fragment);
		assertTrue(idleUntil(() -> sliders(since) == 0));
		// After the switch, the switcher shows a drawable on its right.
		assertNotEquals(0, ((TextView) main.findViewById(R.id.switcher)).getCompoundDrawables()[2].getBounds().width());
		assertTrue(idleUntil(() -> filled(main, R.id.listviewAlbs, R.id.listviewSong)));
		assertEquals(3, rows(main, R.id.listviewAlbs));
		assertEquals(3, rows(main, R.id.listviewSong));
		tapRow(main, R.id.listviewAlbs, 2);
		assertEquals(DetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Slow River Songs", MainActivity.getReturnObject().getAlbumName());
		// Song rows are groups of four: row 1 is the second group, and a tap returns its first
		// track, Night Shift, the same group that songsAreGroupedInFours lists.
		tapRow(main, R.id.listviewSong, 1);
		assertEquals("Night Shift", MainActivity.getReturnObject().getTrackName());

		tapSwitcher(false);
		assertTrue(in(R.id.frameContainer) instanceof Highlights_Fragment);
	}

	@Test
	public void tabs() throws Exception {
		launch(new Intent());
		tapSwitcher(true);
		tapNav(R.id.textNavMovies);
		assertTrue(in(R.id.frameContainer) instanceof BetaScreen_Fragment);
		// Only the tab just chosen takes the highlight color; Music falls back to the grey.
		assertEquals(0xff0880f0, ((TextView) main.findViewById(R.id.textNavMovies)).getCurrentTextColor());
		assertEquals(0xff868686, ((TextView) main.findViewById(R.id.textNavMusic)).getCurrentTextColor());

		tapNav(R.id.imageNavSearch);
		assertTrue(in(R.id.frameContainer) instanceof Blank_Fragment);
		assertTrue(in(R.id.frameContainerTop) instanceof Searching_Fragment);
		// The search screen hides the switcher, and Music afterwards brings back Charts in the
		// main container with the top container emptied.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.switcher).getVisibility());

		tapNav(R.id.imageNavMusic);
		assertTrue(in(R.id.frameContainer) instanceof Charts_Fragment);
		assertTrue(in(R.id.frameContainerTop) instanceof Blank_Fragment);
		assertEquals(0xff0880f0, ((TextView) main.findViewById(R.id.textNavMusic)).getCurrentTextColor());
	}

	CustomEditText search(String term) throws Exception {
		launch(new Intent());
		tapNav(R.id.imageNavSearch);
		CustomEditText box = (CustomEditText) main.findViewById(R.id.editTextSearch);
		// Setting the text alone starts the search; no action key is needed.
		box.setText(term);
		assertTrue(idleUntil(() -> filled(main, R.id.listViewSearchList)));
		return box;
	}

	@Test
	public void search() throws Exception {
		CustomEditText box = search("light");
		ListView list = (ListView) main.findViewById(R.id.listViewSearchList);
		assertEquals("Lighthouse\nLow Tide\nSalt and Rope\nBottle Letters\nlight\n", texts(list));
		// A search for an older text that ends only now leaves the list of the text in the box.
		Adapter shown = list.getAdapter();
		// performSearch is private, so reflection calls it on the fragment in the top container,
		// and the adapter must then still be the same object.
		Method performSearch = Searching_Fragment.class.getDeclaredMethod("performSearch", String.class);
		performSearch.setAccessible(true);
		performSearch.invoke(in(R.id.frameContainerTop), "lig");
		assertEquals(shown, list.getAdapter());

		// A tap two pixels inside the right edge lands on the right compound drawable, which
		// CustomEditText reports, and both the box and the list are cleared.
		tap(box, box.getWidth() - 2, box.getHeight() / 2);
		assertEquals("", box.getText().toString());
		assertEquals(null, list.getAdapter());

		box.setText("fe");
		// The keyboard's search action runs a search too; "fe" gives two rows.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(idleUntil(() -> list.getAdapter() != null));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void searchResults() throws Exception {
		search("the");
		tapRow(main, R.id.listViewSearchList, 0);
		idleUntil(() -> true);
		assertTrue(in(R.id.frameContainer) instanceof Searchresult_Fragment);
		assertTrue(idleUntil(() -> filled(main, R.id.listviewAlbs, R.id.listviewSong)));
		// There is one album row per result, but each song row holds four results: (size + 3) / 4
		// rounds up, so 9 results give 3 rows.
		assertEquals(Searching_Fragment.res.size(), rows(main, R.id.listviewAlbs));
		assertEquals((Searching_Fragment.res.size() + 3) / 4, rows(main, R.id.listviewSong));
		tapRow(main, R.id.listviewAlbs, 1);
		assertEquals(DetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Searching_Fragment.res.get(1), MainActivity.getReturnObject());
		tapRow(main, R.id.listviewSong, 1);
		// Row 1 of the songs starts at result 4, the first of the second group of four.
		assertEquals(Searching_Fragment.res.get(4), MainActivity.getReturnObject());
	}

	@Test
	public void albumDetails() throws Exception {
		DetailActivity detail = openDetails();
		// The header texts come first, then each row as number, name, play time in mm:ss and price
		// with currency.
		assertTrue(texts(detail.getWindow().getDecorView()).contains("Harbour Lights\nThe Paper Boats\nPop\n4 Songs\n9.99 EUR\n"
				+ "1\nLighthouse\n04:05\n1.29 EUR\n2\nLow Tide\n03:18\n1.29 EUR\n"));
		assertEquals(4, rows(detail, R.id.listViewSongsInAlb));
		ImageView cover = (ImageView) detail.findViewById(R.id.imageCover);
		assertTrue(idleUntil(() -> ionImage(cover) != null));
		// The back image finishes the detail screen.
		detail.findViewById(R.id.imgback).performClick();
		assertTrue(detail.isFinishing());
	}

	/** Each preview file in the cache: its first four bytes and its length. */
	static String previews(Activity detail) throws Exception {
		String previews = "";
		// readAllBytes followed by copyOf to four bytes, which pads a shorter file with zero
		// bytes, gives each file's first four bytes as ASCII, followed by the file's length.
		for (File cached : detail.getCacheDir().listFiles((folder, name) -> name.endsWith(".m4a")))
			previews += new String(Arrays.copyOf(Files.readAllBytes(cached.toPath()), 4), "US-ASCII") + " " + cached.length() + ",";
		return previews;
	}

	static int spinner(ListView list, int row) {
		// getChildAt counts shown rows, so the row index equals the list position only while the
		// first row is at the top.
		return list.getChildAt(row).findViewById(R.id.prgLoadingSong).getVisibility();
	}

	@Test
	public void trackPreview() throws Exception {
		DetailActivity detail = openDetails();
		ListView list = (ListView) detail.findViewById(R.id.listViewSongsInAlb);
		tapRow(detail, R.id.listViewSongsInAlb, 1);
		tapRow(detail, R.id.listViewSongsInAlb, 2);
		// The looper stands still, so neither plays to its end while both download, each into a file of its own.
		String both = "RIFF 4044,RIFF 4044,";
		// The loop sleeps without running the main looper, for up to 1500 × 20 ms = 30 s, while
		// both previews download.
		for (int wait = 0; wait < 1500 && !previews(detail).equals(both); wait++)
			Thread.sleep(20);
		assertEquals(both, previews(detail));
		assertTrue(idleUntil(() -> spinner(list, 1) == View.VISIBLE && spinner(list, 2) == View.VISIBLE));
		// Played to its end: each row's spinner goes, and so does its file.
		assertTrue(idleUntil(() -> spinner(list, 1) == View.INVISIBLE && spinner(list, 2) == View.INVISIBLE));
		assertEquals("", previews(detail));
	}

	@Test
	public void priceTap() throws Exception {
		DetailActivity detail = openDetails();
		detail.findViewById(R.id.textPriceOfTitle).performClick();
		// The album price tap starts an activity; its intent, and the one that a track row's price
		// tap starts, are each relaunched into MainActivity below.
		Intent albumPrice = shadowOf(detail).getNextStartedActivity();
		ListView list = (ListView) detail.findViewById(R.id.listViewSongsInAlb);
		list.getChildAt(2).findViewById(R.id.textPriceOfTitle).performClick();
		Intent trackPrice = shadowOf(main).getNextStartedActivity();
		for (Intent intent : new Intent[] { albumPrice, trackPrice }) {
			launch(intent);
			idleUntil(() -> true);
			// Either intent opens the Spend screen with the switcher hidden.
			assertTrue(in(R.id.frameContainer) instanceof BetaScreen_Fragment);
			assertEquals(View.INVISIBLE, main.findViewById(R.id.switcher).getVisibility());
		}
	}

	void openBeta() throws Exception {
		launch(new Intent());
		// Movies opens the first beta screen; textBetaGivefeedback there leads to the further
		// screen, where the same id opens the feedback dialog, as feedback() shows by tapping it
		// again.
		tapNav(R.id.imageNavMovies);
		main.findViewById(R.id.textBetaGivefeedback).performClick();
		idleUntil(() -> true);
	}

	@Test
	public void beta() throws Exception {
		openBeta();
		assertTrue(in(R.id.frameContainer) instanceof BetaScreenFurther_Fragment);
		assertEquals("Give feedback\nRate the app\nDonate\n", texts(in(R.id.frameContainer).getView()));
	}

	@Test
	public void feedback() throws Exception {
		openBeta();
		main.findViewById(R.id.textBetaGivefeedback).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Feedback", shadowOf(dialog).getTitle().toString());
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("What would you like to tell us?\nBug\nIdea\nFeedback\n"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> true);
		assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rate() throws Exception {
		openBeta();
		main.findViewById(R.id.textBetaPostFeedback).performClick();
		// With no app for market links, the store's web page opens; once a handler is registered
		// for the market intent, the market link is used instead.
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=info.obvovio.antunesported"),
				shadowOf(main).getNextStartedActivity().getData());

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=info.obvovio.antunesported"));
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
		main.findViewById(R.id.textBetaPostFeedback).performClick();
		assertEquals(market.getData(), shadowOf(main).getNextStartedActivity().getData());
	}

	AlertDialog confirmDonation() throws Exception {
		main.findViewById(R.id.textBetaDonate).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's first choice is checked from the start, so confirming buys that product.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> true);
		return dialog;
	}

	@Test
	public void donate() throws Exception {
		openBeta();
		// The billing service is bound asynchronously, so the test waits for mService before
		// tapping.
		assertTrue(idleUntil(() -> MainActivity.mService != null));
		AlertDialog dialog = confirmDonation();
		assertEquals("A donation for the app", shadowOf(dialog).getItems()[0].toString());
		// Without a buy intent from the billing service, the purchase stops with this toast and
		// starts no activity for result.
		assertEquals("No donation was made.", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivityForResult());

		Intent purchase = new Intent("purchase");
		// From here on the billing service answers with this intent; FLAG_IMMUTABLE is needed when
		// creating a PendingIntent on recent Android.
		billing.handOutBuyIntent(PendingIntent.getActivity(main, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
		// Clearing the toasts makes the null check below see only this attempt.
		ShadowToast.reset();
		confirmDonation();
		assertEquals(null, ShadowToast.getLatestToast());
		assertNotEquals(null, shadowOf(main).getNextStartedActivityForResult());
	}

	/* The rules that the screens rest on. */

	@Test
	public void updateDisplayChoosesTheContainers() throws Exception {
		launch(new Intent());
		// An empty result list gives the search-result screen a list to show.
		Searching_Fragment.res = new ArrayList<SearchResultObject>();
		Object[][] expected = { { LEFT, Highlights_Fragment.class, Blank_Fragment.class },
				{ SEARCH, Blank_Fragment.class, Searching_Fragment.class },
				{ SEARCHRESULT, Searchresult_Fragment.class, Searching_Fragment.class },
				{ RIGHT, Charts_Fragment.class, Blank_Fragment.class },
				{ SPEND, BetaScreen_Fragment.class, Blank_Fragment.class },
				{ MUSIC, Charts_Fragment.class, Blank_Fragment.class },
				{ BETA, BetaScreenFurther_Fragment.class, Blank_Fragment.class } };
		// Each row gives the screen, then the fragment class expected in the main container and
		// the one expected in the top container.
		for (Object[] row : expected) {
			MainActivity.updateDisplay((DrawablePosition) row[0]);
			idleUntil(() -> true);
			assertEquals(row[0] + " main", row[1], in(R.id.frameContainer).getClass());
			assertEquals(row[0] + " top", row[2], in(R.id.frameContainerTop).getClass());
		}
	}

	static String group(Activity activity, int group) {
		Adapter songs = ((AdapterView<?>) activity.findViewById(R.id.listviewSong)).getAdapter();
		// Each song row's item is itself an adapter of up to four tracks.
		Adapter four = (Adapter) songs.getItem(group);
		String names = "";
		for (int i = 0; i < four.getCount(); i++)
			names += ((SearchResultObject) four.getItem(i)).getTrackName() + ",";
		return names;
	}

	@Test
	public void songsAreGroupedInFours() throws Exception {
		launch(new Intent());
		MainActivity.updateDisplay(RIGHT);
		assertTrue(idleUntil(() -> filled(main, R.id.listviewSong)));
		assertEquals("Lighthouse,Low Tide,Salt and Rope,Bottle Letters,", group(main, 0));
		assertEquals("Night Shift,Concrete Garden,Last Tram Home,Willow Bend,", group(main, 1));

		Searching_Fragment.res = new ArrayList<SearchResultObject>();
		// Eight results make exactly two full groups, s1 to s4 and s5 to s8.
		for (int i = 1; i <= 8; i++) {
			SearchResultObject song = new SearchResultObject();
			song.setTrackName("s" + i);
			Searching_Fragment.res.add(song);
		}
		MainActivity.updateDisplay(SEARCHRESULT);
		// The view of the newly placed fragment must exist before its list is read.
		assertTrue(idleUntil(() -> in(R.id.frameContainer).getView() != null && filled(main, R.id.listviewSong)));
		assertEquals(2, rows(main, R.id.listviewSong));
		assertEquals("s1,s2,s3,s4,", group(main, 0));
		assertEquals("s5,s6,s7,s8,", group(main, 1));
	}
}

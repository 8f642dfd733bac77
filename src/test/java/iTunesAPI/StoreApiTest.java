/*
 * Runs Searcher and Featured against a StoreServer fed a temporary catalogue of two albums with
 * two tracks each, and checks which SearchResultObject fields each call fills. Setup points the
 * store.api.url and store.charts.url system properties at the server and keeps their earlier
 * values, which teardown puts back, so later test classes in the same JVM get the settings they
 * had. All tests share the one server, and names() folds a result list into one string so each
 * list is checked with a single assertion.
 */
package iTunesAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StoreServer;

/** How Searcher and Featured cut the store's answers, against the stand-in store. */
public class StoreApiTest {

	static StoreServer store;
	static String api, charts;

	@BeforeClass
	public static void startStore() throws Exception {
		File catalogue = File.createTempFile("catalogue", ".txt");
		// Each track row belongs to the album row above it: the assertions read Evening Song back
		// with album Annulled, genre Rock, album price 5.00, currency EUR, its own price 1.50 and
		// time 2000.
		Files.write(catalogue.toPath(), List.of("album\t1\tAnnulled\tAda Lane\tRock\t5.00\tEUR",
				"track\t11\tMorning Song\t61000\t1.00", "track\t12\tEvening Song\t2000\t1.50",
				"album\t2\tIdle Rooms\tBen Ode\tJazz\t6.00\tUSD", "track\t21\tBlue Hour\t3000\t0.50",
				"track\t22\tBar & Café\t4000\t0.50"));
		store = StoreServer.start(catalogue);
		// System.setProperty returns the value it replaced, or null if the key was unset, and that
		// is what restore gets back later.
		api = System.setProperty("store.api.url", store.url());
		charts = System.setProperty("store.charts.url", store.url());
	}

	@AfterClass
	public static void stopStore() throws Exception {
		store.stop();
		restore("store.api.url", api);
		restore("store.charts.url", charts);
	}

	static void restore(String key, String value) {
		// A key that was unset before is cleared, since System.setProperty throws on a null value.
		if (value == null)
			System.clearProperty(key);
		else
			System.setProperty(key, value);
	}

	static String names(List<SearchResultObject> results, boolean tracks) {
		// Every name gets a trailing comma, so an empty list gives "" and a missing name shows as
		// "null,".
		String names = "";
		for (SearchResultObject result : results)
			names += (tracks ? result.getTrackName() : result.getAlbumName()) + ",";
		return names;
	}

	@Test
	public void searchCutsEveryResult() {
		ArrayList<SearchResultObject> results = new Searcher("song", "de", "", "").SearchReturn();
		assertEquals("Morning Song,Evening Song,", names(results, true));
		SearchResultObject evening = results.get(1);
		assertEquals("Annulled", evening.getAlbumName());
		assertEquals("Ada Lane", evening.getArtistName());
		assertEquals("Rock", evening.getAlbumGenre());
		assertEquals("1.50 EUR 5.00 2000", evening.getTrackPrice() + " " + evening.getCurrency() + " "
				+ evening.getAlbumPrice() + " " + evening.getTrackTimeMillis());
		assertEquals(store.url() + "de/album/annulled/id1?uo=4", evening.getAlbumURL());
		assertEquals(store.url() + "preview/12.wav", evening.getTrackPreviewURL());
		assertEquals(store.url() + "art/1.png", evening.getAlbumImageURL());

		// A two-word term, and one with an ampersand and an accented letter, must each still find
		// exactly its one track.
		assertEquals("Blue Hour,", names(new Searcher("blue hour", "de", "", "").SearchReturn(), true));
		assertEquals("Bar & Café,", names(new Searcher("& café", "de", "", "").SearchReturn(), true));
	}

	@Test
	public void lookupSkipsNullValuesAndEmptyAnswers() {
		Searcher searcher = new Searcher("", "de", "", "");
		ArrayList<SearchResultObject> found = searcher.loadFromUrl("12", true);
		assertEquals("Evening Song,", names(found, true));
		assertNull(found.get(0).getAlbumName());
		assertEquals("Ada Lane", found.get(0).getArtistName());

		// An id that the catalogue lacks gives an empty list, not an exception.
		assertEquals(0, searcher.loadFromUrl("99", true).size());
	}

	@Test
	public void lookupLeavesOutTheCountryForEn() {
		assertEquals("Blue Hour,", names(new Searcher("", "en", "", "").loadFromUrl("21", true), true));
	}

	@Test
	public void featuredCutsTheIdsFromSongAndAlbumLinks() {
		Featured featured = new Featured("de");
		// collectInformation has to run before the featured getters are read; the top lists below
		// are filled by collectSpecificInformation instead.
		featured.collectInformation();
		assertEquals("Morning Song,Blue Hour,", names(featured.getFeaturedSongs(), true));
		// The second album's page is .../idle-rooms/id2: its id is the one after the last "/id".
		assertEquals("null,Idle Rooms,", names(featured.getFeaturedAlbums(), false));
		assertEquals(List.of(store.url() + "art/1.png", store.url() + "art/2.png"), featured.getHeaderImages());

		featured.collectSpecificInformation("songs");
		featured.collectSpecificInformation("albums");
		assertEquals("Morning Song,Evening Song,Blue Hour,Bar & Café,", names(featured.getTopSongs(), true));
		assertEquals("Ada Lane,Ben Ode,", featured.getTopAlbums().get(0).getArtistName() + ","
				+ featured.getTopAlbums().get(1).getArtistName() + ",");
	}
}

package iTunesAPI;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Scrapes chart pages for one language code, then looks up each id found through Searcher. The
 * lists are filled in place and exposed by the getters, and they stay empty if scraping fails.
 */
public class Featured {

	private ArrayList<String> headerImages;
	private ArrayList<SearchResultObject> featuredSongs;
	private ArrayList<SearchResultObject> featuredAlbums;
	private ArrayList<SearchResultObject> topSongs;
	private ArrayList<SearchResultObject> topAlbums;
	private String langCode;

	public Featured(String langCode) {
		super();
		headerImages = new ArrayList<String>();
		featuredSongs = new ArrayList<SearchResultObject>();
		featuredAlbums = new ArrayList<SearchResultObject>();
		topSongs = new ArrayList<SearchResultObject>();
		topAlbums = new ArrayList<SearchResultObject>();
		this.langCode = langCode;
	}

	public void collectInformation() {
		String url = System.getProperty("store.charts.url", "http://www.apple.com/") + langCode + "/itunes/charts/";
		Document reDoc;
		try {
			reDoc = Jsoup.connect(url).get();

			// Get the header images in an arraylist
			for (Element sImg : reDoc.select("div#featured-music").select("img")) {
				headerImages.add(sImg.attr("src"));
			}

			// Collect the featured songs and albums
			Elements featuredElements = reDoc.select("div#main");

			// i counts the sections under div#main. The second is read as featured songs and the
			// third as featured albums.
			int i = 0;
			// The term, media and entity are empty because only the country code matters for
			// loadFromUrl.
			Searcher search = new Searcher("", langCode, "", "");
			for (Element sSection : featuredElements.select("section")) {
				i++;
				if (i == 2) {
					for (Element element : sSection.select("li")) {

						// iterate over the li's to get the href, there is the "i=" which is the unique id of the song, cause of the later search. 
						String sUrl = element.select("h3").select("a").attr("href");
						// Takes the id between "i=" and "&uo", so "...?i=123&uo=4" gives "123". If
						// either marker is missing, substring throws and the rest of the
						// collection is abandoned.
						sUrl = sUrl.substring(sUrl.indexOf("i=")+2, sUrl.indexOf("&uo"));
						for (SearchResultObject sObj : search.loadFromUrl(sUrl, true)) 
							featuredSongs.add(sObj);
					}
				}
				if(i == 3){
					for (Element element : sSection.select("li")) {

						// Just with albums ... get the album ID
						String sUrl = element.select("h3").select("a").attr("href");
						// Takes the text between the last "/id" and "?uo", so ".../idle-hands/id456?uo=4"
						// gives "456".
						sUrl = sUrl.substring(sUrl.lastIndexOf("/id")+3, sUrl.indexOf("?uo"));
						for(SearchResultObject sObj : search.loadFromUrl(sUrl, true))
							featuredAlbums.add(sObj);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void collectSpecificInformation(String spec){
		String url = System.getProperty("store.charts.url", "http://www.apple.com/") + langCode + "/itunes/charts/" + spec;
		try {
		Elements rawUl =  Jsoup.connect(url).get().select("div#main").select("ul");
		ArrayList<String> ids = new ArrayList<String>();
		// Collect all the IDs first
		for (Element element : rawUl.select("h3").select("a[href]")) {
			String rawHref = element.attr("href");
			String id;
			// Song links carry the id after "i=", and other links after the last "/id".
			if(rawHref.contains("i="))
				id = rawHref.substring(rawHref.indexOf("i=")+2, rawHref.indexOf("&uo"));
			else
				id = rawHref.substring(rawHref.lastIndexOf("/id")+3, rawHref.indexOf("?uo"));
			ids.add(id);
		}
		
		// Now finally research for every ID detailed information
		Searcher search = new Searcher("", langCode, "", "");
		// spec picks the target list, with "songs" checked first. If it contains neither word,
		// lookups still run but the results are dropped.
		for(String id : ids)
			for(SearchResultObject sobj : search.loadFromUrl(id, true))
				if(spec.contains("songs"))
					topSongs.add(sobj);
				else if (spec.contains("albums"))
					topAlbums.add(sobj);
		} catch(Exception e) { e.printStackTrace(); }
	}

	/**
	 * Getters
	 */
	
	public ArrayList<String> getHeaderImages() {
		return headerImages;
	}

	public ArrayList<SearchResultObject> getFeaturedSongs() {
		return featuredSongs;
	}

	public ArrayList<SearchResultObject> getFeaturedAlbums() {
		return featuredAlbums;
	}

	public ArrayList<SearchResultObject> getTopSongs() {
		return topSongs;
	}
	
	public ArrayList<SearchResultObject> getTopAlbums() {
		return topAlbums;
	}
}

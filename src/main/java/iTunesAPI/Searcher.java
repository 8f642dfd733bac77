/*
 * Queries the store's web API and turns the answers into SearchResultObject lists. SearchReturn
 * builds a search URL from the four fields, fetches it with Jsoup, cuts the response text into one
 * piece per result, and reads each piece with a Jackson streaming parser. loadFromUrl collects
 * numeric ids, either the one passed in or the adam-id rows of a fetched page. It then looks up
 * each id and reads the first result object of each answer. Both methods copy the same fixed set
 * of keys into each object. Both catch exceptions and return whatever was collected up to the
 * failure. Calls share state: SearchReturn replaces term with its encoded form, and loadFromUrl
 * may clear countryCode for all later calls on the instance.
 */
package iTunesAPI;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Searcher {

	private String term;
	private String countryCode;
	private String media;
	private String entity;

	public Searcher(String term, String countryCode, String media, String entity) {
		super();
		this.term = term;
		this.countryCode = countryCode;
		this.media = media;
		this.entity = entity;
	}

	/**
	 * term is URL-encoded, so a space becomes '+'. media and entity are appended only when media is
	 * non-empty.
	 */
	public ArrayList<SearchResultObject> SearchReturn() {

		ArrayList<SearchResultObject> returnList = new ArrayList<SearchResultObject>();

		// Create the URL with the given parameters
		try {
			// If encoding fails, the raw term is left in the URL.
			term = URLEncoder.encode(term, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String URL = System.getProperty("store.api.url", "https://itunes.apple.com/") + "search?" + "term=" + term
				+ "&country=" + countryCode;
		if (!media.isEmpty()) {
			URL += "&media=" + media + "&entity=" + entity;
		}

		System.out.println(URL);

		// Now create the connection to the URL, get the document as string and
		// put it into
		// strings for every single song
		try {

			Document reDoc = Jsoup.connect(URL).get();
			String reString = reDoc.text();
			// Drops the last character, then starts two characters after the first '['. What
			// remains is the results array cut open, and splitting on "}," yields one piece per
			// result.
			reString = reString.substring(0, reString.length() - 1);
			reString = reString.substring(reString.indexOf("[") + 2,
					reString.length());
			String[] objects = reString.split(Pattern.quote("},"));

			for (String str : objects) {

				SearchResultObject singleobj = new SearchResultObject();
				JsonFactory f = new JsonFactory();
				// The split removes each closing brace, so "}" is put back. The parser stops at
				// the first END_OBJECT, so any text after it is ignored.
				JsonParser jp = f.createJsonParser(str + "}");
				// This first call takes the object's opening token, so the loop then reads
				// name/value pairs until the object ends.
				jp.nextToken();

				while (jp.nextToken() != JsonToken.END_OBJECT) {
					String fieldname = jp.getCurrentName();
					jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY
					String fieldvalue = jp.getText();
					System.out.println(">" + fieldname + " - " + fieldvalue);
					// Each key is compared without regard to case, and keys that match nothing are
					// ignored. A setter that throws only skips its own field, and the rest of the
					// object is still read.
					try {
						if (fieldname.equalsIgnoreCase("primaryGenreName")) {
							singleobj.setAlbumGenre(fieldvalue);
						}
					} catch (Exception e) {
					}
					try {
					if (fieldname.equalsIgnoreCase("currency")) {
						singleobj.setCurrency(fieldvalue);
					}
					} catch (Exception e) {
					}
					try {
					if (fieldname.equalsIgnoreCase("artworkUrl100")) {
						singleobj.setAlbumImageURL(fieldvalue);
					}
					} catch (Exception e) {
					}
					try {
					if (fieldname.equalsIgnoreCase("collectionName")) {
						singleobj.setAlbumName(fieldvalue);
					}
					} catch (Exception e) {
					}
					try {
					if (fieldname.equalsIgnoreCase("collectionPrice")) {
						singleobj.setAlbumPrice(fieldvalue);
					}
					} catch (Exception e) {
					}
					try {
					if (fieldname.equalsIgnoreCase("collectionViewUrl")) {
						singleobj.setAlbumURL(fieldvalue);
					}
					} catch (Exception e) {
					}
					try {
					if (fieldname.equalsIgnoreCase("artistName")) {
						singleobj.setArtistName(fieldvalue);
					}
					} catch (Exception e) {
					}
					try {
					if (fieldname.equalsIgnoreCase("artistViewUrl")) {
						singleobj.setArtistURL(fieldvalue);
					}
					} catch (Exception e) {
					}
					try {
					if (fieldname.equalsIgnoreCase("trackName")) {
						singleobj.setTrackName(fieldvalue);
					}
					} catch (Exception e) {
					}
					try {
					if (fieldname.equalsIgnoreCase("previewUrl")) {
						singleobj.setTrackPreviewURL(fieldvalue);
					}
					} catch (Exception e) {
					}
					try {
					if (fieldname.equalsIgnoreCase("trackPrice")) {
						singleobj.setTrackPrice(fieldvalue);
					}
					} catch (Exception e) {
					}
					try {
					if (fieldname.equalsIgnoreCase("trackViewUrl")) {
						singleobj.setTrackURL(fieldvalue);
					}
					} catch (Exception e) {
					}
					try {
					if (fieldname.equalsIgnoreCase("kind")) {
						singleobj.setType(fieldvalue);
					}
					} catch (Exception e) {
					}
					try {
					if (fieldname.equalsIgnoreCase("trackTimeMillis")) {
						singleobj.setTrackTimeMillis(fieldvalue);
					}
					} catch (Exception e) {
					}
					
				}
				// The object is added even if no keys matched, so each piece yields exactly one
				// result.
				returnList.add(singleobj);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return returnList;

	}

	/**
	 * With setId true, URL must be the numeric id itself. Otherwise it is a page address whose
	 * track rows carry adam-id attributes.
	 */
	public ArrayList<SearchResultObject> loadFromUrl(String URL, boolean setId) {

		ArrayList<SearchResultObject> returnList = new ArrayList<SearchResultObject>();
		ArrayList<Long> idList = new ArrayList<Long>();

		try {

			if (!setId) {
				Document reDoc = Jsoup.connect(URL).get();
				// Only the markup before the customer-reviews div is parsed again. If that marker
				// is missing, indexOf returns -1 and substring throws, so the method returns an
				// empty list.
				String strDoc = reDoc.toString().substring(
						0,
						reDoc.toString().indexOf(
								"<div class=\"customer-reviews\""));
				reDoc = Jsoup.parse(strDoc);

				Elements tableSongs = reDoc.select("div.tracklist-content-box");

				Long numberOfSongsInAlbum = 0L;

				for (Element x : tableSongs.select("tr")) {
					if (x.hasAttr("adam-id")) {
						numberOfSongsInAlbum++;
						idList.add(Long.valueOf(x.attr("adam-id")));
					}
				}

				System.out.println(">>" + numberOfSongsInAlbum);

			} else {
				// An id that is not a number throws here, and the method then returns an empty
				// list.
				idList.add(Long.parseLong(URL));
			}

			for (Long sId : idList) {

				// The cleared code stays in the field, so later lookups and searches on this
				// instance use an empty country.
				if ("us".equals(countryCode) || "en".equals(countryCode)) {
					countryCode = "";
				}

				String lookupUrl = System.getProperty("store.api.url", "https://itunes.apple.com/") + countryCode
						+ "/lookup?" + "id=" + sId;
				String reString = Jsoup.connect(lookupUrl).get().text();

				// An answer that reports no results is logged and skipped, so the returned list
				// can be shorter than the id list.
				if (!reString.contains("\"resultCount\":0")) {
					// Cuts the text down to the first result object. Only that object is parsed,
					// so any text after it does not matter.
					reString = reString.substring(0, reString.length() - 2);
					reString = reString.substring(reString.indexOf("[") + 2,
							reString.length());

					SearchResultObject singleobj = new SearchResultObject();
					JsonFactory f = new JsonFactory();
					JsonParser jp = f.createJsonParser(reString);
					jp.nextToken();

					while (jp.nextToken() != JsonToken.END_OBJECT) {
						String fieldname = jp.getCurrentName();
						jp.nextToken(); // move to value, or
										// START_OBJECT/START_ARRAY
						String fieldvalue = jp.getText();

						// Skips any field whose text is empty or contains "null", such as a
						// literal JSON null, so the object keeps its earlier value for that field.
						if (fieldvalue.isEmpty() || fieldvalue == null
								|| fieldvalue.contains("null"))
							continue;

						try {
							if (fieldname.equalsIgnoreCase("primaryGenreName")) {
								singleobj.setAlbumGenre(fieldvalue);
							}
						} catch (Exception e) {
						}
						try {
							if (fieldname.equalsIgnoreCase("currency")) {
								singleobj.setCurrency(fieldvalue);
							}
						} catch (Exception e) {
						}
						try {
							if (fieldname.equalsIgnoreCase("artworkUrl100")) {
								singleobj.setAlbumImageURL(fieldvalue);
							}
						} catch (Exception e) {
						}
						try {
							if (fieldname.equalsIgnoreCase("collectionName")) {
								singleobj.setAlbumName(fieldvalue);
							}
						} catch (Exception e) {
						}
						try {
							if (fieldname.equalsIgnoreCase("collectionPrice")) {
								singleobj.setAlbumPrice(fieldvalue);
							}
						} catch (Exception e) {
						}
						try {
							if (fieldname.equalsIgnoreCase("collectionViewUrl")) {
								singleobj.setAlbumURL(fieldvalue);
							}
						} catch (Exception e) {
						}
						try {
							if (fieldname.equalsIgnoreCase("artistName")) {
								singleobj.setArtistName(fieldvalue);
							}
						} catch (Exception e) {
						}
						try {
							if (fieldname.equalsIgnoreCase("artistViewUrl")) {
								singleobj.setArtistURL(fieldvalue);
							}
						} catch (Exception e) {
						}
						try {
							if (fieldname.equalsIgnoreCase("trackName")) {
								singleobj.setTrackName(fieldvalue);
							}
						} catch (Exception e) {
						}
						try {
							if (fieldname.equalsIgnoreCase("previewUrl")) {
								singleobj.setTrackPreviewURL(fieldvalue);
							}
						} catch (Exception e) {
						}
						try {
							if (fieldname.equalsIgnoreCase("trackPrice")) {
								singleobj.setTrackPrice(fieldvalue);
							}
						} catch (Exception e) {
						}
						try {
							if (fieldname.equalsIgnoreCase("trackViewUrl")) {
								singleobj.setTrackURL(fieldvalue);
							}
						} catch (Exception e) {
						}
						try {
							if (fieldname.equalsIgnoreCase("kind")) {
								singleobj.setType(fieldvalue);
							}
						} catch (Exception e) {
						}
						try {
							if (fieldname.equalsIgnoreCase("trackTimeMillis")) {
								singleobj.setTrackTimeMillis(fieldvalue);
							}
						} catch (Exception e) {
						}
					}
					// Each successful lookup adds exactly one object, in the same order as the
					// ids.
					returnList.add(singleobj);
				} else {
					System.out.println(">" + sId + " was 0");
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return returnList;
	}

}

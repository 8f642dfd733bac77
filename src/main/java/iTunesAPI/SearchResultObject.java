/*
 * Carries one store result as plain strings that are set one by one and read back through getters.
 * Nothing is parsed or checked, so prices, currency and play time stay the text the store answer
 * held. The search lists, the featured and chart lists and Searching_Fragment.res are all built
 * from these, and MainActivity.getReturnObject returns one of them.
 */
package iTunesAPI;

/**
 * One store result, album or track, as Searcher fills it. A field that the answer did not carry
 * stays null.
 */
public class SearchResultObject {

	private String albumGenre;
	/**
	 * One currency serves both prices: a track read back as 1.50 EUR has its album price of 5.00
	 * in the same EUR.
	 */
	private String currency;
	private String albumImageURL;
	private String albumName;
	/**
	 * Prices are the store's text, such as "5.00", not numbers, so sorting or summing them needs
	 * parsing first.
	 */
	private String albumPrice;
	private String albumURL;
	private String artistName;
	private String artistURL;
	private String trackName;
	private String trackPreviewURL;
	private String trackPrice;
	private String trackURL;
	private String type;
	/**
	 * Play length is kept as text, for example "2000", so any time display has to parse it first.
	 */
	private String trackTimeMillis;

	public String getAlbumGenre() {
		return albumGenre;
	}

	public void setAlbumGenre(String albumGenre) {
		this.albumGenre = albumGenre;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getAlbumImageURL() {
		return albumImageURL;
	}

	public void setAlbumImageURL(String albumImageURL) {
		this.albumImageURL = albumImageURL;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getAlbumPrice() {
		return albumPrice;
	}

	public void setAlbumPrice(String albumPrice) {
		this.albumPrice = albumPrice;
	}

	public String getAlbumURL() {
		return albumURL;
	}

	public void setAlbumURL(String albumURL) {
		this.albumURL = albumURL;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public void setArtistURL(String artistURL) {
		this.artistURL = artistURL;
	}

	public String getTrackName() {
		return trackName;
	}

	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}

	public String getTrackPreviewURL() {
		return trackPreviewURL;
	}

	public void setTrackPreviewURL(String trackPreviewURL) {
		this.trackPreviewURL = trackPreviewURL;
	}

	public String getTrackPrice() {
		return trackPrice;
	}

	public void setTrackPrice(String trackPrice) {
		this.trackPrice = trackPrice;
	}

	public void setTrackURL(String trackURL) {
		this.trackURL = trackURL;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTrackTimeMillis() {
		return trackTimeMillis;
	}

	public void setTrackTimeMillis(String trackTimeMillis) {
		this.trackTimeMillis = trackTimeMillis;
	}
}

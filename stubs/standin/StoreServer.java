/*
 * Stand-in for the music store's two web addresses, its search/lookup API and its chart and album
 * pages, which this machine cannot reach. A small local HTTP server computes every answer from a
 * catalogue file (see stubs/catalogue.txt), in the shapes that Searcher and Featured cut.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StoreServer implements HttpHandler {

	static class Album {
		String id, name, artist, genre, price, currency;
		List<Track> tracks = new ArrayList<Track>();
	}

	static class Track {
		String id, name, millis, price;
		Album album;
	}

	private final List<Album> albums = new ArrayList<Album>();
	private final List<Track> tracks = new ArrayList<Track>();
	private final HttpServer server;
	private final String base;

	/**
	 * Reads the catalogue: an "album" line (id, name, artist, genre, price, currency) followed by
	 * the "track" lines (id, name, length in ms, price) of that album, fields split by tabs.
	 */
	private StoreServer(File catalogue) throws IOException {
		for (String line : Files.readAllLines(catalogue.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f[0].equals("album")) {
				Album a = new Album();
				a.id = f[1]; a.name = f[2]; a.artist = f[3]; a.genre = f[4]; a.price = f[5]; a.currency = f[6];
				albums.add(a);
			} else if (f[0].equals("track")) {
				Track t = new Track();
				t.id = f[1]; t.name = f[2]; t.millis = f[3]; t.price = f[4];
				t.album = albums.get(albums.size() - 1);
				t.album.tracks.add(t);
				tracks.add(t);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool());
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Starts a store on a free loopback port. */
	public static StoreServer start(File catalogue) throws IOException {
		StoreServer store = new StoreServer(catalogue);
		store.server.start();
		return store;
	}

	/** The address that the app's store settings point at, ending in "/". */
	public String url() {
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String[] p = path.replaceAll("^/+", "").split("/");
		String last = p[p.length - 1];
		String type = "text/html; charset=utf-8";
		byte[] body = null;
		if (last.equals("search")) {
			body = json(search(param(query, "term"))).getBytes(StandardCharsets.UTF_8);
			type = "text/javascript; charset=utf-8";
		} else if (last.equals("lookup")) {
			body = json(lookup(param(query, "id"))).getBytes(StandardCharsets.UTF_8);
			type = "text/javascript; charset=utf-8";
		} else if (path.matches("/\\w+/itunes/charts/?")) {
			body = chartsPage().getBytes(StandardCharsets.UTF_8);
		} else if (path.matches("/\\w+/itunes/charts/(songs|albums)")) {
			body = chartPage(last.equals("songs")).getBytes(StandardCharsets.UTF_8);
		} else if (path.matches("/\\w+/album/id\\d+") && album(last.substring(2)) != null) {
			body = albumPage(album(last.substring(2))).getBytes(StandardCharsets.UTF_8);
		} else if (path.matches("/art/\\d+\\.png") && album(last.replace(".png", "")) != null) {
			body = artwork(last.replace(".png", ""));
			type = "image/png";
		} else if (path.matches("/preview/\\d+\\.wav") && track(last.replace(".wav", "")) != null) {
			body = preview(last.replace(".wav", ""));
			type = "audio/wav";
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String param(String query, String name) {
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.startsWith(name + "="))
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
		return "";
	}

	private Album album(String id) {
		for (Album a : albums)
			if (a.id.equals(id))
				return a;
		return null;
	}

	private Track track(String id) {
		for (Track t : tracks)
			if (t.id.equals(id))
				return t;
		return null;
	}

	/** The tracks whose track, artist or album name holds the term, ignoring case. */
	private List<String> search(String term) {
		String t = term.toLowerCase(Locale.ROOT);
		List<String> results = new ArrayList<String>();
		for (Track track : tracks)
			if ((track.name + "\n" + track.album.artist + "\n" + track.album.name).toLowerCase(Locale.ROOT).contains(t))
				results.add(trackJson(track));
		return results;
	}

	private List<String> lookup(String id) {
		List<String> results = new ArrayList<String>();
		if (track(id) != null)
			results.add(trackJson(track(id)));
		Album a = album(id);
		if (a != null)
			results.add(albumJson(a));
		return results;
	}

	/** The store's own layout: whitespace after '[' and between the flat result objects. */
	private static String json(List<String> results) {
		return "\n\n\n{\n \"resultCount\":" + results.size() + ",\n \"results\": [\n"
				+ String.join(",\n", results) + "]\n}\n\n\n";
	}

	private static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private String albumUrl(Album a) {
		return base + "de/album/id" + a.id + "?uo=4";
	}

	private String trackUrl(Track t) {
		return base + "de/album/id" + t.album.id + "?i=" + t.id + "&uo=4";
	}

	private String albumFields(Album a) {
		return "\"artistName\":" + q(a.artist) + ", \"collectionName\":" + q(a.name)
				+ ", \"artistViewUrl\":" + q(base + "de/artist/" + URLEncoder.encode(a.artist, StandardCharsets.UTF_8))
				+ ", \"collectionViewUrl\":" + q(albumUrl(a)) + ", \"artworkUrl100\":" + q(base + "art/" + a.id + ".png")
				+ ", \"collectionPrice\":" + a.price + ", \"currency\":" + q(a.currency)
				+ ", \"primaryGenreName\":" + q(a.genre);
	}

	private String albumJson(Album a) {
		return "{\"wrapperType\":\"collection\", \"collectionType\":\"Album\", \"collectionId\":" + a.id + ", "
				+ albumFields(a) + ", \"trackCount\":" + a.tracks.size() + "}";
	}

	private String trackJson(Track t) {
		return "{\"wrapperType\":\"track\", \"kind\":\"song\", \"collectionId\":" + t.album.id + ", \"trackId\":" + t.id
				+ ", " + albumFields(t.album) + ", \"trackName\":" + q(t.name) + ", \"trackViewUrl\":" + q(trackUrl(t))
				+ ", \"previewUrl\":" + q(base + "preview/" + t.id + ".wav") + ", \"trackPrice\":" + t.price
				+ ", \"trackTimeMillis\":" + t.millis + "}";
	}

	private static String html(String body) {
		return "<!DOCTYPE html>\n<html><head><title>Store</title></head><body>\n" + body + "</body></html>\n";
	}

	private static String link(String href, String text) {
		return "<li><h3><a href=\"" + href.replace("&", "&amp;") + "\">" + text + "</a></h3></li>\n";
	}

	/**
	 * Header images of every album, then in div#main: the links to the two charts, the featured
	 * songs (each album's first track) and the featured albums.
	 */
	private String chartsPage() {
		StringBuilder s = new StringBuilder("<div id=\"featured-music\">\n");
		for (Album a : albums)
			s.append("<img src=\"" + base + "art/" + a.id + ".png\" alt=\"" + a.name + "\">\n");
		s.append("</div>\n<div id=\"main\">\n<section><p><a href=\"songs\">Top Songs</a> <a href=\"albums\">Top Albums</a></p></section>\n<section><h2>Songs</h2><ul>\n");
		for (Album a : albums)
			if (!a.tracks.isEmpty())
				s.append(link(trackUrl(a.tracks.get(0)), a.tracks.get(0).name));
		s.append("</ul></section>\n<section><h2>Albums</h2><ul>\n");
		for (Album a : albums)
			s.append(link(albumUrl(a), a.name));
		return html(s.append("</ul></section>\n</div>\n").toString());
	}

	/** The top songs are all tracks, the top albums all albums, in the catalogue's order. */
	private String chartPage(boolean songs) {
		StringBuilder s = new StringBuilder("<div id=\"main\"><ul>\n");
		if (songs)
			for (Track t : tracks)
				s.append(link(trackUrl(t), t.name));
		else
			for (Album a : albums)
				s.append(link(albumUrl(a), a.name));
		return html(s.append("</ul></div>\n").toString());
	}

	private static String albumPage(Album a) {
		StringBuilder s = new StringBuilder("<h1>" + a.name + "</h1>\n<div class=\"tracklist-content-box\"><table>\n");
		int n = 0;
		for (Track t : a.tracks)
			s.append("<tr adam-id=\"" + t.id + "\"><td>" + (++n) + "</td><td>" + t.name + "</td></tr>\n");
		return html(s.append("</table></div>\n<div class=\"customer-reviews\"><h2>Reviews</h2></div>\n").toString());
	}

	/** A small solid square whose colour follows from the album's id. */
	private static byte[] artwork(String id) throws IOException {
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((Long.parseLong(id) % 12) / 12f, 0.6f, 0.8f);
		for (int x = 0; x < 100; x++)
			for (int y = 0; y < 100; y++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Half a second of 8-bit mono WAV, a tone whose pitch follows from the track's id. */
	private static byte[] preview(String id) {
		int rate = 8000, n = rate / 2;
		double hz = 220 + Long.parseLong(id) % 20 * 22;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
		le(out, 36 + n, 4);
		out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
		le(out, 16, 4); le(out, 1, 2); le(out, 1, 2); le(out, rate, 4); le(out, rate, 4); le(out, 1, 2); le(out, 8, 2);
		out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
		le(out, n, 4);
		for (int i = 0; i < n; i++)
			out.write(128 + (int) (100 * Math.sin(2 * Math.PI * hz * i / rate)));
		return out.toByteArray();
	}

	private static void le(ByteArrayOutputStream out, int value, int bytes) {
		for (int i = 0; i < bytes; i++)
			out.write(value >> (8 * i));
	}
}

/*
 * Stand-in for the music store's two web addresses, its search/lookup API and its chart and album
 * pages, which this machine cannot reach. A small local HTTP server computes every answer from a
 * catalogue file (see stubs/catalogue.txt), in the shapes that Searcher and Featured cut.
 */
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

public class StoreServer {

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
	private final ServerSocket server;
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
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		base = "http://127.0.0.1:" + server.getLocalPort() + "/";
	}

	/** Starts a store on a free loopback port. */
	public static StoreServer start(File catalogue) throws IOException {
		final StoreServer store = new StoreServer(catalogue);
		Thread accept = new Thread(() -> {
			while (!store.server.isClosed()) {
				try {
					Socket client = store.server.accept();
					new Thread(() -> store.answer(client)).start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
		return store;
	}

	/** The address that the app's store settings point at, ending in "/". */
	public String url() {
		return base;
	}

	public void stop() throws IOException {
		server.close();
	}

	/**
	 * Answers one GET request and closes the connection. The request target is read as it comes,
	 * since the "//lookup" of an empty country is no valid URI path.
	 */
	private void answer(Socket client) {
		try (Socket c = client) {
			BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
			String[] request = in.readLine().split(" ");
			String header = in.readLine();
			while (header != null && !header.isEmpty())
				header = in.readLine();
			respond(request[1], c.getOutputStream());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void respond(String requestTarget, OutputStream out) throws IOException {
		String[] target = requestTarget.split("\\?", 2);
		String path = target[0];
		String query = target.length > 1 ? target[1] : null;
		String[] p = path.replaceAll("^/+", "").split("/");
		String last = p[p.length - 1];
		String type = "text/html; charset=utf-8";
		byte[] body = null;
		if (last.equals("search")) {
			body = json(search(param(query, "term"))).getBytes(StandardCharsets.UTF_8);
			type = "text/javascript; charset=utf-8";
		} else if (last.equals("lookup") && (p.length == 1 || isCountry(p[0]))) {
			body = json(lookup(param(query, "id"))).getBytes(StandardCharsets.UTF_8);
			type = "text/javascript; charset=utf-8";
		} else if (path.matches("/\\w+/itunes/charts/?")) {
			body = chartsPage().getBytes(StandardCharsets.UTF_8);
		} else if (path.matches("/\\w+/itunes/charts/(songs|albums)")) {
			body = chartPage(last.equals("songs")).getBytes(StandardCharsets.UTF_8);
		} else if (path.matches("/\\w+/album/[^/]+/id\\d+") && album(last.substring(2)) != null) {
			body = albumPage(album(last.substring(2))).getBytes(StandardCharsets.UTF_8);
		} else if (path.matches("/art/\\d+\\.png") && album(last.replace(".png", "")) != null) {
			body = artwork(last.replace(".png", ""));
			type = "image/png";
		} else if (path.matches("/preview/\\d+\\.wav") && track(last.replace(".wav", "")) != null) {
			body = preview(last.replace(".wav", ""));
			type = "audio/wav";
		}
		String status = body == null ? "404 Not Found" : "200 OK";
		if (body == null)
			body = new byte[0];
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	private static String param(String query, String name) {
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.startsWith(name + "="))
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
		return "";
	}

	/** A lookup's path names no country, or a store country such as "de" (not a language such as "en"). */
	private static boolean isCountry(String code) {
		return Arrays.asList(Locale.getISOCountries()).contains(code.toUpperCase(Locale.ROOT));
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

	/** The album's page, named as in the store by the album's name made a slug, then its id. */
	private String albumUrl(Album a) {
		return base + "de/album/" + a.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-") + "/id" + a.id + "?uo=4";
	}

	private String trackUrl(Track t) {
		return albumUrl(t.album).replace("?uo=4", "?i=" + t.id + "&uo=4");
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

/*
 * Stub server: a stand-in for the outside hosts the app names, which cannot be reached from here:
 * the API host api.animeservice.example, the video host's link lookup (www.youtube.com/get_video_info)
 * and share pages (youtu.be/ID), and the media host media.animeservice.example.
 * The app reaches it through the JVM's HTTP proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT),
 * so requests arrive in absolute form (GET http://host/path?query); it dispatches on host and path.
 *
 * Run from the repo root: java stubs/ApiServer.java PORT [DATA_DIR]   (DATA_DIR defaults to "stubs")
 * Data in DATA_DIR: category.json, latest.json (served as they are), film.json (one entry per line),
 * chapters.txt (one chapter per line), video-host.properties (video id=stream link),
 * media.properties (NAME.mp4=size in bytes; the bytes come from new Random(NAME.hashCode())).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Collectors;

public class ApiServer {
	static Path dir;

	public static void main(String[] args) throws IOException {
		dir = Paths.get(args.length > 1 ? args[1] : "stubs");
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
		server.createContext("/", ex -> {
			try {
				handle(ex);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", null);
			}
		});
		server.start();
		System.out.println("ApiServer on port " + args[0] + ", data in " + dir.toAbsolutePath());
	}

	static void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		String path = uri.getPath(), query = uri.getRawQuery();
		String api = "/anime_dub/v4/";
		Properties videos = props("video-host.properties"), media = props("media.properties");
		if (host.equals("api.animeservice.example") && path.startsWith(api)) {
			String name = path.substring(api.length());
			if (name.equals("category.json") || name.equals("latest.json") || name.equals("film.json")) {
				send(ex, 200, "application/json", Files.readAllBytes(dir.resolve(name)));
			} else if (name.equals("update.php")) {
				String date = param(query, "date");
				List<String> kept = filmLines().stream()
						.filter(l -> date.isEmpty() || match(l, "\"updated\":\"(\\d+)\"").compareTo(date) > 0)
						.collect(Collectors.toList());
				send(ex, 200, "application/json", utf8("[" + String.join(",\n", kept) + "]"));
			} else if (name.equals("episode.php")) {
				String id = param(query, "id");
				String film = filmLines().stream().map(l -> match(l, "\"film\":(\\{[^{}]*\\})"))
						.filter(f -> f.contains("\"serverId\":" + id + ",")).findFirst().orElse(null);
				if (film == null) {
					send(ex, 404, null, null);
					return;
				}
				String chapters = lines("chapters.txt").stream().filter(l -> l.contains("\"filmId\":" + id + ","))
						.collect(Collectors.joining(",\n"));
				send(ex, 200, "application/json", utf8("{\"film\":" + film + ",\n\"chapters\":[" + chapters + "]}"));
			} else {
				send(ex, 404, null, null);
			}
		} else if (host.equals("www.youtube.com") && path.equals("/get_video_info")) {
			String id = param(query, "video_id"), link = videos.getProperty(id);
			send(ex, 200, "text/plain", utf8(link == null ? "status=fail&reason=" + URLEncoder.encode("Unknown video id " + id, "UTF-8")
					: "status=ok&url=" + URLEncoder.encode(link, "UTF-8")));
		} else if (host.equals("youtu.be") && videos.containsKey(path.substring(1))) {
			String link = videos.getProperty(path.substring(1));
			send(ex, 200, "text/html", utf8("<html><body><video src=\"" + link + "\"></video></body></html>"));
		} else if (host.equals("media.animeservice.example") && path.startsWith("/video/") && media.containsKey(path.substring(7))) {
			String name = path.substring(7);
			byte[] bytes = new byte[Integer.parseInt(media.getProperty(name).trim())];
			new Random(name.hashCode()).nextBytes(bytes);
			send(ex, 200, "video/mp4", bytes);
		} else {
			send(ex, 404, null, null);
		}
	}

	/** film.json entries, one per line, without the array brackets and trailing commas. */
	static List<String> filmLines() throws IOException {
		return lines("film.json").stream().filter(l -> l.startsWith("{")).map(l -> l.replaceFirst(",\\s*$", ""))
				.collect(Collectors.toList());
	}

	static List<String> lines(String file) throws IOException {
		return Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8).stream().map(String::trim)
				.filter(l -> !l.isEmpty()).collect(Collectors.toList());
	}

	static Properties props(String file) throws IOException {
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(dir.resolve(file))) {
			p.load(r);
		}
		return p;
	}

	static String match(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		return m.find() ? m.group(1) : "";
	}

	/** Decoded value of a query parameter; "" when absent. */
	static String param(String query, String name) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals(name)) {
				return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
			}
		}
		return "";
	}

	static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/** Sends the body with its Content-Length; a null body sends an empty one. */
	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("video") ? "" : "; charset=utf-8"));
		}
		ex.sendResponseHeaders(code, body == null ? -1 : body.length);
		if (body != null) {
			ex.getResponseBody().write(body);
		}
		ex.close();
	}
}

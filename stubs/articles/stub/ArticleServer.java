// Stand-in for the article API server, which cannot be had. It serves the articles in articles.json
// and the one image pic.png (both on the class path root) to the app's plain-HTTP requests, which
// reach it as proxy requests through the JVM settings http.proxyHost/http.proxyPort.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleServer {

	private static final Pattern ARTICLE = Pattern.compile("\\{\"aid\": (\\d+), \"typeid\": (\\d+), \"title\": \"([^\"]*)\", "
			+ "\"weight\": (\\d+), \"body\": \"([^\"]*)\"\\}");

	private static final String JSON = "application/json; charset=utf-8";

	private static HttpServer server;

	private static class Article {
		int aid, weight;
		String typeid, title, body;
	}

	public static synchronized int start() {
		try {
			if (server == null) {
				final List<Article> articles = readArticles();
				final byte[] picture = readResource("/pic.png");
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				server.createContext("/", exchange -> answer(exchange, articles, picture));
				server.start();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	private static void answer(HttpExchange exchange, List<Article> articles, byte[] picture) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String host = exchange.getRequestHeaders().getFirst("Host");
		boolean api = path.endsWith("/index.php") && "Article".equals(query.get("m"));
		Article shown = find(articles, query.get("aid"));
		if (path.endsWith(".png")) {
			send(exchange, 200, "image/png", picture);
		} else if (api && "lists".equals(query.get("a"))) {
			send(exchange, 200, JSON, lists(articles, query, host).getBytes("UTF-8"));
		} else if (api && "show".equals(query.get("a")) && shown != null) {
			String json = "{" + fields(shown, host) + ",\"body\":\"" + shown.body + "\"}";
			send(exchange, 200, JSON, json.getBytes("UTF-8"));
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private static Article find(List<Article> articles, String aid) {
		for (Article article : articles) {
			if (String.valueOf(article.aid).equals(aid)) {
				return article;
			}
		}
		return null;
	}

	private static String lists(List<Article> articles, Map<String, String> query, String host) {
		String typeid = query.get("typeid");
		boolean everyType = typeid == null || typeid.isEmpty() || "0".equals(typeid);
		String keyword = query.containsKey("keyword") ? query.get("keyword") : "";
		List<Article> found = new ArrayList<>();
		for (Article article : articles) {
			if ((everyType || article.typeid.equals(typeid)) && article.title.contains(keyword)) {
				found.add(article);
			}
		}
		// Newest (highest aid) first; order=weight then sorts by weight, keeping newest first on ties.
		found.sort((first, second) -> second.aid - first.aid);
		if ("weight".equals(query.get("order"))) {
			found.sort((first, second) -> second.weight - first.weight);
		}
		int pageSize = query.containsKey("pageSize") ? Integer.parseInt(query.get("pageSize")) : 20;
		int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
		int from = Math.min((page - 1) * pageSize, found.size());
		int to = Math.min(from + pageSize, found.size());
		StringBuilder json = new StringBuilder("{\"next\":" + (to < found.size()) + ",\"data\":[");
		for (int index = from; index < to; index++) {
			json.append(index > from ? "," : "").append("{").append(fields(found.get(index), host)).append("}");
		}
		return json.append("]}").toString();
	}

	private static String fields(Article article, String host) {
		return "\"aid\":\"" + article.aid + "\",\"title\":\"" + article.title + "\",\"litpic\":\"http://" + host + "/pic/"
				+ article.aid + ".png\"";
	}

	private static Map<String, String> parseQuery(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
		try (OutputStream output = exchange.getResponseBody()) {
			output.write(body);
		}
	}

	private static List<Article> readArticles() throws IOException {
		Matcher matcher = ARTICLE.matcher(new String(readResource("/articles.json"), "UTF-8"));
		List<Article> articles = new ArrayList<>();
		while (matcher.find()) {
			Article article = new Article();
			article.aid = Integer.parseInt(matcher.group(1));
			article.typeid = matcher.group(2);
			article.title = matcher.group(3);
			article.weight = Integer.parseInt(matcher.group(4));
			article.body = matcher.group(5);
			articles.add(article);
		}
		return articles;
	}

	private static byte[] readResource(String name) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream input = ArticleServer.class.getResourceAsStream(name)) {
			byte[] buffer = new byte[4096];
			for (int count; (count = input.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, count);
			}
		}
		return bytes.toByteArray();
	}
}

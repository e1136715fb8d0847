// Stand-in for the publisher's server and for Twitter's OAuth and status service, neither of which
// can be reached here: one small HTTP server of the JDK's on a free local port. It answers the
// app's requests from the catalogue in stubs/publisher/catalogue (catalogue.json and its files).
package publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PublisherServer {

	private final HttpServer server;
	private final File root;
	private final JSONObject catalogue;
	/** Every request's path and query, in order of arrival. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/** The text of every status posted to the Twitter service. */
	public final List<String> statuses = new CopyOnWriteArrayList<String>();
	private final Map<String, String> verifiers = new HashMap<String, String>();
	private final Map<String, String> callbacks = new HashMap<String, String>();
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	private int issued;

	public PublisherServer(File root) throws IOException, JSONException {
		this.root = root;
		this.catalogue = new JSONObject(new String(Files.readAllBytes(new File(root, "catalogue.json").toPath()),
				StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws Exception {
		URI uri = exchange.getRequestURI();
		String path = uri.normalize().getPath();
		requests.add(path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
		Map<String, String> query = parse(uri.getRawQuery(), "&");
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (path.equals("/mobile/get.php")) {
			sendJson(exchange, publisherAnswer(query));
		} else if (path.equals("/mobile/test.php")) {
			sendPdf(exchange, query);
		} else if (path.startsWith("/image/preview/")) {
			sendPreviewZip(exchange, path.substring("/image/preview/".length()));
		} else if (path.startsWith("/image/")) {
			sendFile(exchange, new File(root, path.substring(1)));
		} else if (path.startsWith("/oauth/") || path.startsWith("/1.1/")) {
			twitter(exchange, path, query, body);
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	// ---- the publisher ----

	private JSONObject publisherAnswer(Map<String, String> query) throws JSONException {
		boolean ours = catalogue.getString("app_name").equals(query.get("app_name"));
		String task = String.valueOf(query.get("task"));
		JSONObject answer = new JSONObject();
		if (task.equals("get_banner")) {
			JSONObject banners = new JSONObject();
			for (String device : new String[] { "iphonev", "ipadv", "ipadh" }) {
				banners.put(device, ours ? catalogue.getJSONObject("banners").getJSONArray(device) : new JSONArray());
			}
			return answer.put("data", banners);
		}
		JSONArray rows = new JSONArray();
		if (task.equals("get_category") && ours) {
			rows = catalogue.getJSONArray("categories");
		} else if (task.equals("get_book_with_category") && ours) {
			JSONArray books = catalogue.getJSONArray("books");
			for (int i = 0; i < books.length(); i++) {
				if (books.getJSONObject(i).getString("cat_id").equals(query.get("cat_id"))) {
					rows.put(books.getJSONObject(i));
				}
			}
		}
		return answer.put("data", rows);
	}

	/** Sends a PDF from the offset in HTTP_RANGE, or else in the Range header. */
	private void sendPdf(HttpExchange exchange, Map<String, String> query) throws IOException {
		File file = new File(root, "pdf/" + new File(String.valueOf(query.get("file"))).getName());
		if (!file.isFile()) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		byte[] pdf = Files.readAllBytes(file.toPath());
		String range = query.get("HTTP_RANGE");
		String header = exchange.getRequestHeaders().getFirst("Range");
		if (range == null && header != null) {
			Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(header);
			range = m.find() ? m.group(1) : null;
		}
		if (range == null) {
			send(exchange, 200, "application/pdf", pdf);
			return;
		}
		int from = (int) Math.min(Long.parseLong(range), pdf.length);
		exchange.getResponseHeaders().add("Content-Range",
				"bytes " + from + "-" + (pdf.length - 1) + "/" + pdf.length);
		send(exchange, 206, "application/pdf", Arrays.copyOfRange(pdf, from, pdf.length));
	}

	/** Builds p<id>.zip from that preview pictures, as entries p<id>/<picture>. */
	private void sendPreviewZip(HttpExchange exchange, String name) throws IOException {
		String id = name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
		File[] pictures = new File(root, "preview/" + new File(id).getName()).listFiles();
		if (pictures == null) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		Arrays.sort(pictures);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (File picture : pictures) {
				zip.putNextEntry(new ZipEntry(id + "/" + picture.getName()));
				zip.write(Files.readAllBytes(picture.toPath()));
				zip.closeEntry();
			}
		}
		send(exchange, 200, "application/zip", bytes.toByteArray());
	}

	private void sendFile(HttpExchange exchange, File file) throws IOException {
		boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
		if (!inside || !file.isFile()) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
	}

	// ---- Twitter ----

	private synchronized void twitter(HttpExchange exchange, String path, Map<String, String> query, byte[] body)
			throws Exception {
		Map<String, String> oauth = new HashMap<String, String>(parse(new String(body, StandardCharsets.UTF_8), "&"));
		oauth.putAll(parse(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"))
				.replaceFirst("^OAuth ", "").replace("\"", ""), ",\\s*"));
		if (path.equals("/oauth/request_token")) {
			String token = "request" + (++issued);
			verifiers.put(token, "verifier" + issued);
			callbacks.put(token, oauth.get("oauth_callback"));
			sendForm(exchange, "oauth_token=" + token + "&oauth_token_secret=secret" + issued
					+ "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authenticate")) {
			String token = query.get("oauth_token");
			if (!verifiers.containsKey(token)) {
				send(exchange, 401, "text/plain", new byte[0]);
				return;
			}
			exchange.getResponseHeaders().add("Location",
					callbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=" + verifiers.get(token));
			send(exchange, 302, "text/plain", new byte[0]);
		} else if (path.equals("/oauth/access_token")) {
			String token = oauth.get("oauth_token");
			if (token == null || !String.valueOf(verifiers.get(token)).equals(oauth.get("oauth_verifier"))) {
				send(exchange, 401, "text/plain", new byte[0]);
				return;
			}
			verifiers.remove(token);
			String access = "access" + (++issued);
			accessTokens.put(access, "accesssecret" + issued);
			sendForm(exchange, "oauth_token=" + access + "&oauth_token_secret=" + accessTokens.get(access)
					+ "&user_id=1&screen_name=reader");
		} else if (path.startsWith("/1.1/statuses/update") && accessTokens.containsKey(oauth.get("oauth_token"))) {
			String text = statusText(exchange, body);
			statuses.add(text);
			String now = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
			JSONObject user = new JSONObject().put("id", 1).put("screen_name", "reader").put("name", "reader")
					.put("created_at", now);
			sendJson(exchange, new JSONObject().put("id", statuses.size()).put("text", text)
					.put("created_at", now).put("user", user));
		} else {
			send(exchange, 401, "text/plain", new byte[0]);
		}
	}

	/** The "status" field of a form or multipart body. */
	private static String statusText(HttpExchange exchange, byte[] body) throws IOException {
		String text = new String(body, StandardCharsets.UTF_8);
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (!type.startsWith("multipart/")) {
			return String.valueOf(parse(text, "&").get("status"));
		}
		Matcher m = Pattern.compile("name=\"status\"\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n--", Pattern.DOTALL)
				.matcher(text);
		return m.find() ? m.group(1) : "";
	}

	// ---- plumbing ----

	private static Map<String, String> parse(String text, String separator) {
		if (text == null || text.isEmpty()) {
			return Collections.emptyMap();
		}
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : text.split(separator)) {
			int eq = pair.indexOf('=');
			if (eq > 0 && !values.containsKey(pair.substring(0, eq))) {
				values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void sendForm(HttpExchange exchange, String form) throws IOException {
		send(exchange, 200, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}
}

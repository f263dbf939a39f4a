// Replacement of the content server at 127.0.0.1:8765 (the port the behaviour files and multiLang.json name): serves
// stubs/server-files and the language package, counts news and calendar, keeps download logs; also hosts the sign-in stand-in.
package localservers;

import com.brimemex.encryption_manager.WebServiceEncrypter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalServers {
	public static final int PORT = 8765;
	/**
	 * The call is read with regular expressions, not an XML parser. The method is the first
	 * element inside any Body. PARAM takes every later element that holds only text or closes
	 * itself, so elements holding others are skipped, their leaf children become flat parameters,
	 * and a repeated name keeps its last value.
	 */
	private static final Pattern METHOD = Pattern.compile("<(?:[\\w-]+:)?Body[^>]*>\\s*<(?:[\\w-]+:)?([\\w-]+)([^>]*)>", Pattern.DOTALL);
	private static final Pattern PARAM = Pattern.compile("<([\\w-]+)[^>]*?(?:/>|>([^<]*)</\\1>)");
	private static final Pattern NAMESPACE = Pattern.compile("xmlns(?::[\\w-]+)?=\"([^\"]*)\"");

	private static HttpServer server;
	private static File files, packages;
	private static byte[] languagePackage;
	/** The GET logs (/log/...), download logs (SOAP logDownload) and subject area answers received so far. */
	private static final List<Map<String, String>> logs = new ArrayList<>();

	/** Starts both servers on 127.0.0.1:8765 with fresh state; projectDir holds stubs/server-files and src/main/resources-zip. */
	public static synchronized void start(File projectDir) throws Exception {
		stop();
		files = new File(projectDir, "stubs/server-files");
		packages = new File(projectDir, "src/main/resources-zip");
		// Zipped once here, so later changes under resources-zip are served only after the next
		// start, while other folders are zipped on every request.
		languagePackage = zip(packages);
		synchronized (logs) {
			logs.clear();
		}
		SignInStandIn.reset(new File(packages, "DE/TOCJson/SubjectAreaTOC.json"), new File(files, "banners"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", LocalServers::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "local-servers");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	/** Runs the servers alone: java localservers.LocalServers [projectDir]. */
	public static void main(String[] args) throws Exception {
		// the app's AES/CBC/PKCS7Padding needs a provider beyond the JDK's when no Android runtime is around
		try {
			Security.addProvider((Provider) Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider").getConstructor().newInstance());
		} catch (ClassNotFoundException e) {
			System.out.println("BouncyCastle is not on the class path; encrypted calls need a provider of AES/CBC/PKCS7Padding");
		}
		start(new File(args.length > 0 ? args[0] : "."));
		System.out.println("Listening on 127.0.0.1:" + PORT);
	}

	private static void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			Map<String, String> query = query(x.getRequestURI().getRawQuery());
			if (path.startsWith("/soap/")) soap(x, path.substring(6));
			else if (path.startsWith("/log/")) {
				query.put("log", path.substring(5));
				boolean check = query.containsKey("check_exist");
				if (!check) log(query);
				send(x, 200, "text/xml", ("<set>" + (check ? logged(query) : 1) + "</set>").getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/calendar/counter")) {
				send(x, 200, "text/plain", counter(query.get("counter"), new File(files, "calendar/events.json")).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/links/")) link(x, path.substring(7).split("/"));
			else if (path.startsWith("/push/")) { // the app's push registrations (regId, name, email), kept with the logs
				Map<String, String> form = query(new String(read(x.getRequestBody()), StandardCharsets.UTF_8));
				form.put("log", path.substring(1));
				send(x, 200, "text/plain", String.valueOf(log(form)).getBytes(StandardCharsets.UTF_8));
			} else file(x, path);
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			x.close();
		}
	}

	/** A file of stubs/server-files; a folder F is sent zipped when F or F.zip is asked for; /content/DE/package.zip is resources-zip. */
	private static void file(HttpExchange x, String path) throws IOException {
		File f = new File(files, path), folder = new File(files, path.replaceFirst("\\.zip$", ""));
		byte[] data = path.equals("/content/DE/package.zip") ? languagePackage
				: f.isFile() ? Files.readAllBytes(f.toPath()) : folder.isDirectory() ? zip(folder) : null;
		if (data == null) {
			send(x, 404, "text/plain", ("No " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = path.endsWith(".json") ? "application/json" : path.endsWith(".xml") ? "text/xml" : "application/octet-stream";
		String range = x.getRequestHeaders().getFirst("Range");
		// Only an open-ended range is honoured. For 1000 bytes, "bytes=400-" gets 206 with the
		// last 600 bytes and "bytes 400-999/1000". A bounded or multiple range gets the whole file
		// with 200.
		if (range == null || !range.matches("bytes=\\d+-")) {
			send(x, 200, type, data);
			return;
		}
		// resuming downloads ask for the rest from the length they already have
		int from = Integer.parseInt(range.substring(6, range.length() - 1));
		if (from >= data.length) {
			x.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			send(x, 416, type, new byte[0]);
			return;
		}
		x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		byte[] rest = new byte[data.length - from];
		System.arraycopy(data, from, rest, 0, rest.length);
		send(x, 206, type, rest);
	}

	/** SOAP calls: an encrypted call (Secret-Key header) is answered encrypted, a plain one in a SOAP envelope. */
	private static void soap(HttpExchange x, String service) throws Exception {
		String body = new String(read(x.getRequestBody()), StandardCharsets.UTF_8);
		Matcher m = METHOD.matcher(body);
		if (!m.find()) {
			send(x, 400, "text/plain", "No SOAP call".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String method = m.group(1);
		Matcher ns = NAMESPACE.matcher(m.group(2));
		String namespace = ns.find() ? ns.group(1) : "";
		Map<String, String> params = new LinkedHashMap<>();
		for (Matcher p = PARAM.matcher(body.substring(m.end())); p.find(); ) {
			params.put(p.group(1), p.group(2) == null ? "" : unescape(p.group(2)));
		}
		String key = x.getRequestHeaders().getFirst("Secret-Key");
		String[] reply;
		switch (service) {
			case "news":
				// With 3 items in client.json, 2 in publisher.json and user_counter "4", the reply
				// is "counter=1_5;".
				reply = new String[]{"return", "counter=" + counter(params.get("user_counter"), new File(files, "news/client.json"), new File(files, "news/publisher.json")) + ";"};
				break;
			case "subjectarea":
			// These calls are only kept in the log; saved is the log's size after adding, not a
			// record id.
			case "guidelinelog":
				params.put("log", service + "#" + method);
				reply = new String[]{"return", "saved=" + log(params) + ";"};
				break;
			case "memberlogin":
				reply = SignInStandIn.memberLogin(params);
				break;
			default:
				String data = params.containsKey("Data") ? params.get("Data") : params.get("data");
				if (key != null) data = decrypt(data, key, x.getRequestHeaders().getFirst("Init-Vector"));
				String json;
				try {
					json = SignInStandIn.answer(service, method, data == null || data.isEmpty() ? new JSONObject() : new JSONObject(data)).toString();
				} catch (JSONException e) {
					json = new JSONObject().put("QueryStatus", 400).toString();
				}
				if (key != null) {
					sendEncrypted(x, json);
					return;
				}
				reply = new String[]{"return", json};
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<SOAP-ENV:Body><ns1:" + method + "Response xmlns:ns1=\"" + escape(namespace.trim()) + "\">");
		// reply holds element names and texts in turns; an empty array, as a refused member login
		// gives, leaves the Response element empty.
		for (int i = 0; i + 1 < reply.length; i += 2) {
			sb.append('<').append(reply[i]).append('>').append(escape(reply[i + 1])).append("</").append(reply[i]).append('>');
		}
		sb.append("</ns1:").append(method).append("Response></SOAP-ENV:Body></SOAP-ENV:Envelope>");
		send(x, 200, "text/xml; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A deep link /links/<cms id>[/<page>] resolves, by links/links.json (product cms id: its pages), to the product (view 1) or its page (view 9), answered encrypted like the account calls. */
	private static void link(HttpExchange x, String[] parts) throws Exception {
		JSONArray pages = new JSONObject(new String(Files.readAllBytes(new File(files, "links/links.json").toPath()), StandardCharsets.UTF_8)).optJSONArray(parts[0]);
		String page = parts.length > 1 ? parts[1].replaceFirst("\\.html$", "") : "";
		int view = pages != null && page.isEmpty() ? 1 : 0;
		for (int i = 0; pages != null && i < pages.length(); i++) if (pages.getString(i).equals(page)) view = 9;
		JSONObject reply = view == 0 ? new JSONObject().put("QueryStatus", 404).put("QueryMessage", "Unbekannter Link: " + String.join("/", parts))
				: new JSONObject().put("QueryStatus", 200).put("QueryMessage", "").put("Result", new JSONObject().put("viewId", view)
						.put("guidelineCMSId", parts[0]).put("htmlPageName", page));
		sendEncrypted(x, reply.toString());
	}

	/** "<1 if the count is above the client's>_<count>", the count being the items ("All_News") of the given files. */
	private static String counter(String clientCounter, File... sources) throws Exception {
		int count = 0;
		for (File f : sources) {
			count += new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getJSONArray("All_News").length();
		}
		// A missing or non-numeric counter counts as 0, so any item at all gives a leading 1.
		int client = clientCounter == null || !clientCounter.trim().matches("\\d+") ? 0 : Integer.parseInt(clientCounter.trim());
		return (count > client ? 1 : 0) + "_" + count;
	}

	/** Keeps a log entry; returns how many entries there are. */
	private static int log(Map<String, String> entry) {
		synchronized (logs) {
			logs.add(entry);
			return logs.size();
		}
	}

	/** 1 if a guideline download of guide_id by user_id in language was logged (check_exist), else 0. */
	private static int logged(Map<String, String> q) {
		synchronized (logs) {
			for (Map<String, String> e : logs) {
				if (e.containsKey("guideline_down") && String.valueOf(e.get("guidelinename")).equals(q.get("guide_id"))
						&& String.valueOf(e.get("escid")).equals(q.get("user_id")) && String.valueOf(e.get("language")).equals(q.get("language"))) return 1;
			}
		}
		return 0;
	}

	static String decrypt(String data, String secretKey, String initVector) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				new SecretKeySpec(WebServiceEncrypter.decryptSecretKey(secretKey).getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(WebServiceEncrypter.decryptInitializationVector(initVector).getBytes(StandardCharsets.UTF_8)));
		return new String(cipher.doFinal(org.kobjects.base64.Base64.decode(data)), StandardCharsets.UTF_8);
	}

	/** The reply body is the encrypted text alone; its key and vector go scrambled in the headers, as the app's requests send them. */
	private static void sendEncrypted(HttpExchange x, String json) throws Exception {
		WebServiceEncrypter encrypter = new WebServiceEncrypter();
		byte[] body = encrypter.encryptRequest(json).getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Secret-Key", encrypter.getEncryptedSecretKey());
		x.getResponseHeaders().set("Init-Vector", encrypter.getEncryptedInitializationVector());
		send(x, 200, "text/plain", body);
	}

	private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}

	/** The folder's files and folders, named relative to it, folders first so that unzipping can make them. */
	private static byte[] zip(File folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			addToZip(zip, folder, "");
		}
		return bytes.toByteArray();
	}

	private static void addToZip(ZipOutputStream zip, File folder, String prefix) throws IOException {
		File[] children = folder.listFiles();
		java.util.Arrays.sort(children);
		for (File child : children) {
			String name = prefix + child.getName();
			if (child.isDirectory()) {
				zip.putNextEntry(new ZipEntry(name + "/"));
				zip.closeEntry();
				addToZip(zip, child, name + "/");
			} else {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(Files.readAllBytes(child.toPath()));
				zip.closeEntry();
			}
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<>();
		if (raw != null) for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return q;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}
}

/*
 * Stand-in for the app's backend (see StubServer): one HTTP call as the endpoints see it — the
 * form parameters from the query string, a urlencoded body or a multipart/form-data body, and the
 * uploaded files of a multipart body.
 */
package ctbserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {

	/** A file part of a multipart body. */
	public static class Upload {
		public final String field, filename;
		public final byte[] data;

		Upload(String field, String filename, byte[] data) {
			this.field = field;
			this.filename = filename;
			this.data = data;
		}
	}

	/** The endpoint name after /interface/, and for a prefix endpoint ("image/") the rest after it. */
	public final String name;
	public String rest = "";
	/** "http://host:port" as the client addressed the server. */
	public final String base;
	public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
	public final List<Upload> files = new ArrayList<Upload>();

	Request(HttpExchange ex, String name) throws IOException {
		this.name = name;
		String host = ex.getRequestHeaders().getFirst("Host");
		this.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
		parseForm(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
			if (m.find()) {
				parseMultipart(body, m.group(1));
			}
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
	}

	/** The first value of a parameter, or null. */
	public String param(String key) {
		List<String> v = params.get(key);
		return v == null || v.isEmpty() ? null : v.get(0);
	}

	/** The parameter, or the default when it is missing or empty. */
	public String param(String key, String def) {
		String v = param(key);
		return v == null || v.isEmpty() ? def : v;
	}

	/** The first uploaded file, or null. */
	public Upload file() {
		return files.isEmpty() ? null : files.get(0);
	}

	private void add(String key, String value) {
		List<String> v = params.get(key);
		if (v == null) {
			v = new ArrayList<String>();
			params.put(key, v);
		}
		v.add(value);
	}

	private void parseForm(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Parts are separated by "--boundary", each: headers, a blank line, content, CRLF. */
	private void parseMultipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			start += 2; // CRLF after the delimiter
			int headEnd = indexOf(body, blank, start);
			int end = indexOf(body, next, start);
			if (headEnd < 0 || end < 0 || headEnd > end) {
				break;
			}
			String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, end);
			String field = header(headers, "name"), filename = header(headers, "filename");
			if (field != null && filename == null) {
				add(field, new String(content, StandardCharsets.UTF_8));
			} else if (field != null) {
				files.add(new Upload(field, filename, content));
			}
			pos = end + 2;
		}
	}

	private static String header(String headers, String attr) {
		Matcher m = Pattern.compile("(?i)[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}

/*
 * Stand-in for the app's backend (see StubServer): an answer that is not ResultInfo JSON — an
 * image, a download or an HTML page — returned by an endpoint as it is.
 */
package ctbserver;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class Raw {
	public final int status;
	public final String type;
	public final byte[] body;

	public Raw(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	public static Raw html(String page) {
		return new Raw(HttpURLConnection.HTTP_OK, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	public static Raw notFound() {
		return new Raw(HttpURLConnection.HTTP_NOT_FOUND, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}
}

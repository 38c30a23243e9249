/*
 * Stand-in for the app's backend (the server behind http://<host>:9003/interface/...), which
 * can't be had: a small working replacement on the JDK's HttpServer. Every call answers the JSON
 * of the app's ResultInfo {code, message, result} (code 1 success, otherwise a message the app
 * shows); data live in memory (Store), seeded from stubs/data/<area>.json; images are plain PNGs
 * it makes or uploads it stored, served under /interface/image/<name>.
 *
 * System properties: ctb.port (default 9003), ctb.data (default stubs/data, relative to the
 * working directory, the project root under Maven). Areas of the backend are classes
 * implementing Endpoints, listed once in AREAS.
 */
package ctbserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

	/** The areas of the backend: the one place to add one. */
	private static final Endpoints[] AREAS = {
		new AccountEndpoints(),
		new UpgradeEndpoints(),
		new HomeEndpoints(),
		new StationEndpoints(),
		new OrderEndpoints(),
		new CouponEndpoints(),
		new VehicleEndpoints(),
		new ShareEndpoints(),
	};

	private static final String STOP_KEY = "ctbserver.stop";
	private static StubServer instance;

	public final Store store;
	public final int port;
	private final HttpServer http;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

	private StubServer(int port, File data) throws IOException {
		this.port = port;
		this.store = new Store(data);
		on("image/", new Endpoint() {
			public Object call(Request req) {
				return serveFile(req.rest);
			}
		});
		for (Endpoints area : AREAS) {
			area.register(this);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("ctb.bind", "127.0.0.1")), port), 0);
		http.createContext("/interface/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				dispatch(ex);
			}
		});
		http.start();
	}

	/**
	 * Starts the server once per JVM (later calls return the running one). Robolectric loads this
	 * class again in each sandbox: a server started by another copy of it is stopped (through the
	 * stop action it left in the system properties) and this copy takes over the port.
	 */
	public static synchronized StubServer start() {
		if (instance == null) {
			int port = Integer.parseInt(System.getProperty("ctb.port", "9003"));
			File data = new File(System.getProperty("ctb.data", "stubs/data"));
			Object other = System.getProperties().get(STOP_KEY);
			if (other instanceof Runnable) {
				((Runnable) other).run();
			}
			try {
				instance = new StubServer(port, data);
			} catch (IOException e) {
				throw new UncheckedIOException("stand-in server: cannot listen on port " + port, e);
			}
			System.getProperties().put(STOP_KEY, new Runnable() {
				public void run() {
					stop();
				}
			});
		}
		return instance;
	}

	private static synchronized void stop() {
		if (instance != null) {
			instance.http.stop(0);
			instance = null;
		}
	}

	/** Reloads the seed data (and forgets sessions, SMS codes and uploads). */
	public static synchronized void reset() {
		start().store.load();
	}

	/** The last SMS code issued for the phone, or null. */
	public static String lastCode(String phone) {
		return start().store.lastCode(phone);
	}

	/**
	 * Registers a call: "authLogin" answers /interface/authLogin; a name ending in "/" ("image/")
	 * answers every path under it, with the remainder in req.rest.
	 */
	public void on(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	/** The user of a call carrying userid + authCode; otherwise the call answers code 0. */
	public JsonObject requireAuth(Request req) {
		String userid = req.param("userid");
		JsonObject user = store.user(userid);
		if (user == null || !store.checkAuth(userid, req.param("authCode"))) {
			throw new Result.Fail("登录已过期，请重新登录");
		}
		return user;
	}

	/** A stored file (generated image, upload) with a content type from its extension. */
	public Raw serveFile(String name) {
		byte[] data = store.file(name);
		if (data == null) {
			return Raw.notFound();
		}
		String n = name.toLowerCase();
		String type = n.endsWith(".png") ? "image/png"
				: n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
				: n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		return new Raw(HttpURLConnection.HTTP_OK, type, data);
	}

	private void dispatch(HttpExchange ex) throws IOException {
		Object answer;
		try {
			String name = ex.getRequestURI().getPath().substring("/interface/".length());
			Endpoint endpoint = endpoints.get(name);
			String rest = "";
			if (endpoint == null) {
				for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
					if (e.getKey().endsWith("/") && name.startsWith(e.getKey())) {
						endpoint = e.getValue();
						rest = name.substring(e.getKey().length());
					}
				}
			}
			Request req = new Request(ex, name);
			req.rest = rest;
			if (endpoint == null) {
				answer = new Raw(HttpURLConnection.HTTP_NOT_FOUND, "application/json;charset=utf-8",
						Store.GSON.toJson(Result.fail("接口不存在：" + name)).getBytes(StandardCharsets.UTF_8));
			} else {
				synchronized (store) {
					answer = endpoint.call(req);
				}
			}
		} catch (Result.Fail f) {
			answer = Result.fail(f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			answer = Result.fail("服务器内部错误");
		}
		Raw raw = answer instanceof Raw ? (Raw) answer
				: new Raw(HttpURLConnection.HTTP_OK, "application/json;charset=utf-8", Store.GSON.toJson(
						answer instanceof Result ? answer : Result.ok(answer)).getBytes(StandardCharsets.UTF_8));
		ex.getResponseHeaders().set("Content-Type", raw.type);
		ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(raw.body);
		out.close();
	}
}

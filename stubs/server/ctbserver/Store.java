/*
 * Stand-in for the app's backend (see StubServer): the in-memory data. Seeded from one JSON file
 * per area in the data folder (stubs/data/<area>.json, each a JSON object), plus the stored
 * files (generated PNGs listed in images.json, uploads), the login sessions (authCode per user)
 * and the SMS codes issued per phone. load() throws all of it away and reads the seed again.
 */
package ctbserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Store {
	public static final Gson GSON = new Gson();
	/** How long an SMS code stays valid (the app tells the user: 2 minutes). */
	public static final long CODE_MILLIS = 2 * 60 * 1000;

	private final File dir;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, JsonObject> areas = new HashMap<String, JsonObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, String> sessions = new HashMap<String, String>(); // userid -> authCode
	private final Map<String, String> codes = new HashMap<String, String>(); // phone -> code
	private final Map<String, Long> codeTimes = new HashMap<String, Long>();
	private long lastId;

	Store(File dir) {
		this.dir = dir;
		load();
	}

	/** Reads the seed again; everything changed, uploaded or issued since is gone. */
	public synchronized void load() {
		File[] list = dir.listFiles();
		if (list == null) {
			throw new IllegalStateException("stand-in server: no data folder " + dir.getAbsolutePath());
		}
		areas.clear();
		files.clear();
		sessions.clear();
		codes.clear();
		codeTimes.clear();
		lastId = 1000;
		for (File f : list) {
			String n = f.getName();
			if (n.endsWith(".json")) {
				try {
					String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
					areas.put(n.substring(0, n.length() - 5), JsonParser.parseString(text).getAsJsonObject());
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		// images.json: { "<name>.png": { "color": "#rrggbb", "width": 96, "height": 96 } }
		for (Map.Entry<String, JsonElement> e : area("images").entrySet()) {
			JsonObject o = e.getValue().getAsJsonObject();
			int rgb = Integer.parseInt(o.get("color").getAsString().substring(1), 16);
			files.put(e.getKey(), Png.solid(num(o, "width", 96), num(o, "height", 96), rgb));
		}
	}

	private static int num(JsonObject o, String key, int def) {
		return o.has(key) ? o.get(key).getAsInt() : def;
	}

	// ---- areas ----

	/** The object seeded from <name>.json (an empty one, kept, if there is no such file). */
	public synchronized JsonObject area(String name) {
		JsonObject o = areas.get(name);
		if (o == null) {
			o = new JsonObject();
			areas.put(name, o);
		}
		return o;
	}

	/** The array under key in an area (created empty if missing); changes to it are kept. */
	public synchronized JsonArray list(String area, String key) {
		JsonObject o = area(area);
		if (!o.has(key)) {
			o.add(key, new JsonArray());
		}
		return o.getAsJsonArray(key);
	}

	/** The first object in area/key whose field (compared as text) equals value, or null. */
	public synchronized JsonObject find(String area, String key, String field, String value) {
		for (JsonElement e : list(area, key)) {
			JsonObject o = e.getAsJsonObject();
			if (value != null && o.has(field) && value.equals(o.get(field).getAsString())) {
				return o;
			}
		}
		return null;
	}

	/** Each object of a JSON array read as the app's bean type. */
	public static <T> ArrayList<T> beans(Iterable<JsonElement> items, Class<T> type) {
		ArrayList<T> out = new ArrayList<T>();
		for (JsonElement e : items) {
			out.add(GSON.fromJson(e, type));
		}
		return out;
	}

	/** A new id, unique while the server runs (from 1001 after each load). */
	public synchronized long newId() {
		return ++lastId;
	}

	// ---- users and sessions (accounts.json: { "users": [ { "userid", "username", "password" (plain), ... } ] }) ----

	public JsonObject user(String userid) {
		return find("accounts", "users", "userid", userid);
	}

	public JsonObject userByName(String username) {
		return find("accounts", "users", "username", username);
	}

	/** Issues a new authCode for the user; an earlier one stops working. */
	public synchronized String login(String userid) {
		String code = hex(16);
		sessions.put(userid, code);
		return code;
	}

	public synchronized boolean checkAuth(String userid, String authCode) {
		return userid != null && authCode != null && authCode.equals(sessions.get(userid));
	}

	// ---- SMS codes ----

	/** Issues a 6-digit code for the phone and prints it on the server's output (no SMS gateway). */
	public synchronized String issueCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		codeTimes.put(phone, System.currentTimeMillis());
		System.out.println("SMS code for " + phone + ": " + code);
		return code;
	}

	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** True when code is the phone's last code and not older than CODE_MILLIS; it is then used up. */
	public synchronized boolean useCode(String phone, String code) {
		Long issued = codeTimes.get(phone);
		if (code == null || issued == null || !code.equals(codes.get(phone))
				|| System.currentTimeMillis() - issued > CODE_MILLIS) {
			return false;
		}
		codeTimes.remove(phone);
		return true;
	}

	// ---- files served under /interface/image/<name> ----

	public synchronized byte[] file(String name) {
		return files.get(name);
	}

	/** Stores an upload under a new name (keeping its extension) and returns that name. */
	public synchronized String saveUpload(Request.Upload u) {
		String ext = u.filename != null && u.filename.lastIndexOf('.') >= 0
				? u.filename.substring(u.filename.lastIndexOf('.')) : ".jpg";
		String name = "upload" + newId() + ext;
		files.put(name, u.data);
		return name;
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}

/*
 * Stand-in for the app's backend (see StubServer): the home screen — the banner list from
 * home.json { "banners": [ { "name": "<image>" } ] } (images generated from images.json) and the
 * red dots: "message" 1 when the user has unread entries in messages.json { "messages": [ {
 * "userid", "read", ... } ] }, "vehmessage" 1 when one of the user's vehicles in vehicles.json
 * { "vehicles": [ { "userid", "vioNums", ... } ] } has violations.
 */
package ctbserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.st.ctb.entity.interfacebean.BannerBean;

public class HomeEndpoints implements Endpoints {

	public void register(final StubServer s) {
		// -> list of BannerBean
		s.on("getBanner", new Endpoint() {
			public Object call(Request req) {
				return Store.beans(s.store.list("home", "banners"), BannerBean.class);
			}
		});
		// userid, authCode -> { message, vehmessage }
		s.on("getUserNotice", new Endpoint() {
			public Object call(Request req) {
				String userid = s.requireAuth(req).get("userid").getAsString();
				int message = 0, vehmessage = 0;
				for (JsonElement e : s.store.list("messages", "messages")) {
					JsonObject m = e.getAsJsonObject();
					if (mine(m, userid) && !(m.has("read") && m.get("read").getAsBoolean())) {
						message = 1;
					}
				}
				for (JsonElement e : s.store.list("vehicles", "vehicles")) {
					JsonObject v = e.getAsJsonObject();
					if (mine(v, userid) && v.has("vioNums") && v.get("vioNums").getAsInt() > 0) {
						vehmessage = 1;
					}
				}
				JsonObject notice = new JsonObject();
				notice.addProperty("message", message);
				notice.addProperty("vehmessage", vehmessage);
				return notice;
			}
		});
	}

	private static boolean mine(JsonObject o, String userid) {
		return o.has("userid") && userid.equals(o.get("userid").getAsString());
	}
}

/*
 * Stand-in for the app's backend (see StubServer): friends help, merchants and messages.
 * share.json { "shareapps": [ { ShareAppBean fields, "shareDes" } ] (the wishes; on offer from
 * startDate to endDate, yyyy-MM-dd), "joins": [ { "joinshareId", "shareappId", "joinUserid",
 * "code" (the invite code), "sharenum" (times the user asked to share it), "createDate" } ],
 * "helps": [ { "usershareId", "joinshareId", "userid" (who entered the code), "realname",
 * "createDate" } ] }. merchants.json { "merchants": [ {
 * UserMerchantBean fields, "merchantId", "userid", "types", "address", "remark", "meter", "lng",
 * "lat" } ] }. messages.json { "messages": [ { "userid" (absent: public),
 * "read", UserMessageBean fields } ] }. Dates of joins, helps and merchants are millisecond
 * strings (the screens show them through DateUtils.timestamp2Date). Their pictures are in
 * images.json.
 */
package ctbserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.st.ctb.entity.interfacebean.ShareAppBean;
import com.st.ctb.entity.interfacebean.ShareAppJoinBean;
import com.st.ctb.entity.interfacebean.ShareAppUserBean;
import com.st.ctb.entity.interfacebean.UserMerchantBean;
import com.st.ctb.entity.interfacebean.UserMessageBean;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ShareEndpoints implements Endpoints {
	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private final SecureRandom random = new SecureRandom();

	public void register(final StubServer s) {
		// -> the wishes on offer today, joinStocknum = how many are left (stocknum less the joins)
		s.on("shareAPP", new Endpoint() {
			public Object call(Request req) {
				s.requireAuth(req);
				ArrayList<ShareAppBean> out = new ArrayList<ShareAppBean>();
				for (JsonObject w : items(s, "share", "shareapps")) {
					if (onOffer(w)) {
						ShareAppBean b = Store.GSON.fromJson(w, ShareAppBean.class);
						b.setJoinStocknum(w.get("stocknum").getAsInt() - joinsOf(s, "shareappId", text(w, "shareappId")).size());
						out.add(b);
					}
				}
				return out;
			}
		});
		// shareappId -> message: the download address, result: the user's invite code for the wish
		s.on("joinShareAPP", new Endpoint() {
			public Object call(Request req) {
				String userid = text(s.requireAuth(req), "userid");
				JsonObject wish = s.store.find("share", "shareapps", "shareappId", req.param("shareappId"));
				if (wish == null) {
					return Result.fail("活动不存在");
				}
				if (!onOffer(wish)) {
					return Result.fail("活动不在进行中");
				}
				JsonObject join = null;
				List<JsonObject> joins = joinsOf(s, "shareappId", text(wish, "shareappId"));
				for (JsonObject j : joins) {
					if (userid.equals(text(j, "joinUserid"))) {
						join = j;
					}
				}
				if (join == null) {
					if (joins.size() >= wish.get("stocknum").getAsInt()) {
						return Result.fail("名额已满，请参加其他活动");
					}
					join = new JsonObject();
					join.addProperty("joinshareId", s.store.newId());
					join.addProperty("shareappId", wish.get("shareappId").getAsLong());
					join.addProperty("joinUserid", userid);
					join.addProperty("code", newCode(s));
					join.addProperty("sharenum", 0);
					join.addProperty("createDate", String.valueOf(System.currentTimeMillis()));
					s.store.list("share", "joins").add(join);
				}
				join.addProperty("sharenum", join.get("sharenum").getAsInt() + 1);
				return Result.ok(download(s, req), text(join, "code"));
			}
		});
		// realname, code: the user helps the join whose invite code it is
		s.on("codeForUserShareAPP", new Endpoint() {
			public Object call(Request req) {
				JsonObject user = s.requireAuth(req);
				String userid = text(user, "userid");
				String code = req.param("code", "").trim().toUpperCase();
				if (code.isEmpty()) {
					return Result.fail("请输入邀请码");
				}
				JsonObject join = s.store.find("share", "joins", "code", code);
				if (join == null) {
					return Result.fail("邀请码不存在，请核对后重新输入");
				}
				if (userid.equals(text(join, "joinUserid"))) {
					return Result.fail("不能输入自己的邀请码");
				}
				for (JsonObject h : helpsOf(s, "joinshareId", text(join, "joinshareId"))) {
					if (userid.equals(text(h, "userid"))) {
						return Result.fail("您已经帮助过这位好友了");
					}
				}
				JsonObject help = new JsonObject();
				help.addProperty("usershareId", s.store.newId());
				help.addProperty("joinshareId", join.get("joinshareId").getAsLong());
				help.addProperty("userid", userid);
				help.addProperty("realname", req.param("realname", text(user, "realname")));
				help.addProperty("createDate", String.valueOf(System.currentTimeMillis()));
				s.store.list("share", "helps").add(help);
				return Result.ok("感谢您的帮助，好友的心愿又近了一步！", null);
			}
		});
		// -> the user's joins with their shares and responses
		s.on("getMyShareAPP", new Endpoint() {
			public Object call(Request req) {
				String userid = text(s.requireAuth(req), "userid");
				ArrayList<ShareAppJoinBean> out = new ArrayList<ShareAppJoinBean>();
				for (JsonObject j : newestFirst(joinsOf(s, "joinUserid", userid))) {
					out.add(joinBean(s, j));
				}
				return out;
			}
		});
		// joinshareId (one of the user's joins) -> the friends who entered its code
		s.on("getMyShareAPPUserDetail", new Endpoint() {
			public Object call(Request req) {
				String userid = text(s.requireAuth(req), "userid");
				JsonObject join = s.store.find("share", "joins", "joinshareId", req.param("joinshareId"));
				if (join == null || !userid.equals(text(join, "joinUserid"))) {
					return Result.fail("记录不存在");
				}
				ArrayList<ShareAppUserBean> out = new ArrayList<ShareAppUserBean>();
				for (JsonObject h : newestFirst(helpsOf(s, "joinshareId", text(join, "joinshareId")))) {
					out.add(helpBean(s, h));
				}
				return out;
			}
		});
		// -> the user's helps: the joins whose codes the user entered
		s.on("getHelpUserShareAPP", new Endpoint() {
			public Object call(Request req) {
				String userid = text(s.requireAuth(req), "userid");
				ArrayList<ShareAppUserBean> out = new ArrayList<ShareAppUserBean>();
				for (JsonObject h : newestFirst(helpsOf(s, "userid", userid))) {
					out.add(helpBean(s, h));
				}
				return out;
			}
		});
		// joinshareId: its one caller (IHelpDetailActivity) sends the user's help record id
		// (usershareId) -> the join that help went to
		s.on("getShareAPPDetail", new Endpoint() {
			public Object call(Request req) {
				String userid = text(s.requireAuth(req), "userid");
				JsonObject help = s.store.find("share", "helps", "usershareId", req.param("joinshareId"));
				if (help == null || !userid.equals(text(help, "userid"))) {
					return Result.fail("记录不存在");
				}
				return joinBean(s, s.store.find("share", "joins", "joinshareId", text(help, "joinshareId")));
			}
		});
		// -> the user's merchant recommendations, newest first
		s.on("getMyMerchant", new Endpoint() {
			public Object call(Request req) {
				String userid = text(s.requireAuth(req), "userid");
				ArrayList<JsonObject> mine = new ArrayList<JsonObject>();
				for (JsonObject m : items(s, "merchants", "merchants")) {
					if (userid.equals(text(m, "userid"))) {
						mine.add(m);
					}
				}
				ArrayList<UserMerchantBean> out = new ArrayList<UserMerchantBean>();
				for (JsonObject m : newestFirst(mine)) {
					out.add(Store.GSON.fromJson(m, UserMerchantBean.class));
				}
				return out;
			}
		});
		// name, types, address, remark, meter, lng, lat, part "file" (the photo): a new recommendation,
		// state 1 (submitted), or 3 when a merchant of that name is already recorded
		s.on("submitMerchant", new Endpoint() {
			public Object call(Request req) {
				String userid = text(s.requireAuth(req), "userid");
				for (String key : new String[] { "name", "types", "address", "remark", "lng", "lat" }) {
					if (req.param(key, "").trim().isEmpty()) {
						return Result.fail("请填写完整的商户信息");
					}
				}
				double lng, lat;
				try {
					lng = Double.parseDouble(req.param("lng"));
					lat = Double.parseDouble(req.param("lat"));
				} catch (NumberFormatException e) {
					return Result.fail("商户位置不正确");
				}
				Request.Upload photo = null;
				for (Request.Upload u : req.files) {
					photo = "file".equals(u.field) ? u : photo;
				}
				if (photo == null || photo.data.length == 0) {
					return Result.fail("请上传商户照片");
				}
				String name = req.param("name").trim();
				JsonObject m = new JsonObject();
				m.addProperty("merchantId", s.store.newId());
				m.addProperty("userid", userid);
				m.addProperty("merchantName", name);
				m.addProperty("merchantLogo", s.store.saveUpload(photo));
				m.addProperty("createDate", String.valueOf(System.currentTimeMillis()));
				m.addProperty("state", s.store.find("merchants", "merchants", "merchantName", name) != null ? 3 : 1);
				m.addProperty("types", req.param("types"));
				m.addProperty("address", req.param("address"));
				m.addProperty("remark", req.param("remark"));
				m.addProperty("meter", req.param("meter", ""));
				m.addProperty("lng", lng);
				m.addProperty("lat", lat);
				s.store.list("merchants", "merchants").add(m);
				return Result.ok("提交成功，感谢您的推荐", null);
			}
		});
		// userid (absent when logged out) -> the user's messages and the public ones, newest first;
		// the user's own are marked read
		s.on("getMessage", new Endpoint() {
			public Object call(Request req) {
				String userid = req.param("userid", "");
				ArrayList<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject m : items(s, "messages", "messages")) {
					String owner = m.has("userid") ? text(m, "userid") : "";
					if (owner.isEmpty() || owner.equals(userid)) {
						found.add(m);
					}
				}
				ArrayList<UserMessageBean> out = new ArrayList<UserMessageBean>();
				for (JsonObject m : newestFirst(found)) {
					if (!userid.isEmpty() && m.has("userid")) {
						m.addProperty("read", true);
					}
					out.add(Store.GSON.fromJson(m, UserMessageBean.class));
				}
				return out;
			}
		});
	}

	private static String text(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static List<JsonObject> items(StubServer s, String area, String key) {
		ArrayList<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : s.store.list(area, key)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private static List<JsonObject> matching(List<JsonObject> all, String field, String value) {
		ArrayList<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : all) {
			if (value != null && value.equals(text(o, field))) {
				out.add(o);
			}
		}
		return out;
	}

	private static List<JsonObject> joinsOf(StubServer s, String field, String value) {
		return matching(items(s, "share", "joins"), field, value);
	}

	private static List<JsonObject> helpsOf(StubServer s, String field, String value) {
		return matching(items(s, "share", "helps"), field, value);
	}

	/** Sorted by createDate, latest first (millisecond strings by number, other dates as text). */
	private static List<JsonObject> newestFirst(List<JsonObject> list) {
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				String x = text(a, "createDate"), y = text(b, "createDate");
				x = x == null ? "" : x;
				y = y == null ? "" : y;
				return x.length() != y.length() && x.matches("\\d+") && y.matches("\\d+")
						? y.length() - x.length() : y.compareTo(x);
			}
		});
		return list;
	}

	private static boolean onOffer(JsonObject wish) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		return today.compareTo(text(wish, "startDate")) >= 0 && today.compareTo(text(wish, "endDate")) <= 0;
	}

	private String newCode(StubServer s) {
		while (true) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
			}
			if (s.store.find("share", "joins", "code", sb.toString()) == null) {
				return sb.toString();
			}
		}
	}

	/** Where the app is downloaded: the package of the release the upgrade area offers. */
	private static String download(StubServer s, Request req) {
		for (Map.Entry<String, JsonElement> e : s.store.area("upgrade").entrySet()) {
			return req.base + "/interface/download/" + text(e.getValue().getAsJsonObject(), "apk");
		}
		return req.base + "/interface/download/";
	}

	private static ShareAppJoinBean joinBean(StubServer s, JsonObject join) {
		ShareAppJoinBean b = Store.GSON.fromJson(join, ShareAppJoinBean.class);
		JsonObject wish = s.store.find("share", "shareapps", "shareappId", text(join, "shareappId"));
		b.setShareName(text(wish, "shareName"));
		b.setStartDate(text(wish, "startDate"));
		b.setEndDate(text(wish, "endDate"));
		b.setShareDes(text(wish, "shareDes"));
		b.setPicture(text(wish, "picture"));
		b.setJoinUsername(text(s.store.user(text(join, "joinUserid")), "realname"));
		b.setResponsenum(helpsOf(s, "joinshareId", text(join, "joinshareId")).size());
		return b;
	}

	private static ShareAppUserBean helpBean(StubServer s, JsonObject help) {
		ShareAppUserBean b = Store.GSON.fromJson(help, ShareAppUserBean.class);
		JsonObject join = s.store.find("share", "joins", "joinshareId", text(help, "joinshareId"));
		b.setJoinUserid(text(join, "joinUserid"));
		b.setHelpUserName(text(s.store.user(text(join, "joinUserid")), "realname"));
		b.setShareName(text(s.store.find("share", "shareapps", "shareappId", text(join, "shareappId")), "shareName"));
		return b;
	}
}

/*
 * Stand-in for the app's backend (see StubServer): coupons, flash sales, the points page and
 * contributions. coupons.json { "acts": [ { PlanActBean fields } ] (joinnum: coupons
 * given so far, planNum: how many there are), "coupons": [ { CouponBean fields, "userid",
 * "planId" } ] } (the acts' pictures are in images.json). A coupon's state is 0 unused, 1 used,
 * 2 expired; an unused one whose end date has passed is served as expired. Points records are
 * accounts.json's "integrals". The two web pages the app's web views load are served under
 * page/: actlist (the current acts, each linking to android.actDetail(planId)) and getintegral
 * (the user's points and the ways to earn more, linking to android.toAndroidFun(cmd)).
 */
package ctbserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.st.ctb.entity.interfacebean.CouponBean;
import com.st.ctb.entity.interfacebean.PlanActBean;
import com.st.ctb.entity.interfacebean.UserIntegralBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CouponEndpoints implements Endpoints {

	public void register(final StubServer s) {
		// state (0 unused, 1 used, 2 expired) -> the user's coupons in that state, newest first
		s.on("getMyAct", new Endpoint() {
			public Object call(Request req) {
				String userid = s.requireAuth(req).get("userid").getAsString();
				String state = req.param("state", "0");
				List<JsonObject> mine = new ArrayList<JsonObject>();
				for (JsonElement e : s.store.list("coupons", "coupons")) {
					JsonObject c = e.getAsJsonObject();
					if (userid.equals(text(c, "userid")) && state.equals(String.valueOf(state(c)))) {
						mine.add(c);
					}
				}
				Collections.sort(mine, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Long.compare(b.get("createDate").getAsLong(), a.get("createDate").getAsLong());
					}
				});
				ArrayList<CouponBean> out = new ArrayList<CouponBean>();
				for (JsonObject c : mine) {
					out.add(coupon(c));
				}
				return out;
			}
		});
		// planId -> PlanActBean
		s.on("getActDetail", new Endpoint() {
			public Object call(Request req) {
				s.requireAuth(req);
				return Store.GSON.fromJson(act(s, req.param("planId")), PlanActBean.class);
			}
		});
		// planId -> a coupon of the act for the user (one each, while the act has some left)
		s.on("joinAct", new Endpoint() {
			public Object call(Request req) {
				String userid = s.requireAuth(req).get("userid").getAsString();
				JsonObject act = act(s, req.param("planId"));
				if (joined(s, userid, text(act, "planId"))) {
					return Result.fail("您已参加过该活动");
				}
				if (act.get("joinnum").getAsInt() >= act.get("planNum").getAsInt()) {
					return Result.fail("该活动已被抢光了");
				}
				act.addProperty("joinnum", act.get("joinnum").getAsInt() + 1);
				long id = s.store.newId();
				JsonObject c = new JsonObject();
				c.addProperty("couponId", id);
				c.addProperty("couponCode", "CPN" + id);
				c.addProperty("userid", userid);
				for (String key : new String[] { "planId", "planName", "startDate", "endDate", "specialPrice" }) {
					c.add(key, act.get(key));
				}
				c.addProperty("createDate", System.currentTimeMillis());
				c.addProperty("state", 0);
				s.store.list("coupons", "coupons").add(c);
				return Result.ok("秒杀成功", Store.GSON.fromJson(act, PlanActBean.class));
			}
		});
		// -> the user's points records, newest first
		s.on("getUserIntegral", new Endpoint() {
			public Object call(Request req) {
				String userid = s.requireAuth(req).get("userid").getAsString();
				List<JsonObject> mine = new ArrayList<JsonObject>();
				for (JsonElement e : s.store.list("accounts", "integrals")) {
					if (userid.equals(text(e.getAsJsonObject(), "userid"))) {
						mine.add(e.getAsJsonObject());
					}
				}
				Collections.sort(mine, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return text(b, "createDate").compareTo(text(a, "createDate"));
					}
				});
				return Store.beans(new ArrayList<JsonElement>(mine), UserIntegralBean.class);
			}
		});
		// the web pages: page/actlist (?part=list: only the list, marking the acts the user joined), page/getintegral
		s.on("page/", new Endpoint() {
			public Object call(Request req) {
				if ("actlist".equals(req.rest)) {
					String list = actList(s, req);
					return Raw.html("list".equals(req.param("part")) ? list : page("秒杀", ACTLIST_SCRIPT,
							"<ul id=\"list\">" + list + "</ul>"));
				}
				if ("getintegral".equals(req.rest)) {
					return Raw.html(page("领车豆", INTEGRAL_SCRIPT, INTEGRAL_BODY));
				}
				return Raw.notFound();
			}
		});
	}

	private static final String ACTLIST_SCRIPT = "var userid = '', authCode = '';\n"
			+ "function setUserInfo(u, a) { userid = u; authCode = a; }\n"
			+ "function getActList() {\n"
			+ "  var x = new XMLHttpRequest();\n"
			+ "  x.open('GET', 'actlist?part=list&userid=' + encodeURIComponent(userid) + '&authCode=' + encodeURIComponent(authCode));\n"
			+ "  x.onload = function() { if (x.status == 200) document.getElementById('list').innerHTML = x.responseText; };\n"
			+ "  x.send();\n"
			+ "}\n";

	private static final String INTEGRAL_SCRIPT = "var userid = '', authCode = '';\n"
			+ "function setUserInfo(u, a) { userid = u; authCode = a; }\n"
			+ "function getUserInfo() {\n"
			+ "  var x = new XMLHttpRequest();\n"
			+ "  x.open('GET', '../getUserInfo?userid=' + encodeURIComponent(userid) + '&authCode=' + encodeURIComponent(authCode));\n"
			+ "  x.onload = function() {\n"
			+ "    var r = JSON.parse(x.responseText);\n"
			+ "    if (r.code == 1) document.getElementById('user').textContent = r.result.realname + '，您现有积分 ' + (r.result.integral || 0);\n"
			+ "  };\n"
			+ "  x.send();\n"
			+ "}\n";

	private static final String INTEGRAL_BODY = "<p id=\"user\">登录后可查看您的积分</p>\n<ul>\n"
			+ link("recommend", "提建议", "告诉我们您的意见")
			+ link("merchant", "推荐商户", "推荐您身边的好商户")
			+ link("vehorder", "预约车服务", "在线预约年审")
			+ link("helpus", "朋友帮帮乐", "邀请好友帮忙")
			+ link("share", "分享应用", "把应用分享给朋友")
			+ "</ul>\n";

	private static String link(String cmd, String name, String note) {
		return "<li><a href=\"#\" onclick=\"android.toAndroidFun('" + cmd + "');return false;\"><b>" + name + "</b> " + note
				+ "</a></li>\n";
	}

	private static String page(String title, String script, String body) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title>\n<style>ul{list-style:none;padding:0} li{padding:10px;border-bottom:1px solid #ddd}"
				+ " a{color:#333;text-decoration:none} img{width:100%}</style>\n<script>\n" + script + "</script></head>\n<body>\n"
				+ body + "</body></html>\n";
	}

	/** The current acts (today between start and end date) as list items, the user's joined ones marked. */
	private static String actList(StubServer s, Request req) {
		String userid = req.param("userid");
		if (!s.store.checkAuth(userid, req.param("authCode"))) {
			userid = null;
		}
		String today = today();
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : s.store.list("coupons", "acts")) {
			JsonObject a = e.getAsJsonObject();
			if (text(a, "startDate").compareTo(today) > 0 || text(a, "endDate").compareTo(today) < 0) {
				continue;
			}
			int left = a.get("planNum").getAsInt() - a.get("joinnum").getAsInt();
			boolean joined = userid != null && joined(s, userid, text(a, "planId"));
			sb.append("<li><a href=\"#\" onclick=\"android.actDetail('").append(text(a, "planId")).append("');return false;\">")
					.append("<img src=\"../image/").append(esc(text(a, "planPic"))).append("\"><br><b>")
					.append(esc(text(a, "planName"))).append("</b> 抵").append(text(a, "specialPrice")).append("元 ")
					.append(left > 0 ? "剩" + left + "张" : "已抢光").append(joined ? " 已参与" : "")
					.append("<br>").append(text(a, "startDate")).append(" 到 ").append(text(a, "endDate")).append("</a></li>\n");
		}
		return sb.toString();
	}

	private static boolean joined(StubServer s, String userid, String planId) {
		for (JsonElement e : s.store.list("coupons", "coupons")) {
			JsonObject c = e.getAsJsonObject();
			if (userid.equals(text(c, "userid")) && planId.equals(text(c, "planId"))) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject act(StubServer s, String planId) {
		JsonObject act = s.store.find("coupons", "acts", "planId", planId);
		if (act == null) {
			throw new Result.Fail("活动不存在");
		}
		return act;
	}

	/** The coupon's state: an unused one whose end date has passed is expired (2). */
	static int state(JsonObject coupon) {
		int state = coupon.get("state").getAsInt();
		return state == 0 && text(coupon, "endDate").compareTo(today()) < 0 ? 2 : state;
	}

	/** The coupon as the app's CouponBean: its state as served, and it expires at the end of its end date. */
	private static CouponBean coupon(JsonObject c) {
		CouponBean b = Store.GSON.fromJson(c, CouponBean.class);
		b.setState(state(c));
		try {
			b.setExpriedDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(c, "endDate") + " 23:59:59").getTime());
		} catch (ParseException e) {
			b.setExpriedDate(null);
		}
		return b;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String text(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}

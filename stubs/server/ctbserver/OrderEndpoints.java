/*
 * Stand-in for the app's backend (see StubServer): appointments and orders. orders.json
 * { "orders": [ { AppOrderBean fields, "userid", the form's other fields, "driver" (replacerId),
 * "timelist" } ], "drivers": [ { DriverBean fields, "track": [ { "longitude", "latitude",
 * "accArea" } ] } ], "timeline": [ { "state", "message" } ] }. An order keeps its station's id;
 * name, logo and position are read from stations.json when it is served. A driver-service order
 * (ordType 2) gets a driver of its station's area (else the first one), the timeline steps
 * ("0" the driver assigned) and the driver's track as its GPS points.
 */
package ctbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.st.ctb.entity.interfacebean.AppOrderBean;
import com.st.ctb.entity.interfacebean.DriverBean;
import com.st.ctb.entity.interfacebean.DrivingBean;
import com.st.ctb.entity.interfacebean.OrderDriverGPSBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OrderEndpoints implements Endpoints {

	public void register(final StubServer s) {
		// mid, hphm, ccdjrq, qdlx, bsxlx, couponCode, yyrq, ordType, yjdz, lxdh, lxr, zjzt
		s.on("appOrder", new Endpoint() {
			public Object call(Request req) {
				String userid = s.requireAuth(req).get("userid").getAsString();
				for (String key : new String[] { "mid", "hphm", "yyrq", "lxr", "lxdh" }) {
					if (req.param(key, "").trim().isEmpty()) {
						return Result.fail("请填写完整的预约信息");
					}
				}
				JsonObject station = station(s, req.param("mid"));
				checkDate(req.param("yyrq"));
				JsonObject coupon = null;
				String code = req.param("couponCode", "");
				if (!code.isEmpty()) {
					coupon = s.store.find("coupons", "coupons", "couponCode", code);
					if (coupon == null || !userid.equals(text(coupon, "userid")) || CouponEndpoints.state(coupon) != 0) {
						return Result.fail("抵用券不可用");
					}
				}
				long id = s.store.newId();
				Date now = new Date();
				JsonObject o = new JsonObject();
				o.addProperty("orderId", id);
				o.addProperty("orderSeq", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + id);
				o.addProperty("userid", userid);
				o.addProperty("storeId", station.get("statId").getAsLong());
				o.addProperty("carNum", req.param("hphm"));
				o.addProperty("appointmentDate", req.param("yyrq"));
				o.addProperty("orderState", 1);
				o.addProperty("orderType", "2".equals(req.param("ordType")) ? 2 : 1);
				for (String[] p : new String[][] { { "lxr", "lxr" }, { "lxdh", "lxdh" }, { "ccdjrq", "ccdjrq" },
						{ "qdlx", "qdlx" }, { "bsxlx", "bsxlx" }, { "yjdz", "yjdz" }, { "zjzt", "zjzt" } }) {
					o.addProperty(p[1], req.param(p[0], ""));
				}
				o.addProperty("createDate", now.getTime());
				if (coupon != null) {
					coupon.addProperty("state", 1);
					o.addProperty("couponId", coupon.get("couponId").getAsLong());
					o.addProperty("couponName", text(coupon, "planName"));
					o.addProperty("specialPrice", coupon.get("specialPrice").getAsInt());
				}
				if (o.get("orderType").getAsInt() == 2) {
					assignDriver(s, o, station, now);
				}
				s.store.list("orders", "orders").add(o);
				return Result.ok("预约成功", bean(s, o));
			}
		});
		// -> the user's orders, newest first
		s.on("getAppOrder", new Endpoint() {
			public Object call(Request req) {
				String userid = s.requireAuth(req).get("userid").getAsString();
				List<JsonObject> mine = new ArrayList<JsonObject>();
				for (JsonElement e : s.store.list("orders", "orders")) {
					if (userid.equals(text(e.getAsJsonObject(), "userid"))) {
						mine.add(e.getAsJsonObject());
					}
				}
				Collections.sort(mine, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Long.compare(b.get("orderId").getAsLong(), a.get("orderId").getAsLong());
					}
				});
				ArrayList<AppOrderBean> out = new ArrayList<AppOrderBean>();
				for (JsonObject o : mine) {
					out.add(bean(s, o));
				}
				return out;
			}
		});
		// orderSeq -> state 7 (cancelled), while the order is not yet done
		s.on("cancleAppOrder", new Endpoint() {
			public Object call(Request req) {
				JsonObject o = order(s, req, "orderSeq", req.param("orderSeq"));
				if (o.get("orderState").getAsInt() >= 4) {
					return Result.fail("该订单当前状态不能取消");
				}
				o.addProperty("orderState", 7);
				return Result.ok("订单已取消", null);
			}
		});
		// mid, yyrq, orderId -> the order at another station and/or date, while its state is under 4
		s.on("updateOrder", new Endpoint() {
			public Object call(Request req) {
				JsonObject o = order(s, req, "orderId", req.param("orderId"));
				if (o.get("orderState").getAsInt() >= 4) {
					return Result.fail("该订单当前状态不能修改");
				}
				JsonObject station = station(s, req.param("mid"));
				checkDate(req.param("yyrq"));
				o.addProperty("storeId", station.get("statId").getAsLong());
				o.addProperty("appointmentDate", req.param("yyrq"));
				return Result.ok("修改成功", null);
			}
		});
		// orderSeq -> DrivingBean { driver (once assigned), timelist }
		s.on("appOrderDriverDetail", new Endpoint() {
			public Object call(Request req) {
				JsonObject o = driverOrder(s, req);
				JsonObject d = new JsonObject();
				JsonObject driver = o.has("driver") ? s.store.find("orders", "drivers", "replacerId", text(o, "driver")) : null;
				if (driver != null) {
					DriverBean bean = Store.GSON.fromJson(driver, DriverBean.class);
					bean.setOrderDrvId(o.get("orderDrvId").getAsLong());
					d.add("driver", Store.GSON.toJsonTree(bean));
				}
				d.add("timelist", o.has("timelist") ? o.get("timelist") : new JsonArray());
				return Store.GSON.fromJson(d, DrivingBean.class);
			}
		});
		// orderSeq, oDriverId -> the assigned driver's track (list of OrderDriverGPSBean), a minute a point
		s.on("getAppOrderDriverGPS", new Endpoint() {
			public Object call(Request req) {
				JsonObject o = driverOrder(s, req);
				JsonObject driver = o.has("driver") ? s.store.find("orders", "drivers", "replacerId", text(o, "driver")) : null;
				if (driver == null || !text(o, "orderDrvId").equals(req.param("oDriverId"))) {
					return Result.fail("暂无代驾人员位置信息");
				}
				ArrayList<OrderDriverGPSBean> out = new ArrayList<OrderDriverGPSBean>();
				long start = o.get("createDate").getAsLong();
				int i = 0;
				for (JsonElement e : driver.getAsJsonArray("track")) {
					OrderDriverGPSBean p = Store.GSON.fromJson(e, OrderDriverGPSBean.class);
					p.setOrderDrvgId(o.get("orderDrvId").getAsLong() * 100 + i);
					p.setCreateDate(new Date(start + 60000L * i++));
					out.add(p);
				}
				return out;
			}
		});
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static JsonObject station(StubServer s, String mid) {
		JsonObject station = s.store.find("stations", "stations", "statId", mid);
		if (station == null) {
			throw new Result.Fail("年审站不存在");
		}
		return station;
	}

	/** yyyy-MM-dd, not before today. */
	private static void checkDate(String date) {
		if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
			throw new Result.Fail("预约日期格式不正确");
		}
		if (date.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
			throw new Result.Fail("预约日期不能早于今天");
		}
	}

	/** The caller's order whose field equals value. */
	private static JsonObject order(StubServer s, Request req, String field, String value) {
		String userid = s.requireAuth(req).get("userid").getAsString();
		JsonObject o = s.store.find("orders", "orders", field, value);
		if (o == null || !userid.equals(text(o, "userid"))) {
			throw new Result.Fail("订单不存在");
		}
		return o;
	}

	private static JsonObject driverOrder(StubServer s, Request req) {
		JsonObject o = order(s, req, "orderSeq", req.param("orderSeq"));
		if (o.get("orderType").getAsInt() != 2) {
			throw new Result.Fail("该订单未申请代驾");
		}
		return o;
	}

	private static void assignDriver(StubServer s, JsonObject o, JsonObject station, Date now) {
		JsonObject driver = s.store.find("orders", "drivers", "areaId", text(station, "areaId"));
		JsonArray drivers = s.store.list("orders", "drivers");
		if (driver == null && drivers.size() > 0) {
			driver = drivers.get(0).getAsJsonObject();
		}
		JsonArray timelist = new JsonArray();
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now);
		for (JsonElement e : s.store.list("orders", "timeline")) {
			JsonObject step = e.getAsJsonObject().deepCopy();
			step.addProperty("date", date);
			timelist.add(step);
		}
		o.add("timelist", timelist);
		if (driver != null) {
			o.addProperty("driver", text(driver, "replacerId"));
			o.addProperty("orderDrvId", s.store.newId());
		}
	}

	/** The order as the app reads it, with its station's name, logo and position. */
	private static AppOrderBean bean(StubServer s, JsonObject o) {
		JsonObject b = o.deepCopy();
		JsonObject station = s.store.find("stations", "stations", "statId", text(o, "storeId"));
		if (station != null) {
			for (String key : new String[] { "storefName", "storeLogo", "longitude", "latitude" }) {
				if (station.has(key)) {
					b.add(key, station.get(key));
				}
			}
		}
		b.remove("createDate");
		return Store.GSON.fromJson(b, AppOrderBean.class);
	}
}

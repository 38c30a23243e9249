/*
 * Stand-in for the app's backend (see StubServer): vehicles, violations and bridge/tunnel restrictions.
 * vehicles.json: "vehicles" [ { vehId, userid, hphm (plate), hpzl (plate type), vinno, ccdjrq, sfzmhm (owner ID),
 * createDate, vioNums } ], "violations" [ { hphm, hpzl, sfzmhm, + ViolationBean fields } ] and "crossings"
 * [ { name, closed: { "<weekday 1 Monday .. 7 Sunday>": "<last plate digits closed that day>" } } ], the days
 * taken in Wuhan's time. vioNums is the count of violations with the vehicle's plate and plate type.
 */
package ctbserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.st.ctb.entity.interfacebean.QscxBean;
import com.st.ctb.entity.interfacebean.VehicleBean;
import com.st.ctb.entity.interfacebean.ViolationBean;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class VehicleEndpoints implements Endpoints {

	private static final ZoneId WUHAN = ZoneId.of("Asia/Shanghai");

	public void register(final StubServer s) {
		// userid, authCode -> list of VehicleBean (the user's vehicles, violation count, today's restriction)
		s.on("getMyVehicle", new Endpoint() {
			public Object call(Request req) {
				String userid = s.requireAuth(req).get("userid").getAsString();
				ArrayList<VehicleBean> out = new ArrayList<VehicleBean>();
				for (JsonElement e : s.store.list("vehicles", "vehicles")) {
					JsonObject v = e.getAsJsonObject();
					if (userid.equals(text(v, "userid"))) {
						v.addProperty("vioNums", violations(s, text(v, "hphm"), "hpzl", text(v, "hpzl")).size());
						VehicleBean b = new VehicleBean();
						b.setVehvioId(v.get("vehId").getAsLong());
						b.setCarNum(text(v, "hphm"));
						b.setCarnumPlate(text(v, "hpzl"));
						b.setInitSignDate(text(v, "ccdjrq"));
						b.setCreateStaff(userid);
						b.setCreateDate(text(v, "createDate"));
						b.setVioNums(v.get("vioNums").getAsInt());
						List<String> closed = qscx(s, text(v, "hphm")).getDispass();
						b.setQsxx(closed.isEmpty() ? "今日不限行" : "今日限行：" + String.join(",", closed));
						out.add(b);
					}
				}
				return out;
			}
		});
		// hphm, hpzl, vinno, ccdjrq, sfzmhm -> binds the vehicle to the user (a plate is bound once)
		s.on("addVehicle", new Endpoint() {
			public Object call(Request req) {
				String userid = s.requireAuth(req).get("userid").getAsString();
				String hphm = req.param("hphm", ""), hpzl = req.param("hpzl", "");
				for (String k : new String[] { "hphm", "hpzl", "vinno", "ccdjrq", "sfzmhm" }) {
					if (req.param(k, "").isEmpty()) {
						return Result.fail("请填写完整的车辆信息");
					}
				}
				if (s.store.find("vehicles", "vehicles", "hphm", hphm) != null) {
					return Result.fail("车辆" + hphm + "已被绑定");
				}
				JsonObject v = new JsonObject();
				v.addProperty("vehId", s.store.newId());
				v.addProperty("userid", userid);
				for (String k : new String[] { "hphm", "hpzl", "vinno", "ccdjrq", "sfzmhm" }) {
					v.addProperty(k, req.param(k));
				}
				v.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				v.addProperty("vioNums", violations(s, hphm, "hpzl", hpzl).size());
				s.store.list("vehicles", "vehicles").add(v);
				return Result.ok("绑定成功", null);
			}
		});
		// vehId -> removes one of the user's vehicles
		s.on("delVehicle", new Endpoint() {
			public Object call(Request req) {
				String userid = s.requireAuth(req).get("userid").getAsString();
				Iterator<JsonElement> it = s.store.list("vehicles", "vehicles").iterator();
				while (it.hasNext()) {
					JsonObject v = it.next().getAsJsonObject();
					if (text(v, "vehId").equals(req.param("vehId")) && userid.equals(text(v, "userid"))) {
						it.remove();
						return Result.ok("解绑成功", null);
					}
				}
				return Result.fail("车辆不存在");
			}
		});
		// hphm, hpzl -> list of ViolationBean of that vehicle
		s.on("getVehViolation", new Endpoint() {
			public Object call(Request req) {
				s.requireAuth(req);
				return violations(s, req.param("hphm"), "hpzl", req.param("hpzl"));
			}
		});
		// hphm, sfzmhm (owner ID) -> list of ViolationBean of the plate under that owner
		s.on("getViolation", new Endpoint() {
			public Object call(Request req) {
				s.requireAuth(req);
				return violations(s, req.param("hphm"), "sfzmhm", req.param("sfzmhm"));
			}
		});
		// hphm (a plate or its last digit) -> QscxBean: the crossings open and closed to it today
		s.on("getQscx", new Endpoint() {
			public Object call(Request req) {
				return qscx(s, req.param("hphm", ""));
			}
		});
	}

	/** The violations of a plate whose field (plate type or owner ID) also matches. */
	private static ArrayList<ViolationBean> violations(StubServer s, String hphm, String field, String value) {
		ArrayList<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonElement e : s.store.list("vehicles", "violations")) {
			JsonObject o = e.getAsJsonObject();
			if (text(o, "hphm").equals(hphm) && text(o, field).equals(value)) {
				found.add(o);
			}
		}
		return Store.beans(found, ViolationBean.class);
	}

	/** Today's rule for the last digit in the plate text. */
	private static QscxBean qscx(StubServer s, String hphm) {
		String digits = hphm.replaceAll("\\D", "");
		if (digits.isEmpty()) {
			throw new Result.Fail("请选择车牌尾号");
		}
		String digit = digits.substring(digits.length() - 1);
		String day = String.valueOf(LocalDate.now(WUHAN).getDayOfWeek().getValue());
		List<String> pass = new ArrayList<String>(), dispass = new ArrayList<String>();
		for (JsonElement e : s.store.list("vehicles", "crossings")) {
			JsonObject c = e.getAsJsonObject();
			(text(c.getAsJsonObject("closed"), day).contains(digit) ? dispass : pass).add(text(c, "name"));
		}
		QscxBean bean = new QscxBean();
		bean.setPass(pass);
		bean.setDispass(dispass);
		return bean;
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}

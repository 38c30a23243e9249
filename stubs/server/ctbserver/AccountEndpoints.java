/*
 * Stand-in for the app's backend (see StubServer): the account area — login, the authCode check,
 * SMS codes, registration and password reset, the user's data, head picture, daily sign-in and
 * feedback. accounts.json { "users": [ { "userid", "username" (the phone), "password" (plain
 * text), "realname", "logo" ("image/<name>"), "integral" } ], "integrals": [ { "userid",
 * "integral", "remark", "createDate" } ] (points records), "feedbacks": [ { "userid", "remark",
 * "createDate" } ] }.
 */
package ctbserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.st.ctb.entity.AuthInfo;
import com.st.ctb.entity.interfacebean.UserBean;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountEndpoints implements Endpoints {
	/** Points a daily sign-in gives. */
	static final int SIGNIN_POINTS = 5;
	static final String SIGNIN_REMARK = "每日签到";

	public void register(final StubServer s) {
		// username, password (MD5 of what the user typed) -> AuthInfo with a new authCode
		s.on("authLogin", new Endpoint() {
			public Object call(Request req) {
				JsonObject user = s.store.userByName(req.param("username"));
				String password = req.param("password");
				if (user == null || password == null
						|| !md5(user.get("password").getAsString()).equalsIgnoreCase(password)) {
					return Result.fail("用户名或密码错误");
				}
				AuthInfo auth = new AuthInfo();
				auth.userid = user.get("userid").getAsString();
				auth.authCode = s.store.login(auth.userid);
				return Result.ok("登录成功", auth);
			}
		});
		// userid, authCode -> code 1 while the login is valid
		s.on("checkLoginCode", new Endpoint() {
			public Object call(Request req) {
				s.requireAuth(req);
				return null;
			}
		});
		// phone, type (1 register: phone must be new; 2 reset password: phone must be registered)
		s.on("phoneGenerateCode", new Endpoint() {
			public Object call(Request req) {
				String phone = req.param("phone");
				if (phone == null || !phone.matches("1\\d{10}")) {
					return Result.fail("请输入正确的手机号");
				}
				boolean known = s.store.userByName(phone) != null;
				if ("1".equals(req.param("type")) && known) {
					return Result.fail("该手机号已注册");
				}
				if ("2".equals(req.param("type")) && !known) {
					return Result.fail("该手机号未注册");
				}
				s.store.issueCode(phone);
				return Result.ok("验证码已发送", null);
			}
		});
		// username (phone), password, realname, devicetype, code (the phone's last SMS code) -> UserBean
		s.on("regUser", new Endpoint() {
			public Object call(Request req) {
				String phone = req.param("username");
				if (phone == null || !phone.matches("1\\d{10}")) {
					return Result.fail("请输入正确的手机号");
				}
				if (req.param("password", null) == null || req.param("realname", null) == null) {
					return Result.fail("请填写密码和姓名");
				}
				if (s.store.userByName(phone) != null) {
					return Result.fail("该手机号已注册");
				}
				if (!s.store.useCode(phone, req.param("code"))) {
					return Result.fail("验证码错误或已过期");
				}
				JsonObject user = new JsonObject();
				user.addProperty("userid", String.valueOf(s.store.newId()));
				user.addProperty("username", phone);
				user.addProperty("password", req.param("password"));
				user.addProperty("realname", req.param("realname"));
				user.addProperty("integral", 0);
				s.store.list("accounts", "users").add(user);
				return Result.ok("注册成功", bean(user));
			}
		});
		// username (phone), newpwd, code (the phone's last SMS code)
		s.on("resetUserPwd", new Endpoint() {
			public Object call(Request req) {
				JsonObject user = s.store.userByName(req.param("username"));
				if (user == null) {
					return Result.fail("该手机号未注册");
				}
				if (req.param("newpwd", null) == null) {
					return Result.fail("请输入新密码");
				}
				if (!s.store.useCode(req.param("username"), req.param("code"))) {
					return Result.fail("验证码错误或已过期");
				}
				user.addProperty("password", req.param("newpwd"));
				return Result.ok("密码重置成功，请用新密码登录", null);
			}
		});
		// -> UserBean of the logged-in user
		s.on("getUserInfo", new Endpoint() {
			public Object call(Request req) {
				return bean(s.requireAuth(req));
			}
		});
		// once a day: adds SIGNIN_POINTS to the user's integral and records them in "integrals"
		s.on("signin", new Endpoint() {
			public Object call(Request req) {
				JsonObject user = s.requireAuth(req);
				String userid = user.get("userid").getAsString();
				String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				for (JsonElement e : s.store.list("accounts", "integrals")) {
					JsonObject r = e.getAsJsonObject();
					if (userid.equals(r.get("userid").getAsString()) && SIGNIN_REMARK.equals(r.get("remark").getAsString())
							&& r.get("createDate").getAsString().startsWith(today)) {
						return Result.fail("今天已经签到过了，明天再来吧");
					}
				}
				user.addProperty("integral", (user.has("integral") ? user.get("integral").getAsInt() : 0) + SIGNIN_POINTS);
				JsonObject record = new JsonObject();
				record.addProperty("userid", userid);
				record.addProperty("integral", SIGNIN_POINTS);
				record.addProperty("remark", SIGNIN_REMARK);
				record.addProperty("createDate", now());
				s.store.list("accounts", "integrals").add(record);
				return Result.ok("签到成功，积分+" + SIGNIN_POINTS, null);
			}
		});
		// realname
		s.on("updateUserInfo", new Endpoint() {
			public Object call(Request req) {
				JsonObject user = s.requireAuth(req);
				String realname = req.param("realname", "").trim();
				if (realname.isEmpty()) {
					return Result.fail("真实姓名不能为空");
				}
				user.addProperty("realname", realname);
				return Result.ok("修改成功", null);
			}
		});
		// file (multipart): the new head picture, stored and served back under image/<name>
		s.on("updateUserLogo", new Endpoint() {
			public Object call(Request req) {
				JsonObject user = s.requireAuth(req);
				Request.Upload file = req.file();
				if (file == null || file.data.length == 0) {
					return Result.fail("请选择头像图片");
				}
				user.addProperty("logo", "image/" + s.store.saveUpload(file));
				return Result.ok("头像上传成功", null);
			}
		});
		// remark: the user's feedback, kept in "feedbacks"
		s.on("yjfk", new Endpoint() {
			public Object call(Request req) {
				JsonObject user = s.requireAuth(req);
				String remark = req.param("remark", "").trim();
				if (remark.isEmpty()) {
					return Result.fail("请输入内容");
				}
				JsonObject f = new JsonObject();
				f.addProperty("userid", user.get("userid").getAsString());
				f.addProperty("remark", remark);
				f.addProperty("createDate", now());
				s.store.list("accounts", "feedbacks").add(f);
				return Result.ok("提交成功", null);
			}
		});
	}

	/** The user as the app's UserBean, without the password. */
	static UserBean bean(JsonObject user) {
		UserBean b = Store.GSON.fromJson(user, UserBean.class);
		b.setPassword(null);
		return b;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Stand-in for the app's backend (see StubServer): the account area — login, the authCode check
 * and SMS codes. Users come from accounts.json { "users": [ { "userid", "username" (the phone),
 * "password" (plain text), ... } ] }.
 */
package ctbserver;

import com.google.gson.JsonObject;
import com.st.ctb.entity.AuthInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AccountEndpoints implements Endpoints {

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

/*
 * Stand-in for the app's backend (see StubServer): the version check and the APK download.
 * upgrade.json: { "<deviceType>": { "versionno", "upgradetext", "apk" } } — the release offered
 * per device type; the APK is served under /interface/download/<apk>.
 */
package ctbserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.st.ctb.entity.interfacebean.Upgrade;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpgradeEndpoints implements Endpoints {

	public void register(final StubServer s) {
		// deviceType, versionNo -> Upgrade; the app offers an update when versionno differs from its own
		s.on("upgrade", new Endpoint() {
			public Object call(Request req) {
				String device = req.param("deviceType");
				JsonObject release = device == null ? null : s.store.area("upgrade").getAsJsonObject(device);
				if (release == null) {
					return Result.fail("不支持的设备类型");
				}
				String current = req.param("versionNo", "0");
				Upgrade u = new Upgrade();
				u.setDevicetype(device);
				if (compare(release.get("versionno").getAsString(), current) > 0) {
					u.setVersionno(release.get("versionno").getAsString());
					u.setUpgradetext(release.get("upgradetext").getAsString());
					u.setDownaddress(req.base + "/interface/download/" + release.get("apk").getAsString());
				} else {
					u.setVersionno(current);
					u.setUpgradetext("已是最新版本");
				}
				return u;
			}
		});
		// download/<apk>: the package of an offered release (a zip naming its version)
		s.on("download/", new Endpoint() {
			public Object call(Request req) throws IOException {
				for (Map.Entry<String, JsonElement> e : s.store.area("upgrade").entrySet()) {
					JsonObject release = e.getValue().getAsJsonObject();
					if (release.get("apk").getAsString().equals(req.rest)) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						ZipOutputStream zip = new ZipOutputStream(out);
						zip.putNextEntry(new ZipEntry("version.txt"));
						zip.write(release.get("versionno").getAsString().getBytes(StandardCharsets.UTF_8));
						zip.close();
						return new Raw(HttpURLConnection.HTTP_OK, "application/vnd.android.package-archive", out.toByteArray());
					}
				}
				return Raw.notFound();
			}
		});
	}

	/** Compares dotted version numbers part by part ("1.10" > "1.9"); missing parts count as 0. */
	static int compare(String a, String b) {
		String[] x = a.split("\\D+"), y = b.split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}
}

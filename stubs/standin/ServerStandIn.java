package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenmeno.android.iCard.model.ApiConfig;
import com.zenmeno.android.iCard.util.VersionChecker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the maker's web server, not the real one: a small HTTP server on loopback port 8090
 * (the names in stubs/hosts point server.example at 127.0.0.1).
 * - POST /CMS/Mobile.action?act=0, the account validation: decodes and decrypts the car/app identity
 *   and keeps it, and ALWAYS refuses (ResultCode -1): it is a licence check, and no key is made here.
 * - act=1 keeps the feedback and act=2 the fuel-consumption records, each answered {"Status":1}.
 * - POST /CMS/Api.action (ApiConfig.backupApiUrl), the version check: checks the request's MD5 sign
 *   and answers that the version it sent is the latest.
 */
public class ServerStandIn {

	private static ServerStandIn running;

	public final List<JSONObject> validations = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final List<JSONObject> fuelRecords = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final List<Map<String, String>> versionChecks = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/** Starts the server once (later calls return it) and forgets what it kept before. */
	public static synchronized ServerStandIn start() throws IOException {
		if (running == null) {
			running = new ServerStandIn();
			HttpServer server = null;
			// the code's port is fixed: wait while another run on this machine still holds it
			for (int tries = 0; server == null; tries++) {
				try {
					server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8090), 0);
				} catch (java.net.BindException e) {
					if (tries == 60)
						throw e;
					sleep(500);
				}
			}
			server.createContext("/CMS/Mobile.action", running::mobile);
			server.createContext("/CMS/Api.action", running::version);
			server.start();
		}
		running.validations.clear();
		running.feedback.clear();
		running.fuelRecords.clear();
		running.versionChecks.clear();
		return running;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException ignored) {
		}
	}

	private void mobile(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getQuery();
		String data = form(body(ex)).get("data");
		try {
			if ("act=0".equals(query)) {
				// the app sends Base64(DES(json)) with '+' written as '|' and '=' as '-'
				String base64 = data.replace('|', '+').replace('-', '=');
				Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
						.generateSecret(new DESKeySpec("CHANGEME".getBytes("UTF-8"))));
				validations.add(new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(base64)), "UTF-8")));
				String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				JSONObject refusal = new JSONObject().put("ResultCode", "-1").put("ResultReason", "1")
						.put("StartTime", now).put("EndTime", now);
				reply(ex, 200, new JSONArray().put(refusal).toString());
			} else if ("act=1".equals(query)) {
				feedback.add(new JSONObject(data));
				reply(ex, 200, "{\"Status\":1}");
			} else if ("act=2".equals(query)) {
				JSONArray records = new JSONArray(data);
				for (int i = 0; i < records.length(); i++) {
					fuelRecords.add(records.getJSONObject(i));
				}
				reply(ex, 200, "{\"Status\":1}");
			} else {
				reply(ex, 404, "");
			}
		} catch (Exception e) {
			reply(ex, 400, "");
		}
	}

	private void version(HttpExchange ex) throws IOException {
		Map<String, String> fields = form(body(ex));
		versionChecks.add(fields);
		String sign = VersionChecker.md5Hex(fields.get("AppID") + fields.get("SoftwareVer") + ApiConfig.appKey);
		boolean signed = sign.equals(fields.get("Sign"));
		try {
			reply(ex, 200, new JSONObject().put("Status", signed ? 1 : 0)
					.put("LatestVersion", signed ? fields.get("SoftwareVer") : "").toString());
		} catch (Exception e) {
			reply(ex, 500, "");
		}
	}

	/** Splits "a=1&b=2" and URL-decodes each value (the act=0 body holds no '%' or '+'). */
	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	private static String body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void reply(HttpExchange ex, int status, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}

/*
 * Stand-in for the broadcast portal, which can't be had here: its user service (verification
 * codes, registration, login, password reset) and its ad service, with accounts kept in memory.
 * The SMS a verification code would go out in is printed instead, and codeFor() lets tests read it.
 * Run alone from the project's root: java stubs/portal/PortalServer.java 8080
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PortalServer {
	private static final String JSON = "application/json; charset=utf-8";
	private final HttpServer server;
	/** username to {password, phone}; the server's one dispatcher thread is all that touches these */
	private final Map<String, String[]> accounts = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();

	private PortalServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the stand-in on port, 0 for any free one. */
	public static PortalServer start(int port) throws IOException {
		return new PortalServer(port);
	}

	public static void main(String[] args) throws IOException {
		PortalServer portal = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("portal stand-in on " + portal.address());
	}

	public String address() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	/** The last code issued for phone, as the SMS would have carried it. */
	public String codeFor(String phone) {
		return codes.get(phone);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		if (path.endsWith("/ad.png")) {
			reply(exchange, "image/png", Files.readAllBytes(Paths.get("stubs/portal/ad.png")));
		} else if (path.endsWith("/ad.html")) {
			reply(exchange, "text/html; charset=utf-8", "<html><body><h1>广告</h1></body></html>");
		} else if (path.endsWith("/sitenodeNewsservice") && "getAds".equals(q.get("functionName"))) {
			String ad = "{\"adurl\":\"" + address() + "/ad.html\",\"adPicUrl\":{\"middlePicurl\":\"" + address()
					+ "/ad.png\"}}";
			reply(exchange, JSON, "[[{\"adUrls\":\"" + ad.replace("\"", "\\\"") + "\"}]]");
		} else if (path.endsWith("/userService")) {
			reply(exchange, JSON, user(q));
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		}
	}

	private String user(Map<String, String> q) {
		String function = String.valueOf(q.get("functionName"));
		String phone = q.get("phoneNum");
		switch (function) {
		case "getVfCode":
			if (phone == null || phone.isEmpty()) {
				return "{\"returnCode\":\"1\",\"reurnMsg\":\"手机号不能为空\"}";
			}
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(phone, code);
			System.out.println("SMS to " + phone + ": " + code);
			return "{\"returnCode\":\"0\",\"reurnMsg\":\"OK\"}";
		case "reg":
			if (wrongCode(q)) {
				return status("0", "注册失败");
			}
			if (accounts.putIfAbsent(q.get("username"), new String[] { q.get("password"), phone }) != null) {
				return status("0", "用户名已经存在");
			}
			return status("1", "注册成功");
		case "login":
			String[] account = accounts.get(q.get("username"));
			return account != null && account[0].equals(q.get("password")) ? status("1", "登录成功")
					: status("0", "用户名或密码错误");
		case "updatePassword":
			if (wrongCode(q)) {
				return status("0", "验证码错误");
			}
			for (String[] each : accounts.values()) {
				if (each[1].equals(phone)) {
					each[0] = q.get("password");
					return status("1", "修改成功");
				}
			}
			return status("0", "该手机号未注册");
		default:
			return "unknown function";
		}
	}

	/** Whether vfCode is not the last code issued for phoneNum. */
	private boolean wrongCode(Map<String, String> q) {
		String code = codes.get(q.get("phoneNum"));
		return code == null || !code.equals(q.get("vfCode"));
	}

	private static String status(String status, String msg) {
		return "{\"status\":\"" + status + "\",\"msg\":\"" + msg + "\"}";
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> values = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	private static void reply(HttpExchange exchange, String type, String body) throws IOException {
		reply(exchange, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

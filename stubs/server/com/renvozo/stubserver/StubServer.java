/*
 * Stand-in for the app's API server, which can't be had here. It serves the paths of the app's
 * three API hosts, the Qiniu-style upload, the reverse geocoder, the SMS number page and the
 * files it stored, all at its root, keeping every piece of state in memory.
 */
package com.renvozo.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Start with {@link #start(int)} (port 0 = a free one) or {@code main [port]}. Binds 127.0.0.1
 * only. Every answer is computed from what clients posted before.
 */
public final class StubServer {

	// Error codes, as the app's bean/ErrorMessages reads them.
	static final int SYSTEM = 10101, SERVER = 10105, PARAM = 10107, NO_TOKEN = 10109, TOKEN_EXPIRED = 10110,
			NO_USER = 20102, BAD_ACCOUNT = 20107, PHONE_UNBOUND = 20108, WEIBO_UNBOUND = 20109,
			NICK_TAKEN = 20112, PHONE_TAKEN = 20114, EMAIL_TAKEN = 20115, BAD_REGION = 20118,
			AVATAR_MAX = 20120, UPLOAD_FAILED = 20123, AVATAR_NOT_OWN = 20134, AVATAR_DEL_NOT_OWN = 20135,
			AVATAR_LAST = 20136, PLATFORM_UNBOUND = 20153, NO_ACCOUNT = 20154, CODE_LIMIT = 20158,
			PHONE_BOUND_OTHER = 20159, NO_CODE = 20161, CODE_TRIES = 20162, BAD_CODE = 20163,
			PHONE_UNBOUND2 = 20165, BAD_CONTACTS = 20170, QQ_UNBOUND = 20171, PHONE_ALREADY = 20187,
			NO_PHOTO = 20209, SHARE_NONE = 20210, PHOTO_NOT_OWN = 20212, WITH_MAX = 20221,
			NO_LOCATION = 20225, COMMENT_NO_PHOTO = 20301, DUP_COMMENT = 20306, NO_COMMENT = 20308,
			WHISPER_SELF = 20312, WHISPER_DENIED = 20313, WHISPER_NOT_YOURS = 20314, NO_REPLIED = 20317,
			SHOW_NO_PHOTO = 20318, COMMENT_NOT_OWN = 20319, LIKE_NO_PHOTO = 20401, LIKED = 20402,
			NOT_LIKED = 20403, FOLLOW_SELF = 20501, FOLLOWING = 20506, UNFOLLOW_SELF = 20507,
			NOT_FOLLOWING = 20508, REPORT_NONE = 20801, WEIBO_ONLY = 20902, WEIBO_AUTH = 20903,
			PLATFORM_TAKEN = 20904, BAD_LOGIN = 20901;

	static final String JSON = "application/json; charset=utf-8";
	static final long TOKEN_LIFE = 30L * 24 * 3600, UPLOAD_TOKEN_LIFE = 3600;
	static final int MAX_AVATARS = 4, MAX_WITH = 20, MAX_CODES_A_DAY = 3, MAX_CODE_TRIES = 5;
	/** Number the app shows for password reset by SMS (GET /smscode.html). */
	static final String SMS_NUMBER = "10690000000001";
	/** Reverse geocoder data: long city name, province name, latitude, longitude. */
	static final String[][] PLACES = {
			{ "北京市", "北京市", "39.904", "116.407" }, { "上海市", "上海市", "31.230", "121.474" },
			{ "天津市", "天津市", "39.084", "117.201" }, { "重庆市", "重庆市", "29.563", "106.551" },
			{ "广州市", "广东省", "23.129", "113.264" }, { "深圳市", "广东省", "22.543", "114.058" },
			{ "杭州市", "浙江省", "30.274", "120.155" }, { "南京市", "江苏省", "32.060", "118.797" },
			{ "厦门市", "福建省", "24.480", "118.089" }, { "福州市", "福建省", "26.075", "119.296" },
			{ "成都市", "四川省", "30.573", "104.066" }, { "武汉市", "湖北省", "30.593", "114.305" },
			{ "西安市", "陕西省", "34.342", "108.940" }, { "长沙市", "湖南省", "28.228", "112.939" },
			{ "沈阳市", "辽宁省", "41.806", "123.432" }, { "哈尔滨市", "黑龙江省", "45.803", "126.535" },
			{ "昆明市", "云南省", "25.038", "102.718" }, { "济南市", "山东省", "36.651", "117.120" },
			{ "郑州市", "河南省", "34.746", "113.625" }, { "乌鲁木齐市", "新疆维吾尔自治区", "43.826", "87.617" } };
	static final double PLACE_RADIUS_KM = 150;

	// ---------------------------------------------------------------- state

	static final class Ext {
		String id, name, token;
		long expiresAt;
	}

	static final class Avatar {
		long id;
		String file, original;
		int order;
	}

	static final class User {
		long id, createdAt, locatedAt;
		String username, password, name, gender, birthday, description, school, profession, phone, deviceToken;
		String privateComment = "all", geoVisibility = "all", weiboVisibility = "all";
		int province = -1, city = -1, industry = -1;
		boolean initialLogin;
		boolean followsOfficialWeibo;
		double lat = Double.NaN, lon = Double.NaN;
		Ext weibo, qq;
		String pendingPhone, pendingCode;
		int wrongTries, codesSent;
		long codeDay;
		final List<Long> interests = new ArrayList<>();
		final List<Avatar> avatars = new ArrayList<>();
		final Map<Long, Long> following = new LinkedHashMap<>(); // uid -> since (s)
		final Map<String, Long> readUpTo = new HashMap<>(); // event box -> last read event id
		final Map<String, String> contacts = new HashMap<>(); // digits -> number as the user sent it
		final Set<Long> closedBanners = new HashSet<>();
	}

	static final class Photo {
		long id, uid, createdAt;
		String caption, original, audio, location, campaign, filter;
		int width = -1, height = -1, audioTime = -1, city = -1;
		Double lat, lon;
		final List<Long> withUids = new ArrayList<>();
		final Set<Long> likes = new HashSet<>();
	}

	static final class Comment {
		long id, photoId, uid, toUid, createdAt;
		String content;
	}

	/** A message ("message" box), comment to me ("comment") or notice ("notice") for user {@code to}. */
	static final class Event {
		long id, to, actor, photoId, commentId, createdAt;
		String box, type, phone;
	}

	static final class Stored {
		byte[] bytes;
		String type;
		int width = -1, height = -1;
	}

	static final class Token {
		long uid, expiresAt;
	}

	static final class ApiError extends RuntimeException {
		final int code, status;

		ApiError(int code, int status, String msg) {
			super(msg);
			this.code = code;
			this.status = status;
		}
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	private final Map<Long, User> users = new LinkedHashMap<>();
	private final Map<Long, Photo> photos = new LinkedHashMap<>();
	private final Map<Long, Comment> comments = new LinkedHashMap<>();
	private final List<Event> events = new ArrayList<>();
	private final Map<String, Token> tokens = new HashMap<>();
	private final Map<String, Token> uploadTokens = new HashMap<>();
	private final Map<String, Stored> files = new HashMap<>();
	private final List<String[]> outbox = new ArrayList<>();
	private final List<String[]> versions = new ArrayList<>();
	private final List<Object[]> reports = new ArrayList<>();
	private final List<String[]> feedbacks = new ArrayList<>();
	/** Device reports the camera sends once (POST /upload.php): softid, soft_info, data. */
	private final List<String[]> deviceReports = new ArrayList<>();
	private final List<Map<String, Object>> banners = new ArrayList<>();
	private final List<Map<String, Object>> interestCatalogue = new ArrayList<>();
	private final Map<Long, String> interestNames = new HashMap<>();
	private long userSeq, photoSeq, commentSeq, eventSeq, avatarSeq, fileSeq;
	private final Map<String, Route> routes = new HashMap<>();
	private HttpServer http;
	private ExecutorService pool;
	private String base;

	interface Route {
		Object run(Req q) throws IOException;
	}

	/** A reply that is not JSON (file, page, plain text). */
	static final class Raw {
		final int status;
		final String type;
		final byte[] bytes;
		final String range;

		Raw(int status, String type, byte[] bytes, String range) {
			this.status = status;
			this.type = type;
			this.bytes = bytes;
			this.range = range;
		}
	}

	// ---------------------------------------------------------------- life cycle

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.baseUrl());
	}

	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
		s.pool = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.pool);
		s.http.createContext("/", s::serve);
		s.seed();
		s.routes();
		s.http.start();
		return s;
	}

	public String baseUrl() {
		return base;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** SMS and mail sent so far, each {to, text}: verify codes, password reset mails. */
	public synchronized List<String[]> outbox() {
		return new ArrayList<>(outbox);
	}

	/** Reports received so far, each {reporter uid, type, id, reason}. */
	public synchronized List<Object[]> reports() {
		return new ArrayList<>(reports);
	}

	/** Device reports received so far, each {softid, soft_info, data}. */
	public synchronized List<String[]> deviceReports() {
		return new ArrayList<>(deviceReports);
	}

	/** Publishes a newer app version for common/versions.json. */
	public synchronized void addVersion(String version, String caption, String description) {
		versions.add(new String[] { version, base + "/files/app-" + version + ".apk", caption, description });
		Stored apk = new Stored();
		apk.bytes = ("apk " + version).getBytes(StandardCharsets.UTF_8);
		apk.type = "application/vnd.android.package-archive";
		files.put("app-" + version + ".apk", apk);
	}

	/** The push client id the user registered last (push/register), or null. */
	public synchronized String deviceToken(long uid) {
		return users.get(uid).deviceToken;
	}

	/** Whether the user's Weibo follows the app's official Weibo (common/follow_official_meipai_weibo). */
	public synchronized boolean followsOfficialWeibo(long uid) {
		return users.get(uid).followsOfficialWeibo;
	}

	/** What a fresh server has: an interest catalogue, a version record, banners and their pictures. */
	private void seed() {
		String[][] cats = { { "运动", "篮球", "足球", "跑步" }, { "艺术", "摄影", "音乐", "绘画" }, { "生活", "美食", "旅行", "宠物" } };
		long id = 0;
		for (int c = 0; c < cats.length; c++) {
			List<Object> list = new ArrayList<>();
			for (int i = 1; i < cats[c].length; i++) {
				interestNames.put(++id, cats[c][i]);
				list.add(obj("id", id, "name", cats[c][i]));
			}
			interestCatalogue.add(obj("description", cats[c][0], "display_order", c, "interests", list));
		}
		addVersion("1", "新版本", "");
		files.put("default_avatar.png", image(new Color(200, 200, 200), 120, 120));
		String[][] b = { { "photo", "分享你身边的美好" }, { "user", "认识附近的新朋友" } };
		for (int i = 0; i < b.length; i++) {
			int bid = i + 1;
			files.put("banner" + bid + ".png", image(new Color(80 + 60 * i, 140, 200), 640, 100));
			banners.add(obj("id", bid, "feature", b[i][0], "caption", b[i][1], "picture", base + "/files/banner" + bid + ".png",
					"url", base + "/banners/" + bid + ".html", "display_time", 5, "hide_after_clicked", false,
					"hide_permanently_after_close", true, "show_regularly", false));
		}
	}

	private static Stored image(Color color, int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Stored s = new Stored();
		s.bytes = out.toByteArray();
		s.type = "image/png";
		s.width = w;
		s.height = h;
		return s;
	}

	// ---------------------------------------------------------------- transport

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		String type = JSON;
		byte[] body;
		String path = ex.getRequestURI().getPath();
		try {
			Req q = new Req(ex);
			Object out;
			synchronized (this) {
				out = dispatch(q);
			}
			if (out instanceof Raw) {
				Raw raw = (Raw) out;
				status = raw.status;
				type = raw.type;
				body = raw.bytes;
				if (raw.range != null) {
					ex.getResponseHeaders().set("Content-Range", raw.range);
				}
			} else {
				body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
			}
		} catch (ApiError e) {
			status = e.status;
			body = error(e.code, e.getMessage(), path);
		} catch (RuntimeException e) {
			status = 500;
			body = error(SERVER, String.valueOf(e), path);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private byte[] error(int code, String msg, String path) {
		return gson.toJson(obj("error", msg, "error_code", code, "request", path)).getBytes(StandardCharsets.UTF_8);
	}

	static ApiError fail(int code, String msg) {
		return new ApiError(code, 400, msg);
	}

	static void failIf(boolean condition, int code, String msg) {
		if (condition) {
			throw fail(code, msg);
		}
	}

	private Object dispatch(Req q) throws IOException {
		if (q.path.startsWith("/files/")) {
			return file(q);
		}
		if (q.path.startsWith("/banners/")) {
			for (Map<String, Object> b : banners) {
				if (q.path.equals("/banners/" + b.get("id") + ".html")) {
					String html = "<html><head><meta charset=\"utf-8\"><title>" + b.get("caption") + "</title></head><body><h1>"
							+ b.get("caption") + "</h1></body></html>";
					return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
				}
			}
		}
		Route r = routes.get(q.method + " " + q.path);
		if (r != null) {
			return r.run(q);
		}
		String other = "GET".equals(q.method) ? "POST" : "GET";
		if (routes.containsKey(other + " " + q.path)) {
			throw new ApiError(SYSTEM, 405, q.method + " not allowed, use " + other);
		}
		throw new ApiError(SYSTEM, 404, "no such api: " + q.path);
	}

	private Raw file(Req q) {
		String name = q.path.substring("/files/".length());
		int bang = name.indexOf('!');
		Stored s = files.get(bang < 0 ? name : name.substring(0, bang));
		if (s == null) {
			throw new ApiError(SYSTEM, 404, "no such file: " + name);
		}
		String range = q.header("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] ab = range.substring(6).split("-", -1);
			int len = s.bytes.length;
			int from = ab[0].isEmpty() ? Math.max(0, len - Integer.parseInt(ab[1])) : Integer.parseInt(ab[0]);
			int to = ab[0].isEmpty() || ab[1].isEmpty() ? len - 1 : Math.min(len - 1, Integer.parseInt(ab[1]));
			if (from >= len || from > to) {
				throw new ApiError(SYSTEM, 416, "bad range " + range);
			}
			byte[] part = new byte[to - from + 1];
			System.arraycopy(s.bytes, from, part, 0, part.length);
			return new Raw(206, s.type, part, "bytes " + from + "-" + to + "/" + len);
		}
		return new Raw(200, s.type, s.bytes, null);
	}

	private void on(String method, String path, Route r) {
		routes.put(method + " /" + path, r);
	}

	// ---------------------------------------------------------------- routes

	private void routes() {
		accountRoutes();
		socialRoutes();
		photoRoutes();
		feedRoutes();
		commonRoutes();
	}

	private void accountRoutes() {
		on("POST", "oauth/access_token.json", q -> {
			String grant = q.need("grant_type");
			if ("password".equals(grant)) {
				String username = q.need("username");
				String password = q.need("password");
				User u = byUsername(username);
				failIf(u == null || u.password == null || !u.password.equals(password), BAD_LOGIN, "wrong username or password");
				return oauth(u, false);
			}
			failIf(!"connect".equals(grant), PARAM, "grant_type must be password or connect");
			String platform = q.need("platform");
			failIf(!"weibo".equals(platform), WEIBO_ONLY, "only weibo can log in");
			Ext ext = external(platform, q.s("external_token"), q.l("expires_in", 0));
			User u = null;
			for (User x : users.values()) {
				if (x.weibo != null && x.weibo.id.equals(ext.id)) {
					u = x;
				}
			}
			if (u == null) {
				u = newUser(null, null, freeName(ext.name), "m");
				u.initialLogin = true;
				u.weibo = ext;
				weiboJoined(u);
			} else {
				u.weibo.token = ext.token;
				u.weibo.expiresAt = ext.expiresAt;
			}
			return oauth(u, true);
		});
		on("POST", "users/create.json", q -> {
			String username = q.need("username");
			q.need("password");
			String name = q.need("screen_name");
			checkUsername(username, null);
			checkName(name, null);
			User u = newUser(username, q.s("password"), name, gender(q.need("gender")));
			if (isPhone(username)) {
				u.phone = username;
				phoneBound(u);
			}
			return oauth(u, false);
		});
		on("GET", "users/show_current_user.json", q -> userJson(me(q), me(q)));
		on("GET", "users/show.json", q -> {
			User me = me(q);
			return userJson(user(q.id("id")), me);
		});
		on("GET", "users/get_privacy.json", q -> {
			User me = me(q);
			return obj("geo_visibility", me.geoVisibility, "private_comment", me.privateComment, "weibo_visibility",
					me.weibo == null ? "unavailabled" : me.weiboVisibility);
		});
		on("POST", "users/update_privacy.json", q -> {
			User me = me(q);
			String pc = oneOf(q.s("private_comment"), "all", "friends");
			String geo = oneOf(q.s("geo_visibility"), "all", "close");
			String wb = oneOf(q.s("weibo_visibility"), "all", "close");
			failIf(wb != null && me.weibo == null, WEIBO_UNBOUND, "weibo not bound");
			me.privateComment = pc != null ? pc : me.privateComment;
			me.geoVisibility = geo != null ? geo : me.geoVisibility;
			me.weiboVisibility = wb != null ? wb : me.weiboVisibility;
			return ok();
		});
		on("POST", "users/update.json", q -> {
			User me = me(q);
			String name = q.s("screen_name");
			if (name != null) {
				checkName(name, me);
			}
			String birthday = q.s("birthday");
			if (birthday != null) {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
				f.setLenient(false);
				try {
					f.parse(birthday);
				} catch (ParseException e) {
					throw fail(PARAM, "birthday must be yyyy-MM-dd");
				}
			}
			int province = q.i("province", me.province), city = q.i("city", me.city);
			failIf(city >= 0 && province < 0, BAD_REGION, "city without province");
			List<Long> interests = q.s("interests") == null ? null : ids(q.s("interests"));
			failIf(interests != null && !interestNames.keySet().containsAll(interests), PARAM, "unknown interest in " + interests);
			me.name = name != null ? name : me.name;
			me.birthday = birthday != null ? birthday : me.birthday;
			me.description = q.or("description", me.description);
			me.school = q.or("school", me.school);
			me.profession = q.or("profession", me.profession);
			me.province = province;
			me.city = city;
			me.industry = q.i("industry", me.industry);
			if (interests != null) {
				me.interests.clear();
				me.interests.addAll(interests);
			}
			return ok();
		});
		on("POST", "users/update_in_initial_login.json", q -> {
			User me = me(q);
			String name = q.need("screen_name");
			checkName(name, me);
			String gender = gender(q.need("gender"));
			String username = q.s("username");
			if (username != null) {
				checkUsername(username, me);
				q.need("password");
			}
			me.name = name;
			me.gender = gender;
			if (username != null) {
				me.username = username;
				me.password = q.s("password");
			}
			me.initialLogin = false;
			return ok();
		});
		on("POST", "users/send_reset_password_email.json", q -> {
			String email = q.need("email");
			failIf(!isEmail(email), BAD_ACCOUNT, "not an email address");
			User u = byUsername(email);
			failIf(u == null, NO_ACCOUNT, "no account " + email);
			outbox.add(new String[] { email, "reset password of " + u.name + ": " + base + "/reset?token=" + newToken() });
			return ok();
		});
		on("POST", "users/connect.json", q -> {
			User me = me(q);
			String platform = q.need("platform");
			failIf(!"weibo".equals(platform) && !"qq".equals(platform), WEIBO_ONLY, "unknown platform " + platform);
			Ext ext = external(platform, q.s("external_token"), q.l("expires_in", 0));
			for (User x : users.values()) {
				Ext other = "weibo".equals(platform) ? x.weibo : x.qq;
				failIf(x != me && other != null && other.id.equals(ext.id), PLATFORM_TAKEN, "account bound to another user");
			}
			if ("weibo".equals(platform)) {
				boolean first = me.weibo == null;
				me.weibo = ext;
				if (first) {
					weiboJoined(me);
				}
			} else {
				me.qq = ext;
			}
			return obj("id", ext.id, "screen_name", ext.name, "avatar", base + "/files/default_avatar.png!thumb");
		});
		on("POST", "users/unbind.json", q -> {
			User me = me(q);
			String platform = q.need("platform");
			failIf("weibo".equals(platform) ? me.weibo == null : !"qq".equals(platform) || me.qq == null, PLATFORM_UNBOUND,
					platform + " not bound");
			if ("weibo".equals(platform)) {
				me.weibo = null;
			} else {
				me.qq = null;
			}
			return ok();
		});
		on("POST", "users/upload_avatar.json", q -> {
			User me = me(q);
			failIf(me.avatars.size() >= MAX_AVATARS, AVATAR_MAX, "at most " + MAX_AVATARS + " avatars");
			Avatar a = new Avatar();
			a.id = ++avatarSeq;
			a.order = me.avatars.size();
			storeAvatar(q, a);
			me.avatars.add(a);
			return ok();
		});
		on("POST", "users/update_avatar.json", q -> {
			Avatar a = avatarOf(me(q), q.id("id"), AVATAR_NOT_OWN);
			storeAvatar(q, a);
			return ok();
		});
		on("POST", "users/destroy_avatar.json", q -> {
			User me = me(q);
			Avatar a = avatarOf(me, q.id("id"), AVATAR_DEL_NOT_OWN);
			failIf(me.avatars.size() == 1, AVATAR_LAST, "keep at least one avatar");
			me.avatars.remove(a);
			sortAvatars(me);
			return ok();
		});
		on("POST", "users/reorder_avatars.json", q -> {
			User me = me(q);
			List<Long> order = ids(q.need("ids"));
			List<Long> mine = new ArrayList<>();
			for (Avatar a : me.avatars) {
				mine.add(a.id);
			}
			failIf(order.size() != mine.size() || !new HashSet<>(order).equals(new HashSet<>(mine)), PARAM,
					"ids must list each of your avatars once: " + mine);
			for (Avatar a : me.avatars) {
				a.order = order.indexOf(a.id);
			}
			sortAvatars(me);
			return ok();
		});
		on("GET", "users/show_avatars.json", q -> {
			me(q);
			List<Object> list = new ArrayList<>();
			for (Avatar a : user(q.id("id")).avatars) {
				list.add(avatarJson(a));
			}
			return list;
		});
		on("GET", "users/get_binded_phone.json", q -> {
			User me = me(q);
			failIf(me.phone == null, PHONE_UNBOUND2, "no phone bound");
			return obj("phone", me.phone);
		});
		on("POST", "users/send_verify_code_to_phone.json", q -> {
			User me = me(q);
			String phone = q.need("phone");
			failIf(!isPhone(phone), BAD_ACCOUNT, "not a mobile number");
			failIf(phone.equals(me.phone), PHONE_ALREADY, "phone already bound");
			failIf(byPhone(phone) != null, PHONE_BOUND_OTHER, "phone bound by another user");
			long day = now() / 86400;
			if (me.codeDay != day) {
				me.codeDay = day;
				me.codesSent = 0;
			}
			failIf(me.codesSent >= MAX_CODES_A_DAY, CODE_LIMIT, "three codes a day");
			me.codesSent++;
			me.pendingPhone = phone;
			me.pendingCode = String.valueOf(100000 + random.nextInt(900000));
			me.wrongTries = 0;
			outbox.add(new String[] { phone, me.pendingCode });
			return ok();
		});
		on("POST", "users/verify_phone.json", q -> {
			User me = me(q);
			String code = q.need("verify_code");
			failIf(me.pendingCode == null, NO_CODE, "no code sent");
			if (!me.pendingCode.equals(code)) {
				if (++me.wrongTries >= MAX_CODE_TRIES) {
					me.pendingCode = null;
					throw fail(CODE_TRIES, "five wrong codes");
				}
				throw fail(BAD_CODE, "wrong code");
			}
			failIf(byPhone(me.pendingPhone) != null, PHONE_BOUND_OTHER, "phone bound by another user");
			me.phone = me.pendingPhone;
			me.pendingPhone = me.pendingCode = null;
			phoneBound(me);
			return ok();
		});
		on("POST", "users/unbind_phone.json", q -> {
			User me = me(q);
			failIf(me.phone == null, PHONE_UNBOUND2, "no phone bound");
			me.phone = null;
			return ok();
		});
		on("POST", "users/update_contacts.json", q -> {
			User me = me(q);
			String phones = q.s("phones");
			failIf(phones == null || phones.trim().isEmpty(), BAD_CONTACTS, "no phones");
			me.contacts.clear();
			List<Object> list = new ArrayList<>();
			for (String p : phones.split(",")) {
				String phone = p.replaceAll("[^0-9+]", "");
				if (!phone.isEmpty() && me.contacts.put(phone, p) == null) {
					User u = byPhone(phone);
					if (u != null && u != me) {
						list.add(obj("phone", p, "user", userJson(u, me)));
					}
				}
			}
			return list;
		});
		on("GET", "users/friends_recommend_by_weibo.json", q -> {
			User me = me(q);
			failIf(me.weibo == null, WEIBO_UNBOUND, "weibo not bound");
			List<Object> list = new ArrayList<>();
			for (User u : weiboRecommend(me)) {
				list.add(obj("user", userJson(u, me), "weibo_user", extJson(u.weibo, false)));
			}
			return list;
		});
	}

	private void socialRoutes() {
		on("POST", "friendships/create.json", q -> {
			User me = me(q);
			User u = user(q.id("id"));
			failIf(u == me, FOLLOW_SELF, "cannot follow yourself");
			failIf(me.following.containsKey(u.id), FOLLOWING, "already following");
			me.following.put(u.id, now());
			event("message", "followed", u.id, me.id, 0, 0);
			return userJson(u, me);
		});
		on("POST", "friendships/destroy.json", q -> {
			User me = me(q);
			User u = user(q.id("id"));
			failIf(u == me, UNFOLLOW_SELF, "cannot unfollow yourself");
			failIf(me.following.remove(u.id) == null, NOT_FOLLOWING, "not following");
			dropEvents(e -> "followed".equals(e.type) && e.actor == me.id && e.to == u.id);
			return userJson(u, me);
		});
		on("GET", "friendships/friends.json", q -> {
			User me = me(q);
			User u = uidOrMe(q, me);
			List<User> list = new ArrayList<>();
			for (Long id : u.following.keySet()) {
				list.add(users.get(id));
			}
			Collections.reverse(list);
			return usersJson(page(list, q), me);
		});
		on("GET", "friendships/followers.json", q -> {
			User me = me(q);
			User of = uidOrMe(q, me);
			List<User> list = followers(of);
			list.sort(Comparator.comparingLong((User u) -> u.following.get(of.id)).reversed());
			return usersJson(page(list, q), me);
		});
		on("GET", "friendships/bilateral_friends.json", q -> {
			User me = me(q);
			List<User> list = new ArrayList<>();
			for (Long id : me.following.keySet()) {
				if (users.get(id).following.containsKey(me.id)) {
					list.add(users.get(id));
				}
			}
			Collections.reverse(list);
			return usersJson(page(list, q), me);
		});
		on("GET", "search/users.json", q -> {
			User me = me(q);
			String text = q.need("q").toLowerCase();
			List<User> list = new ArrayList<>();
			for (User u : users.values()) {
				if (u.name != null && u.name.toLowerCase().contains(text)) {
					list.add(u);
				}
			}
			return usersJson(page(list, q), me);
		});
		on("POST", "likes/create.json", q -> {
			User me = me(q);
			Photo p = photo(q.id("id"), LIKE_NO_PHOTO);
			failIf(!p.likes.add(me.id), LIKED, "already liked");
			if (p.uid != me.id) {
				event("message", "liked", p.uid, me.id, p.id, 0);
			}
			return ok();
		});
		on("POST", "likes/destroy.json", q -> {
			User me = me(q);
			Photo p = photo(q.id("id"), LIKE_NO_PHOTO);
			failIf(!p.likes.remove(me.id), NOT_LIKED, "not liked");
			dropEvents(e -> "liked".equals(e.type) && e.actor == me.id && e.photoId == p.id);
			return ok();
		});
		on("GET", "comments/get_private_permission.json", q -> {
			User me = me(q);
			return obj("is_allowed", mayWhisper(me, user(q.id("id"))));
		});
		on("POST", "comments/create.json", q -> {
			User me = me(q);
			Photo p = photo(q.id("id"), COMMENT_NO_PHOTO);
			String text = q.need("comment").trim();
			failIf(text.isEmpty(), PARAM, "empty comment");
			long replyId = q.l("reply_comment_id", 0);
			Comment replied = null;
			if (replyId > 0) {
				replied = comments.get(replyId);
				failIf(replied == null || replied.photoId != p.id, NO_REPLIED, "replied comment not found");
			}
			for (Comment c : comments.values()) {
				failIf(c.photoId == p.id && c.uid == me.id && c.content.equals(text), DUP_COMMENT, "same comment twice");
			}
			long toUid = 0;
			if (q.l("is_private", 0) > 0) {
				if (replied != null && replied.toUid != 0) {
					failIf(replied.toUid != me.id && replied.uid != me.id, WHISPER_NOT_YOURS, "not your whisper");
					toUid = replied.uid == me.id ? replied.toUid : replied.uid;
				} else {
					User target = users.get(replied != null ? replied.uid : p.uid);
					failIf(target == me, WHISPER_SELF, "whisper to yourself");
					failIf(!mayWhisper(me, target), WHISPER_DENIED, "not followed by the receiver");
					toUid = target.id;
				}
			}
			Comment c = new Comment();
			c.id = ++commentSeq;
			c.photoId = p.id;
			c.uid = me.id;
			c.toUid = toUid;
			c.content = text;
			c.createdAt = now();
			comments.put(c.id, c);
			if (toUid != 0) {
				event("comment", "private_comment", toUid, me.id, p.id, c.id);
			} else {
				if (p.uid != me.id) {
					event("comment", "comment", p.uid, me.id, p.id, c.id);
				}
				if (replied != null && replied.uid != me.id && replied.uid != p.uid) {
					event("comment", "reply_comment", replied.uid, me.id, p.id, c.id);
				}
			}
			return commentJson(c, me, false);
		});
		on("GET", "comments/show.json", q -> {
			User me = me(q);
			Photo p = photo(q.id("id"), SHOW_NO_PHOTO);
			long maxId = q.l("max_id", 0);
			List<Comment> list = new ArrayList<>();
			for (Comment c : visibleComments(p, me)) {
				if (maxId <= 0 || c.id <= maxId) {
					list.add(c);
				}
			}
			List<Object> out = new ArrayList<>();
			for (Comment c : page(list, q)) {
				out.add(commentJson(c, me, false));
			}
			return out;
		});
		on("POST", "comments/destroy.json", q -> {
			User me = me(q);
			Comment c = comments.get(q.id("id"));
			failIf(c == null, NO_COMMENT, "no such comment");
			failIf(c.uid != me.id && photos.get(c.photoId).uid != me.id, COMMENT_NOT_OWN, "not your comment or photo");
			comments.remove(c.id);
			dropEvents(e -> e.commentId == c.id);
			return ok();
		});
		on("GET", "comments/to_me.json", q -> {
			User me = me(q);
			List<Object> out = new ArrayList<>();
			for (Event e : page(inbox(me, "comment", q), q)) {
				Comment c = comments.get(e.commentId);
				out.add(obj("type", e.type, "caption", photos.get(c.photoId).caption, "comment", commentJson(c, me, true)));
			}
			return out;
		});
		on("GET", "messages.json", q -> {
			User me = me(q);
			List<Object> out = new ArrayList<>();
			for (Event e : page(inbox(me, "message", q), q)) {
				Photo p = e.photoId == 0 ? null : photos.get(e.photoId);
				out.add(obj("id", e.id, "created_at", str(e.createdAt), "uid", e.actor, "type", e.type, "user",
						userJson(users.get(e.actor), me), "photo_id", e.photoId == 0 ? null : e.photoId, "message_uid", e.to,
						"photo", p == null ? null : photoJson(p, me)));
			}
			return out;
		});
		on("GET", "notices.json", q -> {
			User me = me(q);
			List<Object> out = new ArrayList<>();
			for (Event e : page(inbox(me, "notice", q), q)) {
				User u = users.get(e.actor);
				out.add(obj("id", e.id, "created_at", str(e.createdAt), "type", e.type, "avatar", avatarUrl(u), "caption",
						noticeSentence(e, u), "user", userJson(u, me), "phone", e.phone, "weibo_user",
						"friend_recommend_by_weibo".equals(e.type) ? extJson(u.weibo, false) : null));
			}
			return out;
		});
		on("GET", "remind/unread_count.json", q -> {
			User me = me(q);
			return obj("comment", unread(me, "comment"), "message", unread(me, "message"), "notice", unread(me, "notice"),
					"friendfeed", unreadFriendPhotos(me).size(), "weibo_friend_recommend",
					me.weibo == null ? 0 : weiboRecommend(me).size(), "timestamp", now());
		});
	}

	private void photoRoutes() {
		on("GET", "photos/get_upload_token.json", q -> {
			Token t = new Token();
			t.uid = me(q).id;
			t.expiresAt = now() + UPLOAD_TOKEN_LIFE;
			String token = newToken();
			uploadTokens.put(token, t);
			return obj("upload_token", token, "expires_in", t.expiresAt);
		});
		on("POST", "upload", q -> {
			Token t = uploadTokens.get(q.s("auth"));
			if (t == null || t.expiresAt < now()) {
				throw new ApiError(UPLOAD_FAILED, 401, "invalid or expired upload token");
			}
			String key = null;
			String action = q.s("action");
			if (action != null && action.startsWith("/rs-put/")) {
				String entry = action.substring(8).split("/")[0];
				try {
					String decoded = new String(Base64.getUrlDecoder().decode(entry), StandardCharsets.UTF_8);
					key = decoded.substring(decoded.indexOf(':') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
				} catch (IllegalArgumentException e) {
					throw fail(PARAM, "bad action " + action);
				}
			}
			String name = store(q, "file", key);
			Stored s = files.get(name);
			return obj("key", name, "original_pic", fileUrl(name), "width", s.width, "height", s.height);
		});
		on("POST", "photos/upload.json", q -> {
			me(q);
			String name = store(q, "pic", null);
			Stored s = files.get(name);
			return obj("original_pic", fileUrl(name), "width", s.width, "height", s.height);
		});
		on("POST", "photos/upload_audio.json", q -> {
			me(q);
			return obj("audio", fileUrl(store(q, "audio", null)));
		});
		on("POST", "photos/create.json", q -> {
			User me = me(q);
			Photo p = new Photo();
			p.original = q.need("original_pic");
			p.uid = me.id;
			p.caption = q.s("caption");
			p.audio = q.s("audio");
			p.audioTime = p.audio == null ? -1 : q.i("audio_time", -1);
			p.city = q.i("city", -1);
			p.filter = q.s("filter");
			p.campaign = q.s("campaign");
			if (q.s("with_uids") != null) {
				for (Long id : ids(q.s("with_uids"))) {
					if (id != me.id && !p.withUids.contains(user(id).id)) {
						p.withUids.add(id);
					}
				}
				failIf(p.withUids.size() > MAX_WITH, WITH_MAX, "at most " + MAX_WITH + " friends");
			}
			if (q.s("lat") != null && q.s("lon") != null) {
				p.lat = q.d("lat");
				p.lon = q.d("lon");
				p.location = q.s("location");
				locate(me, p.lat, p.lon);
			}
			Stored s = files.get(localName(p.original));
			if (s != null) {
				p.width = s.width;
				p.height = s.height;
			}
			p.id = ++photoSeq;
			p.createdAt = now();
			photos.put(p.id, p);
			for (Long id : p.withUids) {
				event("message", "with", id, me.id, p.id, 0);
			}
			return photoJson(p, me);
		});
		on("GET", "photos/show.json", q -> {
			User me = me(q);
			return photoJson(photo(q.id("id"), NO_PHOTO), me);
		});
		on("POST", "photos/destroy.json", q -> {
			User me = me(q);
			Photo p = photo(q.id("id"), NO_PHOTO);
			failIf(p.uid != me.id, PHOTO_NOT_OWN, "not your photo");
			photos.remove(p.id);
			comments.values().removeIf(c -> c.photoId == p.id);
			dropEvents(e -> e.photoId == p.id);
			return ok();
		});
		on("POST", "photos/share.json", q -> {
			User me = me(q);
			photo(q.id("id"), NO_PHOTO);
			boolean weibo = q.l("weibo", 0) > 0, qzone = q.l("qzone", 0) > 0;
			failIf(!weibo && !qzone, SHARE_NONE, "share to at least one platform");
			failIf(weibo && me.weibo == null, WEIBO_UNBOUND, "weibo not bound");
			failIf(qzone && me.qq == null, QQ_UNBOUND, "qq not bound");
			return ok();
		});
		on("GET", "photos/user_timeline.json", q -> {
			User me = me(q);
			User u = uidOrMe(q, me);
			long maxTime = q.l("max_time", 0);
			return photosJson(page(photosWhere(p -> p.uid == u.id && (maxTime <= 0 || p.createdAt < maxTime)), q), me);
		});
		on("GET", "photos/cities_timeline.json", q -> {
			User me = me(q);
			User u = uidOrMe(q, me);
			Map<Integer, List<Photo>> byCity = new LinkedHashMap<>();
			for (Photo p : photosWhere(p -> p.uid == u.id && p.city >= 0)) {
				byCity.computeIfAbsent(p.city, k -> new ArrayList<>()).add(p);
			}
			List<Object> out = new ArrayList<>();
			for (Map.Entry<Integer, List<Photo>> e : byCity.entrySet()) {
				List<Photo> ps = e.getValue();
				String name = null;
				for (Photo p : ps) {
					name = name == null && p.lat != null ? placeName(p.lat, p.lon) : name;
				}
				out.add(obj("city", e.getKey(), "city_name", name, "photos", photosJson(ps.subList(0, Math.min(4, ps.size())), me),
						"photos_count", ps.size()));
			}
			return out;
		});
		on("GET", "photos/by_city.json", q -> {
			User me = me(q);
			User u = uidOrMe(q, me);
			int city = q.i("city", -1);
			return photosJson(page(photosWhere(p -> p.uid == u.id && p.city == city), q), me);
		});
		on("GET", "photos/friends_timeline.json", q -> {
			User me = me(q);
			long since = q.l("since_id", 0), max = q.l("max_id", 0);
			List<Photo> list = photosWhere(p -> (p.uid == me.id || me.following.containsKey(p.uid)) && p.id > since
					&& (max <= 0 || p.id <= max));
			if (max <= 0 && !list.isEmpty()) {
				me.readUpTo.put("friendfeed", Math.max(list.get(0).id, me.readUpTo.getOrDefault("friendfeed", 0L)));
			}
			return photosJson(page(list, q), me);
		});
		on("GET", "photos/unread_friends_timeline.json", q -> {
			User me = me(q);
			return photosJson(page(unreadFriendPhotos(me), q), me);
		});
		on("POST", "report_spam.json", q -> {
			User me = me(q);
			long id = q.id("id");
			String type = q.need("type");
			failIf("user".equals(type) ? !users.containsKey(id) : !photos.containsKey(id), REPORT_NONE, type + " " + id + " not found");
			reports.add(new Object[] { me.id, type, id, q.s("reason") });
			return ok();
		});
	}

	private void feedRoutes() {
		on("GET", "nearby/photos_timeline.json", q -> {
			User me = me(q);
			double lat = q.lat("lat", 90), lon = q.lat("lon", 180);
			locate(me, lat, lon);
			long since = q.l("feature_time", 0) > 0 ? now() - q.l("feature_time", 0) : 0;
			String gender = genderFilter(q);
			List<Photo> list = photosWhere(p -> p.lat != null && p.createdAt >= since && geoVisible(p, me)
					&& (gender == null || gender.equals(users.get(p.uid).gender)));
			list.sort(Comparator.comparingDouble(p -> km(lat, lon, p.lat, p.lon)));
			List<Photo> pg = page(list, q);
			int combine = Math.max(1, q.i("combine", 1));
			List<Object> out = new ArrayList<>();
			for (int i = 0; i < pg.size(); i += combine) {
				List<Object> group = new ArrayList<>();
				for (Photo p : pg.subList(i, Math.min(pg.size(), i + combine))) {
					group.add(obj("photo", photoJson(p, me), "distance", (float) km(lat, lon, p.lat, p.lon)));
				}
				out.add(obj("nearby_photos", group));
			}
			return out;
		});
		on("GET", "nearby/users_timeline.json", q -> {
			User me = me(q);
			double lat = q.lat("lat", 90), lon = q.lat("lon", 180);
			locate(me, lat, lon);
			long since = q.l("feature_time", 0) > 0 ? now() - q.l("feature_time", 0) : 0;
			String gender = genderFilter(q);
			List<User> list = new ArrayList<>();
			for (User u : users.values()) {
				if (u != me && !Double.isNaN(u.lat) && u.locatedAt >= since && "all".equals(u.geoVisibility)
						&& (gender == null || gender.equals(u.gender))) {
					list.add(u);
				}
			}
			list.sort(Comparator.comparingDouble(u -> km(lat, lon, u.lat, u.lon)));
			List<Object> out = new ArrayList<>();
			for (User u : page(list, q)) {
				out.add(obj("distance", (float) km(lat, lon, u.lat, u.lon), "user", userJson(u, me)));
			}
			return out;
		});
		on("GET", "nearby/pois.json", q -> {
			User me = me(q);
			double lat = q.lat("lat", 90), lon = q.lat("lon", 180);
			Map<String, Photo> byTitle = new LinkedHashMap<>();
			for (Photo p : photosWhere(p -> p.lat != null && p.location != null && !p.location.isEmpty() && geoVisible(p, me))) {
				Photo seen = byTitle.get(p.location);
				if (seen == null || km(lat, lon, p.lat, p.lon) < km(lat, lon, seen.lat, seen.lon)) {
					byTitle.put(p.location, p);
				}
			}
			List<Photo> list = new ArrayList<>(byTitle.values());
			list.sort(Comparator.comparingDouble(p -> km(lat, lon, p.lat, p.lon)));
			List<Object> out = new ArrayList<>();
			for (Photo p : page(list, q)) {
				String place = placeName(p.lat, p.lon);
				out.add(obj("title", p.location, "address", place == null ? "" : place, "lat", p.lat, "lon", p.lon));
			}
			return out;
		});
		// Answers in the reply shape of the Google Geocoding API's reverse lookup, but only from
		// PLACES. Unlike the public service, which requires an API key and resolves any point to
		// street-level addresses, this route checks no key. It gives at most one locality result:
		// the nearest listed city within 150 km, always in China. Past that distance it gives
		// ZERO_RESULTS.
		on("GET", "maps/api/geocode/json", q -> {
			String[] ll = q.need("latlng").split(",");
			double lat, lon;
			try {
				lat = Double.parseDouble(ll[0].trim());
				lon = Double.parseDouble(ll[1].trim());
			} catch (RuntimeException e) {
				return obj("status", "INVALID_REQUEST", "results", new ArrayList<>());
			}
			String[] place = nearestPlace(lat, lon);
			if (place == null) {
				return obj("status", "ZERO_RESULTS", "results", new ArrayList<>());
			}
			List<Object> components = new ArrayList<>();
			components.add(obj("long_name", place[0], "short_name", place[0], "types", new String[] { "locality", "political" }));
			components.add(obj("long_name", place[1], "short_name", place[1], "types",
					new String[] { "administrative_area_level_1", "political" }));
			components.add(obj("long_name", "中国", "short_name", "CN", "types", new String[] { "country", "political" }));
			List<Object> results = new ArrayList<>();
			results.add(obj("address_components", components, "formatted_address", "中国" + place[1]
					+ (place[0].equals(place[1]) ? "" : place[0]), "types", new String[] { "locality", "political" }));
			return obj("status", "OK", "results", results);
		});
		on("GET", "smscode.html", q -> new Raw(200, "text/plain; charset=utf-8", SMS_NUMBER.getBytes(StandardCharsets.UTF_8), null));
	}

	private void commonRoutes() {
		on("GET", "common/get_interests.json", q -> {
			me(q);
			return interestCatalogue;
		});
		on("GET", "common/banners.json", q -> {
			User me = me(q);
			String feature = q.need("feature");
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> b : banners) {
				if (feature.equals(b.get("feature")) && !me.closedBanners.contains(((Number) b.get("id")).longValue())) {
					Map<String, Object> copy = new LinkedHashMap<>(b);
					copy.remove("feature");
					out.add(copy);
				}
			}
			return out;
		});
		on("POST", "common/close_banner_permanently.json", q -> {
			User me = me(q);
			long id = q.id("id");
			for (Map<String, Object> b : banners) {
				if (((Number) b.get("id")).longValue() == id) {
					me.closedBanners.add(id);
					return ok();
				}
			}
			throw fail(PARAM, "no banner " + id);
		});
		on("GET", "common/versions.json", q -> {
			String[] latest = versions.get(0);
			for (String[] v : versions) {
				latest = Long.parseLong(v[0]) >= Long.parseLong(latest[0]) ? v : latest;
			}
			return obj("version", latest[0], "url", latest[1], "caption", latest[2], "description", latest[3]);
		});
		on("POST", "common/share_meipai.json", q -> {
			User me = me(q);
			failIf(me.weibo == null, WEIBO_UNBOUND, "weibo not bound");
			return ok();
		});
		on("GET", "common/follow_official_meipai_weibo.json", q -> {
			User me = me(q);
			failIf(me.weibo == null, WEIBO_UNBOUND, "weibo not bound");
			me.followsOfficialWeibo = true;
			return ok();
		});
		on("POST", "feedbacks/create.json", q -> {
			User me = me(q);
			feedbacks.add(new String[] { String.valueOf(me.id), q.need("content"), q.s("contact"), q.s("os"), q.s("version") });
			return ok();
		});
		on("POST", "upload.php", q -> {
			deviceReports.add(new String[] { q.s("softid"), q.s("soft_info"), q.need("data") });
			return new Raw(200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8), null);
		});
		on("POST", "push/register.json", q -> {
			me(q).deviceToken = q.need("device_token");
			return ok();
		});
		on("POST", "push/unregister.json", q -> {
			User me = me(q);
			String token = q.need("device_token");
			if (token.equals(me.deviceToken)) {
				me.deviceToken = null;
			}
			return ok();
		});
	}

	// ---------------------------------------------------------------- model helpers

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String str(long seconds) {
		return String.valueOf(seconds);
	}

	private String newToken() {
		return String.format("%016x%016x", random.nextLong(), random.nextLong());
	}

	private User me(Req q) {
		String token = q.s("access_token");
		if (token == null || token.isEmpty()) {
			throw new ApiError(NO_TOKEN, 401, "access_token missing");
		}
		Token t = tokens.get(token);
		if (t == null || t.expiresAt < now() || !users.containsKey(t.uid)) {
			throw new ApiError(TOKEN_EXPIRED, 401, "access_token unknown or expired");
		}
		return users.get(t.uid);
	}

	private User user(long id) {
		User u = users.get(id);
		failIf(u == null, NO_USER, "no user " + id);
		return u;
	}

	private User uidOrMe(Req q, User me) {
		return q.s("uid") == null ? me : user(q.id("uid"));
	}

	private Photo photo(long id, int code) {
		Photo p = photos.get(id);
		failIf(p == null, code, "no photo " + id);
		return p;
	}

	private User byUsername(String username) {
		for (User u : users.values()) {
			if (username.equalsIgnoreCase(u.username == null ? "" : u.username)) {
				return u;
			}
		}
		return null;
	}

	private User byPhone(String phone) {
		for (User u : users.values()) {
			if (phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	static boolean isPhone(String s) {
		return s.matches("1[0-9]{10}");
	}

	static boolean isEmail(String s) {
		return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	private void checkUsername(String username, User self) {
		failIf(!isPhone(username) && !isEmail(username), BAD_ACCOUNT, "username must be an email or a mobile number");
		User other = byUsername(username);
		if (other == null && isPhone(username)) {
			other = byPhone(username);
		}
		failIf(other != null && other != self, isPhone(username) ? PHONE_TAKEN : EMAIL_TAKEN, username + " is registered");
	}

	private void checkName(String name, User self) {
		for (User u : users.values()) {
			failIf(u != self && name.equals(u.name), NICK_TAKEN, "nickname taken");
		}
	}

	private String freeName(String name) {
		String n = name;
		for (int i = 2; true; i++) {
			try {
				checkName(n, null);
				return n;
			} catch (ApiError e) {
				n = name + i;
			}
		}
	}

	static String gender(String g) {
		return g.startsWith("f") ? "f" : g.startsWith("m") ? "m" : g;
	}

	static String genderFilter(Req q) {
		String g = q.s("feature_gender");
		return g == null || g.isEmpty() || "all".equals(g) ? null : gender(g);
	}

	static String oneOf(String value, String... allowed) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		for (String a : allowed) {
			if (a.equals(value)) {
				return value;
			}
		}
		throw fail(PARAM, value + " is not one of " + String.join("|", allowed));
	}

	static List<Long> ids(String list) {
		List<Long> out = new ArrayList<>();
		for (String s : list.split(",")) {
			if (!s.trim().isEmpty()) {
				try {
					out.add(Long.parseLong(s.trim()));
				} catch (NumberFormatException e) {
					throw fail(PARAM, "not an id list: " + list);
				}
			}
		}
		return out;
	}

	private User newUser(String username, String password, String name, String gender) {
		User u = new User();
		u.id = ++userSeq;
		u.username = username;
		u.password = password;
		u.name = name;
		u.gender = gender;
		u.createdAt = now();
		users.put(u.id, u);
		return u;
	}

	private Map<String, Object> oauth(User u, boolean connect) {
		String token = newToken();
		Token t = new Token();
		t.uid = u.id;
		t.expiresAt = now() + TOKEN_LIFE;
		tokens.put(token, t);
		Map<String, Object> o = obj("access_token", token, "expires_at", t.expiresAt, "uid", u.id, "initial_login", u.initialLogin,
				"binded_username", u.username == null ? "" : u.username);
		if (connect) {
			o.put("weibo", extJson(u.weibo, true));
			o.put("suggested_screen_name", u.name);
			o.put("suggested_gender", u.gender);
		}
		return o;
	}

	/**
	 * The platform account a token names: the id before its first dot (the Weibo sign-in stand-in
	 * gives each sign-in of one account a fresh token of this form), else one that the whole token
	 * gives, the same for the same token.
	 */
	private Ext external(String platform, String token, long expiresIn) {
		failIf(token == null || token.isEmpty(), WEIBO_AUTH, "external_token missing");
		Ext e = new Ext();
		int dot = token.indexOf('.');
		e.id = dot > 0 ? token.substring(0, dot) : String.valueOf(token.hashCode() & 0x7fffffffL);
		e.name = ("qq".equals(platform) ? "QQ用户" : "微博用户") + e.id;
		e.token = token;
		e.expiresAt = expiresIn > 0 ? now() + expiresIn : 0;
		return e;
	}

	private List<User> followers(User u) {
		List<User> list = new ArrayList<>();
		for (User x : users.values()) {
			if (x.following.containsKey(u.id)) {
				list.add(x);
			}
		}
		return list;
	}

	private List<User> weiboRecommend(User me) {
		List<User> list = new ArrayList<>();
		for (User u : users.values()) {
			if (u != me && u.weibo != null && !me.following.containsKey(u.id)) {
				list.add(u);
			}
		}
		return list;
	}

	private void weiboJoined(User u) {
		for (User x : weiboRecommend(u)) {
			event("notice", "friend_recommend_by_weibo", x.id, u.id, 0, 0);
		}
	}

	private void phoneBound(User u) {
		for (User x : users.values()) {
			if (x != u && x.contacts.containsKey(u.phone) && !x.following.containsKey(u.id)) {
				event("notice", "friend_recommend_by_contact", x.id, u.id, 0, 0).phone = x.contacts.get(u.phone);
			}
		}
	}

	/** What a notice tells: who joined; the app puts the contact's name for "[]". */
	private static String noticeSentence(Event e, User u) {
		if ("friend_recommend_by_contact".equals(e.type)) {
			return "你的通讯录好友[]加入了，昵称" + u.name;
		}
		return "你的新浪微博好友" + (u.weibo == null ? u.name : u.weibo.name) + "加入了，昵称" + u.name;
	}

	/** The share text: "@" and the owner's Weibo name (the app drops the "@" when there is none), then the caption. */
	private String shareCaption(Photo p) {
		User owner = users.get(p.uid);
		String text = "@" + (owner.weibo == null ? owner.name : owner.weibo.name) + " 分享了一张照片";
		return p.caption == null || p.caption.isEmpty() ? text : text + "：" + p.caption;
	}

	private boolean mayWhisper(User me, User target) {
		return target != me && ("all".equals(target.privateComment) || target.following.containsKey(me.id));
	}

	private Avatar avatarOf(User me, long id, int code) {
		for (Avatar a : me.avatars) {
			if (a.id == id) {
				return a;
			}
		}
		throw fail(code, "avatar " + id + " is not yours");
	}

	private void storeAvatar(Req q, Avatar a) {
		a.file = store(q, "pic", null);
		a.original = q.files.containsKey("pic_original") ? store(q, "pic_original", null) : a.file;
	}

	private static void sortAvatars(User u) {
		u.avatars.sort(Comparator.comparingInt(a -> a.order));
		for (int i = 0; i < u.avatars.size(); i++) {
			u.avatars.get(i).order = i;
		}
	}

	/** Stores the upload of one multipart field and returns its file name. */
	private String store(Req q, String field, String key) {
		byte[] bytes = q.files.get(field);
		failIf(bytes == null || bytes.length == 0, UPLOAD_FAILED, "file " + field + " missing");
		Stored s = new Stored();
		s.bytes = bytes;
		String ext = q.fileExt(field);
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
			if (img != null) {
				s.width = img.getWidth();
				s.height = img.getHeight();
			}
		} catch (IOException | RuntimeException e) {
			// not an image: width and height stay -1
		}
		if (ext == null) {
			ext = bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' ? ".png" : s.width > 0 ? ".jpg" : ".bin";
		}
		String[][] types = { { ".jpg", "image/jpeg" }, { ".jpeg", "image/jpeg" }, { ".png", "image/png" }, { ".gif", "image/gif" },
				{ ".amr", "audio/amr" }, { ".aac", "audio/aac" }, { ".m4a", "audio/mp4" }, { ".mp3", "audio/mpeg" } };
		s.type = "application/octet-stream";
		for (String[] t : types) {
			s.type = t[0].equals(ext) ? t[1] : s.type;
		}
		String name = key != null && !key.isEmpty() ? key : "f" + (++fileSeq) + ext;
		files.put(name, s);
		return name;
	}

	private String fileUrl(String name) {
		return base + "/files/" + name;
	}

	private String localName(String url) {
		String prefix = base + "/files/";
		return url.startsWith(prefix) ? url.substring(prefix.length()).split("!")[0] : "";
	}

	private String avatarUrl(User u) {
		return u.avatars.isEmpty() ? base + "/files/default_avatar.png!thumb" : fileUrl(u.avatars.get(0).file) + "!thumb";
	}

	private Event event(String box, String type, long to, long actor, long photoId, long commentId) {
		Event e = new Event();
		e.id = ++eventSeq;
		e.box = box;
		e.type = type;
		e.to = to;
		e.actor = actor;
		e.photoId = photoId;
		e.commentId = commentId;
		e.createdAt = now();
		events.add(e);
		return e;
	}

	private void dropEvents(Predicate<Event> which) {
		events.removeIf(which);
	}

	/** The user's events of one box, newest first; reading the first page marks them read. */
	private List<Event> inbox(User me, String box, Req q) {
		List<Event> list = new ArrayList<>();
		for (Event e : events) {
			if (e.to == me.id && box.equals(e.box)) {
				list.add(0, e);
			}
		}
		if (q.i("page", 1) <= 1 && !list.isEmpty()) {
			me.readUpTo.put(box, list.get(0).id);
		}
		return list;
	}

	private int unread(User me, String box) {
		int n = 0;
		long mark = me.readUpTo.getOrDefault(box, 0L);
		for (Event e : events) {
			n += e.to == me.id && box.equals(e.box) && e.id > mark ? 1 : 0;
		}
		return n;
	}

	private List<Photo> unreadFriendPhotos(User me) {
		long mark = me.readUpTo.getOrDefault("friendfeed", 0L);
		return photosWhere(p -> me.following.containsKey(p.uid) && p.id > mark);
	}

	/** Photos matching the filter, newest first. */
	private List<Photo> photosWhere(Predicate<Photo> filter) {
		List<Photo> list = new ArrayList<>();
		for (Photo p : photos.values()) {
			if (filter.test(p)) {
				list.add(0, p);
			}
		}
		return list;
	}

	private List<Comment> visibleComments(Photo p, User viewer) {
		List<Comment> list = new ArrayList<>();
		for (Comment c : comments.values()) {
			if (c.photoId == p.id && (c.toUid == 0 || c.toUid == viewer.id || c.uid == viewer.id)) {
				list.add(0, c);
			}
		}
		return list;
	}

	private boolean geoVisible(Photo p, User viewer) {
		return p.uid == viewer.id || "all".equals(users.get(p.uid).geoVisibility);
	}

	private static void locate(User u, double lat, double lon) {
		u.lat = lat;
		u.lon = lon;
		u.locatedAt = now();
	}

	static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static String[] nearestPlace(double lat, double lon) {
		String[] best = null;
		double bestKm = PLACE_RADIUS_KM;
		for (String[] p : PLACES) {
			double d = km(lat, lon, Double.parseDouble(p[2]), Double.parseDouble(p[3]));
			if (d <= bestKm) {
				best = p;
				bestKm = d;
			}
		}
		return best;
	}

	static String placeName(double lat, double lon) {
		String[] p = nearestPlace(lat, lon);
		return p == null ? null : p[0].replace("市", "");
	}

	/** count (default 20, at most 100) and page (from 1) cut one page out of the list. */
	static <T> List<T> page(List<T> all, Req q) {
		int count = Math.min(100, q.i("count", 20));
		int page = Math.max(1, q.i("page", 1));
		if (count <= 0) {
			count = 20;
		}
		int from = Math.min(all.size(), (page - 1) * count);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
	}

	// ---------------------------------------------------------------- JSON shapes

	/** A JSON object from name/value pairs; null values are left out. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				m.put((String) kv[i], kv[i + 1]);
			}
		}
		return m;
	}

	private static Map<String, Object> ok() {
		return obj("result", true);
	}

	private Map<String, Object> extJson(Ext e, boolean withToken) {
		if (e == null) {
			return null;
		}
		return obj("id", e.id, "screen_name", e.name, "avatar", base + "/files/default_avatar.png!thumb", "token",
				withToken ? e.token : null, "expires_at", withToken ? e.expiresAt : null, "verified", false);
	}

	private Map<String, Object> avatarJson(Avatar a) {
		return obj("id", a.id, "avatar", fileUrl(a.file) + "!thumb", "avatar_original", fileUrl(a.original), "display_order", a.order);
	}

	private Map<String, Object> userJson(User u, User viewer) {
		boolean self = u == viewer;
		List<Object> avatars = new ArrayList<>();
		for (Avatar a : u.avatars) {
			avatars.add(avatarJson(a));
		}
		List<Object> interests = new ArrayList<>();
		for (Long id : u.interests) {
			interests.add(obj("id", id, "name", interestNames.get(id)));
		}
		Set<Integer> cities = new HashSet<>();
		int photoCount = 0;
		for (Photo p : photos.values()) {
			if (p.uid == u.id) {
				photoCount++;
				if (p.city >= 0) {
					cities.add(p.city);
				}
			}
		}
		Long followingAt = viewer == null ? null : viewer.following.get(u.id);
		Map<String, Object> platforms = obj("weibo", extJson(u.weibo, self), "qq", extJson(u.qq, self));
		return obj("id", u.id, "screen_name", u.name, "avatar", avatarUrl(u), "avatars", avatars, "gender", u.gender, "birthday",
				u.birthday, "description", u.description, "location", Double.isNaN(u.lat) ? null : placeName(u.lat, u.lon),
				"province", u.province, "city", u.city, "school", u.school, "profession", u.profession, "industry", u.industry,
				"interests", interests, "verified", false, "is_daren", false, "is_weibo_binded", u.weibo != null, "following",
				followingAt != null, "followed_by", viewer != null && u.following.containsKey(viewer.id), "following_at",
				followingAt == null ? 0 : followingAt, "blocking", false, "blocked_by", false, "blocking_at", 0,
				"followers_count", followers(u).size(), "friends_count", u.following.size(), "photos_count", photoCount,
				"cities_count", cities.size(), "created_at", str(u.createdAt), "external_platforms", platforms,
				"weibo_user_info", extJson(u.weibo, self));
	}

	private List<Object> usersJson(List<User> list, User viewer) {
		List<Object> out = new ArrayList<>();
		for (User u : list) {
			out.add(userJson(u, viewer));
		}
		return out;
	}

	private Map<String, Object> commentJson(Comment c, User viewer, boolean withPhoto) {
		return obj("id", c.id, "content", c.content, "created_at", str(c.createdAt), "in_private_to_uid", c.toUid, "photo_id",
				c.photoId, "user", userJson(users.get(c.uid), viewer), "photo", withPhoto ? photoJson(photos.get(c.photoId), viewer) : null);
	}

	private Map<String, Object> photoJson(Photo p, User viewer) {
		boolean geo = p.lat != null && geoVisible(p, viewer);
		List<Object> with = new ArrayList<>();
		for (Long id : p.withUids) {
			if (users.containsKey(id)) {
				with.add(userJson(users.get(id), viewer));
			}
		}
		List<Comment> visible = visibleComments(p, viewer);
		List<Object> latest = new ArrayList<>();
		for (Comment c : visible.subList(0, Math.min(3, visible.size()))) {
			latest.add(commentJson(c, viewer, false));
		}
		String caption = shareCaption(p);
		return obj("id", p.id, "uid", p.uid, "caption", p.caption, "source", "stub", "geo",
				geo ? obj("latitude", p.lat, "longitude", p.lon, "location", p.location, "address", placeName(p.lat, p.lon)) : null,
				"thumbnail_pic", p.original + "!thumb", "middle_pic", p.original + "!middle", "original_pic", p.original, "width",
				p.width, "height", p.height, "audio", p.audio, "audio_time", p.audioTime, "created_at", str(p.createdAt), "is_liked",
				p.likes.contains(viewer.id), "comments_count", visible.size(), "likes_count", p.likes.size(), "user",
				userJson(users.get(p.uid), viewer), "with_users", with, "comments", latest, "weibo_share_caption", caption,
				"qzone_share_caption", caption, "campaign", p.campaign);
	}

	private List<Object> photosJson(List<Photo> list, User viewer) {
		List<Object> out = new ArrayList<>();
		for (Photo p : list) {
			out.add(photoJson(p, viewer));
		}
		return out;
	}

	// ---------------------------------------------------------------- request parsing

	/** One request: query, url-encoded or multipart parameters (a posted "null" reads as absent) and files. */
	static final class Req {
		final String method, path;
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		final Map<String, String> fileNames = new HashMap<>();
		private final HttpExchange ex;

		Req(HttpExchange ex) throws IOException {
			this.ex = ex;
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getPath();
			form(ex.getRequestURI().getRawQuery());
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			for (int n; (n = ex.getRequestBody().read(chunk)) > 0;) {
				buf.write(chunk, 0, n);
			}
			byte[] body = buf.toByteArray();
			String ct = header("Content-Type");
			if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
				multipart(body, ct);
			} else if (body.length > 0) {
				form(new String(body, StandardCharsets.UTF_8));
			}
		}

		String header(String name) {
			return ex.getRequestHeaders().getFirst(name);
		}

		private void form(String raw) throws IOException {
			if (raw == null) {
				return;
			}
			for (String pair : raw.split("&")) {
				if (!pair.isEmpty()) {
					int eq = pair.indexOf('=');
					String k = eq < 0 ? pair : pair.substring(0, eq);
					p.put(java.net.URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}

		private void multipart(byte[] body, String contentType) {
			String boundary = null;
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("boundary=")) {
					boundary = part.substring(9).replace("\"", "");
				}
			}
			failIf(boundary == null, PARAM, "multipart without boundary");
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, delim, 0);
			while (at >= 0) {
				int start = at + delim.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
					break;
				}
				start += 2; // CRLF after the boundary
				int next = indexOf(body, delim, start);
				if (next < 0) {
					break;
				}
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headEnd < 0 || headEnd > next) {
					break;
				}
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				int dataStart = headEnd + 4, dataEnd = next - 2; // CRLF before the next boundary
				byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
				System.arraycopy(body, dataStart, data, 0, data.length);
				String name = attribute(head, "name"), filename = attribute(head, "filename");
				if (name != null) {
					if (filename != null) {
						files.put(name, data);
						fileNames.put(name, filename);
					} else {
						p.put(name, new String(data, StandardCharsets.UTF_8));
					}
				}
				at = next;
			}
		}

		private static String attribute(String head, String attr) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
			return m.find() ? m.group(1) : null;
		}

		private static int indexOf(byte[] hay, byte[] needle, int from) {
			outer: for (int i = from; i <= hay.length - needle.length; i++) {
				for (int j = 0; j < needle.length; j++) {
					if (hay[i + j] != needle[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}

		String fileExt(String field) {
			String name = fileNames.get(field);
			int dot = name == null ? -1 : name.lastIndexOf('.');
			return dot < 0 ? null : name.substring(dot).toLowerCase();
		}

		/** The value, or null when absent or posted as "null". */
		String s(String k) {
			String v = p.get(k);
			return v == null || "null".equals(v) ? null : v;
		}

		String or(String k, String def) {
			return s(k) != null ? s(k) : def;
		}

		String need(String k) {
			String v = s(k);
			failIf(v == null || v.isEmpty(), PARAM, k + " missing");
			return v;
		}

		long l(String k, long def) {
			String v = s(k);
			if (v == null || v.isEmpty()) {
				return def;
			}
			try {
				return Long.parseLong(v.trim());
			} catch (NumberFormatException e) {
				throw fail(PARAM, k + " is not a number: " + v);
			}
		}

		int i(String k, int def) {
			return (int) l(k, def);
		}

		long id(String k) {
			need(k);
			return l(k, 0);
		}

		double d(String k) {
			try {
				return Double.parseDouble(need(k));
			} catch (NumberFormatException e) {
				throw fail(PARAM, k + " is not a number");
			}
		}

		/** A latitude/longitude within +-limit, else the "location failed" error. */
		double lat(String k, double limit) {
			String v = s(k);
			try {
				double x = Double.parseDouble(v);
				if (Math.abs(x) <= limit) {
					return x;
				}
			} catch (RuntimeException e) {
				// falls through
			}
			throw fail(NO_LOCATION, k + " missing or out of range: " + v);
		}
	}
}

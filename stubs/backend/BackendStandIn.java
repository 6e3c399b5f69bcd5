/*
 * Stand-in for the app's backend server (NetworkConstants.BASE_ADDRESS, https://api.booking.example),
 * which can't be had. A small working replacement on the JDK's HTTP server: it serves the 28 POST paths
 * the app calls (shared/api.md) from in-memory state seeded from stubs/backend/seed.json, and
 * GET /files/<name> for uploaded avatars and the APK of the version record.
 * Alone: mvn -q compile exec:java -Dexec.args=8080, then run the app with -Dbackend.url=http://127.0.0.1:8080.
 * Tests: ensureStarted() starts it once on a free port and sets the system property backend.url.
 * The SMS gateway is stood in for by printing the login code; the manager's app by managerSetsOrderStatus.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendStandIn {

	private static final int PAGE_SIZE = 10;
	// 未传经纬度时按北京天安门计算距离（与app的默认位置相同）
	private static final double CENTRE_LAT = 39.915322, CENTRE_LNG = 116.403694;
	private static final String TIMEOUT = "^TIMEOUT^登录已过期";
	private static final String[] STATUS_LABELS = {"未处理", "已取消", "待处理", "已接单", "已取消", "已安排", "已取消", "已取消", "已取消", "已完成"};
	private static final String[] PURPOSE_LABELS = {"朋友聚餐", "商务宴请", "生日聚会", "同事聚餐"};
	/** api.md 接口索引中 sid? 为 yes 的接口 */
	private static final Set<String> SID_PATHS = Set.of("/push/setUserDeviceForBaidu", "/user/logout",
			"/user/getuserdetail", "/user/updateuserdetail", "/restaurant/addfavorite", "/restaurant/removefavorite",
			"/restaurant/getfavoritelist", "/restaurant/getrestaurantcommentlistforuser0", "/restaurant/addrestaurantbook",
			"/restaurant/getrestaurantbookorderstatus", "/restaurant/setrestaurantbookorderstatus",
			"/restaurant/getbookorderlist0", "/restaurant/getbookorderdetail0", "/restaurant/dorestaurantcomment");

	private static final Gson gson = new GsonBuilder().disableHtmlEscaping()
			.setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
	private static final SecureRandom random = new SecureRandom();

	private static HttpServer server;
	private static String baseUrl;
	private static File seedDir;

	// 种子数据
	private static Map<String, Object> config, version, tags;
	private static List<Object> notifications, districts, foods, pers;
	/** 每行是一位经理及其餐厅（seed 的 managers 合并 restaurants） */
	private static final List<Map<String, Object>> managers = new ArrayList<>();

	// 运行状态
	private static final Map<String, Map<String, String>> users = new LinkedHashMap<>();
	private static final Map<String, String> codes = new HashMap<>(); // 手机号 -> 验证码
	private static final Map<String, String> sids = new HashMap<>(); // sid -> userid
	private static final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
	private static final Map<String, List<Map<String, String>>> histories = new HashMap<>();
	private static final Map<String, Set<String>> favourites = new HashMap<>(); // userid -> "经理id/餐厅id"
	private static final Map<String, byte[]> files = new HashMap<>(); // 上传的头像
	private static final List<Map<String, String>> feedbacks = new ArrayList<>(), complaints = new ArrayList<>();
	private static final Map<String, Map<String, String>> devices = new HashMap<>();
	private static int nextUserId, nextOrderId = 5001;
	/** 供测试：为 true 时每个连接都不回复就断开，如同网络不通 */
	public static volatile boolean unreachable;

	/** 请求无法完成：state "0"，message 给app显示 */
	private static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		Thread.currentThread().join();
	}

	/** 供测试：本JVM内只启动一次（空闲端口），设置系统属性 backend.url 并返回地址 */
	public static synchronized String ensureStarted() {
		if (server == null) {
			try {
				start(0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			System.setProperty("backend.url", baseUrl);
		}
		return baseUrl;
	}

	private static synchronized void start(int port) throws IOException {
		load(new File(System.getProperty("backend.seed", "stubs/backend/seed.json")));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", BackendStandIn::exchange);
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		System.out.println("Backend stand-in at " + baseUrl);
	}

	// ---------------------------------------------------------------- 测试用的读写方法

	/** 最近一次发给该手机号、尚未用掉的验证码 */
	public static synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	public static synchronized boolean isSidActive(String sid) {
		return sids.containsKey(sid);
	}

	/** userid, username, nickname, avatar（头像文件名） */
	public static synchronized Map<String, String> user(String userid) {
		return copy(users.get(userid));
	}

	/** 订单字段的副本；book_time 为收到的秒数 */
	public static synchronized Map<String, String> order(String id) {
		return copy(orders.get(id));
	}

	/** 该用户的订单号，新的在前 */
	public static synchronized List<String> orderIdsOf(String userid) {
		List<String> ids = new ArrayList<>();
		for (Map<String, String> o : ordersOf(userid)) ids.add(o.get("res_book_id"));
		return ids;
	}

	public static synchronized boolean isFavourite(String userid, String managerUserid, String resId) {
		return favourites.getOrDefault(userid, Set.of()).contains(managerUserid + "/" + resId);
	}

	/** userid, content, dateline */
	public static synchronized List<Map<String, String>> feedbacks() {
		return copies(feedbacks);
	}

	/** reporter, userid（被投诉的经理）, content, dateline */
	public static synchronized List<Map<String, String>> complaints() {
		return copies(complaints);
	}

	/** user_id, channel_id, app_type, device_type */
	public static synchronized Map<String, String> deviceOf(String userid) {
		return copy(devices.get(userid));
	}

	/** 发布新版本（APK 文件不变） */
	public static synchronized void setVersion(String internal, String versionName, boolean force) {
		version.put("internal", internal);
		version.put("version", versionName);
		version.put("force", String.valueOf(force));
	}

	/** 经理端（另一个app）改订单状态：3 接单、5 安排、9 完成、4/6 取消（reason 为原因） */
	public static synchronized void managerSetsOrderStatus(String orderId, String status, String reason) {
		Map<String, String> o = orders.get(orderId);
		if (o == null) throw new IllegalArgumentException("no order " + orderId);
		setStatus(o, status, reason, System.currentTimeMillis());
	}

	// ---------------------------------------------------------------- 种子数据

	private static void load(File seedFile) throws IOException {
		seedDir = seedFile.getAbsoluteFile().getParentFile();
		Map<String, Object> seed;
		try (Reader reader = new InputStreamReader(new FileInputStream(seedFile), UTF_8)) {
			seed = gson.fromJson(reader, new TypeToken<Map<String, Object>>() {}.getType());
		}
		config = map(seed.get("config"));
		version = new LinkedHashMap<>(map(seed.get("version")));
		tags = map(seed.get("tags"));
		notifications = list(seed.get("notifications"));
		districts = list(seed.get("districts"));
		foods = list(seed.get("foods"));
		pers = list(seed.get("pers"));
		Map<String, Map<String, Object>> restaurants = new HashMap<>();
		for (Object r : list(seed.get("restaurants"))) restaurants.put(str(map(r).get("res_id")), map(r));
		int maxId = 0;
		for (Object o : list(seed.get("managers"))) {
			Map<String, Object> m = new LinkedHashMap<>(restaurants.get(str(map(o).get("res_id"))));
			m.putAll(map(o));
			managers.add(m);
			maxId = Math.max(maxId, Integer.parseInt(str(m.get("userid"))));
		}
		for (Object o : list(seed.get("diners"))) {
			Map<String, String> u = new LinkedHashMap<>();
			map(o).forEach((k, v) -> u.put(k, str(v)));
			users.put(u.get("userid"), u);
			maxId = Math.max(maxId, Integer.parseInt(u.get("userid")));
		}
		nextUserId = maxId + 1;
		// 种子点评都是已完成并已点评的订单
		for (Object o : list(seed.get("reviews"))) {
			Map<String, Object> r = map(o), m = manager(str(r.get("manager")), "");
			long book = time(str(r.get("book_time"))), made = book - 86400000L;
			Map<String, String> order = newOrder(str(m.get("res_id")), str(m.get("userid")), str(r.get("diner")),
					str(r.get("num")), String.valueOf(book / 1000), "1", "0", "", made);
			setStatus(order, "3", "", made + 300000L);
			setStatus(order, "5", "", book - 1800000L);
			setStatus(order, "9", "", book + 7200000L);
			order.put("score", str(r.get("score")));
			order.put("content", str(r.get("content")));
			order.put("comment_dateline", str(r.get("dateline")));
		}
	}

	// ---------------------------------------------------------------- HTTP

	private static void exchange(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (unreachable) return;
			if (ex.getRequestMethod().equals("GET") && path.startsWith("/files/")) {
				byte[] file = file(path.substring("/files/".length()));
				if (file == null) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				String type = URLConnection.guessContentTypeFromName(path);
				ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
				ex.sendResponseHeaders(200, file.length);
				ex.getResponseBody().write(file);
				return;
			}
			Map<String, Object> reply = null;
			if (ex.getRequestMethod().equals("POST")) {
				Map<String, String> params = new HashMap<>();
				Map<String, byte[]> parts = new HashMap<>();
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.startsWith("multipart/form-data")) multipart(body, type, params, parts);
				else form(new String(body, UTF_8), params);
				reply = reply(path, params, parts);
			}
			if (reply == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] json = gson.toJson(reply).getBytes(UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
			ex.sendResponseHeaders(200, json.length);
			ex.getResponseBody().write(json);
		}
	}

	private static void form(String body, Map<String, String> params) {
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
	}

	/** multipart/form-data：文本部分进 params，文件部分的内容进 parts（params 里记文件名） */
	private static void multipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> parts) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!b.find()) return;
		// ISO-8859-1 一个字节对应一个字符，切分后可原样还原成字节
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split), name = attribute(head, "name"), fileName = attribute(head, "filename");
			byte[] value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(ISO_8859_1);
			if (name == null) continue;
			if (fileName != null) {
				parts.put(name, value);
				params.put(name, fileName);
			} else {
				params.put(name, new String(value, UTF_8));
			}
		}
	}

	private static String attribute(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(head);
		return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : null;
	}

	private static synchronized byte[] file(String name) throws IOException {
		if (files.containsKey(name)) return files.get(name);
		if (name.equals(str(version.get("file")))) return Files.readAllBytes(new File(seedDir, name).toPath());
		return null;
	}

	// ---------------------------------------------------------------- 接口

	/** 返回 {"state","message","data"}；不认识的路径返回 null（404） */
	private static synchronized Map<String, Object> reply(String path, Map<String, String> p, Map<String, byte[]> parts) {
		try {
			String uid = null;
			if (SID_PATHS.contains(path)) {
				uid = sids.get(p.getOrDefault("__sid", ""));
				if (uid == null) throw new Fail(TIMEOUT);
			}
			return call(path, p, parts, uid);
		} catch (Fail e) {
			return map("state", "0", "message", e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			return map("state", "0", "message", "服务器异常，请稍后再试");
		}
	}

	private static Map<String, Object> call(String path, Map<String, String> p, Map<String, byte[]> parts, String uid) {
		switch (path) {
		case "/util/getConfig":
			return ok("成功", config);
		case "/info/getInfoNotificationList": {
			List<Object> list = new ArrayList<>();
			for (Object n : notifications) {
				Map<String, Object> item = new LinkedHashMap<>(map(n));
				item.put("icon_filename", fileUrl(str(item.get("icon_filename"))));
				list.add(item);
			}
			return ok("成功", list);
		}
		case "/push/setUserDeviceForBaidu":
			devices.put(uid, strings("user_id", p.get("user_id"), "channel_id", p.get("channel_id"),
					"app_type", p.get("app_type"), "device_type", p.get("device_type")));
			return ok("绑定成功", null);
		case "/user/login0":
			return login(p);
		case "/user/logout":
			sids.remove(p.get("__sid"));
			return ok("已退出登录", null);
		case "/user/getuserdetail": {
			Map<String, String> u = users.get(uid);
			return ok("成功", map("userid", uid, "username", u.get("username"), "nickname", u.get("nickname"),
					"avatar", fileUrl(u.get("avatar")), "_avatar", u.get("avatar")));
		}
		case "/user/updateuserdetail": {
			Map<String, String> u = users.get(uid);
			if (p.containsKey("nickname")) u.put("nickname", p.get("nickname"));
			if (p.containsKey("avatar")) u.put("avatar", p.get("avatar"));
			return ok("保存成功", null);
		}
		case "/util/version":
			return ok("成功", map("version", map("apk_user", map("internal", version.get("internal"),
					"version", version.get("version"), "force", version.get("force"),
					"url", fileUrl(str(version.get("file")))))));
		case "/restaurant/addfavorite": {
			Map<String, Object> m = manager(p.get("own_userid"), p.get("res_id"));
			favourites.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(m.get("userid") + "/" + m.get("res_id"));
			return ok("收藏成功", null);
		}
		case "/restaurant/removefavorite":
			favourites.getOrDefault(uid, new LinkedHashSet<>()).remove(p.get("own_userid") + "/" + p.get("res_id"));
			return ok("已取消收藏", null);
		case "/restaurant/checkfavorited":
			return ok("成功", isFavourite(p.get("userid"), p.get("own_userid"), p.get("res_id")) ? "1" : "0");
		case "/restaurant/getfavoritelist": {
			List<Object> rows = new ArrayList<>();
			for (String key : favourites.getOrDefault(uid, Set.of())) {
				String[] ids = key.split("/");
				Map<String, Object> row = row(manager(ids[0], ids[1]), null, null);
				row.put("user1_userid", ids[0]);
				rows.add(row);
			}
			Collections.reverse(rows); // 新收藏的在前
			return ok("成功", page(rows, p.get("p"), PAGE_SIZE, "还没有收藏"));
		}
		case "/restaurant/getrestaurantcommentlistforuser0": {
			List<Object> rows = new ArrayList<>();
			for (Map<String, String> o : reviews()) {
				if (!o.get("book_userid").equals(uid)) continue;
				Map<String, Object> m = manager(o.get("own_userid"), o.get("res_id"));
				rows.add(map("res_book_id", o.get("res_book_id"), "user1_userid", o.get("own_userid"),
						"user0_userid", uid, "score", o.get("score"), "content", o.get("content"),
						"dateline", o.get("comment_dateline"), "user1_avatar", fileUrl(str(m.get("avatar"))),
						"res_name", m.get("res_name")));
			}
			return ok("成功", page(rows, p.get("p"), PAGE_SIZE, "还没有点评"));
		}
		case "/util/feedback":
			feedbacks.add(strings("userid", p.get("userid"), "content", text(p, "content", "请填写您的建议"), "dateline", now()));
			return ok("提交成功", null);
		case "/util/reportuser1":
			manager(p.get("userid"), "");
			complaints.add(strings("reporter", p.get("reporter"), "userid", p.get("userid"),
					"content", text(p, "content", "请填写投诉内容"), "dateline", now()));
			return ok("投诉已提交", null);
		case "/restaurant/restaurantlist":
			return restaurantList(p);
		case "/restaurant/restaurantdetail":
			return ok("成功", detail(manager(p.get("userid"), p.get("res_id"))));
		case "/restaurant/getrestaurantcommentlistforresdetail": {
			List<Object> rows = new ArrayList<>();
			for (Map<String, String> o : reviews()) {
				if (!o.get("own_userid").equals(p.get("user1_userid")) || !all(p.get("res_id"), o.get("res_id"))) continue;
				Map<String, String> u = users.get(o.get("book_userid"));
				rows.add(map("id", o.get("res_book_id"), "res_id", o.get("res_id"), "own_userid", o.get("own_userid"),
						"user1_userid", o.get("own_userid"), "userid", u.get("userid"), "user0_userid", u.get("userid"),
						"username", u.get("username"), "user0_username", u.get("username"), "nickname", u.get("nickname"),
						"user0_avatar", fileUrl(u.get("avatar")), "score", o.get("score"), "content", o.get("content"),
						"dateline", o.get("comment_dateline")));
			}
			return ok("成功", page(rows, p.get("p"), PAGE_SIZE, "暂无点评"));
		}
		case "/restaurant/getrestaurantregiongeolist": {
			List<Object> list = new ArrayList<>();
			for (Object d : districts) list.add(map("name", map(d).get("district_name"), "lat", map(d).get("lat"), "lng", map(d).get("lng")));
			return ok("成功", list);
		}
		case "/restaurant/getrestauranttags":
			return ok("成功", map("district", pick(districts, "id", list(tags.get("district"))),
					"food", pick(foods, "food_id", list(tags.get("food"))), "per", pick(pers, "per_id", list(tags.get("per")))));
		case "/restaurant/getrestaurantoptions":
			return ok("成功", map("district", pick(districts, "id", null), "food", pick(foods, "food_id", null), "per", pick(pers, "per_id", null)));
		case "/restaurant/addrestaurantbook": {
			Map<String, Object> m = manager(p.get("own_userid"), p.get("res_id"));
			long num = integer(p.get("num"), "请选择就餐人数"), bookTime = integer(p.get("book_time"), "请选择就餐时间");
			if (num < 1) throw new Fail("请选择就餐人数");
			if (!p.getOrDefault("type", "").matches("[01]")) throw new Fail("请选择大厅或包间");
			if (!p.getOrDefault("purpose", "").matches("[0-3]")) throw new Fail("请选择就餐目的");
			Map<String, String> o = newOrder(str(m.get("res_id")), str(m.get("userid")), uid, String.valueOf(num),
					String.valueOf(bookTime), p.get("type"), p.get("purpose"), p.getOrDefault("remarks", ""), System.currentTimeMillis());
			return ok("订座已提交", map("res_book_id", o.get("res_book_id")));
		}
		case "/restaurant/getrestaurantbookorderstatus":
			return ok("成功", map("status", ownOrder(p.get("orderid"), uid).get("status")));
		case "/restaurant/setrestaurantbookorderstatus": {
			Map<String, String> o = ownOrder(p.get("orderid"), uid);
			if (!"1".equals(p.get("status"))) throw new Fail("只能取消订单");
			if (!o.get("status").equals("0") && !o.get("status").equals("2")) throw new Fail("订单" + label(o.get("status")) + "，不能取消");
			setStatus(o, "1", "", System.currentTimeMillis());
			return ok("订单已取消", null);
		}
		case "/restaurant/getbookorderlist0": {
			List<Object> rows = new ArrayList<>();
			for (Map<String, String> o : ordersOf(uid)) rows.add(orderRow(o));
			return ok("成功", page(rows, p.get("p"), PAGE_SIZE, "还没有订单"));
		}
		case "/restaurant/getbookorderdetail0": {
			Map<String, String> o = ownOrder(p.get("orderid"), uid);
			Map<String, Object> d = orderRow(o);
			d.put("_cancel_reason_label", o.get("cancel_reason"));
			d.put("_status_list", histories.get(o.get("res_book_id")));
			return ok("成功", d);
		}
		case "/restaurant/dorestaurantcomment": {
			Map<String, String> o = ownOrder(p.get("res_book_id"), uid);
			if (!o.get("status").equals("9")) throw new Fail("订单完成后才能评论");
			double score;
			try {
				score = Double.parseDouble(p.get("score"));
			} catch (RuntimeException e) {
				throw new Fail("请给经理打分");
			}
			if (score < 1 || score > 5) throw new Fail("请给经理打分");
			boolean first = o.get("score").isEmpty();
			o.put("score", String.format(Locale.ROOT, "%.1f", score));
			o.put("content", p.getOrDefault("content", ""));
			o.put("comment_dateline", now());
			return ok(first ? "评论成功" : "修改评论成功", null);
		}
		case "/util/uploaduseravatar": {
			byte[] image = parts.get("file0");
			if (image == null || image.length == 0) throw new Fail("请选择图片");
			String name = p.get("file0"), ext = name.matches(".*\\.[A-Za-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')) : ".jpg";
			String key = "avatar_" + hex(8) + ext.toLowerCase(Locale.ROOT);
			files.put(key, image);
			return ok("上传成功", map("url", fileUrl(key), "filename", key));
		}
		default:
			return null;
		}
	}

	/** 两步登录：step 1 发验证码（打印出来代替短信），step 2 验证后建用户并发新的 sid */
	private static Map<String, Object> login(Map<String, String> p) {
		String phone = p.getOrDefault("username", "");
		if (!phone.matches("\\d{10,}")) throw new Fail("请输入正确的手机号");
		if ("1".equals(p.get("step"))) {
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			System.out.println("SMS to " + phone + ": " + code);
			return ok("验证码已发送", null);
		}
		if (!"2".equals(p.get("step"))) throw new Fail("参数错误");
		String code = codes.get(phone);
		if (code == null || !code.equals(p.get("verify_code"))) throw new Fail("验证码错误");
		codes.remove(phone);
		Map<String, String> user = null;
		for (Map<String, String> u : users.values()) if (u.get("username").equals(phone)) user = u;
		if (user == null) {
			user = strings("userid", String.valueOf(nextUserId++), "username", phone, "nickname", "", "avatar", "");
			users.put(user.get("userid"), user);
		}
		String sid = hex(16);
		sids.put(sid, user.get("userid"));
		return ok("登录成功", map("sid", sid, "userid", user.get("userid")));
	}

	/** A 首页（p, lat, lng, sortby, keywords）；B 地图框（points，全部返回）；C 搜索筛选（keyword, district_id, food_id, per_id） */
	private static Map<String, Object> restaurantList(Map<String, String> p) {
		double lat = number(p.get("lat"), CENTRE_LAT), lng = number(p.get("lng"), CENTRE_LNG);
		String keyword = p.getOrDefault("keyword", p.getOrDefault("keywords", "")).trim();
		double[] box = null;
		if (p.containsKey("points")) {
			String[] corners = p.get("points").split(",");
			if (corners.length != 4) throw new Fail("地图范围有误");
			box = new double[4];
			for (int i = 0; i < 4; i++) box[i] = number(corners[i], Double.NaN);
		}
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> m : managers) {
			double la = number(str(m.get("res_geo_lat")), 0), lo = number(str(m.get("res_geo_lng")), 0);
			if (box != null && !(la >= box[0] && lo >= box[1] && la <= box[2] && lo <= box[3])) continue;
			if (!keyword.isEmpty() && !str(m.get("lastname")).contains(keyword) && !str(m.get("res_name")).contains(keyword)) continue;
			if (!all(p.get("district_id"), str(m.get("district_id"))) || !all(p.get("food_id"), str(m.get("food_id")))
					|| !all(p.get("per_id"), str(m.get("per_id")))) continue;
			found.add(m);
		}
		found.sort(Comparator.comparingDouble(m -> km(m, lat, lng)));
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> m : found) rows.add(row(m, lat, lng));
		return ok("成功", box != null ? page(rows, "1", rows.size(), "这里没有餐厅") : page(rows, p.get("p"), PAGE_SIZE, "没有找到餐厅"));
	}

	// ---------------------------------------------------------------- 经理与餐厅

	private static Map<String, Object> manager(String userid, String resId) {
		for (Map<String, Object> m : managers)
			if (str(m.get("userid")).equals(userid) && all(resId, str(m.get("res_id")))) return m;
		throw new Fail("该经理或餐厅不存在");
	}

	/** 列表行（首页、搜索、地图、收藏共用）；lat 为 null 时不算距离 */
	private static Map<String, Object> row(Map<String, Object> m, Double lat, Double lng) {
		Map<String, Object> row = map("userid", m.get("userid"), "res_id", m.get("res_id"), "res_name", m.get("res_name"),
				"res_per_name", name(pers, "per_id", m.get("per_id"), "per_name"), "username", m.get("username"),
				"firstname", "", "lastname", m.get("lastname"), "res_filename", fileUrl(str(m.get("res_filename"))),
				"service_discount", m.get("service_discount"), "service_ticket", "", "service_give", "",
				"_user_score", score(m), "_book_order_total", String.valueOf(finished(m)),
				"avatar", fileUrl(str(m.get("avatar"))), "res_district_name", name(districts, "id", m.get("district_id"), "district_name"),
				"res_food_name", name(foods, "food_id", m.get("food_id"), "food_name"), "res_geo_lat", m.get("res_geo_lat"),
				"res_geo_lng", m.get("res_geo_lng"), "res_work_time", m.get("res_work_time"), "intro", m.get("intro"));
		if (lat != null) row.put("_distance", String.format(Locale.ROOT, "%.2f", km(m, lat, lng)));
		return row;
	}

	private static Map<String, Object> detail(Map<String, Object> m) {
		Map<String, Object> d = row(m, null, null);
		List<Object> pics = new ArrayList<>(), dishes = new ArrayList<>();
		for (Object f : list(m.get("photos"))) pics.add(map("res_id", m.get("res_id"), "pic_filename", fileUrl(str(f))));
		for (Object f : list(m.get("food_recommend"))) dishes.add(map("name", f));
		d.putAll(map("title", m.get("title"), "sex_name", m.get("sex_label"), "home_name", m.get("origin_city_name"),
				"city_name", m.get("residence_city_name"), "service_extra", list(m.get("service_extra")),
				"work_state", m.get("work_state"), "res_telephone", m.get("res_telephone"), "res_address", m.get("res_address"),
				"res_per_id", m.get("per_id"), "res_city_name", m.get("res_city_name"),
				"residence_province_name", m.get("residence_province_name"), "residence_city_name", m.get("residence_city_name"),
				"origin_province_name", m.get("origin_province_name"), "origin_city_name", m.get("origin_city_name"),
				"_sex_label", m.get("sex_label"), "_pic_list", pics, "_food_recommend_list", dishes));
		return d;
	}

	/** 点评的平均分，没有点评时为 "" */
	private static String score(Map<String, Object> m) {
		double sum = 0;
		int n = 0;
		for (Map<String, String> o : reviews())
			if (o.get("own_userid").equals(m.get("userid")) && o.get("res_id").equals(m.get("res_id"))) {
				sum += Double.parseDouble(o.get("score"));
				n++;
			}
		return n == 0 ? "" : String.format(Locale.ROOT, "%.1f", sum / n);
	}

	/** 已完成的订单数 */
	private static int finished(Map<String, Object> m) {
		int n = 0;
		for (Map<String, String> o : orders.values())
			if (o.get("own_userid").equals(m.get("userid")) && o.get("res_id").equals(m.get("res_id")) && o.get("status").equals("9")) n++;
		return n;
	}

	private static double km(Map<String, Object> m, double lat, double lng) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(number(str(m.get("res_geo_lat")), 0));
		double dLo = Math.toRadians(number(str(m.get("res_geo_lng")), 0) - lng);
		double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	// ---------------------------------------------------------------- 订单

	private static Map<String, String> newOrder(String resId, String ownerId, String userId, String num, String bookTime,
			String type, String purpose, String remarks, long millis) {
		String id = String.valueOf(nextOrderId++);
		Map<String, String> o = strings("res_book_id", id, "res_id", resId, "own_userid", ownerId, "book_userid", userId,
				"num", num, "book_time", bookTime, "type", type, "purpose", purpose, "remarks", remarks, "status", "0",
				"dateline", format(millis), "score", "", "content", "", "comment_dateline", "", "cancel_reason", "");
		orders.put(id, o);
		histories.put(id, new ArrayList<>());
		setStatus(o, "0", "", millis);
		return o;
	}

	private static void setStatus(Map<String, String> o, String status, String reason, long millis) {
		o.put("status", status);
		o.put("cancel_reason", reason == null ? "" : reason);
		histories.get(o.get("res_book_id")).add(strings("status", status, "dateline", format(millis), "_status_label", label(status)));
	}

	private static String label(String status) {
		int i = (int) number(status, -1);
		return i >= 0 && i < STATUS_LABELS.length ? STATUS_LABELS[i] : "已取消";
	}

	private static Map<String, String> ownOrder(String id, String uid) {
		Map<String, String> o = orders.get(id);
		if (o == null || !o.get("book_userid").equals(uid)) throw new Fail("订单不存在");
		return o;
	}

	/** 该用户的订单，按下单时间新的在前 */
	private static List<Map<String, String>> ordersOf(String uid) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> o : orders.values()) if (o.get("book_userid").equals(uid)) list.add(o);
		list.sort(Comparator.comparing((Map<String, String> o) -> o.get("dateline"))
				.thenComparing(o -> Integer.parseInt(o.get("res_book_id"))).reversed());
		return list;
	}

	/** 已点评的订单，按点评时间新的在前 */
	private static List<Map<String, String>> reviews() {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> o : orders.values()) if (!o.get("score").isEmpty()) list.add(o);
		list.sort(Comparator.comparing((Map<String, String> o) -> o.get("comment_dateline"))
				.thenComparing(o -> Integer.parseInt(o.get("res_book_id"))).reversed());
		return list;
	}

	private static Map<String, Object> orderRow(Map<String, String> o) {
		Map<String, Object> m = manager(o.get("own_userid"), o.get("res_id"));
		Map<String, Object> row = new LinkedHashMap<>(o);
		row.remove("comment_dateline");
		row.remove("cancel_reason");
		row.putAll(map("res_name", m.get("res_name"), "own_username", m.get("username"),
				"service_discount", m.get("service_discount"), "service_ticket", "", "service_give", "",
				"_book_order_total", String.valueOf(finished(m)), "_user_score", score(m), "firstname", "",
				"lastname", m.get("lastname"), "book_username", users.get(o.get("book_userid")).get("username"),
				"book_time", format(Long.parseLong(o.get("book_time")) * 1000),
				"_type_label", o.get("type").equals("0") ? "大厅" : "包间",
				"_purpose_label", PURPOSE_LABELS[Integer.parseInt(o.get("purpose"))], "_status_label", label(o.get("status")),
				"sex", m.get("sex_label"), "city", m.get("residence_city_name"), "home", m.get("origin_city_name"),
				"intro", m.get("intro"), "title", m.get("title"), "avatar", fileUrl(str(m.get("avatar")))));
		return row;
	}

	// ---------------------------------------------------------------- 小工具

	private static Map<String, Object> ok(String message, Object data) {
		Map<String, Object> reply = map("state", "1", "message", message);
		if (data != null) reply.put("data", data);
		return reply;
	}

	/** 分页：{"data":[...], "page":{"total","pagesize"}}，p 从 1 开始；没有可返回的行时失败，message 为 none */
	private static Map<String, Object> page(List<Object> rows, String p, int size, String none) {
		int from = Math.min(rows.size(), Math.max(0, ((int) number(p, 1) - 1) * size));
		if (from >= rows.size()) throw new Fail(none);
		return map("data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))),
				"page", map("total", String.valueOf(rows.size()), "pagesize", String.valueOf(size)));
	}

	/** 全部 id 为 null 时返回整张表，否则返回其中这些 id 的行 */
	private static List<Object> pick(List<Object> table, String idKey, List<Object> ids) {
		List<Object> list = new ArrayList<>();
		for (Object t : table) {
			Map<String, Object> item = new LinkedHashMap<>(map(t));
			if (ids != null && !ids.contains(item.get(idKey))) continue;
			item.remove("lat");
			item.remove("lng");
			list.add(item);
		}
		return list;
	}

	private static String name(List<Object> table, String idKey, Object id, String nameKey) {
		for (Object t : table) if (map(t).get(idKey).equals(id)) return str(map(t).get(nameKey));
		return "";
	}

	/** 筛选值为空或 "0" 表示全部 */
	private static boolean all(String wanted, String value) {
		return wanted == null || wanted.isEmpty() || wanted.equals("0") || wanted.equals(value);
	}

	private static String fileUrl(String key) {
		return key == null || key.isEmpty() ? "" : baseUrl + "/files/" + key;
	}

	private static String text(Map<String, String> p, String key, String missing) {
		String value = p.getOrDefault(key, "").trim();
		if (value.isEmpty()) throw new Fail(missing);
		return value;
	}

	private static long integer(String s, String missing) {
		try {
			return Long.parseLong(s);
		} catch (RuntimeException e) {
			throw new Fail(missing);
		}
	}

	private static double number(String s, double fallback) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	private static String now() {
		return format(System.currentTimeMillis());
	}

	private static String format(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
	}

	private static long time(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(text).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException("seed time " + text, e);
		}
	}

	private static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object o) {
		return o == null ? new ArrayList<>() : (List<Object>) o;
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	private static Map<String, String> strings(String... keysAndValues) {
		Map<String, String> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], str(keysAndValues[i + 1]));
		return map;
	}

	private static Map<String, String> copy(Map<String, String> map) {
		return map == null ? null : new LinkedHashMap<>(map);
	}

	private static List<Map<String, String>> copies(List<Map<String, String>> list) {
		List<Map<String, String>> copy = new ArrayList<>();
		for (Map<String, String> m : list) copy.add(new LinkedHashMap<>(m));
		return copy;
	}
}

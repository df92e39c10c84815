/*
 * Answers HTTP exchanges by the Host header, with any port dropped: the encoded-video host finds a
 * video by its md5 file name, the media host serves the PNG or the video whose videoUrl matches,
 * and api.* hosts parse query and POST form values, then return the error page, a 403 envelope
 * when the sig does not match, or the api switch's JSON envelope. State lives in memory: users
 * copied from the data file, session keys mapped to uids, per-user watch records with a set of
 * counted logs, and bookings. Video bytes are generated with the videoId as seed; live times count
 * from construction. start must precede stop.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement of the academy's API server, for tests and the start command (the real server can't
 * be had). It answers the endpoints the app calls on its API hosts, serves the course videos on the
 * download host (with HTTP Range) and on the media host, from the data file academy-data.json beside
 * it. Every request is checked against the app's signature (sig). Users register and log in with
 * checked passwords and get a session key; watch records add up per user and video; bookings are
 * kept per user; exams come after the given increment id. It listens on a loopback port; the app
 * reaches it through the JVM proxy setting (http.proxyHost/http.proxyPort), so the hosts stay as
 * the app writes them.
 */
public class AcademyServer {

	/** The signing key and app key the app ships with. */
	static final String SECURITY_KEY = "YOUR_HTTP_SECURITY_KEY";

	private final Gson gson = new Gson();
	private final JsonObject data;
	private final List<JsonObject> users = new ArrayList<JsonObject>();
	private final Map<String, Integer> sessions = new ConcurrentHashMap<String, Integer>();
	private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	/** uid -> video id -> watch record (WatchLog fields). */
	private final Map<Integer, Map<Long, JsonObject>> records = new ConcurrentHashMap<Integer, Map<Long, JsonObject>>();
	/** The watch logs already counted, as "uid/video id/watchTime". */
	private final Set<String> countedLogs = ConcurrentHashMap.newKeySet();
	/** uid -> booked live ids. */
	private final Map<Integer, List<Long>> bookings = new ConcurrentHashMap<Integer, List<Long>>();
	/** uid -> push client id. */
	public final Map<Integer, String> pushClients = new ConcurrentHashMap<Integer, String>();
	private final long startTime = System.currentTimeMillis();
	private final Random random = new SecureRandom();
	private HttpServer server;
	/** Pause between 16 KB pieces of a video download, so a download takes a while as on a phone. */
	public volatile long downloadPauseMillis = 0;
	/** When set, the API hosts answer this page (as a proxy's or a server's error page does). */
	public volatile String errorPage;
	/** When set, the download host answers a range request with the whole file (200). */
	public volatile boolean ignoreRange;
	/** Video ids whose downloads the download host refuses (500). */
	public final Set<Long> failingVideos = ConcurrentHashMap.newKeySet();

	public AcademyServer() throws IOException {
		File file = new File(System.getProperty("user.dir"), "stubs/server/academy-data.json");
		data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		for (JsonElement u : data.getAsJsonArray("users")) {
			users.add(u.getAsJsonObject().deepCopy());
		}
	}

	/** Starts (again, after a stop, with what it holds) on a free loopback port and points this JVM's HTTP at it. Returns the port. */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("http.nonProxyHosts", "");
		return port;
	}

	public void stop() {
		server.stop(0);
	}

	/** The last SMS code sent to a number (a test reads what the phone would receive). */
	public String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** The user's watched seconds for a video, as the server holds them. */
	public int watchedSeconds(int uid, long videoId) {
		JsonObject r = records(uid).get(videoId);
		return r == null ? 0 : r.get("watchDuration").getAsInt();
	}

	/** The academy calls a live class off, with the reason its students are shown. */
	public void cancelLive(long liveId, String reason) {
		for (JsonObject l : where("lives", "liveId", liveId)) {
			l.addProperty("status", 1);
			l.addProperty("frozenReason", reason);
		}
	}

	/** Whether the user holds a session key (logged in and not logged out). */
	public boolean loggedIn(int uid) {
		return sessions.containsValue(uid);
	}

	/** Whether the user has booked the live class. */
	public boolean booked(int uid, long liveId) {
		List<Long> booked = bookings.get(uid);
		return booked != null && booked.contains(liveId);
	}

	public JsonObject user(String mobile) {
		for (JsonObject u : users) {
			if (mobile.equals(str(u, "mobile"))) {
				return u;
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceAll(":\\d+$", "");
			String path = ex.getRequestURI().getPath();
			if (host.equals("enc-video.example")) {
				serveVideo(ex, encodedVideo(path));
			} else if (host.equals("media.academy.example")) {
				serveMedia(ex, path);
			} else if (host.startsWith("api.")) {
				Map<String, String> p = params(ex);
				if (errorPage != null) {
					reply(ex, 200, errorPage);
				} else if (!signed(p)) {
					reply(ex, 200, envelope(403, "签名错误", null));
				} else {
					reply(ex, 200, api(path, p));
				}
			} else {
				reply(ex, 404, "not found");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, envelope(500, String.valueOf(e), null));
		}
	}

	// ---------------------------------------------------------------- API

	private String api(String path, Map<String, String> p) {
		switch (path) {
		case "/customer/login.do":
			return login(p);
		case "/customer/reg.do":
			return register(p);
		case "/sms/CheckPhoneNoValid.do":
			return checkPhone(p);
		case "/category/get.do":
			return envelope(1, "", data.getAsJsonArray("categories"));
		case "/customer/completeInfo.do":
			return completeInfo(p);
		case "/customer/pushInfo.do":
			pushClients.put(Integer.parseInt(p.get("uid")), p.get("clientId"));
			return envelope(1, "", null);
		case "/customer/logout.do":
			sessions.values().removeAll(Collections.singleton(Integer.parseInt(p.get("uid"))));
			return envelope(1, "", null);
		case "/goods/gets.do":
			return goods(p);
		case "/goods/getModules.do":
			return modules(p);
		case "/goods/getVideos.do":
			return videos(p);
		case "/goods/getVideoById.do":
			return videoById(p);
		case "/goods/synRecord.do":
			return syncRecords(p);
		case "/goods/watchRecord.do":
			return watchRecords(p);
		case "/goods/watchRecordSingle.do":
			return watchRecordSingle(p);
		case "/live/gets.do":
			return lives(p);
		case "/live/getLiveById.do":
			return liveById(p);
		case "/live/orderLive.do":
			return orderLive(p);
		case "/exam/getSubjects.do":
			return examSubjects(p);
		case "/exam/getsBySubjectId.do":
			return exams(p);
		default:
			return envelope(404, "未知接口", null);
		}
	}

	private String login(Map<String, String> p) {
		String name = p.get("user");
		String password = decode(p.get("password"));
		for (JsonObject u : users) {
			if (name != null && (name.equals(str(u, "mobile")) || name.equals(str(u, "name")))) {
				if (!str(u, "password").equals(password)) {
					return envelope(105, "密码错误", null);
				}
				return envelope(1, "", userData(u));
			}
		}
		return envelope(104, "该账号尚未注册", null);
	}

	private String register(Map<String, String> p) {
		String mobile = p.get("mobile");
		if (user(mobile) != null) {
			return envelope(107, "该手机号已注册", null);
		}
		JsonObject u = new JsonObject();
		u.addProperty("uid", users.size() + 1);
		u.addProperty("mobile", mobile);
		u.addProperty("password", decode(p.get("password")));
		u.addProperty("email", mobile + "@academy.example");
		u.addProperty("vip", 0);
		JsonArray categoryIds = new JsonArray();
		categoryIds.add(Integer.parseInt(p.get("categoryId")));
		u.add("categoryIds", categoryIds);
		users.add(u);
		return envelope(1, "", userData(u));
	}

	private JsonObject userData(JsonObject u) {
		String sk = token();
		sessions.put(sk, u.get("uid").getAsInt());
		JsonObject d = new JsonObject();
		for (String key : new String[] { "uid", "email", "headImageUrl", "vip", "nickName", "mobile" }) {
			if (u.has(key)) {
				d.add(key, u.get(key));
			}
		}
		d.addProperty("sk", sk);
		JsonArray categories = new JsonArray();
		for (JsonElement id : u.getAsJsonArray("categoryIds")) {
			for (JsonElement c : data.getAsJsonArray("categories")) {
				if (c.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
					categories.add(c);
				}
			}
		}
		d.add("categories", categories);
		return d;
	}

	private String checkPhone(Map<String, String> p) {
		String mobile = p.get("mobile");
		JsonObject code = new JsonObject();
		if ("1".equals(p.get("isCheck"))) {
			if (user(mobile) != null) {
				return envelope(107, "该手机号已注册", null);
			}
			code.addProperty("code", "0");
		} else {
			String sms = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(mobile, sms);
			code.addProperty("code", sms);
		}
		return envelope(1, "", code);
	}

	private String completeInfo(Map<String, String> p) {
		Integer uid = sessions.get(p.get("sk"));
		if (uid == null) {
			return envelope(401, "请先登录", null);
		}
		String mobile = p.get("newmobile");
		if (user(mobile) != null) {
			return envelope(107, "该手机号已注册", null);
		}
		userById(uid).addProperty("mobile", mobile);
		return envelope(1, "绑定成功", null);
	}

	private String goods(Map<String, String> p) {
		int categoryId = Integer.parseInt(p.get("categoryIds").split(",")[0]);
		JsonArray goods = new JsonArray();
		for (JsonObject g : where("goods", "categoryId", categoryId)) {
			goods.add(g);
		}
		return envelope(1, "", ofCategory(categoryId, "goods", goods));
	}

	private String modules(Map<String, String> p) {
		int uid = Integer.parseInt(p.get("uid"));
		int subjectId = Integer.parseInt(p.get("goodsSubjectId"));
		JsonArray modules = new JsonArray();
		JsonObject last = null;
		for (JsonElement m : data.getAsJsonArray("modules")) {
			JsonObject module = m.getAsJsonObject().deepCopy();
			if (module.get("subjectId").getAsInt() != subjectId) {
				continue;
			}
			module.addProperty("moduleId", module.get("id").getAsInt());
			int watched = 0;
			int total = 0;
			for (JsonObject video : videosOf(module.get("id").getAsInt())) {
				total += video.get("videoDuration").getAsInt();
				JsonObject r = records(uid).get(video.get("id").getAsLong());
				if (r != null) {
					watched += r.get("watchDuration").getAsInt();
					if (last == null || r.get("watchTime").getAsLong() > last.get("watchTime").getAsLong()) {
						last = watchRecord(r, video);
					}
				}
			}
			module.addProperty("rate", total == 0 ? 0 : Math.min(100, watched * 100 / total));
			modules.add(module);
		}
		JsonObject d = new JsonObject();
		d.addProperty("id", subjectId);
		d.addProperty("subjectId", subjectId);
		d.add("modules", modules);
		if (last != null) {
			d.add("watchRecord", last);
		}
		return envelope(1, "", d);
	}

	private String videos(Map<String, String> p) {
		int uid = Integer.parseInt(p.get("uid"));
		int moduleId = Integer.parseInt(p.get("moduleId"));
		JsonArray videos = new JsonArray();
		JsonObject last = null;
		for (JsonObject v : videosOf(moduleId)) {
			JsonObject video = v.deepCopy();
			JsonObject r = records(uid).get(video.get("id").getAsLong());
			if (r != null) {
				JsonObject record = watchRecord(r, video);
				video.add("watchDuration", r.get("watchDuration"));
				video.addProperty("rate", Math.min(100, r.get("watchDuration").getAsInt() * 100
						/ Math.max(1, video.get("videoDuration").getAsInt())));
				video.add("watchRecord", record);
				if (last == null || r.get("watchTime").getAsLong() > last.get("watchTime").getAsLong()) {
					last = record;
				}
			}
			videos.add(video);
		}
		JsonObject d = new JsonObject();
		d.addProperty("moduleId", moduleId);
		d.add("videos", videos);
		if (last != null) {
			d.add("watchRecord", last);
		}
		return envelope(1, "", d);
	}

	private String videoById(Map<String, String> p) {
		JsonArray result = new JsonArray();
		for (String id : p.get("videoIds").split(",")) {
			for (JsonElement v : data.getAsJsonArray("videos")) {
				if (v.getAsJsonObject().get("videoId").getAsString().equals(id.trim())) {
					result.add(v);
				}
			}
		}
		return envelope(1, "", result);
	}

	private String syncRecords(Map<String, String> p) {
		int uid = Integer.parseInt(p.get("uid"));
		JsonArray list = JsonParser.parseString(p.get("data")).getAsJsonArray();
		for (JsonElement e : list) {
			JsonObject in = e.getAsJsonObject();
			long id = in.get("id").getAsLong();
			JsonObject video = videoByCourseId(id);
			if (video == null) {
				return envelope(404, "视频不存在", null);
			}
			if (in.has("watchTime") && !countedLogs.add(uid + "/" + id + "/" + in.get("watchTime").getAsLong())) {
				continue;
			}
			JsonObject r = records(uid).get(id);
			if (r == null) {
				r = new JsonObject();
				r.addProperty("id", id);
				r.addProperty("watchDuration", 0);
				records(uid).put(id, r);
			}
			r.addProperty("watchDuration", r.get("watchDuration").getAsInt() + intOr(in, "duration", 0));
			r.addProperty("start", intOr(in, "start", 0));
			r.addProperty("end", intOr(in, "end", 0));
			r.addProperty("duration", intOr(in, "duration", 0));
			r.addProperty("watchTime", in.has("watchTime") ? in.get("watchTime").getAsLong() : System.currentTimeMillis());
		}
		return envelope(1, "", null);
	}

	private String watchRecords(Map<String, String> p) {
		int uid = Integer.parseInt(p.get("uid"));
		JsonArray result = new JsonArray();
		for (String id : p.get("videoIds").split(",")) {
			try {
				JsonObject r = records(uid).get(Long.parseLong(id.trim()));
				if (r != null) {
					result.add(watchRecord(r, videoByCourseId(r.get("id").getAsLong())));
				}
			} catch (NumberFormatException e) {
				// the app may send a list index or "null"
			}
		}
		return envelope(1, "", result);
	}

	private String watchRecordSingle(Map<String, String> p) {
		int uid = Integer.parseInt(p.get("uid"));
		JsonObject r = records(uid).get(Long.parseLong(p.get("videoId")));
		if (r == null) {
			return envelope(1, "", null);
		}
		JsonObject video = videoByCourseId(r.get("id").getAsLong());
		JsonObject d = new JsonObject();
		d.add("id", r.get("id"));
		d.add("sumDuration", r.get("watchDuration"));
		d.add("watchDuration", r.get("watchDuration"));
		d.add("watchTime", r.get("watchTime"));
		d.add("start", r.get("start"));
		d.add("end", r.get("end"));
		d.add("goodsCatalogVideoId", video.get("moduleId"));
		d.add("videoId", video.get("videoId"));
		return envelope(1, "", d);
	}

	private String lives(Map<String, String> p) {
		int uid = Integer.parseInt(p.get("uid"));
		int categoryId = Integer.parseInt(p.get("categoryIds").split(",")[0]);
		JsonArray lives = new JsonArray();
		for (JsonObject l : where("lives", "categoryId", categoryId)) {
			lives.add(live(l, uid));
		}
		return envelope(1, "", ofCategory(categoryId, "lives", lives));
	}

	private String liveById(Map<String, String> p) {
		List<JsonObject> live = where("lives", "liveId", Long.parseLong(p.get("liveId")));
		return live.isEmpty() ? envelope(404, "直播不存在", null) : envelope(1, "", live(live.get(0), -1));
	}

	private String orderLive(Map<String, String> p) {
		int uid = Integer.parseInt(p.get("uid"));
		Long liveId = Long.valueOf(p.get("liveId"));
		List<Long> booked = bookings.computeIfAbsent(uid, k -> new ArrayList<Long>());
		if ("0".equals(p.get("operate"))) {
			if (booked.contains(liveId)) {
				return envelope(402, "已预约", null);
			}
			booked.add(liveId);
		} else {
			booked.remove(liveId);
		}
		return envelope(1, "", null);
	}

	/** A live as the app reads it, with times from now and this user's booking. */
	private JsonObject live(JsonObject l, int uid) {
		JsonObject live = l.deepCopy();
		long start = startTime + l.get("startInMinutes").getAsLong() * 60000;
		live.remove("startInMinutes");
		live.remove("lengthInMinutes");
		live.addProperty("startTime", start);
		live.addProperty("endTime", start + l.get("lengthInMinutes").getAsLong() * 60000);
		List<Long> booked = bookings.get(uid);
		live.addProperty("isJoin", booked != null && booked.contains(l.get("liveId").getAsLong()) ? 1 : 0);
		return live;
	}

	private String examSubjects(Map<String, String> p) {
		int categoryId = Integer.parseInt(p.get("categoryId"));
		JsonArray result = new JsonArray();
		for (JsonElement s : data.getAsJsonArray("examSubjects")) {
			JsonObject subject = s.getAsJsonObject().deepCopy();
			if (subject.get("categoryId").getAsInt() != categoryId) {
				continue;
			}
			subject.addProperty("examNum", examsOf(subject.get("subjectId").getAsLong(), 0).size());
			subject.addProperty("isNew", subject.has("isNew") && subject.get("isNew").getAsBoolean());
			subject.addProperty("isExamUpdate", subject.has("isExamUpdate") && subject.get("isExamUpdate").getAsBoolean());
			result.add(subject);
		}
		return envelope(1, "", result);
	}

	private String exams(Map<String, String> p) {
		JsonArray result = new JsonArray();
		for (JsonObject exam : examsOf(Long.parseLong(p.get("subjectId")), Long.parseLong(p.get("incrementId")))) {
			result.add(exam);
		}
		return envelope(1, "", result);
	}

	private List<JsonObject> examsOf(long subjectId, long after) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("exams")) {
			JsonObject exam = e.getAsJsonObject();
			if (exam.get("subjectId").getAsLong() == subjectId && exam.get("id").getAsLong() > after) {
				list.add(exam);
			}
		}
		list.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
		return list;
	}

	// ---------------------------------------------------------------- media

	/** The course video whose download name the path ends with: md5(videoId + "mp4" + name).mp4. */
	private JsonObject encodedVideo(String path) {
		String file = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
		for (JsonElement e : data.getAsJsonArray("videos")) {
			JsonObject video = e.getAsJsonObject();
			String url = str(video, "videoUrl");
			if (url != null && url.endsWith(".mp4")) {
				String name = url.substring(url.lastIndexOf('/') + 1, url.length() - 4);
				if (file.equals(md5(video.get("videoId").getAsInt() + "mp4" + name) + ".mp4")) {
					return video;
				}
			}
		}
		return null;
	}

	private void serveMedia(HttpExchange ex, String path) throws IOException {
		if (path.endsWith(".png")) {
			byte[] png = Picture.BYTES;
			ex.getResponseHeaders().set("Content-Type", "image/png");
			if ("HEAD".equals(ex.getRequestMethod())) {
				ex.sendResponseHeaders(200, -1);
				ex.close();
			} else {
				ex.sendResponseHeaders(200, png.length);
				write(ex, png);
			}
			return;
		}
		for (JsonElement e : data.getAsJsonArray("videos")) {
			if (("http://media.academy.example" + path).equals(str(e.getAsJsonObject(), "videoUrl"))) {
				serveVideo(ex, e.getAsJsonObject());
				return;
			}
		}
		reply(ex, 404, "not found");
	}

	/** The bytes of a video file: "ftyp" up front, then content that depends on the video. */
	public static byte[] videoBytes(JsonObject video) {
		int size = video.get("size").getAsInt();
		byte[] bytes = new byte[size];
		new Random(video.get("videoId").getAsLong()).nextBytes(bytes);
		byte[] head = "\0\0\0\u0018ftypmp42".getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(head, 0, bytes, 0, Math.min(head.length, size));
		return bytes;
	}

	private void serveVideo(HttpExchange ex, JsonObject video) throws IOException {
		if (video == null) {
			reply(ex, 404, "not found");
			return;
		}
		if (failingVideos.contains(video.get("videoId").getAsLong())) {
			reply(ex, 500, "server error");
			return;
		}
		byte[] bytes = videoBytes(video);
		long from = 0;
		long to = bytes.length - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		int status = 200;
		if (range != null && range.startsWith("bytes=") && !ignoreRange) {
			String[] parts = range.substring(6).split("-", -1);
			from = Long.parseLong(parts[0].trim());
			if (parts.length > 1 && !parts[1].trim().isEmpty()) {
				to = Math.min(to, Long.parseLong(parts[1].trim()));
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
		}
		int length = (int) Math.max(0, to - from + 1);
		ex.getResponseHeaders().set("Content-Type", "video/mp4");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : (length == 0 ? -1 : length));
		if (!head && length > 0) {
			OutputStream out = ex.getResponseBody();
			try {
				for (int at = (int) from; at < from + length; at += 16384) {
					out.write(bytes, at, (int) Math.min(16384, from + length - at));
					out.flush();
					if (downloadPauseMillis > 0) {
						Thread.sleep(downloadPauseMillis);
					}
				}
				out.close();
			} catch (IOException | InterruptedException e) {
				// the app stopped reading (paused or removed the download)
			}
		}
		ex.close();
	}

	// ---------------------------------------------------------------- helpers

	private JsonObject watchRecord(JsonObject r, JsonObject video) {
		JsonObject w = r.deepCopy();
		w.add("videoId", video.get("videoId"));
		w.add("moduleId", video.get("moduleId"));
		w.add("videoName", video.get("videoName"));
		w.add("videoUrl", video.get("videoUrl"));
		return w;
	}

	/** The items of a list in the data file whose number under the key is the given one. */
	private List<JsonObject> where(String array, String key, long value) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray(array)) {
			if (e.getAsJsonObject().get(key).getAsLong() == value) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	/** [{categoryId, key: items}], as the app reads a category's goods or lives. */
	private static JsonArray ofCategory(int categoryId, String key, JsonArray items) {
		JsonObject o = new JsonObject();
		o.addProperty("categoryId", categoryId);
		o.add(key, items);
		JsonArray result = new JsonArray();
		result.add(o);
		return result;
	}

	private List<JsonObject> videosOf(int moduleId) {
		return where("videos", "moduleId", moduleId);
	}

	private JsonObject videoByCourseId(long id) {
		List<JsonObject> video = where("videos", "id", id);
		return video.isEmpty() ? null : video.get(0);
	}

	private Map<Long, JsonObject> records(int uid) {
		return records.computeIfAbsent(uid, k -> new ConcurrentHashMap<Long, JsonObject>());
	}

	private JsonObject userById(int uid) {
		for (JsonObject u : users) {
			if (u.get("uid").getAsInt() == uid) {
				return u;
			}
		}
		return null;
	}

	private static int intOr(JsonObject o, String key, int fallback) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private String token() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	/** The app's signature: md5 over the params sorted by name, each name then value, then the key. */
	private static boolean signed(Map<String, String> p) {
		String sig = p.get("sig");
		if (sig == null) {
			return false;
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(p).entrySet()) {
			if (e.getKey().equals("sig")) {
				continue;
			}
			String value = e.getValue();
			if (e.getKey().equalsIgnoreCase("device") || e.getKey().equalsIgnoreCase("rom")
					|| e.getKey().equalsIgnoreCase("password")) {
				value = decode(value);
			}
			sb.append(e.getKey()).append(value);
		}
		return md5(sb.append(SECURITY_KEY).toString()).equalsIgnoreCase(sig);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String s) {
		try {
			return s == null ? null : URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		if ("POST".equals(ex.getRequestMethod())) {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			parse(body.toString("UTF-8"), p);
		}
		return p;
	}

	/** Query and form values come URL-encoded. */
	private static void parse(String query, Map<String, String> p) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				String value = pair.substring(i + 1);
				p.put(decode(pair.substring(0, i)), decode(value));
			}
		}
	}

	private String envelope(int s, String m, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("s", s);
		o.addProperty("m", m);
		if (data != null) {
			o.add("data", data);
		}
		return gson.toJson(o);
	}

	private static void reply(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		write(ex, bytes);
	}

	private static void write(HttpExchange ex, byte[] bytes) throws IOException {
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
		ex.close();
	}
}

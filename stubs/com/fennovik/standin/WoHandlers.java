// Stand-in for the platform server's login and personal-centre paths (server 204): SMS code and login, user
// info and avatar, branch, products with their images and feedback; data from wo-data.json beside the server's data
// file, the rest kept in memory. Not app code.
package com.fennovik.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WoHandlers {
	private final JSONObject data;
	private final SecureRandom random = new SecureRandom();
	/** how long a login session lasts */
	private static final int SESSION_SECONDS = 30 * 24 * 3600;
	/** phone number -> SMS code sent and not yet used */
	private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	/** userId -> user info as last saved */
	private final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
	/** deviceId -> feedback records, oldest first */
	private final Map<String, List<JSONObject>> feedback = new ConcurrentHashMap<String, List<JSONObject>>();
	/** userId -> avatar image last uploaded */
	private final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();

	private WoHandlers(JSONObject data) {
		this.data = data;
		for (Object o : data.getJSONArray("users")) {
			users.put(((JSONObject) o).getString("userId"), (JSONObject) o);
		}
	}

	public static void register(StandInServer s, File serverDataFile) throws Exception {
		WoHandlers h = new WoHandlers(StandInServer.dataBeside(serverDataFile, "wo-data.json"));
		s.addHandler("/api/auth/sms/", (srv, req) -> h.sms(req));
		s.addHandler("/api/auth/login/", (srv, req) -> h.login(req));
		s.addHandler("/api/auth/login_for_old2new/", (srv, req) -> h.loginOld2New(req));
		s.addHandler("/api/wo/userinfo/select", (srv, req) -> h.userSelect(req));
		s.addHandler("/api/wo/userinfo/update", (srv, req) -> h.userUpdate(req));
		s.addHandler("/api/system/user/avatar/upload/", (srv, req) -> h.avatarUpload(srv, req));
		s.addHandler("/api/system/user/avatar/get/", (srv, req) -> h.avatars.getOrDefault(
				req.segmentsAfter("/api/system/user/avatar/get/")[0], StandInServer.json(StandInServer.answer(1, "没有头像"))));
		s.addHandler("/api/wo/personal_center/select", (srv, req) -> h.personalCenter(req));
		s.addHandler("/api/wo/feedback/add", (srv, req) -> h.feedbackAdd(req));
		s.addHandler("/api/wo/feedback/select", (srv, req) -> h.feedbackSelect(req));
		s.addHandler("/api/personal/point/", (srv, req) -> h.point(req));
		s.addHandler("/api/personal/product/", (srv, req) -> h.products(req));
		s.addHandler("/img/product/", (srv, req) -> h.productImage(req));
	}

	private static boolean isPhone(String s) {
		return s.matches("1\\d{10}");
	}

	/** /api/auth/sms/register : a fresh 6-digit code for the phone number (there is no SMS here, so it is returned). */
	byte[] sms(StandInServer.Request req) {
		String phone = req.param("phoneNum");
		if (!isPhone(phone)) {
			return StandInServer.json(StandInServer.answer(1, "手机号码格式不正确"));
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		JSONObject a = StandInServer.answer(0, "");
		a.put("secCode", code);
		return StandInServer.json(a);
	}

	/** /api/auth/login/{loginType} : the code must be the one last sent to this phone; it is used up. */
	byte[] login(StandInServer.Request req) throws Exception {
		String phone = req.param("phoneNum");
		String code = smsCodes.get(phone);
		if (code == null || !code.equals(req.param("secCode"))) {
			return StandInServer.json(StandInServer.answer(2, "验证码错误或已失效"));
		}
		smsCodes.remove(phone);
		return session(req, phone);
	}

	/**
	 * /api/auth/login_for_old2new/{loginType} : a user of the old version signs in once with the phone
	 * number and password that version kept (old_users in the data), and gets a session as by SMS login.
	 */
	byte[] loginOld2New(StandInServer.Request req) throws Exception {
		String phone = req.param("phoneNum");
		for (Object o : data.getJSONArray("old_users")) {
			JSONObject u = (JSONObject) o;
			if (u.getString("phoneNum").equals(phone) && u.getString("password").equals(req.param("password"))) {
				return session(req, phone);
			}
		}
		return StandInServer.json(StandInServer.answer(3, "老版本账号或密码错误"));
	}

	/** A new session for the phone number: its cookies and sign token. */
	private byte[] session(StandInServer.Request req, String phone) throws Exception {
		byte[] h = MessageDigest.getInstance("SHA-256").digest((phone + ":" + req.param("deviceID") + ":" + System.nanoTime())
				.getBytes(StandardCharsets.UTF_8));
		StringBuilder token = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			token.append(String.format("%02x", h[i]));
		}
		// the session: cookies the app keeps (access_token checked at start-up, user_id for user info)
		for (String c : new String[] { "access_token=" + token, "user_id=" + userOf(phone) }) {
			req.replyHeaders.add("Set-Cookie", c + "; Max-Age=" + SESSION_SECONDS + "; Path=/");
		}
		JSONObject a = StandInServer.answer(0, "");
		a.put("sign_token", token.toString());
		return StandInServer.json(a);
	}

	/** The user id of this phone number; its first login makes a new user. */
	private synchronized String userOf(String phone) {
		int last = 0;
		for (JSONObject u : users.values()) {
			if (phone.equals(u.getString("mobileId"))) {
				return u.getString("userId");
			}
			last = Math.max(last, u.getIntValue("userId"));
		}
		JSONObject u = new JSONObject(true);
		u.put("userId", String.valueOf(last + 1));
		for (String k : new String[] { "level", "name", "fundId", "avatar" }) {
			u.put(k, "");
		}
		u.put("mobileId", phone);
		users.put(u.getString("userId"), u);
		return u.getString("userId");
	}

	byte[] userSelect(StandInServer.Request req) {
		JSONObject u = users.get(req.param("userId"));
		if (u == null) {
			JSONObject a = StandInServer.answer(0, "用户不存在");
			a.put("status", 1);
			a.put("returnCode", 1);
			return StandInServer.json(a);
		}
		JSONObject a = StandInServer.answer(0, "");
		a.put("status", 0);
		a.put("returnCode", 0);
		a.putAll(u);
		return StandInServer.json(a);
	}

	byte[] userUpdate(StandInServer.Request req) {
		String userId = req.param("userId");
		JSONObject a = StandInServer.answer(0, "");
		if (!users.containsKey(userId)) {
			a.put("errmsg", "用户不存在");
			a.put("status", 1);
			return StandInServer.json(a);
		}
		JSONObject u = new JSONObject(true);
		u.put("userId", userId);
		for (String k : new String[] { "level", "name", "fundId", "mobileId", "avatar" }) {
			u.put(k, req.param(k));
		}
		users.put(userId, u);
		a.put("status", 0);
		return StandInServer.json(a);
	}

	/**
	 * /api/system/user/avatar/upload/ (multipart: userId, avatar): a JPEG or PNG becomes the user's avatar,
	 * served at /api/system/user/avatar/get/{userId}/{content hash}.
	 */
	byte[] avatarUpload(StandInServer srv, StandInServer.Request req) {
		Map<String, byte[]> parts = TradeHandlers.multipart(req.body, new java.util.HashMap<String, String>());
		String userId = parts.containsKey("userId") ? new String(parts.get("userId"), StandardCharsets.UTF_8) : "";
		byte[] img = parts.get("avatar");
		JSONObject u = users.get(userId);
		if (u == null) {
			return StandInServer.json(StandInServer.answer(1, "用户不存在"));
		}
		if (img == null || img.length < 4 || !((img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8
				|| new String(img, 1, 3, StandardCharsets.ISO_8859_1).equals("PNG"))) {
			return StandInServer.json(StandInServer.answer(2, "头像须为JPEG或PNG图片"));
		}
		avatars.put(userId, img);
		String url = "http://" + srv.getHost() + ":" + srv.getPort() + "/api/system/user/avatar/get/" + userId + "/"
				+ Integer.toHexString(java.util.Arrays.hashCode(img));
		JSONObject changed = new JSONObject(true);
		changed.putAll(u);
		changed.put("avatar", url);
		users.put(userId, changed);
		JSONObject a = StandInServer.answer(0, "");
		a.put("avatar", url);
		return StandInServer.json(a);
	}

	byte[] personalCenter(StandInServer.Request req) {
		for (Object o : data.getJSONArray("clients")) {
			JSONObject c = (JSONObject) o;
			if (c.getString("fundAccount").equals(req.param("fundAccount"))) {
				JSONObject a = StandInServer.answer(0, "");
				a.putAll(c);
				a.remove("fundAccount");
				return StandInServer.json(a);
			}
		}
		return StandInServer.json(StandInServer.answer(3, "无此客户"));
	}

	byte[] feedbackAdd(StandInServer.Request req) {
		String device = req.param("deviceId");
		String content = req.param("content");
		if (device.isEmpty() || content.trim().isEmpty()) {
			return StandInServer.json(StandInServer.answer(1, "反馈内容不能为空"));
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JSONObject r = new JSONObject(true);
		r.put("FEEDBACK_CONTENT", content);
		r.put("FEEDBACK_TIME", now);
		r.put("REPLY_CONTENT", data.getString("feedback_reply"));
		r.put("REPLY_OPERATOR", data.getString("feedback_operator"));
		r.put("REPLY_TIME", now);
		r.put("MODEL", req.param("model"));
		r.put("OS", req.param("os") + " " + req.param("osVersion"));
		r.put("APP", req.param("appType") + " " + req.param("appVersion"));
		feedback.computeIfAbsent(device, k -> new ArrayList<JSONObject>()).add(r);
		JSONObject a = StandInServer.answer(0, "");
		a.put("replyContent", r.getString("REPLY_CONTENT"));
		return StandInServer.json(a);
	}

	byte[] feedbackSelect(StandInServer.Request req) {
		JSONObject a = StandInServer.answer(0, "");
		List<JSONObject> list = feedback.get(req.param("deviceId"));
		a.put("records", list == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(list)));
		return StandInServer.json(a);
	}

	/** /api/personal/point/{branch id} */
	byte[] point(StandInServer.Request req) {
		String[] seg = req.segmentsAfter("/api/personal/point/");
		String id = seg.length > 0 ? seg[0] : req.param("pointStr");
		for (Object o : data.getJSONArray("branches")) {
			JSONObject b = (JSONObject) o;
			if (b.getString("id").equals(id)) {
				JSONObject a = StandInServer.answer(0, "");
				a.putAll(b);
				a.remove("id");
				return StandInServer.json(a);
			}
		}
		return StandInServer.json(StandInServer.answer(4, "无此营业部"));
	}

	/** /img/product/... : a plain banner PNG for a product image the data names. */
	byte[] productImage(StandInServer.Request req) throws Exception {
		for (Object o : data.getJSONArray("products")) {
			if (req.path.equals(((JSONObject) o).getString("imageUrl"))) {
				return HomeHandlers.placeholder(req, 360, 80, true);
			}
		}
		throw new IllegalArgumentException("no image " + req.path);
	}

	/** Products for the app id (empty appId in the data: every app). */
	byte[] products(StandInServer.Request req) {
		String appId = req.param("appId");
		JSONArray items = new JSONArray();
		for (Object o : data.getJSONArray("products")) {
			JSONObject p = (JSONObject) o;
			if (p.getString("appId").isEmpty() || p.getString("appId").equals(appId)) {
				JSONObject item = new JSONObject(true);
				item.putAll(p);
				item.remove("appId");
				items.add(item);
			}
		}
		JSONObject a = StandInServer.answer(0, "");
		a.put("title", "个人中心产品");
		a.put("items", items);
		return StandInServer.json(a);
	}
}

// Stand-in for the app's HTTP servers (types 201-208 all on one address a station): a JDK HTTP server on 127.0.0.1,
// listening on one port for each station of standin-data.json, that answers each path from its data, computing every
// answer from the request. Not app code.
package com.fennovik.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start from a test: {@code StandInServer s = StandInServer.start(StandInServer.DEFAULT_PORT); ... s.stop();}
 * Start alone: {@code java ... com.fennovik.standin.StandInServer [port] [data file]}.
 * The data's first station listens on the port given, each further one on the next port up (on free ports for port 0);
 * all answer alike.
 * Later paths join with {@link #addHandler}: the longest registered prefix of the request path answers.
 */
public class StandInServer {

	/** The port the server address arrays (res/values/net.xml) point at: the first station's. */
	public static final int DEFAULT_PORT = 18765;
	public static final String DEFAULT_DATA = "stubs/com/fennovik/standin/standin-data.json";

	/** One request, parsed. */
	public static class Request {
		public String method;
		public String path;
		/** Query and form parameters (form values win). */
		public final Map<String, String> params = new HashMap<String, String>();
		public byte[] body;
		public String remoteIp;
		/** The port the request came in on: its station's. */
		public int localPort;
		/** Headers of the answer a handler may add to (e.g. Set-Cookie). */
		public Headers replyHeaders;

		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		/** The parameter as a number, or def when it is missing or empty. */
		public int intParam(String name, int def) {
			String v = param(name);
			return v.isEmpty() ? def : Integer.parseInt(v);
		}

		/** Path segments after the given prefix, e.g. "/a/b/c/" after "/a/" gives [b, c]. */
		public String[] segmentsAfter(String prefix) {
			String rest = path.substring(prefix.length());
			return rest.isEmpty() ? new String[0] : rest.replaceAll("^/+|/+$", "").split("/+");
		}
	}

	/** Answers one path prefix; returns the body bytes (JSON text or protobuf). */
	public interface Handler {
		byte[] handle(StandInServer server, Request request) throws Exception;
	}

	private final TreeMap<String, Handler> handlers = new TreeMap<String, Handler>();
	private final JSONObject data;
	/** One listener a station of the data, in its order. */
	private final List<HttpServer> stations = new ArrayList<HttpServer>();
	private final HttpServer http;

	public StandInServer(int port, File dataFile) throws IOException {
		data = readJson(dataFile);
		ExecutorService executor = Executors.newCachedThreadPool();
		for (int i = 0; i < data.getJSONArray("stations").size(); i++) {
			HttpServer station = HttpServer.create(new InetSocketAddress("127.0.0.1", port == 0 ? 0 : port + i), 0);
			station.setExecutor(executor);
			station.createContext("/", this::serve);
			stations.add(station);
		}
		http = stations.get(0);
		addHandler("/api/system/sitestatus/", StandInServer::siteStatus);
		addHandler("/api/auth/init/", StandInServer::init);
		HomeHandlers.register(this, dataFile);
		try {
			QuoteHandlers.register(this, dataFile);
			WarningHandlers.register(this, dataFile);
			OptionHandlers.register(this, dataFile);
			TradeHandlers.register(this, dataFile);
			WoHandlers.register(this, dataFile);
			NewsHandlers.register(this, dataFile);
			ShellHandlers.register(this, dataFile);
			HomeMenuHandlers.register(this, dataFile);
		} catch (Exception e) {
			throw new IOException("quote data: " + e, e);
		}
	}

	/** Starts on the port with the default data file. */
	public static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer(port, new File(DEFAULT_DATA));
		s.startStations();
		return s;
	}

	private void startStations() {
		for (HttpServer station : stations) {
			station.start();
		}
	}

	public void stop() {
		for (HttpServer station : stations) {
			station.stop(0);
		}
	}

	/** Stops one station (index in the data), as a station that goes down; the others go on answering. */
	public void stopStation(int index) {
		stations.get(index).stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getHost() {
		return http.getAddress().getAddress().getHostAddress();
	}

	public JSONObject data() {
		return data;
	}

	public void addHandler(String pathPrefix, Handler handler) {
		handlers.put(pathPrefix, handler);
	}

	/** A JSON data file, as an object. */
	public static JSONObject readJson(File f) throws IOException {
		return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
	}

	/** The JSON data file of that name beside the server's data file. */
	public static JSONObject dataBeside(File serverDataFile, String name) throws IOException {
		return readJson(new File(serverDataFile.getAbsoluteFile().getParentFile(), name));
	}

	public static byte[] json(Object answer) {
		return JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
	}

	/** A copy of a data item whose listed date fields, given as day offsets from today, become dates in that pattern. */
	public static JSONObject dated(JSONObject item, String pattern, String... fields) {
		JSONObject c = new JSONObject(true);
		c.putAll(item);
		for (String f : fields) {
			if (item.get(f) instanceof Number) {
				c.put(f, LocalDate.now().plusDays(item.getIntValue(f)).format(DateTimeFormatter.ofPattern(pattern)));
			}
		}
		return c;
	}

	/** {"errcode":code,"errmsg":msg} to which a handler adds its fields. */
	public static JSONObject answer(int errcode, String errmsg) {
		JSONObject o = new JSONObject(true);
		o.put("errcode", errcode);
		o.put("errmsg", errmsg);
		return o;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			Request req = parse(ex);
			Map.Entry<String, Handler> h = handlers.floorEntry(req.path);
			while (h != null && !req.path.startsWith(h.getKey())) {
				h = handlers.lowerEntry(h.getKey());
			}
			if (h == null) {
				reply(ex, 404, "no stand-in answer for this path".getBytes(StandardCharsets.UTF_8));
				return;
			}
			reply(ex, 200, h.getValue().handle(this, req));
		} catch (Exception e) {
			reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Request parse(HttpExchange ex) throws IOException {
		Request req = new Request();
		req.method = ex.getRequestMethod();
		req.path = ex.getRequestURI().getRawPath();
		req.remoteIp = ex.getRemoteAddress().getAddress().getHostAddress();
		req.localPort = ex.getLocalAddress().getPort();
		req.replyHeaders = ex.getResponseHeaders();
		putParams(req.params, ex.getRequestURI().getRawQuery());
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		req.body = buf.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			putParams(req.params, new String(req.body, StandardCharsets.UTF_8));
		}
		return req;
	}

	private static void putParams(Map<String, String> params, String encoded) throws UnsupportedEncodingException {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** Data station i as the client sees it: this server's address and that station's port, no TLS port. */
	private static JSONObject station(StandInServer s, int i) {
		JSONObject st = s.data.getJSONArray("stations").getJSONObject(i);
		JSONObject o = new JSONObject(true);
		o.put("ip", s.getHost());
		o.put("name", st.getString("name"));
		o.put("port", String.valueOf(s.stations.get(i).getAddress().getPort()));
		o.put("https_port", "0");
		o.put("weight", st.getString("weight"));
		o.put("carrieroperator", st.getString("carrieroperator"));
		o.put("load", st.getString("load"));
		o.put("modules", st.getJSONArray("modules"));
		return o;
	}

	/** /api/system/sitestatus/{host}/{serverType}/ : the status of the station on that host asked on its port. */
	static byte[] siteStatus(StandInServer s, Request req) {
		String[] seg = req.segmentsAfter("/api/system/sitestatus/");
		if (seg.length < 2) {
			return json(answer(1, "usage: /api/system/sitestatus/{host}/{serverType}/"));
		}
		for (int i = 0; i < s.stations.size(); i++) {
			JSONObject st = s.data.getJSONArray("stations").getJSONObject(i);
			if (st.getString("host").equals(seg[0]) && s.stations.get(i).getAddress().getPort() == req.localPort) {
				if (!st.getJSONArray("modules").contains(seg[1])) {
					return json(answer(2, "station " + seg[0] + " does not serve type " + seg[1]));
				}
				JSONObject a = answer(0, "");
				a.put("curr_ip_operator", s.data.getJSONObject("ip_operators").getString(req.remoteIp));
				a.put("station", station(s, i));
				return json(a);
			}
		}
		return json(answer(3, "unknown station " + seg[0]));
	}

	/** /api/auth/init/{appType}/{cpid}?phoneNum&signToken&deviceID : start-up configuration for this client. */
	static byte[] init(StandInServer s, Request req) {
		String[] seg = req.segmentsAfter("/api/auth/init/");
		if (req.param("deviceID").isEmpty()) {
			return json(answer(1, "deviceID missing"));
		}
		String cpid = seg.length > 1 ? seg[1] : req.param("cpid");
		String today = LocalDate.now().toString();
		JSONObject d = s.data;
		JSONObject a = answer(0, "");
		JSONArray stations = new JSONArray();
		for (int i = 0; i < s.stations.size(); i++) {
			stations.add(station(s, i));
		}
		a.put("station", stations);
		a.putAll(d.getJSONObject("station_select"));
		a.put("beta_versionNo", d.getString("beta_versionNo"));
		a.put("online_versionno", d.getString("online_versionno"));
		a.put("default_stock", d.getJSONArray("default_stocks"));
		JSONArray notices = new JSONArray();
		for (Object o : d.getJSONArray("notices")) {
			JSONObject n = (JSONObject) o;
			if ((n.getString("cpid").isEmpty() || n.getString("cpid").equals(cpid))
					&& n.getString("valid_time").compareTo(today) >= 0) {
				// the app reads valid_time as epoch milliseconds: the end of that day
				JSONObject c = new JSONObject(true);
				c.putAll(n);
				c.put("valid_time", String.valueOf(LocalDate.parse(n.getString("valid_time")).plusDays(1)
						.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()));
				notices.add(c);
			}
		}
		a.put("notice", notices);
		JSONArray upgrades = new JSONArray();
		for (Object o : d.getJSONArray("upgrades")) {
			JSONObject u = (JSONObject) o;
			if (seg.length == 0 || u.getString("appType").equals(seg[0])) {
				upgrades.add(u);
			}
		}
		a.put("upgrade", upgrades);
		a.put("h5_upgrade", d.getJSONArray("h5_upgrades"));
		// Signed-in clients (phone number given) keep their watch list by phone number (1), others by account (2).
		a.put("sync_type", req.param("phoneNum").isEmpty() ? 2 : 1);
		a.put("sync_apps_id", d.getIntValue("sync_apps_id"));
		DayOfWeek dow = LocalDate.now().getDayOfWeek();
		a.put("is_holiday", dow == DayOfWeek.SATURDAY || dow == DayOfWeek.SUNDAY ? "Y" : "N");
		a.put("service_hot_line", d.getString("service_hot_line"));
		a.put("service_wechat_code", d.getString("service_wechat_code"));
		JSONArray advts = new JSONArray();
		for (Object o : d.getJSONArray("advts")) {
			JSONObject ad = (JSONObject) o;
			if (ad.getString("starttime").compareTo(today) <= 0 && ad.getString("endtime").compareTo(today) >= 0) {
				advts.add(ad);
			}
		}
		a.put("advt", advts);
		JSONArray params = new JSONArray();
		int lastId = 0;
		for (Object o : d.getJSONArray("params")) {
			params.add(o);
			lastId = Math.max(lastId, ((JSONObject) o).getIntValue("id"));
		}
		// the menu-config server is this server itself, as the stations are
		JSONObject wx = new JSONObject(true);
		wx.put("id", lastId + 1);
		wx.put("name", "newWxIpAndPort");
		wx.put("value", "http://" + s.getHost() + ":" + s.getPort());
		params.add(wx);
		a.put("params", params);
		a.put("deptinfos", d.getString("deptinfos"));
		a.put("zixuan_ad", d.getJSONObject("zixuan_ad"));
		return json(a);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		StandInServer s = new StandInServer(port, new File(args.length > 1 ? args[1] : DEFAULT_DATA));
		s.startStations();
		for (HttpServer station : s.stations) {
			System.out.println("stand-in server on http://" + s.getHost() + ":" + station.getAddress().getPort());
		}
	}
}

// Stand-in news server paths (server type 203: /api/news20/..., /api/news/...; message centre /api/msg-service/...):
// answers computed from news-data.json (news items, topics, F10, new stocks, messages): filter by channel/code,
// sort by time, page by sinceId or range. Not app code.
package com.fennovik.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsHandlers {

	private final JSONObject data;
	/** 全部新闻，最新的在前 */
	private final List<JSONObject> news = new ArrayList<JSONObject>();

	private NewsHandlers(JSONObject data) {
		this.data = data;
		for (Object o : data.getJSONArray("news")) {
			news.add((JSONObject) o);
		}
		news.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
	}

	/** Adds the news paths; data from news-data.json beside the server's data file. */
	public static void register(StandInServer s, File serverDataFile) throws Exception {
		NewsHandlers h = new NewsHandlers(StandInServer.dataBeside(serverDataFile, "news-data.json"));
		s.addHandler("/api/news20/newslist", (srv, r) -> h.newsList(r));
		s.addHandler("/api/news20/stocknews", (srv, r) -> h.stockNews(r));
		s.addHandler("/api/news20/newsdetail", (srv, r) -> h.newsDetail(r));
		s.addHandler("/api/news20/topic", (srv, r) -> h.topic(r));
		s.addHandler("/api/news20/list", (srv, r) -> h.newStockList(r));
		s.addHandler("/api/news20/detail", (srv, r) -> h.newStockDetail(r));
		s.addHandler("/api/news/", (srv, r) -> h.columnPage(r));
		s.addHandler("/api/news/index/", (srv, r) -> h.indexPage(r));
		s.addHandler("/api/news/select/", (srv, r) -> h.codeRange(r));
		s.addHandler("/api/news/f10/", (srv, r) -> h.f10(r));
		s.addHandler("/api/news/detail/", (srv, r) -> h.detailById(r));
		s.addHandler("/api/news/newstock.json", (srv, r) -> h.newStocks());
		s.addHandler("/api/news/ipo/", (srv, r) -> h.newStocks());
		s.addHandler("/api/msg-service/select", (srv, r) -> h.messages(r));
		s.addHandler("/api/msg-service/clear", (srv, r) -> h.clearMessages(r));
	}

	/** 新闻的列表形式(不带正文) */
	private static JSONObject item(JSONObject n) {
		JSONObject o = new JSONObject(true);
		o.putAll(n);
		o.remove("body");
		return o;
	}

	/** 股票代码是否匹配：stockCode 可带市场后缀，如 "6000001" 或 "600000_1" */
	private static boolean codeMatches(JSONObject n, String stockCode) {
		String code = n.getString("code");
		return code != null && !code.isEmpty() && stockCode.startsWith(code);
	}

	/** 从 sinceId 之后取 count 条(sinceId 空或 "0" 从头取) */
	private static List<JSONObject> page(List<JSONObject> list, String sinceId, int count) {
		int from = 0;
		if (!sinceId.isEmpty() && !"0".equals(sinceId)) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getString("newsId").equals(sinceId)) {
					from = i + 1;
				}
			}
		}
		return list.subList(Math.min(from, list.size()), Math.min(from + Math.max(count, 0), list.size()));
	}

	/** 分组：按日期(yyyy-MM-dd)或一组 */
	private static JSONArray groups(List<JSONObject> items, boolean byDate) {
		Map<String, JSONArray> map = new LinkedHashMap<String, JSONArray>();
		for (JSONObject n : items) {
			String key = byDate ? n.getString("time").substring(0, 10) : "";
			map.computeIfAbsent(key, k -> new JSONArray()).add(item(n));
		}
		JSONArray groups = new JSONArray();
		for (Map.Entry<String, JSONArray> e : map.entrySet()) {
			JSONObject g = new JSONObject(true);
			g.put("name", e.getKey());
			g.put("items", e.getValue());
			groups.add(g);
		}
		return groups;
	}

	/** 栏目新闻 funType, stockCode, sinceId, count, multiGroup */
	byte[] newsList(StandInServer.Request r) {
		String funType = r.param("funType");
		String stockCode = r.param("stockCode");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject n : news) {
			if (n.getString("funType").equals(funType) && (stockCode.isEmpty() || codeMatches(n, stockCode))) {
				list.add(n);
			}
		}
		JSONObject a = StandInServer.answer(0, "");
		a.put("groups", groups(page(list, r.param("sinceId"), r.intParam("count", 15)), "1".equals(r.param("multiGroup"))));
		return StandInServer.json(a);
	}

	/** 自选股新闻 stockList("代码_市场,..."), sinceId, count；按日期分组 */
	byte[] stockNews(StandInServer.Request r) {
		List<String> codes = Arrays.asList(r.param("stockList").split(","));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject n : news) {
			for (String c : codes) {
				if (!c.isEmpty() && codeMatches(n, c)) {
					list.add(n);
					break;
				}
			}
		}
		JSONObject a = StandInServer.answer(0, "");
		a.put("groups", groups(page(list, r.param("sinceId"), r.intParam("count", 15)), true));
		return StandInServer.json(a);
	}

	private JSONObject findNews(String newsId) {
		for (JSONObject n : news) {
			if (n.getString("newsId").equals(newsId)) {
				return n;
			}
		}
		return null;
	}

	/** 新闻详情 newsId */
	byte[] newsDetail(StandInServer.Request r) {
		JSONObject n = findNews(r.param("newsId"));
		if (n == null) {
			return StandInServer.json(StandInServer.answer(1, "no news " + r.param("newsId")));
		}
		JSONObject a = StandInServer.answer(0, "");
		a.put("news", n);
		return StandInServer.json(a);
	}

	/** 专题 topic(或 funType) */
	byte[] topic(StandInServer.Request r) {
		String key = r.param("topic").isEmpty() ? r.param("funType") : r.param("topic");
		JSONObject t = data.getJSONObject("topics").getJSONObject(key);
		if (t == null) {
			return StandInServer.json(StandInServer.answer(1, "no topic " + key));
		}
		JSONObject a = StandInServer.answer(0, "");
		a.put("guidance", t.getString("guidance"));
		a.put("banner", t.getString("banner"));
		JSONArray sections = new JSONArray();
		for (Object o : t.getJSONArray("sections")) {
			JSONObject s = (JSONObject) o;
			JSONArray items = new JSONArray();
			for (Object id : s.getJSONArray("newsIds")) {
				JSONObject n = findNews((String) id);
				if (n != null) {
					items.add(item(n));
				}
			}
			JSONObject sec = new JSONObject(true);
			sec.put("name", s.getString("name"));
			sec.put("items", items);
			sections.add(sec);
		}
		a.put("sections", sections);
		return StandInServer.json(a);
	}

	/** 按下标范围取，答 {news:[...]} */
	private static byte[] range(List<JSONObject> list, int start, int end) {
		JSONArray arr = new JSONArray();
		for (int i = Math.max(start, 0); i < Math.min(end, list.size()); i++) {
			arr.add(item(list.get(i)));
		}
		JSONObject a = StandInServer.answer(0, "");
		a.put("news", arr);
		return StandInServer.json(a);
	}

	private List<JSONObject> byFunType(String funType, String code) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject n : news) {
			if ((funType == null || n.getString("funType").equals(funType)) && (code == null || codeMatches(n, code))) {
				list.add(n);
			}
		}
		return list;
	}

	/** /api/news/{栏目}-{页}-{条数}.json，页从1起 */
	byte[] columnPage(StandInServer.Request r) {
		String[] p = r.path.substring("/api/news/".length()).replace(".json", "").split("-");
		if (p.length != 3) {
			return StandInServer.json(StandInServer.answer(1, "usage: /api/news/{column}-{page}-{size}.json"));
		}
		int size = Integer.parseInt(p[2]);
		int start = (Integer.parseInt(p[1]) - 1) * size;
		return range(byFunType(p[0], null), start, start + size);
	}

	/** /api/news/index/{栏目}-{起}-{止}.json 或 /api/news/index/{S1|S2|S3}-{代码}-{起}-{止}.json */
	byte[] indexPage(StandInServer.Request r) {
		String[] p = r.path.substring("/api/news/index/".length()).replace(".json", "").split("-");
		if (p.length == 4) {
			String funType = p[0].equals("S1") ? null : p[0];
			return range(byFunType(funType, p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
		}
		return range(byFunType(p[0], null), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
	}

	/** /api/news/select/?start=&end=&code= ：个股新闻 */
	byte[] codeRange(StandInServer.Request r) {
		return range(byFunType(null, r.param("code")), r.intParam("start", 0), r.intParam("end", 20));
	}

	/** /api/news/f10/{类别}/{代码}.json */
	byte[] f10(StandInServer.Request r) {
		String[] seg = r.segmentsAfter("/api/news/f10/");
		if (seg.length != 2) {
			return StandInServer.json(StandInServer.answer(1, "usage: /api/news/f10/{kind}/{code}.json"));
		}
		String code = seg[1].replace(".json", "");
		JSONObject stock = data.getJSONObject("f10").getJSONObject(code);
		if (stock == null || !stock.containsKey(seg[0])) {
			return StandInServer.json(StandInServer.answer(2, "no F10 " + seg[0] + " for " + code));
		}
		JSONObject a = StandInServer.answer(0, "");
		a.put("news", stock.get(seg[0]));
		return StandInServer.json(a);
	}

	/** /api/news/detail/{id}.json */
	byte[] detailById(StandInServer.Request r) {
		String id = r.path.substring("/api/news/detail/".length()).replace(".json", "");
		JSONObject n = findNews(id);
		if (n == null) {
			return StandInServer.json(StandInServer.answer(1, "no news " + id));
		}
		JSONObject a = StandInServer.answer(0, "");
		a.put("news", n);
		return StandInServer.json(a);
	}

	/** 新股(数据里的日期是距今天的天数，应答时换成日期) */
	private JSONArray newstocks() {
		JSONArray list = new JSONArray();
		for (Object o : data.getJSONArray("newstocks")) {
			list.add(StandInServer.dated((JSONObject) o, "yyyyMMdd", "fxrq", "sgrq", "ssrq", "zqrq", "jksl"));
		}
		return list;
	}

	/** 新股一览 {stock:[...]} */
	byte[] newStocks() {
		JSONObject a = StandInServer.answer(0, "");
		a.put("stock", newstocks());
		return StandInServer.json(a);
	}

	/** 新股列表 req_funType(X1-X4), req_sinceId, req_count */
	byte[] newStockList(StandInServer.Request r) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : newstocks()) {
			JSONObject s = (JSONObject) o;
			if (s.getJSONArray("cat").contains(r.param("req_funType"))) {
				JSONObject c = new JSONObject(true);
				c.putAll(s);
				c.put("newsId", s.getString("id"));
				list.add(c);
			}
		}
		JSONObject a = StandInServer.answer(0, "");
		a.put("list", new JSONArray(new ArrayList<Object>(page(list, r.param("req_sinceId"), r.intParam("req_count", 20)))));
		return StandInServer.json(a);
	}

	/** 新股详情 id */
	byte[] newStockDetail(StandInServer.Request r) {
		for (Object o : newstocks()) {
			JSONObject s = (JSONObject) o;
			if (s.getString("id").equals(r.param("id"))) {
				JSONObject a = StandInServer.answer(0, "");
				a.put("detail", s);
				return StandInServer.json(a);
			}
		}
		return StandInServer.json(StandInServer.answer(1, "no new stock " + r.param("id")));
	}

	/** 消息中心 typeCode, start, num：{total_num, sms:[...]} */
	byte[] messages(StandInServer.Request r) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray("messages")) {
			JSONObject m = (JSONObject) o;
			if (r.param("typeCode").isEmpty() || m.getString("typeCode").equals(r.param("typeCode"))) {
				list.add(m);
			}
		}
		list.sort((x, y) -> y.getString("time").compareTo(x.getString("time")));
		int start = r.intParam("start", 0);
		int num = r.intParam("num", 20);
		JSONObject a = StandInServer.answer(0, "");
		a.put("total_num", String.valueOf(list.size()));
		a.put("sms", new JSONArray(new ArrayList<Object>(list.subList(Math.min(start, list.size()), Math.min(start + num, list.size())))));
		return StandInServer.json(a);
	}

	/** 清空消息：要有用户标志 */
	byte[] clearMessages(StandInServer.Request r) {
		return StandInServer.json(r.param("identifier").isEmpty() || "0".equals(r.param("identifier"))
				? StandInServer.answer(1, "identifier missing") : StandInServer.answer(0, ""));
	}
}

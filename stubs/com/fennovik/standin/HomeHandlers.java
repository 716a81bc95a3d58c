// Stand-in home page paths of the platform server (204): the home card config (/api/home/card) and the
// home news list/detail (/api/home/gazx/...), computed from home-data.json: items past their end date are
// dropped, lists sorted by order or time, news paged. Also the pages the cards open (/h5/act/, /h5/course/),
// each built from its item in the data (and the course list, /trade/views/ssxkt/course.html), and a plain
// placeholder PNG for each card icon the data names (/img/).
// Not app code.
package com.fennovik.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

public class HomeHandlers {

	private final JSONObject data;

	private HomeHandlers(JSONObject data) {
		this.data = data;
	}

	/** Adds the home paths; data from home-data.json beside the server's data file. */
	public static void register(StandInServer s, File serverDataFile) throws IOException {
		HomeHandlers h = new HomeHandlers(StandInServer.dataBeside(serverDataFile, "home-data.json"));
		s.addHandler("/api/home/card", (srv, r) -> h.cards(r));
		s.addHandler("/api/home/gazx/list", (srv, r) -> h.newsList(r));
		s.addHandler("/api/home/gazx/detail", (srv, r) -> h.newsDetail(r));
		s.addHandler("/h5/act/", (srv, r) -> h.activityPage(r));
		s.addHandler("/h5/course/", (srv, r) -> h.coursePage(r));
		// the course card's list page lies under the trade server's page path (trade_base_path + url_ssxkt_course)
		s.addHandler("/trade/views/ssxkt/course.html", (srv, r) -> h.courseList(r));
		s.addHandler("/img/", (srv, r) -> h.icon(r));
	}

	/** Items of a list still valid today (no endTime or endTime not passed), by "order". */
	private JSONArray items(String list) {
		String today = LocalDate.now().toString();
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray(list)) {
			JSONObject it = (JSONObject) o;
			String end = it.getString("endTime");
			if (end == null || end.compareTo(today) >= 0) {
				out.add(it);
			}
		}
		out.sort(Comparator.comparingInt(it -> it.getIntValue("order")));
		return new JSONArray(new ArrayList<Object>(out));
	}

	/** /api/home/card[?cardType=A,B] : {"HomePageList":[card...]}, each card with its itemList. */
	byte[] cards(StandInServer.Request r) {
		List<String> only = r.param("cardType").isEmpty() ? null : Arrays.asList(r.param("cardType").split(","));
		List<JSONObject> cards = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray("cards")) {
			JSONObject c = (JSONObject) o;
			String type = c.getString("cardType");
			if (only != null && !only.contains(type)) {
				continue;
			}
			JSONObject card = new JSONObject(true);
			card.putAll(c);
			if ("AdBanner".equals(type)) {
				card.put("itemList", items("activities"));
			} else if ("ShortcutMenu".equals(type)) {
				card.put("itemList", items("shortcuts"));
			} else if ("Course".equals(type)) {
				card.put("itemList", items("courses"));
			} else if ("BottomShortcutMenu".equals(type)) {
				card.put("itemList", items("bottomShortcuts"));
			}
			cards.add(card);
		}
		cards.sort(Comparator.comparingInt(c -> c.getIntValue("order")));
		JSONObject a = StandInServer.answer(0, "");
		a.put("HomePageList", cards);
		return StandInServer.json(a);
	}

	/** News items, newest first, each with FSRQ = now - minutesAgo. */
	private List<JSONObject> news() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray("gazx")) {
			JSONObject n = new JSONObject(true);
			n.putAll((JSONObject) o);
			n.put("FSRQ", f.format(new Date(now - n.getLongValue("minutesAgo") * 60000L)));
			out.add(n);
		}
		out.sort(Comparator.comparingLong(n -> n.getLongValue("minutesAgo")));
		return out;
	}

	private static JSONObject op(boolean ok, Object info) {
		JSONObject a = new JSONObject(true);
		a.put("op_code", ok ? "Y" : "N");
		a.put("op_info", info);
		return a;
	}

	/** /api/home/gazx/list?funType&page&rows[&XXLB] : {"op_code":"Y","op_info":{"total":n,"rows":[...]}} */
	byte[] newsList(StandInServer.Request r) {
		if (!"GAZX".equals(r.param("funType"))) {
			return StandInServer.json(op(false, "unknown funType"));
		}
		int page = r.intParam("page", 1);
		int rows = r.intParam("rows", 20);
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject n : news()) {
			if (r.param("XXLB").isEmpty() || r.param("XXLB").equals(n.getString("XXLB"))) {
				all.add(n);
			}
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * rows; i >= 0 && i < all.size() && i < page * rows; i++) {
			JSONObject n = all.get(i);
			JSONObject row = new JSONObject(true);
			row.put("ID", n.getIntValue("ID"));
			row.put("FSRQ", n.getString("FSRQ"));
			row.put("XXLB", n.getIntValue("XXLB"));
			row.put("ZY", n.getString("ZY"));
			list.add(row);
		}
		JSONObject info = new JSONObject(true);
		info.put("total", all.size());
		info.put("rows", list);
		return StandInServer.json(op(true, info));
	}

	/** /api/home/gazx/detail?funType&id : {"op_code":"Y","op_info":{BT,FSRQ,ZY,WB,tradingcodes}} */
	byte[] newsDetail(StandInServer.Request r) {
		for (JSONObject n : news()) {
			if (n.getString("ID").equals(r.param("id"))) {
				JSONObject info = new JSONObject(true);
				for (String k : new String[] {"ID", "BT", "FSRQ", "ZY", "WB", "tradingcodes"}) {
					info.put(k, n.get(k));
				}
				return StandInServer.json(op(true, info));
			}
		}
		return StandInServer.json(op(false, "no news " + r.param("id")));
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] html(StandInServer.Request r, String title, String body) {
		r.replyHeaders.set("Content-Type", "text/html; charset=utf-8");
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>\n" + body + "</body></html>")
				.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * /h5/act/{name}.html[?part=rules] : the page of the activity whose srcUrl has this path: its title, text and
	 * period (ended or not yet started as of today); its rules, when it has some, open in the app's browser
	 * through the page's native bridge (KDS_Native.jumpTo), and ?part=rules shows them.
	 */
	byte[] activityPage(StandInServer.Request r) {
		for (Object o : data.getJSONArray("activities")) {
			JSONObject a = (JSONObject) o;
			String src = a.getString("srcUrl");
			if (src.isEmpty() || !URI.create(src).getPath().equals(r.path)) {
				continue;
			}
			if ("rules".equals(r.param("part")) && a.containsKey("rules")) {
				return html(r, a.getString("title") + " · 活动规则", "<p>" + esc(a.getString("rules")) + "</p>\n");
			}
			String today = LocalDate.now().toString();
			String state = a.getString("endTime").compareTo(today) < 0 ? "本活动已结束"
					: a.getString("startTime").compareTo(today) > 0 ? "本活动尚未开始" : "活动进行中";
			StringBuilder b = new StringBuilder();
			b.append("<p>").append(esc(a.getString("text"))).append("</p>\n<p>活动时间：").append(a.getString("startTime"))
					.append(" 至 ").append(a.getString("endTime")).append("，").append(state).append("</p>\n");
			if (a.containsKey("rules")) {
				JSONObject open = new JSONObject(true);
				open.put("functionCode", "YT_WebView");
				open.put("title", a.getString("title") + " · 活动规则");
				open.put("srcUrl", src + "?part=rules");
				open.put("hasNativeTitle", 1);
				String arg = open.toJSONString().replace("\\", "\\\\").replace("'", "\\'");
				b.append("<p><a href=\"#\" onclick=\"KDS_Native.jumpTo('").append(esc(arg)).append("');return false;\">活动规则</a></p>\n");
			}
			return html(r, a.getString("title"), b.toString());
		}
		throw new IllegalArgumentException("no activity page " + r.path);
	}

	/** /h5/course/{course srcUrl}/{orderNo}.html : one class of a course, with a link to the next class. */
	byte[] coursePage(StandInServer.Request r) {
		String[] seg = r.segmentsAfter("/h5/course/");
		for (Object o : data.getJSONArray("courses")) {
			JSONObject c = (JSONObject) o;
			if (seg.length != 2 || !c.getString("srcUrl").equals(seg[0])) {
				continue;
			}
			JSONArray classes = c.getJSONArray("classList");
			int n = Integer.parseInt(seg[1].replaceAll("\\.html$", ""));
			for (Object k : classes) {
				JSONObject cl = (JSONObject) k;
				if (cl.getIntValue("orderNo") != n) {
					continue;
				}
				StringBuilder b = new StringBuilder();
				b.append("<p>").append(esc(c.getString("title"))).append(" 第").append(n).append("课，共").append(classes.size())
						.append("课</p>\n<p>").append(esc(cl.getString("text"))).append("</p>\n");
				for (Object x : classes) {
					JSONObject next = (JSONObject) x;
					if (next.getIntValue("orderNo") == n + 1) {
						b.append("<p><a href=\"").append(esc(next.getString("srcUrl"))).append("\">下一课：")
								.append(esc(next.getString("title"))).append("</a></p>\n");
					}
				}
				return html(r, cl.getString("title"), b.toString());
			}
		}
		throw new IllegalArgumentException("no course page " + r.path);
	}

	/**
	 * /trade/views/ssxkt/course.html : the courses still running with links to their classes; the app calls the
	 * page's setShenShenKeTangMuBanId(course srcUrl) to show only that course.
	 */
	byte[] courseList(StandInServer.Request r) {
		String title = "";
		for (Object o : data.getJSONArray("cards")) {
			if ("Course".equals(((JSONObject) o).getString("cardType"))) {
				title = ((JSONObject) o).getString("title");
			}
		}
		StringBuilder b = new StringBuilder();
		for (Object o : items("courses")) {
			JSONObject c = (JSONObject) o;
			b.append("<div class=\"course\" id=\"c").append(esc(c.getString("srcUrl"))).append("\"><h2>").append(esc(c.getString("title")))
					.append("</h2><p>").append(esc(c.getString("content"))).append("</p><ul>\n");
			for (Object k : c.getJSONArray("classList")) {
				JSONObject cl = (JSONObject) k;
				b.append("<li><a href=\"").append(esc(cl.getString("srcUrl"))).append("\">").append(esc(cl.getString("title"))).append("</a></li>\n");
			}
			b.append("</ul></div>\n");
		}
		b.append("<script>function setShenShenKeTangMuBanId(id){var cs=document.getElementsByClassName('course');"
				+ "for(var i=0;i<cs.length;i++){cs[i].style.display=cs[i].id=='c'+id?'':'none';}}</script>\n");
		return html(r, title, b.toString());
	}

	/**
	 * /img/{name}.png : a placeholder for an icon some item of the data names, one solid shape in a colour taken
	 * from the name: a banner-sized rectangle for activity and course images, a round icon for the others.
	 */
	byte[] icon(StandInServer.Request r) throws IOException {
		String list = null;
		for (String l : new String[] {"activities", "courses", "shortcuts", "bottomShortcuts"}) {
			for (Object o : data.getJSONArray(l)) {
				if (r.path.equals(((JSONObject) o).getString("imageUrl"))) {
					list = l;
				}
			}
		}
		if (list == null) {
			throw new IllegalArgumentException("no icon " + r.path);
		}
		boolean banner = list.equals("activities") || list.equals("courses");
		return placeholder(r, banner ? 360 : 96, banner ? 150 : 96, banner);
	}

	/** A plain PNG of that size, its colour from the path: a filled block, or else a disc. */
	static byte[] placeholder(StandInServer.Request r, int width, int height, boolean block) throws IOException {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((r.path.hashCode() & 0xff) / 255f, 0.6f, 0.85f));
		if (block) {
			g.fillRect(0, 0, width, height);
		} else {
			g.fillOval(4, 4, width - 8, height - 8);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		r.replyHeaders.set("Content-Type", "image/png");
		return out.toByteArray();
	}
}

// Stand-in home page paths of the platform server (204): the home card config (/api/home/card) and the
// home news list/detail (/api/home/gazx/...), computed from home-data.json: items past their end date are
// dropped, lists sorted by order or time, news paged. Not app code.
package com.fennovik.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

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
}

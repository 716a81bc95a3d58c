// Stand-in for the menu-config server (init parameter newWxIpAndPort): the home shortcut menu config for an app
// version (/app/frontMenu/getFrontMenuByVersion) and its SVG icons (/menuicon/), from homemenu-data.json. Not app code.
package com.fennovik.standin;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class HomeMenuHandlers {
	private final JSONObject data;

	private HomeMenuHandlers(JSONObject data) {
		this.data = data;
	}

	public static void register(StandInServer s, File serverDataFile) throws Exception {
		HomeMenuHandlers h = new HomeMenuHandlers(StandInServer.dataBeside(serverDataFile, "homemenu-data.json"));
		s.addHandler("/app/frontMenu/getFrontMenuByVersion", (srv, r) -> h.menu(r));
		s.addHandler("/menuicon/", (srv, r) -> h.icon(r));
	}

	/** Dotted versions compared part by part as numbers: "1.10.0" > "1.9". */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/**
	 * ?versionNumber&type : the newest menu config of that type the app version can show (minAppVersion not above
	 * versionNumber): {"errcode":0,"errmsg":"","version":..,"KDS_HomePage_ShortcutMenu":[..]}.
	 */
	byte[] menu(StandInServer.Request r) {
		if (!r.param("versionNumber").matches("\\d+(\\.\\d+)*")) {
			return StandInServer.json(StandInServer.answer(1, "versionNumber missing"));
		}
		JSONObject best = null;
		for (Object o : data.getJSONArray("menus")) {
			JSONObject m = (JSONObject) o;
			if (m.getString("type").equals(r.param("type"))
					&& compareVersions(m.getString("minAppVersion"), r.param("versionNumber")) <= 0
					&& (best == null || m.getString("version").compareTo(best.getString("version")) > 0)) {
				best = m;
			}
		}
		if (best == null) {
			return StandInServer.json(StandInServer.answer(2, "no menu for this app version"));
		}
		JSONObject a = StandInServer.answer(0, "");
		a.put("version", best.getString("version"));
		a.put("KDS_HomePage_ShortcutMenu", best.getJSONArray("KDS_HomePage_ShortcutMenu"));
		return StandInServer.json(a);
	}

	/** /menuicon/{name}.svg : a round icon in the colour the data gives that name. */
	byte[] icon(StandInServer.Request r) {
		String[] seg = r.segmentsAfter("/menuicon/");
		String name = seg.length == 1 ? seg[0].replaceAll("\\.svg$", "") : "";
		String colour = data.getJSONObject("icons").getString(name);
		if (colour == null) {
			throw new IllegalArgumentException("no icon " + name);
		}
		return ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"48\" height=\"48\" viewBox=\"0 0 48 48\">"
				+ "<circle cx=\"24\" cy=\"24\" r=\"22\" fill=\"" + colour + "\"/></svg>").getBytes(StandardCharsets.UTF_8);
	}
}

// Stand-in for the main shell's requests: the upgrade flag of a phone number (server 204), the IPO issues
// for the new-stock dialog (server 203) and the upgrade downloads (/download/: app packages and H5 packages of the
// init answer's upgrade entries); data from shell-data.json beside the server's data file. Not app code.
package com.fennovik.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ShellHandlers {
	private final JSONObject data;

	private ShellHandlers(JSONObject data) {
		this.data = data;
	}

	public static void register(StandInServer s, File serverDataFile) throws Exception {
		ShellHandlers h = new ShellHandlers(StandInServer.dataBeside(serverDataFile, "shell-data.json"));
		s.addHandler("/api/auth/upgrade_state/", (srv, r) -> h.upgradeState(r));
		s.addHandler("/api/news/ipo/ipo.json", (srv, r) -> h.ipo());
		s.addHandler("/download/", (srv, r) -> download(srv, r));
	}

	/**
	 * /download/{file}: the app package of the upgrade entry whose download_url ends with that path, or
	 * /download/h5/{fileName}: the H5 package of that h5_upgrade entry. Each is a zip made for the entry: the
	 * app package names its version, the H5 package holds the trade pages of its version.
	 */
	static byte[] download(StandInServer srv, StandInServer.Request r) throws IOException {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		if (r.path.startsWith("/download/h5/")) {
			for (Object o : srv.data().getJSONArray("h5_upgrades")) {
				JSONObject u = (JSONObject) o;
				if (u.getString("fileName").equals(name)) {
					String v = u.getString("versionNum");
					return zip("index.html", "<html><body>交易 " + v + "</body></html>", "version.txt", v);
				}
			}
		} else {
			for (Object o : srv.data().getJSONArray("upgrades")) {
				JSONObject u = (JSONObject) o;
				if (u.getString("download_url").endsWith(r.path)) {
					return zip("AndroidManifest.xml", "<manifest versionName=\"" + u.getString("version") + "\"/>",
							"assets/upgrade.txt", u.getString("type") + " " + u.getString("version") + " " + u.getString("msg"));
				}
			}
		}
		return StandInServer.json(StandInServer.answer(1, "no package " + name));
	}

	/** A zip of name/content pairs. */
	private static byte[] zip(String... entries) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(buf);
		for (int i = 0; i < entries.length; i += 2) {
			out.putNextEntry(new ZipEntry(entries[i]));
			out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
		}
		out.close();
		return buf.toByteArray();
	}

	/**
	 * /api/auth/upgrade_state/{cpid}/{phone}: flag = 2 when the number tests the beta app, + 1 when it tests the
	 * beta H5 package (0 release only, 1 H5 beta, 2 app beta, 3 both).
	 */
	byte[] upgradeState(StandInServer.Request r) {
		String[] seg = r.segmentsAfter("/api/auth/upgrade_state/");
		if (seg.length < 2) {
			return StandInServer.json(StandInServer.answer(1, "usage: /api/auth/upgrade_state/{cpid}/{phone}"));
		}
		int flag = 0;
		for (Object o : data.getJSONArray("beta_testers")) {
			JSONObject t = (JSONObject) o;
			if (t.getString("cpid").equals(seg[0]) && t.getString("phone").equals(seg[1])) {
				flag = (t.getBooleanValue("app") ? 2 : 0) + (t.getBooleanValue("h5") ? 1 : 0);
			}
		}
		JSONObject a = StandInServer.answer(0, "");
		a.put("flag", String.valueOf(flag));
		return StandInServer.json(a);
	}

	/** IPO issues not yet past: issue date (fxrq, yyyyMMdd) today or later, earliest first; the data gives dates as days from today. */
	byte[] ipo() {
		String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		JSONArray stock = new JSONArray();
		for (Object o : data.getJSONArray("ipo")) {
			JSONObject i = StandInServer.dated((JSONObject) o, "yyyyMMdd", "fxrq", "zqgbrq", "zjjdrq");
			if (i.getString("fxrq").compareTo(today) >= 0) {
				stock.add(i);
			}
		}
		stock.sort((x, y) -> ((JSONObject) x).getString("fxrq").compareTo(((JSONObject) y).getString("fxrq")));
		JSONObject a = StandInServer.answer(0, "");
		a.put("code", 0);
		a.put("stock", stock);
		return StandInServer.json(a);
	}
}

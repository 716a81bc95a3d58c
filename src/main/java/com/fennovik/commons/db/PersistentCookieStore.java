/*
 * Stores HttpClient cookies as JSON strings in a private SharedPreferences file so they persist
 * between runs. Each stored entry is decoded again on every read, and the four CookieStore methods
 * lock on the instance.
 */
package com.fennovik.commons.db;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 持久化的 Cookie 仓库：每个 Cookie 以 JSON 存在 SharedPreferences "CookiePrefsFile" 中，
 * 键为 name@domain。
 */
public class PersistentCookieStore implements CookieStore {

	private static final String PREFS = "CookiePrefsFile";
	private final SharedPreferences prefs;

	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		// The key ignores path, so a later cookie with the same name and domain replaces the
		// first; a null domain gives a key such as sid@null.
		String key = cookie.getName() + "@" + cookie.getDomain();
		// An expired cookie deletes the stored entry under its key.
		if (cookie.isExpired(new Date())) {
			prefs.edit().remove(key).commit();
		} else {
			prefs.edit().putString(key, encode(cookie)).commit();
		}
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		List<Cookie> list = new ArrayList<Cookie>();
		// Expiry is not checked here, and entries that fail to decode are skipped.
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			Cookie c = decode(String.valueOf(e.getValue()));
			if (c != null) {
				list.add(c);
			}
		}
		return list;
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean removed = false;
		// Undecodable and expired entries are removed through one editor, written by a single
		// commit even when nothing matched.
		SharedPreferences.Editor editor = prefs.edit();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			Cookie c = decode(String.valueOf(e.getValue()));
			if (c == null || c.isExpired(date)) {
				editor.remove(e.getKey());
				removed = true;
			}
		}
		editor.commit();
		return removed;
	}

	@Override
	public synchronized void clear() {
		prefs.edit().clear().commit();
	}

	/** 名为 name 的 Cookie 的值；没有时返回 null。 */
	public String getValue(String name) {
		// Returns the first name match in prefs iteration order, whatever its domain or expiry.
		for (Cookie c : getCookies()) {
			if (c.getName().equals(name)) {
				return c.getValue();
			}
		}
		return null;
	}

	private static String encode(Cookie c) {
		JSONObject o = new JSONObject();
		try {
			o.put("name", c.getName());
			o.put("value", c.getValue());
			o.put("domain", c.getDomain());
			o.put("path", c.getPath());
			o.put("version", c.getVersion());
			o.put("secure", c.isSecure());
			// Cookies without an expiry date lack this key; reloaded, they count as unexpired
			// until cleared.
			if (c.getExpiryDate() != null) {
				o.put("expiry", c.getExpiryDate().getTime());
			}
		} catch (JSONException e) {
			// 字段均为基本类型，不会出错
		}
		return o.toString();
	}

	private static Cookie decode(String s) {
		try {
			JSONObject o = new JSONObject(s);
			// getString makes name mandatory, so a record without it yields null; missing value,
			// domain or path come back as null, version as 0 and secure as false.
			BasicClientCookie c = new BasicClientCookie(o.getString("name"), o.optString("value", null));
			c.setDomain(o.optString("domain", null));
			c.setPath(o.optString("path", null));
			c.setVersion(o.optInt("version"));
			c.setSecure(o.optBoolean("secure"));
			if (o.has("expiry")) {
				c.setExpiryDate(new Date(o.getLong("expiry")));
			}
			return c;
		} catch (JSONException e) {
			return null;
		}
	}
}

/*
 * Keeps the process-wide site list and a per-type default, both guarded by the instance lock, and
 * persists the list as one JSON string in a private SharedPreferences file. getDefaultServerInfo
 * falls back to the first listed site of a type when no default is set, which is how ConnInfo
 * resolves its target. Saving is explicit: insertServerInfo writes the whole in-memory list, and
 * addFromDBToCache merges stored rows back without duplicating a type-and-address pair.
 */
package com.fennovik.common.net.serverinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennovik.common.android.base.OriginalContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器(站点)管理：内存里的站点列表、各服务器类型的默认站点，以及存在本地库(偏好文件)里的站点列表。
 * 服务器类型：201交易 202行情 203资讯 204认证 205分享 208消息。
 */
public class ServerInfoMgr {

	private static final String DB_NAME = "kds_server_db";
	private static final String DB_KEY = "servers";

	/**
	 * Created eagerly with the class, so getInstance needs no locking.
	 */
	private static final ServerInfoMgr instance = new ServerInfoMgr();

	private final List<ServerInfo> servers = new ArrayList<ServerInfo>();
	/**
	 * Keyed by server type. A default need not still be in servers, because clearServer leaves
	 * this map intact.
	 */
	private final Map<Integer, ServerInfo> defaults = new HashMap<Integer, ServerInfo>();

	private ServerInfoMgr() {
	}

	public static ServerInfoMgr getInstance() {
		return instance;
	}

	public synchronized void addServerInfo(ServerInfo info) {
		servers.add(info);
	}

	/** 全部站点(副本) */
	public synchronized List<ServerInfo> getServerInfoList() {
		return new ArrayList<ServerInfo>(servers);
	}

	/** 某服务器类型的全部站点 */
	public synchronized List<ServerInfo> getServerInfos(int serverType) {
		List<ServerInfo> list = new ArrayList<ServerInfo>();
		for (ServerInfo si : servers) {
			if (si.getServerType() == serverType) {
				list.add(si);
			}
		}
		return list;
	}

	/** 地址相同的全部站点(各服务器类型一条) */
	public synchronized List<ServerInfo> getServerInfosByUrl(String address) {
		List<ServerInfo> list = new ArrayList<ServerInfo>();
		for (ServerInfo si : servers) {
			if (si.getAddress().equals(address)) {
				list.add(si);
			}
		}
		return list;
	}

	/** 某服务器类型的第一个站点，没有时为null */
	public synchronized ServerInfo getServerInfo(int serverType) {
		for (ServerInfo si : servers) {
			if (si.getServerType() == serverType) {
				return si;
			}
		}
		return null;
	}

	/**
	 * 某服务器类型的默认站点；没设过默认时取该类型的第一个站点
	 */
	public synchronized ServerInfo getDefaultServerInfo(int serverType) {
		ServerInfo si = defaults.get(serverType);
		return si != null ? si : getServerInfo(serverType);
	}

	/** 设为其服务器类型的默认站点 */
	public synchronized void setDefaultServerInfo(ServerInfo info) {
		defaults.put(info.getServerType(), info);
	}

	public synchronized void clearDefaultServerInfo(int serverType) {
		defaults.remove(serverType);
	}

	/** 指定某服务器类型的站点：加入列表并设为默认 */
	public synchronized void setIP(int serverType, ServerInfo info) {
		// Changes the passed object's own type in place, which every other holder of that object
		// also sees.
		info.setServerType(serverType);
		servers.add(info);
		defaults.put(serverType, info);
	}

	/** 清空内存站点列表，默认站点保留 */
	public synchronized void clearServer() {
		servers.clear();
	}

	/** 清空内存缓存：站点列表和默认站点 */
	public synchronized void clearServerCache() {
		servers.clear();
		defaults.clear();
	}

	/** 清空本地库里的站点 */
	public synchronized void clearAllServers() {
		db().edit().remove(DB_KEY).commit();
	}

	/** 把内存站点列表写入本地库 */
	public synchronized void insertServerInfo() {
		// Stores flag, type, name, address, origin, HTTPS port, weight, load, carrier and
		// supported types. subFunUrl, start time and measured speed are not saved and come back as
		// their defaults.
		JSONArray rows = new JSONArray();
		try {
			for (ServerInfo si : servers) {
				JSONObject row = new JSONObject();
				row.put("flag", si.getServerFlag());
				row.put("type", si.getServerType());
				row.put("name", si.getServerName());
				row.put("address", si.getAddress());
				row.put("station", si.isFromStation());
				row.put("httpsPort", si.getHttpsPort());
				row.put("weight", (double) si.getServerWeight());
				row.put("load", (double) si.getServerLoad());
				row.put("operator", si.getCarrieroperator());
				row.put("functions", new JSONArray(si.getFunctionList()));
				rows.put(row);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// The stored string is replaced as a whole, so an empty in-memory list stores an empty
		// array.
		db().edit().putString(DB_KEY, rows.toString()).commit();
	}

	/** 把本地库里的站点加入内存列表(已有同地址同类型的跳过) */
	public synchronized void addFromDBToCache() {
		String json = db().getString(DB_KEY, null);
		if (json == null) {
			return;
		}
		// Rows added before a malformed row stay in memory even though the stored string is then
		// removed.
		try {
			JSONArray rows = new JSONArray(json);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				int type = row.getInt("type");
				String address = row.getString("address");
				// A row whose type and address are already in memory is skipped, so a second call
				// adds nothing new.
				if (contains(type, address)) {
					continue;
				}
				// The speed-test constructor restores weight, load and carrier; its type of 0 is
				// replaced on the next step.
				ServerInfo si = new ServerInfo(row.getString("flag"), row.getString("name"), address,
						(float) row.getDouble("weight"), (float) row.getDouble("load"),
						row.getBoolean("station"), row.getInt("httpsPort"), row.getString("operator"));
				si.setServerType(type);
				JSONArray fs = row.getJSONArray("functions");
				String[] functions = new String[fs.length()];
				for (int k = 0; k < functions.length; k++) {
					functions[k] = fs.getString(k);
				}
				si.setFunctionList(functions);
				servers.add(si);
			}
		} catch (JSONException e) {
			// A damaged row set is dropped so the next insert starts clean.
			clearAllServers();
		}
	}

	/**
	 * Runs with the lock already held by its caller; the address comparison is exact and
	 * case-sensitive.
	 */
	private boolean contains(int type, String address) {
		for (ServerInfo si : servers) {
			if (si.getServerType() == type && si.getAddress().equals(address)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The preferences file is opened on each use in private mode.
	 */
	private static SharedPreferences db() {
		return OriginalContext.getContext().getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
	}
}

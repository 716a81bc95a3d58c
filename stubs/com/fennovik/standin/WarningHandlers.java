// Stand-in price-alert server paths (/api/yujing/...): alerts kept per account, starting from warning-data.json;
// set adds, changes or (all values empty) cancels one stock's alert and pushes the alert message (msgType 4) of the
// conditions the stock's quote already meets; select lists the account's alerts. Not app code.
package com.fennovik.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WarningHandlers {

	/** 账号("类型:账号") -> 预警, 每只股票一条 */
	private final Map<String, List<JSONObject>> alerts = new ConcurrentHashMap<String, List<JSONObject>>();
	private final JSONArray stocks;

	private WarningHandlers(JSONObject data, JSONArray stocks) {
		this.stocks = stocks;
		JSONObject w = data.getJSONObject("warnings");
		for (String account : w.keySet()) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Object o : w.getJSONArray(account)) {
				list.add((JSONObject) o);
			}
			alerts.put(account, list);
		}
	}

	/** Adds the alert paths; data from warning-data.json, stock names from quote-data.json. */
	public static void register(StandInServer s, File serverDataFile) throws Exception {
		WarningHandlers h = new WarningHandlers(StandInServer.dataBeside(serverDataFile, "warning-data.json"),
				StandInServer.dataBeside(serverDataFile, "quote-data.json").getJSONArray("stocks"));
		s.addHandler("/api/yujing/set", (srv, r) -> h.set(r));
		s.addHandler("/api/yujing/select", (srv, r) -> h.select(r));
	}

	private static final String[][] CONDITIONS = { { "sharesriseup", "股价涨到 %s" }, { "sharesrisedown", "股价跌到 %s" },
			{ "dayrise", "日涨幅超过 %s%%" }, { "daydown", "日跌幅超过 %s%%" } };

	/** 预警设置 phoneNum, stockCode(SZ/SH/HS 前缀), 四个阈值: {count} 为存下(或取消)的条数 */
	byte[] set(StandInServer.Request r) {
		String phone = r.param("phoneNum");
		String prefixed = r.param("stockCode");
		String market = prefixed.startsWith("SZ") ? "1" : prefixed.startsWith("SH") ? "2" : prefixed.startsWith("HS") ? "3" : "";
		String code = market.isEmpty() ? prefixed : prefixed.substring(2);
		JSONObject stock = null;
		for (Object o : stocks) {
			JSONObject st = (JSONObject) o;
			if (st.getString("code").equals(code) && (market.isEmpty() || st.getString("market").equals(market))) {
				stock = st;
			}
		}
		if (phone.isEmpty() || stock == null) {
			return answer(1, phone.isEmpty() ? "phoneNum missing" : "unknown stock " + prefixed, 0);
		}
		final JSONObject found = stock;
		StringBuilder condition = new StringBuilder();
		StringBuilder met = new StringBuilder();
		JSONArray bars = stock.getJSONArray("bars");
		double close = bars.getJSONArray(bars.size() - 1).getDoubleValue(4);
		double prev = bars.getJSONArray(bars.size() - 2).getDoubleValue(4);
		// 依次对着 CONDITIONS 的四个阈值：现价 ≥ 涨到值、-现价 ≥ -跌到值、日涨幅 ≥ 值、日跌幅 ≥ 值 即已触发
		double[] now = { close, -close, (close - prev) / prev * 100, (prev - close) / prev * 100 };
		for (int i = 0; i < CONDITIONS.length; i++) {
			String[] c = CONDITIONS[i];
			String v = r.param(c[0]).trim();
			if (v.isEmpty()) {
				continue;
			}
			double d;
			try {
				d = Double.parseDouble(v);
			} catch (NumberFormatException e) {
				return answer(2, c[0] + " is not a number: " + v, 0);
			}
			if (d <= 0) {
				return answer(2, c[0] + " must be above 0: " + v, 0);
			}
			String text = String.format(c[1], String.format("%.2f", d));
			condition.append(condition.length() > 0 ? "；" : "").append(text);
			if (now[i] >= (i == 1 ? -d : d)) {
				met.append(met.length() > 0 ? "；" : "").append(text);
			}
		}
		List<JSONObject> list = alerts.computeIfAbsent("1:" + phone, k -> new ArrayList<JSONObject>());
		synchronized (list) {
			list.removeIf(a -> a.getString("stockCode").equals(found.getString("code"))
					&& a.getString("marketId").equals(found.getString("market")));
			if (condition.length() > 0) {
				JSONObject a = new JSONObject(true);
				a.put("stockCode", stock.getString("code"));
				a.put("stockName", stock.getString("name"));
				a.put("marketId", stock.getString("market"));
				a.put("condition", condition.toString());
				a.put("channel", "推送");
				list.add(a);
			}
		}
		if (met.length() > 0) {
			JSONObject push = new JSONObject(true);
			push.put("id", "yj" + System.currentTimeMillis());
			push.put("msgType", 4);
			push.put("title", "股价预警");
			push.put("content", String.format("%s，现价 %.2f#%s#%s", met, close, stock.getString("code"), stock.getString("market")));
			push.put("name", stock.getString("name"));
			PushChannel.push(push.toJSONString());
		}
		return answer(0, "", 1);
	}

	/** 预警查询 type, account, start: {list:[{stockCode, stockName, marketId, condition, channel}]} */
	byte[] select(StandInServer.Request r) {
		List<JSONObject> list = alerts.get(r.param("type") + ":" + r.param("account"));
		JSONObject a = StandInServer.answer(0, "");
		JSONArray out = new JSONArray();
		if (list != null) {
			synchronized (list) {
				out.addAll(list.subList(Math.min(list.size(), Math.max(0, r.intParam("start", 0))), list.size()));
			}
		}
		a.put("list", out);
		return StandInServer.json(a);
	}

	private static byte[] answer(int errcode, String errmsg, int count) {
		JSONObject a = StandInServer.answer(errcode, errmsg);
		a.put("count", count);
		return StandInServer.json(a);
	}
}

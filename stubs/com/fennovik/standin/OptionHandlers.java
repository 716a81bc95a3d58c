// Stand-in stock-option server paths (/api/hq/ggqq/, /api/hq/ggqqtdata/): the contracts of option-data.json
// (underlyings, strikes, expiries as days from today, volatility) priced by Black-Scholes from the underlyings'
// daily bars in quote-data.json; the contracts also join the quote lists as market 9 stocks. Not app code.
package com.fennovik.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

public class OptionHandlers {

	/** 期权的市场与类型 */
	static final int MARKET = 9, TYPE = 519;
	private static final double RATE = 0.02;

	private final JSONObject data;
	private final List<JSONObject> stocks;
	private final List<JSONObject> contracts;

	private OptionHandlers(JSONObject data, List<JSONObject> stocks) {
		this.data = data;
		this.stocks = stocks;
		this.contracts = contracts(data, stocks);
	}

	/** Adds the option paths; data from option-data.json, underlyings from quote-data.json. */
	public static void register(StandInServer s, File serverDataFile) throws Exception {
		OptionHandlers h = new OptionHandlers(StandInServer.dataBeside(serverDataFile, "option-data.json"),
				stocks(StandInServer.dataBeside(serverDataFile, "quote-data.json")));
		s.addHandler("/api/hq/ggqq/", (srv, r) -> h.ggqq(r));
		s.addHandler("/api/hq/ggqqtdata/", (srv, r) -> h.tData(r));
	}

	/** The contracts as quote-list stocks (market 9, type 519, daily bars in the app's option price unit). */
	static List<JSONObject> contracts(File serverDataFile, List<JSONObject> stocks) throws Exception {
		return contracts(StandInServer.dataBeside(serverDataFile, "option-data.json"), stocks);
	}

	private static List<JSONObject> stocks(JSONObject quoteData) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : quoteData.getJSONArray("stocks")) {
			out.add((JSONObject) o);
		}
		return out;
	}

	private static JSONObject stock(List<JSONObject> stocks, String code, int market) {
		for (JSONObject s : stocks) {
			if (s.getString("code").equals(code) && s.getIntValue("market") == market) {
				return s;
			}
		}
		throw new IllegalArgumentException("option-data.json: no stock " + code + " in market " + market);
	}

	/** 到期日: 今天起的天数 */
	private static LocalDate expiry(int days) {
		return LocalDate.now().plusDays(days);
	}

	private static double cnd(double x) {
		// Abramowitz-Stegun 26.2.17
		double t = 1 / (1 + 0.2316419 * Math.abs(x));
		double p = t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
		double n = 1 - Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI) * p;
		return x >= 0 ? n : 1 - n;
	}

	/** Black-Scholes price; years to expiry t */
	static double price(boolean call, double s, double k, double t, double vol) {
		if (t <= 0) {
			return Math.max(0, call ? s - k : k - s);
		}
		double d1 = (Math.log(s / k) + (RATE + vol * vol / 2) * t) / (vol * Math.sqrt(t));
		double d2 = d1 - vol * Math.sqrt(t);
		return call ? s * cnd(d1) - k * Math.exp(-RATE * t) * cnd(d2) : k * Math.exp(-RATE * t) * cnd(-d2) - s * cnd(-d1);
	}

	private static List<JSONObject> contracts(JSONObject data, List<JSONObject> stocks) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray expiries = data.getJSONArray("expiries");
		JSONArray unders = data.getJSONArray("underlyings");
		for (int u = 0; u < unders.size(); u++) {
			JSONObject und = unders.getJSONObject(u);
			JSONObject st = stock(stocks, und.getString("code"), und.getIntValue("market"));
			JSONArray bars = st.getJSONArray("bars");
			JSONArray strikes = und.getJSONArray("strikes");
			for (int e = 0; e < expiries.size(); e++) {
				LocalDate exp = expiry(expiries.getIntValue(e));
				long daysLeft = ChronoUnit.DAYS.between(LocalDate.now(), exp);
				for (int k = 0; k < strikes.size(); k++) {
					double strike = strikes.getDoubleValue(k);
					for (boolean call : new boolean[] { true, false }) {
						JSONObject c = new JSONObject(true);
						c.put("code", String.format("%d%03d%d%03d", call ? 1 : 2, u + 1, e + 1, k + 1));
						c.put("market", MARKET);
						c.put("type", TYPE);
						c.put("name", String.format("%s%s%d月%s", und.getString("short"), call ? "购" : "沽", exp.getMonthValue(),
								new java.math.BigDecimal(strike).stripTrailingZeros().toPlainString()));
						c.put("pinyin", "");
						c.put("mark", "");
						c.put("shares", 0);
						c.put("eps", 0);
						c.put("sectors", new JSONArray());
						c.put("underlying", st.getString("code"));
						c.put("underlyingMarket", st.getIntValue("market"));
						c.put("expiry", exp.format(DateTimeFormatter.BASIC_ISO_DATE));
						c.put("daysLeft", daysLeft);
						c.put("strike", strike);
						c.put("unit", und.getIntValue("unit"));
						c.put("call", call);
						// 每根日K: 标的的开高低收按当日到期时间定价; 期权行情价格以十倍传送(界面除以10显示)
						JSONArray ob = new JSONArray();
						double vol = und.getDoubleValue("vol");
						for (int b = 0; b < bars.size(); b++) {
							JSONArray bar = bars.getJSONArray(b);
							double years = (daysLeft + (bars.size() - 1 - b) * 7 / 5.0) / 365.0;
							double o = price(call, bar.getDoubleValue(1), strike, years, vol) * 10;
							double hi = price(call, bar.getDoubleValue(call ? 2 : 3), strike, years, vol) * 10;
							double lo = price(call, bar.getDoubleValue(call ? 3 : 2), strike, years, vol) * 10;
							double cl = price(call, bar.getDoubleValue(4), strike, years, vol) * 10;
							double moneyness = Math.abs(Math.log(bar.getDoubleValue(4) / strike));
							long v = Math.max(1, Math.round(bar.getDoubleValue(5) / 200 * Math.exp(-moneyness * 20)));
							JSONArray nb = new JSONArray();
							nb.add(bar.get(0));
							nb.add(round(o));
							nb.add(round(Math.max(hi, Math.max(o, cl))));
							nb.add(round(Math.min(lo, Math.min(o, cl))));
							nb.add(round(cl));
							nb.add(v);
							nb.add(Math.round(v * cl / 10 * und.getIntValue("unit") * 100) / 100.0);
							ob.add(nb);
						}
						c.put("bars", ob);
						out.add(c);
					}
				}
			}
		}
		return out;
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String fmt(String pattern, double v) {
		return String.format(pattern, v);
	}

	private static double close(JSONObject s, int back) {
		JSONArray b = s.getJSONArray("bars");
		return b.getJSONArray(Math.max(0, b.size() - 1 - back)).getDoubleValue(4);
	}

	/** 标的行情与到期日: 每个标的一行; date/days 为共用的到期月 */
	byte[] ggqq(StandInServer.Request r) {
		JSONArray unders = data.getJSONArray("underlyings");
		String[] keys = { "stock_code", "stock_name", "stock_market", "cur_price", "change_percent", "change_value",
				"last_close_price", "open_price", "high_price", "low_price", "total_volume", "total_amount", "SYL", "change_hands" };
		JSONObject a = StandInServer.answer(0, "");
		List<JSONArray> cols = new ArrayList<JSONArray>();
		for (String k : keys) {
			JSONArray col = new JSONArray();
			cols.add(col);
			a.put(k, col);
		}
		for (int u = 0; u < unders.size(); u++) {
			JSONObject st = stock(stocks, unders.getJSONObject(u).getString("code"), unders.getJSONObject(u).getIntValue("market"));
			JSONArray bar = st.getJSONArray("bars").getJSONArray(st.getJSONArray("bars").size() - 1);
			double c = bar.getDoubleValue(4), prev = close(st, 1);
			Object[] v = { st.getString("code"), st.getString("name"), st.getString("market"), fmt("%.2f", c),
					fmt("%.2f", (c - prev) / prev * 100), fmt("%.2f", c - prev), fmt("%.2f", prev), fmt("%.2f", bar.getDoubleValue(1)),
					fmt("%.2f", bar.getDoubleValue(2)), fmt("%.2f", bar.getDoubleValue(3)), String.valueOf(bar.getLongValue(5)),
					fmt("%.0f", bar.getDoubleValue(6)), st.getDoubleValue("eps") > 0 ? fmt("%.2f", c / st.getDoubleValue("eps")) : "--",
					st.getDoubleValue("shares") > 0 ? fmt("%.2f", bar.getDoubleValue(5) * 100 / st.getDoubleValue("shares") * 100) : "--" };
			for (int i = 0; i < keys.length; i++) {
				cols.get(i).add(v[i]);
			}
		}
		JSONArray dates = new JSONArray(), days = new JSONArray();
		for (Object o : data.getJSONArray("expiries")) {
			LocalDate exp = expiry((Integer) o);
			dates.add(exp.format(DateTimeFormatter.BASIC_ISO_DATE));
			days.add(String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), exp)));
		}
		a.put("wCount", unders.size());
		a.put("date", dates);
		a.put("days", days);
		return StandInServer.json(a);
	}

	/**
	 * T型报价 wMarketID, pszCode(标的), nExpireDate, wExpireCount, wExpireIndex: 该到期日各行权价的认购(C_)与认沽(P_)合约,
	 * 行权价与现价、买一、卖一价以十倍传送; 合约代码与市场放在第 wExpireIndex 项。
	 */
	byte[] tData(StandInServer.Request r) {
		String code = r.param("pszCode"), expiry = r.param("nExpireDate");
		int count = Math.max(1, r.intParam("wExpireCount", 1)), index = r.intParam("wExpireIndex", 0);
		List<JSONObject> calls = new ArrayList<JSONObject>(), puts = new ArrayList<JSONObject>();
		for (JSONObject c : contracts) {
			if (c.getString("underlying").equals(code) && c.getString("expiry").equals(expiry)
					&& (r.param("wMarketID").isEmpty() || r.param("wMarketID").equals(c.getString("underlyingMarket")))) {
				(c.getBooleanValue("call") ? calls : puts).add(c);
			}
		}
		calls.sort((x, y) -> Double.compare(x.getDoubleValue("strike"), y.getDoubleValue("strike")));
		puts.sort((x, y) -> Double.compare(x.getDoubleValue("strike"), y.getDoubleValue("strike")));
		JSONObject a = StandInServer.answer(calls.isEmpty() ? 1 : 0, calls.isEmpty() ? "no contracts of " + code + " expiring " + expiry : "");
		a.put("wCount", calls.size());
		JSONObject und = null;
		for (JSONObject s : stocks) {
			und = s.getString("code").equals(code) && (r.param("wMarketID").isEmpty() || r.param("wMarketID").equals(s.getString("market"))) ? s : und;
		}
		if (und != null) {
			double c = close(und, 0), prev = close(und, 1);
			a.put("cur_price", fmt("%.2f", c));
			a.put("change_percent", fmt("%.2f", (c - prev) / prev * 100));
		}
		JSONArray strikes = new JSONArray();
		for (JSONObject c : calls) {
			strikes.add(fmt("%.4f", c.getDoubleValue("strike") * 10));
		}
		a.put("ExercisePrice", strikes);
		side(a, "C_", calls, count, index);
		side(a, "P_", puts, count, index);
		return StandInServer.json(a);
	}

	private static void side(JSONObject a, String p, List<JSONObject> list, int count, int index) {
		String[] keys = { "cur_price", "last_close_price", "change_percent", "buy_1_price", "buy_1_volume", "sell_1_price",
				"sell_1_volume", "total_volume", "TotalLongPosition" };
		List<JSONArray> cols = new ArrayList<JSONArray>();
		for (String k : keys) {
			JSONArray col = new JSONArray();
			cols.add(col);
			a.put(p + k, col);
		}
		JSONArray codes = new JSONArray(), markets = new JSONArray();
		for (JSONObject c : list) {
			JSONArray bars = c.getJSONArray("bars");
			JSONArray last = bars.getJSONArray(bars.size() - 1);
			double cur = last.getDoubleValue(4) / 10, prev = bars.getJSONArray(bars.size() - 2).getDoubleValue(4) / 10;
			double tick = cur >= 10 ? 0.05 : 0.001;
			long vol = last.getLongValue(5);
			Object[] v = { fmt("%.4f", cur * 10), fmt("%.4f", prev), prev > 0 ? fmt("%.2f", (cur - prev) / prev * 100) : "0.00",
					fmt("%.4f", Math.max(0, cur - tick) * 10), String.valueOf(Math.max(1, vol / 50)), fmt("%.4f", (cur + tick) * 10),
					String.valueOf(Math.max(1, vol / 40)), String.valueOf(vol), String.valueOf(vol * 3 + 100) };
			for (int i = 0; i < keys.length; i++) {
				cols.get(i).add(v[i]);
			}
			codes.add(c.getString("code"));
			markets.add(String.valueOf(MARKET));
		}
		JSONArray codesByExpiry = new JSONArray(), marketsByExpiry = new JSONArray();
		for (int i = 0; i < count; i++) {
			codesByExpiry.add(i == index ? codes : new JSONArray());
			marketsByExpiry.add(i == index ? markets : new JSONArray());
		}
		a.put(p + "stock_code", codesByExpiry);
		a.put(p + "stock_market", marketsByExpiry);
	}
}

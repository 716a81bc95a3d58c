// Stand-in quote server paths (/api/hq/...): answers computed from quote-data.json (stocks with ~60 daily bars,
// sectors, quotas): sort, page, filter by market/type/sector/code, minute and K-line series from the bars. Not app code.
package com.fennovik.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import protobuf.Protobuf;

public class QuoteHandlers {

	private final List<JSONObject> stocks = new ArrayList<JSONObject>();
	private final JSONObject data;
	/** 自选股同步：设备号 -> 分组 -> "市场:代码,..." */
	private final Map<String, Map<String, String>> favors = new ConcurrentHashMap<String, Map<String, String>>();
	private final Map<String, String> bindAccounts = new ConcurrentHashMap<String, String>();

	private QuoteHandlers(JSONObject data) {
		this.data = data;
		for (Object o : data.getJSONArray("stocks")) {
			stocks.add((JSONObject) o);
		}
	}

	/** Adds the quote paths; data from quote-data.json beside the server's data file. */
	public static void register(StandInServer s, File serverDataFile) throws Exception {
		QuoteHandlers q = new QuoteHandlers(StandInServer.dataBeside(serverDataFile, "quote-data.json"));
		q.stocks.addAll(OptionHandlers.contracts(serverDataFile, q.stocks));
		s.addHandler("/api/hq/zx/", (srv, r) -> q.zx(r));
		s.addHandler("/api/hq/px/", (srv, r) -> q.px(r));
		s.addHandler("/api/hq/pxold/", (srv, r) -> q.pxOld(r));
		s.addHandler("/api/hq/fszh/", (srv, r) -> q.fszh(r));
		s.addHandler("/api/hq/kx/", (srv, r) -> q.kx(r));
		s.addHandler("/api/hq/bk/", (srv, r) -> q.bk(r));
		s.addHandler("/api/hq/ggted/", (srv, r) -> q.ggted(r));
		s.addHandler("/api/hq/newstock/", (srv, r) -> q.newStock(r));
		s.addHandler("/api/hq/codelist/", (srv, r) -> q.codeList(r));
		s.addHandler("/api/hq/zxgtb/", (srv, r) -> q.zxgtb(r));
	}

	// ---------- quotes computed from the bars ----------

	private static JSONArray bars(JSONObject s) {
		return s.getJSONArray("bars");
	}

	private static double bar(JSONObject s, int back, int col) {
		JSONArray b = bars(s);
		return b.getJSONArray(Math.max(0, b.size() - 1 - back)).getDoubleValue(col);
	}

	private static int digits(JSONObject s) {
		return s.getIntValue("market") == 51 ? 4 : (s.getIntValue("type") == 17 ? 3 : 2);
	}

	/** KFloat packing: (nValue << 5) | (nDigit << 2) | nUnit; fewer digits, then a bigger unit (万, 亿) when too big. */
	static int pack(double v, int digit) {
		int unit = 0;
		double scaled = v * Math.pow(10, digit);
		while (Math.abs(scaled) >= (1 << 26) && (digit > 0 || unit < 2)) {
			if (unit < 2 && Math.abs(v) >= 1e5 * Math.pow(1e4, unit)) {
				unit++;
				scaled /= 1e4;
			} else if (digit > 0) {
				digit--;
				scaled /= 10;
			} else {
				unit++;
				scaled /= 1e4;
			}
		}
		return ((int) Math.round(scaled) << 5) | (digit << 2) | unit;
	}

	/** Sortable raw value of a field number (same numbers as the app's field bitmaps). */
	private static double field(JSONObject s, int f) {
		double close = bar(s, 0, 4), prev = bar(s, 1, 4), vol = bar(s, 0, 5);
		double shares = s.getDoubleValue("shares"), eps = s.getDoubleValue("eps");
		switch (f) {
		case 1: return prev;
		case 2: return bar(s, 0, 1);
		case 3: return bar(s, 0, 2);
		case 4: return bar(s, 0, 3);
		case 5: return close;
		case 6: return vol / 100;
		case 7: return bar(s, 0, 6);
		case 15: return close - prev;
		case 16: return (close - prev) / prev * 100;
		case 17: return (bar(s, 0, 2) - bar(s, 0, 3)) / prev * 100;
		case 21: return vol / ((bar(s, 1, 5) + bar(s, 2, 5) + bar(s, 3, 5) + bar(s, 4, 5) + bar(s, 5, 5)) / 5);
		case 22: return (close - bar(s, 0, 1)) / bar(s, 0, 1) * 100 / 48;
		case 23: return shares > 0 ? vol / shares * 100 : 0;
		case 24: return eps > 0 ? close / eps : 0;
		case 33: return close * shares;
		default: return 0;
		}
	}

	private static int kf(JSONObject s, int f) {
		int d = f == 6 ? 0 : (f == 1 || f == 2 || f == 3 || f == 4 || f == 5 || f == 15 ? digits(s) : 2);
		return pack(field(s, f), d);
	}

	/**
	 * Field number of each sort code the app sends (bSort): 2 open, 3 high, 4 low, 5 price, 6 volume, 7 amount,
	 * 8 change %, 9 amplitude, 10 turnover rate, 11 P/E, 13 volume ratio, 14 speed, 15 previous close, 16 change;
	 * 0 and the rest (21: no sort) keep code order.
	 */
	private static final int[] SORT_FIELDS = { 0, 1, 2, 3, 4, 5, 6, 7, 16, 17, 23, 24, 0, 21, 22, 1, 15 };

	private static Comparator<JSONObject> order(int sortCode, boolean descending) {
		int sortField = sortCode > 0 && sortCode < SORT_FIELDS.length ? SORT_FIELDS[sortCode] : 0;
		Comparator<JSONObject> c = sortField == 0
				? Comparator.comparing((JSONObject s) -> s.getString("code"))
				: Comparator.comparingDouble((JSONObject s) -> field(s, sortField));
		return descending ? c.reversed() : c;
	}

	/**
	 * Market 3 is all of Shanghai (2) and Shenzhen (1); the Hong Kong stocks of the Shanghai connect are market 33,
	 * those of the Shenzhen connect market 32, which also holds the market-33 ones in both; type 0 is every non-index type.
	 */
	private List<JSONObject> select(int market, int type, String bkCode) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject s : stocks) {
			int m = s.getIntValue("market"), t = s.getIntValue("type");
			boolean inMarket = market == m || (market == 3 && (m == 1 || m == 2))
					|| (market == 32 && m == 33 && s.getJSONArray("sectors").contains("SGT"));
			boolean inType = type == t || (type == 0 && t != 16) || (type == 518 && t == 1);
			boolean inBk = bkCode == null || bkCode.isEmpty() || s.getJSONArray("sectors").contains(bkCode);
			if ((bkCode != null && !bkCode.isEmpty() ? inBk : inMarket && inType)) {
				out.add(s);
			}
		}
		return out;
	}

	/** A connect stock of Hong Kong is marked with its connect: Shenzhen's when asked on market 32 or only in it, else Shanghai's. */
	private static String mark(JSONObject s, int market) {
		JSONArray connects = s.getJSONArray("sectors");
		if ((s.getIntValue("market") != 33 && s.getIntValue("market") != 32) || connects.isEmpty()) {
			return s.getString("mark");
		}
		return market != 32 && connects.contains("HGT") ? "HGT" : "SGT";
	}

	private JSONObject find(String code, String market) {
		JSONObject byCode = null;
		for (JSONObject s : stocks) {
			if (s.getString("code").equals(code)) {
				if (String.valueOf(s.getIntValue("market")).equals(market)) {
					return s;
				}
				byCode = byCode == null ? s : byCode;
			}
		}
		return "999999".equals(code) ? find("000001", "2") : byCode;
	}

	private static <T> List<T> page(List<T> all, int from, int count) {
		from = Math.max(0, Math.min(from, all.size()));
		return all.subList(from, count <= 0 ? all.size() : Math.min(all.size(), from + count));
	}

	/** Column arrays of quote rows, keys as the JSON coders read them. */
	private static void rows(JSONObject a, List<JSONObject> list) {
		String[][] cols = { { "pszCode_s" }, { "pszName_s" }, { "pszMark_s" }, { "wMarketID_s" }, { "wType_s" }, { "bSuspended_s" },
				{ "nZrsp_s", "1" }, { "nJrkp_s", "2" }, { "nZgcj_s", "3" }, { "nZdcj_s", "4" }, { "nZjcj_s", "5" }, { "nCjss_s", "6" },
				{ "nCjje_s", "7" }, { "nZd_s", "15" }, { "nZdf_s", "16" }, { "nHsl_s", "23" }, { "nSyl_s", "24" } };
		for (String[] c : cols) {
			JSONArray arr = new JSONArray();
			for (JSONObject s : list) {
				switch (c[0]) {
				case "pszCode_s": arr.add(s.getString("code")); break;
				case "pszName_s": arr.add(s.getString("name")); break;
				case "pszMark_s": arr.add(s.getString("mark")); break;
				case "wMarketID_s": arr.add(s.getIntValue("market")); break;
				case "wType_s": arr.add(s.getIntValue("type")); break;
				case "bSuspended_s": arr.add(0); break;
				default: arr.add(kf(s, Integer.parseInt(c[1])));
				}
			}
			a.put(c[0], arr);
		}
	}

	// ---------- handlers ----------

	/** 自选股行情: codes + markets in the given order, or sorted by field bSort when bDirect is 0/1; paged by wFrom. */
	byte[] zx(StandInServer.Request r) {
		String[] codes = r.param("pszCodes").split(",");
		String[] markets = r.param("pszMarketIDs").split(",");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < codes.length; i++) {
			String market = i < markets.length ? markets[i] : "";
			JSONObject s = find(codes[i], market);
			// only the stock asked for: a code of the other market is not it
			if (s != null && String.valueOf(s.getIntValue("market")).equals(market)) {
				// a code asked by its alias (999999 for 000001) is answered under the alias
				if (!s.getString("code").equals(codes[i])) {
					s = (JSONObject) s.clone();
					s.put("code", codes[i]);
				}
				list.add(s);
			}
		}
		int direct = r.intParam("bDirect", -1);
		if (direct >= 0) {
			list.sort(order(Integer.parseInt(r.param("bSort")), direct == 1));
		}
		int from = r.intParam("wFrom", 0);
		List<JSONObject> pg = page(list, from, r.intParam("wCount", 0));
		JSONObject a = StandInServer.answer(0, "");
		a.put("wFrom", from);
		a.put("wCount", pg.size());
		rows(a, pg);
		return StandInServer.json(a);
	}

	/** 排行(protobuf multi_stockRank_req -> multi_stockRank_rep) */
	byte[] px(StandInServer.Request r) throws Exception {
		Protobuf.multi_stockRank_req reqs = Protobuf.multi_stockRank_req.parseFrom(r.body);
		Protobuf.multi_stockRank_rep.Builder out = Protobuf.multi_stockRank_rep.newBuilder();
		for (Protobuf.stockRank_req q : reqs.getReqsList()) {
			Protobuf.rank_option o = q.getOptions();
			List<JSONObject> all = select(q.getWMarketID(), o.getWType(), q.getSBKCode());
			all.sort(order(o.getBSort(), o.getBDirect()));
			Protobuf.multiStocks_rep.Builder rep = Protobuf.multiStocks_rep.newBuilder()
					.setOptions(o.toBuilder().setWTotalCount(all.size()));
			for (JSONObject s : page(all, o.getWFrom(), o.getWCount())) {
				rep.addDataArr(Protobuf.stock_details_data.newBuilder().setMarketID(s.getIntValue("market"))
						.setWType(s.getIntValue("type")).setStockCode(s.getString("code")).setStockName(s.getString("name"))
						.setPszMark(mark(s, q.getWMarketID())).setNZrsp(kf(s, 1)).setNJrkp(kf(s, 2)).setNZgcj(kf(s, 3))
						.setNZdcj(kf(s, 4)).setNZjcj(kf(s, 5)).setNCjss(kf(s, 6)).setNCjje(kf(s, 7)).setNZd(kf(s, 15))
						.setNZdf(kf(s, 16)).setNZf(kf(s, 17)).setNLb(kf(s, 21)).setN5Min(kf(s, 22)).setNHsl(kf(s, 23))
						.setNSyl(kf(s, 24)).setNZSZ(kf(s, 33)).setNBjg1(kf(s, 5)).setNSjg1(kf(s, 5))
						// a repo (type 530) trades at its annual rate: the rate and a day's income on 1000
						.setRepurchaseName(s.getString("name")).setAPY(s.getIntValue("type") == 530 ? kf(s, 5) : 0)
						.setEarnings(s.getIntValue("type") == 530 ? pack(1000 * bar(s, 0, 4) / 100 / 365, 4) : 0));
			}
			int up = 0, down = 0;
			double sum = 0;
			for (JSONObject s : all) {
				double zdf = field(s, 16);
				up += zdf > 0 ? 1 : 0;
				down += zdf < 0 ? 1 : 0;
				sum += zdf;
			}
			out.addReps(Protobuf.stockRank_rep.newBuilder().setRep(rep).setBlockRep(Protobuf.block_desc_data.newBuilder()
					.setBlockIndex(pack(all.isEmpty() ? 0 : sum / all.size(), 2)).setBlockUpnum(up).setBlockDownnum(down)
					.setBlockZeronum(all.size() - up - down)));
		}
		return out.build().toByteArray();
	}

	/** 排行(JSON，外汇等) */
	byte[] pxOld(StandInServer.Request r) {
		List<JSONObject> all = select(Integer.parseInt(r.param("wMarketID")), Integer.parseInt(r.param("wType")), "");
		all.sort(order(Integer.parseInt(r.param("bSort")), "1".equals(r.param("bDirect"))));
		int from = Integer.parseInt(r.param("wFrom"));
		List<JSONObject> pg = page(all, from, Integer.parseInt(r.param("wCount")));
		JSONObject a = StandInServer.answer(0, "");
		a.put("wFrom", from);
		a.put("totalCount", all.size());
		a.put("wCount", pg.size());
		rows(a, pg);
		return StandInServer.json(a);
	}

	private static void quote(JSONObject a, JSONObject s) {
		a.put("pszCode", s.getString("code"));
		a.put("pszName", s.getString("name"));
		a.put("pszMark", s.getString("mark"));
		a.put("wMarketID", s.getIntValue("market"));
		a.put("wType", s.getIntValue("type"));
		a.put("bSuspended", 0);
		a.put("wStockStatus", 5);
		String[] keys = { "nZrsp", "nJrkp", "nZgcj", "nZdcj", "nZjcj", "nCjss", "nCjje", "nZd", "nZdf", "nZf" };
		int[] fields = { 1, 2, 3, 4, 5, 6, 7, 15, 16, 17 };
		for (int i = 0; i < keys.length; i++) {
			a.put(keys[i], kf(s, fields[i]));
		}
		double prev = bar(s, 1, 4);
		a.put("nLimUp", pack(prev * 1.1, digits(s)));
		a.put("nLimDown", pack(prev * 0.9, digits(s)));
	}

	/** Price at minute i (0..240) of a day walked from open through high and low to close. */
	private static double walk(int i, double o, double h, double l, double c) {
		double x = i / 240.0;
		return x < 0.3 ? o + (h - o) * x / 0.3 : x < 0.7 ? h + (l - h) * (x - 0.3) / 0.4 : l + (c - l) * (x - 0.7) / 0.3;
	}

	/** hhmm of minute i (0..240) of the trading day: 9:30..11:30, 13:01..15:00. */
	private static int hhmm(int i) {
		int min = i <= 120 ? 9 * 60 + 30 + i : 13 * 60 + i - 120;
		return min / 60 * 100 + min % 60;
	}

	/**
	 * 分时综合: quote + the minute points from dwTime on (the last one shown may have changed), walked from open through high and low to close of the last
	 * bar. Asked for a stock (wType 0), the volume traded on rising minutes is 外盘 and on falling minutes 内盘;
	 * asked for an index (wType 1), the counts of its rising, flat and falling members.
	 */
	byte[] fszh(StandInServer.Request r) {
		JSONObject s = find(r.param("sPszCode"), r.param("wMarketID"));
		if (s == null) {
			return StandInServer.json(StandInServer.answer(1, "no such stock"));
		}
		JSONObject a = StandInServer.answer(0, "");
		quote(a, s);
		a.put("dwDate", bars(s).getJSONArray(bars(s).size() - 1).getIntValue(0));
		a.put("nLb", kf(s, 21));
		a.put("iHSL", kf(s, 23));
		a.put("iSYL", kf(s, 24));
		a.put("iZSZ", kf(s, 33));
		if (s.containsKey("strike")) {
			// an option contract: its strike (sent ten times, as its prices), contract unit and days to expiry
			a.put("exercise_price", pack(s.getDoubleValue("strike") * 10, 3));
			a.put("contract_multiplier_unit", s.getIntValue("unit"));
			a.put("surplus_days", s.getIntValue("daysLeft"));
		}
		double o = bar(s, 0, 1), h = bar(s, 0, 2), l = bar(s, 0, 3), c = bar(s, 0, 4), vol = bar(s, 0, 5);
		int since = r.intParam("dwTime", 0);
		JSONArray t = new JSONArray(), p = new JSONArray(), v = new JSONArray(), m = new JSONArray(), avg = new JSONArray();
		double sumAmt = 0, sumVol = 0, up = 0, down = 0;
		for (int i = 0; i <= 240; i++) {
			double price = walk(i, o, h, l, c);
			double minuteVol = vol / 241;
			sumVol += minuteVol;
			sumAmt += minuteVol * price;
			double prevPrice = i == 0 ? bar(s, 1, 4) : walk(i - 1, o, h, l, c);
			up += price > prevPrice ? minuteVol : 0;
			down += price < prevPrice ? minuteVol : 0;
			if (hhmm(i) >= since) {
				t.add(hhmm(i));
				p.add(pack(price, digits(s)));
				v.add(pack(minuteVol / 100, 0));
				m.add(pack(minuteVol * price, 2));
				avg.add(pack(sumAmt / sumVol, digits(s)));
				a.put("dwLastTime", hhmm(i));
			}
		}
		if (r.intParam("wType", 0) == 1) {
			String members = (s.getIntValue("market") == 2 ? "sh#" : "sz#") + s.getString("code");
			int zjs = 0, pjs = 0, djs = 0;
			for (JSONObject x : select(0, 0, members)) {
				double zdf = field(x, 16);
				zjs += zdf > 0 ? 1 : 0;
				pjs += zdf == 0 ? 1 : 0;
				djs += zdf < 0 ? 1 : 0;
			}
			a.put("wZjs", zjs);
			a.put("wPjs", pjs);
			a.put("wDjs", djs);
		} else {
			a.put("nBuyp", pack(up / 100, 0));
			a.put("nSelp", pack(down / 100, 0));
		}
		// five order-book levels around the close, one price tick apart, sized from the day's volume
		JSONArray bj = new JSONArray(), sj = new JSONArray(), bl = new JSONArray(), sl = new JSONArray();
		double tick = Math.pow(10, -digits(s));
		for (int i = 1; i <= 5; i++) {
			bj.add(pack(c - tick * i, digits(s)));
			sj.add(pack(c + tick * i, digits(s)));
			bl.add(pack(vol / 100 / 1000 * i, 0));
			sl.add(pack(vol / 100 / 1000 * (6 - i), 0));
		}
		a.put("nBjg_s", bj);
		a.put("nSjg_s", sj);
		a.put("nBsl_s", bl);
		a.put("nSsl_s", sl);
		a.put("wFSDataCount", t.size());
		a.put("dwTime_s", t);
		a.put("nZjcj_s", p);
		a.put("nCjss_s", v);
		a.put("nCjje_s", m);
		a.put("nCjjj_s", avg);
		return StandInServer.json(a);
	}

	/**
	 * Bars of a K-line period as rows {date, hhmm, open, high, low, close, volume, amount}: 513 daily, 769 weekly,
	 * 1025 monthly (each from the daily bars), 0x1NN NN*5 minutes (from each day's minute walk); null for others.
	 */
	static List<double[]> periodBars(JSONArray daily, int kxType) {
		List<double[]> out = new ArrayList<double[]>();
		int minutes = (kxType & 0xff00) == 0x100 ? (kxType & 0xff) * 5 : 0;
		if (kxType != 513 && kxType != 769 && kxType != 1025 && minutes == 0) {
			return null;
		}
		int lastKey = -1;
		for (int d = 0; d < daily.size(); d++) {
			JSONArray x = daily.getJSONArray(d);
			int date = x.getIntValue(0);
			double o = x.getDoubleValue(1), h = x.getDoubleValue(2), l = x.getDoubleValue(3), c = x.getDoubleValue(4);
			double vol = x.getDoubleValue(5), amt = x.getDoubleValue(6);
			if (minutes > 0) {
				// minute 0 (9:30) opens the first bar; a bar closes every `minutes` minutes of each half day
				double[] cur = null;
				for (int i = 0; i <= 240; i++) {
					double price = walk(i, o, h, l, c);
					if (cur == null) {
						cur = new double[] { date, 0, i == 0 ? price : walk(i - 1, o, h, l, c), price, price, price, 0, 0 };
					}
					cur[3] = Math.max(cur[3], price);
					cur[4] = Math.min(cur[4], price);
					cur[5] = price;
					cur[6] += vol / 241;
					cur[7] += amt / 241;
					int k = i == 0 ? 0 : (i - 1) % 120 + 1;
					if (k > 0 && k % minutes == 0 || k == 120) {
						cur[1] = hhmm(i);
						out.add(cur);
						cur = null;
					}
				}
				continue;
			}
			LocalDate day = LocalDate.of(date / 10000, date / 100 % 100, date % 100);
			int key = kxType == 769 ? day.get(IsoFields.WEEK_BASED_YEAR) * 100 + day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
					: kxType == 1025 ? date / 100 : date;
			if (key == lastKey) {
				double[] last = out.get(out.size() - 1);
				last[0] = date;
				last[3] = Math.max(last[3], h);
				last[4] = Math.min(last[4], l);
				last[5] = c;
				last[6] += vol;
				last[7] += amt;
			} else {
				out.add(new double[] { date, 1500, o, h, l, c, vol, amt });
			}
			lastKey = key;
		}
		return out;
	}

	/** K线 of period cKXType: bars (newest wCount when dwDate is 0, else those before/after dwDate+dwTime), moving averages of closes (5,10,20,30,60) and volumes. */
	byte[] kx(StandInServer.Request r) {
		JSONObject s = find(r.param("pszCode"), r.param("wMarketID"));
		if (s == null) {
			return StandInServer.json(StandInServer.answer(1, "no such stock"));
		}
		List<double[]> b = periodBars(bars(s), r.intParam("cKXType", 513));
		if (b == null) {
			return StandInServer.json(StandInServer.answer(2, "no such K-line period " + r.param("cKXType")));
		}
		long at = r.intParam("dwDate", 0) == 0 ? 0 : r.intParam("dwDate", 0) * 10000L + r.intParam("dwTime", 0);
		int count = r.intParam("wCount", b.size());
		boolean history = "1".equals(r.param("bHistory"));
		int end = b.size(), start;
		if (at != 0 && history) {
			for (end = 0; end < b.size() && stamp(b.get(end)) < at; end++) {
			}
			start = Math.max(0, end - count);
		} else if (at != 0) {
			for (start = 0; start < b.size() && stamp(b.get(start)) < at; start++) {
			}
		} else {
			start = Math.max(0, end - count);
		}
		JSONObject a = StandInServer.answer(0, "");
		quote(a, s);
		a.put("dwDateTime", bars(s).getJSONArray(bars(s).size() - 1).getIntValue(0));
		a.put("sHSL", kf(s, 23));
		a.put("sSYL", kf(s, 24));
		a.put("sZSZ", kf(s, 33));
		a.put("needFQ", s.getIntValue("type") == 1);
		int d = digits(s);
		String[] keys = { "dwDate_s", "dwTime_s", "nOpen_s", "nZgcj_s", "nZdcj_s", "nClose_s", "nYClose_s", "nZd_s", "nZdf_s", "nCjss_s",
				"nCjje_s", "nMA1_s", "nMA2_s", "nMA3_s", "nMA4_s", "nMA5_s", "nTech1_s", "nTech2_s", "nTech3_s" };
		int[] ma = { 5, 10, 20, 30, 60 };
		Map<String, JSONArray> cols = new LinkedHashMap<String, JSONArray>();
		for (String k : keys) {
			cols.put(k, new JSONArray());
		}
		for (int i = start; i < end; i++) {
			double[] x = b.get(i);
			double yc = i > 0 ? b.get(i - 1)[5] : x[2];
			cols.get("dwDate_s").add((int) x[0]);
			cols.get("dwTime_s").add((int) x[1]);
			cols.get("nOpen_s").add(pack(x[2], d));
			cols.get("nZgcj_s").add(pack(x[3], d));
			cols.get("nZdcj_s").add(pack(x[4], d));
			cols.get("nClose_s").add(pack(x[5], d));
			cols.get("nYClose_s").add(pack(yc, d));
			cols.get("nZd_s").add(pack(x[5] - yc, d));
			cols.get("nZdf_s").add(pack((x[5] - yc) / yc * 100, 2));
			cols.get("nCjss_s").add(pack(x[6] / 100, 0));
			cols.get("nCjje_s").add(pack(x[7], 2));
			for (int k = 0; k < 5; k++) {
				cols.get("nMA" + (k + 1) + "_s").add(pack(mean(b, i, ma[k], 5), d));
			}
			cols.get("nTech1_s").add(pack(mean(b, i, 5, 6) / 100, 0));
			cols.get("nTech2_s").add(pack(mean(b, i, 10, 6) / 100, 0));
			cols.get("nTech3_s").add(pack(mean(b, i, 20, 6) / 100, 0));
		}
		a.putAll(cols);
		a.put("wKXDataCount", end - start);
		return StandInServer.json(a);
	}

	private static long stamp(double[] bar) {
		return (long) bar[0] * 10000L + (long) bar[1];
	}

	private static double mean(List<double[]> b, int i, int n, int col) {
		double sum = 0;
		int k = 0;
		for (; k < n && i - k >= 0; k++) {
			sum += b.get(i - k)[col];
		}
		return sum / k;
	}

	/** 板块排行: each sector's mean change of its members and its leading member; sorted by change, paged. */
	byte[] bk(StandInServer.Request r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray("sectors")) {
			JSONObject sec = (JSONObject) o;
			if (!r.param("pszBKCode").isEmpty() && !r.param("pszBKCode").equals(sec.getString("kind"))) {
				continue;
			}
			List<JSONObject> members = select(0, 0, sec.getString("code"));
			if (members.isEmpty()) {
				continue;
			}
			members.sort(order(8, true));
			double sum = 0;
			for (JSONObject m : members) {
				sum += field(m, 16);
			}
			JSONObject row = new JSONObject();
			row.put("sec", sec);
			row.put("zdf", sum / members.size());
			row.put("lead", members.get(0));
			rows.add(row);
		}
		// sort code 20: the leading member's change %; otherwise the sector's own
		boolean byLead = "20".equals(r.param("bSort"));
		rows.sort(Comparator.comparingDouble((JSONObject x) -> byLead ? field(x.getJSONObject("lead"), 16) : x.getDoubleValue("zdf")));
		if ("1".equals(r.param("bDirect"))) {
			java.util.Collections.reverse(rows);
		}
		int from = Integer.parseInt(r.param("wFrom"));
		List<JSONObject> pg = page(rows, from, Integer.parseInt(r.param("wCount")));
		JSONObject a = StandInServer.answer(0, "");
		a.put("wFrom", from);
		a.put("wCount", pg.size());
		a.put("wTotalCount", rows.size());
		String[] keys = { "pszBKCode_s", "pszBKName_s", "wMarketID_s", "wType_s", "nBKzdf_s", "nLZStockName_s", "nFirstZdf_s", "nFirstPrice_s" };
		for (String k : keys) {
			JSONArray arr = new JSONArray();
			for (JSONObject x : pg) {
				JSONObject sec = x.getJSONObject("sec"), lead = x.getJSONObject("lead");
				Object v = k.equals("pszBKCode_s") ? sec.getString("code") : k.equals("pszBKName_s") ? sec.getString("name")
						: k.equals("wMarketID_s") ? 3 : k.equals("wType_s") ? 0 : k.equals("nBKzdf_s") ? pack(x.getDoubleValue("zdf"), 2)
						: k.equals("nLZStockName_s") ? lead.getString("name") : k.equals("nFirstZdf_s") ? kf(lead, 16) : kf(lead, 5);
				arr.add(v);
			}
			a.put(k, arr);
		}
		return StandInServer.json(a);
	}

	/** 港股通额度: daily quota less today's turnover of the connect's HK members. */
	byte[] ggted(StandInServer.Request r) {
		String market = r.param("market");
		JSONObject quota = data.getJSONObject("ggt_quota").getJSONObject(market);
		if (quota == null) {
			return StandInServer.json(StandInServer.answer(1, "no quota for " + market));
		}
		double used = 0;
		for (JSONObject s : select(33, 257, market.isEmpty() ? "HGT" : market)) {
			used += bar(s, 0, 6);
		}
		JSONObject a = StandInServer.answer(0, "");
		a.put("market", market);
		a.put("lastAmount", String.format("%.2f亿", (quota.getDoubleValue("amount") - used) / 1e8));
		a.put("updateTime", new SimpleDateFormat("HH:mm:ss").format(new Date()));
		a.put("jyStatus", quota.getString("status"));
		return StandInServer.json(a);
	}

	/** 按代码查股票: first stock whose code starts with the given text. */
	byte[] newStock(StandInServer.Request r) {
		JSONObject a = StandInServer.answer(0, "");
		String code = r.param("pszCode");
		for (JSONObject s : stocks) {
			if (!code.isEmpty() && s.getString("code").startsWith(code)) {
				a.put("wCount", 1);
				a.put("stock_code", s.getString("code"));
				a.put("stock_name", s.getString("name"));
				a.put("stock_pinyin", s.getString("pinyin"));
				a.put("stock_type", String.valueOf(s.getIntValue("type")));
				a.put("stock_market", String.valueOf(s.getIntValue("market")));
				a.put("stock_mark", s.getString("mark"));
				return StandInServer.json(a);
			}
		}
		a.put("wCount", 0);
		return StandInServer.json(a);
	}

	/** 码表 of a market (3: Shanghai and Shenzhen, 0: all). */
	byte[] codeList(StandInServer.Request r) {
		int market = Integer.parseInt(r.param("wMarketID"));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject s : stocks) {
			int m = s.getIntValue("market");
			if (market == 0 || market == m || (market == 3 && (m == 1 || m == 2))) {
				list.add(s);
			}
		}
		JSONObject a = StandInServer.answer(0, "");
		a.put("wCount", list.size());
		for (String[] k : new String[][] { { "pszCode_s", "code" }, { "pszName_s", "name" }, { "pszPinyin_s", "pinyin" },
				{ "wMarketID_s", "market" }, { "wType_s", "type" } }) {
			JSONArray arr = new JSONArray();
			for (JSONObject s : list) {
				arr.add(s.get(k[1]));
			}
			a.put(k[0], arr);
		}
		return StandInServer.json(a);
	}

	/** 自选股同步 add/del/upload/select/bind/selectbind, kept per device in memory. */
	byte[] zxgtb(StandInServer.Request r) {
		String op = r.segmentsAfter("/api/hq/zxgtb/")[0];
		String dev = r.param("deviceId");
		if (dev.isEmpty()) {
			return StandInServer.json(StandInServer.answer(1, "deviceId missing"));
		}
		JSONObject a = StandInServer.answer(0, "");
		if (op.equals("bind")) {
			bindAccounts.put(dev, r.param("bacc"));
			return StandInServer.json(a);
		}
		if (op.equals("selectbind")) {
			a.put("bacc", bindAccounts.containsKey(dev) ? bindAccounts.get(dev) : "");
			return StandInServer.json(a);
		}
		Map<String, String> groups = favors.computeIfAbsent(dev, k -> new ConcurrentHashMap<String, String>());
		List<String> list = new ArrayList<String>();
		String current = groups.get(r.param("group"));
		if (current != null && !current.isEmpty()) {
			list.addAll(Arrays.asList(current.split(",")));
		}
		List<String> given = r.param("favors").isEmpty() ? new ArrayList<String>() : Arrays.asList(r.param("favors").split(","));
		for (String f : given) {
			String[] mc = f.split(":");
			if (mc.length != 2 || (!op.equals("del") && find(mc[1], mc[0]) == null)) {
				return StandInServer.json(StandInServer.answer(2, "unknown stock " + f));
			}
		}
		switch (op) {
		case "add":
			for (String f : given) {
				if (!list.contains(f)) {
					list.add(f);
				}
			}
			break;
		case "del":
			list.removeAll(given);
			break;
		case "upload":
			list = new ArrayList<String>(given);
			break;
		case "select":
			a.put("favors", String.join(",", list));
			return StandInServer.json(a);
		default:
			return StandInServer.json(StandInServer.answer(3, "unknown operation " + op));
		}
		groups.put(r.param("group"), String.join(",", list));
		return StandInServer.json(a);
	}
}

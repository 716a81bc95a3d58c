/*
 * Sends quote requests through HQReq to the StandInRule server for type 202 and checks the answers
 * against quote-data.json. One test reads a single stock's minute data. The other reads a ranking
 * sorted by sort code 8 and checks its order, count and total. lastBar supplies the expected
 * prices from each stock's last daily bar.
 */
package com.fennovik.android.phone.netreq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.standin.StandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Quote requests as the quote screens send them (HQReq) against the stand-in quote server:
 * the minute/quote answer (JSON) of one stock and a market ranking (protobuf), checked against the stand-in's daily bars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HQReqTest {

	@Rule
	public final StandInRule standIn = new StandInRule(202);
	private JSONObject data;

	@Before
	public void setUp() throws Exception {
		data = StandInRule.data("quote-data.json");
	}

	/**
	 * Finds the stock by code and market and returns its last bar. A missing stock fails the test,
	 * with the code as the message.
	 */
	private JSONArray lastBar(String code, int market) {
		for (Object o : data.getJSONArray("stocks")) {
			JSONObject s = (JSONObject) o;
			if (s.getString("code").equals(code) && s.getIntValue("market") == market) {
				JSONArray bars = s.getJSONArray("bars");
				return bars.getJSONArray(bars.size() - 1);
			}
		}
		throw new AssertionError(code);
	}

	@Test
	public void minuteQuoteOfOneStock() throws Exception {
		AnswerListener a = new AnswerListener();
		HQReq.reqFs(a, "600519", 0, 2, 0, false, "hq_fs_600519");
		HQFSZHProtocol p = (HQFSZHProtocol) a.await();
		assertEquals("贵州茅台", p.resp_pszName);
		assertEquals(2, p.resp_wMarketID);
		JSONArray bar = lastBar("600519", 2);
		// Bar index 4 must match resp_nZjcj and bar index 2 must match resp_nZgcj, each within
		// 0.01 after KFloat conversion.
		assertEquals(bar.getDoubleValue(4), new KFloat(p.resp_nZjcj).toFloat(), 0.01);
		assertEquals(bar.getDoubleValue(2), new KFloat(p.resp_nZgcj).toFloat(), 0.01);
		// There are 241 points, from 930 to 1500, so index 240 is the last point, and its price
		// again matches bar index 4.
		assertEquals(241, p.resp_wFSDataCount);
		assertEquals(930, p.resp_dwTime_s[0]);
		assertEquals(1500, p.resp_dwTime_s[240]);
		assertEquals(bar.getDoubleValue(4), new KFloat(p.resp_nZjcj_s[240]).toFloat(), 0.01);
	}

	@Test
	public void marketRankSortedByChangeDescending() throws Exception {
		AnswerListener a = new AnswerListener();
		// sort code 8: change %, as the 涨幅榜 sends it
		HQReq.reqShiChang(3, 0, 8, 1, 0, 4, a, "hq_shichang:3:0", false);
		HQPXProtocol p = (HQPXProtocol) a.await();
		assertEquals(4, p.resp_wCount);
		assertEquals(0, p.resp_wFrom);
		// Expected total: stocks in market 1 or 2 whose type is not 16. For example, two in market
		// 1 plus one in market 2, of which one has type 16, give 2.
		int shares = 0;
		for (Object o : data.getJSONArray("stocks")) {
			JSONObject s = (JSONObject) o;
			int m = s.getIntValue("market");
			shares += (m == 1 || m == 2) && s.getIntValue("type") != 16 ? 1 : 0;
		}
		assertEquals(shares, p.resp_wTotalCount);
		// Each change value must be no greater than the one before it.
		for (int i = 1; i < p.resp_wCount; i++) {
			assertTrue(new KFloat(p.resp_nZdf_s[i - 1]).toFloat() >= new KFloat(p.resp_nZdf_s[i]).toFloat());
		}
		// The top row's price must equal the index-4 value of its own last bar.
		JSONArray bar = lastBar(p.resp_pszCode_s[0], p.resp_wMarketID_s[0]);
		assertEquals(bar.getDoubleValue(4), new KFloat(p.resp_nZjcj_s[0]).toFloat(), 0.01);
	}
}

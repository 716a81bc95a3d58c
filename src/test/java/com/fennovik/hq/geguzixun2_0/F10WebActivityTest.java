package com.fennovik.hq.geguzixun2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.standin.StandInRule;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import custom.szkingdom2014.android.phone.R;

/** A stock's F10 screen shows its tabs; the first tab's WebView loads the bundled page and hands it the stock and the server its F10 data comes from. */
@RunWith(RobolectricTestRunner.class)
public class F10WebActivityTest {

	@Rule
	public final StandInRule standIn = new StandInRule(203);

	private static String read(InputStream in) {
		try (Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	private static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = webView(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	/** The stock and the server its F10 data comes from, as the stock screen's F10 tab sends them (KdsGeGuNewsF10LayoutNew). */
	private static JSONObject init(String code, String name, String market) {
		JSONObject init = new JSONObject(true);
		init.put("code", code);
		init.put("name", name);
		init.put("market", market);
		init.put("url", ServerInfoMgr.getInstance().getDefaultServerInfo(203).getAddress());
		return init;
	}

	private static F10WebActivity open(JSONObject init, short stockType, short marketId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), F10WebActivity.class);
		intent.putExtra("initDatas", init.toJSONString());
		intent.putExtra("stockType", stockType);
		intent.putExtra("marketId", marketId);
		F10WebActivity activity = Robolectric.buildActivity(F10WebActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void f10TabLoadsItsPageWithTheStocksData() throws Exception {
		String address = ServerInfoMgr.getInstance().getDefaultServerInfo(203).getAddress();
		F10WebActivity activity = open(init("600000", "浦发银行", "1"), (short) 1, (short) 1);

		View f10 = activity.getCurrentFragmentClassName().getView();
		List<String> shown = new ArrayList<String>();
		texts(f10.findViewById(R.id.tabs), shown);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("投资主题", "公司概况", "财务", "股本结构")));

		WebView web = webView(f10.findViewById(R.id.mViewPager));
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/tzzy/tzzy.html", url);
		String page = read(activity.getAssets().open(url.substring("file:///android_asset/".length())));
		assertTrue(page.contains("'zygc'"));
		assertTrue(read(activity.getAssets().open("QuanShang/zixun2_0/f10/views/f10/f10.js")).contains("window['setServiceInfo' +"));

		// once loaded, the page is handed the stock and the server; it reads its F10 data from there
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		String script = shadowOf(web).getLastEvaluatedJavascript();
		assertTrue(script, script.startsWith("setServiceInfotzzy("));
		assertTrue(script, script.contains("600000") && script.contains(address.replace("/", "\\/")));
		String zygc = read(new URL(address + "/api/news/f10/zygc/600000.json").openStream());
		assertTrue(zygc, zygc.contains("公司金融"));
	}

	/**
	 * A fund's, a Hong Kong stock's and a NEEQ stock's F10 pages get the stock's data as one string, quotes, backslashes
	 * and line breaks in it too; a page that fails to load is loaded again once, not on every failure.
	 */
	@Test
	public void otherKindsGetTheirDataIntactAndReloadAFailedPageOnce() throws Exception {
		for (short stockType : new short[] { 0x404, 0x0101, 0x200 }) {
			JSONObject init = init("510300", "沪深'300\\ETF\"\n", "2");
			F10WebActivity activity = open(init, stockType, (short) 2);
			WebView web = webView(activity.getCurrentFragmentClassName().getView().findViewById(R.id.mViewPager));
			String url = shadowOf(web).getLastLoadedUrl();

			shadowOf(web).getWebViewClient().onPageFinished(web, url);
			String script = shadowOf(web).getLastEvaluatedJavascript();
			assertTrue(url + " " + script, script != null && script.startsWith("setServiceInfo(") && script.endsWith(")"));
			assertEquals(init.toJSONString(), JSON.parse(script.substring("setServiceInfo(".length(), script.length() - 1)));

			for (int i = 0; i < 3; i++) {
				shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_FAILED", url);
			}
			assertEquals(url, 1, shadowOf(web).getReloadInvocations());
		}
	}
}

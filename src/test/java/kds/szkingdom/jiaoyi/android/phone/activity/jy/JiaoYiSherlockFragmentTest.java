/*
 * Registers a StandInServer under server id 201 as the default server, and shows
 * JiaoYiSherlockFragment on a bare BaseSherlockFragmentActivity. The test then checks the URL the
 * fragment's WebView loads and the KDS_Native interface it registers. Robolectric's WebView
 * fetches nothing, so the page and its API are read with request. AccountSwitchTest reuses request
 * and openTradeTab.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.standin.StandInServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Trade tab: its WebView opens the stand-in's trade home page with the KDS_Native interface, and that page's API answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JiaoYiSherlockFragmentTest {

	@Test
	public void tradeTabLoadsTradePageOfServer201() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		OriginalContext.setContext(app);
		Res.setContext(app);
		StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
		try {
			String address = "http://127.0.0.1:" + server.getPort();
			JiaoYiSherlockFragment fragment = openTradeTab(address);

			String url = shadowOf(fragment.getKdsWebView()).getLastLoadedUrl();
			// The fragment builds this URL from the registered server's address, so it follows
			// whatever port the server got.
			assertEquals(address + "/trade/views/ptjy_header.html", url);
			assertTrue(shadowOf(fragment.getKdsWebView()).getJavascriptInterface("KDS_Native") instanceof JavascriptInterface);

			String page = request(url, null);
			assertTrue(page.contains("KDS_Native.onLoginAccount") && page.contains("function getLoginState"));
			JSONObject login = JSON.parseObject(request(address + "/api/trade/login", "type=ptjy&account=310000001234&password=123456"));
			assertEquals(0, login.getIntValue("errcode"));
			JSONObject pos = JSON.parseObject(request(address + "/api/trade/positions", "token=" + login.getString("token")));
			// Holdings must add up: totalAssets equals cash plus marketValue, allowing 0.01 for
			// double rounding.
			assertEquals(3, pos.getJSONArray("positions").size());
			assertEquals(pos.getDoubleValue("cash") + pos.getDoubleValue("marketValue"), pos.getDoubleValue("totalAssets"), 0.01);
		} finally {
			server.stop();
		}
	}

	/** The stand-in at address as the trade server (201), and the trade tab's fragment shown on an activity. */
	static JiaoYiSherlockFragment openTradeTab(String address) {
		// The same address fills every address slot of the entry; the remaining arguments are
		// passed through as they stand.
		ServerInfo trade = new ServerInfo(address, 201, address, address, false, 0);
		ServerInfoMgr.getInstance().addServerInfo(trade);
		// The entry is added and made the default before the fragment exists, so the trade address
		// the fragment looks up is this server.
		ServerInfoMgr.getInstance().setDefaultServerInfo(trade);
		BaseSherlockFragmentActivity activity = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().get();
		JiaoYiSherlockFragment fragment = new JiaoYiSherlockFragment();
		activity.switchFragmentForStack(fragment);
		// Running the main looper here commits the fragment switch and creates the fragment's
		// views and WebView before the caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return fragment;
	}

	/**
	 * With a form, setDoOutput turns the request into a POST with a UTF-8, URL-encoded body;
	 * without one, it is a GET. An HTTP error status makes getInputStream throw IOException, which
	 * fails the test.
	 */
	public static String request(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}

package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.standin.StandInRule;
import com.fennovik.standin.StandInServer;

import java.time.Duration;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.modemain.android.phone.UserMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The trade tab with margin trading (the stand-in's init carries supportRZRQ=1): 普通交易 / 融资融券 in the title bar,
 * one fragment per tab kept across switches, a margin login reported by JYStatusUtil until its time-out.
 */
@RunWith(RobolectricTestRunner.class)
public class RzrqSherlockFragmentTest {

	private StandInServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void marginTabLogsInAndTimesOut() throws Exception {
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
		StandInRule.startUpInit();
		UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		click(find(main.getWindow().getDecorView(), "交易"));
		JiaoYiSherlockFragment ptjy = (JiaoYiSherlockFragment) main.getCurrentFragmentClassName();
		// the trade page has loaded: the fragment sets up the title bar's tabs
		WebView ptjyWeb = ptjy.getKdsWebView();
		shadowOf(ptjyWeb).getWebChromeClient().onProgressChanged(ptjyWeb, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		click(find(main.getWindow().getDecorView(), "融资融券"));
		Fragment shown = main.getCurrentFragmentClassName();
		assertTrue(shown instanceof RzrqSherlockFragment);
		RzrqSherlockFragment rzrq = (RzrqSherlockFragment) shown;
		assertEquals("http://127.0.0.1:" + server.getPort() + "/trade/views/rzrq_header.html", rzrq.getUrl());
		assertTrue(find(main.getWindow().getDecorView(), "普通交易") != null);
		// both trade pages take the broadcasts that reload them or log out from the app alone
		int pages = 0;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.intentFilter.hasAction("action.rzrq.homepage.resetLoadUrl") || w.intentFilter.hasAction("action.jiaoyi.homepage.resetLoadUrl")) {
				assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
				pages++;
			}
		}
		assertEquals(2, pages);
		// and the app's own still reloads the page
		String home = rzrq.getUrl() + "?reset=1";
		main.sendBroadcast(new Intent("action.rzrq.homepage.resetLoadUrl").putExtra("resultUrl", home).putExtra("resetLoadFlag", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(home, shadowOf(rzrq.getKdsWebView()).getLastLoadedUrl());

		// the margin page's login form posts to the trade API, then reports the account to KDS_Native
		String api = "http://127.0.0.1:" + server.getPort() + "/api/trade/login";
		JSONObject refused = JSON.parseObject(JiaoYiSherlockFragmentTest.request(api, "type=rzrq&account=310000005678&password=000000"));
		assertEquals("资金账号或密码错误", refused.getString("errmsg"));
		JSONObject login = JSON.parseObject(JiaoYiSherlockFragmentTest.request(api, "type=rzrq&account=310000005678&password=123456"));
		JavascriptInterface rzrqNative = (JavascriptInterface) shadowOf(rzrq.getKdsWebView()).getJavascriptInterface("KDS_Native");
		rzrqNative.onLoginAccount("{\"type\":\"rzrq\",\"account\":\"310000005678\",\"password\":\"" + login.getString("token") + "\"}");
		assertEquals("11 310000005678", status("rzrq", main));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KdsSysConfig.getJyOutTime()));
		assertEquals("10 null", status("rzrq", main));
		assertEquals("javascript:logout()", shadowOf(rzrq.getKdsWebView()).getLastLoadedUrl());

		// back to 普通交易: the same fragment, the only one of its class
		click(find(main.getWindow().getDecorView(), "普通交易"));
		assertSame(ptjy, main.getCurrentFragmentClassName());
		int count = 0;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			count += f instanceof JiaoYiSherlockFragment ? 1 : 0;
		}
		assertEquals(1, count);
	}

	private static String status(String type, UserMainActivity main) {
		final String[] out = new String[1];
		JYStatusUtil util = new JYStatusUtil(main, true);
		util.setLoginType(type);
		util.setOnLoginAccountListener((status, account) -> out[0] = status + " " + account);
		return out[0];
	}

	/** A tap on the view, which the nearest clickable view around it takes. */
	static void click(View v) {
		assertTrue(v != null);
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The visible, laid-out text view showing that text. */
	static TextView find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getWidth() > 0 && v.getHeight() > 0) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}

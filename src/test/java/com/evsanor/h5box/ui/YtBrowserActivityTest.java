/*
 * Drives the hot-activity page and the in-app browser under Robolectric against a local
 * StandInServer. It opens ActivitiesDetailActivity with the first activity's extras and fetches
 * the same page over HTTP to find its KDS_Native.jumpTo call. It then calls the bridge object that
 * the web view registered, passing that call's argument. The intent this starts is built as
 * YtBrowserActivity, whose visible texts, loaded URL and close button are checked. The helpers
 * search the view tree depth first.
 */
package com.evsanor.h5box.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.texts;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evsanor.home.activity.ActivitiesDetailActivity;
import com.evsanor.home.js.JsInterface;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.Res;
import com.fennovik.standin.StandInRule;
import com.fennovik.standin.StandInServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The hot-activity page (opened from the home banner) links its rules through the page bridge KDS_Native; they
 * open in the in-app browser, which shows back, the title and close, loads the page, and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YtBrowserActivityTest {

	@Test
	public void activityRulesOpenInAppBrowser() throws Exception {
		// The server is stopped in finally, so a failed assertion does not leave the port bound.
		StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
		try {
			Application app = RuntimeEnvironment.getApplication();
			// The application is handed to both static holders before any activity is built.
			OriginalContext.setContext(app);
			Res.setContext(app);
			// The first entry of activities in home-data.json supplies every expected value below.
			JSONObject newcomer = StandInRule.data("home-data.json").getJSONArray("activities").getJSONObject(0);

			// the banner's extras (YtHomeMainFragmentTest) open the activity page
			Intent open = new Intent(app, ActivitiesDetailActivity.class);
			open.putExtra("url", newcomer.getString("srcUrl"));
			open.putExtra("description", newcomer.getString("content"));
			open.putExtra("hasNativeTitle", newcomer.getIntValue("hasNativeTitle"));
			ActivitiesDetailActivity page = Robolectric.buildActivity(ActivitiesDetailActivity.class, open).setup().get();
			WebView pageWeb = findWebView(page.getWindow().getDecorView());
			assertEquals(newcomer.getString("srcUrl"), shadowOf(pageWeb).getLastLoadedUrl());

			// the page as the web view gets it; its 活动规则 link calls the bridge
			String html = fetch(newcomer.getString("srcUrl"));
			assertTrue(html, html.contains(newcomer.getString("text")));
			// Non-greedy capture of the single-quoted argument of the first jumpTo call in the
			// HTML.
			Matcher link = Pattern.compile("KDS_Native\\.jumpTo\\('(.*?)'\\);").matcher(html);
			assertTrue(html, link.find());
			// Entities are undone with &amp; handled last, so "&amp;quot;" ends as the text
			// "&quot;" rather than as a quote.
			String arg = link.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
			((JsInterface) shadowOf(pageWeb).getJavascriptInterface("KDS_Native")).jumpTo(arg);

			// The intent the bridge started is reused to build the browser, so whatever extras it
			// carries reach it.
			Intent next = shadowOf(page).getNextStartedActivity();
			assertEquals(YtBrowserActivity.class.getName(), next.getComponent().getClassName());
			YtBrowserActivity browser = Robolectric.buildActivity(YtBrowserActivity.class, next).setup().get();
			// Idles the main looper so that work posted during setup has run before the texts are
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			String title = newcomer.getString("title") + " · 活动规则";
			List<String> shown = texts(browser.getWindow().getDecorView());
			// Visible texts in tree order: back, then the activity title joined to 活动规则, then
			// close.
			assertEquals("[返回, " + title + ", 关闭]", shown.toString());
			// (Robolectric's web view measures 0 x 0 and draws nothing: the page is read as it loads it)
			WebView web = findWebView(browser.getWindow().getDecorView());
			// The rules address is the activity page's URL with ?part=rules appended.
			String rulesUrl = newcomer.getString("srcUrl") + "?part=rules";
			assertEquals(rulesUrl, shadowOf(web).getLastLoadedUrl());
			assertTrue(fetch(rulesUrl).contains(newcomer.getString("rules")));

			findText(browser.getWindow().getDecorView(), "关闭").performClick();
			// Tapping 关闭 must finish the browser.
			assertTrue(browser.isFinishing());
		} finally {
			server.stop();
		}
	}

	/**
	 * Reads the whole response body as UTF-8, and closes the stream even when reading fails.
	 */
	private static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/**
	 * Depth-first search that returns the first WebView found, or null.
	 */
	private static WebView findWebView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = findWebView(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	private static TextView findText(View v, String text) {
		// contentEquals compares by characters, so styled CharSequence texts still match.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = findText(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}

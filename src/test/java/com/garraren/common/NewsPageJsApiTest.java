/*
 * Opens the news details screen for one news id against the local test server and waits for its
 * WebView to register a KDS_Native bridge. It then calls bridge methods as page script would.
 * After each call it checks the toast, the javascript: URL loaded back into the WebView, or the
 * activity started. pageCalls uses reflection and reaches only public methods carrying
 * @JavascriptInterface, so a bridge method without that annotation fails the test as unreachable.
 * Each step idles the main looper so that posted work runs before the assertions.
 */
package com.garraren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.await;
import static com.fennovik.standin.Screen.idle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fennovik.android.phone.MyApplication;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.standin.Screen;
import com.fennovik.standin.StandInServer;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew;

/** A news page calls the app through KDS_Native: a toast with its callback, its login-state callback, a stock, a stock picture, a block, a picked image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class NewsPageJsApiTest {

	/** What a page reaches, as a WebView of the app's target SDK allows: public methods marked @JavascriptInterface. */
	private static void pageCalls(Object bridge, String name, Object... args) throws Exception {
		// Picks the first public method with a matching name and argument count. Argument types
		// are not compared; every call here passes strings.
		for (Method m : bridge.getClass().getMethods()) {
			// Mirrors the WebView rule that page script can call only annotated methods.
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length
					&& m.isAnnotationPresent(JavascriptInterface.class)) {
				m.invoke(bridge, args);
				return;
			}
		}
		throw new AssertionError("KDS_Native." + name + " is not reachable from the page");
	}

	@Test
	public void pageCallsReachTheApp() throws Exception {
		StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = new Intent(app, KDS_NewsDetailsActivity.class);
			intent.putExtra("newsId", "1002");
			intent.putExtra("funType", "N1");
			KDS_NewsDetailsActivity details = Robolectric.buildActivity(KDS_NewsDetailsActivity.class, intent).setup().get();
			WebView web = details.findViewById(R.id.swv_webView);
			// The bridge is registered some time after setup, so the test waits for it before
			// fetching it.
			await(() -> shadowOf(web).getJavascriptInterface("KDS_Native") != null);
			Object bridge = shadowOf(web).getJavascriptInterface("KDS_Native");

			// Results come back to the page as a javascript: URL that calls the named callback.
			// Here onToast receives '1' after the toast is shown.
			pageCalls(bridge, "showToast", "onToast", "已加入自选");
			idle(200);
			assertEquals("已加入自选", ShadowToast.getTextOfLatestToast());
			assertEquals("javascript:onToast('1')", shadowOf(web).getLastLoadedUrl());

			pageCalls(bridge, "getLoginStateTG", "onLoginState");
			idle(200);
			// No sign-in happens in this test, and onLoginState receives '0'.
			assertEquals("javascript:onLoginState('0')", shadowOf(web).getLastLoadedUrl());

			// Drops earlier started activities so that getNextStartedActivity returns the one this
			// call starts.
			shadowOf(app).clearNextStartedActivities();
			pageCalls(bridge, "gotoStockDetailTG", "浦发银行", "600000", "1", "");
			idle(200);
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals("kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity", next.getComponent().getClassName());

			// A stock picture in the page opens the stock it names.
			pageCalls(bridge, "imageDidClicked", "", "{\"linkType\":\"toStockDetail\",\"stockId\":\"600036_1\",\"stockName\":\"招商银行\"}");
			idle(200);
			next = shadowOf(app).getNextStartedActivity();
			assertEquals("kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity", next.getComponent().getClassName());
			// The picture's JSON also puts the stock first in StockCacheInfo's cache list, with
			// the name and the code taken from stockId "600036_1".
			assertEquals("招商银行 600036", StockCacheInfo.getCacheList().get(0).stockName + " " + StockCacheInfo.getCacheList().get(0).stockCode);

			// A block link in the page opens that block's stocks: 酿酒行业's members, no other stock.
			pageCalls(bridge, "gotoBlock", "BK0477", "http://127.0.0.1:18765/h5/bk/BK0477", "3", "0", "酿酒行业");
			// gotoBlock starts its activity only after asynchronous work, so the test waits by
			// peeking, which leaves the intent in place, and then takes it.
			await(() -> shadowOf(app).peekNextStartedActivity() != null);
			next = shadowOf(app).getNextStartedActivity();
			assertEquals("kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew", next.getComponent().getClassName());
			// The block screen is built from the started intent, to check that its list holds the
			// block's members and no other stock.
			Activity block = Robolectric.buildActivity(HqShiChangActivityNew.class, next).setup().visible().get();
			await(() -> Screen.texts(block).contains("贵州茅台") && Screen.texts(block).contains("五粮液"));
			assertFalse(Screen.texts(block).contains("浦发银行"));

			// The page asks for a picture: the system picker opens and the chosen one reaches the page's callback.
			pageCalls(bridge, "pickImage", "onImage");
			idle(200);
			Intent pickIntent = shadowOf(app).getNextStartedActivity();
			// pickImage opens ImagePickActivity, which in turn asks the system for content with
			// ACTION_GET_CONTENT; the test plays back that request's result.
			Activity pick = Robolectric.buildActivity(ImagePickActivity.class, pickIntent).setup().get();
			ShadowActivity.IntentForResult chooser = shadowOf(pick).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
			File png = new File(app.getCacheDir(), "chosen.png");
			Files.write(png.toPath(), new byte[] { 1, 2, 3 });
			// The picker's result returns a file Uri pointing at the bytes written just before.
			shadowOf(pick).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
			idle(200);
			// The picked file reaches onImage as a base64 data URL of the bytes that were written.
			assertEquals("javascript:onImage('data:image/*;base64,AQID')", shadowOf(web).getLastLoadedUrl());
		} finally {
			// Runs even when an assertion fails, so the fixed port is freed for other tests.
			server.stop();
		}
	}
}

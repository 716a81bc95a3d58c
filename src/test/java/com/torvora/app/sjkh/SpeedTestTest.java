/*
 * Sends getNetworkDelay for a StandInServer on a free port through the page bridge, then waits for
 * MainActivity to evaluate the named callback in the WebView. The test sleeps and idles the main
 * looper until script is evaluated or ten seconds pass, then checks the callback's form.
 */
package com.torvora.app.sjkh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.fennovik.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account-opening page's speed test: getNetworkDelay measures the delay to the stand-in and hands it back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedTestTest {

	@Test
	public void networkDelayComesBackToPage() throws Exception {
		StandInServer server = StandInServer.start(0);
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
			WebView web = SchemeActivityTest.findWebView(main);
			JsPromptResult result = new JsPromptResult(r -> { });
			assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "",
					"{\"method\":\"getNetworkDelay\",\"args\":[\"127.0.0.1\",\"" + server.getPort() + "\",\"delayCallback\"]}", "", result));
			// The loop ends on the first script evaluated in the WebView. The check below then
			// requires that script to be the delay callback.
			for (long end = System.currentTimeMillis() + 10000; shadowOf(web).getLastEvaluatedJavascript() == null
					&& System.currentTimeMillis() < end;) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			String js = shadowOf(web).getLastEvaluatedJavascript();
			// Needs delayCallback(N,true) with N a whole number. The null check makes a timeout
			// fail as an assertion, not a NullPointerException.
			assertTrue(js, js != null && js.matches("delayCallback\\(\\d+,true\\)"));
		} finally {
			server.stop();
		}
	}
}

/*
 * Drives MainActivity's page bridge by handing JSON method calls to the WebView's
 * WebChromeClient.onJsPrompt, as the page's script would. The first test checks the extras of the
 * video screen intent that startSVideo starts. The second uploads a 3000-byte file through
 * FileUploader to a StandInServer on a free port, then reads the server's JSON answer from the
 * activity's result intent. In the first test, the address given to pushUploadAddr is expected
 * back as the videoUploadUrl extra, so that call must come before startSVideo.
 */
package com.torvora.app.sjkh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fennovik.standin.StandInServer;
import com.torvora.app.sjkh.base.BaseFileUploadCallbackActivity;
import com.torvora.app.sjkh.ui.SingleVideo2Activity;
import com.torvora.app.sjkh.util.FileUploader;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account-opening page's JsBridge calls reach the app (video screen), and a recorded video uploads to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityBridgeTest {

	@Test
	public void pageBridgeCallOpensVideoScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		WebView web = SchemeActivityTest.findWebView(main);
		// Registers the upload address first. startSVideo's arguments do not carry it, yet the
		// intent it starts must hold it as videoUploadUrl.
		prompt(web, "{\"method\":\"pushUploadAddr\",\"args\":[\"http://127.0.0.1:18765/api/kaihu/upload\",\"\",\"\",\"\"]}");
		// The last argument is itself a JSON array in a string, escaped once for Java and once for
		// the outer JSON. It must arrive as the two-element texts string array extra.
		prompt(web, "{\"method\":\"startSVideo\",\"args\":[\"127.0.0.1\",\"18765\",\"1\",\"13800138000\",\"\",\"\",\"\",\"\","
				+ "\"[\\\"本人自愿开户\\\",\\\"已知晓风险\\\"]\"]}");
		// getNextStartedActivity returns the intent MainActivity started without launching it, so
		// the video screen itself never runs in this test.
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(SingleVideo2Activity.class.getName(), video.getComponent().getClassName());
		assertEquals("13800138000", video.getStringExtra("userId"));
		assertEquals("http://127.0.0.1:18765/api/kaihu/upload", video.getStringExtra("videoUploadUrl"));
		assertArrayEquals(new String[] {"本人自愿开户", "已知晓风险"}, video.getStringArrayExtra("texts"));
	}

	@Test
	public void videoUploadIsStoredByServer() throws Exception {
		// Port 0 lets the server take any free port, and the upload URL is then built from
		// getPort().
		StandInServer server = StandInServer.start(0);
		try {
			BaseFileUploadCallbackActivity activity = Robolectric.buildActivity(BaseFileUploadCallbackActivity.class).setup().get();
			File video = File.createTempFile("svideo", ".mp4");
			// 3000 zero bytes, with the MP4 ftyp box type and brand "ftypisom" at offsets 4 to 11.
			// The server's answer must report size 3000 and type video/mp4.
			byte[] bytes = new byte[3000];
			System.arraycopy("ftypisom".getBytes(), 0, bytes, 4, 8);
			Files.write(video.toPath(), bytes);
			new FileUploader(activity).uploadWithCallback(activity, video,
					"http://127.0.0.1:" + server.getPort() + "/api/kaihu/upload", new HashMap<String, String>());
			// Waits up to ten seconds for the activity to finish, idling the main looper each
			// round so callbacks posted to it can run.
			for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end;) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			Intent result = shadowOf(activity).getResultIntent();
			// A status of 0 is required. The default of 1 makes a missing extra fail the check.
			assertEquals(0, result.getIntExtra("status", 1));
			JSONObject answer = JSON.parseObject(result.getStringExtra("json"));
			assertEquals(3000, answer.getIntValue("size"));
			assertEquals("video/mp4", answer.getString("type"));
			assertTrue(answer.getString("name").endsWith(".mp4"));
		} finally {
			server.stop();
		}
	}

	private static void prompt(WebView web, String message) {
		// The result's callback does nothing. Only onJsPrompt's return value is checked, and it
		// must be true for each message.
		JsPromptResult result = new JsPromptResult(r -> { });
		assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "", message, "", result));
	}
}

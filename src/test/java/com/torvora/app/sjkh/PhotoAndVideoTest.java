/*
 * Walks the account-opening page through an ID photo, a face photo, a single video and a
 * double-video witness, each started by a bridge prompt into MainActivity. For each step, the
 * intent MainActivity starts is taken and the named screen is built with open. The screen is
 * driven with taps and looper time, and its RESULT_OK result is handed back to MainActivity with
 * returnTo. After that, the page's last evaluated script is checked. device runs before the test
 * to register two cameras, mounted external storage and the camera and audio permissions. The
 * witness step files an application with a StandInServer and passes the returned number to
 * callFunctionWithP.
 */
package com.torvora.app.sjkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvora.app.sjkh.common.ResourceHelper;
import com.alibaba.fastjson.JSON;
import com.fennovik.standin.StandInServer;
import com.torvora.app.sjkh.ui.FZDoubleVideoActivity;
import com.torvora.app.sjkh.ui.FaceCamera2Activity;
import com.torvora.app.sjkh.ui.FaceCameraNewActivity;
import com.torvora.app.sjkh.ui.SingleVideo2Activity;
import com.torvora.app.sjkh.ui.SingleViewoPreivewActivity;

import java.time.Duration;

import kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiSherlockFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The account-opening page's photos and single video on a device with a front and a back camera, camera and
 * microphone allowed: the ID photo (back camera screen), the face photo (face detection screen), both handed
 * back to the page, the video recorded and opened for its preview, and the double video witness run to its verdict,
 * which the page receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoAndVideoTest {

	@Before
	public void device() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// A back sensor at 90 degrees and a front one at 270 are the common mounting angles of a
		// phone held upright. Code that reads CameraInfo.orientation gets these values.
		back.orientation = 90;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		// ShadowCamera keys these by camera id, so id 0 is the back camera and id 1 the front one.
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		// Code that checks Environment.getExternalStorageState sees MEDIA_MOUNTED, and the preview
		// path checked later lies under SJKH_VIDEO.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO);
	}

	@Test
	public void photosAndVideoFromPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		WebView web = SchemeActivityTest.findWebView(main);

		// ID photo
		prompt(web, "{\"method\":\"takePictures\",\"args\":[\"0\",\"photoCallback\"]}");
		// getNextStartedActivity removes the intent from Robolectric's queue, so each step takes
		// its own intent before the next prompt.
		Intent idPhoto = shadowOf(main).getNextStartedActivity();
		Activity camera = open(FaceCameraNewActivity.class, idPhoto);
		assertTrue(texts(camera).contains("请将镜头对准您的身份证正面，确保四角完整、字迹清晰"));
		tap(camera, "iv_take");
		// Hands the camera screen's result to MainActivity's onActivityResult. The check then
		// reads the start of the photoCallback call that follows.
		returnTo(main, camera, idPhoto);
		assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().startsWith("photoCallback('"));

		// face photo: detection starts 1.5 s after the screen shows, the picture half a second after the tap
		prompt(web, "{\"method\":\"takePictures\",\"args\":[\"1\",\"faceCallback\"]}");
		Intent facePhoto = shadowOf(main).getNextStartedActivity();
		camera = open(FaceCamera2Activity.class, facePhoto);
		// Each idle is a little longer than the delay it waits out, so the posted task has run
		// even with small timing offsets.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		tap(camera, "iv_take");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		returnTo(main, camera, facePhoto);
		assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().startsWith("faceCallback('"));

		// single video with two texts to read
		prompt(web, "{\"method\":\"startSVideo\",\"args\":[\"127.0.0.1\",\"18765\",\"1\",\"13800138000\",\"\",\"\",\"\",\"\","
				+ "\"[\\\"本人自愿开户\\\",\\\"已知晓风险\\\"]\"]}");
		Activity video = open(SingleVideo2Activity.class, shadowOf(main).getNextStartedActivity());
		// texts puts a newline after each text view, so the two texts joined with nothing between
		// them must sit in a single view.
		assertTrue(texts(video).contains("本人自愿开户已知晓风险"));
		tap(video, "imageView_start");
		// a tap ends the recording once 5 s have passed
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// The second tap goes to the same start view. The six seconds idled before it put the
		// recording past the minimum length.
		tap(video, "imageView_start");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		tap(video, "imageView_timebg");
		Intent preview = shadowOf(video).getNextStartedActivity();
		assertEquals(SingleViewoPreivewActivity.class.getName(), preview.getComponent().getClassName());
		// Only the end of the path is checked, leaving the storage root open.
		assertTrue(preview.getStringExtra("videoFilePath").endsWith("SJKH_VIDEO/svideo_temp.mp4"));

		// double video witness of an accepted application, through the AnyChat stand-in and the stand-in's video server
		StandInServer server = StandInServer.start(0);
		try {
			// Files an application at the server's /api/kaihu/apply endpoint and reads applyNo
			// from its JSON reply. request comes from JiaoYiSherlockFragmentTest.
			String applyNo = JSON.parseObject(JiaoYiSherlockFragmentTest.request("http://127.0.0.1:" + server.getPort() + "/api/kaihu/apply",
					"open_type=1&mobile=13800138000&idNo=110101199001011234")).getString("applyNo");
			// The first two characters of applyNo are dropped before it is passed, and the server
			// port goes in as a string argument.
			prompt(web, "{\"method\":\"callFunctionWithP\",\"args\":[\"1\",\"" + applyNo.substring(2) + "\",\"8001\",\"127.0.0.1\",\""
					+ server.getPort() + "\",\"1\"]}");
			Intent call = shadowOf(main).getNextStartedActivity();
			Activity witness = open(FZDoubleVideoActivity.class, call);
			// Runs for up to 15 s of real time. Each round sleeps 50 ms for network work and moves
			// the looper clock 500 ms, until the witness screen finishes.
			for (long end = System.currentTimeMillis() + 15000; !witness.isFinishing() && System.currentTimeMillis() < end;) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			}
			returnTo(main, witness, call);
			// The verdict must reach the page as witnessCallback with 1 and an empty string.
			assertEquals("witnessCallback(1,\"\")", shadowOf(web).getLastEvaluatedJavascript());
		} finally {
			server.stop();
		}
	}

	/** The screen started with that intent, with its camera preview surface made, as the device makes it. */
	private static Activity open(Class<? extends Activity> type, Intent intent) {
		// Fails at once if the step started a different screen than the one expected.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(type, intent).setup().get();
		// Every screen opened this way must contain a SurfaceView. find returns null otherwise,
		// and the next line then fails.
		SurfaceView surface = find(a.getWindow().getDecorView(), SurfaceView.class);
		// Robolectric's fake surface holder does not call its callbacks itself. They are called
		// here with the view's laid-out size, giving camera code the surfaceCreated and
		// surfaceChanged it waits for.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
			c.surfaceChanged(surface.getHolder(), 0, surface.getWidth(), surface.getHeight());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return a;
	}

	private static void returnTo(MainActivity main, Activity screen, Intent started) {
		// The screen must already have called finish and set RESULT_OK before its result is handed
		// to main.
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		shadowOf(main).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static void tap(Activity a, String id) {
		View v = a.findViewById(ResourceHelper.getResourceId("id", id));
		// Refuses to click a view that is hidden or has no size, so the test fails where a user
		// could not tap. The looper is idled afterwards so posted work runs.
		assertTrue(id, v.getVisibility() == View.VISIBLE && v.getWidth() > 0 && v.getHeight() > 0);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void prompt(WebView web, String message) {
		JsPromptResult result = new JsPromptResult(r -> { });
		assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "", message, "", result));
	}

	/** The texts of the visible, laid-out text views. */
	private static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A hidden view hides its whole subtree, so the recursion stops here.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Zero-size text views are skipped, but a view group's children are still visited.
		if (v instanceof TextView && v.getWidth() > 0 && v.getHeight() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/**
	 * Searches depth first, children in index order, and returns the first match, the root
	 * included, or null.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}

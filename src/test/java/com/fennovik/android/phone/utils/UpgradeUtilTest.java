package com.fennovik.android.phone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.alibaba.fastjson.JSONObject;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.service.DownloadService;
import com.fennovik.android.phone.widget.SGZQDialog;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.standin.Screen;
import com.fennovik.standin.StandInServer;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kds.szkingdom.modemain.android.phone.UserMainActivity;

/**
 * The main screen's upgrade check after start-up init: a newer version in the init answer brings the update dialog,
 * whose confirm button starts the download; a beta version is offered only to numbers the upgrade-state server flags.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeUtilTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		KdsUserAccount.removeUsername();
		server.stop();
	}

	/** Adds an upgrade entry of that type (release or beta) to the stand-in's init data. */
	private void offer(String type, String version) {
		JSONObject u = (JSONObject) server.data().getJSONArray("upgrades").getJSONObject(0).clone();
		u.put("type", type);
		u.put("version", version);
		u.put("msg", type + " " + version);
		server.data().getJSONArray("upgrades").add(u);
	}

	/** Opens the main screen and waits for its start-up checks; returns the dialog shown, if any. */
	private Dialog startMain() throws Exception {
		ShadowDialog.reset();
		Robolectric.buildActivity(UserMainActivity.class).setup();
		// the check decides on the ping's init answer, or, for a signed-in user, on the upgrade state's answer (the flag)
		Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null
				|| !"".equals(SharedPreferenceUtils.getPreference("user_data", "kds_upgrade_flag", "")));
		return ShadowDialog.getLatestDialog();
	}

	private static String message(Dialog d) {
		return ((TextView) d.findViewById(R.id.kds_dialog_message)).getText().toString();
	}

	/** Confirms the dialog and returns the upgrade type the download service was started for. */
	private static String download(Dialog d) {
		d.findViewById(R.id.kds_dialog_right).performClick();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		return service.getStringExtra("KDS_UPGRADE_TYPE");
	}

	@Test
	public void newerReleaseAsksAndDownloads() throws Exception {
		offer("release", "9.9.9");
		Dialog d = startMain();
		assertTrue(d instanceof SGZQDialog);
		assertEquals("release 9.9.9", message(d));
		assertEquals("release", download(d));
		assertFalse(d.isShowing());
	}

	@Test
	public void betaForFlaggedNumber() throws Exception {
		signIn("13800000002"); // flagged as app and H5 beta tester
		Dialog d = startMain();
		assertEquals("3", SharedPreferenceUtils.getPreference("user_data", "kds_upgrade_flag", ""));
		assertTrue(d instanceof SGZQDialog);
		assertEquals("体验版：新增价格预警提醒", message(d));
		Intent service = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
		service.putExtra("KDS_UPGRADE_TYPE", download(d));
		assertEquals("beta", service.getStringExtra("KDS_UPGRADE_TYPE"));

		// The download service fetches the package and asks to install it; the H5 beta package installs meanwhile.
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
		Intent install = null;
		for (int i = 0; i < 250 && (install == null || ShadowToast.getTextOfLatestToast() == null); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			if (install == null) {
				install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
		assertEquals("1.0.1", h5Version());
		assertEquals("最新交易模块已更新生效！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noAppBetaStillChecksH5Beta() throws Exception {
		server.data().getJSONArray("upgrades").getJSONObject(1).put("version", ""); // no app beta out, only the H5 beta
		signIn("13800000002");
		assertNull(startMain());
		Screen.waitFor(() -> "1.0.1".equals(h5Version()));
		assertEquals("H5 beta package not installed", "1.0.1", h5Version());
	}

	@Test
	public void failedForcedH5DownloadClosesItsProgress() throws Exception {
		server.data().getJSONArray("upgrades").getJSONObject(1).put("version", "");
		JSONObject h5 = server.data().getJSONArray("h5_upgrades").getJSONObject(0);
		h5.put("upgradeCategory", 2); // forced: the progress dialog blocks until the package is in
		h5.put("downloadAddr", "/nowhere/"); // the package is missing: the download answers 404
		signIn("13800000002");
		startMain();
		Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.kds_dialog_right).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Screen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(progress.isShowing());
		assertEquals("交易模块更新失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("", h5Version());
	}

	/** The installed H5 package's version, "" while none is installed. */
	private static String h5Version() throws Exception {
		File h5 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "h5/version.txt");
		return h5.exists() ? new String(Files.readAllBytes(h5.toPath()), StandardCharsets.UTF_8) : "";
	}

	@Test
	public void noBetaForOtherNumbers() throws Exception {
		signIn("13900000009"); // not a tester: the release check finds nothing newer
		assertNull(startMain());
		assertEquals("0", SharedPreferenceUtils.getPreference("user_data", "kds_upgrade_flag", ""));
	}

	/** A signed-in user (the stand-in has a beta version out); start-up init keeps the user only with a session cookie. */
	private void signIn(String phone) {
		KdsUserAccount.setUsername(phone);
		new PersistentCookieStore(RuntimeEnvironment.getApplication()).addCookie(new BasicClientCookie("access_token", "t"));
	}
}

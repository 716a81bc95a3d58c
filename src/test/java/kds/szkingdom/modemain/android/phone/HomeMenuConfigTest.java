/*
 * Checks that the main screen, built with the launcher's intent, replaces an empty home shortcut
 * menu config with the newest one the local server offers for app version 1.0.0, and that it
 * downloads the icons. Both waits poll in real time and idle the looper on each pass, bounded at
 * 20 and 10 seconds.
 */
package kds.szkingdom.modemain.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fennovik.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kds.szkingdom.commons.android.config.HomepageConfigsManager;
import kds.szkingdom.commons.android.config.IconManager;
import kds.szkingdom.modeinit.android.phone.KdsInitActivity;

/** After start, the main screen fetches the newest home shortcut menu config for this app version and uses it. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuConfigTest {

	@Test
	public void startDownloadsNewerShortcutMenu() throws Exception {
		StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
		try {
			Activity launcher = Robolectric.buildActivity(KdsInitActivity.class).setup().get();
			Intent next = null;
			for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(launcher).getNextStartedActivity();
			}
			IconManager menu = HomepageConfigsManager.getInstance();
			// No config version is held before the main screen runs, so any later version must
			// come from that screen.
			assertEquals("", menu.getCurrentConfigVersion());
			Robolectric.buildActivity(UserMainActivity.class, next).setup();
			// Polls until the version reaches the expected one or ten seconds pass. The assertion
			// after the loop reports a timeout.
			for (long end = System.currentTimeMillis() + 10000;
					!"20240520".equals(menu.getCurrentConfigVersion()) && System.currentTimeMillis() < end; Thread.sleep(20)) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			// the newest config for app 1.0.0 (not the one that needs 2.0.0), with its icons downloaded
			assertEquals("20240520", menu.getCurrentConfigVersion());
			// The two entry checks show which config was taken: one item must be present and
			// YT_KaiHu must be absent.
			assertTrue(menu.getConfig().contains("YT_XinGu_RiLi"));
			assertFalse(menu.getConfig().contains("YT_KaiHu"));
			// The icon's SVG text is read back through the manager, which shows the download
			// stored it.
			assertTrue(menu.getSvgDrawableContent(launcher, "/menuicon/xgrl.svg").contains("#7B1FA2"));
		} finally {
			server.stop();
		}
	}
}

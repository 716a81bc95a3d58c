/*
 * Runs the launcher against a local StandInServer and follows it to the main screen, printing each
 * screen's visible texts and saving a screenshot of the last one. A second test runs the launcher
 * with no server and expects the failed-init text, the retry button and no next screen. Both tests
 * alternate between idling the main looper and short real sleeps, so that work finishing on other
 * threads can post back before the next idle.
 */
package kds.szkingdom.modeinit.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.texts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.standin.Screen;
import com.fennovik.standin.StandInServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the launcher against the stand-in server, on to the main screen.
 * Prints what each screen shows and saves a screenshot of the last one to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	/**
	 * The main class is kept as a string and loaded by reflection further down, so the test still
	 * runs when that class cannot be loaded.
	 */
	static final String MAIN = "kds.szkingdom.modemain.android.phone.UserMainActivity";

	@Test
	public void launcherStartsUserMainActivity() throws Exception {
		StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
		try {
			Activity launcher = Robolectric.buildActivity(KdsInitActivity.class).setup().get();
			System.out.println("[start] KdsInitActivity shows: " + texts(launcher));
			Intent next = null;
			// A 20-second wall-clock bound limits the wait. Each pass idles the looper, checks
			// whether an activity was started, then sleeps 20 ms.
			long end = System.currentTimeMillis() + 20000;
			while (next == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(launcher).getNextStartedActivity();
				Thread.sleep(20);
			}
			// The launcher must start exactly the main activity, finish itself and record
			// initSuccess in the user_data preferences. If the wait times out, next stays null and
			// the first assertion fails.
			assertNotNull("the launcher started the next screen", next);
			assertEquals(MAIN, next.getComponent().getClassName());
			assertTrue(launcher.isFinishing());
			assertTrue(SharedPreferenceUtils.getPreference("user_data", "initSuccess", false));
			// Prints the address that server type 204 now resolves to, so the log shows which
			// server answered init.
			System.out.println("[start] init answered by " + ServerInfoMgr.getInstance().getDefaultServerInfo(204).getAddress()
					+ ", started " + MAIN);

			// Starts out as the launcher so that the final print and the screenshot still have a
			// screen when the main class cannot be loaded.
			Activity shown = launcher;
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(MAIN);
				// Builds the main activity from the launcher's own intent so it gets the same
				// extras, then lets it run for five seconds of real time.
				shown = Robolectric.buildActivity(main, next).setup().get();
				end = System.currentTimeMillis() + 5000;
				while (System.currentTimeMillis() < end) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(20);
				}
			} catch (ClassNotFoundException e) {
				System.out.println("[start] " + MAIN + " is not in the build yet");
			}
			System.out.println("[start] " + shown.getClass().getSimpleName() + " shows: " + texts(shown));
			// The screenshot helper never throws, so a failed capture shows up in this printed
			// line instead of failing the test.
			System.out.println("[start] screenshot: " + screenshot(shown, new File("target/app-start.png")));
		} finally {
			server.stop();
		}
	}

	@Test
	public void withServerStoppedLauncherOffersRetry() throws Exception {
		// No server is started in this test, so init has nothing to reach.
		KdsInitActivity launcher = Robolectric.buildActivity(KdsInitActivity.class).setup().get();
		long end = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Moves the looper clock past INIT_TIMEOUT so the launcher's time-out fires without a real
		// wait. The second of real time before it gives any early failure the chance to land
		// first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KdsInitActivity.INIT_TIMEOUT));
		TextView status = (TextView) launcher.findViewById(R.id.kds_init_status);
		assertEquals(launcher.getString(R.string.kds_init_failed), status.getText().toString());
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.kds_init_retry).getVisibility());
		assertNull(shadowOf(launcher).getNextStartedActivity());
		System.out.println("[start] server stopped, KdsInitActivity shows: " + texts(launcher));
	}

	/**
	 * Turns any Throwable from Screen.screenshot into a "none (...)" text, so a capture that
	 * cannot be made does not fail the test.
	 */
	private static String screenshot(Activity activity, File png) {
		try {
			return Screen.screenshot(activity, png);
		} catch (Throwable e) {
			return "none (" + e + ")";
		}
	}
}

/*
 * Tests two rows of the settings screen, each opened through open(), which clicks the row and
 * builds the WoModeActivity it starts. The station test fills the server list from the init answer
 * and picks the spare station. It then checks that the listed server types point at that station,
 * stops the local station and expects a further init request to be answered. Finally it reopens
 * the screen and expects the chosen row to be checked. clearStations empties the server cache
 * after each test so stations do not carry over.
 */
package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.await;
import static com.fennovik.standin.Screen.screenshot;
import static com.fennovik.standin.Screen.texts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.NetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.InitProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.modeWO.android.phone.R;
import com.fennovik.standin.StandInRule;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** 设置: 站点切换 lists the stations of the init answer and the app then uses the chosen one; 版本说明 shows the version. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCenterSystemSettingActivityTest {

	@Rule
	public final StandInRule standIn = new StandInRule(204);

	@After
	public void clearStations() {
		ServerInfoMgr.getInstance().clearServerCache();
	}

	@Test
	public void switchSiteOffersTheStationsAndTheAppUsesTheChosenOne() throws Exception {
		// the stations as the app learns them at start-up: from the init answer of its station
		SysConfigs.init(RuntimeEnvironment.getApplication()); // the device id the init request sends
		// The server list is cleared and seeded with only the default type-204 entry, so the
		// stations come from the init answer.
		ServerInfoMgr.getInstance().clearServer();
		ServerInfoMgr.getInstance().addServerInfo(ServerInfoMgr.getInstance().getDefaultServerInfo(204));
		StandInRule.startUpInit();

		Activity site = open(R.id.relLay_personal_setting_switch_site);
		List<String> texts = texts(site);
		System.out.println("[wo] 站点切换 shows: " + texts + ", screenshot " + screenshot(site, new File("target/wo-switch-site.png")));
		// The local station's address is built from the rule's server port.
		String local = "http://127.0.0.1:" + standIn.server.getPort();
		// The spare station's address is read as the text right after its label, so the label must
		// exist and must not be the first text.
		int spareAt = texts.indexOf("备用站点");
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("本地站点", local)) && spareAt > 0);
		String spare = texts.get(spareAt + 1);
		assertTrue(spare, spare.startsWith("http://127.0.0.1:") && !spare.equals(local));
		ViewGroup rows = (ViewGroup) site.findViewById(R.id.ll_site_list);
		assertEquals("one row a station", 2, rows.getChildCount());

		// Row index 1 is the spare station, and the confirm button applies it.
		rows.getChildAt(1).performClick();
		site.findViewById(R.id.btn_site_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已切换到备用站点", ShadowToast.getTextOfLatestToast());
		// Each of these server types must now resolve to the spare address.
		for (int type : new int[] { 201, 202, 203, 204, 205, 208 }) {
			assertEquals(spare, ServerInfoMgr.getInstance().getDefaultServerInfo(type).getAddress());
		}
		assertTrue(site.isFinishing());

		// with 本地站点 down, the app's next request is answered: it goes to 备用站点
		standIn.server.stopStation(0);
		// A one-element array lets the anonymous listener set a flag that the test can read.
		final boolean[] answered = new boolean[1];
		LoginReq.req_init("kds_init", new NetReceiveListener() {
			@Override
			protected void onSuccess(NetMsg msg, AProtocol protocol) {
				// Only onSuccess sets the flag, and only when serverErrCode is 0; otherwise await
				// runs out of time.
				answered[0] = ((InitProtocol) protocol).serverErrCode == 0;
			}
		});
		await(() -> answered[0]);

		// the screen opened again marks the chosen station
		site = open(R.id.relLay_personal_setting_switch_site);
		rows = (ViewGroup) site.findViewById(R.id.ll_site_list);
		// The row at index 1 is a PersonalSiteRadioButton and must be the checked one.
		assertTrue(((kds.fennovik.wo.android.widget.PersonalSiteRadioButton) rows.getChildAt(1)).isChecked());
	}

	@Test
	public void versionShowsTheAppVersionAndItsNotes() throws Exception {
		Activity version = open(R.id.relLay_personal_version);
		String text = ((TextView) version.findViewById(R.id.txt_personal_setting_text)).getText().toString();
		assertTrue(texts(version).contains(text));
		// The text must begin with the version line and then the notes. The assertion before it
		// ties the field to what the screen actually shows.
		assertTrue(text, text.startsWith("当前版本：V1.0.0\n\n1. 行情"));
	}

	/** Taps a row of 设置 and opens the screen it starts. */
	private static Activity open(int rowId) {
		// Each call builds a fresh settings activity, so open() can be used again after an earlier
		// screen has finished.
		Activity setting = Robolectric.buildActivity(PersonalCenterSystemSettingActivity.class).setup().get();
		setting.findViewById(rowId).performClick();
		Intent next = shadowOf(setting).getNextStartedActivity();
		// Every row tested here must start WoModeActivity. visible() lays it out, and the idle
		// lets it finish loading.
		assertEquals(WoModeActivity.class.getName(), next.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(WoModeActivity.class, next).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}
}

package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.screenshot;
import static com.fennovik.standin.Screen.texts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.common.net.serverinfo.ServerInfo;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** 设置: 站点切换 lists the stations and makes the chosen one the default of each server type; 版本说明 shows the version. */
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
	public void switchSiteMakesTheChosenStationTheDefault() throws Exception {
		// two stations, as the init answer lists them: one entry per server type each
		ServerInfoMgr.getInstance().clearServer();
		String local = "http://127.0.0.1:" + standIn.server.getPort();
		String spare = "http://localhost:" + standIn.server.getPort();
		for (int type : new int[] { 201, 202, 203, 204, 205, 208 }) {
			ServerInfoMgr.getInstance().addServerInfo(new ServerInfo("127.0.0.1", type, "本地站点", local, true, 0));
			ServerInfoMgr.getInstance().addServerInfo(new ServerInfo("localhost", type, "备用站点", spare, true, 0));
		}
		Activity site = open(R.id.relLay_personal_setting_switch_site);
		List<String> texts = texts(site);
		System.out.println("[wo] 站点切换 shows: " + texts + ", screenshot " + screenshot(site, new File("target/wo-switch-site.png")));
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("本地站点", local, "备用站点", spare)));
		ViewGroup rows = (ViewGroup) site.findViewById(R.id.ll_site_list);
		assertEquals("one row a station", 2, rows.getChildCount());

		rows.getChildAt(1).performClick();
		site.findViewById(R.id.btn_site_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已切换到备用站点", ShadowToast.getTextOfLatestToast());
		for (int type : new int[] { 201, 202, 203, 204, 205, 208 }) {
			assertEquals(spare, ServerInfoMgr.getInstance().getDefaultServerInfo(type).getAddress());
		}
		assertTrue(site.isFinishing());

		// the screen opened again marks the chosen station
		site = open(R.id.relLay_personal_setting_switch_site);
		rows = (ViewGroup) site.findViewById(R.id.ll_site_list);
		assertTrue(((kds.fennovik.wo.android.widget.PersonalSiteRadioButton) rows.getChildAt(1)).isChecked());
	}

	@Test
	public void versionShowsTheAppVersionAndItsNotes() throws Exception {
		Activity version = open(R.id.relLay_personal_version);
		String text = ((TextView) version.findViewById(R.id.txt_personal_setting_text)).getText().toString();
		assertTrue(texts(version).contains(text));
		assertTrue(text, text.startsWith("当前版本：V1.0.0\n\n1. 行情"));
	}

	/** Taps a row of 设置 and opens the screen it starts. */
	private static Activity open(int rowId) {
		Activity setting = Robolectric.buildActivity(PersonalCenterSystemSettingActivity.class).setup().get();
		setting.findViewById(rowId).performClick();
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(WoModeActivity.class.getName(), next.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(WoModeActivity.class, next).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}
}

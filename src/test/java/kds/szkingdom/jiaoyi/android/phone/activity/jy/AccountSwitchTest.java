/*
 * Drives the trade WebView's KDS_Native bridge the way the page would, and checks the server's
 * answers over plain HTTP. It opens the trade tab through JiaoYiSherlockFragmentTest.openTradeTab
 * and logs in against the server's API. It reports the login to onLoginAccount and reads the app's
 * login state back through JYStatusUtil. Then page calls showUserList and showDeliveryOrders by
 * reflection, and the test inspects the popup and dialog they leave, using
 * RzrqSherlockFragmentTest's find and click. The finally block clears the login and stops the
 * server, whether the test passes or fails.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.Res;
import com.fennovik.standin.StandInServer;

import java.time.Duration;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The trade page's account switcher: a customer with two accounts logs in, the page's 切换账号 opens the account
 * list under the title bar, a tap switches the page to the other account, whose delivery orders then show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSwitchTest {

	@Test
	public void switchesAccountAndShowsDeliveryOrders() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		OriginalContext.setContext(app);
		Res.setContext(app);
		StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
		try {
			String address = "http://127.0.0.1:" + server.getPort();
			JiaoYiSherlockFragment fragment = JiaoYiSherlockFragmentTest.openTradeTab(address);
			BaseSherlockFragmentActivity activity = (BaseSherlockFragmentActivity) fragment.getActivity();
			// This is the object the fragment registered under KDS_Native, so calls made on it act
			// on this same fragment.
			JavascriptInterface kdsNative = (JavascriptInterface) shadowOf(fragment.getKdsWebView()).getJavascriptInterface("KDS_Native");

			assertTrue(JiaoYiSherlockFragmentTest.request(fragment.getUrl(), null).contains("切换账号"));
			// the page's login, then its report of the account
			String api = address + "/api/trade/";
			// A wrong password comes first, to check the server's error message before the real
			// login.
			assertEquals("资金账号或密码错误", JSON.parseObject(JiaoYiSherlockFragmentTest.request(api + "login",
					"type=ptjy&account=310000001234&password=654321")).getString("errmsg"));
			JSONObject login = JSON.parseObject(JiaoYiSherlockFragmentTest.request(api + "login", "type=ptjy&account=310000001234&password=123456"));
			// The JSON carries the server's token in its password field, not the password itself.
			kdsNative.onLoginAccount("{\"type\":\"ptjy\",\"account\":\"310000001234\",\"password\":\"" + login.getString("token") + "\"}");
			assertEquals("1 310000001234", status(activity));

			// 切换账号: the page hands its accounts to KDS_Native.showUserList
			page(kdsNative, "showUserList", login.getJSONArray("accounts").toJSONString());
			// Running 100 ms of the main looper lets the posted popup work finish before it is
			// looked up.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			PopupWindow menu = shadowOf(app).getLatestPopupWindow();
			assertTrue(menu.isShowing());
			assertTrue(RzrqSherlockFragmentTest.find(menu.getContentView(), "**1234") != null);
			assertTrue(RzrqSherlockFragmentTest.find(menu.getContentView(), "添加") != null);
			// The tap only makes the fragment load javascript:changeUser on the WebView.
			// Robolectric's WebView runs no script, so the test calls the server's switch API
			// itself and reports the new token.
			RzrqSherlockFragmentTest.click(RzrqSherlockFragmentTest.find(menu.getContentView(), "**4321"));
			assertEquals("javascript:changeUser('310000004321')", shadowOf(fragment.getKdsWebView()).getLastLoadedUrl());
			JSONObject switched = JSON.parseObject(JiaoYiSherlockFragmentTest.request(api + "switch",
					"token=" + login.getString("token") + "&account=310000004321"));
			kdsNative.onLoginAccount("{\"type\":\"ptjy\",\"account\":\"310000004321\",\"password\":\"" + switched.getString("token") + "\"}");
			assertEquals("1 310000004321", status(activity));

			// 交割单 of the account now logged in: its two filled orders, newest first
			String orders = JSON.parseObject(JiaoYiSherlockFragmentTest.request(api + "delivery", "token=" + switched.getString("token")))
					.getJSONArray("orders").toJSONString();
			page(kdsNative, "showDeliveryOrders", orders);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			View list = dialog.getListView();
			// The server's two orders become two rows; the times and amount below identify them.
			assertEquals(2, dialog.getListView().getCount());
			assertTrue(RzrqSherlockFragmentTest.find(list, "11/07 14:21") != null);
			assertTrue(RzrqSherlockFragmentTest.find(list, "10460.00") != null);
			assertTrue(RzrqSherlockFragmentTest.find(list, "11/06 10:15") != null);
		} finally {
			JYStatusUtil.clearLoginInfo();
			server.stop();
		}
	}

	/** A call of the page on its KDS_Native interface, made as the WebView makes it. */
	private static void page(Object kdsNative, String method, String arg) throws Exception {
		// getMethod finds public methods only, inherited ones included. setAccessible is still
		// needed when the declaring class is not public.
		java.lang.reflect.Method m = kdsNative.getClass().getMethod(method, String.class);
		m.setAccessible(true);
		m.invoke(kdsNative, arg);
	}

	/**
	 * The status only gets a value if the listener fires during setOnLoginAccountListener itself.
	 * A later callback comes too late, and null is returned. The result has the form "status
	 * account".
	 */
	private static String status(BaseSherlockFragmentActivity activity) {
		final String[] out = new String[1];
		new JYStatusUtil(activity, true).setOnLoginAccountListener((status, account) -> out[0] = status + " " + account);
		return out[0];
	}
}

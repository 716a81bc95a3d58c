package kds.szkingdom.modeinit.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.ProtocolCoderInit;
import com.fennovik.standin.StandInServer;

import java.net.ServerSocket;

import kds.szkingdom.modeinit.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 手机号登录：取验证码、凭验证码登录后记下用户名与签名令牌. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KdsUserLoginAndRegFragmentTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		OriginalContext.setContext(RuntimeEnvironment.getApplication());
		Res.setContext(RuntimeEnvironment.getApplication());
		ProtocolCoderInit.init();
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		server = StandInServer.start(port);
		ServerInfoMgr.getInstance().setDefaultServerInfo(new ServerInfo("pt", 204, "pt", "http://127.0.0.1:" + port, false, 0));
	}

	@After
	public void tearDown() {
		ServerInfoMgr.getInstance().clearDefaultServerInfo(204);
		server.stop();
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void smsCodeLoginSetsAccount() throws Exception {
		BaseSherlockFragmentActivity host = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().get();
		KdsUserLoginAndRegFragment login = new KdsUserLoginAndRegFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, login).commitNow();
		assertEquals("", KdsUserAccount.getUsername());

		((EditText) host.findViewById(R.id.edt_phone)).setText("13800000002");
		final EditText code = (EditText) host.findViewById(R.id.edt_code);
		host.findViewById(R.id.btn_login).performClick();
		assertEquals("", KdsUserAccount.getUsername());

		host.findViewById(R.id.btn_get_code).performClick();
		waitFor(() -> code.getText().length() == 6);
		assertEquals(6, code.getText().length());

		host.findViewById(R.id.btn_login).performClick();
		waitFor(() -> !KdsUserAccount.isGuest());
		assertEquals("13800000002", KdsUserAccount.getUsername());
		assertFalse(KdsUserAccount.getSignToken().isEmpty());
	}
}

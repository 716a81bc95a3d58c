/*
 * Drives the phone-number login fragment inside a Robolectric-built host activity and checks
 * KdsUserAccount after each click: login without a code, code request, login with a wrong code,
 * then login with the right one. A wrong code must leave the account a guest, keep the stored
 * IM_BindInfo khAccount and send no changeBindStatus broadcast. The right code must set the
 * username to the phone number and give a non-empty sign token. The final steps run the start-up
 * init again and expect the same user to remain.
 */
package kds.szkingdom.modeinit.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.waitFor;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.standin.StandInRule;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;

import kds.szkingdom.modeinit.android.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 手机号登录：取验证码、凭验证码登录后记下用户名与签名令牌；重启后的初始化仍保留该用户. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KdsUserLoginAndRegFragmentTest {

	@Rule
	public final StandInRule standIn = new StandInRule(204);

	@Test
	public void smsCodeLoginSetsAccount() throws Exception {
		BaseSherlockFragmentActivity host = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().get();
		KdsUserLoginAndRegFragment login = new KdsUserLoginAndRegFragment();
		// commitNow runs the transaction at once, so the fragment's views exist for the
		// findViewById calls that follow.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, login).commitNow();
		assertEquals("", KdsUserAccount.getUsername());

		((EditText) host.findViewById(R.id.edt_phone)).setText("13800000002");
		final EditText code = (EditText) host.findViewById(R.id.edt_code);
		// Logging in before any code has been requested or entered must not set a user, so the
		// username stays empty.
		host.findViewById(R.id.btn_login).performClick();
		assertEquals("", KdsUserAccount.getUsername());

		host.findViewById(R.id.btn_get_code).performClick();
		// Waits until the code field holds six characters, which is the code the fragment filled
		// in after the request.
		waitFor(() -> code.getText().length() == 6);
		assertEquals(6, code.getText().length());

		// a wrong code is refused: the message shows, and the IM binding and bind status stay as they were
		String sent = code.getText().toString();
		// Stored before the failed login so that the check after it shows the refusal left this
		// value untouched.
		SharedPreferenceUtils.setPreference("IM_BindInfo", "khAccount", "310000001234");
		// Picks a code that surely differs from the one sent: 000000, or 111111 when 000000 was
		// the code sent.
		code.setText(sent.equals("000000") ? "111111" : "000000");
		host.findViewById(R.id.btn_login).performClick();
		// The toast marks the end of the refused attempt; the assertions below run only after it
		// appears.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertTrue(KdsUserAccount.isGuest());
		assertEquals("310000001234", SharedPreferenceUtils.getPreference("IM_BindInfo", "khAccount", ""));
		for (Intent sentIntent : shadowOf(host.getApplication()).getBroadcastIntents()) {
			assertFalse(sentIntent.getAction(), "com.sgzq.jiaoyi.homepage.changeBindStatus".equals(sentIntent.getAction()));
		}
		code.setText(sent);

		host.findViewById(R.id.btn_login).performClick();
		waitFor(() -> !KdsUserAccount.isGuest());
		assertEquals("13800000002", KdsUserAccount.getUsername());
		assertFalse(KdsUserAccount.getSignToken().isEmpty());

		// after a restart the start-up init keeps the user by the session cookie the login stored
		SysConfigs.init(host.getApplication());
		// The default server for 204 is registered only for the init call and cleared right after
		// it.
		ServerInfoMgr.getInstance().addServerInfo(ServerInfoMgr.getInstance().getDefaultServerInfo(204));
		StandInRule.startUpInit();
		ServerInfoMgr.getInstance().clearServer();
		assertEquals("13800000002", KdsUserAccount.getUsername());
	}
}

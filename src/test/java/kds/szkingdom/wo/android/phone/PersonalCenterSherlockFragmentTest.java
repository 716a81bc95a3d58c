/*
 * Tests the personal-center fragment, hosted in a bare BaseSherlockFragmentActivity, with a
 * StandInRule built for server types 202 and 204. The first test checks the logged-out header, the
 * business grid and the list of other entries. The second test sets up a logged-in state by hand,
 * opens the profile from the header, and changes the nickname and the bound phone; waitFor covers
 * each wait for an asynchronous result. The two tests run under different Application classes set
 * through @Config.
 */
package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.waitFor;

import android.app.Application;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.MyApplication;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.modeWO.android.phone.R;
import com.fennovik.standin.Screen;
import com.fennovik.standin.StandInRule;

import java.io.File;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** 我 tab：个人中心显示业务办理格子和其他入口(足迹、收藏、设置、客服、分享...). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalCenterSherlockFragmentTest {

	/**
	 * A fresh rule is built for each test with server types 202 and 204.
	 */
	@Rule
	public final StandInRule standIn = new StandInRule(202, 204);

	@Test
	public void showsBusinessAndOtherItems() throws Exception {
		BaseSherlockFragmentActivity host = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().get();
		PersonalCenterSherlockFragment me = new PersonalCenterSherlockFragment();
		// commitNow attaches the fragment synchronously, so getView() is ready once the looper has
		// been idled.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
		shadowOf(Looper.getMainLooper()).idle();

		// With no user set, the header shows the login prompt.
		assertEquals("登录", ((TextView) me.getView().findViewById(R.id.txt_username)).getText().toString());

		GridView business = (GridView) me.getView().findViewById(R.id.gV_business);
		// The grid must hold six business items, and the first must be the open-account entry.
		assertEquals(6, business.getAdapter().getCount());
		assertEquals(host.getString(R.string.personal_business_open_account),
				((kds.szkingdom.wo.android.util.BusinessItem) business.getAdapter().getItem(0)).getTitle());

		ListView other = (ListView) me.getView().findViewById(R.id.listView_other);
		// The list holds eight items but only the first seven are read. Each item is a Map whose
		// "title" value is compared with string resources, and indexes 0, 2 and 4 are not checked.
		assertEquals(8, other.getAdapter().getCount());
		String[] titles = new String[7];
		for (int i = 0; i < 7; i++) {
			titles[i] = (String) ((Map<?, ?>) other.getAdapter().getItem(i)).get("title");
		}
		assertEquals(host.getString(R.string.personal_other_footer), titles[1]);
		assertEquals(host.getString(R.string.personal_other_setting), titles[3]);
		assertEquals(host.getString(R.string.personal_other_share), titles[5]);
		assertEquals(host.getString(R.string.kds_wo_personal_userfeedback), titles[6]);
	}

	@Test
	@Config(application = MyApplication.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void headOpensTheProfileWhereNicknameAndPhoneAreChanged() throws Exception {
		SysConfigs.init(RuntimeEnvironment.getApplication()); // the device id the init request sends
		// logged in: by phone as the stand-in's user 1001 (its session cookie), and to trade as the trade page reports it
		KdsUserAccount.setUsername("13800000001");
		org.apache.http.impl.cookie.BasicClientCookie cookie = new org.apache.http.impl.cookie.BasicClientCookie("user_id", "1001");
		cookie.setDomain("127.0.0.1");
		new PersistentCookieStore(RuntimeEnvironment.getApplication()).addCookie(cookie);
		// The trade account and password are set straight on static fields of KdsSysConfig.
		KdsSysConfig.onInterfaceA_loginAccount = "310000001234";
		KdsSysConfig.onInterfaceA_loginPassword = "token";
		JYStatusUtil.isClearLoginInfo = true; // as the trade tab's first page load leaves it
		// The stored PersonalName value is what the header must show in place of the login prompt.
		SharedPreferenceUtils.setPreference("PersonalName", "PersonalName", "张三");
		BaseSherlockFragmentActivity host = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().get();
		PersonalCenterSherlockFragment me = new PersonalCenterSherlockFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		TextView head = (TextView) me.getView().findViewById(R.id.txt_username);
		assertEquals("张三", head.getText().toString());

		// With a user logged in, a click on the header starts TouGuUserInfoEditActivity, which the
		// test then builds from that intent.
		head.performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(TouGuUserInfoEditActivity.class.getName(), next.getComponent().getClassName());
		// visible() attaches the window so the views get laid out, which the size checks below
		// need.
		ActivityController<TouGuUserInfoEditActivity> edit = Robolectric.buildActivity(TouGuUserInfoEditActivity.class, next).setup().visible();
		final TextView nick = (TextView) edit.get().findViewById(R.id.txt_nick_name);
		final TextView phone = (TextView) edit.get().findViewById(R.id.txt_phone_num);
		// Waits until the profile request has filled the phone field. The number is shown masked,
		// keeping its first three and last three digits.
		waitFor(() -> phone.getText().length() > 0);
		assertEquals("138****001", phone.getText().toString());
		// A nickname that was never set reads 未设置, and the field must still have a laid-out size.
		assertEquals("未设置", nick.getText().toString());
		assertTrue(nick.getWidth() > 0 && nick.getHeight() > 0);
		// the avatar stands inside its row, clear of the screen's right edge
		View avatar = edit.get().findViewById(R.id.img_touxiang);
		assertTrue(avatar.getWidth() > 0 && avatar.getRight() < ((View) avatar.getParent()).getWidth());
		// Screen.screenshot is called directly here, so any exception it throws fails the test.
		Screen.screenshot(edit.get(), new File("target/profile-320.png"));

		// 昵称: typed and saved on the stand-in, then shown when the profile comes back
		edit.get().findViewById(R.id.rl_nick_name).performClick();
		// A click on the nickname row starts the modify screen, which is built from that intent.
		next = shadowOf(edit.get()).getNextStartedActivity();
		final TouGuModifyNickNameActivity modify = Robolectric.buildActivity(TouGuModifyNickNameActivity.class, next).setup().visible().get();
		((EditText) modify.findViewById(R.id.edt_nick_name)).setText("小张");
		// The finish button's id comes from another module's R. The wait covers the delay until
		// the screen finishes after saving.
		modify.findViewById(com.evsanor.home.R.id.txt_finish).performClick();
		waitFor(() -> modify.isFinishing());
		assertTrue(modify.isFinishing());
		// Pausing and resuming the profile is the step after which the new nickname must appear.
		edit.pause().resume();
		waitFor(() -> "小张".equals(nick.getText().toString()));
		assertEquals("小张", nick.getText().toString());

		// 绑定手机号: a code sent to the new number logs it in, and the profile shows it
		edit.get().findViewById(R.id.rl_bind_phone).performClick();
		// Idles so the bind-phone form is in place before its fields are filled.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) edit.get().findViewById(R.id.edt_phone)).setText("13800000003");
		final EditText code = (EditText) edit.get().findViewById(R.id.edt_code);
		edit.get().findViewById(R.id.btn_get_code).performClick();
		// No code is typed by the test; it waits until the code field holds six characters after
		// the get-code click.
		waitFor(() -> code.getText().length() == 6);
		edit.get().findViewById(com.evsanor.home.R.id.btn_confirm).performClick();
		waitFor(() -> "138****003".equals(phone.getText().toString()));
		// Confirming logs in as the new number: the stored username changes and the profile shows
		// the number masked.
		assertEquals("13800000003", KdsUserAccount.getUsername());
		assertEquals("138****003", phone.getText().toString());
	}
}

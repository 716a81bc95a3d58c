package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.await;
import static com.fennovik.standin.Screen.texts;
import static com.fennovik.standin.Screen.withText;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.keyboardelf.KeyboardElfDBUtil;
import com.fennovik.standin.StandInRule;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.wo.android.phone.PersonalCenterSherlockFragment;

/**
 * Price alerts of a logged-in user: set on a stock's alert screen (refused when empty or not a number), and the
 * alert list reached from that screen's title switch, whose rows open the alert to change and whose add button
 * opens the stock search, where a stock found opens its alert setting; an alert the quote already meets comes back
 * as a push, read in the personal centre's message centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriceWarningTest {

	@Rule
	public final StandInRule standIn = new StandInRule(202, 204);

	@Before
	public void logIn() {
		KdsUserAccount.setUsername("13800000000");
		// the keyboard elf (stock search, alert pushes) keeps its database in a static: one over this test's app
		ReflectionHelpers.setStaticField(KeyboardElfDBUtil.class, "instance", null);
	}

	/**
	 * Each open call replaces this, so after a second open it drives the newer screen.
	 */
	private static ActivityController<GPYJActivity> controller;

	/** The alert screen of a stock, as the stock detail's 预警 button opens it. */
	private static GPYJActivity open(String code, int marketId, int flag) throws Exception {
		// The bundle is static and shared: values from earlier opens or tests remain until
		// overwritten, and the tests read it back to see which stock a row or a search handed on.
		ViewParams.bundle.putString("HQ_STOCKCODE", code);
		ViewParams.bundle.putInt("HQ_MARKETID", marketId);
		ViewParams.bundle.putInt("HQ_STOCKTYPE", 1);
		ViewParams.bundle.putInt("warningFlag", flag);
		// visible() gives the views real sizes, and idling runs the work the screen posted while
		// starting.
		controller = Robolectric.buildActivity(GPYJActivity.class).setup().visible();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static String message() {
		// "" when no popup exists or it has been dismissed, so await keeps polling until a showing
		// popup carries the expected text; the popup's content view is taken to be a TextView.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? ((TextView) p.getContentView()).getText().toString() : "";
	}

	private static void submit(Activity a) throws Exception {
		View submit = withText(a.getWindow().getDecorView(), "提交");
		submit.performClick();
	}

	@Test
	public void setsAlertAfterRefusingEmptyAndNonNumericValues() throws Exception {
		final GPYJActivity a = open("000858", 1, 1);
		await(() -> texts(a.getWindow().getDecorView()).contains("五粮液(000858)"));

		// Nothing typed: the refusal text comes from the kds_hq_zixuan_yujing_msg string.
		submit(a);
		await(() -> a.getString(R.string.kds_hq_zixuan_yujing_msg).equals(message()));

		EditText riseUp = (EditText) a.findViewById(R.id.et_shares_rise_up);
		riseUp.requestFocus();
		// Two dots make the value not a number, so the refusal reads 设置失败.
		riseUp.setText("15.2.0");
		submit(a);
		await(() -> "设置失败".equals(message()));

		riseUp.setText("160");
		EditText dayDown = (EditText) a.findViewById(R.id.et_day_down);
		dayDown.requestFocus();
		dayDown.setText("5");
		// leaving the screen and coming back keeps what was typed
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5", ((EditText) a.findViewById(R.id.et_day_down)).getText().toString());
		// Switch 5 is the 涨跌停提醒 option; reopening the screen later expects it on and switch 6 off.
		a.findViewById(R.id.ksb_slipButton5).performClick();
		submit(a);
		await(() -> "预警设置成功".equals(message()));
		// A successful submit closes the screen.
		await(a::isFinishing);
		// the 涨跌停提醒 switch is kept with the alert
		GPYJActivity again = open("000858", 1, 1);
		assertTrue(((CompoundButton) again.findViewById(R.id.ksb_slipButton5)).isChecked());
		assertTrue(!((CompoundButton) again.findViewById(R.id.ksb_slipButton6)).isChecked());
	}

	@Test
	public void listShowsAlertsOpensOneToChangeAndAddsBySearch() throws Exception {
		final GPYJActivity a = open("600036", 2, 1);
		withText(a.getWindow().getDecorView(), "我的提醒").performClick();
		await(() -> texts(a.getWindow().getDecorView()).contains("贵州茅台(600519)"));
		List<String> texts = texts(a.getWindow().getDecorView());
		System.out.println("[warning list] shows: " + texts);
		assertTrue(texts.contains("股价涨到 1800.00"));

		ListView list = (ListView) a.findViewById(R.id.lv_my_warning_info);
		// Tapping the first row must start another alert screen, with the row's stock and flag 1
		// put into the shared bundle.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent change = shadowOf(a).getNextStartedActivity();
		assertEquals(GPYJActivity.class.getName(), change.getComponent().getClassName());
		assertEquals("600519", ViewParams.bundle.getString("HQ_STOCKCODE"));
		assertEquals(1, ViewParams.bundle.getInt("warningFlag"));

		withText(a.getWindow().getDecorView(), "添加预警").performClick();
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(WarningSearchToActivity.class.getName(), search.getComponent().getClassName());
		final Activity s = Robolectric.buildActivity(WarningSearchToActivity.class, search).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		// A non-zero width shows the search screen was actually laid out.
		assertTrue(s.findViewById(R.id.edt_search).getWidth() > 0);
		// one stock found: its alert setting opens
		((EditText) s.findViewById(R.id.edt_search)).setText("600887");
		final Intent[] add = new Intent[1];
		// The array carries the result out of the lambda; once it is filled, the short-circuit
		// stops further calls that would consume the next started intent.
		await(() -> add[0] != null || (add[0] = shadowOf(s).getNextStartedActivity()) != null);
		assertEquals(GPYJActivity.class.getName(), add[0].getComponent().getClassName());
		assertEquals("600887", ViewParams.bundle.getString("HQ_STOCKCODE"));
		assertEquals(1, ViewParams.bundle.getInt("warningFlag"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void tapOnTheSearchListHeaderKeepsTheResults() throws Exception {
		final GPYJActivity a = open("600036", 2, 1);
		withText(a.getWindow().getDecorView(), "我的提醒").performClick();
		await(() -> withText(a.getWindow().getDecorView(), "添加预警") != null);
		withText(a.getWindow().getDecorView(), "添加预警").performClick();
		final Activity s = Robolectric.buildActivity(WarningSearchToActivity.class, shadowOf(a).getNextStartedActivity()).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) s.findViewById(R.id.edt_search)).setText("600");
		await(() -> texts(s).containsAll(Arrays.asList("浦发银行", "(600000)")));

		// the top of the list is its header, above the first stock
		ListView list = (ListView) s.findViewById(R.id.lv_search_list);
		View header = list.getChildAt(0);
		assertTrue(header.getHeight() > 0 && withText(header, "浦发银行") == null);
		// Position 0 is the header, passed with the id the adapter reports for that position.
		list.performItemClick(header, 0, list.getItemIdAtPosition(0));
		// what the tap does runs 1 s later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// Nothing is opened and the search results stay shown.
		assertNull(shadowOf(s).getNextStartedActivity());
		assertTrue(texts(s).containsAll(Arrays.asList("浦发银行", "(600000)")));
	}

	@Test
	public void alertMetByTheQuoteIsReadInTheMessageCentre() throws Exception {
		// 贵州茅台 stands at 1278.79: an alert to rise to 1200 has been met, and the alert server pushes its message
		final GPYJActivity a = open("600519", 2, 1);
		await(() -> texts(a.getWindow().getDecorView()).contains("贵州茅台(600519)"));
		EditText riseUp = (EditText) a.findViewById(R.id.et_shares_rise_up);
		riseUp.requestFocus();
		riseUp.setText("1200");
		submit(a);
		final NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		// One notification means the alert server's push for the met alert has arrived.
		await(() -> shadowOf(nm).size() == 1);

		// 我 → 消息中心 → 预警提醒
		BaseSherlockFragmentActivity host = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().visible().get();
		// commitNow adds the personal-centre fragment at once, so its list exists before the
		// looper is idled.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonalCenterSherlockFragment()).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		ListView other = (ListView) host.findViewById(R.id.listView_other);
		// The row is the parent of the 消息中心 text; its child index serves as the list position only
		// while the list's first visible item is position 0.
		View row = (View) withText(other, "消息中心").getParent();
		other.performItemClick(row, other.indexOfChild(row), 0);
		// The message centre is itself a GPYJActivity, built from the intent the personal centre
		// started.
		final GPYJActivity centre = Robolectric.buildActivity(GPYJActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> texts = texts(centre.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("消息中心", "预警提醒", "【贵州茅台】股价涨到 1200.00，现价 1278.79", "1")));

		((ListView) centre.findViewById(R.id.lv_prewarning_info)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		texts = texts(centre.getWindow().getDecorView());
		System.out.println("[alert messages] shows: " + texts);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("预警信息", "贵州茅台", "600519", "未读", "股价涨到 1200.00，现价 1278.79")));
		// the message opens its stock
		View message = (View) withText(centre.getWindow().getDecorView(), "股价涨到 1200.00，现价 1278.79").getParent().getParent();
		ListView messages = (ListView) message.getParent();
		messages.performItemClick(message, messages.indexOfChild(message), 0);
		assertEquals(HQStockDataInfoFragmentActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}
}

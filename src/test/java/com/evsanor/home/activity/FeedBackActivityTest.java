/*
 * Runs the feedback path end to end under Robolectric against a local StandInServer registered as
 * the default type-204 server. A bare BaseSherlockFragmentActivity hosts YtHomeMainFragment. Once
 * its list holds at least seven cards, the last card is scrolled into view and its 意见反馈 grid item
 * is clicked. The started intent is then built as FeedBackActivity. Submitting with no text must
 * raise a toast and no dialog, and submitting text must bring a dialog carrying the thanks
 * message.
 */
package com.evsanor.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.texts;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evsanor.home.R;
import com.evsanor.home.ui.YtHomeMainFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.ProtocolCoderInit;
import com.fennovik.standin.Screen;
import com.fennovik.standin.StandInServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 客户服务 → 意见反馈 opens the feedback screen; an empty text is refused, a text is sent and thanked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedBackActivityTest {

	@Test
	public void feedbackFromHomeIsSentAndThanked() throws Exception {
		StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
		try {
			Application app = RuntimeEnvironment.getApplication();
			OriginalContext.setContext(app);
			Res.setContext(app);
			// Protocol coders and system configs are set up before the screens send any request.
			ProtocolCoderInit.init();
			SysConfigs.init(app);
			String address = "http://127.0.0.1:" + server.getPort();
			// Every address field is the local server, and the entry becomes the registered
			// default for type 204.
			ServerInfo platform = new ServerInfo(address, 204, address, address, false, 0);
			ServerInfoMgr.getInstance().addServerInfo(platform);
			ServerInfoMgr.getInstance().setDefaultServerInfo(platform);

			BaseSherlockFragmentActivity home = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().get();
			YtHomeMainFragment fragment = new YtHomeMainFragment();
			home.switchFragmentForStack(fragment);
			RecyclerView list = fragment.getView().findViewById(com.evsanor.uimain.R.id.home_recyclerview);
			// Waits for the card list to fill; seven is also the card count the home test expects.
			Screen.idleUntil(() -> list.getAdapter().getItemCount() >= 7);
			// Scrolls and idles first, because findViewByPosition returns null for positions that
			// are not laid out.
			list.scrollToPosition(list.getAdapter().getItemCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
			View card = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
			GridView grid = findGrid(card);
			int item = -1;
			// There is no break, so if several cells hold the text, the last one's index is kept.
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (texts(grid.getChildAt(i)).contains("意见反馈")) {
					item = i;
				}
			}
			assertTrue("意见反馈 shown in the 客户服务 card", item >= 0);
			// Position and id are both the child index. That equals the adapter position only
			// while the grid shows from its first item.
			grid.performItemClick(grid.getChildAt(item), item, item);
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());

			// opening ends: the window's layout listener no longer asks for layout after layout
			FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(texts(feedback.getWindow().getDecorView()).contains("意见反馈"));
			TextView send = feedback.findViewById(R.id.tv_button);
			assertEquals("提交", send.getText().toString());
			// A non-zero size shows that the window has been laid out and the button has been
			// measured.
			assertTrue(send.getWidth() > 0 && send.getHeight() > 0);

			send.performClick();
			assertEquals("输入内容不能为空！", ShadowToast.getTextOfLatestToast());
			// Empty input produces only the toast; no dialog has been shown at all.
			assertEquals(null, ShadowDialog.getLatestDialog());

			EditText opinion = feedback.findViewById(R.id.et_opinion);
			opinion.setText("希望增加港股行情提醒");
			send.performClick();
			// The dialog comes from the server's answer, so the looper is idled until it appears.
			Screen.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
			Dialog thanks = ShadowDialog.getLatestDialog();
			assertNotNull("the server's answer brings the thanks dialog", thanks);
			shadowOf(Looper.getMainLooper()).idle();
			List<String> shown = texts(thanks.getWindow().getDecorView());
			assertTrue(shown.toString(), shown.contains("感谢您对我们的关注和支持，我们会认真倾听您的每一条建议。"));
		} finally {
			server.stop();
		}
	}

	/**
	 * Depth-first search that returns the first GridView under the card, or null.
	 */
	private static GridView findGrid(View v) {
		if (v instanceof GridView) {
			return (GridView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				GridView g = findGrid(((ViewGroup) v).getChildAt(i));
				if (g != null) {
					return g;
				}
			}
		}
		return null;
	}
}

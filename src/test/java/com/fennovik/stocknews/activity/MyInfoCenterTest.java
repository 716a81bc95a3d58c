package com.fennovik.stocknews.activity;

import static org.junit.Assert.assertEquals;
import static com.fennovik.standin.Screen.await;
import static com.fennovik.standin.Screen.texts;
import static com.fennovik.standin.Screen.withText;

import android.app.Activity;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.standin.Screen;
import com.fennovik.standin.StandInRule;
import com.fennovik.stocknews.fragment.MyInfoCenterFragment;
import com.fennovik.stocknews.view.NewStockInfoView;
import com.fennovik.stocknews.view.NoticeInfoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The message centre the home's message icon opens: its 新股 and 公告 tabs list their messages, and each asks for its
 * next page after the rows it shows, also when it asked for one page twice before the first answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoCenterTest {

	@Rule
	public final StandInRule standIn = new StandInRule(203, 208);

	@Test
	public void tabsListTheirMessagesAndPageOnAfterTheRowsShown() throws Exception {
		KdsUserAccount.setUsername("13800000000");
		final Activity a = Robolectric.buildActivity(MyInfoCenterActivity.class).setup().visible().get();
		await(() -> texts(a).contains("新股甲今日申购。"));
		withText(a.getWindow().getDecorView(), "公告").performClick();
		await(() -> texts(a).contains("系统维护通知"));
		Screen.awaitAnswers();

		// after a clear, coming back to the screen and a scroll stopping at the last row each ask for the first page
		// again before either is answered
		MyInfoCenterFragment centre = ReflectionHelpers.getField(a, "myInfoCenterFragment");
		NewStockInfoView newStocks = ReflectionHelpers.getField(centre, "newStockView");
		NoticeInfoView notices = ReflectionHelpers.getField(centre, "noticeInfoView");
		newStocks.reqClearDatas();
		notices.reqClearDatas();
		Screen.awaitAnswers();
		newStocks.reqNewStock();
		newStocks.reqNewStock();
		notices.reqNotice();
		notices.reqNotice();
		Screen.awaitAnswers();
		for (Object view : new Object[] { newStocks, notices }) {
			String tab = view.getClass().getSimpleName();
			int rows = ReflectionHelpers.callInstanceMethod(view, "getArrayListSize");
			// each tab shows its one message once, and asks for the next page after it
			assertEquals(tab, 1, rows);
			assertEquals(tab, 1, (int) ReflectionHelpers.getField(view, "start"));
		}
	}
}

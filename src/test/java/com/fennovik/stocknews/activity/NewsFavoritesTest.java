package com.fennovik.stocknews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.idleUntil;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennovik.standin.Screen;
import com.fennovik.standin.StandInRule;
import com.fennovik.stocknews.R;
import com.garraren.common.ApiProvider;

import kds.szkingdom.wo.android.phone.PersonalCenterMyCollectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A news item collected on its detail page shows as collected when reopened and is listed, then removed, in 我的收藏. */
@RunWith(RobolectricTestRunner.class)
public class NewsFavoritesTest {

	@Rule
	public final StandInRule standIn = new StandInRule(203);

	/** Opens the detail page as a list row does and returns its WebView once the page is loaded and finished. */
	private static WebView openDetail() throws Exception {
		// Extras as a list row sets them.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KDS_NewsDetailsActivity.class);
		intent.putExtra("funType", "N1");
		intent.putExtra("newsId", "1002");
		KDS_NewsDetailsActivity details = Robolectric.buildActivity(KDS_NewsDetailsActivity.class, intent).setup().get();
		final WebView web = details.findViewById(R.id.swv_webView);
		idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The shadow WebView does not finish pages itself. Calling onPageFinished makes the screen
		// load its setIsCollected call, which becomes the last loaded URL.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		return web;
	}

	@Test
	public void collectedItemStaysCollectedAndIsListedInMyCollection() throws Exception {
		WebView web = openDetail();
		// '0': not collected before the test collects it.
		assertEquals("javascript:setIsCollected('0','N1','1002')", shadowOf(web).getLastLoadedUrl());
		// the page's collect link calls KDS_Native.collect(state, funType, newsId)
		((ApiProvider) shadowOf(web).getJavascriptInterface("KDS_Native")).collect("1", "N1", "1002");
		// the page's calls run on the main thread
		shadowOf(Looper.getMainLooper()).idle();

		// A fresh detail page, so the state comes from what was stored, not from the old page.
		assertEquals("javascript:setIsCollected('1','N1','1002')", shadowOf(openDetail()).getLastLoadedUrl());

		// 我的 -> 我的收藏
		final PersonalCenterMyCollectActivity collect = Robolectric.buildActivity(PersonalCenterMyCollectActivity.class).setup().get();
		final RecyclerView list = collect.findViewById(com.fennovik.modeWO.android.phone.R.id.recyclerView);
		// Waits for the adapter and at least one laid-out row.
		idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
		TextView title = list.getChildAt(0).findViewById(com.fennovik.modeWO.android.phone.R.id.txt_personal_collect_info_title);
		assertTrue(title.isShown() && title.getWidth() > 0 && title.getHeight() > 0);
		assertEquals("两市早盘震荡 银行板块走强", title.getText().toString());
		assertEquals(1, list.getAdapter().getItemCount());
		// the screen asks for each item's detail on create and on resume; let both answers arrive
		Screen.awaitAnswers();

		// the trash button removes the collection after confirming
		collect.findViewById(com.fennovik.modeWO.android.phone.R.id.imgView_personal_right_trash).performClick();
		// The dialog's right button confirms the removal.
		ShadowDialog.getLatestDialog().findViewById(com.fennovik.android.phone.R.id.kds_dialog_right).performClick();
		idleUntil(() -> list.getAdapter().getItemCount() == 0);
		assertEquals(0, list.getAdapter().getItemCount());
		// After removal a fresh detail page shows the item as not collected again.
		assertEquals("javascript:setIsCollected('0','N1','1002')", shadowOf(openDetail()).getLastLoadedUrl());
	}
}

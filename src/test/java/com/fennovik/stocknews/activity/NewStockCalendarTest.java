package com.fennovik.stocknews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.idleUntil;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.standin.StandInRule;
import com.fennovik.stocknews.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 新股日历 opens on 可申购 with today's issues from server 203; an issue's detail shows its dates. */
@RunWith(RobolectricTestRunner.class)
public class NewStockCalendarTest {

	@Rule
	public final StandInRule standIn = new StandInRule(203);

	private static TextView shown(View root, int id) {
		TextView v = root.findViewById(id);
		assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
		return v;
	}

	@Test
	public void subscribableTodayListsTodaysIssues() throws Exception {
		String today = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date());
		// home -> 新股日历
		Intent intent = KActivityMgr.getIntentInstance("YT_XinGu_RiLi", "", "");
		intent.setClassName(RuntimeEnvironment.getApplication(), KDS_XGRLActivity.class.getName());
		final KDS_XGRLActivity activity = Robolectric.buildActivity(KDS_XGRLActivity.class, intent).setup().get();
		final TextView count = activity.findViewById(R.id.txt_jrksgxg);
		idleUntil(() -> "1".equals(count.getText().toString()));
		assertEquals("1", shown(activity.getWindow().getDecorView(), R.id.txt_jrksgxg).getText().toString());

		final ListView list = activity.findViewById(R.id.pinned_pull_refresh_list).findViewById(android.R.id.list);
		idleUntil(() -> list.findViewById(R.id.txt_stock_namecode) != null);
		View row = (View) list.findViewById(R.id.txt_stock_namecode).getParent();
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		assertEquals("新股甲", shown(row, R.id.txt_stock_namecode).getText().toString());
		assertEquals(today, shown(row, R.id.txt_jrsg_sgrq).getText().toString());

		row.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewStockNewsDetailActivity.class.getName(), next.getComponent().getClassName());
		NewStockNewsDetailActivity detail = Robolectric.buildActivity(NewStockNewsDetailActivity.class, next).setup().get();
		final TextView sgrq = detail.findViewById(R.id.tv_sgrq);
		idleUntil(() -> sgrq.getText().length() > 2);
		assertEquals(today, shown(detail.getWindow().getDecorView(), R.id.tv_sgrq).getText().toString());
	}
}

/*
 * Two Robolectric tests open HQStockDataInfoActivityLandscape with the intent that detail builds,
 * picking the first view through the DISPVIEW extra. Each test then polls the main looper for up
 * to 15 seconds until a private count on the chart is non-zero, and compares that count with the
 * expected data. Both counts are read by reflection, so renaming wCount or mPointX breaks these
 * tests only when they run.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.standin.StandInRule;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kds.szkingdom.android.phone.view.KLineView;
import kds.szkingdom.android.phone.view.MinuteView;

/**
 * The landscape stock detail opened on the minute chart asks the stand-in for the stock's minute data
 * and draws one point a minute (241 for a full A-share day); opened on the K-line it loads the daily bars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockDetailMinuteTest {

	@Rule
	public final StandInRule standIn = new StandInRule(202);

	/**
	 * The view is measured, laid out and drawn at exactly 800 x 400 before the field is read, so
	 * mPointX reflects whatever MinuteView computes during a full draw.
	 */
	private static int points(MinuteView view) throws Exception {
		view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 800, 400);
		view.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)));
		Field f = MinuteView.class.getDeclaredField("mPointX");
		f.setAccessible(true);
		return ((float[]) f.get(view)).length;
	}

	/**
	 * The market id and stock type go in as shorts; Android's getShortExtra returns its default
	 * when the stored extra has another type.
	 */
	private static Intent detail(String view) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HQStockDataInfoActivityLandscape.class);
		intent.putExtra("DISPVIEW", view);
		intent.putExtra("HQ_STOCKCODE", "600519");
		intent.putExtra("HQ_STOCKNAME", "贵州茅台");
		intent.putExtra("HQ_MARKETID", (short) 2);
		intent.putExtra("HQ_STOCKTYPE", (short) 1);
		return intent;
	}

	@Test
	public void dailyKLineLoads() throws Exception {
		// the portrait screen hands on the K-line type it shows (日K)
		KlineUtils.setKlineType((short) 513);
		HQStockDataInfoActivityLandscape activity = Robolectric.buildActivity(HQStockDataInfoActivityLandscape.class, detail("kLineView"))
				.setup().get();
		KLineView view = activity.kLineViewArray[KLineView.kTypeToIndex((short) 513)];
		Field f = KLineView.class.getDeclaredField("wCount");
		f.setAccessible(true);
		// Each pass runs the queued main-looper work, then sleeps so that background loading can
		// post more work. If 15 s pass with wCount still 0, the assertion below fails.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end && f.getInt(view) == 0) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		JSONArray bars = null;
		// The last entry with code 600519 wins. If no entry matches, bars stays null and the
		// assertion throws instead.
		for (Object o : StandInRule.data("quote-data.json").getJSONArray("stocks")) {
			JSONObject s = (JSONObject) o;
			bars = "600519".equals(s.getString("code")) ? s.getJSONArray("bars") : bars;
		}
		assertEquals(bars.size(), f.getInt(view));
	}

	@Test
	public void minuteChartLoads() throws Exception {
		HQStockDataInfoActivityLandscape activity = Robolectric.buildActivity(HQStockDataInfoActivityLandscape.class, detail("minuteView"))
				.setup().get();
		long end = System.currentTimeMillis() + 15000;
		int n = 0;
		// n is assigned inside the condition, so after the loop it holds the last drawn count,
		// which is 0 if time ran out.
		while (System.currentTimeMillis() < end && (n = points(activity.minuteView)) == 0) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(241, n);
		assertTrue(activity.minuteView.getAvRect().height() > 0);
	}
}

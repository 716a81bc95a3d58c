package com.fennovik.standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.android.phone.netreq.NetMsgSend;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * What the tests read of a screen and how they wait for it: texts of the views laid out with a size, a text view
 * by its text, a screenshot, and waits that let the main looper run.
 */
public final class Screen {

	/**
	 * Static helpers only; no instances.
	 */
	private Screen() {
	}

	/** Texts of the visible views laid out with a size under v (a hidden or empty view hides its children). */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	/** Texts of the visible views laid out with a size on the activity's window. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View v, List<String> out) {
		// A hidden view, or one not yet given a width and height, is skipped with its whole
		// subtree.
		if (v.getVisibility() != View.VISIBLE || v.getWidth() <= 0 || v.getHeight() <= 0) {
			return;
		}
		// Empty texts are left out, so a blank label adds nothing to the list.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The text view under v showing exactly that text and laid out with a width, or null. */
	public static View withText(View v, String text) {
		// Visibility is not checked here, only width, so a laid-out text view on a hidden page
		// still matches. The search is depth first and returns the first match in child order.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getWidth() > 0) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Texts of the visible views under v whose colour does not stand out from the solid colour drawn under them. */
	public static List<String> unreadable(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE || v.getWidth() <= 0 || v.getHeight() <= 0) {
			return out;
		}
		// colourUnder starts at the text view itself, so its own solid background counts first.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && !readable(((TextView) v).getCurrentTextColor(), colourUnder(v))) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(unreadable(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** The opaque colour of the nearest solid background at or above v (white when none). */
	private static int colourUnder(View v) {
		// Climbs parents while they are views, so the walk ends at the window's decor view.
		for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			Drawable d = v.getBackground();
			// Only a ColorDrawable, a GradientDrawable with a colour and a ShapeDrawable yield a
			// colour. Any other drawable, or none, gives 0, whose alpha of 0 passes it over.
			int c = d instanceof ColorDrawable ? ((ColorDrawable) d).getColor()
					: d instanceof GradientDrawable && ((GradientDrawable) d).getColor() != null ? ((GradientDrawable) d).getColor().getDefaultColor()
					: d instanceof ShapeDrawable ? ((ShapeDrawable) d).getPaint().getColor() : 0;
			// Translucent backgrounds are passed over rather than blended.
			if (Color.alpha(c) == 255) {
				return c;
			}
		}
		return Color.WHITE;
	}

	/** A contrast ratio (WCAG's, from relative luminance) of at least 2; a text in its background's colour has 1. */
	private static boolean readable(int fg, int bg) {
		// With 0.05 added to each luminance, black on white gives 1.05 / 0.05 = 21, and equal
		// colours give 1.
		double a = luminance(fg) + 0.05, b = luminance(bg) + 0.05;
		return Math.max(a, b) / Math.min(a, b) >= 2;
	}

	private static double luminance(int c) {
		double[] rgb = { Color.red(c) / 255.0, Color.green(c) / 255.0, Color.blue(c) / 255.0 };
		for (int i = 0; i < 3; i++) {
			// Linearises an sRGB channel: values up to 0.03928 scale linearly, brighter ones
			// follow the 2.4 power curve.
			rgb[i] = rgb[i] <= 0.03928 ? rgb[i] / 12.92 : Math.pow((rgb[i] + 0.055) / 1.055, 2.4);
		}
		return 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
	}

	/** Texts of the visible text views under v that wrap, are cut short with an ellipsis or reach past the window's right edge. */
	public static List<String> wrappedOrCut(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE || v.getWidth() <= 0 || v.getHeight() <= 0) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			Layout l = ((TextView) v).getLayout();
			int[] at = new int[2];
			v.getLocationInWindow(at);
			if (l.getLineCount() > 1 || l.getEllipsisCount(0) > 0 || at[0] + v.getWidth() > v.getRootView().getWidth()) {
				out.add(((TextView) v).getText().toString());
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(wrappedOrCut(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** The activity's window drawn into png; returns its path. */
	public static String screenshot(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The window must be laid out, because createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// png needs a parent directory in its path, as in target/x.png, because getParentFile
		// gives null for a bare name.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png.getPath();
	}

	/**
	 * Lets the main looper's clock run and draws the activity's window every 100 ms, as a device's frames do (a pager
	 * finishes its scroll on them), until done holds (up to 15 s); asserts that it does.
	 */
	public static void framesUntil(Activity activity, Callable<Boolean> done) throws Exception {
		View root = activity.getWindow().getDecorView();
		Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// The deadline is real time; each round also moves the looper clock on by 100 ms.
		long end = System.currentTimeMillis() + 15000;
		while (!done.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// A pager's scroll advances only when it is drawn.
			root.draw(frame);
			// Gives other threads real time to answer.
			Thread.sleep(20);
		}
		// Checked once more after the deadline, so a condition that never held fails here.
		assertTrue(done.call());
	}

	/** Lets the main looper's clock run until done holds (up to 15 s), and asserts that it does. */
	public static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call() && System.currentTimeMillis() < end) {
			// requests are sent delayed on the main thread: let its clock run
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	/** Runs the main looper's due tasks until done holds (up to 200 rounds of 50 ms), then once more. */
	public static void idleUntil(Callable<Boolean> done) throws Exception {
		// Up to about 10 s of real time. idle() runs only tasks already due and does not move the
		// clock. Nothing is asserted; callers check afterwards.
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Runs tasks posted in the round that made done hold.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper's due tasks until every request the app sent (NetMsgSend) is answered and its answer handled,
	 * with no handler sending another; for up to 15 s, asserting nothing.
	 */
	public static void awaitAnswers() throws Exception {
		// Reads the private static field by name; renaming it or changing its type breaks this
		// helper.
		Field f = NetMsgSend.class.getDeclaredField("executor");
		f.setAccessible(true);
		ThreadPoolExecutor requests = (ThreadPoolExecutor) f.get(null);
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			// Read before the completed count, so a request submitted after this read makes the
			// counts differ.
			long sent = requests.getTaskCount();
			boolean answered = requests.getCompletedTaskCount() == sent;
			// answers are handed to the main thread before their request counts as done
			shadowOf(Looper.getMainLooper()).idle();
			// An unchanged task count means no handler run by idle() sent another request.
			if (answered && requests.getTaskCount() == sent) {
				return;
			}
		}
	}

	/** Runs the main looper's due tasks until done holds, for up to 15 s; asserts nothing. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// Nothing is asserted; the caller decides what a timeout means.
		long end = System.currentTimeMillis() + 15000;
		while (!done.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Runs the main looper's due tasks for ms of real time (at least once). */
	public static void idle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// A do-while, so the looper runs at least once even for ms of 0 or less.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}
}

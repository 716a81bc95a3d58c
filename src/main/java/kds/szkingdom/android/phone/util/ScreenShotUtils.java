/*
 * Draws the activity's decor view into an ARGB bitmap and writes it to disk as a PNG.
 * takeScreenShot builds a timestamped file name under the cache directory's screenshot folder and
 * returns the path only when shoot reports success.
 */
package kds.szkingdom.android.phone.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 当前界面截图（用于分享）。
 */
public class ScreenShotUtils {

	/** 截取 activity 的整个窗口 */
	private static Bitmap capture(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// Width and height are clamped to at least 1 because createBitmap rejects zero sizes,
		// which a view that has not been laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 截图存为 PNG 到 file，成功返回 true */
	public static boolean shoot(Activity activity, File file) {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		Bitmap bitmap = capture(activity);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect. The result is compress's
			// own success flag.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The bitmap is recycled in finally, after compress has run, on both the success path
			// and the failure path.
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 截图存到缓存目录 screenshot/，返回文件路径；失败返回 null */
	public static String takeScreenShot(Activity activity) {
		File file = new File(new File(activity.getCacheDir(), "screenshot"), "screenshot_" + System.currentTimeMillis() + ".png");
		return shoot(activity, file) ? file.getAbsolutePath() : null;
	}
}

/*
 * Draws the source bitmap through a shader into a same-sized ARGB bitmap clipped to a rounded
 * rectangle, and can square the bottom corners again. getId includes the radius and corner type,
 * so Glide caches each setting separately.
 */
package com.shgsec.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角变换：按 cornerType 把图片的四角或上两角裁成半径 radius（像素）的圆角。
 */
public class GlideRoundBitmapTransform extends BitmapTransformation {

	public enum CornerType {
		ALL, TOP
	}

	private final int radius;
	private final CornerType cornerType;

	public GlideRoundBitmapTransform(Context context, int radius, CornerType cornerType) {
		super(context);
		this.radius = radius;
		this.cornerType = cornerType;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int w = toTransform.getWidth();
		int h = toTransform.getHeight();
		// A bitmap of this size is reused from Glide's pool when one is available; otherwise a new
		// one is allocated.
		Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The shader is the same size as the canvas, so source pixels map one to one and each
		// drawn shape shows the image unchanged inside its outline.
		paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
		if (cornerType == CornerType.TOP) {
			// 下半部分补成直角
			canvas.drawRect(new RectF(0, Math.min(radius, h / 2f), w, h), paint);
		}
		return result;
	}

	@Override
	public String getId() {
		return "GlideRoundBitmapTransform(" + radius + "," + cornerType + ")";
	}
}

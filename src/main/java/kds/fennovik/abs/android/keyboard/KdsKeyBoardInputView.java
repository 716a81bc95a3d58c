/*
 * Draws a keyboard view in which only keys that carry an icon are painted. Each such key gets a
 * normal or pressed background, passed in through setDrawables and chosen by the key's current
 * drawable state, and its icon is centred on top. The text-size setters scale their argument by
 * the screen's longer side before storing it.
 */
package kds.fennovik.abs.android.keyboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.basephone.widget.R;

import java.util.List;

public class KdsKeyBoardInputView extends KeyboardView {

	private Keyboard mKeyboard;
	private Context mContext;
	private Paint mPaint;
	/**
	 * Once a setter runs, this holds the value already scaled by scaleToScreen; the initial 14 is
	 * unscaled.
	 */
	private int mLabelTextSize = 14;
	private int mKeyTextSize = 14;

	private Drawable mNormalBackDrawable;
	private Drawable mPressedBackDrawable;

	public KdsKeyBoardInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAlpha(255);

		mPaint.setColor(mContext.getResources().getColor(R.color.abs__keyboard_font_color));

	}

	/**
	 * 按屏幕长边相对 320 的比例缩放
	 * */
	private int scaleToScreen(Context context, int val) {
		int scale = 0;
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wmManager.getDefaultDisplay().getMetrics(metric);
		int heightPixels = metric.heightPixels;// 高度
		int widthPixels = metric.widthPixels;// 宽度
		// Uses the longer side so the result does not change with orientation; e.g. on a 1280x720
		// screen, val 14 gives 1280*14/320 = 56.
		if (widthPixels > heightPixels) {
			scale = widthPixels;
		} else {
			scale = heightPixels;
		}
		return (int) ((float) scale * val / 320.0F);
	}

	/**
	 * 设置 字体大小
	 * */
	public void setLableTextSize(int size) {
		mLabelTextSize = scaleToScreen(mContext, size);
	}

	/**
	 * 设置按键字体大小
	 * */
	public void setKeyTextSize(int size) {
		mKeyTextSize = scaleToScreen(mContext, size);
	}

	@Override
	@TargetApi(11)
	public void onDraw(Canvas canvas) {
		// Keys are drawn one by one here without calling the base onDraw, so keys without an icon
		// get nothing painted by this method.
		List<Keyboard.Key> keys = getKeyboard().getKeys();
		final int keySize = keys.size();
		for (int i = 0; i < keySize; i++) {
			Keyboard.Key key = keys.get(i);
			Rect btnRect = new Rect(0, 0, key.width, key.height);

			// Moves the origin to the key's top-left so drawables can be bounded from (0,0); the
			// matching translate at the end of the loop puts it back before the next key.
			canvas.translate(key.x + getPaddingLeft(), key.y + getPaddingTop());

			if (key.icon != null) {
				int[] keyStates = key.getCurrentDrawableState();
				
				// Any non-empty state set, such as pressed, selects the pressed background; both
				// backgrounds must be set through setDrawables before an icon key is drawn.
				if (keyStates != null && keyStates.length > 0) {
					mPressedBackDrawable.setBounds(btnRect);
					mPressedBackDrawable.draw(canvas);
					
				} else {
					mNormalBackDrawable.setBounds(btnRect);
					mNormalBackDrawable.draw(canvas);
				}

				key.icon.setState(keyStates);
				// Centres the icon in the key: a key 100 wide with a 40-wide icon gives offsetX =
				// (100-40)/2 = 30.
				int offsetX = (key.width - key.icon.getIntrinsicWidth()) / 2;
				int offsetY = (key.height - key.icon.getIntrinsicHeight()) / 2;
				canvas.translate(offsetX, offsetY);
				key.icon.setBounds(0, 0, key.icon.getIntrinsicWidth(), key.icon.getIntrinsicHeight());
				key.icon.draw(canvas);
				canvas.translate(-offsetX, -offsetY);
			}
			
			canvas.translate(-key.x - getPaddingLeft(), -key.y - getPaddingTop());
		}

	}

	public void setDrawables(Drawable ndrawable, Drawable pdrawable) {
		mNormalBackDrawable = ndrawable;
		mPressedBackDrawable = pdrawable;
	}

	/**
	 * 设置键盘
	 * */
	@Override
	public void setKeyboard(Keyboard newKeyboard) {
		super.setKeyboard(newKeyboard);
		mKeyboard = newKeyboard;
	}
}

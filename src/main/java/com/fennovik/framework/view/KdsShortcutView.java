/*
 * A shortcut button that inflates one layout holding three alternative containers: vertical,
 * horizontal, and a horizontal variant for the HQ bottom bar. Each container has its own SVGView
 * icon and TextView title. Title, padding, size, color and icon setters write to all three copies,
 * so switching orientation shows the same content. setOrientation only changes which container is
 * visible, and reads isHQBottom, so setIsHQBottom must come first. mStatus decides whether the
 * normal or pressed drawable setters redraw at once. setStatus itself redraws nothing, so a status
 * change must be followed by the matching drawable setter. initTitleColor only stores colors for
 * the getters.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basephone.widget.R;
import com.trevorpage.tpsvg.SVGView;

public class KdsShortcutView extends LinearLayout {

	private com.trevorpage.tpsvg.b mNormalDrawable;
	private com.trevorpage.tpsvg.b mPressedDrawable;

	private SVGView mSvgView;
	private SVGView mSvgView_horizontal;
	private SVGView mHQSvgView_horizontal;

	private TextView mTvTitle;
	private TextView mTvTitle_horizontal;
	private TextView mHQTvTitle_horizontal;

	private LinearLayout llParent;
	private LinearLayout llParent_horizontal;
	private LinearLayout HQllParent_horizontal;

	private View apart_line;

	private TextView tv_flag;
	private TextView tv_flag_for_tuisong;

	/**
	 * Read only by setOrientation. Changing it has no visible effect until setOrientation runs
	 * again.
	 */
	private boolean isHQBottom = false;

	/**
	 * These defaults survive whenever initTitleColor receives 0 for the matching argument.
	 */
	int mNormalColor = Color.WHITE;
	int mSelectedColor = Color.BLACK;
	int mSelectedBgColor = Color.BLACK;
	int mUnSelectedBgColor = Color.BLACK;
	
	public void setApartLineColor(int color) {
		apart_line.setBackgroundColor(color);
	}

	public KdsShortcutView(Context context) {
		this(context, null);
	}

	public KdsShortcutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.setGravity(Gravity.CENTER);
		// attachToRoot is true, so the inflated containers become children of this view, and the
		// findViewById calls below search them.
		LayoutInflater.from(context).inflate(R.layout.abs__shortcut_button_layout, this, true);
		llParent = (LinearLayout) findViewById(R.id.ll_parent);
		llParent_horizontal = (LinearLayout) findViewById(R.id.ll_parent_horizontal);
		HQllParent_horizontal = (LinearLayout) findViewById(R.id.hq_ll_parent_horizontal);

		mSvgView = (SVGView) findViewById(R.id.siv_topicon);
		mTvTitle = (TextView) findViewById(R.id.tv_title);

		mSvgView_horizontal = (SVGView) findViewById(R.id.siv_topicon_horizontal);
		mTvTitle_horizontal = (TextView) findViewById(R.id.tv_title_horizontal);

		mHQSvgView_horizontal = (SVGView) findViewById(R.id.hq_siv_topicon_horizontal);
		mHQTvTitle_horizontal = (TextView) findViewById(R.id.hq_tv_title_horizontal);

		tv_flag = (TextView) findViewById(R.id.tv_flag);
		tv_flag_for_tuisong = (TextView) findViewById(R.id.tv_flag_for_tuisong);
		apart_line = findViewById(R.id.bottom_apart_line);

	}

	public void setShowLine(boolean show) {
		if (show)
			apart_line.setVisibility(VISIBLE);
		else
			apart_line.setVisibility(GONE);
	}

	/**
	 * 横向时是否使用行情底部专用布局
	 * 
	 * @param isHQ
	 */
	public void setIsHQBottom(boolean isHQ) {
		isHQBottom = isHQ;
	}

	@Override
	public void setOrientation(int orientation) {
		// setOrientation can run before the lookups above, for example while the superclass
		// constructor is still running. llParent is then null and the call does nothing.
		if (llParent == null) {
			return;
		}
		if (orientation == LinearLayout.HORIZONTAL) {
			// Horizontal mode shows exactly one of the two horizontal containers, chosen by
			// isHQBottom. Every other orientation value shows the vertical one.
			if (isHQBottom) {
				llParent.setVisibility(View.GONE);
				llParent_horizontal.setVisibility(View.GONE);
				HQllParent_horizontal.setVisibility(View.VISIBLE);
			} else {
				llParent.setVisibility(View.GONE);
				llParent_horizontal.setVisibility(View.VISIBLE);
				HQllParent_horizontal.setVisibility(View.GONE);
			}
		} else {
			llParent.setVisibility(View.VISIBLE);
			llParent_horizontal.setVisibility(View.GONE);
			HQllParent_horizontal.setVisibility(View.GONE);
		}
	}

	public void initTitleColor(int normal, int press, int bg, int unBg) {
		if (normal != 0) {
			// OR-ing with 0xFF000000 forces full opacity, so 0x336699 is stored as 0xFF336699. A 0
			// argument keeps the current value.
			mNormalColor = (0xFF000000 | normal);

		}
		if (press != 0) {
			mSelectedColor = (0xFF000000 | press);

		}

		if (bg != 0) {
			mSelectedBgColor = (0xFF000000 | bg);
		}

		if (unBg != 0) {
			mUnSelectedBgColor = (0xFF000000 | unBg);
		}
	}

	public int getNormalColor() {
		return mNormalColor;
	}

	public int getPressedColor() {
		return mSelectedColor;
	}

	public int getBgColor() {
		return mSelectedBgColor;
	}

	public int getUnBgColor() {
		return mUnSelectedBgColor;
	}

	/**
	 * 设置当前快捷按钮是否有新消息
	 * 
	 * @param visibility
	 */
	public void setRedPointVisibility(int visibility) {
		// Takes a View visibility constant such as VISIBLE or GONE and passes it straight through.
		tv_flag.setVisibility(visibility);
	}

	/**
	 * 推送消息专用的红点
	 * **/
	public void setRedPointVisibility1(int visibility) {
		tv_flag_for_tuisong.setVisibility(visibility);
	}

	public void initDrawable(com.trevorpage.tpsvg.b normalDrawable, com.trevorpage.tpsvg.b pressedDrawable) {
		mNormalDrawable = normalDrawable;
		mPressedDrawable = pressedDrawable;
		// All three icons get the normal drawable whatever mStatus is.
		mSvgView.setSVGRenderer(mNormalDrawable, null);
		mSvgView_horizontal.setSVGRenderer(mNormalDrawable, null);
		mHQSvgView_horizontal.setSVGRenderer(mNormalDrawable, null);
	}

	public com.trevorpage.tpsvg.b getNormalDrawable() {
		return mNormalDrawable;
	}

	public void setNormalDrawable(com.trevorpage.tpsvg.b normalDrawable) {
		mNormalDrawable = normalDrawable;
		// When the status is not normal, the drawable is only stored, and the icons keep showing
		// whatever they had.
		if (getStatus() == KdsShortcutView.STATUS_NORMAL) {
			mSvgView.setSVGRenderer(mNormalDrawable, null);
			mSvgView_horizontal.setSVGRenderer(normalDrawable, null);
			mHQSvgView_horizontal.setSVGRenderer(mNormalDrawable, null);
		}
	}

	public com.trevorpage.tpsvg.b getPressedDrawable() {
		// Lazily falls back to the normal drawable and stores that fallback, so later calls return
		// it even if the normal drawable changes.
		if (mPressedDrawable == null) {
			mPressedDrawable = mNormalDrawable;
		}
		return mPressedDrawable;
	}

	/**
	 * Reapplies the stored pressed drawable, typically after setStatus(STATUS_SELECT_FOR_PRESSED).
	 * It reads the field directly, so it skips the getter's fallback.
	 */
	public void setPressedDrawable() {
		if (getStatus() == KdsShortcutView.STATUS_SELECT_FOR_PRESSED) {
			mSvgView.setSVGRenderer(mPressedDrawable, null);
			mSvgView_horizontal.setSVGRenderer(mPressedDrawable, null);
			mHQSvgView_horizontal.setSVGRenderer(mPressedDrawable, null);
		}
	}

	public void setPressedDrawable(com.trevorpage.tpsvg.b pressedDrawable) {
		mPressedDrawable = pressedDrawable;
		if (getStatus() == KdsShortcutView.STATUS_SELECT_FOR_PRESSED) {
			mSvgView.setSVGRenderer(mPressedDrawable, null);
			mSvgView_horizontal.setSVGRenderer(mPressedDrawable, null);
			mHQSvgView_horizontal.setSVGRenderer(mPressedDrawable, null);
		}
	}

	/**
	 * Changes the shown icons without touching the stored drawables or the status.
	 */
	public void setImageDrawable(com.trevorpage.tpsvg.b drawable) {
		mSvgView.setSVGRenderer(drawable, null);
		mSvgView_horizontal.setSVGRenderer(drawable, null);
		mHQSvgView_horizontal.setSVGRenderer(drawable, null);
	}

	public final static int STATUS_NORMAL = 0;
	public final static int STATUS_SELECT_FOR_PRESSED = 1;
	private int mStatus = STATUS_NORMAL;
	private Context mContext;

	/**
	 * Only records the value. A following setNormalDrawable or setPressedDrawable call makes it
	 * visible.
	 */
	public void setStatus(int status) {
		mStatus = status;

	}

	public int getStatus() {
		return mStatus;
	}

	public void setTitlePadding(int left, int top, int right, int bottom) {
		mTvTitle.setPadding(left, top, right, bottom);
		mTvTitle_horizontal.setPadding(left, top, right, bottom);
		mHQTvTitle_horizontal.setPadding(left, top, right, bottom);
	}

	public void setTitle(String key) {
		mTvTitle.setText(key);
		mTvTitle_horizontal.setText(key);
		mHQTvTitle_horizontal.setText(key);
	}

	public void setTitleColor(int color) {
		mTvTitle.setTextColor(color);
		mTvTitle_horizontal.setTextColor(color);
		mHQTvTitle_horizontal.setTextColor(color);
	}

	/**
	 * Colors the whole view directly and does not update mSelectedBgColor or mUnSelectedBgColor.
	 */
	public void setBgColor(int color) {
		this.setBackgroundColor(color);
	}

	public void setTextSize(int size) {
		// COMPLEX_UNIT_PX means size is taken as raw pixels, not scaled units.
		mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		mTvTitle_horizontal.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		mHQTvTitle_horizontal.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/**
	 * Affects only the HQ horizontal icon. The vertical and plain horizontal icons keep their
	 * visibility.
	 */
	public void setSvgVisibility(boolean visibility) {
		if (visibility) {
			mHQSvgView_horizontal.setVisibility(View.VISIBLE);
		} else {
			mHQSvgView_horizontal.setVisibility(View.GONE);
		}
	}
}

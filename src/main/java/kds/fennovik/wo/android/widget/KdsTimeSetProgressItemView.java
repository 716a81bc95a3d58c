/*
 * Builds a settings row from an inflated layout: a left icon, a title, a summary, a seek bar with
 * a value label on its right, and two dividers. The constructor applies the title, summary, icon
 * and icon visibility from the SherlockPreferrence styleable. The seek bar range and label are set
 * later through setMaxAndDefault, and setTextForRightTextView updates just the label. The two
 * divider methods each leave exactly one divider visible.
 */
package kds.fennovik.wo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;
import com.fennovik.modeWO.android.phone.R;

/**
 * 进度条widget
 *  <pre>
 * 需要设置左侧图标,标题文字,对应的描述文字,以及右侧显示文字,另外会有分割线分两种样式:普通,标题下
 * 关于seekbar设置:
 * 设置最大值和默认值
 * setMaxAndDefault(int max, int defaultSize, String unit)
 * 设置改变事件
 * setOnChangeListener(OnSeekBarChangeListener mOnSeekBarChangeListener)
 * 设置显示文字
 * setTextForRightTextView(int defaultSize, String unit)
 * </pre>
 */
public class KdsTimeSetProgressItemView extends FrameLayout {
	private SeekBar touch_daxiao_progress;//进度条
	private TextView right_textView;//右边文字
	private int max;//进度条最大值
	private int defaultSize;//进度条默认值

	private ImageView mLeftIconView;
	private TextView mTitleView;
	private TextView mSummaryView;//描述
	private TextView mRightTextView;//右边显示文字
	private View mDividerBottomView;
	private View mDividerTitleView;

	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;//进度条改变事件

	public KdsTimeSetProgressItemView(Context context) {
		this(context, null);
	}

	public KdsTimeSetProgressItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KdsTimeSetProgressItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Attributes are read before inflating, and a.recycle() must come after the last read
		// because the TypedArray goes back to a shared pool.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SherlockPreferrence, 0, 0);
		CharSequence title = a.getText(R.styleable.SherlockPreferrence_titleText);
		CharSequence summary = a.getText(R.styleable.SherlockPreferrence_summaryText);
		Drawable iconLeft = a.getDrawable(R.styleable.SherlockPreferrence_iconLeft);
		CharSequence iconLeftVisibility = a.getText(R.styleable.SherlockPreferrence_iconLeftVisible);
		a.recycle();

		LayoutInflater.from(context).inflate(R.layout.kds_time_set_progress_item_layout, this, true);

		mLeftIconView = (ImageView) findViewById(R.id.left_icon);
		mTitleView = (TextView) findViewById(R.id.title);
		mSummaryView = (TextView) findViewById(R.id.summary);
		mRightTextView = (TextView) findViewById(R.id.right_textView);
		touch_daxiao_progress = (SeekBar) findViewById(R.id.touch_daxiao_progress);
		// right_textView is looked up by the same id as mRightTextView, so setRightText and the
		// unit-based label methods write to one TextView and overwrite each other's text.
		right_textView = (TextView) findViewById(R.id.right_textView);
		mDividerBottomView = findViewById(R.id.divider_bottom);
		mDividerTitleView = findViewById(R.id.divider_title);

		// setBottomDivider at the end of the constructor reverses these two settings, so a new
		// view shows the bottom divider and hides the title divider.
		mDividerBottomView.setVisibility(View.GONE);
		mDividerTitleView.setVisibility(View.VISIBLE);

		// A missing title or summary attribute hides that view; when the attribute is present, the
		// layout's own visibility is kept.
		if (title == null) {
			mTitleView.setVisibility(View.GONE);
		} else {
			mTitleView.setText(title);
		}

		if (summary == null) {
			mSummaryView.setVisibility(View.GONE);
		} else {
			mSummaryView.setText(summary);
		}

		if (iconLeft != null) {
			mLeftIconView.setImageDrawable(iconLeft);
		}

		// Any text other than "gone" or "visible" hides the icon but keeps its space, so
		// "invisible" or a misspelling both give INVISIBLE; with no attribute, the layout's
		// visibility stays.
		if (iconLeftVisibility != null) {
			String cs = iconLeftVisibility.toString();

			int visible = View.GONE;
			if (cs.equals("gone")) {
				visible = View.GONE;
			} else if (cs.equals("visible")) {
				visible = View.VISIBLE;
			} else {
				visible = View.INVISIBLE;
			}
			mLeftIconView.setVisibility(visible);
		}
		setBottomDivider();//普通分割线
	}

	/**
	 * 设置左侧图标
	 *
	 * @param drawable
	 */
	public void setLeftIconImageDrawable(Drawable drawable) {
		mLeftIconView.setImageDrawable(drawable);
	}

	/**
	 * 设置左侧图标显示隐藏状态
	 *
	 * @param visibility
	 */
	public void setVisibilityLeftIcon(int visibility) {
		mLeftIconView.setVisibility(visibility);
	}

	/**
	 * 设置标题
	 *
	 * @param title
	 */
	public void setTitleText(CharSequence title) {
		if (title == null) {
			mTitleView.setVisibility(View.GONE);
		} else {
			// Unlike the constructor, this sets the title visible again, so a title hidden by a
			// null can be brought back.
			mTitleView.setVisibility(View.VISIBLE);
			mTitleView.setText(title);
		}
	}

	/**
	 * 设置描述
	 *
	 * @param summary
	 */
	public void setSummaryText(CharSequence summary) {
		if (summary == null) {
			mSummaryView.setVisibility(View.GONE);
		} else {
			mSummaryView.setVisibility(View.VISIBLE);
			mSummaryView.setText(summary);
		}

	}

	/**
	 * 设置右侧文字
	 *
	 * @param s
	 */
	public void setRightText(CharSequence s) {
		mRightTextView.setText(s);
	}

	/**
	 * 底部分割线显示隐藏  visibility:View.GONE 等
	 *
	 * @param visibility
	 */
	public void setVisibilityDividerBottom(int visibility) {
		mDividerBottomView.setVisibility(visibility);
	}

	/**
	 * 标题下方分割线显示隐藏
	 *
	 * @param visibility
	 */
	public void setVisibilityDividerTitle(int visibility) {
		mDividerTitleView.setVisibility(visibility);
	}

	/**
	 * 设置分割线为普通样式
	 */
	public void setBottomDivider() {
		mDividerBottomView = findViewById(R.id.divider_bottom);
		mDividerTitleView = findViewById(R.id.divider_title);
		// The constructor ends in this state, with the bottom divider shown and the title divider
		// gone; setNormalDivider gives the opposite.
		mDividerBottomView.setVisibility(View.VISIBLE);
		mDividerTitleView.setVisibility(View.GONE);
	}

	/**
	 * 设置分割线为标题下分割线样式
	 */
	public void setNormalDivider() {
		mDividerBottomView = findViewById(R.id.divider_bottom);
		mDividerTitleView = findViewById(R.id.divider_title);
		mDividerBottomView.setVisibility(View.GONE);
		mDividerTitleView.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置进度条最大值和默认值
	 *
	 * @param max         最大值
	 * @param defaultSize 默认值
	 * @param unit        时间单位 （秒，分）
	 */
	public void setMaxAndDefault(int max, int defaultSize, String unit) {
		this.max = max;
		this.defaultSize = defaultSize;
		// A zero value with either of the two recognised unit strings shows a string resource
		// instead of a number. Any other value is the number followed by the unit, for example 15
		// and its unit. The unit is only compared when defaultSize is 0, so a null unit throws
		// only in that case.
		if (defaultSize == 0 && unit.equals("\u79d2")) {
			right_textView.setText(Res.getString(R.string.kds_wo_systemsetting_hq_zero));
		} else if (defaultSize == 0 && unit.equals("\u5206")) {
			right_textView.setText(Res.getString(R.string.kds_wo_systemsetting_jy_zero));
		} else {
			right_textView.setText(defaultSize + unit);
		}
		// Max is set before progress because SeekBar clamps progress to its current max. With an
		// old max of 60, setting progress 90 first would stick at 60 even after max became 120.
		touch_daxiao_progress.setMax(max);
		touch_daxiao_progress.setProgress(defaultSize);
	}

	/**
	 * 设置右边文字,单独调用
	 *
	 * @param defaultSize 数字
	 * @param unit        时间单位
	 */
	public void setTextForRightTextView(int defaultSize, String unit) {
		// Uses the same label rule as setMaxAndDefault, but leaves the seek bar's max and progress
		// untouched.
		if (defaultSize == 0 && unit.equals("\u79d2")) {
			right_textView.setText(Res.getString(R.string.kds_wo_systemsetting_hq_zero));
		} else if (defaultSize == 0 && unit.equals("\u5206")) {
			right_textView.setText(Res.getString(R.string.kds_wo_systemsetting_jy_zero));
		} else {
			right_textView.setText(defaultSize + unit);
		}
	}

	/**
	 * 设置seekbar监听事件
	 *
	 * @param mOnSeekBarChangeListener
	 */
	public void setOnChangeListener(SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener) {
		this.mOnSeekBarChangeListener = mOnSeekBarChangeListener;
		// Replaces any earlier listener. A later setMaxAndDefault that changes progress can report
		// that change to this listener with fromUser false.
		touch_daxiao_progress.setOnSeekBarChangeListener(this.mOnSeekBarChangeListener);
	}

	/**
	 * 设置标题文字大小
	 */
	public void setTitleTextSize(int a) {
		// TextView.setTextSize(float) reads this value as scaled pixels.
		mTitleView.setTextSize(a);
	}

	/**
	 * 设置标题文字颜色
	 */
	public void setTitleTextColor(int color) {
		mTitleView.setTextColor(color);
	}
}

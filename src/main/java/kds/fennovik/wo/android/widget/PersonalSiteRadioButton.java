/*
 * Wraps an inflated radio button with left and right labels and reports checks to one listener
 * together with an id. That id follows the view id: it is read in the constructor and updated on
 * every setId. Clicks on the inner parent layout or on the whole control check the radio button.
 * Only changes to checked reach the listener, so unchecking is never reported.
 */
package kds.fennovik.wo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.modeWO.android.phone.R;

public class PersonalSiteRadioButton extends FrameLayout {
	private RadioButton mRadioButton;
	private TextView mLeftTextView;
	private TextView mRightTextView;
	/**
	 * -1 until an id is set. This is the value passed to the listener.
	 */
	private int selectId = -1;

	/**
	 * 点击RadioButton 的代理监听事件
	 */
	OnRadioCheckedChangedListener mOnRadioCheckedChangedListener = null;
	public PersonalSiteRadioButton(Context context) {
		this(context, null);
	}

	public PersonalSiteRadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PersonalSiteRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// With no id set, getId returns View.NO_ID, which is -1 and matches the field's default.
		selectId = getId();
		// 初始化View
		LayoutInflater.from(context).inflate(R.layout.personal_site_radio_button, this, true);
		mRadioButton = (RadioButton) findViewById(R.id.radio_site_icon_view);
		mLeftTextView = (TextView) findViewById(R.id.txt_site_left_text);
		mRightTextView = (TextView) findViewById(R.id.txt_site_right_text);
		// 监听 OnCheckedChangeListener 事件
		mRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Because of the isChecked filter, the listener always receives true; any uncheck,
				// including setChecked(false), passes silently.
				if (mOnRadioCheckedChangedListener != null && isChecked) {
					mOnRadioCheckedChangedListener.onRadioCheckedChanged(selectId, isChecked);
				}
			}
		});
		//点击父布局时选中radiobutton
		RelativeLayout parent = (RelativeLayout) findViewById(R.id.rl_site_radio_parent);
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mRadioButton.isChecked())
					mRadioButton.setChecked(true);
			}
		});
		//点击整个控件时选中radiobutton
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no guard here because CompoundButton.setChecked does nothing when the
				// state is unchanged, so repeated clicks never repeat the callback.
				mRadioButton.setChecked(true);
			}
		});
	}

	/**
	 * 设置 radiobutton 左侧文字
	 */
	public void setLeftText(CharSequence sequence) {
		mLeftTextView.setText(sequence);
	}

	/**
	 * 设置 radiobutton 右侧文字
	 */
	public void setRightText(CharSequence sequence) {
		mRightTextView.setText(sequence);
	}

	/**
	 * 设置监听事件
	 */
	public void setOnCheckedChangeWidgetListener(OnRadioCheckedChangedListener listener) {
		mOnRadioCheckedChangedListener = listener;
	}

	/**
	 * 获取 radiobutton 选中状态
	 */
	public boolean isChecked() {
		return mRadioButton.isChecked();
	}

	/**
	 * 获取 radiobutton
	 */
	public RadioButton getRadioButton() {
		return mRadioButton;
	}

	/**
	 * 设置 radiobutton 选中状态
	 */
	public void setChecked(boolean isChecked) {
		// Passing false unchecks the button without telling the listener.
		mRadioButton.setChecked(isChecked);
	}

	/**
	 * 设置id，同时作为选中回调中的标识
	 */
	@Override
	public void setId(int id) {
		super.setId(id);
		// Keeps the callback id equal to the view id. An id set only through XML is read in
		// the constructor.
		selectId = id;
	}

	/**
	 * id is the current selectId, and isChecked is always true as this class delivers it.
	 */
	public interface OnRadioCheckedChangedListener {
		void onRadioCheckedChanged(int id, boolean isChecked);
	}
}

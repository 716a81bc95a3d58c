// Stand-in for the app's customised ActionBarSherlock fork: the action bar over a plain title bar view
// (ActionBarView), plus the bottom shortcut bar and the in-app stock keyboard. Only the members the app calls.
package com.actionbarsherlock.app;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.basephone.widget.R;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.b;

import kds.fennovik.abs.android.keyboard.KdsKeyBoardView;
import kds.fennovik.abs.android.keyboard.KeyboardManager;

public class ActionBar {

	public static final int DISPLAY_SHOW_HOME = 0x2;
	public static final int DISPLAY_SHOW_TITLE = 0x8;
	public static final int DISPLAY_SHOW_CUSTOM = 0x10;

	/** 自定义标题视图的布局参数 */
	public static class LayoutParams extends android.widget.FrameLayout.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(int width, int height, int gravity) {
			super(width, height, gravity);
		}
	}

	private final SherlockFragmentActivity mActivity;
	private final View mContainer;
	private final ActionBarView mView;
	private final View mBottomBar;
	private final KdsKeyBoardView mKeyboardView;
	private final int mDefaultTitleColor;
	private final float mDefaultTitleSize;
	private SVGView mLeftIcon;
	private EditText mKeyboardEditText;

	ActionBar(SherlockFragmentActivity activity, View screen) {
		mActivity = activity;
		mContainer = screen.findViewById(R.id.abs__action_bar_container);
		mView = (ActionBarView) screen.findViewById(R.id.abs__action_bar);
		mBottomBar = screen.findViewById(R.id.abs__bottom_action_bar);
		mKeyboardView = (KdsKeyBoardView) screen.findViewById(R.id.abs__kds_keyboard);
		mDefaultTitleColor = mView.title.getCurrentTextColor();
		mDefaultTitleSize = mView.title.getTextSize();
		mView.homeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.dispatchMenuItemSelected(new MenuItem.Item(android.R.id.home, null));
			}
		});
		mView.leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.dispatchMenuItemSelected(new MenuItem.Item(android.R.id.home, null), false);
			}
		});
		bindMenuButton(mView.searchButton);
		bindMenuButton(mView.refreshButton);
		bindMenuButton(mView.skinSwitchButton);
	}

	private void bindMenuButton(final View button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.dispatchMenuItemSelected(new MenuItem.Item(button.getId(), null));
			}
		});
	}

	/** 重建菜单前清空右侧菜单区 */
	void clearMenu() {
		mView.menuItems.removeAllViews();
		mView.setMenuLayout(-1, null);
	}

	/** 菜单项画成右侧的文字按钮 */
	void setMenu(Menu menu) {
		mView.menuItems.removeAllViews();
		for (int i = 0; i < menu.size(); i++) {
			final MenuItem item = menu.getItem(i);
			TextView tv = new TextView(mActivity);
			tv.setText(item.getTitle());
			tv.setTextColor(mView.title.getCurrentTextColor());
			tv.setPadding(12, 0, 12, 0);
			tv.setGravity(android.view.Gravity.CENTER);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.dispatchMenuItemSelected(item);
				}
			});
			mView.menuItems.addView(tv, new android.widget.LinearLayout.LayoutParams(-2, -1));
		}
	}

	public View getActionBarView() {
		return mView;
	}

	public View findViewById(int id) {
		return mView.findViewById(id);
	}

	public int getHeight() {
		return mContainer.getVisibility() == View.VISIBLE ? mContainer.getHeight() : 0;
	}

	public void show() {
		mContainer.setVisibility(View.VISIBLE);
	}

	public void hide() {
		mContainer.setVisibility(View.GONE);
	}

	public void setTitle(CharSequence title) {
		mView.title.setText(title);
	}

	public void setTitle(int resId) {
		mView.title.setText(resId);
	}

	public CharSequence getTitle() {
		return mView.title.getText();
	}

	public void setTitleColor(int color) {
		mView.title.setTextColor(color);
	}

	public void setTitleTextSize(int sp) {
		mView.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public void setTitleRight(CharSequence text) {
		mView.titleRight.setText(text);
		mView.titleRight.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setTitleRightColor(int color) {
		mView.titleRight.setTextColor(color);
	}

	public void setSubtitle(CharSequence subtitle) {
		mView.subtitle.setText(subtitle);
		mView.subtitle.setVisibility(subtitle == null || subtitle.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public CharSequence getSubtitle() {
		return mView.subtitle.getVisibility() == View.VISIBLE ? mView.subtitle.getText() : null;
	}

	public void setSubtitleColor(int color) {
		mView.subtitle.setTextColor(color);
	}

	public void setLeftText(String text) {
		mView.leftText.setText(text);
		mView.leftText.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setLeftTextColor(int color) {
		mView.leftText.setTextColor(color);
	}

	public void setLeftTextSize(int sp) {
		mView.leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public void setLeftSvgIcon(b renderer) {
		if (mLeftIcon == null) {
			mLeftIcon = new SVGView(mActivity);
			mView.homeIcon.addView(mLeftIcon, new android.widget.FrameLayout.LayoutParams(-1, -1));
		}
		mLeftIcon.setSVGRenderer(renderer, null);
		mView.homeIcon.setVisibility(View.VISIBLE);
	}

	public void showIcon() {
		mView.homeIcon.setVisibility(View.VISIBLE);
	}

	public void hideIcon() {
		mView.homeIcon.setVisibility(View.GONE);
	}

	public void setBackgroundColor(int color) {
		mView.setBackgroundColor(color);
	}

	/** 标题栏外层(状态栏区域)的背景色 */
	public void setActionBarParentBackground(int color) {
		mContainer.setBackgroundColor(color);
	}

	public void setDisplayShowHomeEnabled(boolean show) {
		mView.homeLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void setDisplayShowTitleEnabled(boolean show) {
		mView.titleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setDisplayShowCustomEnabled(boolean show) {
		mView.customContainer.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Only the home, title and custom bits are read here; DISPLAY_HOME_AS_UP and DISPLAY_USE_LOGO,
	 * which ActionBarSherlock honours, have no effect.
	 */
	public void setDisplayOptions(int options) {
		setDisplayShowHomeEnabled((options & DISPLAY_SHOW_HOME) != 0);
		setDisplayShowTitleEnabled((options & DISPLAY_SHOW_TITLE) != 0);
		setDisplayShowCustomEnabled((options & DISPLAY_SHOW_CUSTOM) != 0);
	}

	public void setCustomView(View view, LayoutParams params) {
		mView.setCustomView(view, params);
	}

	/** 右侧菜单区换成 layoutId 的布局, 载入后回调 listener; layoutId <= 0 清空 */
	public void setMenuLayout(int layoutId, ActionBarView.OnCompleteMenuLayoutListener listener) {
		mView.setMenuLayout(layoutId, listener);
	}

	/** 标题栏恢复默认: 显示返回区与标题, 去掉自定义视图、左侧文字、右侧代码和副标题 */
	public void resetTitleToDefault() {
		mView.setCustomView(null, null);
		setDisplayOptions(DISPLAY_SHOW_HOME | DISPLAY_SHOW_TITLE);
		setLeftText(null);
		setTitleRight(null);
		setSubtitle(null);
		mView.title.setTextColor(mDefaultTitleColor);
		mView.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTitleSize);
		showIcon();
		show();
	}

	public void showSearchButton() {
		mView.searchButton.setVisibility(View.VISIBLE);
	}

	public void hideSearchButton() {
		mView.searchButton.setVisibility(View.GONE);
	}

	public void showRefreshButton() {
		mView.refreshButton.setVisibility(View.VISIBLE);
	}

	public void hideRefreshButton() {
		mView.refreshButton.setVisibility(View.GONE);
	}

	public void showSkinSwitchButton() {
		mView.skinSwitchButton.setVisibility(View.VISIBLE);
	}

	public void hideSkinSwitchButton() {
		mView.skinSwitchButton.setVisibility(View.GONE);
	}

	/** 网络进度; 载入的右侧菜单布局在自己的刷新按钮处显示进度 */
	public void showNetReqProgress() {
		if (mView.menuLayout.getChildCount() == 0) {
			mView.netProgress.setVisibility(View.VISIBLE);
		}
	}

	public void hideNetReqProgress() {
		mView.netProgress.setVisibility(View.GONE);
	}

	/** 底部快捷按钮栏 */
	public void showBottomBar() {
		mBottomBar.setVisibility(View.VISIBLE);
	}

	public void hideBottomBar() {
		mBottomBar.setVisibility(View.GONE);
	}

	// ---------------- 自带股票键盘 ----------------

	public KdsKeyBoardView getKdsKeyBoardView() {
		return mKeyboardView;
	}

	/** 输入框获得焦点或被点按时弹出 xmlId 布局的自带键盘(代替系统键盘) */
	public void bundingKdsKeyboard(final EditText editText, int xmlId, final View.OnClickListener hideListener) {
		final KeyboardManager manager = new KeyboardManager(editText);
		manager.initKeyboard(mActivity, xmlId);
		editText.setShowSoftInputOnFocus(false);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showKeyboard(editText, manager, hideListener);
				} else if (mKeyboardEditText == editText) {
					hideKeyboard();
				}
			}
		});
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && editText.hasFocus()) {
					showKeyboard(editText, manager, hideListener);
				}
				return false;
			}
		});
	}

	/** 绑定并立即弹出键盘 */
	public void bundingKdsKeyboardAndLoad(EditText editText, int xmlId, View.OnClickListener hideListener) {
		bundingKdsKeyboard(editText, xmlId, null);
		editText.requestFocus();
		KeyboardManager manager = new KeyboardManager(editText);
		manager.initKeyboard(mActivity, xmlId);
		showKeyboard(editText, manager, hideListener);
	}

	private void showKeyboard(EditText editText, KeyboardManager manager, View.OnClickListener hideListener) {
		mKeyboardEditText = editText;
		hideSystemSoftInput(editText);
		manager.loadKeyboard(this, hideListener);
		mKeyboardView.setVisibility(View.VISIBLE);
	}

	public void hideKeyboard() {
		mKeyboardView.setVisibility(View.GONE);
	}

	public void showSystemSoftInput(EditText editText) {
		editText.setShowSoftInputOnFocus(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, 0);
		}
	}

	private void hideSystemSoftInput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}

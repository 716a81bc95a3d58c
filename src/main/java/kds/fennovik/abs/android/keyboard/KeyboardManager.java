/*
 * Builds keyboard layouts from XML resources, chooses the one shown first, attaches it to a
 * KdsKeyBoardView and turns key presses into edits on an EditText. initKeyboard must run before
 * any loadKeyboard overload, because it sets the context, the background drawables and
 * mCurrentKeyboard that those overloads hand to the view. KeyboardActionWrapper receives each key,
 * edits the text at the selection start, switches layouts or hides the keyboard through the
 * ActionBar, then forwards the key to any listener the caller supplied. The layout switches share
 * isnun, isupper, xmlId and mCurrentKeyboard, and case toggling changes the qwerty layout's keys
 * in place.
 */
package kds.fennovik.abs.android.keyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.text.Editable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.android.basephone.widget.R;

import java.util.List;

@SuppressLint("NewApi")
@TargetApi(3)
public class KeyboardManager {
	
	private Context mContext;
	private Drawable mKeyBackDA, mKeyBackPressedDA;
	private KdsKeyBoardView keyboardView;// 键盘View
	/**
	 * isnun true means the next mode-change key goes to the qwerty layout; isupper tracks whether
	 * the qwerty letter keys currently hold upper-case labels and codes.
	 */
	public boolean isnun = false, isupper = true;// 数字/字母键盘切换状态、大小写状态
	
	// 键盘布局
	private Keyboard mCurrentKeyboard, hqKeyboard, qwertyKeyboard, toQwertyKeyboard, symbolsKeyboard, pointSymbolsKeyboard;
	/**
	 * xmlId keeps the layout chosen in initKeyboard so the mode-change key can return to it.
	 */
	private int hqKeyboardId, qwertyKeyboardId, toQwertyKeyboardId, symbolsKeyboardId, pointSymbolsKeyboardId, xmlId;
	
	/**
	 * Height of the last layout passed to setCurrentKeyboard, returned by geKeyboardHeight.
	 */
	private int keyHeight;
	
	private EditText editText = null;

	/**
	 * This wrapper has no forward listener, so by default keys only edit the text; the
	 * two-argument loadKeyboard overloads attach this field.
	 */
	private KeyboardActionWrapper listener = new KeyboardActionWrapper(null);
	private HideButtonClickListener mHideButtonListener = new HideButtonClickListener();

	private ActionBar mActionBar;
	
	public KeyboardManager(EditText editText) {
		this.editText = editText;
	}
	
	/**
	 * Without an EditText, the text-editing keys change nothing, but the forward listener still
	 * receives every key.
	 */
	public KeyboardManager() {
	
	}

	public Keyboard initKeyboard(Context context, int id) {
		mContext = context;
		
		// The background drawables load once per manager and are reused on later calls.
		if (mKeyBackDA  == null) {
			mKeyBackDA = mContext.getResources().getDrawable(R.drawable.globalkeyback);		
		}
		if(mKeyBackPressedDA ==  null) {
			mKeyBackPressedDA = mContext.getResources().getDrawable(R.drawable.globalkeybackpress);
		}
	
		qwertyKeyboardId = R.xml.kds_stock_keyboard_qwerty;
		toQwertyKeyboardId = R.xml.kds_stock_keyboard_to_qwerty;
		symbolsKeyboardId = R.xml.kds_stock_keyboard_symbols;
		pointSymbolsKeyboardId = R.xml.kds_stock_keyboard_point_symbols;
		hqKeyboardId = R.xml.kds_stock_keyboard_hq;
		
		// Each call rebuilds every layout, and isupper is reset because the rebuilt qwerty layout
		// no longer carries any earlier case toggle.
		qwertyKeyboard = new Keyboard(mContext, qwertyKeyboardId);
		isupper = true;
		toQwertyKeyboard = new Keyboard(mContext, toQwertyKeyboardId);
		symbolsKeyboard = new Keyboard(mContext, symbolsKeyboardId);
		pointSymbolsKeyboard = new Keyboard(mContext, pointSymbolsKeyboardId);
		hqKeyboard = new Keyboard(mContext, hqKeyboardId);
		
		// With an id of zero or below, the to-qwerty layout is shown; an id matching none of the
		// five resources leaves mCurrentKeyboard as it was, which is null on a first call.
		if (id <= 0) {//如果没传入布局，默认显示toquerty键盘
			
			if (toQwertyKeyboard == null) {
				toQwertyKeyboard = new Keyboard(mContext, toQwertyKeyboardId);
			}
			setCurrentKeyboard(toQwertyKeyboard);
			
			xmlId = R.xml.kds_stock_keyboard_to_qwerty;
			isnun = true;//切换键可用
		} else {//如果传入布局
			xmlId = id;
			if (xmlId == R.xml.kds_stock_keyboard_qwerty) {
				qwertyKeyboard = new Keyboard(mContext, qwertyKeyboardId);
				setCurrentKeyboard(qwertyKeyboard);
				
			} else if (xmlId == R.xml.kds_stock_keyboard_to_qwerty) {
				toQwertyKeyboard = new Keyboard(mContext, toQwertyKeyboardId);
				setCurrentKeyboard(toQwertyKeyboard);
				
			} else if (xmlId == R.xml.kds_stock_keyboard_symbols) {
				symbolsKeyboard = new Keyboard(mContext, symbolsKeyboardId);
				setCurrentKeyboard(symbolsKeyboard);
				
			} else if (xmlId == R.xml.kds_stock_keyboard_point_symbols) {
				pointSymbolsKeyboard = new Keyboard(mContext, pointSymbolsKeyboardId);
				setCurrentKeyboard(pointSymbolsKeyboard);
				
			} else if (xmlId == R.xml.kds_stock_keyboard_hq) {
				hqKeyboard = new Keyboard(mContext, hqKeyboardId);
				setCurrentKeyboard(hqKeyboard);
				
			}
			isnun = true;//切换键可用
		}
		return mCurrentKeyboard;
	}
	
	/**
	 * 通过ID获取对应的键盘对象
	 */
	private Keyboard getKeyboardById(int keyboardId) {
		Keyboard keyboard = null;
		
		// Returns the cached layout for a known id, building it if it is missing, and null for any
		// other id.
		if (keyboardId == qwertyKeyboardId) {
			if (qwertyKeyboard == null) {
				qwertyKeyboard = new Keyboard(mContext, qwertyKeyboardId);
			}
			keyboard = qwertyKeyboard;
			
		} else if (keyboardId == toQwertyKeyboardId) {
			if (toQwertyKeyboard == null) {
				toQwertyKeyboard = new Keyboard(mContext, toQwertyKeyboardId);
			}
			keyboard = toQwertyKeyboard;
			
		} else if (keyboardId == symbolsKeyboardId) {
			if (symbolsKeyboard == null) {
				symbolsKeyboard = new Keyboard(mContext, symbolsKeyboardId);
			}
			keyboard = symbolsKeyboard;
			
		} else if (keyboardId == pointSymbolsKeyboardId) {
			if (pointSymbolsKeyboard == null) {
				pointSymbolsKeyboard = new Keyboard(mContext, pointSymbolsKeyboardId);
			}
			keyboard = pointSymbolsKeyboard;
			
		} else if (keyboardId == hqKeyboardId) {
			if (hqKeyboard == null) {
				hqKeyboard = new Keyboard(mContext, hqKeyboardId);
			}
			keyboard = hqKeyboard;
		}
		
		return keyboard;
	}

	/**
	 * 
	 * @param aBar
	 *            传入actionBar对象
	 * @param listen
	 *            自定义键盘隐藏按钮回调
	 */
	public void loadKeyboard(ActionBar aBar, OnClickListener listen) {
		mActionBar = aBar;
		
		// The view comes from the ActionBar, which is also kept for the cancel, done and
		// system-keyboard keys; the KdsKeyBoardView overloads do not set mActionBar.
		keyboardView = mActionBar.getKdsKeyBoardView();
		keyboardView.loadKeyboard(mCurrentKeyboard, listener);
		
		keyboardView.setKeyboardKeyBackground(mKeyBackDA, mKeyBackPressedDA);
		
		// A null listener falls back to HideButtonClickListener, which hides the keyboard through
		// mActionBar.
		if(listen == null){
			keyboardView.setOnClickHideButtonListener(mHideButtonListener);
		}else {
			keyboardView.setOnClickHideButtonListener(listen);
		}
	}
	
	public void loadKeyboard(KdsKeyBoardView keyboard, OnClickListener listen){
		
		this.keyboardView = keyboard;
		this.keyboardView.loadKeyboard(mCurrentKeyboard, listener);
		
		this.keyboardView.setKeyboardKeyBackground(mKeyBackDA, mKeyBackPressedDA);
		
		if (listen == null) {
			this.keyboardView.setOnClickHideButtonListener(mHideButtonListener);
		} else {
			this.keyboardView.setOnClickHideButtonListener(listen);
		}
	}

	/**
	 * 
	 * @param aBar
	 *            actionBar对象
	 * @param action
	 *            自定义键盘回调
	 * @param listen
	 *            自定义键盘隐藏按钮回调
	 */
	public void loadKeyboard(ActionBar aBar, OnKeyboardActionListener action, OnClickListener listen) {

		mActionBar = aBar;
		
		keyboardView = mActionBar.getKdsKeyBoardView();
		// A new wrapper around action is used here in place of the listener field, so
		// setOnKeyboardActionListener does not affect this view.
		keyboardView.loadKeyboard(mCurrentKeyboard, new KeyboardActionWrapper(action));
		
		keyboardView.setKeyboardKeyBackground(mKeyBackDA, mKeyBackPressedDA);
		
		if(listen == null){
			keyboardView.setOnClickHideButtonListener(mHideButtonListener);
		}else {
			keyboardView.setOnClickHideButtonListener(listen);
		}
	}

/**
 * 
 * @param keyboard 自定义keyboard对象
 * @param action 自定义键盘回调
 * @param listen 自定义键盘隐藏按钮回调
 */
	public void loadKeyboard(KdsKeyBoardView keyboard, OnKeyboardActionListener action, OnClickListener listen) {
		this.keyboardView = keyboard;
		this.keyboardView.loadKeyboard(mCurrentKeyboard, new KeyboardActionWrapper(action));
		
		this.keyboardView.setKeyboardKeyBackground(mKeyBackDA, mKeyBackPressedDA);
		
		if (listen == null) {
			this.keyboardView.setOnClickHideButtonListener(mHideButtonListener);
		} else {
			this.keyboardView.setOnClickHideButtonListener(listen);
		}

	}

	@SuppressLint("NewApi")
	private void setCurrentKeyboard(Keyboard keyboard){
		mCurrentKeyboard = keyboard;
		keyHeight = mCurrentKeyboard.getHeight();
	}
	
	/**
	 * 获取键盘实际高度
	 */
	public int geKeyboardHeight() {
		return keyHeight;
	}

	/**
	 * 设置隐藏按钮回调
	 */
	public void setOnClickHideButtonListener(OnClickListener listen) {
		// Needs an earlier loadKeyboard call, since that call sets keyboardView.
		keyboardView.setOnClickHideButtonListener(listen);
	}

	public void setOnKeyboardActionListener(OnKeyboardActionListener action) {
		// Takes effect only at the next two-argument loadKeyboard call, because the view keeps the
		// wrapper it was given.
		listener = new KeyboardActionWrapper(action);
	}

	/**
	 * 隐藏键盘事件回调
	 * 
	 */
	public class HideButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Ignores clicks from any view other than the keyboard's hide button.
			if (v.getId() == R.id.abs__keyboard_hide) {
				mActionBar.hideKeyboard();
			}
		}
	}

	/**
	 * 内置键盘处理回调事件
	 * 
	 */
	public class KeyboardActionWrapper implements OnKeyboardActionListener {

		private OnKeyboardActionListener listener = null;

		public KeyboardActionWrapper(OnKeyboardActionListener action) {
			listener = action;
		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {

			Editable editable = null;
			int start = -1;

			// start is the selection start; it stays -1 without an EditText, and the insert
			// branches skip any start below 0.
			if (editText != null) {
				editable = editText.getText();
				start = editText.getSelectionStart();
			}

			if (primaryCode == Keyboard.KEYCODE_CANCEL) { // 取消
				mActionBar.hideKeyboard();

			} else if (primaryCode == Keyboard.KEYCODE_DELETE) { // 回退
				// Removes the one character before the cursor; at start 0 nothing is deleted.
				if (editable != null && editable.length() > 0) {
					if (start > 0) {
						editable.delete(start - 1, start);
					}
				}

			} else if (primaryCode == Keyboard.KEYCODE_SHIFT) { // 大小写切换
				// Shift always lands on the qwerty layout after flipping its letter case,
				// whichever layout was showing.
				if (qwertyKeyboard == null) {
					qwertyKeyboard = new Keyboard(mContext, qwertyKeyboardId);
				}
				toggleCase();
				setCurrentKeyboard(qwertyKeyboard);
				keyboardView.setKeyboard(mCurrentKeyboard);
			
			} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) { // 符号切换
				// Alternates between qwerty and the layout chosen in initKeyboard; because
				// initKeyboard sets isnun to true, the first press shows qwerty.
				if (isnun) {
					isnun = false;

					if (qwertyKeyboard == null) {
						qwertyKeyboard = new Keyboard(mContext, qwertyKeyboardId);
					}
					setCurrentKeyboard(qwertyKeyboard);
					keyboardView.setKeyboard(mCurrentKeyboard);
				
				} else {
					isnun = true;
					setCurrentKeyboard(getKeyboardById(xmlId));
					keyboardView.setKeyboard(mCurrentKeyboard);
				}
				
			} else if (primaryCode == Keyboard.KEYCODE_DONE) { // 完成，收起键盘
				mActionBar.hideKeyboard();
			} else if(primaryCode == 519000){//输入000
				if (editable != null && start >= 0) {
					editable.insert(start, "000");
				}
			}else if(primaryCode == 519001){//输入小数点
				if (editable != null && start >= 0) {
					editable.insert(start, ".");
				}
			} else if(primaryCode == 519002){//输入600
				if (editable != null && start >= 0) {
					editable.insert(start, "600");
				}
			} else if(primaryCode == 519003){//输入300
				if (editable != null && start >= 0) {
					editable.insert(start, "300");
				}
			} else if(primaryCode == 519004){//输入00
				if (editable != null && start >= 0) {
					editable.insert(start, "00");
				}
			} else if(primaryCode == 519005){//输入002
				if (editable != null && start >= 0) {
					editable.insert(start, "002");
				}
			} else if(primaryCode == 519006){//清空键
				// Clears the whole text whatever the cursor position.
				if (editable != null && start >= 0) {
					editable.clear();
				}
			} else if(primaryCode == 519007){//切换到系统键盘
				mActionBar.hideKeyboard();
				mActionBar.showSystemSoftInput(KeyboardManager.this.editText);
			} else { // 普通按键处理，519008 为空键
				// Any other code is inserted as the single character with that code; e.g. 97
				// inserts 'a'.
				if (519008 != primaryCode) {
					if (editable != null && start >= 0) {
						editable.insert(start, Character.toString((char) primaryCode));
					}
				}
			}
			
			// The forward listener runs after the built-in handling, so it sees the text already
			// changed.
			if (listener != null) {
				listener.onKey(primaryCode, keyCodes);
			}
		}

		@Override
		public void onPress(int primaryCode) {
			
		}

		@Override
		public void onRelease(int primaryCode) {
			
		}

		@Override
		public void onText(CharSequence text) {
			
		}

		@Override
		public void swipeDown() {

		}

		@Override
		public void swipeLeft() {

		}

		@Override
		public void swipeRight() {

		}

		@Override
		public void swipeUp() {

		}
	}

	/**
	 * 键盘大小写转换
	 */
	private void toggleCase() {
		List<Key> keys = qwertyKeyboard.getKeys();
		if (isupper) {
			isupper = false;

			// Letter keys move their first code by 32, the ASCII distance between cases: 'A' 65
			// becomes 'a' 97, and the other branch moves it back.
			for (Key key : keys) {
				if (key.label != null && isLetter(key.label.toString())) {
					key.label = key.label.toString().toLowerCase();
					key.codes[0] = key.codes[0] + 32;
				}
			}
		} else {
			isupper = true;

			for (Key key : keys) {
				if (key.label != null && isLetter(key.label.toString())) {
					key.label = key.label.toString().toUpperCase();
					key.codes[0] = key.codes[0] - 32;
				}
			}
		}
	}

	/**
	 * 判断字符
	 */
	private boolean isLetter(String str) {
		String wordstr = "abcdefghijklmnopqrstuvwxyz";
		// A label counts as a letter when its lower-case form occurs within the alphabet string.
		return wordstr.indexOf(str.toLowerCase()) > -1;
	}
	
}

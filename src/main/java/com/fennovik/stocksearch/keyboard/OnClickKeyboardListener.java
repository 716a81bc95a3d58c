package com.fennovik.stocksearch.keyboard;

/**
 * 键盘按键回调, key 为按键码(见 KeyCodes)
 */
public interface OnClickKeyboardListener {

	/**
	 * key is one of the KeyCodes constants.
	 */
	void onKey(int key);
}

/*
 * Runnable that shows the keyboard through the manager, then builds a KdsStockKeyboardListener
 * from the stored XML id, hide listener and random flag, and loads the keyboard for the given edit
 * bottom position and click listener.
 */
package com.fennovik.stocksearch.keyboard;

import android.view.View;

class ShowKeyboardTask implements Runnable{

	final KDS_KeyboardManager keyboardManager;
	final int defKeyboardXmlId;
	final View.OnClickListener hideButtonListener;
	final boolean isRandomKey;
	final int editBottomY;
	final OnClickKeyboardListener listener;
	
	ShowKeyboardTask(final KDS_KeyboardManager keyboardManager,
			final int defKeyboardXmlId,
			final View.OnClickListener hideButtonListener,
			final boolean isRandomKey,
			final int editBottomY,
			final OnClickKeyboardListener listener){
		this.keyboardManager = keyboardManager;
		this.defKeyboardXmlId = defKeyboardXmlId;
		this.hideButtonListener = hideButtonListener;
		this.isRandomKey = isRandomKey;
		this.editBottomY = editBottomY;
		this.listener = listener;
	}
	@Override
	public void run() {
		keyboardManager.showKeyboard();
		new KDS_KeyboardManager.KdsStockKeyboardListener(keyboardManager,defKeyboardXmlId, hideButtonListener, isRandomKey)
				.loadKeyboardUtil(editBottomY, listener, hideButtonListener);
		// Relies on mCurrentKeyboard and its workspace being non-null once loading has run, so
		// that touches on it reach the manager.
		keyboardManager.mCurrentKeyboard.getWorkspace().setKeyBoardManager(keyboardManager);
	}
}

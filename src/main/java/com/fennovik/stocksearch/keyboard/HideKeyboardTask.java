/*
 * Runnable that hides the manager's keyboard view when it is visible, setting it GONE and
 * scrolling the content parent back to 0, 0; a keyboard already hidden is left as it is.
 */
package com.fennovik.stocksearch.keyboard;

import android.view.View;

class HideKeyboardTask implements Runnable{

	final KDS_KeyboardManager keyboardManager;
	
	HideKeyboardTask(KDS_KeyboardManager keyboardManager){
		this.keyboardManager = keyboardManager;
	}

	@Override
	public void run() {
		if(keyboardManager.keyboardView.getVisibility() == View.VISIBLE){
			keyboardManager.keyboardView.setVisibility(View.GONE);
			keyboardManager.contentParent.scrollTo(0, 0);
		}
	}
}

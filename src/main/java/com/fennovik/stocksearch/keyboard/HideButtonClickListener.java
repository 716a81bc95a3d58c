/*
 * Click listener that hides the keyboard through the manager only when the clicked view has the
 * hide-button id; clicks on any other view are ignored.
 */
package com.fennovik.stocksearch.keyboard;

import android.view.View;

import com.fennovik.stocksearch.R;

  class HideButtonClickListener implements View.OnClickListener {

	final KDS_KeyboardManager keyboardManager;
	
	HideButtonClickListener(final KDS_KeyboardManager keyboardManager){
		this.keyboardManager = keyboardManager; 
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.abs__keyboard_hide)
			keyboardManager.hideKeyboard();
	}
}

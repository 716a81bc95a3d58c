/*
 * Runnable that, when run, passes its stored clickable flag to the keyboard manager's
 * changeEnterState along with the fixed second argument 1.
 */
package com.fennovik.stocksearch.keyboard;

class EnterStateTask implements Runnable{

	final KDS_KeyboardManager keyboardManager;
	final boolean isClickable;
	
	EnterStateTask(final KDS_KeyboardManager keyboardManager,final boolean isClickable){
		this.keyboardManager = keyboardManager;
		this.isClickable = isClickable;
	}

	@Override
	public void run() {
		keyboardManager.changeEnterState(isClickable,1);
	}
}

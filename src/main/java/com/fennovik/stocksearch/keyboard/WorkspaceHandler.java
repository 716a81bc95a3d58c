/*
 * Handler for KeyboardWorkspace messages; every what value reaches the empty default branch, so
 * only the base handleMessage runs.
 */
package com.fennovik.stocksearch.keyboard;

import android.os.Handler;
import android.os.Message;

class WorkspaceHandler extends Handler{

	final KeyboardWorkspace workspace;
	
	WorkspaceHandler(final KeyboardWorkspace workspace) {
		this.workspace = workspace;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		default:
			break;
		}
	}

}

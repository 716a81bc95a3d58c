/*
 * Search screen that plays its own exit animation pair whenever it finishes.
 */
package com.evsanor.home.activity;

import com.fennovik.android.phone.keyboardelf.KdsSearchActivity;
import com.evsanor.home.R;

public class ShgsecSearchActivity extends KdsSearchActivity {

	@Override
	public void finish() {
		super.finish();
		 overridePendingTransition(R.anim.search_activity_no, R.anim.search_activity_out);
		 
	}

}

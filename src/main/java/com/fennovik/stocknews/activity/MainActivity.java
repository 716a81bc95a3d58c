/*
 * Hosts a single KDS_FragmentMain, which is placed into the simple_fragment container each time
 * onCreate runs.
 */
package com.fennovik.stocknews.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennovik.stocknews.R;
import com.fennovik.stocknews.mainview.KDS_FragmentMain;

public class MainActivity extends FragmentActivity {
	private FragmentManager fm;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kds_news_activity_main);
		this.fm = getSupportFragmentManager();

		replaceFragment(new KDS_FragmentMain());
	}

	/**
	 * Passes true, so the replacement gets no back stack entry and Back does not return to a
	 * previous fragment.
	 */
	private void replaceFragment(final Fragment fragment) {
		replaceFragment(fragment, true);
	}

	private void replaceFragment(final Fragment fragment, final boolean isNotBackStack) {
		final FragmentTransaction t = this.fm.beginTransaction();
		t.replace(R.id.simple_fragment, fragment);
		// The flag reads inverted: false adds an unnamed back stack entry, and true skips it.
		if (!isNotBackStack) {
			t.addToBackStack(null);
		}
		t.commit();
	}
}

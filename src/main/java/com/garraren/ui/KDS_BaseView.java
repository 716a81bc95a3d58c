/*
 * Interface that a hosting fragment hands view creation to, along with resume, pause and destroy.
 */
package com.garraren.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 由 Fragment 承载的界面: Fragment 把建视图与生命周期转给它。
 */
public interface KDS_BaseView {

	View onCreateView(LayoutInflater inflater, ViewGroup container);

	void onViewCreated(View view, Bundle savedInstanceState);

	void onResume();

	void onPause();

	void onDestroy();
}

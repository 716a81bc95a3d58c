/*
 * Shows the "id_showType" extra after a fixed prefix in a single full-screen TextView.
 */
package com.sgzq.IM.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 风险揭示信息(推送类型9)：显示推送给出的组合(id_showType)
 */
public class StockInfoShowMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		// If the extra is missing, string concatenation renders it as "null" after the prefix.
		text.setText("风险揭示：" + getIntent().getStringExtra("id_showType"));
		setContentView(text);
	}
}

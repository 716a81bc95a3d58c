/*
 * Shows the "title", "content" and "time" string extras of the starting Intent as three stacked
 * text lines, built in code without a layout file.
 */
package com.sgzq.IM.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 新股中签缴款提醒(推送类型1)：标题、内容、时间
 */
public class JiaoYiNewStockPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		for (String key : new String[] { "title", "content", "time" }) {
			TextView text = new TextView(this);
			// A missing extra yields null, which the TextView shows as empty.
			text.setText(getIntent().getStringExtra(key));
			root.addView(text);
		}
		setContentView(root);
	}
}

// Stand-in for the vendor's instant-messaging chat screen (com.thinkive IM SDK), which no registry serves:
// a plain screen that shows whom the chat is with, as it was handed. Not app code.
package com.thinkive.sj1.im.fcsc.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatRoomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText((getIntent().getBooleanExtra("isKefu", false) ? "客服 " : "")
				+ getIntent().getStringExtra("msgTargetName") + " (" + getIntent().getStringExtra("msgTargetId") + ")");
		setContentView(text);
	}
}

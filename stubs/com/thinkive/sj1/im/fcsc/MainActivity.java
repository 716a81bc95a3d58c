// Stand-in for the vendor's instant-messaging screen (com.thinkive IM SDK), which no registry serves:
// a plain screen that shows what it was handed. Not app code.
package com.thinkive.sj1.im.fcsc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder("即时通讯");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				text.append('\n').append(key).append(": ").append(extras.get(key));
			}
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}

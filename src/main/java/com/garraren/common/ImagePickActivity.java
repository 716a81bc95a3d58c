/*
 * Asks the system for one image and reads it whole into memory. It sends the image as a base64
 * data URL to the static provider under the intent's callbackID, then closes. On cancel or on a
 * read failure it sends an empty string instead.
 */
package com.garraren.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网页 pickImage：打开系统的图片选择，选中的图片以 data URL 交给网页的回调；取消时回调空串
 */
public class ImagePickActivity extends Activity {

	private static final int PICK = 1;
	/** 发起选择的实现，回调经它发给页面 */
	static ApiProvider provider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is skipped when the activity is re-created, so the picker is not launched a second
		// time.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String result = "";
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				// Copies the stream in 8 KB chunks until read returns no bytes.
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
				in.close();
				String type = getContentResolver().getType(data.getData());
				result = "data:" + (type != null ? type : "image/*") + ";base64,"
						+ Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
			} catch (IOException e) {
				result = "";
			}
		}
		if (provider != null) {
			provider.callBack(getIntent().getStringExtra("callbackID"), result);
		}
		finish();
	}
}

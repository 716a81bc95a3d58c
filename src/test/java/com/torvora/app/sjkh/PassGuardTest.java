/*
 * Opens the PassGuard keyboard through the bridge's openPassGuard call, types a password into its
 * PassGuardEdit and clicks the confirm view. The callback named in the call must then receive a
 * long string of Base64 characters rather than the typed digits. The keyboard is found as the
 * application's latest PopupWindow once the looper has run for 100 ms.
 */
package com.torvora.app.sjkh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.PopupWindow;

import cn.landania.passguard.PassGuardEdit;

import com.torvora.app.sjkh.common.ResourceHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The account-opening page's password field: the PassGuard keyboard opens, and the typed password comes back encrypted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassGuardTest {

	@Test
	public void typedPasswordComesBackEncrypted() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		WebView web = SchemeActivityTest.findWebView(main);
		JsPromptResult result = new JsPromptResult(r -> { });
		assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "",
				"{\"method\":\"openPassGuard\",\"args\":[\"http://127.0.0.1:18765\",\"KH12345678\",\"passwordCallback\"]}", "", result));
		// Moves the main looper clock 100 ms forward, so work the bridge posted with a delay, such
		// as showing the popup, has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		PopupWindow keyboard = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(keyboard.isShowing());
		View content = keyboard.getContentView();
		PassGuardEdit edit = (PassGuardEdit) content.findViewById(ResourceHelper.getResourceId("id", "passEdit"));
		// A zero width or height would mean the keyboard content was never laid out.
		assertTrue(edit.getWidth() > 0 && edit.getHeight() > 0);
		edit.setText("135790");
		content.findViewById(ResourceHelper.getResourceId("id", "passSure")).performClick();
		String js = shadowOf(web).getLastEvaluatedJavascript();
		// Needs passwordCallback("…") with at least 100 characters from the Base64 alphabet plus
		// backslash, so the plain 135790 cannot match. The actual script is the failure message.
		assertTrue(js, js.matches("passwordCallback\\(\"[A-Za-z0-9+/=\\\\]{100,}\"\\)"));
		// Clicking the confirm view must also dismiss the popup.
		assertTrue(!keyboard.isShowing());
	}
}

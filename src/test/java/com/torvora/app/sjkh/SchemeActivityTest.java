/*
 * Resolves a custom-scheme VIEW link through the package manager to SchemeActivity, builds that
 * activity, and checks that it starts MainActivity and finishes. MainActivity is then built from
 * the intent SchemeActivity started. Its WebView's last loaded URL must be the link's indexUrl
 * with type=0 added and channel=88 kept. findWebView is shared with the other page tests.
 */
package com.torvora.app.sjkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Account opening from its scheme link: SchemeActivity hands the parameters to MainActivity, which opens the page with them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeActivityTest {

	@Test
	public void schemeLinkOpensAccountOpeningPage() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
				"com.torvora.khapp.videoplusv2://?indexUrl=http://127.0.0.1:18765/kaihu/index.html&channel=88"));
		// the link reaches SchemeActivity through its intent filter, as a browser's tap would
		android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		// resolveActivity matches the manifest's intent filters, so this fails if the scheme is
		// not declared for SchemeActivity.
		assertEquals(SchemeActivity.class.getName(), target.activityInfo.name);
		// Only create is run, so the start of MainActivity and the finish both happen in onCreate.
		SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).create().get();
		Intent next = shadowOf(scheme).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(scheme.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		String url = shadowOf(findWebView(main)).getLastLoadedUrl();
		// The query must begin with type=0, while channel=88 may appear anywhere in the URL.
		assertTrue(url, url.startsWith("http://127.0.0.1:18765/kaihu/index.html?type=0"));
		assertTrue(url, url.contains("channel=88"));
	}

	static WebView findWebView(MainActivity main) {
		// Takes the first child of the content frame, so MainActivity's content root must be the
		// WebView. Any other view there gives a ClassCastException.
		android.view.ViewGroup content = (android.view.ViewGroup) main.findViewById(android.R.id.content);
		return (WebView) content.getChildAt(0);
	}
}

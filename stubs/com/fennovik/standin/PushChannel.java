// Stand-in for the push service's delivery to the phone: a push reaches the app running in this process (under
// Robolectric) as the push SDK's broadcast <package>.action.notification.received with the push JSON in "extras";
// with no app in the process (the server run alone) it goes nowhere. Not app code.
package com.fennovik.standin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

final class PushChannel {

	private PushChannel() {
	}

	static void push(final String json) {
		final Context app;
		try {
			app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException | LinkageError e) {
			return;
		}
		if (app == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(new Intent(app.getPackageName() + ".action.notification.received")
				.setPackage(app.getPackageName()).putExtra("extras", json)));
	}
}

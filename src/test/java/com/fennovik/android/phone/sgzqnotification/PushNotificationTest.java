package com.fennovik.android.phone.sgzqnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennovik.standin.Screen.await;
import static com.fennovik.standin.Screen.idle;
import static com.fennovik.standin.Screen.texts;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A push arrives as the shell's notification broadcast, is posted in the status bar, and its click opens the
 * screen of its type: through the launcher while the app is not up, straight while the main screen is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushNotificationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The push service's broadcast; returns the notification it posts. */
	private Notification notice(String json) throws Exception {
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The count before the broadcast picks the new notice by index, even while earlier ones
		// stay posted.
		final int before = shadowOf(nm).size();
		app.sendBroadcast(new Intent(app.getPackageName() + ".action.notification.received")
				.setPackage(app.getPackageName()).putExtra("extras", json));
		await(() -> shadowOf(nm).size() == before + 1);
		Notification n = shadowOf(nm).getAllNotifications().get(before);
		assertNotNull("the notice opens a screen", n.contentIntent);
		return n;
	}

	/** The push service's broadcast; returns the click of the notification it posts. */
	private Intent push(String json) throws Exception {
		// This is the intent the click's PendingIntent carries. Nothing has been started yet.
		return shadowOf(notice(json).contentIntent).getSavedIntent();
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		// Builds whatever activity the intent names. idle(100) lets its start-up work run.
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		idle(100);
		return a;
	}

	@Test
	public void pushClickOpensItsScreen() throws Exception {
		StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
		try {
			// The app is not up (as in a new process; other tests may leave a main screen's state behind): the click
			// starts the launcher, which inits and hands the push on to the main screen.
			KActivityMgr.mainActivityStatus = KActivityMgr.ActivityStatus.ON_DESTROY;
			Intent click = push("{\"id\":\"m9\",\"msgType\":9,\"title\":\"风险揭示\",\"content\":\"组合调仓\",\"redirectUrl\":\"ZH1001\"}");
			// The click is resolved to the launcher, and that class is set on it so open() can
			// build it.
			ResolveInfo launcher = app.getPackageManager().resolveActivity(click, 0);
			assertNotNull("the click resolves to the launcher", launcher);
			click.setClassName(app, launcher.activityInfo.name);
			Activity init = open(click);
			Intent main = null;
			// Waits up to 500 rounds of 20 ms for init to start the main screen.
			for (int i = 0; i < 500 && main == null; i++) {
				idle(20);
				main = shadowOf(init).getNextStartedActivity();
			}
			assertNotNull("init reached the main screen", main);
			Activity userMain = open(main);
			// The main screen hands the push on by starting that push's screen.
			Activity shown = open(shadowOf(userMain).getNextStartedActivity());
			assertTrue(texts(shown).toString(), texts(shown).contains("风险揭示：ZH1001"));

			// The main screen is up: each click opens its screen straight.
			Intent pay = push("{\"id\":\"m1\",\"msgType\":1,\"title\":\"新股中签\",\"content\":\"科创甲中签500股，请缴款\",\"time\":\"2026-12-14\"}");
			// open(pay) runs twice, once for the message and once for the value. Each call builds
			// a fresh screen.
			assertEquals(texts(open(pay)).toString(), "[新股中签, 科创甲中签500股，请缴款, 2026-12-14]", texts(open(pay)).toString());
			// redirectUrl is JSON in a string, and its newsType comes back as the newsId extra.
			Intent news = push("{\"id\":\"m7\",\"msgType\":7,\"title\":\"资讯\",\"content\":\"要闻\",\"redirectUrl\":\"{\\\"funType\\\":\\\"N1\\\",\\\"newsType\\\":\\\"1002\\\"}\"}");
			assertEquals("com.fennovik.stocknews.activity.KDS_NewsDetailsActivity", news.getComponent().getClassName());
			assertEquals("1002", news.getStringExtra("newsId"));
			Intent chat = push("{\"id\":\"m8\",\"msgType\":8,\"title\":\"客服消息\",\"content\":\"您好\",\"msgTargetId\":\"kf01\",\"name\":\"在线客服\"}");
			assertTrue(texts(open(chat)).toString(), texts(open(chat)).contains("客服 在线客服 (kf01)"));
			// A stock opinion is posted once its picture has come, as the notice's large icon; its click opens its page.
			String page = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/h5/act/newcomer.html";
			Notification opinion = notice("{\"id\":\"m6\",\"msgType\":6,\"title\":\"股评观点\",\"content\":\"新客专享\",\"webUrl\":\"" + page
					+ "\",\"picUrl\":[\"http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/img/act_newcomer.png\"]}");
			assertNotNull("the picture is the large icon", opinion.getLargeIcon());
			Activity opened = open(shadowOf(opinion.contentIntent).getSavedIntent());
			assertEquals("kds.szkingdom.commons.android.tougu.TouguShowH5Activity", opened.getClass().getName());
			assertEquals(page, opened.getIntent().getStringExtra("key_h5url"));
		} finally {
			server.stop();
		}
	}
}

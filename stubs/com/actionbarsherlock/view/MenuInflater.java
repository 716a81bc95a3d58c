// Stand-in for the app's customised ActionBarSherlock fork: only the members the app calls.
package com.actionbarsherlock.view;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

/** 读取 res/menu 里的 <item android:id android:title> 加入菜单 */
public class MenuInflater {
	private static final String NS = "http://schemas.android.com/apk/res/android";
	private final Context mContext;

	public MenuInflater(Context context) {
		mContext = context;
	}

	public void inflate(int menuRes, Menu menu) {
		XmlResourceParser parser = mContext.getResources().getLayout(menuRes);
		try {
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				// Only each item's id and title are read here, unlike the library, which also
				// reads icons, groups, visibility and nested submenus.
				if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					int id = parser.getAttributeResourceValue(NS, "id", 0);
					int titleRes = parser.getAttributeResourceValue(NS, "title", 0);
					CharSequence title = titleRes != 0 ? mContext.getText(titleRes) : parser.getAttributeValue(NS, "title");
					menu.add(id, title);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("menu " + menuRes, e);
		} finally {
			parser.close();
		}
	}
}

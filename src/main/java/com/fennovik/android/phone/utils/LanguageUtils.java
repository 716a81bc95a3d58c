/*
 * Chooses between traditional and simplified Chinese from the default locale. It relays system
 * locale-change broadcasts to registered listeners through a lazily built shared instance.
 */
package com.fennovik.android.phone.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fennovik.common.android.base.OriginalContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 简繁体语言：当前语言取自系统设置，系统语言变化时通知监听者。
 */
public class LanguageUtils {

	public interface LanguageChangeListener {
		void onLanguageChange();
	}

	private static LanguageUtils instance;

	private final List<LanguageChangeListener> listeners = new ArrayList<LanguageChangeListener>();

	/**
	 * Needs OriginalContext to be set first, since its Context is passed to the constructor.
	 */
	public static synchronized LanguageUtils getInstance() {
		if (instance == null) {
			instance = new LanguageUtils(OriginalContext.getContext());
		}
		return instance;
	}

	public LanguageUtils(Context context) {
		// Registers on the application context; each direct call to this public constructor adds
		// another receiver.
		context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// Iterates a copy so that a listener may add or remove listeners during its
				// callback.
				for (LanguageChangeListener l : new ArrayList<LanguageChangeListener>(listeners)) {
					l.onLanguageChange();
				}
			}
		}, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
	}

	/** 台湾、香港、澳门或繁体脚本为 Locale.TRADITIONAL_CHINESE，其余为 Locale.SIMPLIFIED_CHINESE。 */
	public static Locale getCurLanguage() {
		Locale l = Locale.getDefault();
		String country = l.getCountry();
		// Any other locale, including non-Chinese ones such as en_US, gives simplified Chinese,
		// while en_HK gives traditional.
		if ("Hant".equals(l.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
			return Locale.TRADITIONAL_CHINESE;
		}
		return Locale.SIMPLIFIED_CHINESE;
	}

	public void addLanguageChangeListener(LanguageChangeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeLanguageChangeListener(LanguageChangeListener listener) {
		listeners.remove(listener);
	}
}

/*
 * Keeps the current skin name in static state, persists it to private SharedPreferences and
 * resolves colors by resource name through a static cache. getColor returns the caller's default
 * until instance or getInstance has created a manager. Changing skin takes two calls in order:
 * setCurSkinType saves the name and clears the cache, then updateCurSkin notifies the registered
 * listeners, which then read fresh colors.
 */
package kds.szkingdom.commons.android.skin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 皮肤管理：当前皮肤类型（WHITE_SKIN、NIGHT_MODE、BLACK_SKIN、RED_SKIN、ORANGE_SKIN ...）和按名取色。
 * 颜色来自资源 color/skin_&lt;皮肤类型小写&gt;_&lt;名字&gt;，没有时用默认皮肤的 color/skin_&lt;名字&gt;。
 */
public class SkinManager {

	public interface SkinChangeListener {
		void onSkinChanged(String skinType);
	}

	private static final String PREF_NAME = "kds_skin";
	private static final String KEY_SKIN_TYPE = "curSkinType";

	private static SkinManager sInstance;
	private static String sCurSkinType = "";
	/**
	 * Maps a trimmed name to a resolved ARGB int. Misses are not stored, so an undefined name is
	 * looked up in resources again on every call.
	 */
	private static final Map<String, Integer> sColorCache = new HashMap<String, Integer>();
	/**
	 * Guarded by its own monitor. Registration rejects null and duplicates.
	 */
	private static final List<SkinChangeListener> sListeners = new ArrayList<SkinChangeListener>();

	private final Context mContext;

	private SkinManager(Context context, String defaultSkin) {
		// Falls back to the given context when it has no application context.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		sCurSkinType = prefs().getString(KEY_SKIN_TYPE, defaultSkin);
	}

	/** 初始化：读出上次保存的皮肤，没有保存过时用 defaultSkin。 */
	public static synchronized SkinManager instance(Context context, String defaultSkin) {
		// Unlike getInstance, this always replaces the manager and rereads the saved skin. It then
		// drops cached colors that may belong to the previous skin.
		sInstance = new SkinManager(context, defaultSkin);
		sColorCache.clear();
		return sInstance;
	}

	public static synchronized SkinManager getInstance(Context context) {
		if (sInstance == null) {
			// WHITE_SKIN is the default when getInstance runs before instance.
			sInstance = new SkinManager(context, "WHITE_SKIN");
		}
		return sInstance;
	}

	public static String getCurSkinType() {
		return sCurSkinType;
	}

	/** 切换并保存皮肤类型；界面在 updateCurSkin 之后刷新。 */
	public void setCurSkinType(String skinType) {
		sCurSkinType = skinType;
		// The in-memory name changes at once, while apply writes to disk in the background.
		prefs().edit().putString(KEY_SKIN_TYPE, skinType).apply();
		synchronized (sColorCache) {
			sColorCache.clear();
		}
	}

	/** 通知所有监听者皮肤已变。 */
	public void updateCurSkin() {
		List<SkinChangeListener> copy;
		synchronized (sListeners) {
			// Listeners are called from a copy, so one that removes itself in onSkinChanged does
			// not disturb the loop. The calls run on the caller's thread.
			copy = new ArrayList<SkinChangeListener>(sListeners);
		}
		for (SkinChangeListener l : copy) {
			l.onSkinChanged(sCurSkinType);
		}
	}

	public static void setOnSkinChangeListener(SkinChangeListener listener) {
		synchronized (sListeners) {
			if (listener != null && !sListeners.contains(listener)) {
				sListeners.add(listener);
			}
		}
	}

	public static void removeOnSkinChangeListener(SkinChangeListener listener) {
		synchronized (sListeners) {
			sListeners.remove(listener);
		}
	}

	/** 按名取当前皮肤的颜色，没有定义时为黑色。 */
	public static int getColor(String name) {
		return getColor(name, 0xff000000);
	}

	public static int getColor(String name, int defaultColor) {
		if (sInstance == null || name == null) {
			return defaultColor;
		}
		// " bg " and "bg" share one cache entry and one lookup.
		String key = name.trim();
		synchronized (sColorCache) {
			Integer c = sColorCache.get(key);
			if (c == null) {
				c = sInstance.lookup(key);
				if (c == null) {
					return defaultColor;
				}
				sColorCache.put(key, c);
			}
			return c;
		}
	}

	private Integer lookup(String name) {
		String pkg = mContext.getPackageName();
		int id = 0;
		if (sCurSkinType != null && sCurSkinType.length() > 0) {
			// For example, skin NIGHT_MODE and name "bg" look up color skin_night_mode_bg and fall
			// back to skin_bg. getIdentifier returns 0 when a name is absent.
			id = mContext.getResources().getIdentifier("skin_" + sCurSkinType.toLowerCase() + "_" + name, "color", pkg);
		}
		if (id == 0) {
			id = mContext.getResources().getIdentifier("skin_" + name, "color", pkg);
		}
		return id == 0 ? null : mContext.getResources().getColor(id);
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
}

/*
 * Holds the shown flag and day count for each of five moving-average lines, read from the
 * SharedPreferences file "KNAME_KLINE_MGR" into the public arrays DayLine and DayET. The lazily
 * created singleton reads them once when it is constructed. Later writes show up only after
 * getData is called again.
 */
package kds.szkingdom.android.phone.util;

import com.fennovik.common.android.base.data.SharedPreferenceUtils;

/**
 * K线五条自定义均线的设置（是否显示、天数），AvgLineSherlockFragment 写入 "KNAME_KLINE_MGR"。
 */
public class KlineStateMgr {

	private static final String K_NAME = "KNAME_KLINE_MGR";
	/**
	 * Index i of KEY_LINE, KEY_ET, DEFAULT_ET and DEFAULT_LINE all describe line i+1, and the
	 * fixed loop in getData expects each array to have five entries.
	 */
	private static final String[] KEY_LINE = { "KEY_1", "KEY_2", "KEY_3", "KEY_4", "KEY_5" };
	private static final String[] KEY_ET = { "ET_1", "ET_2", "ET_3", "ET_4", "ET_5" };
	private static final String[] DEFAULT_ET = { "5", "10", "20", "30", "60" };
	private static final boolean[] DEFAULT_LINE = { true, true, true, false, false };

	private static KlineStateMgr instance;

	/** 各均线天数 */
	public String[] DayET = new String[5];
	/** 各均线是否显示 */
	public boolean[] DayLine = new boolean[5];

	private KlineStateMgr() {
		getData();
	}

	public static synchronized KlineStateMgr getInstance() {
		if (instance == null) {
			instance = new KlineStateMgr();
		}
		return instance;
	}

	/** 从 SharedPreferences 读出保存的设置 */
	public void getData() {
		for (int i = 0; i < 5; i++) {
			DayLine[i] = SharedPreferenceUtils.getPreference(K_NAME, KEY_LINE[i], DEFAULT_LINE[i]);
			String et = SharedPreferenceUtils.getPreference(K_NAME, KEY_ET[i], DEFAULT_ET[i]);
			// A stored null falls back to the default day count, so after getData DayET holds no
			// null, e.g. slot 3 becomes "30".
			DayET[i] = et == null ? DEFAULT_ET[i] : et;
		}
	}

	/**
	 * These getters return the cached arrays and do not read preferences again.
	 */
	public boolean getDayLineState_1() { return DayLine[0]; }
	public boolean getDayLineState_2() { return DayLine[1]; }
	public boolean getDayLineState_3() { return DayLine[2]; }
	public boolean getDayLineState_4() { return DayLine[3]; }
	public boolean getDayLineState_5() { return DayLine[4]; }

	public String get_et_1() { return DayET[0]; }
	public String get_et_2() { return DayET[1]; }
	public String get_et_3() { return DayET[2]; }
	public String get_et_4() { return DayET[3]; }
	public String get_et_5() { return DayET[4]; }
}

/*
 * Wraps an org.json array so that reads and writes which would throw JSONException print the stack
 * trace and return a fallback value instead. Each checked getter, indexed put, put(double), join,
 * toJSONObject and indented toString catch the exception and hand back false, 0, NaN, null or the
 * separator. The opt methods, the other appends and plain toString are passed straight to the
 * superclass. getJSONObject copies the element into a SafeJSONObject, so nested objects read
 * through it get the same treatment.
 */
package com.fennovik.commons.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJSONArray extends JSONArray {

	public SafeJSONArray() {
		super();
	}

	/**
	 * Parsing is not guarded: malformed text still throws JSONException from this constructor,
	 * unlike the getters.
	 */
	public SafeJSONArray(String x) throws JSONException {
		super(x);
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public Object get(int index) {
		// On failure null is returned.
		Object r = null;
		try {
			r = super.get(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public boolean getBoolean(int index) {
		// A failed read returns false, which looks the same as a stored false; use isNull or
		// length to tell them apart.
		boolean r = false;
		try {
			r = super.getBoolean(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public double getDouble(int index) {
		// Like optDouble, a failed read yields NaN: index 3 holding "abc" returns NaN.
		double r = Double.NaN;
		try {
			r = super.getDouble(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public int getInt(int index) {
		// A missing index or a value such as "abc" gives 0, the same as a stored 0.
		int r = 0;
		try {
			r = super.getInt(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public JSONArray getJSONArray(int index) {
		// Both a missing index and an element that is not an array give null.
		JSONArray r = null;
		try {
			r = super.getJSONArray(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}


	@Override
	public SafeJSONObject getJSONObject(int index) {
		SafeJSONObject r = null;
		try {
			JSONObject o = super.getJSONObject(index);
			// The element is written out as text and parsed into a new SafeJSONObject, so the
			// caller gets a separate copy and changes to it do not reach this array.
			r =new SafeJSONObject(o.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public long getLong(int index) {
		// Same 0 fallback as getInt, for longs.
		long r = 0;
		try {
			r = super.getLong(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public String getString(int index) {
		// A failed read gives null, so callers must check before using the string.
		String r = null;
		try {
			r = super.getString(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public boolean isNull(int index) {
		return super.isNull(index);
	}

	@Override
	public String join(String separator) {
		// on failure the separator itself is returned
		String r = separator;
		try {
			r = super.join(separator);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public int length() {
		return super.length();
	}

	@Override
	public Object opt(int index) {
		// The opt methods already return a fallback instead of throwing, so they need no guard.
		return super.opt(index);
	}

	@Override
	public boolean optBoolean(int index) {
		return super.optBoolean(index);
	}

	@Override
	public boolean optBoolean(int index, boolean fallback) {
		return super.optBoolean(index, fallback);
	}

	@Override
	public double optDouble(int index) {
		return super.optDouble(index);
	}

	@Override
	public double optDouble(int index, double fallback) {
		return super.optDouble(index, fallback);
	}

	@Override
	public int optInt(int index) {
		return super.optInt(index);
	}

	@Override
	public int optInt(int index, int fallback) {
		return super.optInt(index, fallback);
	}

	@Override
	public JSONArray optJSONArray(int index) {
		return super.optJSONArray(index);
	}

	@Override
	public JSONObject optJSONObject(int index) {
		// Unlike getJSONObject, this returns the plain stored object, not a SafeJSONObject copy.
		return super.optJSONObject(index);
	}

	@Override
	public long optLong(int index) {
		return super.optLong(index);
	}

	@Override
	public long optLong(int index, long fallback) {
		return super.optLong(index, fallback);
	}

	@Override
	public String optString(int index) {
		return super.optString(index);
	}

	@Override
	public String optString(int index, String fallback) {
		return super.optString(index, fallback);
	}

	@Override
	public JSONArray put(boolean value) {
		return super.put(value);
	}

	@Override
	public JSONArray put(double value) {
		// If the superclass rejects the value, null comes back instead of this array, so a chained
		// put would fail on it.
		JSONArray r = null;
		try {
			r = super.put(value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public JSONArray put(int value) {
		return super.put(value);
	}

	@Override
	public JSONArray put(long value) {
		return super.put(value);
	}

	@Override
	public JSONArray put(Object value) {
		return super.put(value);
	}

	@Override
	public JSONArray put(int index, boolean value) {
		// A negative index makes the superclass throw, so these indexed puts then return null.
		JSONArray r = null;
		try {
			r = super.put(index, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public JSONArray put(int index, double value) {
		JSONArray r = null;
		try {
			r = super.put(index, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public JSONArray put(int index, int value) {
		JSONArray r = null;
		try {
			r = super.put(index, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public JSONArray put(int index, long value) {
		JSONArray r = null;
		try {
			r = super.put(index, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public JSONArray put(int index, Object value) {
		JSONArray r = null;
		try {
			r = super.put(index, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public JSONObject toJSONObject(JSONArray names) {
		// The values are paired with the given names in order; on failure null is returned.
		JSONObject r = null;
		try {
			r = super.toJSONObject(names);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public String toString(int indentFactor) {
		// Unlike toString(), this form can throw in the superclass, so it returns null on failure.
		String r = null;
		try {
			r = super.toString(indentFactor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

}

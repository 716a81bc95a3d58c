/*
 * A JSONObject subclass built from JSON text; it adds no members beyond this parsing constructor.
 */
package com.fennovik.commons.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SafeJSONArray.getJSONObject 返回的对象副本。
 */
public class SafeJSONObject extends JSONObject {

	public SafeJSONObject(String json) throws JSONException {
		super(json);
	}
}

package com.evdevel.json;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

/**
 * Takes one named value out of a message's parameter as the type a handler's argument asks for.
 */
public class JsonCovert {

	public static Object covert(Class<?> type, Object param, String key) throws JSONException {
		// A JSONObject is used as is; anything else is parsed from its toString, so a null param
		// throws.
		JSONObject obj = param instanceof JSONObject ? (JSONObject) param : new JSONObject(param.toString());
		if (type == int.class || type == Integer.class) {
			return obj.getInt(key);
		}
		if (type == boolean.class || type == Boolean.class) {
			return obj.getBoolean(key);
		}
		if (type == String.class) {
			return obj.getString(key);
		}
		// Any other type gets the raw value, which the caller must convert.
		return obj.get(key);
	}
}

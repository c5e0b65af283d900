/*
 * Static helpers read one key from an org.json object or array. When the key is missing, the value
 * cannot be converted, or the argument is null, they return a fallback (null, 0, false or a given
 * default) instead of throwing. Callers therefore cannot tell a missing key from a real zero or
 * false.
 */
package com.lordavo.dika.api;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
	public static String getString(JSONObject json, String key) {
		try {
			return json.getString(key);
		} catch (Exception e) {
			return null;
		}
	}
	public static float getFloat(JSONObject json, String key) {
		try {
			return (float)json.getDouble(key);
		} catch (Exception e) {
			return 0;
		}
	}
	public static double getDouble(JSONObject json, String key) {
		try {
			return json.getDouble(key);
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getInt(JSONObject json, String key) {
		try {
			return json.getInt(key);
		} catch (Exception e) {
			return 0;
		}
	}
	public static long getLong(JSONObject json, String key) {
		try {
			return json.getLong(key);
		} catch (Exception e) {
			return 0;
		}
	}
	/**
	 * If getInt fails, the value is read again as a String and parsed with Integer.valueOf. A null
	 * or unparsable text such as "abc" throws again, and that second exception returns def.
	 */
	public static int getInt(JSONObject json, String key, int def) {
		try {
			return json.getInt(key);
		} catch (Exception e) {
			try {
				return Integer.valueOf(getString(json, key));
			} catch (Exception e1) {
				return def;
			}
		}
	}




	public static boolean getBoolean(JSONObject json, String key) {
		try {
			return json.getBoolean(key);
		} catch (Exception e) {
			return false;
		}
	}


	public static JSONArray getJSONArray(JSONObject json, String key) {
		try {
			return json.getJSONArray(key);
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		JSONObject ret = null;
		try {
			// A value that is present but is not a JSONObject throws ClassCastException in the
			// cast; that exception is caught, leaving ret null.
			ret = (JSONObject) json.get(key);
		} catch (Exception e) {

		}
		return ret;
	}


	public static JSONObject getJSONObject(JSONArray json, int index) {
		JSONObject ret = null;
		try {
			ret = json.getJSONObject(index);
		} catch (Exception e) {

		}
		return ret;
	}




}

/*
 * Static helpers: info-level logging under the SDK's tag, and JSON conversion through one shared
 * Gson instance.
 */
package com.galravia.sdk.tgame;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class Tools {
	private static final Gson gson = new Gson();

	public static void printLog(String msg) {
		Log.i(SDKMgr.LogTag, msg);
	}

	public static String parseObjToJson(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * Returns null when the text is not JSON of that shape.
	 */
	public static <T> T parseJsonToObj(String json, Class<T> cls) {
		try {
			// Only JsonParseException is caught; Gson also returns null for null or empty input.
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			Log.d(SDKMgr.LogTag, "parse json failed: " + e.getMessage());
			return null;
		}
	}
}

/*
 * Wraps Gson for one-off conversions: getObjectData parses JSON into the given class, and toJson
 * serialises an object. Each call creates a new Gson.
 */
package com.evtanix.android.dllc.jsonbean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonUtils {

	public static <T> T getObjectData(String json,Class<T> clazy){
		Gson gson = new Gson();
		// Stays null when parsing throws JsonSyntaxException, so callers must check for null.
		T result = null;
		try {
			result = gson.fromJson(json, clazy);
		} catch (JsonSyntaxException e) {
			Log.i("GsonUtils", "解析数据失败---------------->" + clazy.getName());
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static String toJson(Object obj){
		Gson gson = new Gson();
		String json = null;
		try {
			json = gson.toJson(obj);
		} catch (JsonSyntaxException e) {
			Log.i("GsonUtils", "转换json失败---------------->");
			e.printStackTrace();
		}
		return json;
	}
	
}

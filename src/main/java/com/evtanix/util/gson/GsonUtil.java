/*
 * Turns JSON text into an object of the given class through one shared Gson. It returns null
 * instead of throwing for blank text, a null class or text that Gson cannot parse.
 */
package com.evtanix.util.gson;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to objects through one shared Gson instance.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    /** The object that the JSON text describes, or null for null, empty or malformed text. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Because of trim(), whitespace-only text such as "   " also returns null without reaching
        // Gson.
        if (json == null || json.trim().length() == 0 || clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Log.w("GsonUtil", "fromJson " + clazz.getSimpleName() + " failed: " + e.getMessage());
            return null;
        }
    }

    /** The name some callers use for fromJson. */
    public static <T> T a(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}

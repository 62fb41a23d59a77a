/*
 * Turns JSON text into plain Java collections: parse and parseMapList read an array element by
 * element into one map per element, and parseToMap reads a single object. parse and parseToMap
 * store every value as text through optString, while parseMapList keeps what opt returns, so
 * numbers, booleans and nested objects or arrays stay as their org.json types. Malformed text is
 * not caught: the JSONArray or JSONObject constructor throws JSONException to the caller.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON array of flat objects as a list of maps (each value as text); an element that is no
 * object gives an empty map. Empty text gives an empty list.
 */
public class JsonListParser {

    public static List<Map<String, String>> parse(String json) throws JSONException {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            // A LinkedHashMap keeps the keys in the order object.keys() yields them.
            Map<String, String> map = new LinkedHashMap<String, String>();
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns a number or boolean into its text, so 1.5 becomes "1.5".
                    map.put(key, object.optString(key));
                }
            }
            // The map is added even when empty, so the list always has one entry per array element
            // and indexes match: [{"a":1},5] gives [{a=1}, {}].
            list.add(map);
        }
        return list;
    }

    /**
     * One flat JSON object as a map (each value as text).
     *
     * @return the map, or null for empty text
     */
    public static Map<String, String> parseToMap(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            // Null here, not an empty map, unlike the list methods, so callers must check for it.
            return null;
        }
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new LinkedHashMap<String, String>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    /**
     * A JSON array of flat objects as a list of maps, each value as JSON gave it; an element that
     * is no object gives an empty map. Empty text gives an empty list.
     */
    public static List<Map<String, Object>> parseMapList(String json) throws JSONException {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, object.opt(key));
                }
            }
            list.add(map);
        }
        return list;
    }
}

package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's copy of org.json's object (the same calls, without checked
 * exceptions): nested objects and arrays come back as JsonObject and JsonArray.
 */
public class JsonObject {

    final JSONObject object;

    public JsonObject(String json) {
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public JsonObject(Map<?, ?> map) {
        object = new JSONObject(map);
    }

    JsonObject(JSONObject object) {
        this.object = object;
    }

    public static String quote(String value) {
        return JSONObject.quote(value);
    }

    public boolean has(String name) {
        return object.has(name);
    }

    public Object get(String name) {
        try {
            return wrap(object.get(name));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public Iterator<String> keys() {
        return object.keys();
    }

    public int length() {
        return object.length();
    }

    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new JsonObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonArray((JSONArray) value);
        }
        return value;
    }

    @Override
    public String toString() {
        return object.toString();
    }
}

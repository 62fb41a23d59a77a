package json;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collection;

/**
 * Stand-in for the Alipay SDK's copy of org.json's array (the same calls, without checked
 * exceptions): nested objects and arrays come back as JsonObject and JsonArray.
 */
public class JsonArray {

    final JSONArray array;

    public JsonArray(String json) {
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public JsonArray(Collection<?> values) {
        array = new JSONArray(values);
    }

    JsonArray(JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    public Object get(int index) {
        try {
            return JsonObject.wrap(array.get(index));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    @Override
    public String toString() {
        return array.toString();
    }
}

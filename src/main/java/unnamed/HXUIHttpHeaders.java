/*
 * Ordered map of header names to values, with a chaining put.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extra HTTP headers a web view of the app sends with its requests (the app's user agent
 * part, the theme, the user's session).
 */
public class HXUIHttpHeaders {

    /**
     * LinkedHashMap keeps the headers in the order they were first put; replacing a value keeps
     * its place.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();

    public HXUIHttpHeaders put(String name, String value) {
        if (name != null) {
            // A null value removes the header and a null name is ignored, so put("X", null) clears
            // X.
            if (value == null) {
                mHeaders.remove(name);
            } else {
                mHeaders.put(name, value);
            }
        }
        return this;
    }

    public String get(String name) {
        return mHeaders.get(name);
    }

    /** A copy of the headers, for WebView.loadUrl(url, headers). */
    public Map<String, String> toMap() {
        // Returns a copy, so a caller changing the map leaves these headers unchanged.
        return new LinkedHashMap<String, String>(mHeaders);
    }
}

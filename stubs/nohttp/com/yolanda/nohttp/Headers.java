package com.yolanda.nohttp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for NoHttp's com.yolanda.nohttp.Headers (outside library): request or response
 * headers, several values a name, names compared without case.
 */
public class Headers {

    public static final String HEAD_KEY_CONTENT_TYPE = "Content-Type";
    public static final String HEAD_KEY_CONTENT_LENGTH = "Content-Length";

    private final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();

    /** The headers an HttpURLConnection reports (its status line has the name null). */
    public static Headers from(Map<String, List<String>> map) {
        Headers headers = new Headers();
        if (map != null) {
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    for (String value : entry.getValue()) {
                        headers.add(entry.getKey(), value);
                    }
                }
            }
        }
        return headers;
    }

    private String find(String name) {
        for (String key : values.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                return key;
            }
        }
        return null;
    }

    public void add(String name, String value) {
        String key = find(name);
        if (key == null) {
            key = name;
            values.put(key, new ArrayList<String>());
        }
        values.get(key).add(value);
    }

    public void set(String name, String value) {
        remove(name);
        add(name, value);
    }

    public void remove(String name) {
        String key = find(name);
        if (key != null) {
            values.remove(key);
        }
    }

    /** The values of this name, an empty list when there are none. */
    public List<String> getValues(String name) {
        String key = find(name);
        return key == null ? Collections.<String>emptyList() : values.get(key);
    }

    public String getValue(String name) {
        List<String> list = getValues(name);
        return list.isEmpty() ? null : list.get(0);
    }

    public Set<String> names() {
        return values.keySet();
    }

    public String getContentType() {
        return getValue(HEAD_KEY_CONTENT_TYPE);
    }

    public long getContentLength() {
        String value = getValue(HEAD_KEY_CONTENT_LENGTH);
        try {
            return value == null ? -1 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** One line a name, as a request sends them (several values joined by ", "). */
    public Map<String, String> toRequestHeaders() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Map.Entry<String, List<String>> entry : values.entrySet()) {
            StringBuilder line = new StringBuilder();
            for (String value : entry.getValue()) {
                if (line.length() > 0) {
                    line.append(", ");
                }
                line.append(value);
            }
            map.put(entry.getKey(), line.toString());
        }
        return map;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

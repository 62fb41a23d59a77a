package server.standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A JSON object or array written as text, for HTTP answers (the stand-in runs without a JSON
 * library): {@code Json.object().put("code", 0).put("data", Json.array().add(...))}. Values:
 * null, String, Number, Boolean, Json, Map, Collection.
 */
public final class Json {

    private final Map<String, Object> fields;
    private final List<Object> items;

    private Json(boolean array) {
        fields = array ? null : new LinkedHashMap<String, Object>();
        items = array ? new ArrayList<Object>() : null;
    }

    public static Json object() {
        return new Json(false);
    }

    public static Json array() {
        return new Json(true);
    }

    public Json put(String name, Object value) {
        fields.put(name, value);
        return this;
    }

    public Json add(Object value) {
        items.add(value);
        return this;
    }

    public int size() {
        return fields != null ? fields.size() : items.size();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        write(out, this);
        return out.toString();
    }

    private static void write(StringBuilder out, Object value) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Json) {
            Json json = (Json) value;
            if (json.fields != null) {
                write(out, json.fields);
            } else {
                write(out, json.items);
            }
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                quote(out, String.valueOf(entry.getKey()));
                out.append(':');
                write(out, entry.getValue());
            }
            out.append('}');
        } else if (value instanceof Collection) {
            out.append('[');
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                write(out, item);
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else {
            quote(out, value.toString());
        }
    }

    private static void quote(StringBuilder out, String text) {
        out.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }
}

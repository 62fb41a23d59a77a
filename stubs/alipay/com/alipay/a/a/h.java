package com.alipay.a.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import json.JsonObject;

/** Stand-in for the Alipay SDK's map codec: a Map as an object of its encoded values, keys as text. */
public final class h implements i, j {

    public Object a(Object obj) {
        Map<String, Object> encode = new TreeMap<String, Object>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) obj).entrySet()) {
            if (e.getValue() != null) {
                encode.put(String.valueOf(e.getKey()), f.b(e.getValue()));
            }
        }
        return encode;
    }

    public Object a(Object json, Type type) {
        if (!(json instanceof JsonObject)) {
            return null;
        }
        JsonObject object = (JsonObject) json;
        Type valueType = Object.class;
        if (type instanceof ParameterizedType) {
            valueType = ((ParameterizedType) type).getActualTypeArguments()[1];
        }
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            map.put(key, valueType == Object.class ? value : e.a(value, valueType));
        }
        return map;
    }

    public boolean a(Class<?> clazz) {
        return Map.class.isAssignableFrom(clazz);
    }
}

package com.alipay.a.a;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

/** Stand-in for the Alipay SDK's simple-value codec: strings, characters, numbers, booleans. */
public final class l implements i, j {

    public Object a(Object obj) {
        return obj;
    }

    public Object a(Object json, Type type) {
        Class<?> c = com.alipay.a.b.a_2.a(type);
        String s = String.valueOf(json);
        if (c == String.class) {
            return s;
        }
        if (c == int.class || c == Integer.class) {
            return json instanceof Number ? ((Number) json).intValue() : Integer.valueOf(s);
        }
        if (c == long.class || c == Long.class) {
            return json instanceof Number ? ((Number) json).longValue() : Long.valueOf(s);
        }
        if (c == double.class || c == Double.class) {
            return json instanceof Number ? ((Number) json).doubleValue() : Double.valueOf(s);
        }
        if (c == float.class || c == Float.class) {
            return json instanceof Number ? ((Number) json).floatValue() : Float.valueOf(s);
        }
        if (c == short.class || c == Short.class) {
            return json instanceof Number ? ((Number) json).shortValue() : Short.valueOf(s);
        }
        if (c == byte.class || c == Byte.class) {
            return json instanceof Number ? ((Number) json).byteValue() : Byte.valueOf(s);
        }
        if (c == boolean.class || c == Boolean.class) {
            return json instanceof Boolean ? json : Boolean.valueOf(s);
        }
        if (c == char.class || c == Character.class) {
            return s.isEmpty() ? null : s.charAt(0);
        }
        if (c == BigDecimal.class) {
            return new BigDecimal(s);
        }
        if (c == BigInteger.class) {
            return new BigInteger(s);
        }
        return null;
    }

    public boolean a(Class<?> clazz) {
        return com.alipay.a.b.a_2.a(clazz);
    }
}

package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.Date;

/** Stand-in for the Alipay SDK's date codec: a Date as its milliseconds. */
public final class d implements i, j {

    public Object a(Object obj) {
        return ((Date) obj).getTime();
    }

    public Object a(Object json, Type type) {
        if (json instanceof Number) {
            return new Date(((Number) json).longValue());
        }
        try {
            return new Date(Long.parseLong(String.valueOf(json)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean a(Class<?> clazz) {
        return Date.class.isAssignableFrom(clazz);
    }
}

package com.alipay.a.a;

import java.lang.reflect.Type;

/** Stand-in for the Alipay SDK's enum codec: an enum as its name. */
public final class c_2 implements i, j {

    public Object a(Object obj) {
        return ((Enum<?>) obj).name();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object a(Object json, Type type) {
        Class c = com.alipay.a.b.a_2.a(type);
        try {
            return Enum.valueOf(c, String.valueOf(json));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public boolean a(Class<?> clazz) {
        return clazz.isEnum();
    }
}

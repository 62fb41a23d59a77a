package com.alipay.a.b;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Stand-in for the Alipay SDK's type helper: the class of a type, and whether a class is a simple JSON value. */
public final class a_2 {

    public static Class<?> a(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return java.lang.reflect.Array.newInstance(a(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    /** Strings, characters, numbers and booleans (and their primitives). */
    public static boolean a(Class<?> clazz) {
        return clazz.isPrimitive() || clazz == String.class || clazz == Character.class
                || Number.class.isAssignableFrom(clazz) || clazz == Boolean.class;
    }
}

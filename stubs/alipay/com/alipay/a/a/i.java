package com.alipay.a.a;

import java.lang.reflect.Type;

/** Stand-in for the Alipay SDK's JSON decoder part: decodes a JSON value into the type (null when it cannot). */
public interface i {
    Object a(Object json, Type type);

    boolean a(Class<?> clazz);
}

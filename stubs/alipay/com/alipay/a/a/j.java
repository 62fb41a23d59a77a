package com.alipay.a.a;

/** Stand-in for the Alipay SDK's JSON encoder part: encodes a Java value into JSON values (Map, List, simple). */
public interface j {
    Object a(Object obj);

    boolean a(Class<?> clazz);
}

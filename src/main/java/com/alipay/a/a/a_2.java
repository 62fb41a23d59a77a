/*
 * Converts between Java arrays and JSON arrays one element at a time, with f.b encoding each
 * element and e.a decoding each item.
 */
package com.alipay.a.a;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import json.JsonArray;

/**
 * 
 * 数组 Decoder。
 * 
 *<B>Example</B><BR>
 *无需调用者构造，当需要时，e 自动调用。
 *
 *@see e
 */
public final class a_2 implements i, j {


    /**
     * Each element is encoded by f.b into a list in array order, and a null element stays null.
     */
    @SuppressWarnings("unchecked")
	public Object a(Object obj){
        List<Object> encode = new ArrayList<Object>();
        for (Object o : (Object[]) obj) {
        	encode.add(f.b(o));
        }
        return encode;
    }
    
	/**
	 * Anything but a JsonArray gives null so that e tries its next decoder. The component type
	 * comes from the array class. Example: a String[] target with ["x","y"] yields a String[2],
	 * with each item decoded by e.a as String.
	 */
	public Object a(Object obj, Type type){
		if (!obj.getClass().equals(JsonArray.class)) {
			return null;
		}
		JsonArray jsonArray = (JsonArray) obj;
		if (type instanceof GenericArrayType) {
			throw new IllegalArgumentException("Does not support generic array!");
		}
		
		Class<?> compClass = ((Class<?>) type).getComponentType();
		int size = jsonArray.length();
		Object compArray = Array.newInstance(compClass, size);
		
		for (int i = 0; i < size; i++) {
			Array.set(compArray, i, e.a(jsonArray.get(i), compClass));
		}
		return compArray;
	}

	public boolean a(Class<?> clazz) {
		return clazz.isArray();
	}

}

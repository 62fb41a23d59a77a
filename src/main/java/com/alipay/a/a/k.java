/*
 * Decodes a JSON array into a HashSet, always that class.
 */
package com.alipay.a.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import json.JsonArray;

/**
 * 
 * Set 实现类 Decoder。
 *
 */
public final class k implements i {


	/**
	 * Each item is decoded by e.a with the first type argument, or with Object for a raw Set, and
	 * duplicates merge because the result is a set. Anything but a JsonArray gives null.
	 */
	public Object a(Object json, Type type){
		if (!json.getClass().equals(JsonArray.class)) {
			return null;
		}
		JsonArray jsonArray = (JsonArray) json;
		Collection<Object> set = new HashSet<Object>();
		Type itemType = Object.class;
		if(type instanceof ParameterizedType){
	    	itemType = ((ParameterizedType)type).getActualTypeArguments()[0];
	    }
		for (int i = 0; i < jsonArray.length(); i++) {
			set.add(e.a(jsonArray.get(i), itemType));
		}
		return set;
	}

	public boolean a(Class<?> clazz) {
		return Set.class.isAssignableFrom(clazz);
	}


}

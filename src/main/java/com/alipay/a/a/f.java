/*
 * Holds the ordered encoder list and turns Java objects into JSON values or JSON text. k is left
 * out because it implements only i, not j.
 */
package com.alipay.a.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import json.JsonArray;
import json.JsonObject;

public final class f {
	static public List<j> a = new ArrayList<j>();
	
	static {
		a.add(new l());
		a.add(new d());
		a.add(new c_2());
		a.add(new h());
		a.add(new b());
		a.add(new a_2());
		a.add(new g());
	}
	
	/**
	 * Encodes to text once b has produced the JSON value. A value that com.alipay.a.b.a_2.a
	 * accepts is quoted as a JSON string, a collection becomes array text and a map becomes object
	 * text; anything else throws. A plain bean reaches g, and its TreeMap becomes object text.
	 */
	public static String a(Object javaObject) {
		
		if(javaObject == null){
			return null;
		}
		Object jsonVal = b(javaObject);
		if(com.alipay.a.b.a_2.a(jsonVal.getClass())){
			return JsonObject.quote(jsonVal.toString());
		}else if(Collection.class.isAssignableFrom(jsonVal.getClass())){
			@SuppressWarnings("unchecked")
			List<Object> tmp = (List<Object>) jsonVal;
			JsonArray jsonArray = new JsonArray(tmp);
			return jsonArray.toString();
		}else if(Map.class.isAssignableFrom(jsonVal.getClass())){
			@SuppressWarnings("unchecked")
			Map<Object,Object> tmp =  (Map<Object,Object>) jsonVal;
			JsonObject map = new JsonObject(tmp);
			return map.toString();
		}
		throw new IllegalArgumentException("Unsupported Class : " + jsonVal.getClass());
		
	}
	/**
	 * The first encoder in list order that accepts the runtime class and returns non-null wins.
	 * Null input gives null, and a class with no match throws.
	 */
	public static Object b(Object javaObject) {
		
		if(javaObject == null){
			return null;
		}
		
		for (j encoder : a) {
			if(encoder.a(javaObject.getClass())){
				Object obj  = encoder.a(javaObject);
				if(obj != null){
					return obj;
				}
			}
		}
		throw new IllegalArgumentException("Unsupported Class : " + javaObject.getClass());
	}

}

/*
 * Holds the ordered decoder list and turns JSON values or JSON text into Java objects of a
 * requested type.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonObject;

/**
 * 
 * 默认解码器。
 */
public final class e {
	
	static public List<i> a = new ArrayList<i>();
	
	static {
		a.add(new l());
		a.add(new d());
		a.add(new c_2());
		a.add(new h());
		a.add(new k());
		a.add(new b());
		a.add(new a_2());
		a.add(new g());
	}
	
	
	
	/**
	 * Tries each decoder in list order. The first that accepts the class from
	 * com.alipay.a.b.a_2.a(type) and returns non-null wins, and null means none did. Order
	 * matters: k comes before b, so k reaches Set targets first, and g accepts every class, so it
	 * stays last.
	 */
	static public final <T> T a(Object json, Type type) {
		
		for (i decoder : a) {
			if(decoder.a(com.alipay.a.b.a_2.a(type))){
				Object obj = decoder.a(json, type);
				if(obj != null){
					@SuppressWarnings("unchecked")
                    T target = (T)obj;
					return target;
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Text in brackets becomes a JsonArray and text in braces a JsonObject. Anything else is
	 * passed on as the trimmed string, and null or empty text gives null.
	 */
	static public final Object a(String json, Type type) {
		
		if(json == null || json.length() == 0){
			return null;
		}
		json = json.trim();
		Object obj = null;
		if(json.startsWith("[") && json.endsWith("]")){
			obj = new JsonArray(json);
		}else if(json.startsWith("{") && json.endsWith("}")) {
			obj = new JsonObject(json);
		}else{
			obj = json;
		}
		return a(obj, type);
	}

}

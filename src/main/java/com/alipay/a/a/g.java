/*
 * Maps plain objects to and from JSON objects by reflection over the declared fields of the class
 * and of each superclass up to Object. Field values go back through e.a when decoding and through
 * f.b when encoding, so nested objects recurse through the other codecs. It accepts every class,
 * which is why it sits last in both lists.
 */
package com.alipay.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import json.JsonObject;

/**
 * 
 * 反射 Codec。
 * 
 */
public final class g implements i,j {

	/**
	 * Needs a plain Class type with an accessible no-argument constructor. Only fields whose names
	 * appear as keys are set, private ones included, and the rest keep the values the constructor
	 * gave them. Each value is decoded with the field's generic type, so a List<String> field gets
	 * String items.
	 */
	public Object a(Object json, Type type){
		if (!json.getClass().equals(JsonObject.class)) {
			return null;
		}
		JsonObject map = (JsonObject) json;
		Class<?> clazz = (Class<?>) type;
		Object bean;
		try {
			bean = clazz.newInstance();
		
			while (!clazz.equals(Object.class)) {
				Field[] fields = clazz.getDeclaredFields();
				if (fields == null || fields.length <= 0) {
					clazz = clazz.getSuperclass();
					continue;
				}
				for (Field field : fields) {
					String fieldName = field.getName();
					Type fieldType = field.getGenericType();
					if (map.has(fieldName)) {
						field.setAccessible(true);
						field.set(bean, e.a(map.get(fieldName), fieldType));
					}
				}
				clazz = clazz.getSuperclass();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
		return bean;
	}

	/**
	 * Output goes into a TreeMap, so keys come out sorted by field name whatever order the fields
	 * are declared in. Static fields, the outer-instance reference this$0 of an inner class and
	 * null values are left out. Without the this$0 skip, an inner class would also encode its
	 * enclosing object.
	 */
	public Object a(Object obj) {
        try {
            Map<String, Object> encode = new TreeMap<String, Object>();
            Class<?> clazz = obj.getClass();
            while (true) {
                Field[] fields = clazz.getDeclaredFields();
                if (clazz.equals(Object.class)) {
                    break;
                }
                if (fields == null || fields.length <= 0) {
                    clazz = clazz.getSuperclass();
                    continue;
                }
                for (Field field : fields) {
                    Object fieldValue = null;
                    if (field == null || obj == null) {
                        continue;
                    } else if ("this$0".equals(field.getName())) {
                        continue;
                    } else if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }else{
                        boolean isAccess = field.isAccessible();
                        field.setAccessible(true);
                        Object result = field.get(obj);
                        if (result != null) {
                            field.setAccessible(isAccess);
                            fieldValue = f.b(result);
                        }
                        if(fieldValue!=null){
                            encode.put(field.getName(), fieldValue);
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }
            return encode;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    /**
     * Rethrows any throwable unchanged, without wrapping it. T is inferred as an unchecked type at
     * the call site, so checked exceptions such as IllegalAccessException leave the codec
     * undeclared. It never returns; the return type only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable T) throws T{
        throw (T) T;
    }

	/**
	 * Accepts any class, so this codec must stay last in the lists of e and f.
	 */
	public boolean a(Class<?> clazz) {
		return true;
	}


}

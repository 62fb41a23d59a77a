/*
 * Converts between Java collections and JSON arrays. Encoding turns each element into its JSON
 * value through f.b. Decoding picks a concrete collection for the target type and fills it with
 * items that e.a decodes against the first type argument.
 */
package com.alipay.a.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import json.JsonArray;

/**
 * 
 * Collection 类型 Deocde。
 * 
 *<B>Example</B><BR>
 *无需调用者构造，当需要时，e 自动调用。
 *
 *@see e
 */
public final class b implements i,j {


    /**
     * Picks the collection to fill for a declared class. The tests run in order, and each asks
     * whether the declared class can hold the candidate, so Collection and Set get a HashSet,
     * SortedSet a TreeSet and List an ArrayList. AbstractCollection is tested first because
     * HashSet extends it and would otherwise be chosen. Any other class needs a public no-argument
     * constructor, and a failure becomes an IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
	public static Collection<Object> a(Class<?> clazz, Type type) {
        if (clazz == AbstractCollection.class) {
            return new ArrayList<Object>();
        } else if (clazz.isAssignableFrom(HashSet.class)) {
            return new HashSet<Object>();
        } else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
            return new LinkedHashSet<Object>();
        } else if (clazz.isAssignableFrom(TreeSet.class)) {
            return new TreeSet<Object>();
        } else if (clazz.isAssignableFrom(ArrayList.class)) {
            return new ArrayList<Object>();
        } else if (clazz.isAssignableFrom(EnumSet.class)) {
            Type itemType;
            if (type instanceof ParameterizedType) {
                itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                itemType = Object.class;
            }
            return EnumSet.noneOf((Class) itemType);
        } else {
            Collection<Object> list = null;
            try {
                list = (Collection<Object>) clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + clazz.getName());
            }
            return list;
        }
    }
    
    @SuppressWarnings("unchecked")
	public Object a(Object obj) {
        List<Object> encode = new ArrayList<Object>();
        for (Object o : (Collection<Object>) obj) {
        	encode.add(f.b(o));
        }
        return encode;
    }
    
	/**
	 * Only parameterized targets such as List<String> are decoded, because the item type comes
	 * from their first argument. A non-array input gives null so that e tries the next decoder.
	 */
	public Object a(Object obj, Type type){
		if (!obj.getClass().equals(JsonArray.class)) {
			return null;
		}
		Class<?> clazz = com.alipay.a.b.a_2.a(type);
		JsonArray jsonArray = (JsonArray) obj;
		Collection<Object> collection = a(clazz, type);
		Type itemType;
		if(type instanceof ParameterizedType){
	    	itemType = ((ParameterizedType)type).getActualTypeArguments()[0];
	    }else{
	    	throw new IllegalArgumentException("Does not support the implement for generics.");
	    }
		for (int i = 0; i < jsonArray.length(); i++) {
			collection.add(e.a(jsonArray.get(i), itemType));
		}
		return collection;
	}

	/**
	 * Accepts any class that implements Collection.
	 */
	public boolean a(Class<?> clazz) {
		return Collection.class.isAssignableFrom(clazz);
	}

}

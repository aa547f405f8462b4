/*
 * Classifies a class for reflection code: getTypeCategory gives the coarse group of collection,
 * primitive-like or object, and getType maps String, primitives and their wrappers to a specific
 * constant before falling back to that group.
 */
package com.ralsanex.library.reflect;

import java.util.Collection;

/**
 * 字段类型:getTypeCategory分为对象、集合与基本类型三类,getType细分基本类型
 */
public enum FiledType {
	OBJECT, COLLECTION, PRIMITIVE, STRING, INT, LONG, FLOAT, DOUBLE, SHORT, BOOLEAN, BYTE;

	public static FiledType getTypeCategory(Class<?> cls) {
		if (Collection.class.isAssignableFrom(cls)) {
			return COLLECTION;
		}
		// Goes by ReflectUtils.isPrimitive, so String and the wrapper classes count as PRIMITIVE
		// here.
		return ReflectUtils.isPrimitive(cls) ? PRIMITIVE : OBJECT;
	}

	public static FiledType getType(Class<?> cls) {
		if (cls == String.class) return STRING;
		if (cls == int.class || cls == Integer.class) return INT;
		if (cls == long.class || cls == Long.class) return LONG;
		if (cls == float.class || cls == Float.class) return FLOAT;
		if (cls == double.class || cls == Double.class) return DOUBLE;
		if (cls == short.class || cls == Short.class) return SHORT;
		if (cls == boolean.class || cls == Boolean.class) return BOOLEAN;
		if (cls == byte.class || cls == Byte.class) return BYTE;
		// char and Character match no constant above and come back PRIMITIVE; collections come
		// back COLLECTION.
		return getTypeCategory(cls);
	}
}

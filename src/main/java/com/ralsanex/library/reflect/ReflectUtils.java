/*
 * Two reflection helpers: one decides which classes count as simple values, the other creates
 * instances through the no-arg constructor.
 */
package com.ralsanex.library.reflect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 反射工具
 */
public class ReflectUtils {

	/**
	 * 基本类型、其包装类型与String都算基本类型
	 */
	public static boolean isPrimitive(Class<?> cls) {
		return cls.isPrimitive() || cls == String.class || cls == Integer.class || cls == Long.class
				|| cls == Float.class || cls == Double.class || cls == Short.class || cls == Boolean.class
				|| cls == Byte.class || cls == Character.class;
	}

	/**
	 * 用无参构造创建实例;集合接口用其常用实现
	 */
	@SuppressWarnings("unchecked")
	public static <M> M getInstance(Class<?> cls) throws Exception {
		// Interfaces cannot be instantiated, so one that ArrayList, HashSet or HashMap implements
		// is swapped for it; e.g. List and Collection become ArrayList, Set becomes HashSet, Map
		// becomes HashMap.
		if (cls.isInterface()) {
			if (cls.isAssignableFrom(ArrayList.class)) {
				cls = ArrayList.class;
			} else if (cls.isAssignableFrom(HashSet.class)) {
				cls = HashSet.class;
			} else if (cls.isAssignableFrom(HashMap.class)) {
				cls = HashMap.class;
			}
		}
		// Any other interface, and a class without an accessible no-arg constructor, makes
		// newInstance throw.
		return (M) cls.newInstance();
	}
}

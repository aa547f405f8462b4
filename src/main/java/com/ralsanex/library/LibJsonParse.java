/*
 * Fills an object from JSON by matching its public non-static, non-final field names, including
 * inherited ones, against JSON keys. getBean creates the instance and converts each field's value
 * through toValue. toValue picks a conversion from the field's FiledType, recursing into getBean
 * for objects and getBeans for typed collections. A null from toValue leaves that field at its
 * default. Any other exception makes getBean log and return null for the whole object.
 */
package com.ralsanex.library;

import com.ralsanex.library.reflect.FiledType;
import com.ralsanex.library.reflect.ReflectUtils;
import com.ralsanex.library.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * JSON转对象:按public字段名取值,值与字段类型不符时字段保持默认值
 */
public class LibJsonParse {

	public static Object getBean(Class<?> cls, JSONObject json) {
		try {
			Object bean = ReflectUtils.getInstance(cls);
			for (Field field : cls.getFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
					continue;
				}
				// opt returns null for a missing key, so absent keys leave the field untouched.
				Object value = toValue(field.getType(), field.getGenericType(), json.opt(field.getName()));
				if (value != null) {
					// A field whose declared type cannot hold the converted value, such as a Set
					// receiving an ArrayList, throws here, and the catch then makes the whole bean
					// null.
					field.set(bean, value);
				}
			}
			return bean;
		} catch (Exception e) {
			Logger.e("getBean " + cls.getName() + ":" + e);
			return null;
		}
	}

	/** 返回ArrayList */
	public static Object getBeans(Class<?> cls, JSONArray array) {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			// cls is passed as its own generic type, so elements that are collections themselves
			// hit the COLLECTION case without a ParameterizedType and are dropped; nulls are
			// skipped, shortening the list.
			Object value = toValue(cls, cls, array.opt(i));
			if (value != null) {
				list.add(value);
			}
		}
		return list;
	}

	private static Object toValue(Class<?> type, Type genericType, Object raw) {
		if (raw == null || raw == JSONObject.NULL) {
			return null;
		}
		try {
			switch (FiledType.getType(type)) {
			case STRING:
				// Any raw value is accepted: the number 5 becomes "5" and a nested object becomes
				// its JSON text.
				return raw.toString();
			case INT:
				// Numeric strings go through BigDecimal and then narrow, e.g. "12.7" gives 12 and
				// " 5 " gives 5; "abc" throws NumberFormatException and the field keeps its
				// default.
				return number(raw).intValue();
			case LONG:
				return number(raw).longValue();
			case FLOAT:
				return number(raw).floatValue();
			case DOUBLE:
				return number(raw).doubleValue();
			case SHORT:
				return number(raw).shortValue();
			case BYTE:
				return number(raw).byteValue();
			case BOOLEAN:
				// Non-Boolean raws count as true only for "1" or "true" in any case, e.g. "yes" or
				// 2 give false.
				return raw instanceof Boolean ? raw : "1".equals(raw.toString()) || "true".equalsIgnoreCase(raw.toString());
			case COLLECTION:
				// Only a JSON array for a field declared like List<Foo>, with a concrete class
				// argument, is converted; a wildcard or type variable returns null.
				if (raw instanceof JSONArray && genericType instanceof ParameterizedType) {
					Type item = ((ParameterizedType) genericType).getActualTypeArguments()[0];
					if (item instanceof Class) {
						return getBeans((Class<?>) item, (JSONArray) raw);
					}
				}
				return null;
			case OBJECT:
				// A nested object that fails to parse comes back null, so the field is left as it
				// was.
				return raw instanceof JSONObject ? getBean(type, (JSONObject) raw) : null;
			default:
				return null;
			}
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Number number(Object raw) {
		return raw instanceof Number ? (Number) raw : new BigDecimal(raw.toString().trim());
	}
}

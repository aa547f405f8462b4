/*
 * Maps entity classes to SQLite tables through reflection on their public fields. Table and column
 * names come from class and field names, and the key column comes from an annotation or defaults
 * to "id". setContentValue turns an object into ContentValues for writes, and setProperties fills
 * an object from a Cursor row, with booleans kept as text on both sides. The table builders emit
 * create-if-missing SQL, one for the entity and others for nested object and list fields, which
 * add the columns extra_id and extra_value.
 */
package com.ralsanex.library.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralsanex.library.anonotation.AnnoPrimaryKey;
import com.ralsanex.library.anonotation.AnnoReplace;
import com.ralsanex.library.reflect.FiledType;
import com.ralsanex.library.reflect.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class DaoUtils {

	/**
	 * The class-level annotation names the key column; without it the column is "id".
	 */
	public static String getPrimaryKey(Class<?> mClass) {
		String localPrimaryKey = null;
        AnnoPrimaryKey annoPrimaryKey = mClass
                .getAnnotation(AnnoPrimaryKey.class);
        if (annoPrimaryKey != null) {
                localPrimaryKey = annoPrimaryKey.primaryKey();
        } else {
                localPrimaryKey = "id";
        }
		return localPrimaryKey;
	}

	public static void alterTable(SQLiteDatabase db, String tableName, String columnName) {
		// The column text is appended as given, so it can carry a type after the name.
		StringBuffer sqStr = new StringBuffer("ALTER TABLE " + tableName + " ADD " + columnName);
		db.execSQL(sqStr.toString());
	}

	public static String getTableName(Class<?> clazz) {
		// Uses the fully qualified name with dots turned to underscores, so com.a.User becomes
		// com_a_User.
		return clazz.getName().replace(".", "_");
	}

	public static String getFileName(Field field) {
		return field.getName();
	}

	public static <M> M setProperties(M m, Cursor cursor) {
		try {
			// Only public fields, inherited ones included, are filled; an exception is printed and
			// swallowed, so the returned object may be partly filled.
			Field[] declaredFields = m.getClass().getFields();
			for (Field item : declaredFields) {
				if (!fieldsFilter(item))
					continue;
				item.setAccessible(true);
				setPropertyValueByType(m, item, cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;
	}

	public static boolean fieldsFilter(Field field) {
		boolean result = false;
		if (field != null) {
			boolean isInsert = true;// 是否可写入数据库,默认可以写入
			AnnoReplace annoReplace = field.getAnnotation(AnnoReplace.class);
			if (annoReplace != null)
				isInsert = annoReplace.isInsert();
			// A field is stored only if it is not static, not final, and not marked with isInsert
			// false; a null field never passes.
			if (isInsert && !(Modifier.isStatic(field.getModifiers())) && !(Modifier.isFinal(field.getModifiers()))) {
				result = true;
			}
		}
		return result;
	}

	public static <M> void setPropertyValueByType(M m, Field field,
			Cursor cursor) throws Exception {
		Object value = null;
		String columnName = getFileName(field);
		int columnIndex = cursor.getColumnIndex(columnName);
		// A column missing from the cursor gives index -1 and leaves the field untouched.
		if (columnIndex >= 0) {
			FiledType filedType = FiledType.getType(field.getType());
			switch (filedType) {
			case STRING:
				value = cursor.getString(columnIndex);
				break;
			case INT:
				value = cursor.getInt(columnIndex);
				break;
			case LONG:
				value = cursor.getLong(columnIndex);
				break;
			case FLOAT:
				value = cursor.getFloat(columnIndex);
				break;
			case DOUBLE:
				value = cursor.getDouble(columnIndex);
				break;
			case SHORT:
				value = cursor.getShort(columnIndex);
				break;
			case BOOLEAN:
				// Booleans are stored as the text "true" or "false"; that text or a nonzero integer reads as true.
				value = "true".equalsIgnoreCase(cursor.getString(columnIndex)) || cursor.getInt(columnIndex) != 0;
				break;
			case BYTE:
				// Read as an int and narrowed, so a stored 300 comes back as 44.
				value = (byte) cursor.getInt(columnIndex);
				break;
			default:
				break;
			}
			// For a type none of the cases handle, value is still null and the field is set to
			// null.
			field.set(m, value);
		}
	}

	public static <M> void setContentValue(M m, ContentValues contentValues) {
		try {
			// The key field is written like any other public field, so its value also goes into
			// the ContentValues.
			Field[] fields = m.getClass().getFields();
			for (Field field : fields) {
				if (!fieldsFilter(field))
					continue;
				if (!isSavaFile(field))
					continue;

				FiledType filedType = FiledType.getType(field.getType());
				switch (filedType) {
				case STRING:
					contentValues.put(getFileName(field), (String) field.get(m));
					break;
				case INT:
					contentValues.put(getFileName(field), field.getInt(m));
					break;
				case LONG:
					contentValues.put(getFileName(field), field.getLong(m));
					break;
				case FLOAT:
					contentValues.put(getFileName(field), field.getFloat(m));
					break;
				case DOUBLE:
					contentValues.put(getFileName(field), field.getDouble(m));
					break;
				case SHORT:
					contentValues.put(getFileName(field), field.getShort(m));
					break;
				case BYTE:
					contentValues.put(getFileName(field), field.getByte(m));
					break;
				case BOOLEAN:
					// Written as the text "true" or "false", which the BOOLEAN read in
					// setPropertyValueByType accepts.
					contentValues.put(getFileName(field), String.valueOf(field.get(m)));
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Errors are printed, not thrown, so the values may hold only the fields handled
			// before the failure.
			e.printStackTrace();
		}
	}

	public static boolean isSavaFile(Field field) {
		// Fields are saved by default unless the annotation sets isInsert to false.
		boolean isSavaFile = true;
		AnnoReplace filAnnoReplace = field.getAnnotation(AnnoReplace.class);
		if (filAnnoReplace != null)
			isSavaFile = filAnnoReplace.isInsert();
		return isSavaFile;
	}

	/**
	 * 利用反射的到类中的字段，并根据字段去创建表
	 * 
	 * @param db
	 * @param mClass
	 * @return 返回创建好的表名
	 */
	public static String creatTable(SQLiteDatabase db,
			Class<? extends Object> mClass) {
		// 创建表
		String primaryKey = getPrimaryKey(mClass);
		String tableName = getTableName(mClass);
		StringBuffer sb = new StringBuffer("create table if not exists ")
				.append(tableName).append(" (").append(primaryKey)
				.append(" integer primary key autoincrement");
		Field[] declaredFields = mClass.getFields();
		for (Field item : declaredFields) {
			String fileName = getFileName(item);
			if (null == fileName)
				continue;
			if (!fieldsFilter(item))
				continue;
			if (fileName.equals(primaryKey))// 构造函数已经声明主键
				continue;
			// Only fields passing the ReflectUtils primitive check become columns, and they are
			// added without a declared type; nested fields get tables of their own.
			if (ReflectUtils.isPrimitive(item.getType())) {
				sb.append("," + fileName);
			}
		}
		sb.append(");");
		db.execSQL(sb.toString());
		return tableName;
	}

	public static ArrayList<Field> getNestedFields(Class<?> clazz) {
		ArrayList<Field> fieldlList = new ArrayList<Field>();
		// update uses these fields, each of category COLLECTION or OBJECT, to rewrite child
		// tables.
		Field[] fields = clazz.getFields();
		FiledType filedType;
		for (Field field : fields) {
			filedType = FiledType.getTypeCategory(field.getType());
			if (filedType == FiledType.COLLECTION
					|| filedType == FiledType.OBJECT) {
				fieldlList.add(field);
			}
		}
		return fieldlList;
	}

	private static String creatFieldTable(SQLiteDatabase db,
			Class<? extends Object> mClass, Field field, String tag) {
		// The key column comes from the nested field's type, and the table name is simple class
		// name plus field name plus tag.
		String primaryKey = getPrimaryKey(field.getType());
		String tableName = mClass.getSimpleName() + field.getName() + tag;
		StringBuffer sb = new StringBuffer("create table if not exists ")
				.append(tableName).append(" (").append(primaryKey)
				.append(" integer primary key autoincrement");
		Field[] declaredFields = field.getType().getFields();
		for (Field item : declaredFields) {
			String fileName = getFileName(item);
			if (null == fileName)
				continue;
			if (!fieldsFilter(item))
				continue;
			if (fileName.equals(primaryKey))// 构造函数已经声明主键
				continue;
			// Unlike creatTable, every filtered field of the nested type becomes a column, with no
			// primitive check.
			sb.append("," + fileName);
		}

		sb.append(",extra_id");
		sb.append(",extra_value");

		sb.append(");");
		db.execSQL(sb.toString());
		return tableName;
	}

	public static String creatListTable(SQLiteDatabase db,
			Class<? extends Object> mClass, String tableName) {
		// The caller gives the table name; DaoSupportUpdate writes list rows to simple class name
		// plus field name plus "list", so a table for those rows needs that name.
		String primaryKey = getPrimaryKey(mClass);
		StringBuffer sb = new StringBuffer("create table if not exists ")
				.append(tableName).append(" (").append(primaryKey)
				.append(" integer primary key autoincrement");
		Field[] declaredFields = mClass.getFields();
		for (Field item : declaredFields) {
			String fileName = getFileName(item);
			if (null == fileName)
				continue;
			if (!fieldsFilter(item))
				continue;
			if (fileName.equals(primaryKey))// 构造函数已经声明主键
				continue;
			sb.append("," + fileName);
		}

		sb.append(",extra_id");
		sb.append(",extra_value");

		sb.append(");");
		db.execSQL(sb.toString());
		return tableName;
	}

	public static String creatObjectTable(SQLiteDatabase db,
			Class<? extends Object> mClass, Field field) {
		// The empty tag gives the same name updateObject writes to, such as Useraddress.
		return creatFieldTable(db, mClass, field, "");
	}

	/**
	 * list解析集合中元素
	 * 
	 * @param field
	 */
	public static Class<?> getListGenericeClass(Field field) {
		Class<?> listClass = null;
		Type type = field.getGenericType();
		// A raw or non-generic field yields null.
		if (type == null || !(type instanceof ParameterizedType)) {
			return listClass;
		}
		ParameterizedType pt = (ParameterizedType) type;
		// Takes the first type argument, so List<Tag> gives Tag; an argument that is not a plain
		// class, such as List<List<Tag>>, fails the cast.
		listClass = (Class<?>) pt.getActualTypeArguments()[0];
		return listClass;
	}

	public static <M> String getPrimaryKeyValue(M m) {
		if(m==null) return null;
    	String primarykey = getPrimaryKey(m.getClass());
    	String value = "";
    	try {
			Field field = m.getClass().getField(primarykey);
			// The key field must be public; a null value becomes the text "null", and a lookup
			// failure is swallowed and returns an empty string.
			value = String.valueOf(field.get(m));
		} catch (Exception e) {
		}
    	return value;
    }
	
}

/*
 * Writes an object's public primitive and string fields as one row of its table, with every value
 * stored through String.valueOf. With the nested flag set, object fields go to a child table named
 * parent class plus field name, and collection elements go to one with "list" added. Each child
 * row is tagged with extra_id equal to the parent's primary key, and these child rows are written
 * before the parent's own row.
 */
package com.ralsanex.library.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralsanex.library.reflect.FiledType;

import java.lang.reflect.Field;
import java.util.Collection;

public class DaoSupportInsert extends DaoSupport{
	public DaoSupportInsert(boolean isOprationField) {
		super(isOprationField);
	}
	public <M> void save(SQLiteDatabase db, M m)throws Exception{
		ContentValues contentValues=new ContentValues();
		Class<?> mClass=m.getClass();
		Field[] fields =mClass.getFields();
		for(Field field:fields){
			// Null values are left out of the insert entirely.
			if(!DaoUtils.fieldsFilter(field)||field.get(m)==null||isUnsetKey(m, field, isOprationField)){
				continue;
			}
			String filedName=field.getName();
			switch (FiledType.getTypeCategory(field.getType())) {
			case OBJECT:
				if(isOprationField){
					savaObject(db, field.get(m), mClass.getSimpleName()+field.getName(), DaoUtils.getPrimaryKeyValue(m));
				}
				break;
			case COLLECTION:
				if(isOprationField){
					savaCollection(db, field.get(m), mClass.getSimpleName()+filedName+"list", DaoUtils.getPrimaryKeyValue(m));
				}
				break;
			case PRIMITIVE:
			case STRING:
				// 基本属性
				contentValues.put(field.getName(), String.valueOf(field.get(m)));
				break;
			default:
				break;
			}
		}
		// An object with no writable column produces no row in the main table.
		if(contentValues.size()>0){
			db.insert(DaoUtils.getTableName(m.getClass()), null, contentValues);
		}
	}
	protected <M> void savaObject(SQLiteDatabase db, M m,String tableName,String exId)throws Exception{
		ContentValues contentValues=new ContentValues();
		Class<?> mClass=m.getClass();
		Field[] fields =mClass.getFields();
		for(Field field:fields){
			String filedName=field.getName();
			if(!DaoUtils.fieldsFilter(field)||field.get(m)==null||isUnsetKey(m, field, true)){
				continue;
			}
			switch (FiledType.getTypeCategory(field.getType())) {
			case OBJECT:
				savaObject(db, field.get(m), mClass.getSimpleName()+field.getName(), DaoUtils.getPrimaryKeyValue(m));
				break;
			case COLLECTION:
				savaCollection(db, field.get(m),mClass.getSimpleName()+filedName+"list", DaoUtils.getPrimaryKeyValue(m));
				break;
			case PRIMITIVE:
			case STRING:
				// 基本属性
				contentValues.put(field.getName(), String.valueOf(field.get(m)));
				break;
			default:
				break;
			}
		}
		if(contentValues.size()>0){
			// extra_id is added only when at least one other column was set.
			contentValues.put(DaoSupport.extraId, exId);
		}
		db.insert(tableName, null, contentValues);
	}
	/**
	 * A key left at 0 is not written, so the table's autoincrement gives each new row its own. Where
	 * nested rows are saved, they are linked to the key as it is before the insert, so it stays.
	 */
	private static boolean isUnsetKey(Object m, Field field, boolean savesNested) throws IllegalAccessException {
		// Example: for a class keyed id, with id 0 and no nested fields, this returns true and the
		// id column is omitted. With nested fields and savesNested true it returns false, and "0"
		// is written.
		return !(savesNested && DaoUtils.getNestedFields(m.getClass()).size() > 0)
				&& field.getName().equals(DaoUtils.getPrimaryKey(m.getClass())) && "0".equals(String.valueOf(field.get(m)));
	}
	@SuppressWarnings("unchecked")
	private <M> void savaCollection(SQLiteDatabase db,Object m,String tableName,String exId)throws Exception,IllegalAccessException{
		Collection<M> mList=(Collection<M>) m;
		for(M object:mList){
			savaObject(db, object, tableName, exId);
		}
	}
}

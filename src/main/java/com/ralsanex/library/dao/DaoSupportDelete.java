/*
 * Deletes mapped objects by primary key and, when the nested flag is set, cascades into child
 * tables for object and collection fields. Child table names join the parent's simple class name
 * and the field name, with "list" appended for collections. Child rows are matched on the extra_id
 * column holding the parent's key. deleteByParams first looks rows up through DaoSupportFind and
 * then deletes each one the same way.
 */
package com.ralsanex.library.dao;

import android.database.sqlite.SQLiteDatabase;

import com.ralsanex.library.reflect.FiledType;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DaoSupportDelete extends DaoSupport{
	
	/**
	 * Overwritten at the start of each delete(db, m) and read later in that same call to pick
	 * tables.
	 */
	Class<?> mClass=null;
	public DaoSupportDelete(boolean isOprationField) {
		super(isOprationField);
	}
	
	public <M> void delete(SQLiteDatabase db,M m)throws Exception{
		mClass=m.getClass();
		String primaryKey=DaoUtils.getPrimaryKey(m.getClass());
		// getField finds public fields only, so the key field must be public.
		Field filed=m.getClass().getField(primaryKey);
		if(filed!=null){
			/**先删除主健*/
			Serializable keyValue=(Serializable)filed.get(m);
			HashMap<String, String> params=new HashMap<String, String>();
			// The key's toString becomes the bound value, e.g. Integer 7 gives "7".
			params.put(primaryKey, keyValue.toString());
			delete(db, getMainTable(mClass), params);
		}
		if(isOprationField){
			/***** 操作自定义对象 */
			ArrayList<Field> filedList=DaoUtils.getNestedFields(mClass);
			for(Field field2 :filedList){
				switch (FiledType.getTypeCategory(field2.getType())) {
				case OBJECT:
					// Children are matched on the parent's own primary key value.
					deleteChild(db, m, field2, DaoUtils.getPrimaryKeyValue(m));
					break;
				case COLLECTION:
					deleteChildList(db, m, field2, DaoUtils.getPrimaryKeyValue(m));
					break;
				default:
					break;
				}
			}
		}
	
	}
	/**
	 * Each entry adds "key=? AND " and its value as a bind argument. Cutting the last 4 characters
	 * drops the trailing "AND ", e.g. {id:"7"} gives DELETE FROM [User] WHERE id=? with args
	 * ["7"].
	 */
	private <M> void delete(SQLiteDatabase db,String tableName,HashMap<String, String> params){
		StringBuilder mBuilder=new StringBuilder();
		mBuilder.append("DELETE FROM ").append("["+tableName+"] ");
		mBuilder.append("WHERE ");
		if(params!=null&&params.size()>0){
			// 条件值以绑定参数传入
			ArrayList<String> args=new ArrayList<String>();
			for(Map.Entry<String, String> entry:params.entrySet()){
				mBuilder.append(entry.getKey()).append("=").append("?").append(" AND ");
				args.add(entry.getValue());
			}
			db.execSQL(mBuilder.substring(0, mBuilder.length()-4), args.toArray());
		}else{
			db.execSQL(mBuilder.toString());
		}
	}
	public <M> void deleteByParams(SQLiteDatabase db,Class<?> mClass,Map<String,String> params)throws Exception{
		DaoSupportFind mDaoSupportFind=new DaoSupportFind(isOprationField);
		String[] fields={DaoUtils.getPrimaryKey(mClass)};
		// Only the primary key column is requested, which is enough for delete(db, row) to read
		// each row's key.
		ArrayList<M> mList=mDaoSupportFind.find(db, mClass, params, fields, 0, 0);
		for(M row:mList){
			delete(db, row);
		}
	}
	protected <M> void deleteChild(SQLiteDatabase db,M m,Field field,String parentId)throws Exception{
		StringBuilder tableName=new StringBuilder(m.getClass().getSimpleName());
		tableName.append(field.getName());
		HashMap<String, String> params=new HashMap<String, String>();
		params.put(DaoSupport.extraId, parentId);
		delete(db, tableName.toString(), params);
		// A null child has no rows of its own below it.
		if(field.get(m)==null)return;
		ArrayList<Field> filedList=DaoUtils.getNestedFields(field.getType());
		for(Field field2 :filedList){
			switch (FiledType.getTypeCategory(field2.getType())) {
			case OBJECT:
				// Recursion keys grandchildren on the child's own primary key, mirroring how
				// insert linked them.
				deleteChild(db, field.get(m), field2,DaoUtils.getPrimaryKeyValue(field.get(m)));
				break;
			case COLLECTION:
				deleteChildList(db, field.get(m), field2, DaoUtils.getPrimaryKeyValue(field.get(m)));
				break;
			default:
				break;
			}
		}
	}
	protected <M> void deleteChildList(SQLiteDatabase db,M m,Field field,String parentId)throws Exception{
		StringBuilder tableName=new StringBuilder(m.getClass().getSimpleName());
		// e.g. class Order with field items gives table "Orderitemslist".
		tableName.append(field.getName()).append("list");
		HashMap<String, String> params=new HashMap<String, String>();
		params.put(DaoSupport.extraId, parentId);
		delete(db, tableName.toString(), params);
		// A null list has no element rows below it. Each element's own children are linked to that
		// element's key, as insert saved them.
		if(field.get(m)==null)return;
		for(Object element:(Collection<?>)field.get(m))
		for(Field field2 :DaoUtils.getNestedFields(element.getClass())){
			switch (FiledType.getTypeCategory(field2.getType())) {
			case OBJECT:
				deleteChild(db, element, field2,DaoUtils.getPrimaryKeyValue(element));
				break;
			case COLLECTION:
				deleteChildList(db, element, field2, DaoUtils.getPrimaryKeyValue(element));
				break;
			default:
				break;
			}
		}
	}
}

/*
 * Reads rows into new instances of a mapped class by reflection, building the WHERE clause from a
 * map of column=value conditions bound as arguments. When the nested flag is set, each loaded
 * object has its object fields filled from a child table named parent class plus field name. Its
 * other nested fields are filled as collections from a table with "list" appended. Both kinds of
 * child row are matched on extra_id equal to the parent's primary key, and the loading recurses
 * through every level. All SQL goes through the cursor-returning find overloads.
 */
package com.ralsanex.library.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralsanex.library.reflect.FiledType;
import com.ralsanex.library.reflect.ReflectUtils;
import com.ralsanex.library.util.Logger;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**查询*/
public class DaoSupportFind extends DaoSupport{
	public DaoSupportFind(boolean isOprationField) {
		super(isOprationField);
	}
	
	/**
	 * Looks up one row by primary key and returns null when no row matches; otherwise only the
	 * first row is used.
	 */
	public <M> M findById(SQLiteDatabase db,Class<?> mClass,Serializable key)throws Exception{
		M m=null;
		HashMap<String, String> params=new HashMap<String, String>();
		String primaryKey=DaoUtils.getPrimaryKey(mClass);
		params.put(primaryKey, key.toString());
		Cursor cursor=find(db, getMainTable(mClass), params, null);
		if(cursor.moveToFirst()){
			m=ReflectUtils.getInstance(mClass);
			DaoUtils.setProperties(m, cursor);
			if(isOprationField){
				ArrayList<Field> filedList=DaoUtils.getNestedFields(mClass);
				if(filedList!=null&&filedList.size()>0){
					for(Field filed:filedList){
						// Any nested field not classed OBJECT is treated as a collection.
						if(FiledType.getTypeCategory(filed.getType())==FiledType.OBJECT){
							findObject(db, m, filed);
						}else{
							findList(db, m, filed);
						}
					}
				}
			}
			cursor.close();
		}else{
			cursor.close();
		}
		return m;
	}
	@SuppressWarnings("unchecked")
	private <M> void findList(SQLiteDatabase db,M m,Field field)throws Exception{
		Class<?> mClass=m.getClass();
		HashMap<String ,String> params=new HashMap<String, String>();
		// The parent's key is read through its public primary-key field; String.valueOf turns an
		// int 3 into "3".
		String extraKey=String.valueOf(mClass.getField(DaoUtils.getPrimaryKey(mClass)).get(m));
		params.put(DaoSupport.extraId, extraKey);
		Collection<Object> mList=(Collection<Object>)ReflectUtils.getInstance(field.getType());
		// The collection is attached before any row is read, so a parent with no child rows ends
		// up with an empty collection rather than null.
		field.set(m, mList);
		StringBuilder tableName=new StringBuilder(mClass.getSimpleName());
		tableName.append(field.getName()).append("list");
		Cursor cursor=find(db, tableName.toString(), params, null);
		//得到集合中的对应对象字节码
		Class<?> objClass=DaoUtils.getListGenericeClass(field);
		while(cursor.moveToNext()){
			Object object=ReflectUtils.getInstance(objClass);
			DaoUtils.setProperties(object, cursor);
			mList.add(object);
			ArrayList<Field> childFieldList=DaoUtils.getNestedFields(objClass);
			// Elements whose class has no nested fields need no further queries.
			if(childFieldList==null||childFieldList.size()<=0)continue;
			for(Field filed:childFieldList){
				if(FiledType.getTypeCategory(filed.getType())==FiledType.OBJECT){
					findObject(db, object, filed);
				}else{
					findList(db, object, filed);
				}
			}
		}
		if(cursor!=null)cursor.close();
	}
	private <M> void findObject(SQLiteDatabase db,M m,Field field)throws Exception{
		Class<?> mainClass=m.getClass();
		HashMap<String ,String> params=new HashMap<String, String>();
		String extraKey=String.valueOf(mainClass.getField(DaoUtils.getPrimaryKey(mainClass)).get(m));
		params.put(DaoSupport.extraId, extraKey);
		StringBuilder tableName=new StringBuilder(mainClass.getSimpleName());
		tableName.append(field.getName());
		Cursor cursor=find(db, tableName.toString(), params, null);
		// Only the first matching row is read into the child object.
		cursor.moveToFirst();
		Object childObject=ReflectUtils.getInstance(field.getType());
		DaoUtils.setProperties(childObject, cursor);
		field.set(m, childObject);
		
		// Nested fields are looked up on the declared field type, not on the runtime class of the
		// child.
		ArrayList<Field> childFieldList=DaoUtils.getNestedFields(field.getType());
		if(childFieldList!=null&&childFieldList.size()>0){
			for(Field filed2:childFieldList){
				if(FiledType.getTypeCategory(filed2.getType())==FiledType.OBJECT){
					findObject(db, childObject, filed2);
				}else{
					findList(db, childObject, filed2);
				}
			}
		}
		if(cursor!=null&&!cursor.isClosed())cursor.close();
	}
	/**
	 * 按条件查询并转换为对象列表，isOprationField为true时同时查找嵌套数据
	 * @param db
	 * @param mClass
	 * @param params
	 * @param columns
	 * @param limitNum
	 * @param offset
	 * @return ArrayList<M>
	 */
	public <M> ArrayList<M> find(SQLiteDatabase db,Class<?> mClass,Map<String, String> params,String[] columns,int limitNum,int offset){
		ArrayList<M> list=new ArrayList<M>();
		// DaoUtils.creatTable supplies the table name queried here.
		String tableName=DaoUtils.creatTable(db, mClass);
		Cursor cursor=find(db, tableName, params, columns,limitNum,offset);
		try {
			if(cursor==null){
				return list;
			}
			// An exception stops the loop and is rethrown to the caller; the cursor is
			// closed in finally.
			while(cursor.moveToNext()){
				M m=ReflectUtils.getInstance(mClass);
				DaoUtils.setProperties(m, cursor);
				list.add(m);
				if(isOprationField){
					// Nested queries run per row, so n rows with k nested fields cost at least n*k
					// extra queries.
					ArrayList<Field> filedList=DaoUtils.getNestedFields(mClass);
					if(filedList==null||filedList.size()<=0)continue;
					for(Field filed:filedList){
						if(FiledType.getTypeCategory(filed.getType())==FiledType.OBJECT){
							findObject(db, m, filed);
						}else{
							findList(db, m, filed);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Checked exceptions from reflection or nested loads are wrapped in RuntimeException,
			// so this method declares none.
			throw new RuntimeException(e);
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * 查找不做嵌套查找的基本字段
	 * @param db
	 * @param tableName
	 * @param params
	 * @param columns
	 * @return 游标
	 */
	public <M> Cursor find(SQLiteDatabase db,String tableName,Map<String, String> params,String[] columns){
		// A count of 0 leaves the query without a LIMIT.
		return find(db, tableName, params, columns, 0, 0);
	}
	/**
	 * 通用查询
	 * @param db 数据库
	 * @param tableName 表名
	 * @param params 条件参数
	 * @param columns 查询字段
	 * @param count 查询数量
	 * @param offset 偏量
	 * @return 游标
	 */
	public <M> Cursor find(SQLiteDatabase db,String tableName,Map<String, String> params,String[] columns,int count,int offset){
		StringBuffer bufferString=new StringBuffer();
		String[] whereArgs=null;
		if(params!=null&&params.size()>0){
			whereArgs=new String[params.size()];
			boolean isAdd=false;
			int forNum=0;
			// " and " goes only between conditions. whereArgs is filled in the same order as the
			// placeholders. Example: {a:"1",b:"2"} gives a=? and b=? with whereArgs ["1","2"].
			for(Iterator<String> iterator=params.keySet().iterator();iterator.hasNext();){
				String key=iterator.next();
				String value=params.get(key);
				whereArgs[forNum]=value;
				forNum++;
				if(isAdd){
					bufferString.append(" and ");
				}
				bufferString.append(key).append("=").append("?");
				isAdd=true;
			}
			bufferString.substring(0, bufferString.length()-4);
		}
		// With no params, whereClause is empty and whereArgs null, so every row is matched.
		String whereClause=bufferString.toString();
		// The buffer is reused for the LIMIT clause.
		bufferString=new StringBuffer();
		if(count>0){
			// SQLite reads "offset,count" as skip then take, so offset 20 and count 10 give
			// "20,10", which returns rows 21 to 30. An offset with count 0 is ignored.
			bufferString.append(offset+",");
			bufferString.append(count);
		}
		Logger.e("dbisopen===="+db.isOpen());
		// No group, having or order is applied, so row order is whatever SQLite returns.
		return db.query(tableName,columns,whereClause,whereArgs , null, null,null, TextUtils.isEmpty(bufferString.toString())?null:bufferString.toString());
	}
}

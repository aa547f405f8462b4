/*
 * Base for the insert, find and delete helpers. It holds the flag that turns on nested object and
 * collection handling, one DaoUtils instance and shared column names.
 */
package com.ralsanex.library.dao;

import java.lang.reflect.Field;

public abstract class DaoSupport{
	public final static String extraField="extra_value";
	public final static String extraId="extra_id";
	protected boolean isOprationField=false;
	protected DaoUtils daoUtils=null;
	public DaoSupport(boolean isOprationField){
		this.isOprationField=isOprationField;
		daoUtils=new DaoUtils();
	}
	/** 主表*/
	protected String getMainTable(Class<?> mainClass){
		return DaoUtils.getTableName(mainClass);
	}
	/** 副表*/
	protected String getViceTable(Class<?> mainClass,Field filed){
		// Example: class Order with field items gives "Order_items".
		StringBuilder sBuilder=new StringBuilder(mainClass.getSimpleName());
		sBuilder.append("_").append(filed.getName());
		return sBuilder.toString();
	}
}

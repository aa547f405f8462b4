package com.ralsanex.library.anonotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表中有多个工具类似的字段，需要区分处理
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnnoReplace {
	/**
	 * 新建节点
	 */
	boolean isInsert() default true;
	
	/**需要被替换的字段名*/
	String filedName() default "";
}

/*
 * Field annotation kept at runtime so reflection can read one int id and two strings, defaulting
 * to 0 and empty.
 */
package com.ralsanex.library.anonotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解对应XML 对应View的layout sid
 * 设置属性全部在Field字段上
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewAnno {
	int id() default 0;
	
	String onClicK() default "";
	
	String onItemClicK() default "";
}

/*
 * Runtime class-level annotation naming the primary key field of a mapped type; the name defaults
 * to "id".
 */
package com.ralsanex.library.anonotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主健
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AnnoPrimaryKey {
	String primaryKey() default "id";
}

/*
 * Member-less marker annotation for types, retained in class files but not available to runtime
 * reflection.
 */
package com.ixleria.kpush.aptannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface KPush_Type_2 {

}

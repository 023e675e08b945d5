/*
 * Type-level marker annotation with no members, kept in class files but not visible to runtime
 * reflection.
 */
package com.ixleria.kpush.aptannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface KPush_Type_0 {

}

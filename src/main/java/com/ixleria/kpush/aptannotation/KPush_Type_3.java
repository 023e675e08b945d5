/*
 * Marker annotation applicable to types, carrying no members, kept in class files but not visible
 * at runtime.
 */
package com.ixleria.kpush.aptannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface KPush_Type_3 {

}

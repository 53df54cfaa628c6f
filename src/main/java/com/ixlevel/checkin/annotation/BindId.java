/*
 * Runtime-retained annotation carrying one integer id, 0 by default, placed on a type or field.
 */
package com.ixlevel.checkin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.TYPE, ElementType.FIELD}) public @interface BindId {
    int id() default 0;
}

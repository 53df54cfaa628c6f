/*
 * A field annotation, kept at runtime, that carries a single view id.
 */
package com.ixlevel.checkin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The view id that a field is bound to; read at runtime by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewId {
    /**
     * Required: one id per field, with no default.
     */
    int id();
}

/*
 * A method annotation, kept at runtime, that carries a list of view ids.
 */
package com.ixlevel.checkin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The view ids whose clicks go to the annotated onClick(View) method; read at runtime by
 * reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ClickIds {
    /**
     * Listing several ids lets one method handle clicks from many views.
     */
    int[] ids();
}

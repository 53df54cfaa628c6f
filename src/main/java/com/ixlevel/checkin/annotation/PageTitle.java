/*
 * A class annotation, kept at runtime, that holds one page name string.
 */
package com.ixlevel.checkin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The page name of a screen (for page statistics); read at runtime by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageTitle {
    /**
     * Required, since there is no default value.
     */
    String value();
}
